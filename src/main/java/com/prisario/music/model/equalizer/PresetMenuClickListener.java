/*
 * Handles taps in the preset options menu from EqualizerActions.showPresetMenu, whose item order
 * gives each position its meaning. The menu is closed first. Position 0 opens the rename dialog
 * for the preset. Position 1 deletes the preset through the shared equalizer model, shows a toast,
 * and redisplays whichever preset the model then reports as current.
 */
package com.prisario.music.model.equalizer;

import android.view.View;
import android.widget.AdapterView;

import com.prisario.music.entity.EqualizerPreset;
import com.istore.samsung.music.player.pro.R;
import com.lb.library.ToastUtil;
import com.lb.library.dialog.MenuDialog;
import com.lb.library.dialog.MenuDialogParams;

final class PresetMenuClickListener implements AdapterView.OnItemClickListener {
    final EqualizerActions owner;
    private final MenuDialogParams menu;
    private final EqualizerPreset preset;

    PresetMenuClickListener(EqualizerActions owner, MenuDialogParams menu,
            EqualizerPreset preset) {
        this.owner = owner;
        this.menu = menu;
        this.preset = preset;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position,
            long id) {
        MenuDialog.dismiss(owner.activity, menu);
        switch (position) {
            case 0:
                owner.showRenameDialog(preset);
                break;
            case 1:
                owner.equalizer.deletePreset(preset);
                ToastUtil.show(owner.activity, R.string.equize_edit_delete_success);
                owner.activity.showPreset(owner.equalizer.getCurrentPreset().name);
        }

    }
}
