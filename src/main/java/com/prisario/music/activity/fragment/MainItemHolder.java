/*
 * Row holder for one MusicSet in MainFragment's list. When the owner's target is 0 it wires taps:
 * the menu button opens SetMenuDialog for the item, and the rest of the row opens
 * MusicListFragment for it. As a DragHolder it turns a translucent grey while dragged and gets the
 * skin highlight back when released.
 */
package com.prisario.music.activity.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.dialog.SetMenuDialog;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.view.BaseHolder;
import com.prisario.music.view.recycle.DragHolder;
import com.istore.aids.R;
import com.lb.library.ViewUtil;

final class MainItemHolder extends BaseHolder implements View.OnClickListener, DragHolder
{
	ImageView thumbnail;
	ImageView menuButton;
	TextView nameText;
	TextView countText;
	View divider;

	/**
	 * Assigned outside this class before any click and passed straight to the dialog or fragment.
	 */
	MusicSet item;
	final MainFragment owner;

	public MainItemHolder(MainFragment fragment, View itemView)
	{
		super(itemView);
		this.owner = fragment;
		thumbnail = (ImageView) itemView.findViewById(R.color.primary_material_dark);
		menuButton = (ImageView) itemView.findViewById(R.color.primary_material_light);
		nameText = (TextView) itemView.findViewById(R.color.primary_text_default_material_dark);
		countText = (TextView) itemView.findViewById(R.color.primary_text_default_material_light);
		divider = itemView.findViewById(R.color.primary_text_disabled_material_dark);
		// For other targets no listeners are set, so the row and its menu button ignore taps.
		if (fragment.target == 0)
		{
			itemView.setOnClickListener(this);
			menuButton.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v)
	{
		if (v == menuButton)
		{
			SetMenuDialog.newInstance(item).show(owner.getFragmentManager(), null);
		} else
		{
			((MainActivity) owner.activity).showFragment(MusicListFragment.newInstance(item));
		}
	}

	@Override
	public void onItemSelected()
	{
		// ARGB with alpha 0xCC, 204 of 255, so the dragged row is a mostly opaque grey.
		itemView.setBackgroundColor(0xccCCCCCC);
	}

	@Override
	public void onItemCleared()
	{
		// Reads owner.skin at release time, so the row gets the theme from the latest applySkin
		// rather than the one in use when the drag began.
		ViewUtil.setBackground(itemView, owner.skin.getHighlightDrawable());
	}
}
