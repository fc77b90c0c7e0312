/*
 * Closes the fragment of a MusicEditTask, then has MainActivity refresh its music list.
 */
package com.prisario.music.activity.fragment;

import com.prisario.music.activity.MainActivity;

final class UpdateRunnable implements Runnable {
	final MusicEditTask task;

	UpdateRunnable(MusicEditTask task) {
		this.task = task;
	}

	@Override
	public final void run() {
		task.fragment.goBack();
		((MainActivity) task.fragment.activity).refreshMusicList();
	}
}
