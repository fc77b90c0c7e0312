/*
 * Feeds the skin picker grid in ThemeFragment. Cell 0 is an add-a-picture entry and cells 1 to n
 * show the skin list, so a skin's list index is always its grid position minus one. Thumbnails
 * load asynchronously at the fragment's itemWidth by itemHeight, from assets for type 0 skins and
 * from files for other types. Tapping cell 0 opens an image picker through the fragment; tapping
 * any other cell that is not already selected makes that skin current with theme type 1 and
 * notifies the app. A long press opens the skin menu dialog, and the selection tick is switched
 * directly on visible rows instead of rebinding them.
 */
package com.prisario.music.activity.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.dialog.SkinMenuDialog;
import com.prisario.music.model.skin.SkinItem;
import com.prisario.music.model.skin.SkinManager;
import com.istore.samsung.music.player.pro.R;
import com.lb.library.image.ImageLoader;
import com.lb.library.image.ImageRequest;

import java.util.ArrayList;
import java.util.List;

final class ThemeAdapter extends BaseAdapter implements View.OnClickListener, View.OnLongClickListener {
    final ThemeFragment fragment;
    private LayoutInflater inflater;
    /**
     * A grid position, not a skins index; -1 means no cell is ticked.
     */
    private int selectedPosition = -1;
    /**
     * Filled by copying in setItems, so later changes to the caller's list do not show here until
     * setItems is called again.
     */
    private final List skins = new ArrayList();

    public ThemeAdapter(ThemeFragment fragment, LayoutInflater inflater) {
        this.fragment = fragment;
        this.inflater = inflater;
    }

    private SkinItem getSkin(int position) {
        return (SkinItem) this.skins.get(position);
    }

    public final void setSelectedPosition(int position) {
        // Grid positions map to on-screen children through the first visible position; for
        // example, with first visible position 6, position 8 is child 2. A position outside the
        // visible range has no child and is skipped, and getView sets its tick when the row is
        // bound again.
        int childCount = this.fragment.gridView.getChildCount();
        int index = this.selectedPosition - this.fragment.gridView.getFirstVisiblePosition();
        if (index >= 0 && index < childCount) {
            this.fragment.gridView.getChildAt(index).findViewById(R.id.theme_check).setVisibility(View.GONE);
        }
        index = position - this.fragment.gridView.getFirstVisiblePosition();
        if (index >= 0 && index < childCount) {
            this.fragment.gridView.getChildAt(index).findViewById(R.id.theme_check).setVisibility(View.VISIBLE);
        }
        // Recorded even when the cell is off screen, so that later binds use it.
        this.selectedPosition = position;
    }

    public final void setSelectedSkin(SkinItem skin) {
        if (this.skins == null) {
            setSelectedPosition(-1);
        } else {
            // The + 1 skips the add cell; a skin not in the list marks no cell.
            int index = this.skins.indexOf(skin);
            setSelectedPosition(index < 0 ? -1 : index + 1);
        }
    }

    public final void setItems(List list) {
        this.skins.clear();
        this.skins.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        // One more than the number of skins to make room for the add cell, so an empty list still
        // shows one cell.
        return (this.skins != null ? this.skins.size() : 0) + 1;
    }

    @Override
    public final Object getItem(int position) {
        // The add cell at position 0 has no skin.
        return position == 0 ? null : getSkin(position - 1);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ThemeViewHolder holder;
        if (convertView == null) {
            View contentView = this.inflater.inflate(R.layout.fragment_theme_drawable_list_item, null);
            holder = new ThemeViewHolder(this);
            holder.image = (ImageView) contentView.findViewById(R.id.theme_image);
            holder.add = contentView.findViewById(R.id.theme_add);
            holder.check = (ImageView) contentView.findViewById(R.id.theme_check);
            contentView.setOnLongClickListener(this);
            contentView.setOnClickListener(this);
            contentView.setTag(holder);
            convertView = contentView;
        } else {
            holder = (ThemeViewHolder) convertView.getTag();
        }
        // Kept on the holder because the click handlers receive the recycled row view and need the
        // position it is bound to now.
        holder.position = position;
        // Position 0 is the "add picture" entry
        if (position == 0) {
            holder.image.setTag("");
            holder.image.setImageResource(R.drawable.th_music_large);
            holder.add.setVisibility(View.VISIBLE);
            holder.check.setVisibility(View.GONE);
        } else {
            holder.add.setVisibility(View.GONE);
            // The tick also requires image-skin mode, so a leftover selectedPosition is not shown
            // while a colour theme is active.
            holder.check.setVisibility((this.fragment.isImageSkin && this.selectedPosition == position) ? View.VISIBLE : View.GONE);
            SkinItem skin = (SkinItem) this.skins.get(position - 1);
            ImageRequest loadRequest = new ImageRequest();
            loadRequest.path = skin.path;
            loadRequest.width = this.fragment.itemWidth;
            loadRequest.height = this.fragment.itemHeight;
            loadRequest.config = Bitmap.Config.ARGB_8888;
            // Type 0 skins are packaged in assets; other types, such as pictures the user added
            // (type 1 in ThemeFragment), are read as files.
            if (skin.type == 0) {
                loadRequest.scheme = "assets";
            } else {
                loadRequest.scheme = "file";
            }
            loadRequest.placeholder = com.istore.aids.R.drawable.abc_btn_default_mtrl_shape;
            ImageLoader.getInstance().load(holder.image, loadRequest);
        }
        return convertView;
    }

    @Override
    public final void onClick(View v) {
        ThemeViewHolder holder = (ThemeViewHolder) v.getTag();
        // A view without a holder tag is ignored.
        if (holder == null) {
            return;
        }
        if (holder.position == 0) {
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            this.fragment.startPick(intent);
        } else if (holder.position > 0 && holder.position < getCount() && holder.position != this.selectedPosition) {
            SkinManager.setCurrentSkin(this.fragment.activity, getSkin(holder.position - 1));
            // Type 1 is what ThemeFragment.applySkin reads as image-skin mode, so the notification
            // that follows leads it to move the tick to this skin.
            SkinManager.setThemeType(this.fragment.activity, 1);
            MyApplication.instance.notifySkinChanged();
        }
    }

    @Override
    public final boolean onLongClick(View v) {
        ThemeViewHolder holder = (ThemeViewHolder) v.getTag();
        // Returning false for the add cell leaves the long press unconsumed, so that cell has no
        // menu.
        if (holder == null || holder.position == 0) {
            return false;
        }
        SkinMenuDialog.newInstance(getSkin(holder.position - 1)).show(this.fragment.getFragmentManager(), null);
        return true;
    }
}
