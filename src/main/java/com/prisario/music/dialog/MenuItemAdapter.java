/*
 * Adapts a list of MenuItem objects to grid cells, each showing the item's icon and title.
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

/**
 * Feeds the SetMenuDialog grid. Every element of items is cast to MenuItem on each read.
 */
final class MenuItemAdapter extends BaseAdapter {
    final SetMenuDialog dialog;
    ArrayList items;
    LayoutInflater inflater;

    public MenuItemAdapter(SetMenuDialog dialog, LayoutInflater inflater, ArrayList items) {
        this.dialog = dialog;
        this.items = items;
        this.inflater = inflater;
    }

    /**
     * Throws ClassCastException if an element is not a MenuItem, and IndexOutOfBoundsException for
     * a position outside the list.
     */
    private MenuItem getMenuItem(int position) {
        return (MenuItem) this.items.get(position);
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int position) {
        return getMenuItem(position);
    }

    /**
     * Positions serve as ids; clicks are told apart by the view id set in getView instead.
     */
    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // A new cell is inflated on every call and convertView is never reused, so each returned
        // view carries the id of its own item.
        View inflate = this.inflater.inflate(R.layout.dialog_music_menu_item, null);
        ImageView imageView = (ImageView) inflate.findViewById(R.id.item_image);
        TextView textView = (TextView) inflate.findViewById(R.id.item_text);
        MenuItem item = getMenuItem(position);
        imageView.setImageResource(item.iconRes);
        textView.setText(item.textRes);
        // The title resource doubles as the view id so the click handler can tell items apart.
        inflate.setId(item.textRes);
        return inflate;
    }
}
