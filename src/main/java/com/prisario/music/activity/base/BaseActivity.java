/*
 * Every activity of the app goes through these hooks. onCreate registers the activity in
 * MyApplication.activities, clears the exiting flag and applies the skin; onDestroy unregisters
 * it. onStart and onStop report 1 or 0 to DeskLrcService. When exiting is set, onStop also stops
 * that service. setActionBarHeight compensates views for the translucent status bar that onCreate
 * requests.
 */
package com.prisario.music.activity.base;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.prisario.music.model.skin.SkinTheme;
import com.prisario.music.service.DeskLrcService;

/**
 * Base of the app's activities: content drawn under a translucent status bar, the skin's window
 * background, and the started count that hides the desktop lyric while the app is in front.
 */
public class BaseActivity extends FragmentActivity {
	/**
	 * These are the values sent to DeskLrcService when an activity starts or stops.
	 */
	private static final int ACTIVITY_STARTED = 1;
	private static final int ACTIVITY_STOPPED = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With a translucent status bar, content reaches the top of the screen, which is why
		// toolbars call setActionBarHeight.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		// Any newly created activity clears the exit flag, so an activity opened after exit began
		// keeps the desktop lyric service running.
		MyApplication.instance.exiting = false;
		MyApplication.instance.activities.add(this);
		// This runs before the subclass calls setContentView, so overrides must tolerate views
		// that are still missing.
		onSkinChanged();
	}

	@Override
	protected void onDestroy() {
		MyApplication.instance.activities.remove(this);
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		super.onStart();
		DeskLrcService.sendActivityChanged(this, ACTIVITY_STARTED);
	}

	@Override
	protected void onStop() {
		// The stop is reported first; the service is stopped only when MyApplication.exiting is
		// set.
		DeskLrcService.sendActivityChanged(this, ACTIVITY_STOPPED);
		if (MyApplication.instance.exiting) {
			stopService(new Intent(this, DeskLrcService.class));
		}
		super.onStop();
	}

	/** Called by MyApplication.notifySkinChanged: an image skin becomes the window background. */
	public void onSkinChanged() {
		SkinTheme skin = MyApplication.instance.skin;
		Drawable background;
		if (skin == null || skin.isDefaultSkin()) {
			background = new ColorDrawable(Color.WHITE);
		} else if (skin.background.getConstantState() != null) {
			background = skin.background.getConstantState().newDrawable(getResources());
		} else {
			// Without a constant state, the skin's single drawable is used directly.
			background = skin.background;
		}
		getWindow().setBackgroundDrawable(background);
	}

	/** Makes room for the status bar above a toolbar view: top padding, and height when fixed. */
	public void setActionBarHeight(View view) {
		int statusBarHeight = getStatusBarHeight();
		// A null view or an unknown status bar height leaves the view unchanged. Each call adds
		// the height again, so it should be made once per view.
		if (view == null || statusBarHeight <= 0) {
			return;
		}
		view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + statusBarHeight, view.getPaddingRight(), view.getPaddingBottom());
		ViewGroup.LayoutParams params = view.getLayoutParams();
		// Only a fixed pixel height grows; MATCH_PARENT and WRAP_CONTENT are negative and are left
		// alone. For example, a 56 px bar with a 24 px status bar becomes 80 px.
		if (params != null && params.height > 0) {
			params.height += statusBarHeight;
			view.setLayoutParams(params);
		}
	}

	private int getStatusBarHeight() {
		// The status bar height is looked up by name among the platform's dimensions. It is 0 when
		// no such resource is found.
		int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? getResources().getDimensionPixelSize(id) : 0;
	}
}
