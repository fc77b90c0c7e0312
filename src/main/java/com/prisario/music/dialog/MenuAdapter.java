/*
 * Adapts a list of MenuItem entries to grid cells for MusicMenuDialog. Each cell shows the item's
 * icon and text. The cell's view id is set to the item's text resource, and that id is how the
 * dialog's click handler tells which action was picked.
 */
package com.prisario.music.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.istore.samsung.music.player.pro.R;

import java.util.ArrayList;

final class MenuAdapter extends BaseAdapter {
	
	final MusicMenuDialog menu;
	ArrayList items;
	LayoutInflater inflater;

	public MenuAdapter(MusicMenuDialog menu, LayoutInflater inflater, ArrayList items) {
		this.menu = menu;
		this.items = items;
		this.inflater = inflater;
	}

	private MenuItem getMenuItem(int position) {
		return (MenuItem) items.get(position);
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return getMenuItem(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup group) {
		// A new cell is inflated on every call and convertView is ignored, so no row views are
		// reused.
		View itemView = inflater.inflate(R.layout.dialog_music_menu_item, null);
		ImageView imageView = (ImageView) itemView.findViewById(R.id.item_image);

		TextView textView = (TextView) itemView.findViewById(R.id.item_text);
		MenuItem menuItem = getMenuItem(position);
		imageView.setImageResource(menuItem.iconRes);
		textView.setText(menuItem.textRes);
		// MusicMenuDialog.onItemClick switches on view.getId(), so this id has to equal the
		// resource used in its case labels.
		itemView.setId(menuItem.textRes);
		return itemView;
	}

}
