/*
 * Sends each drag step of MusicListFragment's rows straight to its adapter, unchanged.
 */
package com.prisario.music.activity.fragment;

import com.prisario.music.view.recycle.ItemMoveListener;

/**
 * Passes drag moves of MusicListFragment's rows to its adapter, which swaps and saves the order.
 */
final class MusicListMoveHandler implements ItemMoveListener {
	private final MusicListFragment fragment;

	MusicListMoveHandler(MusicListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemMove(int from, int to) {
		// The adapter is read on each move, so the listener always acts on the fragment's current
		// adapter.
		fragment.adapter.onItemMove(from, to);
	}
}
