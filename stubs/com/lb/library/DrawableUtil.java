// Stand-in for the outside com.lb.library utility library (selector drawable; delegates to SelectorUtils).
package com.lb.library;

import android.graphics.drawable.Drawable;

public final class DrawableUtil {
	private DrawableUtil() {
	}

	public static Drawable createSelector(int normalColor, int pressedColor) {
		return SelectorUtils.createColorSelector(normalColor, pressedColor);
	}
}
