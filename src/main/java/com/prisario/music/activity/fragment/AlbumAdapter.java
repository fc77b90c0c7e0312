/*
 * Feeds AlbumFragment's recycler view with MusicSet rows, in a grid or a list chosen by the
 * fragment. The fragment calls setGridMode before rows are created and setItems when data arrives.
 * onCreateViewHolder inflates the layout for the current mode, and onBindViewHolder fills the
 * cover, name, count and skin colours. Each holder receives its MusicSet so its click handlers
 * know which set to open.
 */
package com.prisario.music.activity.fragment;

import android.view.LayoutInflater;
import android.view.View;

import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.image.ArtworkLoader;
import com.prisario.music.view.BaseAdapter2;
import com.prisario.music.view.BaseHolder;
import com.istore.aids.R;

import java.util.List;

final class AlbumAdapter extends BaseAdapter2 {
	private LayoutInflater inflater;
	private List items;
	private boolean gridMode;
	private int spanWidth;
	private String countSuffix;
	final AlbumFragment owner;

	public AlbumAdapter(AlbumFragment owner, LayoutInflater inflater) {
		this.owner = owner;
		this.inflater = inflater;
		// Built once and appended to every row's music count, so a set of 12 shows "12" followed
		// by a space and this string.
		countSuffix = " " + owner.activity.getString(R.dimen.abc_text_size_medium_material);
	}

	@Override
	public final int getItemViewType(int position) {
		// Every row has the same type: 1 in grid mode and 2 in list mode, matching the layout
		// onCreateViewHolder inflates for that mode.
		return gridMode ? 1 : 2;
	}

	@Override
	public final void onBindViewHolder(BaseHolder holder, int position) {
		AlbumViewHolder albumHolder = (AlbumViewHolder) holder;
		MusicSet item = (MusicSet) items.get(position);
		// Artwork is requested as a spanWidth square: one column's width in grid mode, the
		// loader's default size in list mode.
		ArtworkLoader.loadArtwork(albumHolder.coverView, item, spanWidth, spanWidth,
				owner.skin.getCategoryIcon(owner.sortType, gridMode));
		albumHolder.titleView.setText(item.getName());
		albumHolder.titleView.setTextColor(owner.skin.getTextColor());
		albumHolder.subtitleView.setText(item.getMusicCount() + countSuffix);
		albumHolder.subtitleView.setTextColor(owner.skin.getHintColor());
		// The holder's onClick reads this set, so it must be replaced on every bind of a recycled
		// holder.
		albumHolder.musicSet = item;
		albumHolder.actionButton.setOnClickListener(albumHolder);
	}

	public final void setItems(List list) {
		items = list;
		notifyDataSetChanged();
	}

	/**
	 * Only stores the mode; AlbumFragment.setLayout installs the matching layout manager right
	 * after calling this.
	 */
	public final void setGridMode(boolean grid, int gridWidth) {
		spanWidth = gridWidth;
		gridMode = grid;
	}

	@Override
	public final int getItemCount() {
		// Before the first load the list is null and the view shows no rows.
		return items != null ? items.size() : 0;
	}

	@Override
	public final BaseHolder onCreateViewHolder() {
		View view = inflater.inflate(gridMode ? com.istore.samsung.music.player.pro.R.layout.fragment_album_grid_item
						: com.istore.samsung.music.player.pro.R.layout.fragment_album_list_item, null);
		return new AlbumViewHolder(owner, view);
	}
}
