/*
 * Drives the main screen's side menu, the album screen's more popup, the settings switch for desk
 * lyrics, the first-start guide and the exit dialog, with the library loaded from the test music
 * folder. Each test boots the app through AppHost.start, taps views by id and settles after every
 * tap. It then reads the result from the fragment manager, Robolectric's record of started and
 * stopped components, the latest dialog or popup, and the shared AppSettings and player objects.
 */
import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListPopupWindow;
import android.widget.PopupWindow;

import com.istore.samsung.music.player.pro.R;
import com.prisario.music.activity.ActivityEqualizer;
import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.SettingActivity;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.activity.fragment.AlbumFragment;
import com.prisario.music.activity.fragment.ColorThemeFragment;
import com.prisario.music.activity.fragment.GuideFragment;
import com.prisario.music.activity.fragment.ThemeFragment;
import com.prisario.music.model.database.LibraryDatabase;
import com.prisario.music.service.DeskLrcService;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.util.AppSettings;

import host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowListPopupWindow;

import java.io.File;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	/**
	 * Boots the app and, when the guide's button is present, taps it away so later taps reach the
	 * main screen; the guide test boots on its own because it needs the guide kept.
	 */
	private MainActivity start() {
		MainActivity activity = AppHost.start(new File("src/test/resources/music").getAbsoluteFile()).get();
		View guide = activity.findViewById(R.id.gide_button);
		if (guide != null) {
			guide.performClick();
			AppHost.settle();
		}
		return activity;
	}

	/**
	 * Every tap is followed by AppHost.settle, and the assertions after a click rely on that.
	 */
	private static void click(MainActivity activity, int id) {
		activity.findViewById(id).performClick();
		AppHost.settle();
	}

	/**
	 * Takes one recorded started-activity intent off Robolectric's list and gives its class name,
	 * or null when none is left; each call consumes an entry.
	 */
	private static String started(MainActivity activity) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		return intent == null ? null : intent.getComponent().getClassName();
	}

	@Test
	public void menuOpensClosesAndReachesEachScreen() {
		MainActivity activity = start();
		View layer = activity.findViewById(R.id.main_menu_layer);
		// The menu button toggles the layer: the first tap shows it, the second hides it.
		click(activity, R.id.main_menu);
		assertTrue(layer.isShown());
		click(activity, R.id.main_menu);
		assertFalse(layer.isShown());

		// Each pair is a menu entry's id and the fragment class that entry must put in the main
		// container; picking an entry also hides the layer, and back pops the fragment so the next
		// round starts from the home screen.
		Object[][] fragments = {{R.string.menu_skin, ThemeFragment.class}, {R.string.menu_theme_color, ColorThemeFragment.class}};
		for (Object[] entry : fragments) {
			click(activity, R.id.main_menu);
			click(activity, (Integer) entry[0]);
			assertFalse(layer.isShown());
			assertEquals(entry[1], activity.getSupportFragmentManager().findFragmentById(R.id.main_fragment_container).getClass());
			activity.onBackPressed();
			AppHost.settle();
		}
		click(activity, R.id.main_menu);
		click(activity, R.string.menu_equalizer);
		// Activity entries are checked through the started intent rather than the fragment
		// container.
		assertEquals(ActivityEqualizer.class.getName(), started(activity));
		click(activity, R.id.main_menu);
		click(activity, R.string.menu_setting);
		assertEquals(SettingActivity.class.getName(), started(activity));
		click(activity, R.id.main_menu);
		// Here exit only has to show its confirmation; what each answer does is tested in the exit
		// test.
		click(activity, R.string.menu_exit);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void albumMorePopupReachesItsEntries() {
		MainActivity activity = start();
		click(activity, R.id.main_album_banner);
		assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.main_fragment_container) instanceof AlbumFragment);
		// Equalizer and setting launch activities, exit shows a confirmation, view-as and sort-by
		// open further choices; each entry must close the popup it came from.
		int[] entries = {R.id.more_equalizer, R.id.more_setting, R.id.more_exit, R.id.more_view_as, R.id.more_sort_by};
		for (int entry : entries) {
			click(activity, R.id.album_more);
			PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			assertTrue(popup.isShowing());
			popup.getContentView().findViewById(entry).performClick();
			AppHost.settle();
			assertFalse(popup.isShowing());
		}
		// Started intents come back newest first here, so setting, tapped after equalizer, is read
		// before it.
		assertEquals(SettingActivity.class.getName(), started(activity));
		assertEquals(ActivityEqualizer.class.getName(), started(activity));
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		ListPopupWindow sort = ShadowListPopupWindow.getLatestListPopupWindow();
		assertTrue(sort.isShowing());
		// Item 1 of the sort list must be the song-count entry; picking it stores SORT_BY_COUNT as
		// the order read back for -5.
		assertEquals(activity.getString(R.string.sort_by_song_count), sort.getListView().getAdapter().getItem(1));
		sort.performItemClick(1);
		assertEquals(LibraryDatabase.SORT_BY_COUNT, AppSettings.getInstance().getSortOrder(-5));
	}

	@Test
	public void deskLyricSwitchChangesSettingAndTellsService() {
		start();
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// The switch starts off, and clearing the recorded services first makes the next started
		// service the one this tap sends: DeskLrcService with the preference action.
		assertFalse(AppSettings.getInstance().isDeskLrcEnabled());
		shadowOf(settings).clearStartedServices();
		settings.findViewById(R.id.setting_desk_lrc).performClick();
		assertTrue(AppSettings.getInstance().isDeskLrcEnabled());
		Intent sent = shadowOf(settings).getNextStartedService();
		assertEquals(DeskLrcService.class.getName(), sent.getComponent().getClassName());
		assertEquals("desk_lrc_action_preference", sent.getAction());
	}

	@Test
	public void guideShowsOnFirstStartOnlyAndKeepsTouches() {
		// Boots without the start helper so the guide is still shown; a touch down on the guide's
		// view must be consumed by it.
		MainActivity activity = AppHost.start(new File("src/test/resources/music").getAbsoluteFile()).get();
		GuideFragment guide = (GuideFragment) activity.getSupportFragmentManager().findFragmentById(R.id.main_guide_container);
		long now = SystemClock.uptimeMillis();
		assertTrue(guide.getView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0)));
		click(activity, R.id.gide_button);
		assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.main_guide_container));
		assertTrue(activity.findViewById(R.id.main_album_banner).isShown());
		// A second MainActivity built after the dismissal shows no guide, so dismissing is
		// remembered past the first activity.
		MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
		AppHost.settle();
		assertNull(again.getSupportFragmentManager().findFragmentById(R.id.main_guide_container));
	}

	@Test
	public void exitConfirmedStopsPlaybackAndDeclinedKeepsIt() {
		MainActivity activity = start();
		click(activity, R.id.main_local_play);
		assertTrue(MyApplication.instance.getPlayer().isPlaying());
		// Cancel is tried first because the positive answer finishes the activity; with cancel
		// playback goes on, nothing finishes and no service stop is recorded, while with the
		// positive button playback stops, the activity finishes and MusicPlayService is the
		// stopped service.
		for (int button : new int[] {AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE}) {
			click(activity, R.id.main_menu);
			click(activity, R.string.menu_exit);
			ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
			AppHost.settle();
			boolean stay = button == AlertDialog.BUTTON_NEGATIVE;
			assertEquals(stay, MyApplication.instance.getPlayer().isPlaying());
			assertEquals(!stay, activity.isFinishing());
			Intent stopped = shadowOf(activity).getNextStoppedService();
			assertEquals(stay ? null : MusicPlayService.class.getName(), stopped == null ? null : stopped.getComponent().getClassName());
		}
	}
}
