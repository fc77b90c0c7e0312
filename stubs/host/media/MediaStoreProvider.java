// Stand-in for Android's media store provider (authority "media"): audio rows in its own in-memory SQLite.
package host.media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

/**
 * Answers query, insert, update and delete on content://media/external/audio/media and
 * content://media/external/audio/media/#, with the columns of MediaStore.Audio.Media that the app
 * reads (genre included). Register it with Robolectric.setupContentProvider(MediaStoreProvider.class, "media").
 */
public class MediaStoreProvider extends ContentProvider {

	private static final int AUDIO = 1;
	private static final int AUDIO_ID = 2;
	private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

	static {
		MATCHER.addURI("media", "external/audio/media", AUDIO);
		MATCHER.addURI("media", "external/audio/media/#", AUDIO_ID);
	}

	/** The previous stand-in's database, closed when a new one is set up (as each test does). */
	private static SQLiteOpenHelper last;

	private SQLiteOpenHelper helper;

	@Override
	public boolean onCreate() {
		if (last != null) {
			last.close();
		}
		// With no file name this database lives only in memory, so its rows are lost when the
		// provider is set up again, unlike the real media store, which keeps its rows on disk.
		last = helper = new SQLiteOpenHelper(getContext(), null, null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT UNIQUE, _display_name TEXT, "
						+ "title TEXT, artist TEXT, album TEXT, genre TEXT, duration INTEGER, _size INTEGER, "
						+ "mime_type TEXT, date_added INTEGER, is_music INTEGER DEFAULT 1)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		Cursor c = helper.getReadableDatabase().query("audio", projection, where(uri, selection),
				args(uri, selectionArgs), null, null, sortOrder);
		c.setNotificationUri(getContext().getContentResolver(), uri);
		return c;
	}

	@Override
	public String getType(Uri uri) {
		return MATCHER.match(uri) == AUDIO_ID ? "vnd.android.cursor.item/audio" : "vnd.android.cursor.dir/audio";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		if (MATCHER.match(uri) != AUDIO) {
			throw new IllegalArgumentException("Cannot insert into " + uri);
		}
		// Rows hold just the values given; the real media store also reads metadata such as title
		// and duration from the file at _data, which nothing here does.
		long id = helper.getWritableDatabase().insert("audio", null, values);
		if (id < 0) {
			return null;
		}
		Uri row = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id);
		getContext().getContentResolver().notifyChange(row, null);
		return row;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int count = helper.getWritableDatabase().update("audio", values, where(uri, selection), args(uri, selectionArgs));
		if (count > 0) {
			getContext().getContentResolver().notifyChange(uri, null);
		}
		return count;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int count = helper.getWritableDatabase().delete("audio", where(uri, selection), args(uri, selectionArgs));
		if (count > 0) {
			getContext().getContentResolver().notifyChange(uri, null);
		}
		return count;
	}

	/** The caller's selection, narrowed to the row for an item uri. */
	private static String where(Uri uri, String selection) {
		switch (MATCHER.match(uri)) {
			case AUDIO:
				return selection;
			case AUDIO_ID:
				return TextUtils.isEmpty(selection) ? "_id = ?" : "_id = ? AND (" + selection + ")";
			default:
				throw new IllegalArgumentException("Unknown uri " + uri);
		}
	}

	private static String[] args(Uri uri, String[] selectionArgs) {
		if (MATCHER.match(uri) != AUDIO_ID) {
			return selectionArgs;
		}
		int n = selectionArgs == null ? 0 : selectionArgs.length;
		String[] args = new String[n + 1];
		args[0] = uri.getLastPathSegment();
		if (n > 0) {
			System.arraycopy(selectionArgs, 0, args, 1, n);
		}
		return args;
	}
}
