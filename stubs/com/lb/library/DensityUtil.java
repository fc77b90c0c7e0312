// Stand-in for the outside com.lb.library utility library (density conversions and text metrics).
package com.lb.library;

import android.content.Context;
import android.graphics.Paint;
import android.util.TypedValue;

public final class DensityUtil {
	private DensityUtil() {
	}

	public static int dp2px(Context context, float dp) {
		return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
	}

	public static int sp2px(Context context, float sp) {
		return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics()));
	}

	/** Baseline that centres the paint's text vertically on centerY. */
	public static float getBaseline(Paint paint, float centerY) {
		Paint.FontMetrics metrics = paint.getFontMetrics();
		return centerY - (metrics.ascent + metrics.descent) / 2f;
	}

	public static int getTextHeight(Paint paint) {
		Paint.FontMetrics metrics = paint.getFontMetrics();
		return (int) Math.ceil(metrics.descent - metrics.ascent);
	}
}
