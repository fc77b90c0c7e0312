/*
 * Background task that writes a playlist's song order to the library.
 */
package com.prisario.music.activity.fragment;

import com.prisario.music.model.database.LibraryDatabase;

import java.util.ArrayList;

/**
 * Saves the song order of the adapter's playlist; runs in the background.
 */
final class MusicOrderTask implements Runnable {
	private final int playlistId;
	private final ArrayList musics;

	MusicOrderTask(MusicListAdapter adapter, ArrayList musics) {
		// The playlist id is read here, on the calling thread, so the background `run` never
		// touches the fragment.
		this.playlistId = adapter.fragment.musicSet.getId();
		this.musics = musics;
	}

	@Override
	public void run() {
		LibraryDatabase.getInstance().saveMusicOrder(playlistId, musics);
	}
}
