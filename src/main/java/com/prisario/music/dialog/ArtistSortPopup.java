/*
 * Artist sort menu: the album menu's logic under type -4, with two entries.
 */
package com.prisario.music.dialog;

import android.app.Activity;

import com.istore.samsung.music.player.pro.R;

/**
 * Chooses the artist order (by name or by number of songs); the shown artist lists reload.
 */
public final class ArtistSortPopup extends AlbumSortPopup {
	public ArtistSortPopup(Activity activity) {
		super(activity, -4);
	}

	@Override
	protected int[] getEntries() {
		// Only indexes 0 and 1 can be chosen here.
		return new int[] {R.string.sort_by_name, R.string.sort_by_song_count};
	}
}
