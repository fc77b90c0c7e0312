/*
 * Asks for a playlist name, then either renames an existing playlist or creates a new one and
 * fills it, depending on the target passed to newInstance. onCreateView reads the set, song and
 * target from the arguments and pre-fills the name for a rename. The OK button validates the
 * trimmed name, writes through LibraryDatabase, refreshes the play service and dismisses. Cancel
 * only dismisses.
 */
package com.prisario.music.dialog;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.prisario.music.activity.ActivityEdit;
import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.database.LibraryDatabase;
import com.prisario.music.service.MusicPlayService;
import com.istore.samsung.music.player.pro.R;
import com.lb.library.ToastUtil;

import java.util.ArrayList;

public final class PlaylistEditDialog extends BaseDialogFragment implements View.OnClickListener{
	
	private MusicSet playlist;
	private Music music;
	private ArrayList musics;
	private EditText nameEdit;
	/**
	 * A value of 1 renames, 2 copies the player's playlist into a new one, and 3 adds songs to a
	 * new one. Any other value, including the default 0, only creates an empty playlist.
	 */
	private int target;

	public static PlaylistEditDialog newInstance(MusicSet set, Music music, int target) {
		PlaylistEditDialog dialog = new PlaylistEditDialog();
		Bundle bundle = new Bundle();
		bundle.putSerializable("set", set);
		bundle.putSerializable("music", music);
		bundle.putInt("target", target);
		dialog.setArguments(bundle);
		return dialog;
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (getArguments() != null) {
			playlist = (MusicSet) getArguments().getSerializable("set");
			music = (Music) getArguments().getSerializable("music");
			// newInstance does not put a "musics" entry, so on that path this field is null.
			musics = (ArrayList) getArguments().getSerializable("musics");
			target = getArguments().getInt("target", 0);
		}
		View view = inflater.inflate(R.layout.dialog_new_playlist, null);
		view.findViewById(R.id.dialog_button_ok).setOnClickListener(this);
		view.findViewById(R.id.dialog_button_cancel).setOnClickListener(this);
		nameEdit = (EditText) view.findViewById(R.id.new_playlist_edittext);
		// target 1: rename an existing playlist
		if (1 == target) {
			TextView titleText = (TextView) view.findViewById(R.id.new_playlist_title);
			titleText.setText(R.string.list_rename);
			nameEdit.setText(playlist.getName());
			// Places the cursor after the pre-filled name.
			nameEdit.setSelection(playlist.getName().length());
		}
		return view;
	}

	@Override
	public final void onClick(View v) {
		switch(v.getId()) {
		case R.id.dialog_button_cancel:
			dismiss();
			break;

		case R.id.dialog_button_ok:
			// The name is trimmed first, so input made only of spaces counts as empty.
			String name = nameEdit.getText().toString().trim();
			if (name.isEmpty())
				ToastUtil.show(activity, com.istore.aids.R.dimen.notification_top_pad);
			else if (LibraryDatabase.getInstance().isPlaylistExist(name)) {
				ToastUtil.show(activity, R.string.name_exist);
			} else {
				if (1 == target) {
					LibraryDatabase library = LibraryDatabase.getInstance();
					try {
						// The rename updates two tables by the playlist id: the name column of
						// playlist, and the s_name column of album_picture keyed by s_id. values
						// is cleared between the updates so the second one does not also write a
						// name column.
						SQLiteDatabase db = library.getDatabase();
						ContentValues values = new ContentValues();
						values.put("name", name);
						db.update("playlist", values, "_id = ?", new String[]{String.valueOf(playlist.getId())});
						values.clear();
						values.put("s_name", name);
						db.update("album_picture", values, "s_id = ?", new String[]{String.valueOf(playlist.getId())});
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						library.close(null);
					}
					playlist.setName(name);
				} else {
					MusicSet musicSet = LibraryDatabase.getInstance().createPlaylist(name);
					// target 2: copy the current play list, target 3: insert the given music into the new playlist
					if (2 == target) {
						// Copies the play queue (the player's current playlist) into the new
						// playlist.
						LibraryDatabase.getInstance().addAllMusics(MyApplication.instance.getPlayer().getPlaylistId(), musicSet.getId());
						ToastUtil.show(activity, com.istore.aids.R.dimen.notification_right_icon_size);
					} else if (3 == target) {
						boolean result = false;
						// The sources are tried in order: the single song, then the songs of the
						// given set, then the musics list. Only the first non-null one is used. If
						// all are null, result stays false and the contains-music toast is shown.
						if (music != null) {
							result = LibraryDatabase.getInstance().addMusic(music.getId(), musicSet.getId());
						} else if (playlist != null) {
							result = LibraryDatabase.getInstance().addMusicsToPlaylist(playlist, musicSet);
						} else if (musics != null) {
							result = LibraryDatabase.getInstance().addMusics(musics, musicSet);
						}
						ToastUtil.show(activity, result ? com.istore.aids.R.dimen.abc_dialog_title_divider_material : R.string.list_contains_music);
						// Only a host of type ActivityEdit is told to refresh its own list.
						if (activity instanceof ActivityEdit) {
							((ActivityEdit)activity).refresh();
						}
					}
				}
				// This runs after a rename and after a create alike, once the database writes are
				// done.
				MusicPlayService.refresh(activity);
				dismiss();
			}
			break;

		}
	}

}
