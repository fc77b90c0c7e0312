/*
 * Shows the song details that MusicDetailDialog builds and adds a delete-file button, whose press
 * opens ConfirmDialog for the same song, so this dialog itself never deletes anything.
 */
package com.prisario.music.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.prisario.music.entity.Music;
import com.istore.samsung.music.player.pro.R;

/**
 * The now-playing details button: the current song's details with a button to delete its file,
 * which goes through ConfirmDialog like the menus' delete entry.
 */
public final class DeleteMusicDialog extends MusicDetailDialog implements DialogInterface.OnClickListener {

	public static DeleteMusicDialog newInstance(Music music) {
		return withMusic(new DeleteMusicDialog(), music);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return createBuilder().setNegativeButton(R.string.dlg_delete_file, this).create();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The song is read back from this dialog's own arguments, which newInstance filled through
		// withMusic.
		ConfirmDialog.newInstance(getMusic()).show(getFragmentManager(), null);
	}
}
