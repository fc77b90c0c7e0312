/*
 * One callback per player event: service connection, song load, new playlist, queue, track, play
 * state, progress and mode. Implementers must handle all eight.
 */
package com.prisario.music.activity.base;

import com.prisario.music.entity.Music;

/**
 * Receives the player's events on the main thread while registered in MyApplication.listeners.
 */
public interface PlayerListener {
	void onServiceConnected();

	void onSongLoaded();

	void onNewPlaylist();

	void onPlayQueueChanged();

	void onMusicChanged(Music music);

	void onPlayStateChanged(boolean playing);

	void onProgressChanged(int progress);

	void onModeChanged();
}
