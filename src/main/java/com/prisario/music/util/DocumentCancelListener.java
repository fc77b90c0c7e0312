/*
 * Closes the storage-access dialog without starting the folder picker, so
 * ConfirmDialog.deletePending is not reached from this button.
 */
package com.prisario.music.util;

import android.app.AlertDialog;
import android.view.View;

/**
 * Cancel button of the storage-access dialog: closes it, the file stays.
 */
final class DocumentCancelListener implements View.OnClickListener {
	private final AlertDialog dialog;

	DocumentCancelListener(DocumentDialog owner, AlertDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
