/*
 * Tests the playlist dialogs and the song and set menus by tapping rows in the fragments
 * MainActivity shows, then checking LibraryDatabase, the shared play queue, the media store and
 * toasts. Each test boots through start on the test music folder, or startCopy when it deletes
 * files. Helpers find a row by its title, tap the row's MENU view, pick a grid entry by id and
 * answer the dialog that follows. Fragments are looked up again at each step through shown, so a
 * test never holds one across steps.
 */
import android.app.AlertDialog;
import android.content.*;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import com.istore.samsung.music.player.pro.R;
import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.activity.fragment.*;
import com.prisario.music.dialog.*;
import com.prisario.music.entity.*;
import com.prisario.music.model.database.LibraryDatabase;
import com.prisario.music.util.SpecialItems;

import host.AppHost;

import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Playlist dialogs and the song and set menus, tapped through their rows. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistTest {
	/**
	 * View id tapped inside a row to open that row's menu; in the song picker its enabled state
	 * marks songs already in the list.
	 */
	private static final int MENU = com.istore.aids.R.color.primary_material_light;
	private static final File MUSIC = new File("src/test/resources/music").getAbsoluteFile();
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private MainActivity activity;
	private LibraryDatabase db;

	/**
	 * Boots on the given folder, taps the guide away and keeps the activity and database every
	 * helper uses, so it must run before any of them.
	 */
	private void start(File folder) {
		activity = AppHost.start(folder).get();
		activity.findViewById(R.id.gide_button).performClick();
		db = LibraryDatabase.getInstance();
		AppHost.settle();
	}

	/** Starts on copies, as these tests delete files. */
	private void startCopy() throws Exception {
		File dir = tmp.newFolder();
		for (File f : MUSIC.listFiles()) Files.copy(f.toPath(), new File(dir, f.getName()).toPath());
		start(dir);
	}

	/**
	 * Linear search of the all-songs set by exact title; null once the song is gone, which the
	 * delete tests assert.
	 */
	private Music song(String title) {
		for (Music m : db.getMusicList(all())) if (m.getTitle().equals(title)) return m;
		return null;
	}

	private MusicSet all() {
		return SpecialItems.createAllItem(activity);
	}

	/**
	 * Looks up a playlist by exact name in getPlaylists(true); null after a rename or delete.
	 */
	private MusicSet list(String name) {
		for (MusicSet s : db.getPlaylists(true)) if (s.getName().equals(name)) return s;
		return null;
	}

	/**
	 * Scans every fragment the manager holds and keeps the last one of the type, or null when none
	 * is there.
	 */
	private <T extends Fragment> T shown(Class<T> type) {
		T found = null;
		for (Fragment f : activity.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) found = type.cast(f);
		return found;
	}

	private void show(Fragment f) {
		activity.showFragment(f);
		AppHost.settle();
	}

	/**
	 * Depth-first search for a TextView with exactly this text; visibility is not checked.
	 * EditText extends TextView, so edit fields are also found by their current text, which the
	 * rename and info checks use.
	 */
	private static View find(View v, String text) {
		if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = find(((ViewGroup) v).getChildAt(i), text);
			if (found != null) return found;
		}
		return null;
	}

	/**
	 * Climbs from the matching text to the direct child of the RecyclerView, the row whose menu
	 * view or click the tests use.
	 */
	private View row(Class<? extends Fragment> type, String text) {
		View v = find(shown(type).getView(), text);
		while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
		return v;
	}

	private void click(View v) {
		v.performClick();
		AppHost.settle();
	}

	/**
	 * Builds each grid cell from the adapter and performs an item click on the one whose id equals
	 * the given id; when none matches, the test fails with that id.
	 */
	private void menu(Class<? extends DialogFragment> type, int textRes) {
		GridView grid = shown(type).getView().findViewById(R.id.music_menu_grid);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			View item = grid.getAdapter().getView(i, null, grid);
			if (item.getId() == textRes) {
				grid.performItemClick(item, i, i);
				AppHost.settle();
				return;
			}
		}
		fail("no menu entry " + textRes);
	}

	private void songMenu(String title, int textRes) {
		click(row(MusicListFragment.class, title).findViewById(MENU));
		menu(MusicMenuDialog.class, textRes);
	}

	/**
	 * The dialog fragment's dialog is an AlertDialog, so its positive button can be tapped by ok.
	 */
	private AlertDialog alert(Class<? extends DialogFragment> type) {
		return (AlertDialog) shown(type).getDialog();
	}

	private void ok(Class<? extends DialogFragment> type) {
		click(alert(type).getButton(DialogInterface.BUTTON_POSITIVE));
	}

	/**
	 * Clicks the entry at the given position of the add-to list: the tests use 0 to reach the
	 * new-list name dialog and 1 to add to favourites.
	 */
	private void pick(int which) {
		ListView items = alert(AddToPlaylistDialog.class).getListView();
		items.performItemClick(items.getAdapter().getView(which, null, items), which, which);
		AppHost.settle();
	}

	private void name(String name) {
		// Types into the shown PlaylistEditDialog's name field and taps its own OK view.
		View v = shown(PlaylistEditDialog.class).getView();
		((EditText) v.findViewById(R.id.new_playlist_edittext)).setText(name);
		click(v.findViewById(R.id.dialog_button_ok));
	}

	/**
	 * Queries the media store row for the song's id and returns one column, or null once the row
	 * is gone; try-with-resources closes the cursor.
	 */
	private String media(Music m, String column) {
		try (Cursor c = activity.getContentResolver().query(uri(m), null, null, null, null)) {
			return c.moveToFirst() ? c.getString(c.getColumnIndexOrThrow(column)) : null;
		}
	}

	private static java.util.List<Music> queue() {
		return MyApplication.instance.getPlayQueue().getMusicList();
	}

	/**
	 * Media store URI of the song's id, the same form the default ringtone is compared against.
	 */
	private static Uri uri(Music m) {
		return ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, m.getId());
	}

	@Test
	public void playlistDialogCreatesRefusesRenamesAndSavesQueue() {
		start(MUSIC);
		click(activity.findViewById(R.id.main_list_banner));
		View add = activity.findViewById(R.id.main_playlist_add);
		click(add);
		// A name of only spaces is refused with a toast.
		name("  ");
		assertEquals(activity.getString(com.istore.aids.R.dimen.notification_top_pad), ShadowToast.getTextOfLatestToast());
		name("Mix");
		assertNotNull(list("Mix"));
		assertTrue(AppHost.texts(activity).contains(" ( 1 )"));
		assertTrue(AppHost.texts(activity).contains("3 " + activity.getString(com.istore.aids.R.dimen.abc_text_size_medium_material)));
		// A second list named Mix is refused with name_exist, and the name dialog stays open.
		click(add);
		name("Mix");
		assertEquals(activity.getString(R.string.name_exist), ShadowToast.getTextOfLatestToast());
		assertNotNull(shown(PlaylistEditDialog.class));

		// Rename opens the same dialog with the current name already in its edit field; saving
		// replaces the name.
		click(row(PlaylistFragment.class, "Mix").findViewById(MENU));
		menu(SetMenuDialog.class, R.string.list_rename);
		assertTrue(find(shown(PlaylistEditDialog.class).getView(), "Mix") instanceof EditText);
		name("Trip");
		assertNull(list("Mix"));
		assertTrue(AppHost.texts(activity).contains("Trip"));

		MyApplication.instance.getPlayer().play(all(), null);
		// Made with null, null and 2, the dialog saves the playing queue, all three songs, under
		// the typed name.
		PlaylistEditDialog.newInstance(null, null, 2).show(activity.getSupportFragmentManager(), null);
		AppHost.settle();
		name("Queue");
		assertEquals(3, db.getMusicCount(list("Queue").getId()));
	}

	@Test
	public void songMenuEnqueuesAndAddsToPlaylists() {
		start(MUSIC);
		click(activity.findViewById(R.id.main_local_banner));
		Music night = song("Night Drive");
		songMenu("Night Drive", R.string.operation_enqueue);
		assertTrue(queue().contains(night));
		songMenu("Night Drive", R.string.add_to);
		pick(0);
		name("Drive");
		// The new list holds that song at its first place.
		assertEquals(night, db.getMusicList(list("Drive")).get(0));
		songMenu("Night Drive", R.string.add_to);
		pick(1);
		assertTrue(db.isFavourite(night.getId()));
	}

	@Test
	public void songMenuSetsRingtoneSharesAndEditsInfo() {
		start(MUSIC);
		click(activity.findViewById(R.id.main_local_banner));
		Music night = song("Night Drive");
		songMenu("Night Drive", R.string.dlg_ringtone);
		// The song's media URI becomes the default ringtone, and a success toast follows.
		assertEquals(uri(night), RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE));
		assertEquals(activity.getString(R.string.dlg_ringtone_success), ShadowToast.getTextOfLatestToast());

		songMenu("Night Drive", R.string.dlg_share_music);
		Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("audio/*", send.getType());
		assertEquals(Uri.fromFile(new File(night.getPath())), send.getParcelableExtra(Intent.EXTRA_STREAM));

		songMenu("Night Drive", com.istore.aids.R.dimen.abc_dialog_list_padding_top_no_title);
		// The album and artist fields are found by their current text; saving writes both to the
		// library and to the media store row.
		View fields = alert(MusicInfoDialog.class).getWindow().getDecorView();
		((EditText) find(fields, "Roads")).setText("Dawn");
		((EditText) find(fields, "Bob Trio")).setText("Bob Four");
		ok(MusicInfoDialog.class);
		assertEquals("Dawn", song("Night Drive").getAlbum());
		assertEquals("Bob Four", song("Night Drive").getArtist());
		assertEquals("Dawn", media(night, "album"));
		assertEquals("Bob Four", media(night, "artist"));
	}

	@Test
	public void removeFromListAndDeleteFileEverywhere() throws Exception {
		startCopy();
		Music night = song("Night Drive");
		MusicSet mix = db.createPlaylist("Mix");
		db.addMusic(night.getId(), mix.getId());
		db.addMusic(song("Morning Song").getId(), mix.getId());
		show(MusicListFragment.newInstance(mix));
		// From inside a playlist the entry used here removes only the list entry, leaving one song
		// in Mix.
		songMenu("Morning Song", com.istore.aids.R.dimen.abc_control_padding_material);
		assertEquals(1, db.getMusicCount(mix.getId()));

		MyApplication.instance.getPlayer().play(all(), null);
		show(MusicListFragment.newInstance(all()));
		// Deleting the file from the all-songs list removes the file, its media store row, its
		// library song, its playlist entries and its place in the playing queue.
		songMenu("Night Drive", R.string.dlg_delete_file);
		ok(ConfirmDialog.class);
		assertFalse(new File(night.getPath()).exists());
		assertNull(media(night, "title"));
		assertNull(song("Night Drive"));
		assertEquals(0, db.getMusicCount(mix.getId()));
		assertFalse(queue().contains(night));
	}

	@Test
	public void setMenuPlaysEnqueuesAndDeletes() throws Exception {
		startCopy();
		MusicSet mix = db.createPlaylist("Mix");
		db.addMusic(song("Evening Song").getId(), mix.getId());
		click(activity.findViewById(R.id.main_list_banner));
		click(row(PlaylistFragment.class, "Mix").findViewById(MENU));
		// Enqueue adds the list's song to the queue; play makes the list the current set and
		// starts playing; delete, once confirmed, removes the list but not its song.
		menu(SetMenuDialog.class, R.string.operation_enqueue);
		assertTrue(queue().contains(song("Evening Song")));
		click(row(PlaylistFragment.class, "Mix").findViewById(MENU));
		menu(SetMenuDialog.class, R.string.operation_play);
		assertEquals(mix.getId(), MyApplication.instance.getCurrentMusicSet().getId());
		assertTrue(MyApplication.instance.getPlayer().isPlaying());
		click(row(PlaylistFragment.class, "Mix").findViewById(MENU));
		menu(SetMenuDialog.class, R.string.list_delete);
		ok(ConfirmDialog.class);
		assertNull(list("Mix"));
		assertNotNull(song("Evening Song"));

		Music night = song("Night Drive");
		// The album named Roads is found among getMusicSetList(-5) and its menu shown directly;
		// the entry picked, once confirmed, deletes Night Drive's file and song while Morning Song
		// stays.
		for (MusicSet album : db.getMusicSetList(-5))
			if (album.getName().equals("Roads")) SetMenuDialog.newInstance(album).show(activity.getSupportFragmentManager(), null);
		AppHost.settle();
		menu(SetMenuDialog.class, com.istore.aids.R.dimen.notification_top_pad_large_text);
		ok(ConfirmDialog.class);
		assertFalse(new File(night.getPath()).exists());
		assertNull(song("Night Drive"));
		assertNotNull(song("Morning Song"));
	}

	@Test
	public void selectMusicAddsPickedSongsWithExistingDisabled() {
		start(MUSIC);
		MusicSet mix = db.createPlaylist("Mix");
		show(MusicListFragment.newInstance(mix));
		// The empty list's button opens the song picker; a song added to the list afterwards shows
		// disabled once reloadData runs.
		click(shown(MusicListFragment.class).getView().findViewById(R.id.empty_button));
		db.addMusic(song("Morning Song").getId(), mix.getId());
		shown(SelectMusicFragment.class).reloadData();
		AppHost.settle();
		assertFalse(row(SelectMusicFragment.class, "Morning Song").findViewById(MENU).isEnabled());
		// Tapping Night Drive selects it, while tapping the disabled Morning Song leaves the count
		// at 1; add then brings the list to 2 songs.
		click(row(SelectMusicFragment.class, "Night Drive"));
		click(row(SelectMusicFragment.class, "Morning Song"));
		assertTrue(AppHost.texts(activity).contains(activity.getString(R.string.select_count, 1)));
		click(find(shown(SelectMusicFragment.class).getView(), activity.getString(R.string.select_add)));
		assertEquals(2, db.getMusicCount(mix.getId()));
		assertTrue(db.getMusicList(mix).contains(song("Night Drive")));
	}
}
