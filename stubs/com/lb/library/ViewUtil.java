// Stand-in for the outside com.lb.library utility library (view helpers).
package com.lb.library;

import android.graphics.drawable.Drawable;
import android.view.View;

public final class ViewUtil {
	private ViewUtil() {
	}

	public static void setBackground(View view, Drawable background) {
		view.setBackground(background);
	}
}
