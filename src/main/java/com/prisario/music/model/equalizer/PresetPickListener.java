/*
 * Serves the menu of the user's saved presets: a tap closes the menu, applies the preset with its
 * bass, virtualizer and reverb, and shows its name; a long press closes the menu and hands the
 * preset to the owner's preset menu.
 */
package com.prisario.music.model.equalizer;

import android.view.View;
import android.widget.AdapterView;

import com.prisario.music.entity.EqualizerPreset;
import com.lb.library.dialog.MenuDialog;
import com.lb.library.dialog.MenuDialogParams;

import java.util.ArrayList;

/** The user's presets: a click applies one, a long click opens its rename/delete menu. */
final class PresetPickListener implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    private final EqualizerActions owner;
    private final MenuDialogParams menu;
    private final ArrayList presets;

    PresetPickListener(EqualizerActions owner, MenuDialogParams menu, ArrayList presets) {
        this.owner = owner;
        this.menu = menu;
        this.presets = presets;
        // Registers itself for long presses on the menu it serves, so building the listener also
        // wires up that menu.
        menu.onItemLongClickListener = this;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MenuDialog.dismiss(owner.activity, menu);
        EqualizerPreset preset = (EqualizerPreset) presets.get(position);
        owner.equalizer.setPreset(preset);
        owner.activity.showPreset(preset.name);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        MenuDialog.dismiss(owner.activity, menu);
        owner.showPresetMenu((EqualizerPreset) presets.get(position), true);
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }
}
