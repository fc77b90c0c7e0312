/*
 * A colour bar that turns its thumb position into one colour of the hue given by setHue.
 */
package com.prisario.music.model.skin;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

/**
 * Picks saturation and value for one hue: the left half goes from white to the pure hue
 * (saturation rises), the right half from the pure hue to black (value falls).
 */
public class SVSeekBar extends ColorSeekBar {
	/**
	 * 0 until setHue is called; getColor and the track both use it.
	 */
	private float hue;

	public SVSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 200 steps, 100 for each half of the track.
		setMax(200);
		updateTrack();
	}

	public void setHue(float hue) {
		this.hue = hue;
		updateTrack();
	}

	public int getColor() {
		float f = fraction();
		// Progress 50 gives f 0.25, so saturation 0.5 and value 1; progress 150 gives f 0.75, so
		// saturation 1 and value 0.5.
		float saturation = f < 0.5f ? f * 2f : 1f;
		float value = f < 0.5f ? 1f : 1f - (f - 0.5f) * 2f;
		return Color.HSVToColor(new float[] { hue, saturation, value });
	}

	@Override
	protected int[] getTrackColors() {
		return new int[] { Color.WHITE, Color.HSVToColor(new float[] { hue, 1f, 1f }), Color.BLACK };
	}
}
