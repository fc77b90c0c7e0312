/*
 * A colour bar whose progress, 0 to 360, is the hue in degrees.
 */
package com.prisario.music.model.skin;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

/** Picks a hue (0..360) along a rainbow track. */
public class HueSeekBar extends ColorSeekBar {

	public HueSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// With max 360 the progress equals the hue: progress 180 gives 180 degrees.
		setMax(360);
		updateTrack();
	}

	public float getHue() {
		return fraction() * 360f;
	}

	@Override
	protected int[] getTrackColors() {
		int[] colors = new int[7];
		for (int i = 0; i < colors.length; i++) {
			// Hues 0, 60, … 360 at full saturation and value. 360 % 360 is 0, so both ends show
			// the same hue.
			colors[i] = Color.HSVToColor(new float[] { i * 60f % 360f, 1f, 1f });
		}
		return colors;
	}
}
