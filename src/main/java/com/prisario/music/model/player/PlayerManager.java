/*
 * Plays the songs of a PlayQueue through one MediaPlayer and saves the set, queue order, current
 * index and mode so that restore can take them back on the next run. Public calls first change the
 * queue, then call open, which loads the current song, skips songs that cannot be loaded and may
 * start playback. Start, pause and stop all go through setPlaying, which runs the progress task
 * and tells the listeners. The prepared and playing flags decide whether a call resumes, seeks or
 * reloads. Because restore replaces the queue, it belongs before any play call.
 */
package com.prisario.music.model.player;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;

import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.activity.base.PlayerListener;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.database.LibraryDatabase;
import com.prisario.music.util.AppSettings;
import com.prisario.music.util.SpecialItems;
import com.lb.library.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The player: one MediaPlayer over the PlayQueue, and the set the queue came from. Every change is
 * told on the main thread to MyApplication's listeners and to every shown BaseFragment.
 */
public class PlayerManager implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    private static final String KEY_SET = "playing_set";
    private static final String KEY_INDEX = "playing_index";
    private static final String KEY_MODE = "play_mode";
    /**
     * Milliseconds between two position reports while a song plays.
     */
    private static final int PROGRESS_INTERVAL = 500;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final MediaPlayer player = new MediaPlayer();
    private final PlayQueue queue = new PlayQueue();
    /**
     * Starts empty, so getPlaylistId is the empty set's id until play or restore changes it.
     */
    private MusicSet playingSet = MusicSet.createEmpty();
    /** The data source of the player is the current song and is prepared. */
    private boolean prepared;
    /**
     * True from start until the next pause, stop or open that does not start. The progress task
     * keeps reposting only while it is true.
     */
    private boolean playing;

    /**
     * Reports the position and posts itself again after PROGRESS_INTERVAL. The chain ends at the
     * first run that finds playing false.
     */
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (playing) {
                notifyProgress();
                handler.postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };

    public PlayerManager(Context context) {
        // Holds the application context so that the manager does not keep an activity alive.
        this.context = context.getApplicationContext();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // Keeps the CPU awake while the player plays, even with the screen off.
        player.setWakeMode(this.context, PowerManager.PARTIAL_WAKE_LOCK);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        // Reports the new position as soon as a seek lands, instead of at the next tick up to 500
        // ms later.
        player.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                notifyProgress();
            }
        });
    }

    public PlayQueue getPlayQueue() {
        return queue;
    }

    public MusicSet getPlayingSet() {
        return playingSet;
    }

    public int getPlaylistId() {
        return playingSet.getId();
    }

    public int getAudioSessionId() {
        return player.getAudioSessionId();
    }

    public boolean isPlaying() {
        return playing;
    }

    public int getPosition() {
        // An unloaded or reset player has no valid position, so this reports 0.
        return prepared ? player.getCurrentPosition() : 0;
    }

    /** Plays the set from music, or from its start (a random song in random mode) for null. */
    public void play(MusicSet set, Music music) {
        int index = queue.indexOf(music);
        // Same set and the song is already queued: the call only jumps to it, keeping any songs
        // added or moved since.
        if (music != null && index >= 0 && set.equals(playingSet)) {
            playAt(index);
            return;
        }
        ArrayList<Music> musics = LibraryDatabase.getInstance().getMusicList(set);
        // An empty set changes nothing; the current queue keeps playing.
        if (musics.isEmpty()) {
            return;
        }
        playingSet = set;
        queue.setMusics(musics, musics.indexOf(music));
        // The set and queue are saved before anyone is told, so a listener that reads the stored
        // state sees the new one.
        AppSettings.getInstance().putString(KEY_SET, SpecialItems.toJson(set));
        saveQueue();
        for (PlayerListener listener : MyApplication.instance.listeners) {
            listener.onNewPlaylist();
        }
        notifyQueueChanged();
        open(true);
    }

    /** Plays the queue's song at index; the current song only resumes. */
    public void playAt(int index) {
        if (index < 0 || index >= queue.size()) {
            return;
        }
        // The loaded current song resumes where it paused, for example at 80 s, instead of being
        // loaded again from 0.
        if (index == queue.getCurrentIndex() && prepared) {
            if (!playing) {
                start();
            }
            return;
        }
        queue.setCurrentIndex(index);
        open(true);
    }

    /** Plays a song of the queue, queueing it first when it is not there. */
    public void playMusic(Music music) {
        if (queue.indexOf(music) < 0) {
            enqueue(music);
        }
        // Looked up again because enqueue may have just changed the queue.
        playAt(queue.indexOf(music));
    }

    public void enqueue(Music music) {
        ArrayList<Music> musics = new ArrayList<>();
        musics.add(music);
        addToQueue(musics);
    }

    public void enqueueSet(MusicSet set) {
        addToQueue(LibraryDatabase.getInstance().getMusicList(set));
    }

    private void addToQueue(List<Music> musics) {
        boolean wasEmpty = queue.size() == 0;
        // addAll returns how many songs were added; 0 means nothing is saved or told.
        if (queue.addAll(musics) == 0) {
            return;
        }
        saveQueue();
        notifyQueueChanged();
        // The first songs in an empty queue give it a current song, which screens must show. It
        // stays unloaded until playPause opens it.
        if (wasEmpty) {
            notifyMusicChanged();
        }
    }

    public void moveMusic(int from, int to) {
        queue.move(from, to);
        saveQueue();
        // Only the listeners: the dragging list already shows the new order.
        for (PlayerListener listener : MyApplication.instance.listeners) {
            listener.onPlayQueueChanged();
        }
    }

    public void removeMusic(Music music) {
        // The result of remove is true when the removed song was the current one.
        boolean wasCurrent = queue.remove(music);
        saveQueue();
        notifyQueueChanged();
        if (!wasCurrent) {
            return;
        }
        if (queue.size() == 0) {
            stop();
            notifyMusicChanged();
        } else {
            // The new current song is loaded, and it plays only if the removed one was playing.
            open(playing);
        }
    }

    public void clear() {
        // The player is stopped first, so it never holds a song that is no longer in the queue.
        stop();
        queue.clear();
        playingSet = MusicSet.createEmpty();
        AppSettings.getInstance().putString(KEY_SET, SpecialItems.toJson(playingSet));
        saveQueue();
        notifyQueueChanged();
        notifyMusicChanged();
    }

    public void playPause() {
        // Three cases: playing pauses, a loaded paused song resumes, and a song not yet loaded
        // (after restore or a failed open) is opened and started.
        if (playing) {
            pause();
        } else if (prepared) {
            start();
        } else {
            open(true);
        }
    }

    public void next() {
        // Unlike onCompletion this passes false and always starts the new song.
        queue.next(false);
        open(true);
    }

    public void previous() {
        queue.previous();
        open(true);
    }

    public void seekTo(int position) {
        // Ignored while nothing is loaded; the seek-complete listener reports the landed position.
        if (prepared) {
            player.seekTo(position);
        }
    }

    public void changeMode() {
        // Steps to the next mode and saves it by id as a string, which restore parses back.
        queue.setPlayMode(queue.getPlayMode().next());
        AppSettings.getInstance().putString(KEY_MODE, String.valueOf(queue.getPlayMode().getId()));
        ToastUtil.show(context, queue.getPlayMode().getNameRes());
        for (PlayerListener listener : MyApplication.instance.listeners) {
            listener.onModeChanged();
        }
        for (BaseFragment fragment : MyApplication.instance.fragments) {
            fragment.onPlayModeChanged();
        }
    }

    /** Adds the song to the favourites list (1) or takes it out. */
    public void toggleFavourite(Music music) {
        LibraryDatabase database = LibraryDatabase.getInstance();
        // The database calls use list id 1, and notifyMusicChanged lets screens redraw the
        // favourite state of the song.
        if (database.isFavourite(music.getId())) {
            database.removeMusic(music.getId(), 1);
        } else {
            database.addMusic(music.getId(), 1);
        }
        notifyMusicChanged();
    }

    /** The library changed: shown screens load their data again. */
    public void refresh() {
        for (BaseFragment fragment : MyApplication.instance.fragments) {
            fragment.reloadData();
        }
    }

    /** Tells the current song again, for screens showing facts of it that changed. */
    public void updateMusic() {
        notifyMusicChanged();
    }

    public void stop() {
        // player.stop is only called on a loaded player. reset always brings it back to idle,
        // where a new data source can be set.
        if (prepared) {
            player.stop();
        }
        player.reset();
        prepared = false;
        setPlaying(false);
    }

    /** Takes back the set, queue, current song and mode of the last run, without playing. */
    public void restore() {
        AppSettings settings = AppSettings.getInstance();
        // The mode is restored before the set check, so it comes back even when no set was saved.
        // A missing or unparsable id falls back to LOOP's id.
        queue.setPlayMode(PlayMode.fromId(parseInt(settings.getString(KEY_MODE, null), PlayMode.LOOP.getId())));
        String set = settings.getString(KEY_SET, null);
        // With no saved set the queue stays empty.
        if (set == null) {
            return;
        }
        playingSet = SpecialItems.fromJson(set);
        ArrayList<Integer> ids = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Saved ids come back in their saved order.
            cursor = LibraryDatabase.getInstance().getDatabase().rawQuery("SELECT music_id FROM queue ORDER BY position", null);
            while (cursor.moveToNext()) {
                ids.add(cursor.getInt(0));
            }
        } finally {
            LibraryDatabase.getInstance().close(cursor);
        }
        // Songs gone from the library since the save are dropped and the order of the rest is
        // kept: saved ids 5, 9, 7 with 9 deleted give 5, 7.
        Map<Integer, Music> library = new HashMap<>();
        for (Music music : LibraryDatabase.getInstance().getMusicList(SpecialItems.createAllItem(context))) {
            library.put(music.getId(), music);
        }
        ArrayList<Music> musics = new ArrayList<>();
        for (Integer id : ids) {
            if (library.containsKey(id)) {
                musics.add(library.get(id));
            }
        }
        // A missing index gives 0, and a negative saved one is raised to 0.
        queue.setMusics(musics, Math.max(0, parseInt(settings.getString(KEY_INDEX, null), 0)));
        notifyQueueChanged();
        // Nothing is loaded here, so the first playPause goes through open.
        notifyMusicChanged();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Advances the queue, and the boolean returned by next(true) decides whether the new song
        // starts or is only loaded.
        open(queue.next(true));
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion for it.
        prepared = false;
        next();
        return true;
    }

    /**
     * Loads the current song into the player, and plays it when start is true. A song that
     * cannot be loaded is skipped, until every song of the queue failed.
     */
    private void open(boolean start) {
        // setDataSource is only allowed on an idle player, so every load starts from reset.
        player.reset();
        prepared = false;
        // At most queue.size() attempts, so a queue where no song loads ends with prepared false
        // instead of looping. An empty queue makes no attempt.
        for (int tries = 0; tries < queue.size() && !prepared; tries++) {
            try {
                player.setDataSource(queue.getCurrentMusic().getPath());
                // prepare is synchronous and blocks the calling thread while the file loads.
                player.prepare();
                prepared = true;
            } catch (Exception e) {
                player.reset();
                queue.next(false);
            }
        }
        // Saved after any skips, so restore returns to the song that actually loaded.
        AppSettings.getInstance().putString(KEY_INDEX, String.valueOf(queue.getCurrentIndex()));
        if (prepared) {
            for (PlayerListener listener : MyApplication.instance.listeners) {
                listener.onSongLoaded();
            }
        }
        notifyMusicChanged();
        if (prepared && start) {
            Music music = queue.getCurrentMusic();
            // The song is stored with the current time in milliseconds, only when it really
            // starts.
            LibraryDatabase.getInstance().addMusic(music.getId(), System.currentTimeMillis(), 1);
            start();
        } else {
            // A failed load or start false leaves playing false, which also stops the progress
            // task.
            setPlaying(false);
        }
    }

    private void start() {
        player.start();
        setPlaying(true);
    }

    private void pause() {
        player.pause();
        setPlaying(false);
    }

    private void setPlaying(boolean playing) {
        this.playing = playing;
        // Any pending task is removed before a new one is posted, so repeated starts never run two
        // report chains.
        handler.removeCallbacks(progressTask);
        if (playing) {
            handler.post(progressTask);
        }
        for (PlayerListener listener : MyApplication.instance.listeners) {
            listener.onPlayStateChanged(playing);
        }
        for (BaseFragment fragment : MyApplication.instance.fragments) {
            fragment.setPlaying(playing);
        }
    }

    private void notifyMusicChanged() {
        Music music = queue.getCurrentMusic();
        for (PlayerListener listener : MyApplication.instance.listeners) {
            listener.onMusicChanged(music);
        }
        for (BaseFragment fragment : MyApplication.instance.fragments) {
            fragment.onMusicChanged(music);
        }
    }

    private void notifyProgress() {
        int position = getPosition();
        for (PlayerListener listener : MyApplication.instance.listeners) {
            listener.onProgressChanged(position);
        }
        for (BaseFragment fragment : MyApplication.instance.fragments) {
            fragment.onPlayProgress(position);
        }
    }

    private void notifyQueueChanged() {
        for (PlayerListener listener : MyApplication.instance.listeners) {
            listener.onPlayQueueChanged();
        }
        // Also makes every shown fragment reload its data.
        refresh();
    }

    /**
     * Rewrites the whole queue table inside one transaction; an exception before
     * setTransactionSuccessful rolls back and leaves the old rows.
     */
    private void saveQueue() {
        SQLiteDatabase db = LibraryDatabase.getInstance().getDatabase();
        db.beginTransaction();
        try {
            db.delete("queue", null, null);
            // One ContentValues is reused, since each pass overwrites both keys before its insert.
            ContentValues values = new ContentValues();
            ArrayList<Music> musics = queue.getMusicList();
            for (int i = 0; i < musics.size(); i++) {
                values.put("position", i);
                values.put("music_id", musics.get(i).getId());
                db.insert("queue", null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        AppSettings.getInstance().putString(KEY_INDEX, String.valueOf(queue.getCurrentIndex()));
    }

    /**
     * Integer.parseInt throws NumberFormatException for null as well, so a missing setting also
     * gives the fallback.
     */
    private static int parseInt(String value, int fallback) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
