/*
 * Shows a confirmation dialog with OK and Cancel buttons. Only the OK listener runs the callback;
 * Cancel passes no listener, so the dialog just closes.
 */
package com.prisario.exit;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.istore.samsung.music.player.pro.R;

/**
 * Asks the user to confirm leaving the app; the callback runs only on yes.
 */
public final class ExitHelper {
	/**
	 * No instances are made; exit is called statically.
	 */
	private ExitHelper() {
	}

	public static void exit(Activity activity, final Runnable callback) {
		new AlertDialog.Builder(activity)
				.setMessage(R.string.exit_confirm)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// The dialog is dismissed before the callback runs, so it is gone even if
						// the callback finishes the activity.
						callback.run();
					}
				})
				.setNegativeButton(android.R.string.cancel, null)
				.show();
	}
}
