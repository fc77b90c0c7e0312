/*
 * Builds two edit fields filled from a MusicEditInfo. On OK it writes the changed album and artist
 * to each affected song through LibraryDatabase.updateMusic, then calls MusicPlayService.refresh.
 * For one song it loads the whole library and picks the one with the info's id; for a set it loads
 * that set's songs by id and name. The info travels in the fragment arguments and is read again in
 * onClick.
 */
package com.prisario.music.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.database.LibraryDatabase;
import com.prisario.music.model.edit.MusicEditInfo;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.util.SpecialItems;
import com.istore.samsung.music.player.pro.R;

import java.util.ArrayList;

/**
 * Edits the album and artist of one song or of every song of a set. A field left empty or
 * unchanged keeps each song's own value. Changes go to the library and the media store.
 */
public final class MusicInfoDialog extends BaseDialogFragment implements DialogInterface.OnClickListener {
	private EditText albumEdit;
	private EditText artistEdit;

	public static MusicInfoDialog newInstance(MusicEditInfo info) {
		MusicInfoDialog dialog = new MusicInfoDialog();
		Bundle bundle = new Bundle();
		bundle.putSerializable("info", info);
		dialog.setArguments(bundle);
		return dialog;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		MusicEditInfo info = (MusicEditInfo) getArguments().getSerializable("info");
		albumEdit = new EditText(activity);
		albumEdit.setHint(R.string.info_album);
		albumEdit.setText(info.album);
		artistEdit = new EditText(activity);
		artistEdit.setHint(R.string.info_artist);
		artistEdit.setText(info.artist);
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		// 16 dp in pixels; the top gets half of it and the bottom none.
		int padding = (int) (16 * getResources().getDisplayMetrics().density);
		layout.setPadding(padding, padding / 2, padding, 0);
		layout.addView(albumEdit);
		layout.addView(artistEdit);
		return new AlertDialog.Builder(activity).setTitle(com.istore.aids.R.dimen.abc_dialog_list_padding_top_no_title)
				.setView(layout).setPositiveButton(android.R.string.ok, this)
				.setNegativeButton(android.R.string.cancel, null).create();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		MusicEditInfo info = (MusicEditInfo) getArguments().getSerializable("info");
		// Trimmed, so text made only of spaces counts as empty and keeps the songs' own values.
		String album = albumEdit.getText().toString().trim();
		String artist = artistEdit.getText().toString().trim();
		LibraryDatabase library = LibraryDatabase.getInstance();
		ArrayList<Music> musics;
		// A single song is found by scanning the all-songs list for the info's id; any other type
		// loads the set named by the info's id and name.
		if (info.type == MusicEditInfo.TYPE_MUSIC) {
			musics = library.getMusicList(SpecialItems.createAllItem(activity));
		} else {
			musics = library.getMusicList(new MusicSet(info.id, info.name));
		}
		for (Music music : musics) {
			if (info.type == MusicEditInfo.TYPE_MUSIC && music.getId() != info.id) {
				continue;
			}
			// Example: with info.album "A", typing "A" or leaving the field empty keeps each
			// song's album, while typing "B" sets "B" on every song selected.
			if (!album.isEmpty() && !album.equals(info.album)) {
				music.setAlbum(album);
			}
			if (!artist.isEmpty() && !artist.equals(info.artist)) {
				music.setArtist(artist);
			}
			// Every selected song is written, even when neither field changed.
			library.updateMusic(music);
		}
		// Runs once, after all songs are written.
		MusicPlayService.refresh(activity);
	}
}
