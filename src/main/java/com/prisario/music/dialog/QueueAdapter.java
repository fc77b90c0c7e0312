/*
 * Lists the play queue held by QueueDialog. On every call it reads the dialog's queue and
 * currentMusic fields, so the dialog only has to replace them and call notifyDataSetChanged. Rows
 * are recycled through a view holder, and the current song is tinted with the skin color. Each
 * row's remove button gets a listener bound to that row's song.
 */
package com.prisario.music.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.istore.samsung.music.player.pro.R;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;

final class QueueAdapter extends BaseAdapter {
	
	private int artistColor;
	final QueueDialog fragment;
	private LayoutInflater inflater;
	private int titleColor;

	public QueueAdapter(QueueDialog dialog) {
		fragment = dialog;
		inflater = LayoutInflater.from(dialog.activity);
		// Fixed ARGB colors are used for every row that is not the current song.
		titleColor = 0xff3d3d3d;
		artistColor = 0xff7e7b83;
	}

	private Music getMusic(int position) {
		return (Music) fragment.queue.get(position);
	}

	@Override
	public final int getCount() {
		// A null queue counts as empty, so the list shows no rows.
		return fragment.queue != null ? fragment.queue.size() : 0;
	}

	@Override
	public final Object getItem(int position) {
		return getMusic(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(final int position, View convertView, ViewGroup parent) {
		QueueViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.dialog_queue_list_item, null);
			holder = new QueueViewHolder();
			holder.titleText = (TextView) convertView.findViewById(R.id.current_list_music_title);
			holder.artistText = (TextView) convertView.findViewById(R.id.current_list_music_artist);
			holder.removeButton = convertView.findViewById(R.id.current_list_remove);
			convertView.setTag(holder);
		} else {
			holder = (QueueViewHolder) convertView.getTag();
		}
		Music music = getMusic(position);
			
			// Colors are set in both branches because a recycled row may still carry the tint it
			// had for another song.
			if (fragment.currentMusic != null && fragment.currentMusic.equals(music)) {
				holder.titleText.setTextColor(MyApplication.instance.skin.tintColor);
				holder.artistText.setTextColor(MyApplication.instance.skin.tintColor);
			} 
			else {
				holder.titleText.setTextColor(titleColor);
				holder.artistText.setTextColor(artistColor);
			}
			
		holder.titleText.setText(music.getTitle());
		holder.artistText.setText(" - " + music.getArtist());
		// A new listener is made on each bind, so a recycled row's button removes the song it now
		// shows, not the one it was first created for.
		holder.removeButton.setOnClickListener(new QueueRemoveListener(music));
		return convertView;
	}

}
