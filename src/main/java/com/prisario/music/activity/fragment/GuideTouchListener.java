/*
 * Decides per touch whether the guide overlay swallows the event, based on whether the guide
 * fragment is still added.
 */
package com.prisario.music.activity.fragment;

import android.view.MotionEvent;
import android.view.View;

/**
 * Consumes every touch on the guide overlay so none reaches the screen below.
 */
final class GuideTouchListener implements View.OnTouchListener {
	private final GuideFragment fragment;

	GuideTouchListener(GuideFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// The touch is consumed only while the fragment is attached. Once it is detached, false
		// lets the event go on to the views below.
		return fragment.isAdded();
	}
}
