// Stand-in for the outside com.lb.library utility library (state sets and colour selectors).
package com.lb.library;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

public final class SelectorUtils {
	public static final int[] STATE_PRESSED = {android.R.attr.state_pressed};
	public static final int[] STATE_SELECTED = {android.R.attr.state_selected};
	public static final int[] STATE_DISABLED = {-android.R.attr.state_enabled};
	public static final int[] STATE_NORMAL = {};

	private SelectorUtils() {
	}

	/** normalColor by default, pressedColor while pressed or selected. */
	public static Drawable createColorSelector(int normalColor, int pressedColor) {
		StateListDrawable drawable = new StateListDrawable();
		drawable.addState(STATE_PRESSED, new ColorDrawable(pressedColor));
		drawable.addState(STATE_SELECTED, new ColorDrawable(pressedColor));
		drawable.addState(STATE_NORMAL, new ColorDrawable(normalColor));
		return drawable;
	}
}
