/*
 * Confirms one of four actions, chosen by the "kind" argument, against the "target" argument, then
 * carries it out when OK is tapped. File deletion tries a plain delete first, then any persisted
 * write grant on a document tree. Songs whose folder can't be written, when no grant exists yet,
 * wait in the static `pending` list. The caller calls `deletePending` after the grant to retry
 * them.
 */
package com.prisario.music.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.UriPermission;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;

import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.database.LibraryDatabase;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.util.DocumentDialog;
import com.istore.samsung.music.player.pro.R;
import com.lb.library.ToastUtil;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Asks before an action that cannot be undone: deleting a song's file (kind 0), a playlist (1),
 * the files of a set's songs (2) or clearing the play queue (3).
 */
public final class ConfirmDialog extends BaseDialogFragment implements DialogInterface.OnClickListener {
	static final int DELETE_FILE = 0;
	static final int DELETE_LIST = 1;
	static final int DELETE_SET = 2;
	public static final int CLEAR_QUEUE = 3;
	/** Songs whose file could not be deleted for want of write access; retried once a grant is given. */
	private static final ArrayList<Music> pending = new ArrayList<Music>();

	public static ConfirmDialog newInstance(int kind) {
		return create(kind, null);
	}

	public static ConfirmDialog newInstance(Music music) {
		return create(DELETE_FILE, music);
	}

	public static ConfirmDialog newDeleteListInstance(MusicSet set) {
		return create(DELETE_LIST, set);
	}

	public static ConfirmDialog newDeleteSetInstance(MusicSet set) {
		return create(DELETE_SET, set);
	}

	private static ConfirmDialog create(int kind, Serializable target) {
		ConfirmDialog dialog = new ConfirmDialog();
		Bundle bundle = new Bundle();
		bundle.putInt("kind", kind);
		// For CLEAR_QUEUE the target is null; only the default branches, which never read it,
		// handle that kind.
		bundle.putSerializable("target", target);
		dialog.setArguments(bundle);
		return dialog;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Serializable target = getArguments().getSerializable("target");
		String message;
		switch (getArguments().getInt("kind")) {
		case DELETE_FILE:
			message = getString(R.string.confirm_delete_file, ((Music) target).getTitle());
			break;
		case DELETE_LIST:
			message = getString(R.string.confirm_delete_list, ((MusicSet) target).getName());
			break;
		case DELETE_SET:
			// Only the last path segment is shown. A set named "/sdcard/Music/Rock" shows as
			// "Rock".
			message = getString(R.string.confirm_delete_set, new File(((MusicSet) target).getName()).getName());
			break;
		// Covers CLEAR_QUEUE and any other kind value.
		default:
			message = getString(R.string.confirm_clear_queue);
			break;
		}
		return new AlertDialog.Builder(activity).setMessage(message)
				.setPositiveButton(android.R.string.ok, this)
				.setNegativeButton(android.R.string.cancel, null).create();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Serializable target = getArguments().getSerializable("target");
		switch (getArguments().getInt("kind")) {
		case DELETE_FILE:
			deleteFiles(activity, Collections.singletonList((Music) target));
			break;
		case DELETE_LIST:
			LibraryDatabase.getInstance().deletePlaylist(((MusicSet) target).getId());
			MusicPlayService.refresh(activity);
			break;
		case DELETE_SET:
			// The set's songs are read when the user confirms, not when the dialog opened.
			deleteFiles(activity, LibraryDatabase.getInstance().getMusicList((MusicSet) target));
			break;
		default:
			MyApplication.instance.getPlayer().clear();
			break;
		}
	}

	/**
	 * Deletes each song's file and takes the song out of the media store, the library and the
	 * queue. Files in folders the app may not write are kept for the storage grant, which
	 * DocumentDialog asks for.
	 */
	static void deleteFiles(Activity activity, List<Music> musics) {
		ArrayList<Music> denied = new ArrayList<Music>();
		boolean failed = false;
		for (Music music : musics) {
			File file = new File(music.getPath());
			// A file that is already gone still counts as deleted, so its library entry is
			// removed. The grant path is tried only when a plain delete fails.
			if (!file.exists() || file.delete() || deleteWithGrant(activity, file)) {
				removeMusic(music);
			} else if (file.getParentFile() != null && !file.getParentFile().canWrite()) {
				denied.add(music);
			} else {
				failed = true;
			}
		}
		// Refreshed once after the whole loop, not once per song.
		MusicPlayService.refresh(activity);
		// The grant is asked for only when the app holds no persisted grants at all. With grants
		// that still didn't cover the file, the user sees the failure message instead.
		if (!denied.isEmpty() && activity.getContentResolver().getPersistedUriPermissions().isEmpty()) {
			// Cleared first, so an earlier batch's leftovers are not deleted along with this one.
			pending.clear();
			pending.addAll(denied);
			new DocumentDialog(activity).run();
		} else if (failed || !denied.isEmpty()) {
			ToastUtil.show(activity, R.string.delete_failed);
		}
	}

	/** Called once the storage grant is given: deletes the songs that were waiting for it. */
	public static void deletePending(Activity activity) {
		// Copied and cleared before deleting, because `deleteFiles` may fill `pending` again.
		ArrayList<Music> musics = new ArrayList<Music>(pending);
		pending.clear();
		deleteFiles(activity, musics);
	}

	/** Takes the song out of the library (and so the media store and the lists) and the queue. */
	private static void removeMusic(Music music) {
		LibraryDatabase.getInstance().deleteMusic(music);
		MyApplication.instance.getPlayer().removeMusic(music);
	}

	/** Deletes the file through a granted document tree of its volume, if there is one. */
	private static boolean deleteWithGrant(Context context, File file) {
		ContentResolver resolver = context.getContentResolver();
		for (UriPermission permission : resolver.getPersistedUriPermissions()) {
			// Read-only grants cannot delete, so they are skipped.
			if (!permission.isWritePermission()) {
				continue;
			}
			Uri tree = permission.getUri();
			try {
				// The volume is the part of the tree's document id before ":". For example,
				// "primary:Music" gives "primary".
				String volume = DocumentsContract.getTreeDocumentId(tree).split(":")[0];
				// If the external storage path were "/storage/emulated/0", a file
				// "/storage/emulated/0/Music/a.mp3" would map to the id "primary:Music/a.mp3".
				String root = "primary".equals(volume) ? Environment.getExternalStorageDirectory().getPath() : "/storage/" + volume;
				// The trailing "/" stops a root "/storage/AB" from matching "/storage/ABC/x".
				if (file.getPath().startsWith(root + "/")) {
					String id = volume + ":" + file.getPath().substring(root.length() + 1);
					if (DocumentsContract.deleteDocument(resolver, DocumentsContract.buildDocumentUriUsingTree(tree, id))) {
						return true;
					}
				}
			} catch (Exception e) {
				// A failing grant is logged and the next grant is tried; false is returned only
				// after all grants have been tried.
				e.printStackTrace();
			}
		}
		return false;
	}
}
