/*
 * Sizes the dialog window in onStart from isFullScreen and layoutHeight, and turns on the no-title
 * style in onCreate. Subclasses override isFullScreen and call setLayoutHeight before the dialog
 * starts.
 */
package com.prisario.music.activity.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Base of the app's dialogs: the owning activity and the window size. A full-screen dialog spans
 * the screen width (and height unless setLayoutHeight gave another one, then it sits at the bottom);
 * other dialogs take 90% of the width. isCancelable() also decides whether a touch outside closes it.
 */
public abstract class BaseDialogFragment extends DialogFragment {
	public Activity activity;
	/**
	 * A value of 0 means unset, which falls back to MATCH_PARENT when full screen and to
	 * WRAP_CONTENT otherwise.
	 */
	private int layoutHeight;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The host must be an Activity, or this cast throws.
		activity = (Activity) context;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_TITLE, 0);
	}

	protected boolean isFullScreen() {
		return false;
	}

	/** Window height in pixels or a ViewGroup.LayoutParams constant. */
	protected void setLayoutHeight(int height) {
		layoutHeight = height;
	}

	@Override
	public void onStart() {
		super.onStart();
		Dialog dialog = getDialog();
		// Without a dialog or its window there is nothing to size.
		if (dialog == null || dialog.getWindow() == null) {
			return;
		}
		dialog.setCanceledOnTouchOutside(isCancelable());
		Window window = dialog.getWindow();
		if (isFullScreen()) {
			// For example, setLayoutHeight(600) gives a full-width, 600 px window pinned to the
			// bottom.
			int height = layoutHeight == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : layoutHeight;
			window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height);
			if (height != ViewGroup.LayoutParams.MATCH_PARENT) {
				window.setGravity(Gravity.BOTTOM);
			}
		} else {
			// Multiplying before dividing keeps integer precision. For example, 1080 px becomes
			// 972 px.
			int width = getResources().getDisplayMetrics().widthPixels * 9 / 10;
			window.setLayout(width, layoutHeight == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : layoutHeight);
		}
	}
}
