/*
 * Finds and reads a song's lyric on the calling thread. A choice stored by song id in the
 * "lyric_files" preferences wins over a file beside the audio. A missing or unreadable file leaves
 * the view with no lyric.
 */
package com.prisario.music.model.lrc;

import android.content.Context;
import android.content.SharedPreferences;

import com.prisario.music.entity.Music;

import java.io.File;
import java.io.IOException;

/**
 * Finds a song's .lrc file (the one chosen for it through lyric search, else one with the same
 * base name beside the audio file) and shows it on an LrcView.
 */
public final class LyricLoader {
	private LyricLoader() {
	}

	private static SharedPreferences prefs(Context context) {
		return context.getApplicationContext().getSharedPreferences("lyric_files", Context.MODE_PRIVATE);
	}

	public static void load(Music music, LrcView view) {
		view.setTag(music == null ? "" : music.getPath());
		Lyric lyric = null;
		File file = music == null ? null : findLyricFile(view.getContext(), music);
		if (file != null) {
			try {
				lyric = Lyric.load(file);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		view.setLyric(lyric);
	}

	public static File findLyricFile(Context context, Music music) {
		String chosen = prefs(context).getString(String.valueOf(music.getId()), null);
		// A stored choice whose file is gone is ignored, and the search beside the audio file
		// runs.
		if (chosen != null && new File(chosen).isFile()) {
			return new File(chosen);
		}
		String path = music.getPath();
		if (path == null) {
			return null;
		}
		int dot = path.lastIndexOf('.');
		// Cuts the extension only if the last dot is in the file name: /a.b/song gives
		// /a.b/song.lrc, not /a.lrc.
		String base = dot > path.lastIndexOf('/') ? path.substring(0, dot) : path;
		for (String ext : new String[] { ".lrc", ".LRC" }) {
			File file = new File(base + ext);
			if (file.isFile()) {
				return file;
			}
		}
		return null;
	}

	/** Remembers the .lrc file chosen for a song. */
	public static void setLyricFile(Context context, Music music, File file) {
		prefs(context).edit().putString(String.valueOf(music.getId()), file.getAbsolutePath()).apply();
	}
}
