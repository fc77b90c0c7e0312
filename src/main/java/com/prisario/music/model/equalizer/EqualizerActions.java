package com.prisario.music.model.equalizer;

import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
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

/**
 * Connects ActivityEqualizer to EqualizerModel: volume, band levels, effects, and the preset
 * dialogs.
 */
public final class EqualizerActions {
    private AudioManager audioManager;
    private String[] reverbNames;
    ActivityEqualizer activity;
    EqualizerModel equalizer;
    private int maxVolume;

    public EqualizerActions(ActivityEqualizer equalizerActivity) {
        activity = equalizerActivity;
        audioManager = ((AudioManager) activity.getSystemService("audio"));
        // Max volume is read once; getVolume and setVolume both scale by it for the same stream.
        maxVolume = audioManager.getStreamMaxVolume(3);
        equalizer = EqualizerModel.getInstance();
        // getReverbName indexes this array with settings.getReverb(), so it must cover every
        // reverb index.
        reverbNames = equalizerActivity.getResources().getStringArray(R.id.home);
    }

    /**
     * Shared menu styling; the later popup_menu_bg drawable replaces the ColorDrawable background.
     */
    private MenuDialogParams createMenu(String title, List items) {
        ActivityEqualizer equalizerActivity = activity;
        MenuDialogParams menu = new MenuDialogParams();
        menu.width = ScreenUtil.getDialogWidth(equalizerActivity);
        menu.items = items;
        menu.height = -2;
        menu.titleTextSize = DensityUtil.sp2px(equalizerActivity, 20f);
        menu.buttonTextSize = DensityUtil.sp2px(equalizerActivity, 16f);
        menu.itemTextSize = DensityUtil.sp2px(equalizerActivity, 16f);
        menu.background = new ColorDrawable(-1);
        menu.dividerColor = 0;
        menu.itemTextColor = -10066330;
        menu.selectedItemColor = -15032591;
        menu.cancelable = true;
        menu.canceledOnTouchOutside = true;
        menu.dimAmount = 0.35f;
        menu.positiveButtonBackground = SelectorUtil.createColorSelector(0, 437952241);
        menu.positiveButtonTextColor = -15032591;
        menu.negativeButtonBackground = SelectorUtil.createColorSelector(0, 437952241);
        menu.negativeButtonTextColor = -15032591;
        menu.titleColor = -16777216;
        menu.background = activity.getResources().getDrawable(com.istore.samsung.music.player.pro.R.drawable.popup_menu_bg);
        menu.title = title;

        return menu;
    }

    /**
     * Shared dialog styling with the same colours and background as createMenu.
     */
    private DialogParams createDialog() {
        ActivityEqualizer equalizerActivity = activity;
        DialogParams dialog = new DialogParams();
        dialog.width = ScreenUtil.getDialogWidth(equalizerActivity);
        dialog.height = -2;
        dialog.background = new ColorDrawable(-1);
        dialog.cancelable = true;
        dialog.titleTextSize = DensityUtil.sp2px(equalizerActivity, 20f);
        dialog.messageTextSize = DensityUtil.sp2px(equalizerActivity, 16f);
        dialog.buttonTextSize = DensityUtil.sp2px(equalizerActivity, 16f);
        dialog.canceledOnTouchOutside = true;
        dialog.dimAmount = 0.35f;
        dialog.messageTextColor = -10066330;
        dialog.positiveButtonBackground = SelectorUtil.createColorSelector(0, 437952241);
        dialog.positiveButtonTextColor = -15032591;
        dialog.negativeButtonBackground = SelectorUtil.createColorSelector(0, 437952241);
        dialog.negativeButtonTextColor = -15032591;
        dialog.titleColor = -16777216;
        dialog.background = activity.getResources().getDrawable(com.istore.samsung.music.player.pro.R.drawable.popup_menu_bg);
        dialog.cancelable = true;
        dialog.positiveButtonTextColor = -15032591;
        dialog.negativeButtonTextColor = -15032591;
        dialog.titleColor = -16777216;
        return dialog;
    }

