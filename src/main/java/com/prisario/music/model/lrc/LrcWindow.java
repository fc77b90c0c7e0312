/*
 * Adds the given LrcView as an overlay window and removes it, with shown keeping either step from
 * running twice. Touches are not consumed until the finger passes the touch slop, so a tap or long
 * press still reaches the view. Once dragging, the window follows the finger vertically, and the
 * final position is saved to LrcConfig when the finger lifts.
 */
package com.prisario.music.model.lrc;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

/** The desktop lyric: an LrcView floating over other apps through WindowManager; drag moves it up or down. */
public final class LrcWindow implements View.OnTouchListener {
	private final Context context;
	private final WindowManager windowManager;
	private final WindowManager.LayoutParams params;
	private final LrcConfig config;
	private final int touchSlop;
	private boolean shown;
	private boolean dragging;
	private float downRawY;
	private int downY;

	public LrcWindow(Context context, LrcConfig config) {
		this.context = context;
		this.config = config;
		this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		params = new WindowManager.LayoutParams();
		// Overlays use TYPE_APPLICATION_OVERLAY from API level O on and TYPE_PHONE before it.
		params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
		params.format = PixelFormat.TRANSLUCENT;
		// Not focusable, so key input still goes to the app underneath.
		params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
		params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.y = config.getY();
	}

	public boolean isShown() {
		return shown;
	}

	public void show(LrcView view) {
		// From API level M the overlay permission is needed; without it show returns quietly and
		// shown stays false.
		if (shown || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(context))) {
			return;
		}
		try {
			view.setOnTouchListener(this);
			windowManager.addView(view, params);
			shown = true;
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}

	public void hide(LrcView view) {
		if (shown) {
			shown = false;
			windowManager.removeViewImmediate(view);
		}
	}

	/** Stores and applies another text style. */
	public void update(LrcView view, LrcConfig config, int textStyle) {
		config.setTextStyle(textStyle);
		view.setHighlightColor(config.getHighlightColor());
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			dragging = false;
			downRawY = event.getRawY();
			downY = params.y;
			// Not consuming the down event lets the view's own click and long-press handling
			// start.
			return false;
		case MotionEvent.ACTION_MOVE:
			if (!dragging && Math.abs(event.getRawY() - downRawY) > touchSlop) {
				dragging = true;
				v.cancelLongPress();
				v.setPressed(false);
			}
			if (dragging && shown) {
				// Offset from the position at touch down, never above the top edge; down at y 300
				// with the finger 120 px higher gives 180.
				params.y = Math.max(0, downY + (int) (event.getRawY() - downRawY));
				windowManager.updateViewLayout(v, params);
			}
			return dragging;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				config.setY(params.y);
				dragging = false;
				return true;
			}
			return false;
		default:
			return dragging;
		}
	}
}
