package com.prisario.music.activity.fragment;

import com.prisario.music.activity.MainActivity;

/**
 * Refreshes the main activity's music list once a music edit task is done.
 */
final class UpdateRunnable implements Runnable {
	final MusicEditTask outer;

	UpdateRunnable(MusicEditTask outer) {
		this.outer = outer;
	}

	@Override
	public final void run() {
		outer.fragment.goBack();
		((MainActivity) outer.fragment.activity).refreshMusicList();
	}
}