    /**
     * Returns a fraction of the maximum, e.g. 7 of 15 gives about 0.467.
     */
    public final float getVolume() {
        return (float) audioManager.getStreamVolume(3) / maxVolume;
    }

    public final void setEffectStrength(double strength) {
        equalizer.setVirtualizer(strength);
    }

    public final void setVolume(float percent) {
        // Truncates, e.g. 0.5 of 15 sets 7.
        audioManager.setStreamVolume(3, (int) (percent * maxVolume), 0);
    }

    public final void setBandLevel(int band, float percent) {
        // Maps 0..1 to -half..+half. With half 1500, 0.25 gives 750 - 1500 = -750. This is the
        // inverse of EqualizerEffectView.setPreset.
        equalizer.setBandLevel(band, (int) (percent * getBandRange()) - equalizer.getHalfRange());
    }

    public final void savePreset(EqualizerPreset paramEqualizerPreset) {
        EqualizerModel.savePreset(paramEqualizerPreset);
    }

    protected final void showPresetMenu(EqualizerPreset paramEqualizerPreset, boolean paramBoolean) {
        // Item order must match PresetMenuClickListener: position 0 is always present, and
        // position 1 only when the flag is true.
        List items = new ArrayList(2);
        items.add(activity.getString(R.dimen.notification_small_icon_size_as_large));
        if (paramBoolean) {
            items.add(activity.getString(R.dimen.notification_top_pad_large_text));
        }
        MenuDialogParams menu = createMenu(activity.getString(R.dimen.notification_small_icon_background_padding), items);
        menu.onItemClickListener = new PresetMenuClickListener(this, menu, paramEqualizerPreset);
        MenuDialog.show(activity, menu);
    }

    public final void setEqualizerEnabled(boolean paramBoolean) {
        equalizer.setEnabled(paramBoolean, true);
    }

    public final void setBassBoost(double paramDouble) {
        equalizer.setBass(paramDouble);
    }

    public final boolean isEnabled() {
        return equalizer.settings.isEnabled();
    }

    public final EqualizerPreset getCurrentPreset() {
        return equalizer.getCurrentPreset();
    }

    protected final void showRenameDialog(EqualizerPreset paramEqualizerPreset) {
        EditText localEditText = (EditText) activity.getLayoutInflater()
                .inflate(com.istore.samsung.music.player.pro.R.layout.layout_edittext, null);
        localEditText.setText(paramEqualizerPreset.name);
        // The cursor goes to the end of the name; a null name puts it at 0.
        localEditText.setSelection(paramEqualizerPreset.name != null ? paramEqualizerPreset.name.length() : 0);
        DialogParams dialog = createDialog();
        dialog.title = activity.getString(R.dimen.notification_small_icon_size_as_large);
        dialog.contentView = localEditText;
        EqualizerActions localEqualizerActions = this;
        EditText localEditText2 = localEditText;
        RenameClickListener localRenameClickListener = new RenameClickListener(localEqualizerActions, localEditText2, paramEqualizerPreset);
        DismissListener localDismissListener = new DismissListener(this);
        dialog.positiveButtonText = activity.getString(R.dimen.abc_action_button_min_width_material);
        dialog.positiveButtonListener = localRenameClickListener;
        dialog.negativeButtonText = activity.getString(R.dimen.abc_action_button_min_height_material);
        dialog.negativeButtonListener = localDismissListener;
        CommonDialog.show(activity, dialog);
    }

