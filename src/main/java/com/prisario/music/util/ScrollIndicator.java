/*
 * Draws and drives a drag thumb for a RecyclerView from two numbers pushed in from outside: the
 * scroll offset and the range. As an item decoration it paints the thumb over the rows in
 * onDrawOver. As an item-touch listener it claims a touch-down that lands on the thumb near the
 * right edge and turns later moves into scrollBy calls. Thumb size and position are derived anew
 * from the list's height, offset and range, and the dragging flag widens and darkens the thumb
 * while a drag lasts.
 */
package com.prisario.music.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

import com.prisario.music.activity.base.MyApplication;

/**
 * A scroll thumb drawn over the right edge of a long list (content at least twice the list's
 * height). It follows the offset and range that RecyclerScrollHelper passes in, and dragging the
 * thumb scrolls the list.
 */
public final class ScrollIndicator extends RecyclerView.ItemDecoration implements RecyclerView.OnItemTouchListener {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int thumbWidth;
	private final int minThumbHeight;
	/**
	 * Width of the touch strip at the right edge, wider than the drawn thumb so it is easier to
	 * hit.
	 */
	private final int touchWidth;
	private int offset;
	private int range;
	private boolean dragging;
	/**
	 * Distance from the thumb's top to the finger at touch-down, kept so the thumb does not jump
	 * under the finger.
	 */
	private float grabOffset;

	public ScrollIndicator(Context context) {
		float density = context.getResources().getDisplayMetrics().density;
		thumbWidth = Math.round(4 * density);
		minThumbHeight = Math.round(40 * density);
		touchWidth = Math.round(28 * density);
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	/** The largest offset: content height minus list height. */
	public void setRange(int range) {
		this.range = range;
	}

	private boolean isShown(RecyclerView parent) {
		// Shown only when the range is at least one list height, that is content of at least two
		// heights; this also keeps range positive for the divisions below.
		return parent.getHeight() > 0 && range >= parent.getHeight();
	}

	private int getThumbHeight(RecyclerView parent) {
		int height = parent.getHeight();
		// Thumb height is the visible share of the content: height 1000 and range 3000 give
		// 1000*1000/4000 = 250, raised to 40dp if smaller; the long product avoids int overflow.
		return Math.max(minThumbHeight, (int) ((long) height * height / (range + height)));
	}

	private int getThumbTop(RecyclerView parent) {
		int track = parent.getHeight() - getThumbHeight(parent);
		// The offset is clamped to 0..range and mapped onto the free track: track 750 and offset
		// 1500 of 3000 give top 375.
		return (int) ((long) track * Math.max(0, Math.min(offset, range)) / range);
	}

	@Override
	public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
		if (!isShown(parent)) {
			return;
		}
		int tint = MyApplication.instance.skin.tintColor;
		// Keeps the tint's RGB and sets alpha to 0xaa at rest or fully opaque while dragging.
		paint.setColor((tint & 0x00ffffff) | (dragging ? 0xff000000 : 0xaa000000));
		int top = getThumbTop(parent);
		int right = parent.getWidth();
		canvas.drawRect(right - (dragging ? thumbWidth * 2 : thumbWidth), top, right, top + getThumbHeight(parent), paint);
	}

	@Override
	public boolean onInterceptTouchEvent(RecyclerView parent, MotionEvent event) {
		// A touch-down inside the right-edge strip starts a drag only if it also falls within the
		// thumb's vertical span.
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN && isShown(parent)
				&& event.getX() >= parent.getWidth() - touchWidth) {
			int top = getThumbTop(parent);
			if (event.getY() >= top && event.getY() <= top + getThumbHeight(parent)) {
				dragging = true;
				grabOffset = event.getY() - top;
				parent.invalidate();
			}
		} else if (dragging) {
			// RecyclerView hands a drag to its listener only from the next event on.
			onTouchEvent(parent, event);
		}
		// Returning true makes RecyclerView send the rest of the gesture to onTouchEvent.
		return dragging;
	}

	@Override
	public void onTouchEvent(RecyclerView parent, MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			int track = parent.getHeight() - getThumbHeight(parent);
			// A zero track, when the thumb fills the list, would divide by zero, so such moves are
			// ignored.
			if (track > 0) {
				// Inverse of getThumbTop: finger at 400 with grabOffset 25 and track 750 gives
				// fraction 0.5, so range 3000 targets 1500; scrollBy gets the difference from the
				// current offset.
				float fraction = Math.max(0f, Math.min(1f, (event.getY() - grabOffset) / track));
				parent.scrollBy(0, Math.round(fraction * range) - offset);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			parent.invalidate();
			break;
		default:
			break;
		}
	}

	@Override
	public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
		// A child that forbids interception ends any drag in progress.
		if (disallowIntercept) {
			dragging = false;
		}
	}
}
