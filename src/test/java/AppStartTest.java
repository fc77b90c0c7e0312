/*
 * Robolectric test that starts the app through AppHost on the bundled test music folder, then
 * checks that the home screen shows its local, album and folder banners and a song count of three.
 */
import com.istore.samsung.music.player.pro.R;
import com.prisario.music.activity.MainActivity;

import host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void startShowsHomeScreenBanners() {
		MainActivity activity = AppHost.start(new File("src/test/resources/music").getAbsoluteFile()).get();
		assertTrue(activity.findViewById(R.id.main_local_banner).isShown());
		assertTrue(activity.findViewById(R.id.main_album_banner).isShown());
		assertTrue(activity.findViewById(R.id.main_folder_banner).isShown());
		List<String> texts = AppHost.texts(activity);
		// The count is read as the text that comes right after the all-songs label in
		// AppHost.texts order.
		assertEquals("(3)", texts.get(texts.indexOf(activity.getString(R.string.all_songs)) + 1));
	}
}
