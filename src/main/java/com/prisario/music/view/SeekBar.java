/*
 * A horizontal seek control whose integer progress is clamped to 0..max and reported to one
 * PlaybackListener on every change. The thumb radius is a quarter of the view height and the track
 * is inset by that radius, so fraction 0 and 1 put the thumb centre at the track ends. During a
 * drag, setProgress calls are dropped so outside updates don't pull the thumb from under the
 * finger; moves report fromUser false and only the lift reports true. The optional progress
 * drawable is laid out as a thin bar centred on the track, and its progress layer's level follows
 * the fraction.
 */
package com.prisario.music.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A thin progress track with a round thumb. Dragging moves the thumb; the listener hears the new
 * progress with fromUser true when the finger lifts.
 */
public class SeekBar extends View {
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Drawable progressDrawable;
    private PlaybackListener listener;
    private int max;
    private int progress;
    private boolean dragging;

    public SeekBar(Context context) {
        this(context, null);
    }

    public SeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbPaint.setColor(Color.WHITE);
    }

    public void setOnProgressChangeListener(PlaybackListener listener) {
        this.listener = listener;
    }

    /** A LayerDrawable with android.R.id.background and android.R.id.progress layers. */
    public void setProgressDrawable(Drawable drawable) {
        progressDrawable = drawable;
        invalidate();
    }

    /** Colours the thumb. */
    public void setColorFilter(ColorFilter filter) {
        thumbPaint.setColorFilter(filter);
        invalidate();
    }

    public void setMax(int max) {
        // A negative max becomes 0; progress is re-clamped and reported again.
        this.max = Math.max(0, max);
        setValue(progress, false);
    }

    public int getProgress() {
        return progress;
    }

    /** Ignored while the user drags the thumb. */
    public void setProgress(int progress) {
        if (!dragging) {
            setValue(progress, false);
        }
    }

    private void setValue(int value, boolean fromUser) {
        progress = Math.max(0, Math.min(value, max));
        invalidate();
        if (listener != null) {
            listener.onProgressChanged(progress, fromUser);
        }
    }

    private float thumbRadius() {
        return getHeight() / 4f;
    }

    private float trackWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight() - 2 * thumbRadius();
    }

    private float fraction() {
        // With max 0 the thumb sits at the start instead of dividing by zero.
        return max > 0 ? progress / (float) max : 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = thumbRadius();
        float left = getPaddingLeft() + radius;
        float centerY = getHeight() / 2f;
        if (progressDrawable != null) {
            // half is radius / 4 truncated, at least 1: height 40 gives radius 10, half 2 and a
            // 4px bar.
            int half = Math.max(1, (int) (radius / 4));
            progressDrawable.setBounds((int) left, (int) centerY - half, (int) (left + trackWidth()), (int) centerY + half);
            Drawable fill = progressDrawable instanceof LayerDrawable
                    ? ((LayerDrawable) progressDrawable).findDrawableByLayerId(android.R.id.progress) : null;
            if (fill != null) {
                // Drawable levels run 0..10000, so half progress sets level 5000.
                fill.setLevel((int) (fraction() * 10000));
            }
            progressDrawable.draw(canvas);
        }
        // The thumb shows at full radius while dragged and at 0.7 of it otherwise.
        canvas.drawCircle(left + trackWidth() * fraction(), centerY, dragging ? radius : radius * 0.7f, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Disabled bars and bars with nothing to seek through leave the touch unclaimed.
        if (!isEnabled() || max <= 0) {
            return false;
        }
        // x minus the left inset, over the track width, times max: padding 0, height 40 and width
        // 420 give radius 10 and track 400, so x 210 maps to 500 of 1000; out-of-range values
        // clamp in setValue, and Math.max keeps the divisor at least 1.
        int value = (int) ((event.getX() - getPaddingLeft() - thumbRadius()) / Math.max(1, trackWidth()) * max);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragging = true;
                getParent().requestDisallowInterceptTouchEvent(true);
                setValue(value, false);
                return true;
            case MotionEvent.ACTION_MOVE:
                setValue(value, false);
                return true;
            case MotionEvent.ACTION_UP:
                dragging = false;
                setValue(value, true);
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled drag ends without a fromUser report; progress stays at the last
                // moved value.
                dragging = false;
                invalidate();
                return true;
            default:
                return false;
        }
    }
}
