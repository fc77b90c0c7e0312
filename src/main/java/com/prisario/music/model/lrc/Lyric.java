/*
 * Parses LRC text into timed lines kept sorted by time, and finds the current line for a play
 * position by binary search. A row with several leading time tags gives several lines with the
 * same text. Rows without a leading time tag, such as metadata tags, add nothing.
 */
package com.prisario.music.model.lrc;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The timed lines of an .lrc file, sorted by time. */
public final class Lyric {
	/**
	 * Groups: minutes, seconds, and an optional fraction of one to three digits after '.' or ':'.
	 */
	private static final Pattern TIME_TAG = Pattern.compile("\\[(\\d{1,3}):(\\d{1,2})(?:[.:](\\d{1,3}))?\\]");
	private static final Pattern OFFSET_TAG = Pattern.compile("\\[offset:\\s*([+-]?\\d+)\\s*\\]", Pattern.CASE_INSENSITIVE);

	public static final class Line implements Comparable<Line> {
		public final long time;
		public final String text;

		Line(long time, String text) {
			this.time = time;
			this.text = text;
		}

		@Override
		public int compareTo(Line o) {
			return Long.compare(time, o.time);
		}
	}

	private final List<Line> lines = new ArrayList<>();

	/** Parses lrc text: every [mm:ss], [mm:ss.xx] or [mm:ss.xxx] tag of a line gives that line a time; [offset:ms] shifts all times. */
	public static Lyric parse(String content) {
		Lyric lyric = new Lyric();
		long offset = 0;
		Matcher offsetMatcher = OFFSET_TAG.matcher(content);
		if (offsetMatcher.find()) {
			offset = Long.parseLong(offsetMatcher.group(1));
		}
		for (String row : content.split("\\r?\\n|\\r")) {
			Matcher m = TIME_TAG.matcher(row);
			List<Long> times = new ArrayList<>();
			int textStart = 0;
			// Only tags at the row start or right after the previous tag count: "[00:12][01:30]Hi"
			// gives two lines, while a tag after text stays in the text.
			while (m.find() && m.start() == textStart) {
				long ms = (Long.parseLong(m.group(1)) * 60 + Long.parseLong(m.group(2))) * 1000;
				String fraction = m.group(3);
				if (fraction != null) {
					// One fraction digit counts as tenths, two as hundredths and three as
					// milliseconds; [01:02.34] gives 62340 ms.
					ms += Long.parseLong(fraction) * (fraction.length() == 1 ? 100 : fraction.length() == 2 ? 10 : 1);
				}
				// A positive offset moves lines earlier, and times are clamped at 0.
				times.add(Math.max(0, ms - offset));
				textStart = m.end();
			}
			String text = row.substring(textStart).trim();
			for (long time : times) {
				lyric.lines.add(new Line(time, text));
			}
		}
		// The sort is stable, so lines with equal times keep their file order.
		Collections.sort(lyric.lines);
		return lyric;
	}

	/** Reads and parses a UTF-8 .lrc file (a leading byte order mark is skipped). */
	public static Lyric load(File file) throws IOException {
		StringBuilder sb = new StringBuilder();
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8))) {
			String row;
			while ((row = reader.readLine()) != null) {
				sb.append(row).append('\n');
			}
		}
		if (sb.length() > 0 && sb.charAt(0) == '\uFEFF') {
			sb.deleteCharAt(0);
		}
		return parse(sb.toString());
	}

	public int size() {
		return lines.size();
	}

	public Line getLine(int index) {
		return lines.get(index);
	}

	/** Index of the line shown at the given time: the last line starting at or before it, -1 before the first. */
	public int getLineIndex(long time) {
		int low = 0;
		int high = lines.size() - 1;
		int found = -1;
		// E.g. times 0, 5000 and 9000: 6000 gives 1 and 9000 gives 2, since a line counts as
		// started at its own time.
		while (low <= high) {
			int mid = (low + high) >>> 1;
			if (lines.get(mid).time <= time) {
				found = mid;
				low = mid + 1;
			} else {
				high = mid - 1;
			}
		}
		return found;
	}
}
