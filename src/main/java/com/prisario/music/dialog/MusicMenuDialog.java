/*
 * Shows a full-screen grid of actions for one song and carries out the chosen one. newInstance
 * packs the song and the set it was opened from into the arguments, and onCreateView reads them
 * back. onCreateView then builds six MenuItem entries and hands them to MenuAdapter. Each cell's
 * id is its item's text resource, and onItemClick dismisses the dialog and switches on that id.
 * The actions are enqueueing, sharing, setting a ringtone, editing tags, opening another dialog,
 * or changing the set's membership.
 */
package com.prisario.music.dialog;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.database.LibraryDatabase;
import com.prisario.music.model.edit.MusicEditInfo;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.util.StringChecks;
import com.istore.samsung.music.player.pro.R;
import com.lb.library.ToastUtil;

import java.io.File;
import java.util.ArrayList;

public final class MusicMenuDialog extends BaseDialogFragment implements AdapterView.OnItemClickListener {
	
	private MusicSet playlist;
	Music music;

	public static MusicMenuDialog newInstance(Music music, MusicSet set) {
		MusicMenuDialog dialog = new MusicMenuDialog();
		Bundle bundle = new Bundle();
		bundle.putSerializable("music", music);
		bundle.putSerializable("set", set);
		dialog.setArguments(bundle);
		return dialog;
	}

	@Override
	protected final boolean isFullScreen() {
		return true;
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Without arguments, music and playlist stay null, and the later playlist.getId() and
		// music.getTitle() calls throw NullPointerException, so the dialog has to be built through
		// newInstance.
		if (getArguments() != null) {
			music = (Music) getArguments().getSerializable("music");
			playlist = (MusicSet) getArguments().getSerializable("set");
		}
		View view = inflater.inflate(R.layout.dialog_music_menu, null);
		GridView gridView = (GridView) view.findViewById(R.id.music_menu_grid);

		ArrayList menuItems = new ArrayList();
		menuItems.add(new MenuItem(R.string.operation_enqueue, com.istore.aids.R.drawable.common_google_signin_btn_text_dark_focused));
		menuItems.add(new MenuItem(R.string.add_to, com.istore.aids.R.drawable.common_google_signin_btn_icon_light_normal_background));
		menuItems.add(new MenuItem(R.string.dlg_ringtone, com.istore.aids.R.drawable.common_google_signin_btn_text_light));
		menuItems.add(new MenuItem(com.istore.aids.R.dimen.abc_dialog_list_padding_top_no_title, com.istore.aids.R.drawable.common_google_signin_btn_text_dark));
		menuItems.add(new MenuItem(R.string.dlg_share_music, com.istore.aids.R.drawable.common_google_signin_btn_text_light_focused));
		// The last slot depends on the set id. An id of -2 or any positive id gets the membership
		// item handled by the last case in onItemClick. Every other id gets the delete-file item.
		// For example, id 5 gives the membership item and id 0 gives delete.
		if (playlist.getId() == -2 || playlist.getId() > 0)
			menuItems.add(new MenuItem(com.istore.aids.R.dimen.abc_control_padding_material, com.istore.aids.R.drawable.common_google_signin_btn_text_dark_normal_background));
		else
			menuItems.add(new MenuItem(R.string.dlg_delete_file, com.istore.aids.R.drawable.common_google_signin_btn_text_dark_normal_background));
		MenuAdapter adapter = new MenuAdapter(this, inflater, menuItems);
		// Six items in three columns fill two rows.
		gridView.setNumColumns(3);
		gridView.setAdapter(adapter);

		gridView.setOnItemClickListener(this);

		TextView titleTextView = (TextView) view.findViewById(R.id.music_menu_title);
		titleTextView.setText(music.getTitle());

		view.findViewById(R.id.music_menu_detail).setOnClickListener(new MenuDetailClickListener(this));
		setLayoutHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		return view;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		// Every choice closes the menu before its action runs or its follow-up dialog is shown.
		dismiss();
		switch(view.getId()) {
		case com.istore.aids.R.dimen.abc_control_inset_material:
			MusicDetailDialog.newInstance(music).show(getFragmentManager(), null);
			break;

		case R.string.dlg_share_music:
			Intent intent = new Intent(Intent.ACTION_SEND);
			Uri uri = Uri.fromFile(new File(music.getPath()));
			intent.putExtra(Intent.EXTRA_STREAM, uri);
			intent.setType("audio/*");
			startActivity(Intent.createChooser(intent, getString(R.string.dlg_share_music)));
			break;

		case R.string.add_to:
			AddToPlaylistDialog.newInstance(music).show(getFragmentManager(), null);
			break;

		case R.string.operation_enqueue:
			MusicPlayService.enqueue(activity, music);
			break;

		case R.string.dlg_ringtone:
			// setRingtone reports whether it worked, and that result picks the success or failure
			// toast.
			boolean success = StringChecks.setRingtone(activity, music.getId());
			ToastUtil.show(activity, success ? R.string.dlg_ringtone_success : R.string.dlg_ringtone_failed);
			break;

		case R.string.dlg_delete_file:
			ConfirmDialog.newInstance(music).show(getFragmentManager(), null);
			break;

		case com.istore.aids.R.dimen.abc_dialog_list_padding_top_no_title:
			// The edit info gets TYPE_MUSIC, the song id and an empty string. Album and artist are
			// copied from the song before the dialog opens.
			MusicEditInfo info = new MusicEditInfo(MusicEditInfo.TYPE_MUSIC, music.getId(), "");
			info.album = music.getAlbum();
			info.artist = music.getArtist();
			MusicInfoDialog.newInstance(info).show(getFragmentManager(), null);
			break;

		case com.istore.aids.R.dimen.abc_control_padding_material:
			// For set id -2, the song is passed to addMusic with 0L and -1 as the other arguments.
			// For a positive id, the song is removed from the playlist with that id.
			if (playlist.getId() == -2) {
				LibraryDatabase.getInstance().addMusic(music.getId(), 0L, -1);
			}
			else if (playlist.getId() > 0)  {
				LibraryDatabase.getInstance().removeMusic(music.getId(), playlist.getId());
				// If the song leaves the playlist with id 1 while it is the play queue's current
				// song, the service also gets the update-music action.
				if (playlist.getId() == 1 && music.equals(MyApplication.instance.getPlayQueue().getCurrentMusic()))
					MusicPlayService.sendAction(activity, "opraton_action_update_music", null);
			}
			// The service is refreshed in every branch, including a set id that matches neither
			// test.
			MusicPlayService.refresh(activity);
			break;
		}
	}

}
