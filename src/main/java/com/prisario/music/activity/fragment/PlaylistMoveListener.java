/*
 * Sends each drag step of the playlist rows straight to PlaylistFragment's adapter.
 */
package com.prisario.music.activity.fragment;

import com.prisario.music.view.recycle.ItemMoveListener;

/**
 * Passes the drag moves of the playlist rows to the playlist adapter, which swaps and saves them.
 */
final class PlaylistMoveListener implements ItemMoveListener {
	private final PlaylistFragment fragment;

	PlaylistMoveListener(PlaylistFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemMove(int from, int to) {
		// The adapter is read on each move, so a replaced adapter gets later moves.
		fragment.adapter.onItemMove(from, to);
	}
}
