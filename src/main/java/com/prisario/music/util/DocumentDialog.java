/*
 * Each run builds and shows a dialog from the document layout. It then gives the OK button a
 * listener holding this runnable, the dialog and the activity, and the cancel button one holding
 * the runnable and the dialog.
 */
package com.prisario.music.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

import com.istore.samsung.music.player.pro.R;

public final class DocumentDialog implements Runnable {
	private final Activity activity;	
	
	public DocumentDialog(Activity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		View view = activity.getLayoutInflater().inflate(R.layout.dialog_document, null); 
		builder.setView(view);
		AlertDialog dialog = builder.create();
		dialog.show();		
		view.findViewById(R.id.dialog_button_ok).setOnClickListener(new DocumentConfirmListener(this, dialog, activity));
		view.findViewById(R.id.dialog_button_cancel).setOnClickListener(new DocumentCancelListener(this, dialog));
	}

}
