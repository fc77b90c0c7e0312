/*
 * Song row for search results: it finds and skins its views once, and routes clicks. The action
 * button opens MusicMenuDialog for the bound song within the fragment's all-songs set. A click
 * elsewhere hides the keyboard from the search field and plays the song from that set.
 * SearchAdapter assigns song on each bind.
 */
package com.prisario.music.activity.fragment;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.dialog.MusicMenuDialog;
import com.prisario.music.entity.Music;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.view.BaseHolder;
import com.istore.aids.R;
import com.lb.library.ViewUtil;

final class SearchViewHolder  extends BaseHolder implements OnClickListener {
	Music song;
	final SearchFragment owner;
	ImageView coverView;
	ImageView actionButton;
	TextView titleView;
	TextView subtitleView;
	View dividerView;
	View stateView;

	public SearchViewHolder(SearchFragment owner, View itemView) {
		super(itemView);
		this.owner = owner;
		coverView = (ImageView) itemView.findViewById(R.color.primary_material_dark);
		actionButton = (ImageView) itemView.findViewById(R.color.primary_material_light);
		titleView = (TextView) itemView.findViewById(R.color.primary_text_default_material_dark);
		subtitleView = (TextView) itemView.findViewById(R.color.primary_text_default_material_light);
		dividerView = itemView.findViewById(R.color.primary_text_disabled_material_dark);
		// Coloured here, but SearchAdapter hides this view on every bind.
		stateView = itemView.findViewById(com.istore.samsung.music.player.pro.R.id.music_item_state);
		// The icon and colours are set only when the holder is built. Rebinding after a skin
		// change does not update them, so SearchFragment.applySkin has the rows built anew.
		actionButton.setImageResource(owner.skin.isDefaultSkin() ? 
				R.drawable.abc_textfield_search_material : R.drawable.abc_vector_test);
		if (dividerView != null) {
			dividerView.setBackgroundColor(owner.skin.getOverlayColor());
		}
		stateView.setBackgroundColor(owner.skin.tintColor);
		this.itemView.setOnClickListener(this);
		ViewUtil.setBackground(this.itemView, owner.skin.getHighlightDrawable());
	}

	@Override
	public final void onClick(View v) {
		if (v == actionButton) {
			MusicMenuDialog.newInstance(song, owner.allMusicSet).show(owner.getFragmentManager(), null);
		} else {
			// Flag 0 hides the keyboard in any case, unlike the HIDE_NOT_ALWAYS used in
			// SearchFragment.onPause.
			owner.inputMethodManager.hideSoftInputFromWindow(owner.searchEdit.getWindowToken(), 0);
			MusicPlayService.playMusic(owner.activity, owner.allMusicSet, song);
		}
	}

}
