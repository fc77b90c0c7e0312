/*
 * Start-up order is set by AppHost.start, which fills the media store and waits for the app's
 * loads before anything is read here. After the guide's click, AppHost.settle is called again so
 * the click's effects reach the screen. The same decor view is drawn to the PNG and walked by
 * AppHost.texts, so the image and the printed list show one state.
 */
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.istore.samsung.music.player.pro.R;
import com.prisario.music.activity.MainActivity;

import host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (see README): starts the app under Robolectric with the audio files of -Dmusic.dir,
 * closes the first-start guide, writes a screenshot of the screen to target/screen.png and prints the texts on screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		String dir = System.getProperty("music.dir");
		// A missing or empty property, or one that starts with "$", gives null, and AppHost then
		// registers an empty media store; any other value becomes an absolute path.
		File folder = dir == null || dir.isEmpty() || dir.startsWith("$") ? null : new File(dir).getAbsoluteFile();
		MainActivity activity = AppHost.start(folder).get();
		// The first start shows the guide over the home screen: close it as a person would.
		View gotIt = activity.findViewById(R.id.gide_button);
		// findViewById gives null when the guide's button is not in the window, and then nothing
		// is clicked.
		if (gotIt != null) {
			gotIt.performClick();
			// This runs what the click posted to the main looper and any loads it started, so the
			// screenshot shows the screen after the guide has closed.
			AppHost.settle();
		}
		View root = activity.getWindow().getDecorView();
		// setup() has already laid out the decor view, so its size is the window's size; a zero
		// width or height would make createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// This relative path resolves against the working directory, so a missing target folder
		// makes FileOutputStream throw.
		File png = new File("target/screen.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			// PNG is lossless, so the quality value of 100 has no effect here.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: " + png.getAbsolutePath());
		System.out.println("Texts on screen:");
		for (String text : AppHost.texts(activity)) {
			System.out.println("  " + text);
		}
	}
}
