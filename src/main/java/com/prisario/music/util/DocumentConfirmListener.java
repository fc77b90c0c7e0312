/*
 * Dismisses the storage-access dialog and hands the folder request to a headless GrantFragment,
 * which receives the picker's answer in onActivityResult. The fragment launches the tree picker
 * once and removes itself when the result arrives. On success it keeps a persistable read/write
 * grant for the chosen tree before calling ConfirmDialog.deletePending.
 */
package com.prisario.music.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.prisario.music.dialog.ConfirmDialog;

/**
 * OK button of the storage-access dialog: asks the user to pick the storage folder
 * (ACTION_OPEN_DOCUMENT_TREE); once granted, the songs waiting in ConfirmDialog are deleted.
 */
final class DocumentConfirmListener implements View.OnClickListener {
	private final AlertDialog dialog;
	private final Activity activity;

	DocumentConfirmListener(DocumentDialog owner, AlertDialog dialog, Activity activity) {
		this.dialog = dialog;
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The activity must be a FragmentActivity or the cast below throws;
		// commitAllowingStateLoss lets the fragment be added even after the activity has saved its
		// state.
		dialog.dismiss();
		((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
				.add(new GrantFragment(), GrantFragment.class.getName()).commitAllowingStateLoss();
	}

	/** Headless fragment that receives the picker's result. */
	public static final class GrantFragment extends Fragment {
		/**
		 * Request code matched in onActivityResult to recognise the picker's answer.
		 */
		static final int REQUEST_TREE = 42;

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// On recreation savedInstanceState is non-null and the picker was already launched, so
			// it is not started a second time.
			if (savedInstanceState == null) {
				startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), REQUEST_TREE);
			}
		}

		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			// The host is taken first so it stays at hand after the removal below.
			Activity host = getActivity();
			// Removed on every outcome, including a cancelled picker, so no idle fragment stays
			// behind.
			getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
			if (requestCode != REQUEST_TREE || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
				return;
			}
			Uri tree = data.getData();
			// Persisting the grant keeps read and write access to the tree after the app restarts.
			host.getContentResolver().takePersistableUriPermission(tree,
					Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			ConfirmDialog.deletePending(host);
		}
	}
}
