/*
 * A vertical fader whose progress is a float clamped to 0..1, set by code through setProgress or
 * by touch, with every change reported to one OnBarChangeListener. Drawing and touch share one
 * mapping: the thumb centre sits at radius + (1 - progress) * (height - 2 * radius), and
 * onTouchEvent inverts it to turn a finger y back into progress. The filled segment runs from the
 * vertical middle to the thumb, so it grows upward above 0.5 and downward below it. Disabling dims
 * the thumb and fill and makes the bar ignore touches.
 */
package com.prisario.music.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Vertical bar with a fader thumb: progress 0 is the bottom, 1 the top. The thumb is as tall as
 * the width inside the left and right padding, and the track runs from half that below the top to
 * half that above the bottom, so EqualizerEffectView can align its grid with the track.
 */
public class ColorProgressBar extends View {
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF thumbRect = new RectF();
    /**
     * Starts at the middle of the range.
     */
    private float progress = 0.5f;
    private OnBarChangeListener listener;

    public ColorProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        trackPaint.setColor(0x335b5a5e);
        trackPaint.setStrokeWidth(3 * density);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(0xff1a9ff1);
        progressPaint.setStrokeWidth(3 * density);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        thumbPaint.setColor(0xff1a9ff1);
    }

    public void setOnBarChangeListener(OnBarChangeListener listener) {
        this.listener = listener;
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        changeProgress(progress, false);
    }

    private void changeProgress(float value, boolean fromUser) {
        // Clamped and reported even when the value is unchanged; code changes pass fromUser false,
        // touches true.
        progress = Math.max(0f, Math.min(1f, value));
        invalidate();
        if (listener != null) {
            listener.onBarChanged(this, fromUser, progress);
        }
    }

    private float getThumbRadius() {
        // Half the inner width: width 40 with padding 8 on each side gives radius 12.
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
    }

    /** Thumb centre within this view. */
    private float getLocalThumbY() {
        float radius = getThumbRadius();
        // With radius 12 and height 212 the span is 188; progress 0.5 puts the centre at 12 + 94 =
        // 106, progress 1 at 12.
        return radius + (1f - progress) * (getHeight() - 2 * radius);
    }

    /** Thumb centre in the parent's coordinates, like getLeft()/getRight(). */
    public float getThumbY() {
        return getTop() + getLocalThumbY();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Only the thumb and fill drop to alpha 96; the track keeps its colour.
        thumbPaint.setAlpha(enabled ? 255 : 96);
        progressPaint.setAlpha(enabled ? 255 : 96);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float x = getPaddingLeft() + getThumbRadius();
        float radius = getThumbRadius();
        float thumbY = getLocalThumbY();
        // The track runs between the two positions the thumb centre can reach.
        canvas.drawLine(x, radius, x, getHeight() - radius, trackPaint);
        canvas.drawLine(x, getHeight() / 2f, x, thumbY, progressPaint);
        // The thumb is a fader knob: as tall as the inner width, as wide as a third into the padding.
        thumbRect.set(getPaddingLeft() / 3f, thumbY - radius, getWidth() - getPaddingRight() / 3f, thumbY + radius);
        canvas.drawRoundRect(thumbRect, radius, radius, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            // Returning false leaves a disabled bar's touches unclaimed.
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    // Stops a scrolling parent from taking over the vertical drag; released again
                    // on up or cancel.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // fall through: a tap moves the thumb too
            case MotionEvent.ACTION_MOVE:
                float radius = getThumbRadius();
                float span = getHeight() - 2 * radius;
                // A bar no taller than its inner width has no span to divide by, so the touch
                // changes nothing.
                if (span > 0) {
                    // Inverse of getLocalThumbY: y 106 with radius 12 and span 188 gives 1 -
                    // 94/188 = 0.5; touches past either track end clamp to 0 or 1.
                    changeProgress(1f - (event.getY() - radius) / span, true);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                return true;
            default:
                return true;
        }
    }
}
