/*
 * Holds one album row's views, styles them once from the owning fragment's skin, and routes
 * clicks. A click on the action button opens SetMenuDialog for the bound set. A click elsewhere on
 * the row opens ArtistFragment when the set's id is -4, otherwise MusicListFragment. musicSet is
 * assigned by AlbumAdapter during binding, so clicks rely on a prior bind.
 */
package com.prisario.music.activity.fragment;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.dialog.SetMenuDialog;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.view.BaseHolder;
import com.istore.aids.R;
import com.lb.library.ViewUtil;

final class AlbumViewHolder extends BaseHolder implements OnClickListener {
	/**
	 * Null until AlbumAdapter binds this holder.
	 */
	MusicSet musicSet;
	final AlbumFragment owner;
	ImageView coverView;
	ImageView actionButton;
	TextView titleView;
	TextView subtitleView;
	View dividerView;
	View bottomView;

	public AlbumViewHolder(AlbumFragment owner, View itemView) {
		super(itemView);
		this.owner = owner;
		coverView = (ImageView) itemView
				.findViewById(R.color.primary_material_dark);
		actionButton = (ImageView) itemView
				.findViewById(R.color.primary_material_light);
		titleView = (TextView) itemView
				.findViewById(R.color.primary_text_default_material_dark);
		subtitleView = (TextView) itemView
				.findViewById(R.color.primary_text_default_material_light);
		dividerView = itemView
				.findViewById(R.color.primary_text_disabled_material_dark);
		bottomView = itemView.findViewById(com.istore.samsung.music.player.pro.R.id.bottom);
		// The icon depends on whether the default skin is active and is chosen only here, once per
		// holder.
		actionButton.setImageResource(owner.skin.isDefaultSkin() ? R.drawable.abc_textfield_search_material
						: R.drawable.abc_vector_test);
		// These views may be absent from the inflated layout, so each is styled only when found.
		if (bottomView != null)
			bottomView.setBackgroundColor(owner.skin.getItemBottomColor());
		if (dividerView != null)
			dividerView.setBackgroundColor(owner.skin.getOverlayColor());
		// The whole row and the action button share this listener; the adapter attaches the
		// button's listener on each bind.
		this.itemView.setOnClickListener(this);
		ViewUtil.setBackground(this.itemView, owner.skin.getHighlightDrawable());
	}

	@Override
	public final void onClick(View v) {
		if (v == actionButton) {
			SetMenuDialog.newInstance(musicSet).show(owner.getFragmentManager(), null);
		} else {
			// Id -4 sends the set to ArtistFragment; every other id opens its song list.
			if (musicSet.getId() == -4) {
				((MainActivity) owner.activity).showFragment(ArtistFragment
						.newInstance(musicSet));
			} else {
				((MainActivity) owner.activity).showFragment(MusicListFragment
						.newInstance(musicSet));
			}
		}
	}
}
