/*
 * Responds to a pick in the built-in effects menu: the menu is closed, and unless the pick is
 * already active, the effect's bands and name go to the equalizer model and the activity shows
 * that name.
 */
package com.prisario.music.model.equalizer;

import android.view.View;
import android.widget.AdapterView;

import com.prisario.music.entity.EqualizerPreset;
import com.lb.library.dialog.MenuDialog;
import com.lb.library.dialog.MenuDialogParams;

import java.util.ArrayList;

/** The built-in effects: a click applies one, unless it is the one already in use. */
final class EffectPickListener implements AdapterView.OnItemClickListener {
    private final EqualizerActions owner;
    /**
     * Menu position compared against the clicked position to spot a re-pick of the marked effect.
     */
    private final int selected;
    private final MenuDialogParams menu;
    private final ArrayList effects;

    EffectPickListener(EqualizerActions owner, int selected, MenuDialogParams menu, ArrayList effects) {
        this.owner = owner;
        this.selected = selected;
        this.menu = menu;
        this.effects = effects;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MenuDialog.dismiss(owner.activity, menu);
        EqualizerPreset effect = (EqualizerPreset) effects.get(position);
        // Both checks are needed: after a band is moved by hand the current name is null, so
        // picking the marked effect again still reapplies its bands.
        if (position == selected && effect.name.equals(owner.getCurrentPreset().name)) {
            return;
        }
        owner.equalizer.setPreset(effect);
        owner.activity.showPreset(effect.name);
    }
}
