/*
 * Handles the OK button of the create-preset dialog. A blank name, or one the library database
 * already holds, shows a toast and leaves the dialog open for another try. An accepted name closes
 * the dialog, is written to the preset, adds the preset through the shared equalizer model, asks
 * the activity to show it by that name and ends with a toast.
 */
package com.prisario.music.model.equalizer;

import android.content.DialogInterface;
import android.widget.EditText;

import com.prisario.music.entity.EqualizerPreset;
import com.prisario.music.model.database.LibraryDatabase;
import com.prisario.music.util.StringChecks;
import com.istore.aids.R;
import com.lb.library.ToastUtil;

final class CreateClickListener implements DialogInterface.OnClickListener {
    final EqualizerActions owner;
    private final EditText input;
    private final EqualizerPreset preset;

    CreateClickListener(EqualizerActions owner, EditText input, EqualizerPreset preset) {
        this.owner = owner;
        this.input = input;
        this.preset = preset;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String name = this.input.getText().toString();
        if (StringChecks.isBlank(name)) {
            ToastUtil.show(this.owner.activity, R.dimen.notification_top_pad);
        } else if (LibraryDatabase.getInstance().containsPreset(name)) {
            ToastUtil.show(this.owner.activity, com.istore.samsung.music.player.pro.R.string.name_exist);
        } else {
            dialog.dismiss();
            // The name is assigned before addPreset so the stored preset carries the typed name.
            this.preset.name = name;
            this.owner.equalizer.addPreset(this.preset);
            this.owner.activity.showPreset(name);
            ToastUtil.show(this.owner.activity, R.dimen.notification_right_icon_size);
        }
    }
}
