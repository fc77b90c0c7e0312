// Stand-in for the outside com.lb.library utility library (colour selector; delegates to SelectorUtils).
package com.lb.library;

import android.graphics.drawable.Drawable;

public final class SelectorUtil {
	private SelectorUtil() {
	}

	public static Drawable createColorSelector(int normalColor, int pressedColor) {
		return SelectorUtils.createColorSelector(normalColor, pressedColor);
	}
}
