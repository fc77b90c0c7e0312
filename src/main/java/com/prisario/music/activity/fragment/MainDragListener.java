/*
 * Reorders MainFragment's playlists in the adapter's shared list when a drag moves a row. It then
 * writes the resulting order to the library on DataLoader's background thread.
 */
package com.prisario.music.activity.fragment;

import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.database.LibraryDatabase;
import com.prisario.music.view.recycle.ItemMoveListener;
import com.prisario.music.widget.DataLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Reorders the playlists of MainFragment by drag and saves the new order in the background.
 */
final class MainDragListener implements ItemMoveListener {
	private final MainFragment fragment;

	MainDragListener(MainFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemMove(int from, int to) {
		List<MusicSet> items = fragment.adapter.items;
		// Moves with a negative or out-of-range index, or moves made before data has loaded, are
		// ignored.
		if (items == null || from < 0 || to < 0 || from >= items.size() || to >= items.size()) {
			return;
		}
		// Swapping the two positions in place changes the list the adapter draws from.
		Collections.swap(items, from, to);
		// A snapshot is saved rather than the live list, so swaps made while the task waits don't
		// change what this task writes.
		final List<MusicSet> order = new ArrayList<MusicSet>(items);
		DataLoader.execute(new Runnable() {
			@Override
			public void run() {
				LibraryDatabase.getInstance().savePlaylistOrder(order);
			}
		});
	}
}
