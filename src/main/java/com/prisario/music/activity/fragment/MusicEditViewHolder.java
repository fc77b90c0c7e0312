/*
 * Row holder for choosing songs: it builds and skins its views once, then toggles the bound song
 * on each row click. The check box's selected state and the fragment's selectedItems change
 * together. owner.updateSelectionCount runs after every change so the fragment can show the new
 * total.
 */
package com.prisario.music.activity.fragment;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.entity.Music;
import com.prisario.music.view.BaseHolder;
import com.istore.aids.R;
import com.lb.library.ViewUtil;

final class MusicEditViewHolder extends BaseHolder implements OnClickListener {
	/**
	 * Assigned by MusicEditAdapter on each bind; onClick adds or removes this object.
	 */
	Music song;
	final SelectMusicFragment owner;
	ImageView coverView, checkBox;
	TextView titleView, subtitleView;
	View dividerView;

	public MusicEditViewHolder(SelectMusicFragment owner, View itemView) {
		super(itemView);
		this.owner = owner;
		coverView = (ImageView) itemView
				.findViewById(R.color.primary_material_dark);
		checkBox = (ImageView) itemView
				.findViewById(R.color.primary_material_light);
		titleView = (TextView) itemView
				.findViewById(R.color.primary_text_default_material_dark);
		subtitleView = (TextView) itemView
				.findViewById(R.color.primary_text_default_material_light);
		dividerView = itemView
				.findViewById(R.color.primary_text_disabled_material_dark);
		if (dividerView != null) {
			dividerView.setBackgroundColor(owner.skin.getOverlayColor());
		}
		this.itemView.setOnClickListener(this);
		ViewUtil.setBackground(this.itemView, owner.skin.getHighlightDrawable());
		titleView.setTextColor(owner.skin.getTextColor());
		subtitleView.setTextColor(owner.skin.getHintColor());
		// The drawable's look follows the check box's enabled and selected states, which the
		// adapter and onClick set.
		checkBox.setImageDrawable(owner.skin.createThreeStateBackground(owner.activity));
	}

	@Override
	public final void onClick(View v) {
		// Disabled rows are songs already in existingItems, so clicks on them change nothing.
		if (!checkBox.isEnabled()) {
			return;
		}
		checkBox.setSelected(!checkBox.isSelected());
		if (checkBox.isSelected()) {
			owner.selectedItems.add(song);
		} else {
			owner.selectedItems.remove(song);
		}
		owner.updateSelectionCount();
	}
}
