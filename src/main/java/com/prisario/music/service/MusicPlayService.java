/*
 * Started service that lives while the app plays music, plus static helpers that other code calls.
 * The helpers act on MyApplication's PlayerManager right away in the caller's thread; the play and
 * sendAction ones also start the service first, and the queue editing ones do not. Intents
 * carrying one of the action strings reach the same perform dispatch through onStartCommand.
 * Stopping the service stops the player.
 */
package com.prisario.music.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.activity.base.PlayerListener;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.player.PlayerManager;

import java.io.Serializable;

/**
 * Keeps the app alive while music plays. The static helpers act on the PlayerManager at once and
 * start the service; intents with the same action strings reach the player through onStartCommand.
 */
public class MusicPlayService extends Service {
    private static final String ACTION_PLAY_PAUSE = "music_action_play_pause";
    private static final String ACTION_NEXT = "music_action_next";
    private static final String ACTION_PREVIOUS = "music_action_previous";
    private static final String ACTION_SEEK = "music_action_seek";
    private static final String ACTION_CHANGE_MODE = "opraton_action_change_mode";
    private static final String ACTION_CHANGE_FAVOURITE = "opraton_action_change_favourite";
    private static final String ACTION_UPDATE_MUSIC = "opraton_action_update_music";
    private static final String EXTRA_VALUE = "value";
    private static final String EXTRA_MUSIC = "music";

    public static void play(Context context, MusicSet set, Music music) {
        player(context).play(set, music);
    }

    /**
     * Same as play, under another name.
     */
    public static void playSet(Context context, MusicSet set, Music music) {
        play(context, set, music);
    }

    public static void playMusic(Context context, MusicSet set, Music music) {
        play(context, set, music);
    }

    public static void playMusic(Context context, Music music) {
        player(context).playMusic(music);
    }

    public static void playAt(Context context, int index) {
        player(context).playAt(index);
    }

    /** Queues a Music, or every song of a MusicSet. */
    public static void enqueue(Context context, Serializable item) {
        if (item instanceof MusicSet) {
            enqueueSet(context, (MusicSet) item);
        } else if (item instanceof Music) {
            MyApplication.instance.getPlayer().enqueue((Music) item);
        }
    }

    public static void enqueueSet(Context context, MusicSet set) {
        MyApplication.instance.getPlayer().enqueueSet(set);
    }

    public static void moveMusic(Context context, int from, int to) {
        MyApplication.instance.getPlayer().moveMusic(from, to);
    }

    public static void refresh(Context context) {
        MyApplication.instance.getPlayer().refresh();
    }

    public static void sendAction(Context context, String action) {
        perform(player(context), action, 0, null);
    }

    public static void sendAction(Context context, String action, int value) {
        perform(player(context), action, value, null);
    }

    public static void sendAction(Context context, String action, Serializable music) {
        perform(player(context), action, 0, music);
    }

    /** The player, with the service started so that it lives while music plays. */
    private static PlayerManager player(Context context) {
        context.startService(new Intent(context, MusicPlayService.class));
        return MyApplication.instance.getPlayer();
    }

    /**
     * Unknown actions do nothing; value is only used by seek.
     */
    private static void perform(PlayerManager player, String action, int value, Serializable music) {
        if (ACTION_PLAY_PAUSE.equals(action)) {
            player.playPause();
        } else if (ACTION_NEXT.equals(action)) {
            player.next();
        } else if (ACTION_PREVIOUS.equals(action)) {
            player.previous();
        } else if (ACTION_SEEK.equals(action)) {
            player.seekTo(value);
        } else if (ACTION_CHANGE_MODE.equals(action)) {
            player.changeMode();
        } else if (ACTION_CHANGE_FAVOURITE.equals(action)) {
            // Without a Music extra the current song is toggled.
            player.toggleFavourite(music instanceof Music ? (Music) music : player.getPlayQueue().getCurrentMusic());
        } else if (ACTION_UPDATE_MUSIC.equals(action)) {
            player.updateMusic();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs once, when the first start creates the service.
        for (PlayerListener listener : MyApplication.instance.listeners) {
            listener.onServiceConnected();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky restart after the system kills the service delivers a null intent, which is
        // skipped.
        if (intent != null && intent.getAction() != null) {
            perform(MyApplication.instance.getPlayer(), intent.getAction(), intent.getIntExtra(EXTRA_VALUE, 0), intent.getSerializableExtra(EXTRA_MUSIC));
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Playback ends with the service, so nothing plays without it.
        MyApplication.instance.getPlayer().stop();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started.
        return null;
    }
}
