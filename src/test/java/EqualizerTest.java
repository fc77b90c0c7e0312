/*
 * Robolectric tests of the equalizer screen, which is opened before each test by tapping the
 * equalizer control on the play screen. Helpers use reflection to reach the model's private
 * effects and its singleton, search dialog view trees for lists and edit fields, and send raw
 * touches to views. restart() clears the singleton so that the next getInstance builds a model
 * from stored settings, and this is how persistence is checked. The tests cover the on/off switch,
 * band bars, the bar-to-level mapping, the effect and reverb pickers, the preset naming dialogs
 * and the bass and virtualizer dials.
 */
import android.app.Dialog;
import android.content.Intent;
import android.media.audiofx.*;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import com.istore.samsung.music.player.pro.R;
import com.prisario.music.activity.*;
import com.prisario.music.entity.EqualizerPreset;
import com.prisario.music.model.database.LibraryDatabase;
import com.prisario.music.model.equalizer.*;

import host.AppHost;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

import java.io.File;
import java.lang.reflect.Field;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EqualizerTest {
	private ActivityEqualizer eq;

	/** A new EqualizerModel, as after a restart: it reads the stored settings. */
	private static EqualizerModel restart() throws Exception {
		// Clearing the private static instance makes getInstance construct a fresh model; stored
		// settings are not touched, so they carry over.
		Field field = EqualizerModel.class.getDeclaredField("instance");
		field.setAccessible(true);
		field.set(null, null);
		return EqualizerModel.getInstance();
	}

	@Before
	public void openFromPlayScreen() throws Exception {
		AppHost.start(new File("src/test/resources/music").getAbsoluteFile());
		// A fresh model per test, so no state from an earlier test's instance leaks in.
		restart();
		MusicPlayActivity play = Robolectric.buildActivity(MusicPlayActivity.class).setup().get();
		play.findViewById(R.id.music_play_control_equalizer).performClick();
		Intent started = shadowOf(play).getNextStartedActivity();
		// The click must start ActivityEqualizer, and that same intent is then used to build the
		// screen under test.
		assertEquals(ActivityEqualizer.class.getName(), started.getComponent().getClassName());
		eq = Robolectric.buildActivity(ActivityEqualizer.class, started).setup().get();
	}

	/** The model's effect on the player's session. */
	private static <T extends AudioEffect> T effect(Class<T> type, String field) throws Exception {
		Field effectField = EqualizerModel.class.getDeclaredField(field);
		effectField.setAccessible(true);
		// The named private field holds the model's AudioEffect; the cast fails the test if it has
		// a different type.
		return type.cast(effectField.get(model()));
	}

	private static EqualizerModel model() {
		return EqualizerModel.getInstance();
	}

	private String text(int id) {
		return ((TextView) eq.findViewById(id)).getText().toString();
	}

	private static void touch(View v, int action, float x, float y) {
		// Down time, event time and meta state are all 0; only the action and the coordinates
		// vary.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	private static View find(View v, Class<?> type) {
		View found = type.isInstance(v) ? v : null;
		// Depth-first search that stops at the first match, so when several views share the type,
		// the first in child order wins.
		for (int i = 0; found == null && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			found = find(((ViewGroup) v).getChildAt(i), type);
		}
		return found;
	}

	private static View dialogView(Class<?> type) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Fails the test unless the latest dialog is showing, then searches its decor view.
		assertTrue(dialog.isShowing());
		return find(dialog.getWindow().getDecorView(), type);
	}

	private void pick(int button, int position, boolean longClick) {
		eq.findViewById(button).performClick();
		ListView list = (ListView) dialogView(ListView.class);
		if (longClick) {
			// Calls the long-click listener directly, with no row view and the position also
			// passed as the id.
			list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
		} else {
			list.performItemClick(null, position, position);
		}
	}

	/** Enters a name in the shown dialog and presses OK; false if it stayed open. */
	private boolean enterName(String name) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		EditText edit = (EditText) dialogView(EditText.class);
		edit.setText(name);
		((ViewGroup) ((ViewGroup) edit.getParent()).getChildAt(2)).getChildAt(1).performClick(); // OK
		// A refused name leaves the dialog showing, and that is what makes this return false.
		return !dialog.isShowing();
	}

	@Test
	public void enableSwitchTurnsEffectsOnAndOff() throws Exception {
		// Each click toggles the setting: the first turns effects on, the second turns them off
		// again.
		eq.findViewById(R.id.equalizer_switch).performClick();
		assertTrue(model().settings.isEnabled());
		assertTrue(effect(Equalizer.class, "equalizer").getEnabled());
		eq.findViewById(R.id.equalizer_switch).performClick();
		assertFalse(effect(Equalizer.class, "equalizer").getEnabled());
		// Disabling also disables the dials.
		assertFalse(eq.findViewById(R.id.equalizer_bass).isEnabled());
		// The off state is read back by a rebuilt model.
		assertFalse(restart().settings.isEnabled());
	}

	@Test
	public void movingBandSetsLevelAndKeepsItAfterRestart() throws Exception {
		eq.findViewById(R.id.equalizer_switch).performClick();
		// Child 1 of the effect view is band 1's bar; a down touch at its top edge (y 0) sets the
		// band to the top of the range, +half.
		View bar = ((ViewGroup) eq.findViewById(R.id.equalizer_effect_view)).getChildAt(1);
		touch(bar, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, 0);
		int half = model().getHalfRange();
		assertEquals(half, model().getCurrentPreset().band1);
		assertEquals(half, effect(Equalizer.class, "equalizer").getBandLevel((short) 1));
		// Editing a band clears the preset name, which the screen shows as Custom.
		assertNull(model().getCurrentPreset().name);
		assertEquals("Custom", text(R.id.equalizer_preset_name));
		assertEquals(half, restart().getCurrentPreset().band1);
		assertEquals(half, effect(Equalizer.class, "equalizer").getBandLevel((short) 1));
	}

	@Test
	public void levelMappingOfBarsAndModel() {
		int half = model().getHalfRange();
		// Level is fraction × 2·half − half: 0 gives −half, 0.5 gives 0, and with half 1500 a
		// fraction of 0.25 gives −750.
		assertEquals(-half, model().getBandLevel(0f));
		assertEquals(0, model().getBandLevel(0.5f));
		assertEquals(half / 2 - half, model().getBandLevel(0.25f));
		EqualizerEffectView view = (EqualizerEffectView) eq.findViewById(R.id.equalizer_effect_view);
		EqualizerPreset levels = new EqualizerPreset("x", -half, -half / 2, 0, half / 2, half);
		// The five levels must come back unchanged after setPreset, so bar positions round-trip
		// without loss.
		view.setPreset(levels, half);
		for (int band = 0; band < 5; band++) {
			assertEquals(levels.getBand(band), view.getPreset().getBand(band));
		}
	}

	@Test
	public void pickingEffectAndReverbApplyThem() throws Exception {
		eq.findViewById(R.id.equalizer_switch).performClick();
		// Rock is the last entry in the database's effect list.
		int rock = LibraryDatabase.getInstance().getEffects().size() - 1;
		pick(R.id.equalizer_effects, rock, false);
		assertEquals("Rock", model().getCurrentPreset().name);
		assertEquals("Rock", text(R.id.equalizer_preset_name));
		// Rock's fifth band (index 4) is expected at level 500.
		assertEquals(500, effect(Equalizer.class, "equalizer").getBandLevel((short) 4));
		// Reverb entry 3 is the one labelled Large room; picking it also turns the reverb effect
		// on.
		pick(R.id.equalizer_reverb, 3, false);
		assertEquals(3, model().settings.getReverb());
		assertEquals(3, effect(PresetReverb.class, "reverb").getPreset());
		assertTrue(effect(PresetReverb.class, "reverb").getEnabled());
		assertTrue(text(R.id.equalizer_reverb).endsWith(": Large room"));
		assertEquals(3, restart().settings.getReverb());
	}

	@Test
	public void createRenameDeletePresetWithRefusals() throws Exception {
		LibraryDatabase db = LibraryDatabase.getInstance();
		eq.findViewById(R.id.equalizer_save).performClick();
		// A blank name is refused with a toast, and so is a name already in use, such as the
		// built-in Rock.
		assertFalse(enterName("  "));
		assertEquals("Please enter a name", ShadowToast.getTextOfLatestToast());
		assertFalse(enterName("Rock"));
		assertEquals("This name already exists", ShadowToast.getTextOfLatestToast());
		assertTrue(enterName("Mine"));
		// The new preset is first in the stored list.
		assertEquals("Mine", db.getPresets().get(0).name);

		// A long press on preset 0 opens an options list whose first item renames it.
		pick(R.id.equalizer_preset_name, 0, true);
		((ListView) dialogView(ListView.class)).performItemClick(null, 0, 0);
		// Renaming to the preset's own current name is refused too.
		assertFalse(enterName("Mine"));
		assertEquals("This name already exists", ShadowToast.getTextOfLatestToast());
		assertTrue(enterName("Yours"));
		assertEquals("Yours", db.getPresets().get(0).name);
		assertEquals(1, db.getPresets().size());
		assertEquals("Yours", model().getCurrentPreset().name);

		// The second option deletes the preset; the current preset then loses its name and shows
		// as Custom.
		pick(R.id.equalizer_preset_name, 0, true);
		((ListView) dialogView(ListView.class)).performItemClick(null, 1, 1);
		assertTrue(db.getPresets().isEmpty());
		assertNull(model().getCurrentPreset().name);
		assertEquals("Custom", text(R.id.equalizer_preset_name));
	}

	@Test
	public void dialsSetBassAndVirtualizer() throws Exception {
		eq.findViewById(R.id.equalizer_switch).performClick();
		// Each dial is pressed at top centre and dragged to the right-hand centre, a quarter turn
		// clockwise.
		for (int id : new int[]{R.id.equalizer_bass, R.id.equalizer_virtualizer}) {
			View dial = eq.findViewById(id);
			float cx = dial.getWidth() / 2f, cy = dial.getHeight() / 2f;
			touch(dial, MotionEvent.ACTION_DOWN, cx, 0);
			touch(dial, MotionEvent.ACTION_MOVE, 2 * cx, cy);
			touch(dial, MotionEvent.ACTION_UP, 2 * cx, cy);
		}
		// a move from the very centre has no angle: the dial stays where it is
		View bass = eq.findViewById(R.id.equalizer_bass);
		touch(bass, MotionEvent.ACTION_DOWN, bass.getWidth() / 2, bass.getHeight() / 2);
		touch(bass, MotionEvent.ACTION_MOVE, bass.getWidth(), bass.getHeight() / 2);
		touch(bass, MotionEvent.ACTION_UP, bass.getWidth(), bass.getHeight() / 2);
		// from -120 degrees a quarter turn clockwise: -30 of the 240 degree sweep = 0.375
		assertEquals(375, model().getCurrentPreset().bass);
		assertEquals(375, model().getCurrentPreset().virtualizer);
		// Bass strength is the dial fraction on the effect's 0 to 1000 scale, so 0.375 gives 375.
		assertEquals(375, effect(BassBoost.class, "bassBoost").getRoundedStrength());
		assertTrue(effect(BassBoost.class, "bassBoost").getEnabled());
		EqualizerModel after = restart();
		// After a restart the dials are restored as fractions.
		assertEquals(0.375f, after.getBass(), 0.001f);
		assertEquals(0.375f, after.getVirtualizer(), 0.001f);
	}
}
