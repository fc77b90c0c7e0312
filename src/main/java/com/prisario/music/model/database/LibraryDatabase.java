/*
 * Keeps the app's music library in one SQLite file behind a single shared helper. scan copies
 * songs from the media store into the music table, and the other methods read and edit that table
 * together with playlists, playlist entries, play history, set pictures, presets and the saved
 * queue. setClause turns a MusicSet into SQL and is shared by getMusicList, getMusicCount and
 * getCount; folder sets are filtered again in Java. Changes that touch several rows run inside one
 * transaction, and song edits and deletions are also sent to the media store, where a failure is
 * only logged.
 */
package com.prisario.music.model.database;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.EqualizerPreset;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.util.AppSettings;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * The app's library: the songs copied from the media store, playlists, play history, set pictures,
 * equalizer presets and the saved play queue, in one SQLite file.
 */
public final class LibraryDatabase extends SQLiteOpenHelper {

	/** Sort orders of the artist (-4) and album (-5) lists, as AppSettings.getSortOrder(type) keeps them. */
	public static final int SORT_BY_NAME = 0;
	public static final int SORT_BY_COUNT = 1;
	/** Albums only. */
	public static final int SORT_BY_ARTIST = 2;

	/** Recently played (-2) and recently added (-3) hold at most this many songs. */
	private static final int RECENT_LIMIT = 100;

