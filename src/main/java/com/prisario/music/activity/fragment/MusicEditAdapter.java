/*
 * Lists songs for SelectMusicFragment, with a check mark on each row. Each bind rebuilds the check
 * state from the fragment's existingItems and selectedItems, so that state lives in those
 * collections rather than in the recycled views. MusicEditViewHolder changes selectedItems when a
 * row is clicked.
 */
package com.prisario.music.activity.fragment;

import android.view.LayoutInflater;
import android.view.View;

import com.prisario.music.entity.Music;
import com.prisario.music.model.image.ArtworkLoader;
import com.prisario.music.view.BaseAdapter2;
import com.prisario.music.view.BaseHolder;
import com.istore.samsung.music.player.pro.R;

import java.util.List;

final class MusicEditAdapter extends BaseAdapter2 {
	private LayoutInflater inflater;
	/**
	 * Null until setItems runs, which makes getItemCount report zero.
	 */
	List items;
	final SelectMusicFragment owner;

	public MusicEditAdapter(SelectMusicFragment owner, LayoutInflater inflater) {
		this.owner = owner;
		this.inflater = inflater;
	}

	@Override
	public final void onBindViewHolder(BaseHolder holder, int position) {
		MusicEditViewHolder viewHolder = (MusicEditViewHolder) holder;
		Music item = (Music) items.get(position);
		ArtworkLoader.loadArtwork(viewHolder.coverView, item,
				owner.skin.getCategoryIcon(-1, false));
		viewHolder.titleView.setText(item.getTitle());
		viewHolder.subtitleView.setText(item.getArtist());
		viewHolder.song = item;
		// Items that are already present cannot be toggled
		if (owner.existingItems.contains(item)) {
			// A disabled check box makes the holder's onClick return early.
			viewHolder.checkBox.setEnabled(false);
			viewHolder.checkBox.setSelected(false);
		} else {
			// Enabled must be set again here: a recycled holder last bound to an existing item
			// would otherwise stay disabled.
			viewHolder.checkBox.setEnabled(true);
			viewHolder.checkBox.setSelected(owner.selectedItems.contains(item));
		}
	}

	public final void setItems(List list) {
		items = list;
		notifyDataSetChanged();
	}

	@Override
	public final int getItemCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public final BaseHolder onCreateViewHolder() {
		View itemView = inflater.inflate(
				R.layout.activity_music_edit_list_item, null);
		return new MusicEditViewHolder(owner, itemView);
	}
}
