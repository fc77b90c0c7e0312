/*
 * Handles the cancel button of the dialog that names a new preset: it closes the soft keyboard and
 * then dismisses the dialog, leaving the equalizer untouched.
 */
package com.prisario.music.model.equalizer;

import android.content.DialogInterface;

import com.lb.library.dialog.CommonDialog;
import com.lb.library.dialog.DialogParams;

/** Cancel button of the save-preset dialog: nothing is saved. */
final class CreateCancelListener implements DialogInterface.OnClickListener {
    private final EqualizerActions owner;
    private final DialogParams dialog;

    CreateCancelListener(EqualizerActions owner, DialogParams dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // Uses DismissListener's keyboard helper, since the dialog's name field may have opened
        // the keyboard.
        DismissListener.hideKeyboard(owner);
        CommonDialog.dismiss(owner.activity, dialog);
    }
}
