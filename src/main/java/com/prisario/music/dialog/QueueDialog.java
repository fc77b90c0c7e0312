/*
 * Shows the player's queue in a full-screen list and keeps it in step with playback. It registers
 * as a PlayerListener in onCreateView and unregisters in onDestroy. The queue list and current
 * song sit in fields that QueueAdapter reads, and playback callbacks replace them and refresh the
 * list, title and scroll position. Taps play the chosen position, change the play mode, ask to
 * clear the queue, or close the dialog.
 */
package com.prisario.music.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.activity.base.PlayerListener;
import com.prisario.music.entity.Music;
import com.prisario.music.model.player.PlayQueue;
import com.prisario.music.service.MusicPlayService;
import com.istore.samsung.music.player.pro.R;

import java.util.ArrayList;

public final class QueueDialog extends BaseDialogFragment
	implements View.OnClickListener, AdapterView.OnItemClickListener, PlayerListener {

	private ListView listView;
	private QueueAdapter queueAdapter;
	private TextView titleView;
	private ImageView modeView;
	private String title;
	private PlayQueue playQueue;
	ArrayList queue;
	Music currentMusic;

	public static QueueDialog newInstance() {
		return new QueueDialog();
	}

	private void scrollToCurrent() {
		if (currentMusic != null && queue != null) {
			int index = queue.indexOf(currentMusic);
			// An index of 0 and an index of -1 (song not in the queue) both skip the jump.
			if (index > 0) {
				listView.setSelection(index);
			}
		}
	}

	private void updateTitle() {
		// Only a play mode whose id is not 0 adds the adapter's row count after the mode name. For
		// id 0, the title is the mode name alone.
		if (playQueue.getPlayMode().getId() != 0) {
			titleView.setText(title + " " + getString(R.string.music_queue, queueAdapter.getCount()));
		} else {
			titleView.setText(title);
		}
	}

	@Override
	protected final boolean isFullScreen() {
		return true;
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_queue_list, null);
		listView = (ListView) view.findViewById(R.id.current_list_listview);
		titleView = (TextView) view.findViewById(R.id.current_list_title);
		modeView = (ImageView) view.findViewById(R.id.current_list_mode);
		playQueue = MyApplication.instance.getPlayQueue();
		queue = playQueue.getMusicList();
		currentMusic = playQueue.getCurrentMusic();
		queueAdapter = new QueueAdapter(this);
		listView.setAdapter(queueAdapter);
		// onModeChanged sets the mode icon and the title. It uses playQueue and queueAdapter, so
		// it must come after their setup above.
		onModeChanged();
		view.findViewById(R.id.current_list_close).setOnClickListener(this);
		view.findViewById(R.id.current_list_delete).setOnClickListener(this);
		modeView.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		scrollToCurrent();
		// This registration is paired with the removal in onDestroy. Without that removal, the
		// application's listener list would keep calling this dialog after it is destroyed.
		MyApplication.instance.listeners.add(this);
		return view;
	}

	@Override
	public final void onMusicChanged(Music music) {
		currentMusic = music;
		queueAdapter.notifyDataSetChanged();
	}

	@Override
	public final void onProgressChanged(int progress) {
		
	}

	@Override
	public final void onPlayStateChanged(boolean playing) {
		
	}

	@Override
	public final void onPlayQueueChanged() {
		// The list is fetched again so that a queue replaced by a new list object is picked up,
		// not just a changed one.
		queue = playQueue.getMusicList();
		queueAdapter.notifyDataSetChanged();
		scrollToCurrent();
		updateTitle();
	}

	@Override
	public final void onNewPlaylist() {
		
	}

	@Override
	public final void onServiceConnected() {
		
	}

	@Override
	public final void onSongLoaded() {
		
	}

	@Override
	public final void onDestroy() {
		MyApplication.instance.listeners.remove(this);
		super.onDestroy();
	}

	@Override
	public final void onModeChanged() {
		modeView.setImageResource(playQueue.getPlayMode().getIconRes());
		title = activity.getString(playQueue.getPlayMode().getNameRes());
		updateTitle();
	}

	@Override
	public final void onClick(View view) {
		switch(view.getId()) {
		case R.id.current_list_mode:
			MusicPlayService.sendAction(activity, "opraton_action_change_mode");
			break;

		case R.id.current_list_delete:
			ConfirmDialog.newInstance(ConfirmDialog.CLEAR_QUEUE).show(getFragmentManager(), null);
			break;

		case R.id.current_list_close:
			dismiss();
			break;
		}
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		// The row position is passed as the queue index, which matches because the adapter shows
		// the queue in its own order.
		MusicPlayService.playAt(activity, position);
	}

}
