/*
 * Shows the user's playlists, with a "new playlist" entry first, and adds the song, the set's
 * songs or the song list from the arguments to the tapped playlist. Only one of the three argument
 * keys is set; the other two read back as null. After adding, the dialog shows a result toast,
 * refreshes ActivityEdit if that is the host, and refreshes the play service.
 */
package com.prisario.music.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.prisario.music.activity.ActivityEdit;
import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.database.LibraryDatabase;
import com.prisario.music.service.MusicPlayService;
import com.istore.samsung.music.player.pro.R;
import com.lb.library.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Adds a song, a set's songs or a list of songs to a playlist picked from the user's playlists
 * (favourites included), or to a new one made through PlaylistEditDialog.
 */
public final class AddToPlaylistDialog extends BaseDialogFragment implements DialogInterface.OnClickListener {
	/**
	 * Filled in `onCreateDialog`, and indexed by `which - 1` in `onClick`.
	 */
	private List<MusicSet> playlists;

	public static AddToPlaylistDialog newInstance(Music music) {
		return create("music", music);
	}

	public static AddToPlaylistDialog newInstance(MusicSet set) {
		return create("set", set);
	}

	public static AddToPlaylistDialog newInstance(ArrayList<Music> musics) {
		return create("musics", musics);
	}

	private static AddToPlaylistDialog create(String key, Serializable value) {
		AddToPlaylistDialog dialog = new AddToPlaylistDialog();
		Bundle bundle = new Bundle();
		bundle.putSerializable(key, value);
		dialog.setArguments(bundle);
		return dialog;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Read on the calling thread each time the dialog is built, so a playlist created a moment
		// ago appears.
		playlists = LibraryDatabase.getInstance().getPlaylists(true);
		// Names are shifted by one because index 0 is "new playlist". For example, playlists [A,
		// B] give names [new, A, B].
		String[] names = new String[playlists.size() + 1];
		names[0] = getString(R.string.playlist_new);
		for (int i = 0; i < playlists.size(); i++) {
			names[i + 1] = playlists.get(i).getName();
		}
		return new AlertDialog.Builder(activity).setTitle(R.string.add_to).setItems(names, this).create();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Music music = (Music) getArguments().getSerializable("music");
		MusicSet set = (MusicSet) getArguments().getSerializable("set");
		ArrayList musics = (ArrayList) getArguments().getSerializable("musics");
		// Tapping "new playlist" hands everything over to PlaylistEditDialog. The song list does
		// not fit `newInstance`, so it goes into that dialog's arguments directly.
		if (which == 0) {
			PlaylistEditDialog editDialog = PlaylistEditDialog.newInstance(set, music, 3);
			editDialog.getArguments().putSerializable("musics", musics);
			editDialog.show(getFragmentManager(), null);
			return;
		}
		// With playlists [A, B], tapping item 2 gives index 1, which is B.
		MusicSet playlist = playlists.get(which - 1);
		LibraryDatabase library = LibraryDatabase.getInstance();
		boolean added;
		// The checks run in order (song, then set, then list), so exactly one path runs for the
		// one key that was set.
		if (music != null) {
			added = library.addMusic(music.getId(), playlist.getId());
		} else if (set != null) {
			added = library.addMusicsToPlaylist(set, playlist);
		} else {
			added = library.addMusics(musics, playlist);
		}
		// A false result shows the list_contains_music message instead of the success message.
		ToastUtil.show(activity, added ? com.istore.aids.R.dimen.abc_dialog_title_divider_material : R.string.list_contains_music);
		if (activity instanceof ActivityEdit) {
			((ActivityEdit) activity).refresh();
		}
		MusicPlayService.refresh(activity);
	}
}
