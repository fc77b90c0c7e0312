/*
 * Runs the app's exit sequence: it stops the shared player, stops MusicPlayService and
 * DeskLrcService, raises MyApplication's exiting flag and finishes the given activity; one
 * constructor takes the activity held by an AlbumMorePopup.
 */
package com.prisario.music.dialog;

import android.app.Activity;
import android.content.Intent;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.service.DeskLrcService;
import com.prisario.music.service.MusicPlayService;

/**
 * Leaves the app once the user confirmed: stops playback and both services, finishes the activity.
 */
public final class ExitCallback implements Runnable {
	private final Activity activity;

	public ExitCallback(AlbumMorePopup popup) {
		this(popup.activity);
	}

	public ExitCallback(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		MyApplication.instance.getPlayer().stop();
		activity.stopService(new Intent(activity, MusicPlayService.class));
		activity.stopService(new Intent(activity, DeskLrcService.class));
		// Set before finish(), so the flag already reads true while the activity shuts down.
		MyApplication.instance.exiting = true;
		activity.finish();
	}
}
