/*
 * Lists playlists for PlaylistFragment and supports drag reordering through ItemMoveListener.
 * onItemMove swaps two entries in place and saves a copy of the new order with SortOrderSaveTask
 * through DataLoader.execute. Rows use PlaylistHolder and the fragment's skin and sizeSuffix.
 */
package com.prisario.music.activity.fragment;

import android.view.LayoutInflater;
import android.view.View;

import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.image.ArtworkLoader;
import com.prisario.music.view.BaseAdapter2;
import com.prisario.music.view.BaseHolder;
import com.prisario.music.view.recycle.ItemMoveListener;
import com.prisario.music.widget.DataLoader;
import com.istore.samsung.music.player.pro.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class SongSortAdapter extends BaseAdapter2 implements ItemMoveListener {
	private LayoutInflater inflater;
	private List playlists;
	final PlaylistFragment owner;

	public SongSortAdapter(PlaylistFragment owner, LayoutInflater inflater) {
		this.owner = owner;
		this.inflater = inflater;
	}

	@Override
	public final void onBindViewHolder(BaseHolder holder, int position) {
		PlaylistHolder playlistHolder = (PlaylistHolder) holder;
		MusicSet set = (MusicSet) playlists.get(position);
		playlistHolder.playlist = set;
		ArtworkLoader.loadArtwork(playlistHolder.coverImage, set,
				owner.skin.getCategoryIcon(2, false));
		playlistHolder.nameText.setText(set.getName());
		playlistHolder.artistText.setText(set.getMusicCount() + owner.sizeSuffix);
		playlistHolder.menuButton.setOnClickListener(playlistHolder);
		// The first row hides its divider so none is drawn above the top entry; INVISIBLE keeps
		// the row's height the same.
		playlistHolder.divider.setVisibility(position > 0 ? View.VISIBLE
				: View.INVISIBLE);
	}

	public final void setPlaylists(List playlists) {
		this.playlists = playlists;
		notifyDataSetChanged();
	}

	@Override
	public final void onItemMove(int from, int to) {
		// Both positions must be below the data count: with 3 playlists a move to 3 is ignored.
		// swap exchanges two entries rather than shifting: moving 0 to 2 turns [A, B, C] into [C,
		// B, A].
		if (playlists != null && from < getDataCount() && to < getDataCount()) {
			Collections.swap(playlists, from, to);
			// Persist the new order from a snapshot of the list
			DataLoader.execute(new SortOrderSaveTask(this, new ArrayList(playlists)));
		}
	}

	@Override
	public final int getDataCount() {
		// onItemMove uses this count as its bound.
		return playlists != null ? playlists.size() : 0;
	}

	@Override
	public final BaseHolder onCreateViewHolder() {
		View view = inflater.inflate(R.layout.fragment_album_list_item, null);
		return new PlaylistHolder(owner, view);
	}

}
