/*
 * Null-safe string tests plus two media helpers: resolving a picked uri to a file path and setting
 * a media store song as the ringtone. Both helpers catch runtime failures, log them and answer
 * null or false instead of throwing.
 */
package com.prisario.music.util;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

/**
 * Small text and uri helpers.
 */
public final class StringChecks {

	private StringChecks() {
	}

	public static boolean isEmpty(String s) {
		// Unlike isBlank, a string of spaces counts as not empty.
		return s == null || s.length() == 0;
	}

	/** True for null, empty or only white space. */
	public static boolean isBlank(String s) {
		return s == null || s.trim().length() == 0;
	}

	/** The file path behind a picked uri: a file uri's path or a content uri's _data column; null if unknown. */
	public static String getPath(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		// Schemes other than file and content have no known path.
		if (!"content".equals(uri.getScheme())) {
			return null;
		}
		Cursor c = null;
		try {
			c = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
			// An empty cursor gives null, as does a null cursor.
			return c != null && c.moveToFirst() ? c.getString(0) : null;
		} catch (RuntimeException e) {
			Log.w("StringChecks", "no path for " + uri, e);
			return null;
		} finally {
			// Closed on every path, including after a failed query.
			if (c != null) {
				c.close();
			}
		}
	}

	/** Makes the song with this media store id the phone's ringtone; false if that is not allowed. */
	public static boolean setRingtone(Context context, int musicId) {
		try {
			// The ringtone uri is the song's row in external audio media, with the id appended as
			// the last path segment; any RuntimeException from the call turns into false.
			RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE,
					ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, musicId));
			return true;
		} catch (RuntimeException e) {
			Log.w("StringChecks", "ringtone not set", e);
			return false;
		}
	}
}
