/*
 * Writes the playlist order it was given to the library. It is meant to run on a background
 * thread.
 */
package com.prisario.music.activity.fragment;

import com.prisario.music.model.database.LibraryDatabase;

import java.util.ArrayList;

/**
 * Saves the order of the user's playlists in the background after a drag.
 */
final class SortOrderSaveTask implements Runnable {
	private final ArrayList playlists;

	SortOrderSaveTask(SongSortAdapter adapter, ArrayList playlists) {
		this.playlists = playlists;
	}

	@Override
	public void run() {
		// The list is kept by reference, so the caller should pass a snapshot that nothing changes
		// later.
		LibraryDatabase.getInstance().savePlaylistOrder(playlists);
	}
}