	private static final String TAG = "LibraryDatabase";
	/**
	 * The column order here is the index order getMusicList reads, from 0 for the id to 7 for
	 * date_added; setClause supplies the rest of the statement.
	 */
	private static final String COLUMNS = "SELECT m._id, m.title, m.artist, m.album, m.genre, m.path, m.duration, m.date_added ";
	/**
	 * scan reads the first seven columns by position, so their order here matters; genre alone is
	 * found by name, and when no genre column is present every song gets a null genre.
	 */
	private static final String[] MEDIA_COLUMNS = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA,
			MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM,
			MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.DATE_ADDED, "genre"};
	/**
	 * Each row is a name followed by five band levels in band order. onCreate stores them with
	 * effect set, so getEffects lists them and the deletes limited to effect = 0 never remove
	 * them.
	 */
	private static final Object[][] EFFECTS = {
			{"Normal", 0, 0, 0, 0, 0},
			{"Classical", 500, 300, -200, 400, 400},
			{"Dance", 600, 0, 200, 400, 100},
			{"Folk", 300, 0, 0, 200, -100},
			{"Heavy Metal", 400, 100, 900, 300, 0},
			{"Hip Hop", 500, 300, 0, 100, 300},
			{"Jazz", 400, 200, -200, 200, 500},
			{"Pop", -100, 200, 500, 100, -200},
			{"Rock", 500, 300, -100, 300, 500}};

	/**
	 * The shared helper, replaced by a new one when MyApplication.instance changes.
	 */
	private static LibraryDatabase instance;

	private final Context context;

	private LibraryDatabase(Context context) {
		super(context, "library.db", null, 1);
		this.context = context;
	}

	/** The library of the running app (a new app, as in each test, gets its own). */
	public static synchronized LibraryDatabase getInstance() {
		MyApplication app = MyApplication.instance;
		// The previous helper is closed before it is replaced, so its database does not stay open.
		if (instance == null || instance.context != app) {
			if (instance != null) {
				instance.close();
			}
			instance = new LibraryDatabase(app);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// play_time and play_count are written only by the history addMusic; scan updates the
		// other columns, so play history survives a rescan.
		db.execSQL("CREATE TABLE music (_id INTEGER PRIMARY KEY, title TEXT, artist TEXT, album TEXT, genre TEXT, "
				+ "path TEXT, duration INTEGER, date_added INTEGER, play_time INTEGER DEFAULT 0, play_count INTEGER DEFAULT 0)");
		// AUTOINCREMENT keeps the ids of deleted playlists from being handed out again.
		db.execSQL("CREATE TABLE playlist (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, sort INTEGER DEFAULT 0)");
		// The pair key allows a song only once in each playlist.
		db.execSQL("CREATE TABLE playlist_music (playlist_id INTEGER, music_id INTEGER, sort INTEGER DEFAULT 0, "
				+ "PRIMARY KEY (playlist_id, music_id))");
		// Rows keyed by a set id; deletePlaylist removes the rows of a playlist.
		db.execSQL("CREATE TABLE album_picture (s_id INTEGER, s_name TEXT, path TEXT)");
		db.execSQL("CREATE TABLE preset (name TEXT PRIMARY KEY, band0 INTEGER, band1 INTEGER, band2 INTEGER, band3 INTEGER, "
				+ "band4 INTEGER, bass INTEGER DEFAULT 0, virtualizer INTEGER DEFAULT 0, reverb INTEGER DEFAULT 0, effect INTEGER DEFAULT 0)");
		// The saved queue; deleteRows takes a deleted song out of it.
		db.execSQL("CREATE TABLE queue (position INTEGER, music_id INTEGER)");
		ContentValues values = new ContentValues();
		// The favourites playlist gets id 1 with sort 0, so AUTOINCREMENT starts user playlists at
		// 2, and getPlaylists relies on that to leave favourites out.
		values.put("_id", 1);
		values.put("name", context.getString(com.istore.aids.R.dimen.abc_text_size_display_4_material));
		values.put("sort", 0);
		db.insert("playlist", null, values);
		for (Object[] effect : EFFECTS) {
			EqualizerPreset preset = new EqualizerPreset((String) effect[0], (Integer) effect[1], (Integer) effect[2],
					(Integer) effect[3], (Integer) effect[4], (Integer) effect[5]);
			preset.effect = true;
			db.insert("preset", null, presetValues(preset));
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * getWritableDatabase opens the file, and on first use creates it through onCreate.
	 */
	public SQLiteDatabase getDatabase() {
		return getWritableDatabase();
	}

	/**
	 * Accepts null, so callers can close in a finally block without checking.
	 */
	public void close(Cursor cursor) {
		if (cursor != null) {
			cursor.close();
		}
	}

	/** Copies the media store's songs into the music table; songs gone from it leave the library. */
	public void scan(Context context) {
		Cursor media;
		try {
			// If the media store query throws, the failure is logged and the library stays as it
			// was.
			media = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MEDIA_COLUMNS, null, null, null);
		} catch (RuntimeException e) {
			Log.w(TAG, "media store query failed", e);
			return;
		}
		// A null cursor also leaves the library untouched.
		if (media == null) {
			return;
		}
		SQLiteDatabase db = getDatabase();
		// Ids seen in this scan; every library song not among them is removed afterwards.
		Set<Integer> found = new HashSet<Integer>();
		int genreColumn = media.getColumnIndex("genre");
		// One transaction covers all updates, inserts and removals, so a failure partway through
		// applies none of them.
		db.beginTransaction();
		try {
			ContentValues values = new ContentValues();
			while (media.moveToNext()) {
				int id = media.getInt(0);
				String path = media.getString(1);
				String title = media.getString(2);
				found.add(id);
				values.clear();
				values.put("path", path);
				// Title fallback: a null title with the path "/music/a.mp3" becomes "a.mp3", and
				// with no path either it becomes "".
				values.put("title", title != null ? title : path == null ? "" : new File(path).getName());
				values.put("artist", media.getString(3));
				values.put("album", media.getString(4));
				values.put("duration", media.getInt(5));
				values.put("date_added", media.getLong(6));
				values.put("genre", genreColumn < 0 ? null : media.getString(genreColumn));
				// Updating first and inserting only when no row had this id lets an existing row
				// keep its play_time and play_count.
				if (db.update("music", values, "_id = ?", new String[]{String.valueOf(id)}) == 0) {
					// _id is added only on the insert path; values is cleared at the start of each
					// loop.
					values.put("_id", id);
					db.insert("music", null, values);
				}
			}
			// Ids to drop are gathered first and deleted only after this cursor over the same
			// table is closed.
			Cursor old = db.rawQuery("SELECT _id FROM music", null);
			List<Integer> gone = new ArrayList<Integer>();
			while (old.moveToNext()) {
				if (!found.contains(old.getInt(0))) {
					gone.add(old.getInt(0));
				}
			}
			old.close();
			for (int id : gone) {
				deleteRows(db, id);
			}
			db.setTransactionSuccessful();
		} finally {
			// Unless setTransactionSuccessful was reached, endTransaction rolls everything back;
			// the media cursor is closed either way.
			db.endTransaction();
			media.close();
		}
	}

	/** -1 songs; -4, -5, -6, -8 the number of artists, albums, folders, genres; else the songs of that set. */
	public int getCount(int type) {
		switch (type) {
			case -1:
				return queryInt("SELECT COUNT(*) FROM music", null);
			case -4:
			case -5:
			case -8:
				String column = setColumn(type);
				// Example: albums "A", "A", "B" and "" count 2 for -5; the "<> ''" test also skips
				// NULL values, since a comparison with NULL is never true.
				return queryInt("SELECT COUNT(DISTINCT " + column + ") FROM music WHERE " + column + " <> ''", null);
			case -6:
				// Folders come from paths rather than a column, so the whole folder list is built
				// and its size taken.
				return getMusicSetList(-6).size();
			default:
				return getMusicCount(type);
		}
	}

	/** Number of songs in the set with this id (-1, -2, -3, 1 and user playlists). */
	public int getMusicCount(int setId) {
		MusicSet set = new MusicSet(setId, "");
		// Folder sets need the Java filter in getMusicList, so their songs are listed and then
		// counted.
		if (setId == -6) {
			return getMusicList(set).size();
		}
		List<String> args = new ArrayList<String>();
		String clause = setClause(set, args);
		// Counting over the subquery keeps its LIMIT, so recently played and recently added never
		// count more than 100.
		return queryInt("SELECT COUNT(*) FROM (SELECT m._id " + clause + ")", args.toArray(new String[0]));
	}

	/** Playlists in their saved order with song counts; the favourites list (1) only if asked for. */
	public List<MusicSet> getPlaylists(boolean withFavourite) {
		List<MusicSet> sets = new ArrayList<MusicSet>();
		// The bound value, 1 or 2, is compared with p._id and so keeps or drops favourites; the
		// counts join music, so entries whose song has left the library are not counted.
		Cursor c = getDatabase().rawQuery("SELECT p._id, p.name, (SELECT COUNT(*) FROM playlist_music pm JOIN music m "
				+ "ON m._id = pm.music_id WHERE pm.playlist_id = p._id) FROM playlist p WHERE p._id >= ? ORDER BY p.sort, p._id",
				new String[]{withFavourite ? "1" : "2"});
		try {
			while (c.moveToNext()) {
				sets.add(new MusicSet(c.getInt(0), c.getString(1), c.getInt(2), null));
			}
		} finally {
			c.close();
		}
		return sets;
	}

	/** Songs of any set in the set's order. */
	public ArrayList<Music> getMusicList(MusicSet set) {
		ArrayList<Music> musics = new ArrayList<Music>();
		// A null set gives an empty list.
		if (set == null) {
			return musics;
		}
		List<String> args = new ArrayList<String>();
		Cursor c = getDatabase().rawQuery(COLUMNS + setClause(set, args), args.toArray(new String[0]));
		try {
			while (c.moveToNext()) {
				Music music = new Music();
				music.setId(c.getInt(0));
				music.setTitle(c.getString(1));
				music.setArtist(c.getString(2));
				music.setAlbum(c.getString(3));
				music.setGenre(c.getString(4));
				music.setPath(c.getString(5));
				music.setDuration(c.getInt(6));
				music.setDateAdded(c.getLong(7));
				// LIKE matches a folder's sub-folders too (and ignores case): keep the folder's own songs.
				if (set.getId() != -6 || String.valueOf(set.getName()).equals(folderOf(music.getPath()))) {
					// Example for the folder "/m/a": "/m/a/x.mp3" is kept, while "/m/a/b/y.mp3"
					// (parent "/m/a/b") and "/M/A/z.mp3" pass LIKE but are dropped here.
					musics.add(music);
				}
			}
		} finally {
			c.close();
		}
		return musics;
	}

	/** Artist (-4), album (-5), folder (-6) or genre (-8) sets with their song counts. */
	public List<MusicSet> getMusicSetList(int type) {
		List<MusicSet> sets = new ArrayList<MusicSet>();
		if (type == -6) {
			// Case-insensitive order with a case-sensitive tie-break, so "/m/A" and "/m/a" sort
			// next to each other but stay separate keys, as the exact-parent filter in
			// getMusicList needs.
			Map<String, Integer> folders = new TreeMap<String, Integer>(
					String.CASE_INSENSITIVE_ORDER.thenComparing(Comparator.<String>naturalOrder()));
			Cursor c = getDatabase().rawQuery("SELECT path FROM music WHERE path IS NOT NULL", null);
			try {
				while (c.moveToNext()) {
					// Paths without a parent folder are left out.
					String folder = folderOf(c.getString(0));
					if (folder != null) {
						Integer count = folders.get(folder);
						folders.put(folder, count == null ? 1 : count + 1);
					}
				}
			} finally {
				c.close();
			}
			for (Map.Entry<String, Integer> entry : folders.entrySet()) {
				sets.add(new MusicSet(-6, entry.getKey(), entry.getValue(), null));
			}
			return sets;
		}
		String column = setColumn(type);
		// Any type other than -4, -5 or -8 gives an empty list.
		if (column == null) {
			return sets;
		}
		String order = column + " COLLATE NOCASE";
		// Genres always sort by name, and SORT_BY_ARTIST changes only the album list; with
		// SORT_BY_COUNT on artists the order becomes "COUNT(*) DESC, artist COLLATE NOCASE".
		if (type != -8) {
			int sort = AppSettings.getInstance().getSortOrder(type);
			if (sort == SORT_BY_COUNT) {
				order = "COUNT(*) DESC, " + order;
			} else if (sort == SORT_BY_ARTIST && type == -5) {
				order = "MAX(artist) COLLATE NOCASE, " + order;
			}
		}
		// For albums, MAX(artist) becomes the set's description, so an album whose songs name two
		// artists shows the one that sorts last.
		Cursor c = getDatabase().rawQuery("SELECT " + column + ", COUNT(*), MAX(artist) FROM music WHERE " + column
				+ " <> '' GROUP BY " + column + " ORDER BY " + order, null);
		try {
			while (c.moveToNext()) {
				sets.add(new MusicSet(type, c.getString(0), c.getInt(1), type == -5 ? c.getString(2) : null));
			}
		} finally {
			c.close();
		}
		return sets;
	}

	/** Albums (-5 sets) holding songs of this artist; counts are of the whole album, as the album list shows it. */
	public List<MusicSet> getAlbumsByArtist(String artist) {
		List<MusicSet> sets = new ArrayList<MusicSet>();
		// The subquery counts every song of the album whatever its artist; a null artist is
		// searched as "", which matches songs with an empty artist.
		Cursor c = getDatabase().rawQuery("SELECT a.album, (SELECT COUNT(*) FROM music m WHERE m.album = a.album) "
				+ "FROM music a WHERE a.artist = ? AND a.album <> '' GROUP BY a.album ORDER BY a.album COLLATE NOCASE",
				new String[]{artist == null ? "" : artist});
		try {
			while (c.moveToNext()) {
				sets.add(new MusicSet(-5, c.getString(0), c.getInt(1), artist));
			}
		} finally {
			c.close();
		}
		return sets;
	}

	public boolean isFavourite(int musicId) {
		return isInPlaylist(musicId, 1);
	}

	public boolean isPlaylistExist(String name) {
		// An exact name match; = compares case-sensitively here, so "Rock" and "rock" are
		// different names.
		return queryInt("SELECT COUNT(*) FROM playlist WHERE name = ?", new String[]{name}) > 0;
	}

	/** A new empty playlist placed after the others. */
	public MusicSet createPlaylist(String name) {
		ContentValues values = new ContentValues();
		values.put("name", name);
		// The new playlist sorts after all others: with sorts 0, 1 and 3 present it gets 4, and in
		// an empty table it gets 1.
		values.put("sort", queryInt("SELECT IFNULL(MAX(sort), 0) + 1 FROM playlist", null));
		long id = getDatabase().insert("playlist", null, values);
		return new MusicSet((int) id, name, 0, null);
	}

	public void deletePlaylist(int id) {
		SQLiteDatabase db = getDatabase();
		String[] args = {String.valueOf(id)};
		db.beginTransaction();
		try {
			db.delete("playlist", "_id = ?", args);
			db.delete("playlist_music", "playlist_id = ?", args);
			db.delete("album_picture", "s_id = ?", args);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/** Adds the song at the end of the playlist; false if it is there already. */
	public boolean addMusic(int musicId, int playlistId) {
		// Checked first so that a duplicate returns false; the pair key would also reject it, and
		// insert would then return -1.
		if (isInPlaylist(musicId, playlistId)) {
			return false;
		}
		String[] args = {String.valueOf(playlistId)};
		ContentValues values = new ContentValues();
		values.put("playlist_id", playlistId);
		values.put("music_id", musicId);
		// Appended after the playlist's highest sort; an empty playlist starts at 1.
		values.put("sort", queryInt("SELECT IFNULL(MAX(sort), 0) + 1 FROM playlist_music WHERE playlist_id = ?", args));
		return getDatabase().insert("playlist_music", null, values) != -1;
	}

	public void removeMusic(int musicId, int playlistId) {
		getDatabase().delete("playlist_music", "playlist_id = ? AND music_id = ?",
				new String[]{String.valueOf(playlistId), String.valueOf(musicId)});
	}

	/**
	 * Play history: the song's last play time becomes playTime (0 takes it out of recently played)
	 * and playCount is added to its play count (which stays at 0 or more).
	 */
	public void addMusic(int musicId, long playTime, int playCount) {
		// Example: a play count of 1 with playCount -3 stores 0, not -2.
		getDatabase().execSQL("UPDATE music SET play_time = ?, play_count = MAX(0, play_count + ?) WHERE _id = ?",
				new Object[]{playTime, playCount, musicId});
	}

	/** Copies the songs of a set into a playlist: for the player's set, the play queue as it stands now. */
	public void addAllMusics(int fromSetId, int toPlaylistId) {
		MyApplication app = MyApplication.instance;
		// When the set is the one the player is playing, the queue is copied in its current order
		// instead of reading the set again; without an app the set is read.
		ArrayList<Music> musics = app != null && app.getPlayer().getPlaylistId() == fromSetId
				? app.getPlayQueue().getMusicList() : getMusicList(new MusicSet(fromSetId, ""));
		addMusics(musics, new MusicSet(toPlaylistId, ""));
	}

	/** Adds the songs not yet in the playlist; true if any was added. */
	public boolean addMusics(ArrayList<Music> musics, MusicSet playlist) {
		boolean added = false;
		SQLiteDatabase db = getDatabase();
		// Each addMusic runs inside this transaction, so the inserts commit together; |= reports
		// whether at least one song was new.
		db.beginTransaction();
		try {
			for (Music music : musics) {
				added |= addMusic(music.getId(), playlist.getId());
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		return added;
	}

	public boolean addMusicsToPlaylist(MusicSet from, MusicSet to) {
		return addMusics(getMusicList(from), to);
	}

	/** Stores the shown order of the playlists. */
	public void savePlaylistOrder(List<MusicSet> playlists) {
		SQLiteDatabase db = getDatabase();
		db.beginTransaction();
		try {
			for (int i = 0; i < playlists.size(); i++) {
				// Positions are 1-based in list order, so ids [7, 3] get sorts 1 and 2; playlists
				// not in the list keep their old sort.
				db.execSQL("UPDATE playlist SET sort = ? WHERE _id = ?", new Object[]{i + 1, playlists.get(i).getId()});
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/** Stores the shown order of a playlist's songs. */
	public void saveMusicOrder(int playlistId, List<Music> musics) {
		SQLiteDatabase db = getDatabase();
		db.beginTransaction();
		try {
			for (int i = 0; i < musics.size(); i++) {
				// The same 1-based numbering for the songs of one playlist, which setClause then
				// orders by.
				db.execSQL("UPDATE playlist_music SET sort = ? WHERE playlist_id = ? AND music_id = ?",
						new Object[]{i + 1, playlistId, musics.get(i).getId()});
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/** Removes the song from the library, its playlists, the saved queue and the media store. */
	public void deleteMusic(Music music) {
		SQLiteDatabase db = getDatabase();
		db.beginTransaction();
		try {
			// Library rows go first, in their own transaction; the media store delete comes after,
			// and if it fails only a warning is logged while the library rows stay deleted.
			deleteRows(db, music.getId());
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		try {
			context.getContentResolver().delete(mediaUri(music.getId()), null, null);
		} catch (RuntimeException e) {
			Log.w(TAG, "media store delete failed", e);
		}
	}

	/** Saves edited tags in the library and the media store, so the next scan keeps them. */
	public void updateMusic(Music music) {
		ContentValues values = new ContentValues();
		values.put("title", music.getTitle());
		values.put("artist", music.getArtist());
		values.put("album", music.getAlbum());
		values.put("genre", music.getGenre());
		// Only the four tag columns are written; path, duration and play history stay as they
		// were.
		getDatabase().update("music", values, "_id = ?", new String[]{String.valueOf(music.getId())});
		try {
			// If the media store update fails only a warning is logged, so a later scan copies the
			// media store's old tags back into the library.
			context.getContentResolver().update(mediaUri(music.getId()), values, null, null);
		} catch (RuntimeException e) {
			Log.w(TAG, "media store update failed", e);
		}
	}

	/** The user's own equalizer presets. */
	public ArrayList<EqualizerPreset> getPresets() {
		return queryPresets(false);
	}

	/** The built-in equalizer effects. */
	public ArrayList<EqualizerPreset> getEffects() {
		return queryPresets(true);
	}

	public boolean containsPreset(String name) {
		return queryInt("SELECT COUNT(*) FROM preset WHERE name = ?", new String[]{name}) > 0;
	}

	/** Saves the preset under its name; a renamed one replaces the row it was listed under. */
	public void savePreset(EqualizerPreset preset) {
		SQLiteDatabase db = getDatabase();
		db.beginTransaction();
		try {
			// Rename example: savedName "Mine" with name "Mine2" deletes the user row "Mine" and
			// then writes "Mine2"; a built-in effect row is never deleted here.
			if (preset.savedName != null && !preset.savedName.equals(preset.name)) {
				db.delete("preset", "name = ? AND effect = 0", new String[]{preset.savedName});
			}
			// name is the primary key, so an existing row with the same name is replaced rather
			// than duplicated.
			db.insertWithOnConflict("preset", null, presetValues(preset), SQLiteDatabase.CONFLICT_REPLACE);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		// Updated after the commit, so a later save of the same object targets the new row.
		preset.savedName = preset.name;
	}

	public void deletePreset(String name) {
		// Built-in effects (effect = 1) are never deleted.
		getDatabase().delete("preset", "name = ? AND effect = 0", new String[]{name});
	}

	private ArrayList<EqualizerPreset> queryPresets(boolean effect) {
		ArrayList<EqualizerPreset> presets = new ArrayList<EqualizerPreset>();
		// Rows are ordered by rowid; effect is bound as "1" or "0" to pick the built-in effects or
		// the user's presets.
		Cursor c = getDatabase().rawQuery("SELECT name, band0, band1, band2, band3, band4, bass, virtualizer, reverb "
				+ "FROM preset WHERE effect = ? ORDER BY rowid", new String[]{effect ? "1" : "0"});
		try {
			while (c.moveToNext()) {
				EqualizerPreset preset = new EqualizerPreset(c.getString(0), c.getInt(1), c.getInt(2), c.getInt(3),
						c.getInt(4), c.getInt(5));
				preset.bass = c.getInt(6);
				preset.virtualizer = c.getInt(7);
				preset.reverb = c.getInt(8);
				preset.effect = effect;
				// savedName starts as the stored name, which savePreset compares with name to
				// detect a rename.
				preset.savedName = preset.name;
				presets.add(preset);
			}
		} finally {
			c.close();
		}
		return presets;
	}

	private static ContentValues presetValues(EqualizerPreset preset) {
		ContentValues values = new ContentValues();
		values.put("name", preset.name);
		for (int band = 0; band < 5; band++) {
			values.put("band" + band, preset.getBand(band));
		}
		values.put("bass", preset.bass);
		values.put("virtualizer", preset.virtualizer);
		values.put("reverb", preset.reverb);
		values.put("effect", preset.effect ? 1 : 0);
		return values;
	}

	/** FROM, WHERE and ORDER BY of a set's songs (music aliased m); adds the values to args. */
	private static String setClause(MusicSet set, List<String> args) {
		// A null name is used as "".
		String name = set.getName() == null ? "" : set.getName();
		switch (set.getId()) {
			case -1:
				return "FROM music m ORDER BY m.title COLLATE NOCASE";
			case -2:
				// Only songs with a play time above 0 count as played, newest first, capped at
				// RECENT_LIMIT.
				return "FROM music m WHERE m.play_time > 0 ORDER BY m.play_time DESC LIMIT " + RECENT_LIMIT;
			case -3:
				// Songs added at the same time keep a fixed order through the _id tie-break.
				return "FROM music m ORDER BY m.date_added DESC, m._id DESC LIMIT " + RECENT_LIMIT;
			case -4:
				args.add(name);
				return "FROM music m WHERE m.artist = ? ORDER BY m.album COLLATE NOCASE, m.title COLLATE NOCASE";
			case -5:
				args.add(name);
				return "FROM music m WHERE m.album = ? ORDER BY m.title COLLATE NOCASE";
			case -6:
				// Example: the folder "/m/a" binds "/m/a/%", which also matches deeper folders and
				// ignores ASCII case; getMusicList then keeps only the exact parent.
				args.add(name + "/%");
				return "FROM music m WHERE m.path LIKE ? ORDER BY m.title COLLATE NOCASE";
			case -8:
				args.add(name);
				return "FROM music m WHERE m.genre = ? ORDER BY m.title COLLATE NOCASE";
			default:
				// Every other id, favourites (1) included, is treated as a playlist, ordered by
				// its stored sort and then by rowid when sorts are equal.
				args.add(String.valueOf(set.getId()));
				return "FROM music m JOIN playlist_music pm ON pm.music_id = m._id WHERE pm.playlist_id = ? "
						+ "ORDER BY pm.sort, pm.rowid";
		}
	}

	private static String setColumn(int type) {
		return type == -4 ? "artist" : type == -5 ? "album" : type == -8 ? "genre" : null;
	}

	private static String folderOf(String path) {
		// File.getParent gives null for a path without a separator, such as "a.mp3".
		return path == null ? null : new File(path).getParent();
	}

	private static Uri mediaUri(int id) {
		// The media store uri of one song, used by both deleteMusic and updateMusic.
		return ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id);
	}

	private boolean isInPlaylist(int musicId, int playlistId) {
		return queryInt("SELECT COUNT(*) FROM playlist_music WHERE playlist_id = ? AND music_id = ?",
				new String[]{String.valueOf(playlistId), String.valueOf(musicId)}) > 0;
	}

	private static void deleteRows(SQLiteDatabase db, int musicId) {
		// The song leaves the music table, every playlist and the saved queue; its play history
		// was stored in its music row and goes with it.
		String[] args = {String.valueOf(musicId)};
		db.delete("music", "_id = ?", args);
		db.delete("playlist_music", "music_id = ?", args);
		db.delete("queue", "music_id = ?", args);
	}

	private int queryInt(String sql, String[] args) {
		Cursor c = getDatabase().rawQuery(sql, args);
		try {
			// No row gives 0, and the cursor is always closed.
			return c.moveToFirst() ? c.getInt(0) : 0;
		} finally {
			c.close();
		}
	}
}
