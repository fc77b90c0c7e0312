/*
 * Base class for the small choice menus. Subclasses supply the entry string ids, the checked index
 * and what happens on a choice. `show` builds the list each time it opens, and an item click
 * dismisses the popup and calls `onChosen` only for a new index. The static helper finds the shown
 * AlbumFragments that a choice should reload.
 */
package com.prisario.music.dialog;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.activity.fragment.AlbumFragment;
import com.istore.samsung.music.player.pro.R;
import com.lb.library.DensityUtil;
import com.lb.library.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Sub-menu of AlbumMorePopup: a short list of choices with the current one in the tint colour.
 */
abstract class ChoicePopup implements AdapterView.OnItemClickListener {
	protected final Activity activity;
	private final ListPopupWindow popup;

	ChoicePopup(Activity activity) {
		this.activity = activity;
		popup = new ListPopupWindow(activity);
		popup.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.popup_menu_bg));
		// The width is fixed at 170 dp rather than fitted to the entries.
		popup.setWidth(DensityUtil.dp2px(activity, 170f));
		// Modal, so a tap outside dismisses the popup instead of reaching the views below.
		popup.setModal(true);
		popup.setOnItemClickListener(this);
	}

	protected abstract int[] getEntries();

	protected abstract int getChecked();

	protected abstract void onChosen(int index);

	/**
	 * In landscape the more-popup stays open and this one opens at the clicked entry; in portrait
	 * it opens at the more-popup's anchor.
	 */
	public void show(View clicked, View anchor) {
		// Read once per show and captured by the adapter, so the highlight reflects the setting at
		// the time it opens.
		final int checked = getChecked();
		int[] entries = getEntries();
		String[] texts = new String[entries.length];
		for (int i = 0; i < entries.length; i++) {
			texts[i] = activity.getString(entries[i]);
		}
		popup.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, texts) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView view = (TextView) super.getView(position, convertView, parent);
				// The checked entry uses the skin's tint colour; every other entry uses one fixed
				// dark grey.
				view.setTextColor(position == checked ? MyApplication.instance.skin.tintColor : 0xff333333);
				return view;
			}
		});
		popup.setAnchorView(ScreenUtil.isLandscape(activity) ? clicked : anchor);
		popup.show();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Dismissed first, so the popup is gone before `onChosen` reloads the lists.
		popup.dismiss();
		// Picking the entry that is already checked changes nothing and reloads nothing.
		if (position != getChecked()) {
			onChosen(position);
		}
	}

	/** The shown AlbumFragments of one set type (-4, -5 or -8). */
	static List<AlbumFragment> getShownAlbumFragments(int type) {
		List<AlbumFragment> shown = new ArrayList<AlbumFragment>();
		for (BaseFragment fragment : MyApplication.instance.fragments) {
			// A fragment without "setId" counts as -5, so it only matches the album type.
			if (fragment instanceof AlbumFragment && fragment.getArguments() != null
					&& fragment.getArguments().getInt("setId", -5) == type) {
				shown.add((AlbumFragment) fragment);
			}
		}
		return shown;
	}
}
