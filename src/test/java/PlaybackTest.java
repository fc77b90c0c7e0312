/*
 * Tests playback: tapping a song in the local list, the play screen's controls, the now-playing
 * queue sheet with its reorder, save and clear, and the PlayQueue rules for each play mode. The
 * screen tests boot the app on the test music folder and either tap through MainActivity or build
 * MusicPlayActivity over a queue that playAll has already started. They then compare the shared
 * PlayerManager and PlayQueue from MyApplication with what the views show. The last test drives a
 * bare PlayQueue of five songs and traces next, previous and remove through the modes.
 */
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.istore.samsung.music.player.pro.R;
import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.MusicPlayActivity;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.activity.fragment.MusicListFragment;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.database.LibraryDatabase;
import com.prisario.music.model.player.PlayMode;
import com.prisario.music.model.player.PlayQueue;
import com.prisario.music.model.player.PlayerManager;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.view.recycle.ItemMoveListener;

import host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {
	/**
	 * Folder of test music every screen test boots the library from.
	 */
	private static final File MUSIC = new File("src/test/resources/music").getAbsoluteFile();

	/**
	 * Depth-first search for the first shown TextView whose text equals the given string; hidden
	 * views never match, and null comes back when nothing does.
	 */
	private static View find(View view, String text) {
		if (view.isShown() && view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/**
	 * Boots the app, asks the play service to play the set with id -1, settles and returns the
	 * shared player; the queue then stands at index 0, which the next-button check relies on.
	 */
	private static PlayerManager playAll() {
		AppHost.start(MUSIC);
		MyApplication app = MyApplication.instance;
		MusicPlayService.play(app, new MusicSet(-1, "all"), null);
		AppHost.settle();
		return app.getPlayer();
	}

	@Test
	public void tapSongPlaysItAndBarShowsIt() {
		ActivityController<MainActivity> main = AppHost.start(MUSIC);
		MainActivity activity = main.get();
		activity.findViewById(R.id.gide_button).performClick();
		activity.findViewById(R.id.main_local_banner).performClick();
		AppHost.settle();
		// The title text sits inside a row layout; climbing parents until the RecyclerView is the
		// parent gives the row itself, whose click is what plays the song.
		View row = find(activity.getWindow().getDecorView(), "Night Drive");
		while (!(row.getParent() instanceof RecyclerView)) {
			row = (View) row.getParent();
		}
		row.performClick();
		AppHost.settle();
		PlayerManager player = MyApplication.instance.getPlayer();
		assertTrue(player.isPlaying());
		assertEquals("Night Drive", player.getPlayQueue().getCurrentMusic().getTitle());
		assertEquals("Night Drive", ((TextView) activity.findViewById(R.id.bottom_title)).getText().toString());
		assertEquals(-1, player.getPlaylistId());
		// a list whose view is not made yet takes a track change too
		MusicListFragment.newInstance(new MusicSet(-2, "")).onMusicChanged(player.getPlayQueue().getCurrentMusic());
		// Running the main looper one second ahead must move the play position by at least 1000
		// ms, and the song played is then first in the list of set -2.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(player.getPosition() >= 1000);
		assertEquals("Night Drive", LibraryDatabase.getInstance().getMusicList(new MusicSet(-2, "")).get(0).getTitle());
		// The track changes while the activity is stopped; after restart the bottom bar must show
		// the new title, so the bar picks up a change it missed while stopped.
		main.pause().stop();
		player.next();
		main.restart().start().resume();
		assertEquals("Evening Song", ((TextView) activity.findViewById(R.id.bottom_title)).getText().toString());
	}

	@Test
	public void playScreenControlsActOnPlayer() {
		PlayerManager player = playAll();
		PlayQueue queue = player.getPlayQueue();
		MusicPlayActivity activity = Robolectric.buildActivity(MusicPlayActivity.class).setup().get();
		// From index 0, next gives 1, then two previous steps go 1 to 0 to 2, wrapping to the last
		// of the three songs.
		activity.findViewById(R.id.music_play_control_next).performClick();
		assertEquals(1, queue.getCurrentIndex());
		activity.findViewById(R.id.music_play_control_previous).performClick();
		activity.findViewById(R.id.music_play_control_previous).performClick();
		assertEquals(2, queue.getCurrentIndex());
		assertTrue(player.isPlaying());
		// One tap on the mode button moves the queue to ORDER and toasts that mode's name.
		activity.findViewById(R.id.music_play_control_model).performClick();
		assertEquals(PlayMode.ORDER, queue.getPlayMode());
		assertEquals(activity.getString(R.string.mode_order), ShadowToast.getTextOfLatestToast());
		// Favourite toggles both the database flag of the current song and the button's selected
		// state, and a second tap clears both.
		View favourite = activity.findViewById(R.id.music_play_control_favourite);
		favourite.performClick();
		int id = queue.getCurrentMusic().getId();
		assertTrue(LibraryDatabase.getInstance().isFavourite(id) && favourite.isSelected());
		favourite.performClick();
		assertFalse(LibraryDatabase.getInstance().isFavourite(id) || favourite.isSelected());
		View bar = activity.findViewById(R.id.music_play_progress);
		// Down and up at the middle of the progress bar seek there: after the looper runs, the
		// bar's progress must be above 0 and match the player position within 50 ms.
		float x = bar.getWidth() / 2f, y = bar.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
		int target = ((com.prisario.music.view.SeekBar) bar).getProgress();
		assertTrue(target > 0);
		assertEquals(target, player.getPosition(), 50);
		activity.findViewById(R.id.music_play_control_play_pause).performClick();
		assertFalse(player.isPlaying());
	}

	@Test
	public void queueScreenReordersSavesClearsAndQueueSurvivesRestart() {
		PlayerManager player = playAll();
		PlayQueue queue = player.getPlayQueue();
		List<Music> before = queue.getMusicList();
		MusicPlayActivity activity = Robolectric.buildActivity(MusicPlayActivity.class).setup().get();
		// The queue sheet's RecyclerView is reached from the root of the now-playing title's
		// hierarchy.
		activity.showMoreMenu();
		shadowOf(Looper.getMainLooper()).idle();
		RecyclerView list = (RecyclerView) activity.findViewById(R.id.music_play_now_playing).getRootView().findViewById(R.id.recyclerview);
		((ItemMoveListener) list.getAdapter()).onItemMove(0, 1);
		// Moving item 0 to 1 swaps the first two songs, and the playing song, which was at index
		// 0, follows to index 1, so the title ends in (2/3).
		assertEquals(before.get(0), queue.getMusicList().get(1));
		assertEquals(before.get(1), queue.getMusicList().get(0));
		assertEquals(1, queue.getCurrentIndex());
		assertTrue(((TextView) activity.findViewById(R.id.music_play_now_playing)).getText().toString().endsWith("(2/3)"));
		// After SINGLE and changeMode the stored mode is RANDOM; a fresh PlayerManager restoring
		// from storage must get the reordered list, index 1, that mode and playlist id -1, so all
		// of it is saved by this point.
		queue.setPlayMode(PlayMode.SINGLE);
		player.changeMode();
		PlayerManager restarted = new PlayerManager(MyApplication.instance);
		restarted.restore();
		assertEquals(queue.getMusicList(), restarted.getPlayQueue().getMusicList());
		assertEquals(1, restarted.getPlayQueue().getCurrentIndex());
		assertEquals(PlayMode.RANDOM, restarted.getPlayQueue().getPlayMode());
		assertEquals(-1, restarted.getPlaylistId());

		// Saving asks for a name in a dialog; the new list comes first among the playlists and
		// holds the queue's current order.
		activity.findViewById(R.id.music_play_save).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.new_playlist_edittext)).setText("Road Trip");
		dialog.findViewById(R.id.dialog_button_ok).performClick();
		MusicSet saved = LibraryDatabase.getInstance().getPlaylists(false).get(0);
		assertEquals("Road Trip", saved.getName());
		// the queue as reordered above, not the playing set's order
		assertEquals(MyApplication.instance.getPlayQueue().getMusicList(), LibraryDatabase.getInstance().getMusicList(saved));

		// Clearing needs the positive button of its alert; then the queue is empty, playback is
		// stopped and the title ends in (0/0).
		activity.findViewById(R.id.music_play_clear).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, queue.size());
		assertFalse(player.isPlaying());
		assertTrue(((TextView) activity.findViewById(R.id.music_play_now_playing)).getText().toString().endsWith("(0/0)"));
	}

	@Test
	public void queueRules() {
		List<Music> songs = new ArrayList<>();
		for (int i = 1; i <= 5; i++) {
			Music music = new Music();
			music.setId(i);
			songs.add(music);
		}
		PlayQueue queue = new PlayQueue();
		// Five songs starting at index 4; in the mode a new queue starts in, next(true) from the
		// last song wraps to 0.
		queue.setMusics(songs, 4);
		assertTrue(queue.next(true));
		assertEquals(0, queue.getCurrentIndex());
		queue.setCurrentIndex(4);
		// In ORDER, next(true) from the last song returns false, so play ends there; SINGLE still
		// wraps to 0 on next(true), and next(false) moves on by one to 1.
		queue.setPlayMode(PlayMode.ORDER);
		assertFalse(queue.next(true));
		queue.setPlayMode(PlayMode.SINGLE);
		assertTrue(queue.next(true));
		assertEquals(0, queue.getCurrentIndex());
		queue.next(false);
		assertEquals(1, queue.getCurrentIndex());

		// RANDOM builds a shuffle of all five indexes starting at the current index 1; next walks
		// it and wraps, as i % 5 traces: i = 5 lands on order[0] again, and previous from there
		// gives order[4].
		queue.setPlayMode(PlayMode.RANDOM);
		List<Integer> order = queue.getShuffleOrder();
		assertEquals(5, new HashSet<>(order).size());
		assertEquals(Integer.valueOf(1), order.get(0));
		for (int i = 1; i <= 5; i++) {
			queue.next(false);
			assertEquals(order.get(i % 5).intValue(), queue.getCurrentIndex());
		}
		queue.previous();
		assertEquals(order.get(4).intValue(), queue.getCurrentIndex());
		// Removing the current song makes the next song in the shuffle, order[2], current.
		queue.setCurrentIndex(order.get(1));
		assertTrue(queue.remove(songs.get(order.get(1))));
		assertEquals(songs.get(order.get(2)), queue.getCurrentMusic());

		// In LOOP on songs 1 to 5 from index 2: removing song 1, before the current, returns false
		// and keeps song 3; removing song 3, the current, returns true and moves to song 4; with
		// song 5 current, removing it wraps to song 2. An emptied queue still returns a Music,
		// with id 0.
		queue.setPlayMode(PlayMode.LOOP);
		queue.setMusics(songs, 2);
		assertFalse(queue.remove(songs.get(0)));
		assertEquals(songs.get(2), queue.getCurrentMusic());
		assertTrue(queue.remove(songs.get(2)));
		assertEquals(songs.get(3), queue.getCurrentMusic());
		queue.setCurrentIndex(2);
		assertTrue(queue.remove(songs.get(4)));
		assertEquals(songs.get(1), queue.getCurrentMusic());
		queue.remove(songs.get(1));
		queue.remove(songs.get(3));
		assertEquals(0, queue.size());
		assertEquals(0, queue.getCurrentMusic().getId());
	}
}
