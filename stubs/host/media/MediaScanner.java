// Stand-in for Android's media scanner: reads a folder's audio files with jaudiotagger into the media store stand-in.
package host.media;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.provider.MediaStore;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;

import java.io.File;
import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Walks a folder and its sub-folders; each file jaudiotagger can read becomes (or updates) a row of
 * MediaStore.Audio.Media through the ContentResolver. Missing tags fall back as on Android: title =
 * file name, artist "&lt;unknown&gt;", album = folder name.
 */
public final class MediaScanner {

	/** Held so the level set on it is not lost with a collected logger. */
	private static final Logger TAGGER_LOG = Logger.getLogger("org.jaudiotagger");

	static {
		TAGGER_LOG.setLevel(Level.SEVERE);
	}

	private MediaScanner() {
	}

	/** Returns the number of audio files put into the media store. */
	public static int scan(Context context, File folder) {
		File[] files = folder.listFiles();
		if (files == null) {
			return 0;
		}
		Arrays.sort(files);
		int count = 0;
		for (File file : files) {
			if (file.isDirectory()) {
				count += scan(context, file);
			} else if (scanFile(context.getContentResolver(), file)) {
				count++;
			}
		}
		return count;
	}

	private static boolean scanFile(ContentResolver resolver, File file) {
		AudioFile audio;
		try {
			audio = AudioFileIO.read(file);
		} catch (Exception e) {
			return false;
		}
		Tag tag = audio.getTag();
		String name = file.getName();
		int dot = name.lastIndexOf('.');
		String path = file.getAbsolutePath();
		// Unlike Android's media scanner, which also records MIME_TYPE and DATE_MODIFIED for each
		// audio file, this stub writes only the columns below.
		ContentValues values = new ContentValues();
		values.put(MediaStore.Audio.Media.DATA, path);
		values.put(MediaStore.Audio.Media.DISPLAY_NAME, name);
		values.put(MediaStore.Audio.Media.TITLE, tagValue(tag, FieldKey.TITLE, dot > 0 ? name.substring(0, dot) : name));
		values.put(MediaStore.Audio.Media.ARTIST, tagValue(tag, FieldKey.ARTIST, "<unknown>"));
		values.put(MediaStore.Audio.Media.ALBUM, tagValue(tag, FieldKey.ALBUM, file.getParentFile().getName()));
		values.put("genre", tagValue(tag, FieldKey.GENRE, null));
		values.put(MediaStore.Audio.Media.DURATION, (int) Math.round(audio.getAudioHeader().getPreciseTrackLength() * 1000));
		values.put(MediaStore.Audio.Media.SIZE, file.length());
		if (resolver.update(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values, MediaStore.Audio.Media.DATA + " = ?",
				new String[]{path}) > 0) {
			return true;
		}
		values.put(MediaStore.Audio.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
		return resolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values) != null;
	}

	private static String tagValue(Tag tag, FieldKey key, String fallback) {
		if (tag == null) {
			return fallback;
		}
		try {
			String value = tag.getFirst(key);
			return value == null || value.trim().isEmpty() ? fallback : value.trim();
		} catch (RuntimeException e) {
			return fallback;
		}
	}
}
