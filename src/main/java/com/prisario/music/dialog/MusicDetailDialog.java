/*
 * Builds an alert with a song's details from the Music kept in the fragment arguments. Subclasses
 * such as DeleteMusicDialog reuse withMusic and createBuilder and add their own buttons.
 */
package com.prisario.music.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.format.Formatter;

import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.entity.Music;
import com.istore.samsung.music.player.pro.R;
import com.lb.library.TimeUtil;

import java.io.File;

/**
 * Shows a song's title, artist, album, duration, path and file size.
 */
public class MusicDetailDialog extends BaseDialogFragment {

	public static MusicDetailDialog newInstance(Music music) {
		return withMusic(new MusicDetailDialog(), music);
	}

	/**
	 * Generic, so a subclass's newInstance gets its own type back once the arguments are set.
	 */
	static <T extends MusicDetailDialog> T withMusic(T dialog, Music music) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("music", music);
		dialog.setArguments(bundle);
		return dialog;
	}

	Music getMusic() {
		// Read from the arguments on every call, and the fragment keeps its arguments across
		// re-creation.
		return (Music) getArguments().getSerializable("music");
	}

	AlertDialog.Builder createBuilder() {
		Music music = getMusic();
		// The six values fill detail_text in this order; the size is the file's length, which is 0
		// when the file is missing.
		String text = getString(R.string.detail_text, music.getTitle(), music.getArtist(), music.getAlbum(),
				TimeUtil.formatDuration(music.getDuration()), music.getPath(),
				Formatter.formatFileSize(activity, new File(music.getPath()).length()));
		return new AlertDialog.Builder(activity).setTitle(R.string.detail_title).setMessage(text)
				.setPositiveButton(android.R.string.ok, null);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return createBuilder().create();
	}
}
