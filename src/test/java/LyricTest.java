/*
 * Robolectric tests of lyrics. LRC parsing and line lookup by time are checked first. The play
 * page then follows playback and swaps in a lyric file picked through search, with a background
 * search polled until it fills. Last, the desktop lyric service shows an overlay only while the
 * setting is on and no activity is started; start intents are handed to it by hand.
 */
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;

import com.istore.samsung.music.player.pro.R;
import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.MusicPlayActivity;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.lrc.LrcView;
import com.prisario.music.model.lrc.Lyric;
import com.prisario.music.service.DeskLrcService;
import com.prisario.music.util.AppSettings;

import host.AppHost;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LyricTest {
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	@Test
	public void parsesTimeTagsAndFindsLineByTime() {
		// Offset 500 is subtracted from each tag: [00:01.20] gives 700, [00:05.250] gives 4750 and
		// [01:00] gives 59500; a line with two tags yields two entries, and untagged or metadata
		// lines are dropped.
		Lyric lyric = Lyric.parse("[ti:Song]\n[offset:500]\n[00:03.5]c\r\n[00:01.20][00:05.250]a\n[01:00]z\nno tag\n[00:02]b [00:09]");
		assertEquals(5, lyric.size());
		long[] times = { 700, 1500, 3000, 4750, 59500 };
		// Lines are sorted by time, and a tag inside the text ("b [00:09]") stays part of that
		// text.
		String[] texts = { "a", "b [00:09]", "c", "a", "z" };
		for (int i = 0; i < times.length; i++) {
			assertEquals(times[i], lyric.getLine(i).time);
			assertEquals(texts[i], lyric.getLine(i).text);
		}
		// getLineIndex returns the last line at or before the time, or -1 before the first line
		// and for an empty lyric.
		assertEquals(-1, lyric.getLineIndex(699));
		assertEquals(0, lyric.getLineIndex(700));
		assertEquals(2, lyric.getLineIndex(4749));
		assertEquals(4, lyric.getLineIndex(600000));
		assertEquals(-1, Lyric.parse("").getLineIndex(0));
	}

	@Test
	public void playPageFollowsPlaybackAndLyricSearchChoosesFile() throws Exception {
		File song = new File(temp.getRoot(), "one.wav");
		Files.copy(new File("src/test/resources/music/one.wav").toPath(), song.toPath());
		write(new File(temp.getRoot(), "one.lrc"), "[00:00.00]first\n[00:01.00]second\n[00:02.00]third\n");
		// A BOM-prefixed file named "title - artist" in a lyrics folder, offered by the search.
		File other = write(new File(temp.newFolder("lyrics"), "Morning Song - Alice Band.lrc"), "\uFEFF[00:00]other one\n[00:01]other two\n");
		// Expanded mode, so the search button is visible on the play page.
		AppSettings.getInstance().setLyricExpanded(true);
		AppHost.start(temp.getRoot());
		MyApplication.instance.getPlayer().play(new MusicSet(-1, ""), null);
		MusicPlayActivity play = Robolectric.buildActivity(MusicPlayActivity.class).setup().get();
		AppHost.settle();
		// Each LrcView is tagged with its song's path.
		LrcView lrc = find(play.getWindow().getDecorView(), song.getAbsolutePath());
		// 1600 ms of playback falls between the 1000 and 2000 tags, so the second line is current.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
		assertEquals("second", lrc.getLyric().getLine(lrc.getCurrentLine()).text);

		((View) lrc.getParent()).findViewById(R.id.play_lrc_search).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = null;
		// The search fills its list later; this polls up to 100 × 50 ms, idling the main looper
		// each time.
		for (int i = 0; i < 100 && (list == null || list.getCount() == 0); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
			// The newest fragment holds the result list.
			list = list != null ? list : findList(play.getSupportFragmentManager().getFragments().get(play.getSupportFragmentManager().getFragments().size() - 1).getView());
		}
		assertEquals(1, list.getCount());
		assertTrue(((String) list.getItemAtPosition(0)).startsWith(other.getName()));
		list.performItemClick(list.getChildAt(0), 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		// The chosen file is applied at the same playback time, so its second line, at 1000, is
		// current.
		assertEquals("other two", lrc.getLyric().getLine(lrc.getCurrentLine()).text);
		lrc.performClick();
		AppHost.settle();
		// The view is searched for again after the collapse, since it may have been replaced.
		lrc = find(play.getWindow().getDecorView(), song.getAbsolutePath());
		assertFalse(AppSettings.getInstance().isLyricExpanded());
		// Collapsing hides the search button but keeps the chosen lyric.
		assertEquals(View.GONE, ((View) lrc.getParent()).findViewById(R.id.play_lrc_search).getVisibility());
		assertEquals("other two", lrc.getLyric().getLine(lrc.getCurrentLine()).text);
	}

	@Test
	public void deskLyricShownOnlyWhileEnabledAndNoActivityStarted() {
		AppHost.installMedia(null);
		// Overlay permission is granted, so only the setting and the activity state decide.
		ShadowSettings.setCanDrawOverlays(true);
		ServiceController<DeskLrcService> service = Robolectric.buildService(DeskLrcService.class).create();
		WindowManager wm = (WindowManager) service.get().getSystemService(android.content.Context.WINDOW_SERVICE);
		ActivityController<MainActivity> activity = Robolectric.buildActivity(MainActivity.class).setup();
		deliver(service);
		AppSettings.getInstance().setDeskLrcEnabled(true);
		DeskLrcService.sendPreferenceChanged(RuntimeEnvironment.getApplication());
		deliver(service);
		// Enabled, but no lyric is shown while an activity is started.
		assertEquals(0, views(wm).size());
		activity.pause().stop();
		deliver(service);
		// Stopping the activity shows exactly one LrcView.
		assertEquals(1, views(wm).size());
		assertTrue(views(wm).get(0) instanceof LrcView);
		activity.start();
		deliver(service);
		assertEquals(0, views(wm).size());
		activity.stop();
		deliver(service);
		AppSettings.getInstance().setDeskLrcEnabled(false);
		DeskLrcService.sendPreferenceChanged(RuntimeEnvironment.getApplication());
		deliver(service);
		assertEquals(0, views(wm).size());
		MyApplication.instance.getPlayer().clear(); // an empty queue closes the desktop lyric
		assertTrue(shadowOf(service.get()).isStoppedBySelf());
	}

	/** Hands the service the intents the app sent to it, as the system would. */
	private static void deliver(ServiceController<DeskLrcService> service) {
		Intent intent;
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			// Only intents aimed at DeskLrcService are delivered; the others are taken from the
			// queue and dropped.
			if (intent.getComponent().getClassName().equals(DeskLrcService.class.getName())) {
				service.withIntent(intent).startCommand(0, 0);
			}
		}
	}

	private static List<View> views(WindowManager wm) {
		List<View> views = new ArrayList<>(((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews());
		// Other window views are ignored, so the counts cover only lyric overlays.
		views.removeIf(v -> !(v instanceof LrcView));
		return views;
	}

	private static File write(File file, String text) throws Exception {
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return file;
	}

	private static LrcView find(View view, String path) {
		// Matches the LrcView whose tag equals the song path; depth-first, the first match wins.
		if (view instanceof LrcView && path.equals(view.getTag())) {
			return (LrcView) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			LrcView found = find(((ViewGroup) view).getChildAt(i), path);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static ListView findList(View view) {
		if (view instanceof ListView) {
			return (ListView) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			ListView found = findList(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
