/*
 * Drives start-up in a fixed order: it first lets the app's own loads end, then registers the
 * media store provider, scans the folder into it and gives ShadowMediaPlayer each file's length,
 * and only then builds MainActivity and settles again. settle is the shared way to wait: it waits
 * for a task of its own run through DataLoader, then idles the main looper, in repeated rounds.
 * texts walks the window's view tree for visible text.
 */
package host;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.widget.DataLoader;

import host.media.MediaScanner;
import host.media.MediaStoreProvider;

import org.jaudiotagger.audio.AudioFileIO;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host side of a run under Robolectric: registers the media store stand-in, fills it from a folder of audio
 * files, tells the stand-in audio device (ShadowMediaPlayer) each file's real length, and starts the app.
 */
public final class AppHost {

	private AppHost() {
	}

	/** Registers the media store and feeds it the audio files of the folder (may be null: an empty library). */
	public static void installMedia(File folder) {
		settle(); // the app's own scan at start finds no media store here; let it end first
		Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
		if (folder == null) {
			return;
		}
		// MediaScanner.scan also descends into sub-folders, while the loop below registers lengths
		// only for the folder's own entries.
		MediaScanner.scan(RuntimeEnvironment.getApplication(), folder);
		File[] files = folder.listFiles();
		// listFiles gives null for a folder that is not a directory or cannot be read, and then
		// the loop does nothing.
		for (int i = 0; files != null && i < files.length; i++) {
			addAudio(files[i]);
		}
	}

	/** Gives the stand-in audio device the file's length, so that MediaPlayer can play it. */
	public static void addAudio(File file) {
		try {
			// The precise length is in seconds, so 183.52 s becomes 183520 ms, and the cast
			// truncates any fraction of a millisecond. A file jaudiotagger cannot read lands in
			// the catch and is skipped.
			int ms = (int) (AudioFileIO.read(file).getAudioHeader().getPreciseTrackLength() * 1000);
			// The key is the absolute path, the same string MediaScanner stores as DATA, so a
			// MediaPlayer given that path finds this length; the 0 is the preparation delay.
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(ms, 0));
		} catch (Exception e) {
			// not an audio file
		}
	}

	/** Starts MainActivity as the launcher does and waits until its data is shown. */
	public static ActivityController<MainActivity> start(File folder) {
		installMedia(folder);
		// setup() runs create, start, postCreate, resume and visible, so the window is attached
		// and laid out before settle.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		settle();
		return controller;
	}

	/** Lets background loads finish and runs what they posted to the main thread. */
	public static void settle() {
		// There are four rounds because an idle may start new background loads, which the next
		// round waits for; work chained deeper than four rounds is not waited for.
		for (int round = 0; round < 4; round++) {
			CountDownLatch done = new CountDownLatch(1);
			DataLoader.execute(done::countDown);
			try {
				// On a timeout await returns false, which is ignored, and the looper is idled
				// anyway.
				done.await(20, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				// An interrupt ends all the remaining rounds at once.
				return;
			}
			// This runs everything queued on the paused main looper, including what the background
			// loads posted.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Every shown text of the activity's window, in layout order. */
	public static List<String> texts(Activity activity) {
		List<String> texts = new ArrayList<>();
		collect(activity.getWindow().getDecorView(), texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		// A view that is invisible or gone hides its whole subtree, so none of its children are
		// visited.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Empty texts are skipped, and subclasses such as Button count as TextView too.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		// The walk is depth-first with children in index order, so texts come out in the order the
		// views sit in their parents.
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), texts);
			}
		}
	}
}
