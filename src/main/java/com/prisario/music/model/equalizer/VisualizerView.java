/*
 * Paints one bar per band level, reading the levels from its VisualizerBands at each draw;
 * setBands also registers the view so that captures trigger redraws.
 */
package com.prisario.music.model.equalizer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws the levels of a VisualizerBands as bars standing on the bottom edge.
 */
public class VisualizerView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private VisualizerBands bands;

    public VisualizerView(Context context) {
        this(context, null);
    }

    public VisualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
    }

    public void setBands(VisualizerBands bands) {
        this.bands = bands;
        bands.setView(this);
        invalidate();
    }

    /**
     * Keeps the colour's RGB and forces alpha to 0x80, e.g. 0xff336699 becomes 0x80336699.
     */
    public void setColor(int color) {
        // Half transparent, so the bars stay behind the controls.
        paint.setColor(color & 0x00ffffff | 0x80000000);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bands == null) {
            return;
        }
        float[] levels = bands.getLevels();
        // Each band gets an equal slot with a quarter left as gap, half on each side; 240 px and
        // 24 bands give 7.5 px bars.
        float slot = getWidth() / (float) levels.length;
        float gap = slot / 4;
        for (int i = 0; i < levels.length; i++) {
            float left = i * slot + gap / 2;
            canvas.drawRect(left, getHeight() * (1 - levels[i]), left + slot - gap, getHeight(), paint);
        }
    }
}
