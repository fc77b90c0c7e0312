/*
 * Keeps the desktop lyric's colour index and vertical position in memory and in the "desk_lrc"
 * preferences. Each setter updates both. The constructor reads them back, defaulting to style 0
 * and a quarter of the screen height.
 */
package com.prisario.music.model.lrc;

import android.content.Context;
import android.content.SharedPreferences;

/** The desktop lyric's stored look and place: text style (highlight colour) and window height. */
public final class LrcConfig {
	static final int[] COLORS = { 0xff4fc3f7, 0xffffd54f, 0xff81c784, 0xfff06292, 0xffffffff };
	private final SharedPreferences prefs;
	private int textStyle;
	private int y;

	public LrcConfig(Context context) {
		prefs = context.getApplicationContext().getSharedPreferences("desk_lrc", Context.MODE_PRIVATE);
		textStyle = prefs.getInt("text_style", 0);
		y = prefs.getInt("y", context.getResources().getDisplayMetrics().heightPixels / 4);
	}

	public int getNextTextStyle() {
		return (textStyle + 1) % COLORS.length;
	}

	public void setTextStyle(int textStyle) {
		// floorMod wraps any index into 0..4, so -1 becomes 4 and 5 becomes 0.
		this.textStyle = Math.floorMod(textStyle, COLORS.length);
		prefs.edit().putInt("text_style", this.textStyle).apply();
	}

	public int getHighlightColor() {
		return COLORS[textStyle % COLORS.length];
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
		prefs.edit().putInt("y", y).apply();
	}
}
