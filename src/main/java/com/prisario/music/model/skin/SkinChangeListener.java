/*
 * Callback for colour bars.
 */
package com.prisario.music.model.skin;

/** Told when the user moves a colour bar. */
public interface SkinChangeListener {
	void onColorChanged(ColorSeekBar seekBar);
}
