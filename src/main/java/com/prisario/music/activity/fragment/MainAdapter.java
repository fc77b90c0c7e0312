/*
 * Binds MainFragment's playlists to list rows or grid cells, below a header view. `items` is
 * package-visible: MainDragListener swaps entries in it in place. Each bind reads the owner's
 * `skin` and `isGridLayout` again, so a skin change only needs a data refresh. A grid/list switch
 * needs new holders, because the layout is chosen when a holder is created.
 */
package com.prisario.music.activity.fragment;

import android.view.LayoutInflater;
import android.view.View;

import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.image.ArtworkLoader;
import com.prisario.music.model.skin.SkinTheme;
import com.prisario.music.view.BaseAdapter2;
import com.prisario.music.view.BaseHolder;
import com.lb.library.ViewUtil;

import java.util.List;

/**
 * The playlists of MainFragment below its header, as list rows or (landscape) grid cells, drawn
 * with the fragment's current skin on every bind.
 */
final class MainAdapter extends BaseAdapter2 {
	private final MainFragment owner;
	private final LayoutInflater inflater;
	/**
	 * This suffix is built once, with a leading space, and appended to each row's song count.
	 */
	private final String countSuffix;
	/**
	 * Used as both the width and the height of the artwork request. It stays at
	 * ArtworkLoader.DEFAULT_SIZE until setItemWidth is called.
	 */
	private int itemWidth = ArtworkLoader.DEFAULT_SIZE;
	List<MusicSet> items;

	MainAdapter(MainFragment owner, LayoutInflater inflater) {
		this.owner = owner;
		this.inflater = inflater;
		countSuffix = " " + inflater.getContext().getString(com.istore.aids.R.dimen.abc_text_size_medium_material);
	}

	void setHeaderView(View header) {
		addHeaderView(header);
	}

	void setItemWidth(int width) {
		itemWidth = width;
	}

	/**
	 * The list is kept by reference, not copied, so drags that reorder `items` change the caller's
	 * list too.
	 */
	void setItems(List items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getDataCount() {
		// A null list counts as empty, so the adapter can be attached before data arrives.
		return items == null ? 0 : items.size();
	}

	@Override
	public BaseHolder onCreateViewHolder() {
		// The layout is fixed when the holder is created. Holders made before a grid/list switch
		// keep their old layout.
		View view = inflater.inflate(owner.isGridLayout
				? com.istore.samsung.music.player.pro.R.layout.fragment_album_grid_item
				: com.istore.samsung.music.player.pro.R.layout.fragment_album_list_item, null);
		return new MainItemHolder(owner, view);
	}

	@Override
	public void onBindViewHolder(BaseHolder holder, int position) {
		MainItemHolder row = (MainItemHolder) holder;
		MusicSet set = items.get(position);
		SkinTheme skin = owner.skin;
		row.item = set;
		ArtworkLoader.loadArtwork(row.thumbnail, set, itemWidth, itemWidth,
				skin.getCategoryIcon(set.getId() == 1 ? 1 : 2, owner.isGridLayout));
		row.nameText.setText(set.getName());
		row.nameText.setTextColor(skin.getTextColor());
		// For example, 12 songs give "12" followed by the suffix built in the constructor.
		row.countText.setText(set.getMusicCount() + countSuffix);
		row.countText.setTextColor(skin.getHintColor());
		row.menuButton.setImageResource(skin.isDefaultSkin() ? com.istore.aids.R.drawable.abc_textfield_search_material
				: com.istore.aids.R.drawable.abc_vector_test);
		// Not every layout has a divider or a bottom strip, so each is styled only when the view
		// exists.
		if (row.divider != null) {
			row.divider.setBackgroundColor(skin.getOverlayColor());
		}
		View bottom = row.itemView.findViewById(com.istore.samsung.music.player.pro.R.id.bottom);
		if (bottom != null) {
			bottom.setBackgroundColor(skin.getItemBottomColor());
		}
		ViewUtil.setBackground(row.itemView, skin.getHighlightDrawable());
	}
}
