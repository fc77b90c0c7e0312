/*
 * Connects the player to one LrcView. The constructor builds the view in the bottom style with the
 * stored colour and loads the current song's lyric. Player callbacks then reload the lyric or move
 * its highlighted line, and taps are passed on to the LrcListener. It reads the queue and player
 * through MyApplication.instance, so that must be set before construction.
 */
package com.prisario.music.model.lrc;

import android.content.Context;
import android.view.View;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.activity.base.PlayerListener;
import com.prisario.music.entity.Music;

/**
 * Feeds the desktop lyric's LrcView from the player: a tap changes the text style, a long press
 * turns the desktop lyric off, an empty queue closes it.
 */
public final class LrcController implements PlayerListener, View.OnClickListener, View.OnLongClickListener {
	private final LrcListener listener;
	private final LrcConfig config;
	private final LrcView lrcView;

	public LrcController(Context context, LrcListener listener) {
		this.listener = listener;
		this.config = new LrcConfig(context);
		this.lrcView = new LrcView(context);
		lrcView.setStyle(LrcView.createBottomStyle(context));
		lrcView.setHighlightColor(config.getHighlightColor());
		lrcView.setOnClickListener(this);
		lrcView.setOnLongClickListener(this);
		reload();
	}

	public LrcConfig getLrcConfig() {
		return config;
	}

	public LrcView getLrcView() {
		return lrcView;
	}

	/** Loads the lyric of the current song again (e.g. after another file was chosen for it). */
	public void reload() {
		LyricLoader.load(MyApplication.instance.getPlayQueue().getCurrentMusic(), lrcView);
		lrcView.seekTo(MyApplication.instance.getPlayer().getPosition());
	}

	@Override
	public void onClick(View v) {
		// Only reports the next style; config and view are left unchanged here.
		listener.onTextStyleChanged(config.getNextTextStyle());
	}

	@Override
	public boolean onLongClick(View v) {
		listener.onDismiss();
		// Returning true consumes the long press, so no click follows it.
		return true;
	}

	@Override
	public void onMusicChanged(Music music) {
		LyricLoader.load(music, lrcView);
	}

	@Override
	public void onProgressChanged(int progress) {
		lrcView.seekTo(progress);
	}

	@Override
	public void onPlayQueueChanged() {
		// An empty queue reports a song with id 0.
		if (MyApplication.instance.getPlayQueue().getCurrentMusic().getId() == 0) {
			listener.onClose();
		}
	}

	@Override
	public void onSongLoaded() {
		reload();
	}

	@Override
	public void onServiceConnected() {
		reload();
	}

	@Override
	public void onNewPlaylist() {
		reload();
	}

	@Override
	public void onPlayStateChanged(boolean playing) {
	}

	@Override
	public void onModeChanged() {
	}
}
