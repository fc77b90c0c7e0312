/*
 * Task that sets a fixed text on a TextView when it runs, on whatever thread runs it.
 */
package com.prisario.music.activity.fragment;

import android.widget.TextView;

/**
 * Posted by MainFragment to set a count text on the view's message queue.
 */
final class SetTextRunnable implements Runnable {
	private final TextView view;
	private final String text;

	SetTextRunnable(MainFragment fragment, TextView view, String text) {
		this.view = view;
		this.text = text;
	}

	@Override
	public void run() {
		// The view and the text are captured at construction, so the text shown is the one from
		// when the task was made.
		view.setText(text);
	}
}
