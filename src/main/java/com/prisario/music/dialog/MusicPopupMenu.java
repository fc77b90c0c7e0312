/*
 * Builds a popup menu for one MusicSet and routes the choice to the play service, the
 * add-to-playlist dialog or ActivityEdit. Each item's id is its own string resource, and
 * onMenuItemClick switches on that id.
 */
package com.prisario.music.dialog;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.PopupMenu;

import com.prisario.music.activity.ActivityEdit;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.service.MusicPlayService;
import com.istore.samsung.music.player.pro.R;

/**
 * The "more" menu of a song list: play it, add it to the queue or to a playlist, or pick some of
 * its songs (ActivityEdit).
 */
public final class MusicPopupMenu implements PopupMenu.OnMenuItemClickListener {
	private final Activity activity;
	private final MusicSet set;

	public MusicPopupMenu(Activity activity, MusicSet set) {
		this.activity = activity;
		this.set = set;
	}

	public void show(View anchor) {
		PopupMenu popup = new PopupMenu(activity, anchor);
		// The arguments are group, id, order and title; the orders 0 to 3 fix the order the items
		// are shown in.
		popup.getMenu().add(0, R.string.operation_play, 0, R.string.operation_play);
		popup.getMenu().add(0, R.string.operation_enqueue, 1, R.string.operation_enqueue);
		popup.getMenu().add(0, R.string.add_to, 2, R.string.add_to);
		popup.getMenu().add(0, R.string.select_songs, 3, R.string.select_songs);
		popup.setOnMenuItemClickListener(this);
		popup.show();
	}

	@Override
	public boolean onMenuItemClick(android.view.MenuItem item) {
		switch (item.getItemId()) {
		case R.string.operation_play:
			MusicPlayService.playSet(activity, set, null);
			return true;
		case R.string.operation_enqueue:
			MusicPlayService.enqueueSet(activity, set);
			return true;
		case R.string.add_to:
			// The activity must be a FragmentActivity to provide the support fragment manager; any
			// other activity fails this cast.
			AddToPlaylistDialog.newInstance(set).show(((FragmentActivity) activity).getSupportFragmentManager(), null);
			return true;
		case R.string.select_songs:
			ActivityEdit.start(activity, set);
			return true;
		default:
			// False tells the popup that the item was not handled here.
			return false;
		}
	}
}
