// Stand-in for the outside com.lb.library utility library (time formatting).
package com.lb.library;

import java.util.Locale;

public final class TimeUtil {
	private TimeUtil() {
	}

	/** Milliseconds as "m:ss", or "h:mm:ss" from one hour on. */
	public static String formatDuration(int millis) {
		int seconds = Math.max(millis, 0) / 1000;
		int hours = seconds / 3600;
		int minutes = seconds / 60 % 60;
		seconds %= 60;
		return hours > 0 ? String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds)
				: String.format(Locale.US, "%d:%02d", minutes, seconds);
	}
}
