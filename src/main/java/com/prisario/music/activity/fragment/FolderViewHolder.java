/*
 * Row view for one folder: it looks up its child views, sets the skin colours and icons, and sends
 * taps to one handler. A tap on the menu button opens SetMenuDialog for the bound folder. A tap
 * anywhere else on the row opens MusicListFragment for that folder through MainActivity. The bound
 * folder arrives in item from FolderAdapter on each bind.
 */
package com.prisario.music.activity.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.dialog.SetMenuDialog;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.view.BaseHolder;
import com.istore.aids.R;
import com.lb.library.ViewUtil;

/**
 * Row holder for one folder. Skin colours and the row background are applied once, here at
 * creation; binding in FolderAdapter does not apply them again, so FolderFragment.applySkin has the
 * rows built anew.
 */
final class FolderViewHolder extends BaseHolder implements View.OnClickListener
{
	ImageView thumbnail;
	ImageView menuButton;
	TextView nameText;
	TextView countText;
	TextView pathText;
	View divider;

	/**
	 * Written by FolderAdapter on each bind and read only in onClick, which passes it on as is.
	 */
	MusicSet item;
	final FolderFragment fragment;
	
	public FolderViewHolder(FolderFragment fragment, View itemView)
	{
		super(itemView);
		this.fragment = fragment;
		thumbnail = (ImageView) itemView.findViewById(R.color.primary_material_dark);
		menuButton = (ImageView) itemView.findViewById(R.color.primary_material_light);
		nameText = (TextView) itemView.findViewById(R.color.primary_text_default_material_dark);
		countText = (TextView) itemView.findViewById(R.color.primary_text_default_material_light);
		pathText = (TextView) itemView.findViewById(com.istore.samsung.music.player.pro.R.id.music_item_des);
		divider = itemView.findViewById(R.color.primary_text_disabled_material_dark);
		
		menuButton.setImageResource(
				fragment.skin.isDefaultSkin() ? R.drawable.abc_textfield_search_material
						: R.drawable.abc_vector_test);
		// The divider lookup may find nothing, so it is guarded; the other views are used
		// unguarded and must exist in the layout.
		if (divider != null)
			divider.setBackgroundColor(fragment.skin.getOverlayColor());
		nameText.setTextColor(fragment.skin.getTextColor());
		countText.setTextColor(fragment.skin.getHintColor());
		pathText.setTextColor(fragment.skin.getHintColor());

		// The row listener is attached here once. The menu button's listener is attached by the
		// adapter on bind, so both taps reach onClick, which tells them apart by the view passed
		// in.
		itemView.setOnClickListener(this);
		ViewUtil.setBackground(itemView, fragment.skin.getHighlightDrawable());
	}
	
	@Override
	public void onClick(View v)
	{
		// Compared by identity against the stored button, so any view other than menuButton counts
		// as a row tap.
		if (v == menuButton)
		{
			SetMenuDialog.newInstance(item).show(fragment.getFragmentManager(), null);
		} else
		{
			((MainActivity) fragment.activity).showFragment(MusicListFragment.newInstance(item));
		}
	}
}
