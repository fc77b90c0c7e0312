/*
 * Tests skin and colour choices: preset and custom theme colours, picture skins from built-ins or
 * the gallery, image tint, deleting skins, and how SkinManager builds a theme from stored
 * settings. setUp boots MainActivity past the guide before each test. Tests open the colour or
 * skin screen from the main menu, tap cells of its list or grid, then compare what SkinManager
 * stored, the live theme in MyApplication.instance.skin and the colours views show. The last test
 * works on the application context alone.
 */
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.istore.samsung.music.player.pro.R;
import com.prisario.music.activity.ActivityEqualizer;
import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.model.skin.HueSeekBar;
import com.prisario.music.model.skin.SVSeekBar;
import com.prisario.music.model.skin.SkinItem;
import com.prisario.music.model.skin.SkinManager;
import com.prisario.music.model.skin.SkinTheme;

import host.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SkinTest {
	private MainActivity activity;

	@Before
	public void setUp() {
		activity = AppHost.start(new File("src/test/resources/music").getAbsoluteFile()).get();
		click(activity.findViewById(R.id.gide_button));
	}

	private static void click(View view) {
		view.performClick();
		AppHost.settle();
	}

	/**
	 * Opens the main menu, then taps the entry whose view has the given id.
	 */
	private void openMenu(int entry) {
		click(activity.findViewById(R.id.main_menu));
		click(activity.findViewById(entry));
	}

	/**
	 * Reads the solid colour behind the header view; the cast needs a ColorDrawable background.
	 */
	private int headerColor() {
		return ((ColorDrawable) activity.findViewById(com.istore.aids.R.color.background_material_light).getBackground()).getColor();
	}

	/**
	 * The screen's grid is the first child of the fragment container; returns its child at that
	 * position, or null when there are fewer, which the delete test checks.
	 */
	private View cell(int position) {
		GridView grid = (GridView) ((ViewGroup) activity.findViewById(R.id.main_fragment_container)).getChildAt(0);
		return grid.getChildAt(position);
	}

	/**
	 * Writes a 20 by 30 RGB picture as a PNG temp file, removed on exit, so picture skins have a
	 * readable image.
	 */
	private File png() throws Exception {
		File file = File.createTempFile("skin", ".png");
		file.deleteOnExit();
		ImageIO.write(new BufferedImage(20, 30, BufferedImage.TYPE_INT_RGB), "png", file);
		return file;
	}

	@Test
	public void presetColourRecoloursHomeScreen() {
		openMenu(R.string.menu_theme_color);
		assertFalse(activity.findViewById(R.id.main_bottom_container).isShown()); // only the preview's bar
		RecyclerView colours = (RecyclerView) activity.findViewById(R.id.recyler_view);
		// Tapping the second colour sets the stored theme colour, the live tint and the header
		// preview alike, and the header keeps it after going back.
		click(colours.getChildAt(1));
		assertEquals(-13010, SkinManager.getThemeColor(activity));
		assertEquals(-13010, MyApplication.instance.skin.tintColor);
		assertEquals(-13010, headerColor()); // the live preview
		activity.onBackPressed();
		AppHost.settle();
		assertEquals(-13010, headerColor());
	}

	@Test
	public void skinChangeRecoloursShownFolderRows() {
		click(activity.findViewById(R.id.main_folder_banner));
		RecyclerView folders = (RecyclerView) activity.findViewById(R.id.recyclerview);
		int name = com.istore.aids.R.color.primary_text_default_material_dark;
		assertEquals(0xff333333, ((TextView) folders.getChildAt(0).findViewById(name)).getCurrentTextColor());
		// Setting theme type 1 and notifying the skin change turns the folder names white without
		// reopening the screen.
		SkinManager.setThemeType(activity, 1);
		MyApplication.instance.notifySkinChanged();
		AppHost.settle();
		assertEquals(Color.WHITE, ((TextView) folders.getChildAt(0).findViewById(name)).getCurrentTextColor());
	}

	@Test
	public void customColourFromPicker() {
		openMenu(R.string.menu_theme_color);
		RecyclerView colours = (RecyclerView) activity.findViewById(R.id.recyler_view);
		// The last colour cell opens the picker; it is scrolled into view first because
		// findViewHolderForAdapterPosition only finds rows that are laid out.
		int last = colours.getAdapter().getItemCount() - 1;
		colours.scrollToPosition(last);
		AppHost.settle();
		click(colours.findViewHolderForAdapterPosition(last).itemView);
		HueSeekBar hue = (HueSeekBar) activity.findViewById(R.id.HueSeekBar);
		assertTrue(hue.isShown());
		assertEquals(0xff00ffff, ((SVSeekBar) activity.findViewById(R.id.SaturationSeekBar)).getColor()); // hue bar's 180
		hue.setProgress(120);
		hue.onProgressChanged(hue, 120, true); // as a drag by the user reports it
		SVSeekBar sv = (SVSeekBar) activity.findViewById(R.id.SaturationSeekBar);
		sv.setProgress(150);
		sv.onProgressChanged(sv, 150, true);
		AppHost.settle();
		// Hue progress 120 and SV progress 150 must give hue 120 at full saturation and half
		// value, in both the stored colour and the live tint.
		int dark = Color.HSVToColor(new float[] {120f, 1f, 0.5f});
		assertEquals(dark, SkinManager.getThemeColor(activity));
		assertEquals(dark, MyApplication.instance.skin.tintColor);
		// Back from the picker returns to the colour list.
		click(activity.findViewById(R.id.bar_back));
		assertTrue(activity.findViewById(R.id.recyler_view).isShown());
	}

	@Test
	public void addPictureSkinFromGallery() throws Exception {
		openMenu(R.string.menu_skin);
		// Cell 0 asks for a picture with ACTION_PICK; the PNG's file URI as result makes it the
		// current skin with type 1, replaces the solid window background and adds a checked cell
		// at 4.
		click(cell(0));
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		File file = png();
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		AppHost.settle();
		assertEquals(1, SkinManager.getThemeType(activity));
		assertEquals(new SkinItem(1, file.getPath()), SkinManager.getCurrentSkinItem(activity));
		assertFalse(MyApplication.instance.skin.isDefaultSkin());
		assertFalse(activity.getWindow().getDecorView().getBackground() instanceof ColorDrawable);
		assertEquals(View.VISIBLE, cell(4).findViewById(R.id.theme_check).getVisibility());
	}

	@Test
	public void chooseSkinThenItsTint() {
		openMenu(R.string.menu_skin);
		click(cell(2));
		// Cell 2 holds skins/skin_02.png; only its check mark shows after the tap.
		assertEquals(new SkinItem(0, "skins/skin_02.png"), SkinManager.getCurrentSkinItem(activity));
		assertNotNull(MyApplication.instance.skin.background);
		assertEquals(View.VISIBLE, cell(2).findViewById(R.id.theme_check).getVisibility());
		assertEquals(View.GONE, cell(1).findViewById(R.id.theme_check).getVisibility());
		// the tint entry of the menu shows only for image skins
		activity.onBackPressed();
		AppHost.settle();
		openMenu(R.string.menu_skin_tint);
		RecyclerView colours = (RecyclerView) activity.findViewById(R.id.recyler_view);
		click(colours.getChildAt(2));
		// With an image skin the tint choice is stored as the image tint and the type stays 1; an
		// equalizer screen built afterwards uses white title text.
		assertEquals(-9660, SkinManager.getImageTintColor(activity));
		assertEquals(-9660, MyApplication.instance.skin.tintColor);
		assertEquals(1, SkinManager.getThemeType(activity));
		ActivityEqualizer eq = Robolectric.buildActivity(ActivityEqualizer.class).setup().get();
		assertEquals(Color.WHITE, ((TextView) eq.findViewById(R.id.equalizer_title)).getCurrentTextColor());
	}

	@Test
	public void deleteUserSkinButNotBuiltIn() throws Exception {
		File file = png();
		// The added picture skin lands at cell 4 behind the three built-ins; long-pressing
		// built-in cell 1 hides delete, while the user skin offers it, leaving three skins and
		// skins/skin_01.png current.
		SkinManager.addSkinItem(activity, new SkinItem(1, file.getPath()));
		openMenu(R.string.menu_skin);
		assertTrue(cell(1).performLongClick());
		AppHost.settle();
		assertEquals(View.GONE, dialog().getView().findViewById(R.id.skin_delete).getVisibility());
		dialog().dismiss();
		AppHost.settle();
		assertTrue(cell(4).performLongClick());
		AppHost.settle();
		click(dialog().getView().findViewById(R.id.skin_delete));
		assertEquals(3, SkinManager.getSkinItems(activity).size());
		assertNull(cell(4));
		assertEquals(new SkinItem(0, "skins/skin_01.png"), SkinManager.getCurrentSkinItem(activity));
	}

	/**
	 * Returns the first DialogFragment the manager holds, failing the test when none is shown.
	 */
	private DialogFragment dialog() {
		for (Object f : activity.getSupportFragmentManager().getFragments()) {
			if (f instanceof DialogFragment) {
				return (DialogFragment) f;
			}
		}
		throw new AssertionError("no dialog shown");
	}

	@Test
	public void storedChoiceSurvivesRestart() {
		Context context = RuntimeEnvironment.getApplication();
		SkinTheme theme = SkinManager.createTheme(context);
		// With nothing stored the theme is the default skin with DEFAULT_THEME_COLOR, and a stored
		// colour shows in the next createTheme.
		assertTrue(theme.isDefaultSkin());
		assertEquals(SkinManager.DEFAULT_THEME_COLOR, theme.tintColor);
		SkinManager.setThemeColor(context, 0xff123456);
		assertEquals(0xff123456, SkinManager.createTheme(context).tintColor);
		// an image skin uses the image tint; a vanished pick falls back to the first built-in skin
		SkinManager.setThemeType(context, 1);
		SkinManager.setCurrentSkin(context, new SkinItem(1, "/gone.png"));
		assertEquals(new SkinItem(0, "skins/skin_01.png"), SkinManager.getCurrentSkinItem(context));
		theme = SkinManager.createTheme(context);
		assertNotNull(theme.background);
		// An image skin takes DEFAULT_IMAGE_COLOR as tint rather than the stored theme colour.
		assertEquals(SkinManager.DEFAULT_IMAGE_COLOR, theme.tintColor);
		// Deleting a built-in skin leaves it in place: the count stays at three.
		SkinManager.deleteSkin(context, new SkinItem(0, "skins/skin_01.png"));
		assertEquals(3, SkinManager.getSkinItems(context).size());
		// an unreadable picture gives no background: the colour theme is used
		SkinManager.addSkinItem(context, new SkinItem(1, "/gone.png"));
		theme = SkinManager.createTheme(context);
		assertNull(theme.background);
		assertEquals(0xff123456, theme.tintColor);
	}
}
