/*
 * Keeps the full song list and a filtered copy for SearchFragment. setItems replaces allItems and
 * reapplies the last query. filter rebuilds filteredItems and shows or hides the fragment's cancel
 * button, so cancelButton must be set before filter first runs. Binding reads only filteredItems,
 * so adapter positions index that list.
 */
package com.prisario.music.activity.fragment;

import android.view.LayoutInflater;
import android.view.View;

import com.prisario.music.entity.Music;
import com.prisario.music.model.image.ArtworkLoader;
import com.prisario.music.util.StringChecks;
import com.prisario.music.view.BaseAdapter2;
import com.prisario.music.view.BaseHolder;
import com.istore.samsung.music.player.pro.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class SearchAdapter extends BaseAdapter2 {
	/**
	 * Both lists are final and changed only in place, so getItemCount never sees null.
	 */
	private final List allItems = new ArrayList();
	private final List filteredItems = new ArrayList();
	private LayoutInflater inflater;
	/**
	 * The last query passed to filter, reapplied by setItems so reloaded data keeps the current
	 * filter.
	 */
	private String query;
	final SearchFragment owner;

	public SearchAdapter(SearchFragment owner, LayoutInflater inflater) {
		this.owner = owner;
		this.inflater = inflater;
	}

	@Override
	public final void onBindViewHolder(BaseHolder holder, int position) {
		SearchViewHolder searchHolder = (SearchViewHolder) holder;
		Music item = (Music) filteredItems.get(position);
		ArtworkLoader.loadArtwork(searchHolder.coverView, item,
				owner.skin.getCategoryIcon(-1, false));
		searchHolder.titleView.setText(item.getTitle());
		searchHolder.subtitleView.setText(item.getArtist());
		searchHolder.titleView.setTextColor(owner.skin.getTextColor());
		searchHolder.subtitleView.setTextColor(owner.skin.getHintColor());
		// The state marker is hidden on every search row.
		searchHolder.stateView.setVisibility(View.GONE);

		searchHolder.song = item;
		searchHolder.actionButton.setOnClickListener(searchHolder);
	}

	public final void setItems(List data) {
		allItems.clear();
		allItems.addAll(data);
		filter(query);
	}

	// Keeps the items whose title or artist contains the lower-case query
	public final void filter(String query) {
		this.query = query;
		filteredItems.clear();
		// Titles and artists are lower-cased but the query is not, so it must already be lower
		// case. For example, "ab" matches the title "Cabin", while "AB" matches nothing.
		if (StringChecks.isEmpty(query)) {
			owner.cancelButton.setVisibility(View.GONE);
			filteredItems.addAll(allItems);
		} else {
			owner.cancelButton.setVisibility(View.VISIBLE);
			Iterator iterator = allItems.iterator();
			while (iterator.hasNext()) {
				Music song = (Music) iterator.next();
				if (song.getTitle().toLowerCase().contains(query)
						|| song.getArtist().toLowerCase().contains(query)) {
					filteredItems.add(song);
				}
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public final int getItemCount() {
		return filteredItems != null ? filteredItems.size() : 0;
	}

	@Override
	public final BaseHolder onCreateViewHolder() {
		View itemView = inflater.inflate(R.layout.fragment_music_list_item,
				null);
		return new SearchViewHolder(owner, itemView);
	}
}
