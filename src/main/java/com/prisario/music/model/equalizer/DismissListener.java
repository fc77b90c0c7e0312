/*
 * Closes the rename dialog and the soft keyboard; its static helper is also used by
 * CreateCancelListener, so both dialogs hide the keyboard the same way.
 */
package com.prisario.music.model.equalizer;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;

/** Cancel button of the rename dialog: closes it and the keyboard its name field opened. */
final class DismissListener implements DialogInterface.OnClickListener {
    private final EqualizerActions owner;

    DismissListener(EqualizerActions owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        hideKeyboard(owner);
        dialog.dismiss();
    }

    /**
     * Uses the activity's decor view window token rather than the text field's token, so no
     * reference to the field is needed; a missing input method service is simply skipped.
     */
    static void hideKeyboard(EqualizerActions owner) {
        InputMethodManager input = (InputMethodManager) owner.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (input != null) {
            input.hideSoftInputFromWindow(owner.activity.getWindow().getDecorView().getWindowToken(), 0);
        }
    }
}
