/*
 * Replaces the song menu with the song's detail dialog, shown through the same fragment manager.
 */
package com.prisario.music.dialog;

import android.support.v4.app.FragmentManager;
import android.view.View;

/**
 * The details button of the song menu: closes the menu and shows the song's details.
 */
final class MenuDetailClickListener implements View.OnClickListener {
	private final MusicMenuDialog dialog;

	MenuDetailClickListener(MusicMenuDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// Taken before dismiss(), since a removed fragment no longer has a fragment manager.
		FragmentManager manager = dialog.getFragmentManager();
		dialog.dismiss();
		MusicDetailDialog.newInstance(dialog.music).show(manager, null);
	}
}
