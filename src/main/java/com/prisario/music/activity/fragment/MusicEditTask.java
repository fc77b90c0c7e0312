/*
 * Runs on a background thread: it writes the picked songs into the fragment's playlist. It then
 * posts an UpdateRunnable to the main looper, because UI work must not happen on the worker
 * thread. `fragment` is package-visible so that UpdateRunnable can reach the screen.
 */
package com.prisario.music.activity.fragment;

import android.os.Handler;
import android.os.Looper;

import com.prisario.music.entity.Music;
import com.prisario.music.model.database.LibraryDatabase;

import java.util.ArrayList;

/**
 * Adds the picked songs to the playlist of a SelectMusicFragment in the background, then returns
 * to the list on the main thread (UpdateRunnable).
 */
final class MusicEditTask implements Runnable {
	final SelectMusicFragment fragment;
	/**
	 * SelectMusicFragment passes a copy of its selection, so later taps don't change this list.
	 */
	private final ArrayList<Music> musics;

	MusicEditTask(SelectMusicFragment fragment, ArrayList<Music> musics) {
		this.fragment = fragment;
		this.musics = musics;
	}

	@Override
	public void run() {
		LibraryDatabase.getInstance().addMusics(musics, fragment.musicSet);
		// A Handler on the main looper is needed because `run` executes on DataLoader's thread.
		new Handler(Looper.getMainLooper()).post(new UpdateRunnable(this));
	}
}
