/*
 * Closes the equalizer help dialog through CommonDialog when its OK button is pressed; nothing
 * else changes.
 */
package com.prisario.music.model.equalizer;

import android.content.DialogInterface;

import com.lb.library.dialog.CommonDialog;
import com.lb.library.dialog.DialogParams;

/** OK button of the help dialog. */
final class HelpOkListener implements DialogInterface.OnClickListener {
    private final EqualizerActions owner;
    private final DialogParams dialog;

    HelpOkListener(EqualizerActions owner, DialogParams dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // Dismisses by the dialog's params and the owner's activity rather than through the passed
        // DialogInterface.
        CommonDialog.dismiss(owner.activity, dialog);
    }
}
