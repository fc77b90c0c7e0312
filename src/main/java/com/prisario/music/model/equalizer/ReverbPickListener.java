/*
 * Handles a pick in the reverb menu: it closes the menu and, for a new valid choice, sets the
 * reverb on the model and refreshes the shown preset name.
 */
package com.prisario.music.model.equalizer;

import android.view.View;
import android.widget.AdapterView;

import com.lb.library.dialog.MenuDialog;
import com.lb.library.dialog.MenuDialogParams;

import java.util.List;

/** Reverb menu: the clicked position is the PresetReverb preset index. */
final class ReverbPickListener implements AdapterView.OnItemClickListener {
    private final EqualizerActions owner;
    private final MenuDialogParams menu;
    private final List names;

    ReverbPickListener(EqualizerActions owner, MenuDialogParams menu, List names) {
        this.owner = owner;
        this.menu = menu;
        this.names = names;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MenuDialog.dismiss(owner.activity, menu);
        // Positions past the name list are ignored, and picking the reverb already in use changes
        // nothing.
        if (position < names.size() && position != owner.equalizer.settings.getReverb()) {
            owner.equalizer.setReverb(position);
            // setReverb leaves the preset name alone, so the same name is shown again.
            owner.activity.showPreset(owner.getCurrentPreset().name);
        }
    }
}
