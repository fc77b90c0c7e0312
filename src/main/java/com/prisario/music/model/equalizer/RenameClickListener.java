/*
 * Applies a new preset name from the rename dialog. A blank name, or one the library database
 * already holds, shows a toast and returns early, leaving the dialog open. An accepted name closes
 * the dialog, is written to the preset and saved through EqualizerModel, and then a toast follows.
 */
package com.prisario.music.model.equalizer;

import android.content.DialogInterface;
import android.widget.EditText;

import com.prisario.music.entity.EqualizerPreset;
import com.prisario.music.model.database.LibraryDatabase;
import com.prisario.music.util.StringChecks;
import com.istore.aids.R;
import com.lb.library.ToastUtil;

final class RenameClickListener implements DialogInterface.OnClickListener {
    final EqualizerActions owner;
    private final EditText input;
    private final EqualizerPreset preset;

    RenameClickListener(EqualizerActions owner,
            EditText input, EqualizerPreset preset) {
        this.owner = owner;
        this.input = input;
        this.preset = preset;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String name = input.getText().toString();
        if (StringChecks.isBlank(name)) {
            ToastUtil.show(owner.activity, R.dimen.notification_top_pad);
            return;
        }
        if (LibraryDatabase.getInstance().containsPreset(name)) {
            ToastUtil.show(owner.activity, com.istore.samsung.music.player.pro.R.string.name_exist);
            return;
        }
        dialog.dismiss();
        preset.name = name;
        EqualizerModel.savePreset(preset);
        // Shows the model's current preset rather than the renamed one, so the screen follows
        // whatever the model treats as active after the save.
        owner.activity.showPreset(owner.equalizer.getCurrentPreset().name);
        ToastUtil.show(owner.activity, R.dimen.notification_subtext_size);
    }
}
