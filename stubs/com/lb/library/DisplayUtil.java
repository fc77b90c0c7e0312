// Stand-in for the outside com.lb.library utility library (display helpers; delegates to DensityUtil and ScreenUtil).
package com.lb.library;

import android.content.Context;

public final class DisplayUtil {
	private DisplayUtil() {
	}

	public static int dp2px(Context context, float dp) {
		return DensityUtil.dp2px(context, dp);
	}

	public static int dpToPx(Context context, float dp) {
		return DensityUtil.dp2px(context, dp);
	}

	public static int getScreenWidth(Context context) {
		return ScreenUtil.getScreenWidth(context);
	}

	public static boolean isLandscape(Context context) {
		return ScreenUtil.isLandscape(context);
	}
}
