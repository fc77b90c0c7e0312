/*
 * Robolectric tests of the music library, driven from the home screen of an app started on the
 * bundled test folder. Navigation is done by clicking rows found through their visible text, with
 * AppHost.settle run after every click before the screen is read. Playlist reordering calls the
 * list's ItemTouchHelper callback through reflection. Other tests cover home counts, album,
 * artist, genre and folder pages, search, the view-as and sort popups, and LibraryDatabase queries
 * run straight after a scan.
 */
import android.content.ContentValues;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.istore.samsung.music.player.pro.R;
import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.database.LibraryDatabase;
import com.prisario.music.util.AppSettings;

import host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
	/**
	 * Same folder for every test: three songs on two albums by two artists, in one folder.
	 */
	private static final File MUSIC = new File("src/test/resources/music").getAbsoluteFile();
	private MainActivity activity;

	private void start() {
		activity = AppHost.start(MUSIC).get();
		// Each UI test starts the app and then clicks gide_button before doing anything else.
		click(activity.findViewById(R.id.gide_button));
	}

	private static void click(View v) {
		v.performClick();
		// Every click is followed by AppHost.settle before the next step reads the screen.
		AppHost.settle();
	}

	private View row(String text) {
		View v = find(activity.getWindow().getDecorView(), text);
		// Climbs to the direct child of a RecyclerView, which is the row the list handles clicks
		// on; a text that is not shown yields null and a NullPointerException here.
		while (!(v.getParent() instanceof RecyclerView)) {
			v = (View) v.getParent();
		}
		return v;
	}

	private static View find(View v, String text) {
		// Only shown TextViews match, so labels on hidden pages are skipped; depth-first, and the
		// first match wins.
		if (v.isShown() && v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View hit = find(((ViewGroup) v).getChildAt(i), text);
			if (hit != null) {
				return hit;
			}
		}
		return null;
	}

	private List<String> texts() {
		return AppHost.texts(activity);
	}

	/** Drags the row at adapter position from onto position to, as ItemTouchHelper does. */
	private void drag(int from, int to) throws Exception {
		RecyclerView list = activity.findViewById(R.id.recyclerview);
		Field field = ItemTouchHelper.class.getDeclaredField("mCallback");
		field.setAccessible(true);
		// The ItemTouchHelper is taken to be the last item decoration; its private mCallback is
		// read and onMove is called directly, and it must accept the move.
		ItemTouchHelper.Callback callback = (ItemTouchHelper.Callback) field.get(list.getItemDecorationAt(list.getItemDecorationCount() - 1));
		assertTrue(callback.onMove(list, list.findViewHolderForAdapterPosition(from), list.findViewHolderForAdapterPosition(to)));
		AppHost.settle();
	}

	@Test
	public void homeShowsCountsAndPlaysAll() {
		start();
		List<String> onScreen = texts();
		int[] names = {R.string.all_songs, R.string.albums, R.string.artists, R.string.genre, R.string.folders};
		// Counts are given in the same order as the labels: 3 songs, 2 albums, 2 artists, 2 genres
		// and 1 folder.
		String[] counts = {"(3)", "(2)", "(2)", "(2)", "(1)"};
		for (int i = 0; i < 5; i++) {
			assertEquals(counts[i], onScreen.get(onScreen.indexOf(activity.getString(names[i])) + 1));
		}
		click(activity.findViewById(R.id.main_local_play));
		assertTrue(MyApplication.instance.getPlayer().isPlaying());
		// Play-all queues all three songs.
		assertEquals(3, MyApplication.instance.getPlayQueue().size());
	}

	@Test
	public void albumOpensItsSongsAndTapPlays() {
		start();
		click(activity.findViewById(R.id.main_album_banner));
		assertTrue(texts().containsAll(List.of("First Light", "Roads")));
		click(row("First Light"));
		assertTrue(texts().containsAll(List.of("Evening Song", "Morning Song")));
		// Night Drive is on the other album, so it must not be listed.
		assertFalse(texts().contains("Night Drive"));
		click(row("Morning Song"));
		assertTrue(MyApplication.instance.getPlayer().isPlaying());
		assertEquals("Morning Song", MyApplication.instance.getPlayQueue().getCurrentMusic().getTitle());
		// Tapping a song queues its album's two songs, starting at the one tapped.
		assertEquals(2, MyApplication.instance.getPlayQueue().size());
	}

	@Test
	public void artistOpensTabsGenreAndFolderOpenSongs() {
		start();
		click(activity.findViewById(R.id.main_artist_banner));
		click(row("Bob Trio"));
		assertTrue(texts().containsAll(List.of(activity.getString(R.string.music), "Night Drive", "Roads")));
		assertFalse(texts().contains("Morning Song"));
		// Two back presses: one leaves the artist's page, and the other leaves the artist list for
		// home.
		activity.onBackPressed();
		activity.onBackPressed();
		AppHost.settle();
		click(activity.findViewById(R.id.main_genre_banner));
		click(row("Jazz"));
		assertTrue(texts().contains("Night Drive"));
		assertFalse(texts().contains("Evening Song"));
		activity.onBackPressed();
		activity.onBackPressed();
		AppHost.settle();
		click(activity.findViewById(R.id.main_folder_banner));
		click(row("music"));
		assertTrue(texts().containsAll(List.of("Evening Song", "Morning Song", "Night Drive")));
	}

	@Test
	public void searchNarrowsByTitleAndArtist() {
		start();
		click(activity.findViewById(R.id.main_search));
		EditText edit = activity.findViewById(R.id.main_search_edittext);
		// Case and surrounding spaces are ignored, so " NIGHT " finds Night Drive.
		edit.setText(" NIGHT ");
		AppHost.settle();
		assertTrue(texts().contains("Night Drive"));
		assertFalse(texts().contains("Morning Song"));
		// Matching also covers the artist: "alice" finds both Alice Band songs but not Night
		// Drive.
		edit.setText("alice");
		AppHost.settle();
		assertTrue(texts().containsAll(List.of("Morning Song", "Evening Song")));
		assertFalse(texts().contains("Night Drive"));
	}

	private void choose(int moreEntry, int position) {
		click(activity.findViewById(R.id.album_more));
		click(shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView().findViewById(moreEntry));
		View content = shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
		// The popup's content is either the ListView itself or a group whose first child is the
		// list.
		ListView list = content instanceof ListView ? (ListView) content : (ListView) ((ViewGroup) content).getChildAt(0);
		list.performItemClick(null, position, position);
		AppHost.settle();
	}

	@Test
	public void viewAsAndSortPopupsChangeTheList() {
		start();
		// One extra song by Aaron, so names and song counts sort artists differently.
		ContentValues values = new ContentValues();
		values.put("_data", "/x/aaron.mp3");
		values.put("title", "Zulu");
		values.put("artist", "Aaron");
		values.put("album", "Zed");
		activity.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
		activity.refreshMusicList();
		AppHost.settle();
		click(activity.findViewById(R.id.main_album_banner));
		choose(R.id.more_view_as, 1);
		// View mode is stored per set id, and -5 is the set id used for albums.
		assertEquals(1, AppSettings.getInstance().getViewMode(-5));
		assertTrue(((RecyclerView) activity.findViewById(R.id.recyclerview)).getLayoutManager() instanceof GridLayoutManager);
		activity.onBackPressed();
		AppHost.settle();
		click(activity.findViewById(R.id.main_artist_banner));
		List<String> onScreen = texts();
		// By name, Aaron comes before Alice Band.
		assertTrue(onScreen.indexOf("Aaron") < onScreen.indexOf("Alice Band"));
		choose(R.id.more_sort_by, 1);
		assertEquals(LibraryDatabase.SORT_BY_COUNT, AppSettings.getInstance().getSortOrder(-4));
		onScreen = texts();
		// By song count, Alice Band (two songs) leads Aaron (one).
		assertTrue(onScreen.indexOf("Alice Band") < onScreen.indexOf("Aaron"));
		// Grid mode was set for albums only, so the artist list stays linear.
		assertFalse(((RecyclerView) activity.findViewById(R.id.recyclerview)).getLayoutManager() instanceof GridLayoutManager);
	}

	@Test
	@Config(qualifiers = "h1200dp")
	public void playlistsReorderAndEmptyPlaylist() throws Exception {
		start();
		LibraryDatabase db = LibraryDatabase.getInstance();
		MusicSet p1 = db.createPlaylist("P1");
		db.createPlaylist("P2");
		db.addAllMusics(-1, p1.getId());
		activity.refreshMusicList();
		AppHost.settle();
		drag(2, 3); // header, Favourites, P1, P2
		// Moving P1 below P2 makes P2 the first user playlist.
		assertEquals("P2", db.getPlaylists(false).get(0).getName());
		click(row("P1"));
		ArrayList<Music> before = db.getMusicList(p1);
		drag(0, 1);
		ArrayList<Music> after = db.getMusicList(p1);
		// Swapping rows 0 and 1 swaps the first two songs in the stored order.
		assertEquals(before.get(0), after.get(1));
		assertEquals(before.get(1), after.get(0));
		activity.onBackPressed();
		AppHost.settle();
		click(row("P2"));
		// A playlist with no songs shows the empty layout and its button.
		assertTrue(activity.findViewById(R.id.layout_list_empty).isShown());
		assertTrue(activity.findViewById(R.id.empty_button).isShown());
	}

	@Test
	public void scanAndSetQueries() {
		// Installs the media without starting any UI, then scans directly.
		AppHost.installMedia(MUSIC);
		LibraryDatabase db = LibraryDatabase.getInstance();
		db.scan(MyApplication.instance);
		// Set ids: -1 all songs (3), -4 artists (2), -5 albums (2), -6 folders (1), -8 genres (2).
		assertEquals(3, db.getCount(-1));
		assertEquals(2, db.getCount(-4));
		assertEquals(2, db.getCount(-5));
		assertEquals(1, db.getCount(-6));
		assertEquals(2, db.getCount(-8));
		ArrayList<Music> all = db.getMusicList(new MusicSet(-1, ""));
		// All songs come back sorted by title.
		assertEquals("Evening Song Morning Song Night Drive", all.get(0).getTitle() + " " + all.get(1).getTitle() + " " + all.get(2).getTitle());
		assertEquals(2, db.getMusicList(new MusicSet(-4, "Alice Band")).size());
		assertEquals(1, db.getMusicList(new MusicSet(-5, "Roads")).size());
		assertEquals(1, db.getMusicList(new MusicSet(-8, "Jazz")).size());
		assertEquals(3, db.getMusicList(db.getMusicSetList(-6).get(0)).size());
		assertEquals("First Light", db.getAlbumsByArtist("Alice Band").get(0).getName());
		assertEquals(0, db.getMusicCount(-2));
		// Set -2 lists songs by the given long, largest first: 200 before 100; the later call with
		// -1 then removes an entry, leaving one.
		db.addMusic(all.get(2).getId(), 200L, 1);
		db.addMusic(all.get(0).getId(), 100L, 1);
		assertEquals(List.of(all.get(2), all.get(0)), db.getMusicList(new MusicSet(-2, "")));
		db.addMusic(all.get(2).getId(), 0L, -1);
		assertEquals(1, db.getMusicCount(-2));
		// Adding the same song a second time returns false.
		assertTrue(db.addMusic(all.get(1).getId(), 1));
		assertFalse(db.addMusic(all.get(1).getId(), 1));
		assertTrue(db.isFavourite(all.get(1).getId()));
		MusicSet list = db.createPlaylist("Mine");
		assertTrue(db.addMusics(all, list));
		// A saved order decides the playlist's first song.
		db.saveMusicOrder(list.getId(), List.of(all.get(2), all.get(1), all.get(0)));
		assertEquals(all.get(2), db.getMusicList(list).get(0));
		// After the MediaStore row is deleted, a rescan drops the song from all songs, from the
		// playlist and from the genre count.
		MyApplication.instance.getContentResolver().delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "title = ?", new String[]{"Night Drive"});
		db.scan(MyApplication.instance);
		assertEquals(2, db.getCount(-1));
		assertEquals(2, db.getMusicCount(list.getId()));
		assertEquals(1, db.getCount(-8));
	}
}
