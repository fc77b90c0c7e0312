// Stand-in for the outside com.lb.library utility library (short toasts).
package com.lb.library;

import android.content.Context;
import android.widget.Toast;

public final class ToastUtil {
	private ToastUtil() {
	}

	public static void show(Context context, int textRes) {
		Toast.makeText(context, textRes, Toast.LENGTH_SHORT).show();
	}
}
