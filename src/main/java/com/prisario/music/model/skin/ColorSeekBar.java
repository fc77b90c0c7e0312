/*
 * Base for the colour bars of the skin screen: a subclass supplies the gradient colours, and the
 * base draws them as the track. It turns moves made by the user into onColorChanged calls.
 * Subclasses set their max, then call updateTrack, and read fraction to turn the thumb position
 * into a colour.
 */
package com.prisario.music.model.skin;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * A SeekBar whose track is a colour gradient and that reports the user's moves as colour changes.
 */
public abstract class ColorSeekBar extends SeekBar implements SeekBar.OnSeekBarChangeListener {
	private SkinChangeListener colorListener;

	public ColorSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The bar listens to itself. A later setOnSeekBarChangeListener call replaces this
		// listener and ends the colour reports.
		super.setOnSeekBarChangeListener(this);
	}

	public void setOnColorChangeListener(SkinChangeListener listener) {
		this.colorListener = listener;
	}

	/** The colours of the track, left to right. */
	protected abstract int[] getTrackColors();

	protected final void updateTrack() {
		// A new drawable is built on every call, so the track follows the current getTrackColors;
		// the radius is 4 dp.
		GradientDrawable track = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, getTrackColors());
		track.setCornerRadius(getResources().getDisplayMetrics().density * 4);
		setProgressDrawable(track);
		invalidate();
	}

	/** Position of the thumb as a fraction 0..1. */
	protected final float fraction() {
		// Guarded because 0 progress over max 0 would give NaN.
		return getMax() == 0 ? 0f : (float) getProgress() / getMax();
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Programmatic setProgress calls are not reported, only moves made by the user.
		if (fromUser && colorListener != null) {
			colorListener.onColorChanged(this);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
