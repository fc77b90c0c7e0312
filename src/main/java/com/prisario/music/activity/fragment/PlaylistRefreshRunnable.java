/*
 * Task that makes PlaylistFragment load its data again when it runs.
 */
package com.prisario.music.activity.fragment;

/**
 * Reloads the playlist screen a moment after a song change, when the recently played list has it.
 */
final class PlaylistRefreshRunnable implements Runnable {
	private final PlaylistFragment fragment;

	PlaylistRefreshRunnable(PlaylistFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		// Whether this runs at once or after a delay is up to whoever schedules it.
		fragment.reloadData();
	}
}
