/*
 * Bridges the equalizer screen to the shared EqualizerModel singleton and to the system music
 * stream volume. Sliders report fractions from 0 to 1, which are converted here to volume steps or
 * band levels, and the getters convert back the same way. The show* methods build menus and
 * text-entry dialogs from two common styling builders. Each dialog gets a listener that keeps a
 * reference to this object and reads its activity and equalizer fields. Preset and effect lists
 * come from the LibraryDatabase singleton; reverb names come from a string array resource.
 */
package com.prisario.music.model.equalizer;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.view.ViewGroup;
import android.widget.EditText;

import com.prisario.music.activity.ActivityEqualizer;
import com.prisario.music.entity.EqualizerPreset;
import com.prisario.music.model.database.LibraryDatabase;
import com.istore.aids.R;
import com.lb.library.DensityUtil;
import com.lb.library.ScreenUtil;
import com.lb.library.SelectorUtil;
import com.lb.library.dialog.CommonDialog;
import com.lb.library.dialog.DialogParams;
import com.lb.library.dialog.MenuDialog;
import com.lb.library.dialog.MenuDialogParams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class EqualizerActions {
    private AudioManager audioManager;
    /**
     * Indexed directly by the model's reverb setting in getReverbName, so that setting must fall
     * inside this array.
     */
    private String[] reverbNames;
    /**
     * Package-private so the dialog listeners can show toasts through it and ask it to display a
     * preset.
     */
    ActivityEqualizer activity;
    /**
     * Package-private so the listeners can add, delete and read presets on the same model.
     */
    EqualizerModel equalizer;
    /**
     * Read once in the constructor and used by both volume conversions.
     */
    private int maxVolume;

    public EqualizerActions(ActivityEqualizer equalizerActivity) {
        activity = equalizerActivity;
        audioManager = ((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE));
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        equalizer = EqualizerModel.getInstance();
        reverbNames = equalizerActivity.getResources().getStringArray(R.id.home);
    }

    /**
     * Shared look for list menus: screen-derived width, wrapped height, sp sizes converted to
     * pixels, dismissible by back press or outside touch, and a 0.35 dim. The popup_menu_bg
     * drawable assigned last replaces the white ColorDrawable set earlier, so it is the background
     * in effect.
     */
    private MenuDialogParams createMenu(String title, List items) {
        MenuDialogParams menu = new MenuDialogParams();
        menu.width = ScreenUtil.getDialogWidth(activity);
        menu.items = items;
        menu.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        menu.titleTextSize = DensityUtil.sp2px(activity, 20f);
        menu.buttonTextSize = DensityUtil.sp2px(activity, 16f);
        menu.itemTextSize = DensityUtil.sp2px(activity, 16f);
        menu.background = new ColorDrawable(Color.WHITE);
        menu.dividerColor = 0;
        menu.itemTextColor = -10066330;
        menu.selectedItemColor = -15032591;
        menu.cancelable = true;
        menu.canceledOnTouchOutside = true;
        menu.dimAmount = 0.35f;
        menu.positiveButtonBackground = SelectorUtil.createColorSelector(Color.TRANSPARENT, 437952241);
        menu.positiveButtonTextColor = -15032591;
        menu.negativeButtonBackground = SelectorUtil.createColorSelector(Color.TRANSPARENT, 437952241);
        menu.negativeButtonTextColor = -15032591;
        menu.titleColor = Color.BLACK;
        menu.background = activity.getResources().getDrawable(com.istore.samsung.music.player.pro.R.drawable.popup_menu_bg);
        menu.title = title;

        return menu;
    }

    /**
     * Same styling as createMenu for message and custom-view dialogs; callers add the title,
     * content and buttons. The later popup_menu_bg assignment again decides the background.
     */
    private DialogParams createDialog() {
        DialogParams dialog = new DialogParams();
        dialog.width = ScreenUtil.getDialogWidth(activity);
        dialog.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.background = new ColorDrawable(Color.WHITE);
        dialog.cancelable = true;
        dialog.titleTextSize = DensityUtil.sp2px(activity, 20f);
        dialog.messageTextSize = DensityUtil.sp2px(activity, 16f);
        dialog.buttonTextSize = DensityUtil.sp2px(activity, 16f);
        dialog.canceledOnTouchOutside = true;
        dialog.dimAmount = 0.35f;
        dialog.messageTextColor = -10066330;
        dialog.positiveButtonBackground = SelectorUtil.createColorSelector(Color.TRANSPARENT, 437952241);
        dialog.positiveButtonTextColor = -15032591;
        dialog.negativeButtonBackground = SelectorUtil.createColorSelector(Color.TRANSPARENT, 437952241);
        dialog.negativeButtonTextColor = -15032591;
        dialog.titleColor = Color.BLACK;
        dialog.background = activity.getResources().getDrawable(com.istore.samsung.music.player.pro.R.drawable.popup_menu_bg);
        dialog.cancelable = true;
        dialog.positiveButtonTextColor = -15032591;
        dialog.negativeButtonTextColor = -15032591;
        dialog.titleColor = Color.BLACK;
        return dialog;
    }

    /**
     * Returns the current step as a fraction of the maximum; for example, step 6 of 15 gives 0.4.
     */
    public final float getVolume() {
        return (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / maxVolume;
    }

    public final void setEffectStrength(double strength) {
        equalizer.setVirtualizer(strength);
    }

    public final void setVolume(float percent) {
        // The cast truncates, so 0.5 of a 15-step maximum gives step 7, not 8. Flags 0 changes the
        // volume without showing the system volume panel.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) (percent * maxVolume), 0);
    }

    /**
     * Shifts a slider fraction onto the symmetric band range; with a half range of 1500, 0.75
     * gives (int)(0.75 * 3000) - 1500 = 750, 0 gives -1500 and 1 gives 1500.
     */
    public final void setBandLevel(int band, float percent) {
        equalizer.setBandLevel(band, (int) (percent * getBandRange()) - equalizer.getHalfRange());
    }

    public final void savePreset(EqualizerPreset preset) {
        EqualizerModel.savePreset(preset);
    }

    /**
     * Rename is always item 0, and delete is added as item 1 only when withDelete is true;
     * PresetMenuClickListener decides what to do from these positions.
     */
    protected final void showPresetMenu(EqualizerPreset preset, boolean withDelete) {
        List items = new ArrayList(2);
        items.add(activity.getString(R.dimen.notification_small_icon_size_as_large));
        if (withDelete) {
            items.add(activity.getString(R.dimen.notification_top_pad_large_text));
        }
        MenuDialogParams menu = createMenu(activity.getString(R.dimen.notification_small_icon_background_padding), items);
        menu.onItemClickListener = new PresetMenuClickListener(this, menu, preset);
        MenuDialog.show(activity, menu);
    }

    public final void setEqualizerEnabled(boolean enabled) {
        equalizer.setEnabled(enabled, true);
    }

    public final void setBassBoost(double strength) {
        equalizer.setBass(strength);
    }

    public final boolean isEnabled() {
        return equalizer.settings.isEnabled();
    }

    public final EqualizerPreset getCurrentPreset() {
        return equalizer.getCurrentPreset();
    }

    /**
     * Opens a dialog prefilled with the preset's current name; RenameClickListener validates and
     * applies the new name when OK is pressed.
     */
    protected final void showRenameDialog(EqualizerPreset preset) {
        EditText input = (EditText) activity.getLayoutInflater()
                .inflate(com.istore.samsung.music.player.pro.R.layout.layout_edittext, null);
        input.setText(preset.name);
        // Puts the cursor after the existing text; a null name puts it at 0.
        input.setSelection(preset.name != null ? preset.name.length() : 0);
        DialogParams dialog = createDialog();
        dialog.title = activity.getString(R.dimen.notification_small_icon_size_as_large);
        dialog.contentView = input;
        dialog.positiveButtonText = activity.getString(R.dimen.abc_action_button_min_width_material);
        dialog.positiveButtonListener = new RenameClickListener(this, input, preset);
        dialog.negativeButtonText = activity.getString(R.dimen.abc_action_button_min_height_material);
        dialog.negativeButtonListener = new DismissListener(this);
        CommonDialog.show(activity, dialog);
    }

    /**
     * Opens an empty text field; CreateClickListener gives this preset the typed name and adds it
     * only when the name passes its checks.
     */
    public final void showCreateDialog(EqualizerPreset preset) {
        EditText editText = (EditText) activity.getLayoutInflater()
                .inflate(com.istore.samsung.music.player.pro.R.layout.layout_edittext, null);
        DialogParams dialog = createDialog();
        dialog.title = activity.getString(R.dimen.notification_large_icon_width);
        dialog.contentView = editText;
        dialog.positiveButtonText = activity.getString(R.dimen.abc_action_button_min_width_material);
        dialog.positiveButtonListener = new CreateClickListener(this, editText, preset);
        dialog.negativeButtonText = activity.getString(R.dimen.abc_action_button_min_height_material);
        dialog.negativeButtonListener = new CreateCancelListener(this, dialog);
        CommonDialog.show(activity, dialog);
    }

    public final void resetEqualizer() {
        equalizer.reset();
    }

    public final String getReverbName() {
        return reverbNames[equalizer.settings.getReverb()];
    }

    /**
     * Full span from the lowest to the highest band level, for example 3000 for a half range of
     * 1500; setBandLevel scales slider fractions by it.
     */
    public final int getBandRange() {
        return equalizer.getHalfRange() * 2;
    }

    public final float getBassLevel() {
        return equalizer.getBass();
    }

    public final float getVirtualizerLevel() {
        return equalizer.getVirtualizer();
    }

    /**
     * Names are collected in database order, and PresetPickListener gets the same list, so a
     * clicked position indexes the matching preset.
     */
    public final void showPresetPicker() {
        ArrayList presets = LibraryDatabase.getInstance().getPresets();
        List names = new ArrayList(presets.size());
        for (int i = 0; i < presets.size(); i++) {
            names.add(((EqualizerPreset) presets.get(i)).name);
        }
        MenuDialogParams menu = createMenu(activity.getString(R.dimen.notification_small_icon_background_padding), names);
        menu.onItemClickListener = new PresetPickListener(this, menu, presets);
        MenuDialog.show(activity, menu);
    }

    public final void showReverbPicker() {
        // Reads the reverb names again from the same array resource, so menu positions line up
        // with the model's reverb values and the current one can be preselected.
        List names = Arrays.asList(activity.getResources().getStringArray(R.id.home));
        MenuDialogParams menu = createMenu(activity.getString(com.istore.samsung.music.player.pro.R.string.equize_reverb_msg), names);
        menu.selectedIndex = equalizer.settings.getReverb();
        menu.onItemClickListener = new ReverbPickListener(this, menu, names);
        MenuDialog.show(activity, menu);
    }

    /**
     * Preselects the effect whose name equals the current preset's name. When nothing matches, or
     * the current name is null, index 0 stays selected. If two effects share a name, the later one
     * wins because the loop keeps overwriting selected.
     */
    public final void showEffectPicker() {
        ArrayList effects = LibraryDatabase.getInstance().getEffects();
        List names = new ArrayList(effects.size());
        String currentName = equalizer.getCurrentPreset().name;
        int selected = 0;
        for (int j = 0; j < effects.size(); j++) {
            names.add(((EqualizerPreset) effects.get(j)).name);
            if (currentName != null && currentName.equals(((EqualizerPreset) effects.get(j)).name)) {
                selected = j;
            }
        }

        MenuDialogParams menu = createMenu(activity.getString(com.istore.samsung.music.player.pro.R.string.equize_effect_msg), names);
        // The listener is also told the initial selection.
        menu.onItemClickListener = new EffectPickListener(this, selected, menu, effects);
        menu.selectedIndex = selected;
        MenuDialog.show(activity, menu);
    }

    public final void showHelpDialog() {
        DialogParams dialog = createDialog();
        dialog.title = activity.getString(com.istore.samsung.music.player.pro.R.string.help);
        dialog.message = activity.getString(com.istore.samsung.music.player.pro.R.string.equize_failed_tip);
        dialog.positiveButtonText = activity.getString(R.dimen.abc_action_button_min_width_material);
        dialog.positiveButtonListener = new HelpOkListener(this, dialog);
        CommonDialog.show(activity, dialog);
    }
}
