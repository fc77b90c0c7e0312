/*
 * Draws three vertical bars for the row marked current and nothing otherwise. While the app's
 * player reports playing, each draw advances a frame counter and schedules the next draw 150ms
 * later, so the bars animate as long as the row stays current and playback continues. When paused
 * the bars sit at fixed heights and no further frames are scheduled.
 */
package com.prisario.music.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.prisario.music.activity.base.MyApplication;

/**
 * Marks the row of the current song with three bars that bounce while the player plays.
 */
public class PlayStateView extends View {
    private static final int BARS = 3;
    private static final long FRAME = 150;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * onDraw paints only when this is true, and setPlaying hides the view otherwise.
     */
    private boolean current;
    private int frame;

    public PlayStateView(Context context) {
        this(context, null);
    }

    public PlayStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLACK);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    /** Shows the mark when the row's song is the current one; hides it otherwise. */
    public void setPlaying(boolean current) {
        this.current = current;
        setVisibility(current ? VISIBLE : INVISIBLE);
        invalidate();
    }

    /** Back to the first frame, hidden. */
    public void reset() {
        frame = 0;
        setPlaying(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!current) {
            return;
        }
        boolean playing = MyApplication.instance.getPlayer().isPlaying();
        // Three bars with two equal gaps split the width in five: a 50px view gives 10px bars at
        // 0, 20 and 40.
        float width = getWidth() / (BARS * 2f - 1);
        for (int i = 0; i < BARS; i++) {
            // Each bar swings between a fifth and the full height, out of step with the others.
            float level = playing ? (float) (0.6 + 0.4 * Math.sin(frame * 0.9 + i * 2.1)) : 0.35f + 0.2f * i;
            float left = i * 2 * width;
            canvas.drawRect(left, getHeight() * (1 - level), left + width, getHeight(), paint);
        }
        // The next frame is scheduled only while playing, so a paused mark stays still until
        // something else redraws it.
        if (playing) {
            frame++;
            postInvalidateDelayed(FRAME);
        }
    }
}