    public final void showCreateDialog(EqualizerPreset paramEqualizerPreset) {
        EditText editText = (EditText) activity.getLayoutInflater()
                .inflate(com.istore.samsung.music.player.pro.R.layout.layout_edittext, null);
        DialogParams dialog = createDialog();
        dialog.title = activity.getString(R.dimen.notification_large_icon_width);
        dialog.contentView = editText;
        EqualizerActions localEqualizerActions = this;
        EditText localEditText = editText;
        CreateClickListener localCreateClickListener = new CreateClickListener(localEqualizerActions, localEditText, paramEqualizerPreset);
        CreateCancelListener localCreateCancelListener = new CreateCancelListener(this, dialog);
        dialog.positiveButtonText = activity.getString(R.dimen.abc_action_button_min_width_material);
        dialog.positiveButtonListener = localCreateClickListener;
        dialog.negativeButtonText = activity.getString(R.dimen.abc_action_button_min_height_material);
        dialog.negativeButtonListener = localCreateCancelListener;
        CommonDialog.show(activity, dialog);
    }

    public final void resetEqualizer() {
        equalizer.reset();
    }

    public final String getReverbName() {
        // The reverb index from the settings must lie within reverbNames.
        return reverbNames[equalizer.settings.getReverb()];
    }

    public final int getBandRange() {
        // Full span from -half to +half.
        return equalizer.getHalfRange() * 2;
    }

    public final float getBassLevel() {
        return equalizer.getBass();
    }

    public final float getVirtualizerLevel() {
        return equalizer.getVirtualizer();
    }

    public final void showPresetPicker() {
        ArrayList presets = LibraryDatabase.getInstance().getPresets();
        // Names are listed in the same order as presets, so a clicked position indexes back into
        // presets.
        List create = new ArrayList(presets.size());
        for (int i = 0; i < presets.size(); i++) {
            create.add(((EqualizerPreset) presets.get(i)).name);
        }
        MenuDialogParams menu = createMenu(activity.getString(R.dimen.notification_small_icon_background_padding), create);
        menu.onItemClickListener = new PresetPickListener(this, menu, presets);
        MenuDialog.show(activity, menu);
    }

    public final void showReverbPicker() {
        // Same array as reverbNames, so menu positions match reverb indices.
        List localList = Arrays.asList(activity.getResources().getStringArray(R.id.home));
        MenuDialogParams menu = createMenu(activity.getString(com.istore.samsung.music.player.pro.R.string.equize_reverb_msg), localList);
        menu.selectedIndex = equalizer.settings.getReverb();
        menu.onItemClickListener = new ReverbPickListener(this, menu, localList);
        MenuDialog.show(activity, menu);
    }

    public final void showEffectPicker() {
        ArrayList effects = LibraryDatabase.getInstance().getEffects();
        List create = new ArrayList(effects.size());
        String currentName = equalizer.getCurrentPreset().name;
        // Stays 0 when no effect matches or the current name is null; with duplicate names, the
        // last match wins.
        int i = 0;
        for (int j = 0; j < effects.size(); j++) {
            create.add(((EqualizerPreset) effects.get(j)).name);
            if (currentName != null && currentName.equals(((EqualizerPreset) effects.get(j)).name)) {
                i = j;
            }
        }

        MenuDialogParams menu = createMenu(activity.getString(com.istore.samsung.music.player.pro.R.string.equize_effect_msg), create);
        menu.onItemClickListener = new EffectPickListener(this, i, menu, effects);
        menu.selectedIndex = i;
        MenuDialog.show(activity, menu);
    }

    public final void showHelpDialog() {
        DialogParams dialog = createDialog();
        dialog.title = activity.getString(com.istore.samsung.music.player.pro.R.string.help);
        dialog.message = activity.getString(com.istore.samsung.music.player.pro.R.string.equize_failed_tip);
        HelpOkListener localHelpOkListener = new HelpOkListener(this, dialog);
        dialog.positiveButtonText = activity.getString(R.dimen.abc_action_button_min_width_material);
        dialog.positiveButtonListener = localHelpOkListener;
        CommonDialog.show(activity, dialog);
    }
}
