/*
 * Supplies the horizontal colour swatches for ColorThemeFragment from a fixed colour table whose
 * last entry is the custom-colour swatch, drawn as a hue gradient. Each bind passes the table
 * colour to a ThemeColorViewHolder, which handles taps, and shows a tick only at selectedIndex and
 * only while the fragment's isDefaultColor is set. refreshSelection recomputes selectedIndex from
 * the colour SkinManager has saved for the fragment's mode, then rebinds every row.
 */
package com.prisario.music.activity.fragment;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prisario.music.model.skin.SkinManager;
import com.istore.samsung.music.player.pro.R;
import com.lb.library.DensityUtil;

final class ThemeColorAdapter extends RecyclerView.Adapter {
    final ColorThemeFragment fragment;
    /**
     * The order sets each swatch's list position. ThemeColorViewHolder compares a swatch's colour
     * with the last value here to decide whether to open the picker, so that value must stay last
     * and no earlier entry may equal it.
     */
    private final int[] colors = new int[]{-1691881, -13010, -9660, -7288310, -15032591, -42401, -12887656, -39271, -16725248, -42189, -11041869, Color.BLACK, -1};
    private LayoutInflater inflater;
    /**
     * Stays -1 until refreshSelection runs, so no tick is shown before then.
     */
    int selectedIndex = -1;

    public ThemeColorAdapter(ColorThemeFragment fragment, LayoutInflater inflater) {
        this.fragment = fragment;
        this.inflater = inflater;
    }

    @Override
    public final int getItemCount() {
        return this.colors.length;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup vg, int viewType) {
        return new ThemeColorViewHolder(this.fragment, this.inflater.inflate(R.layout.fragment_color_theme_item, null));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int visibility = View.VISIBLE;
        ThemeColorViewHolder viewHolder = (ThemeColorViewHolder) holder;
        int color = this.colors[position];
        if (position == this.colors.length - 1) {
            // The last entry stands for a custom colour and shows a hue gradient
            int[] hues = new int[24];
            // Gives 24 hues spaced 15 degrees apart: (i + 1) * step yields 15, 30 and so on up to
            // 345, and the last stop is 360 % 360 = 0. Saturation and value stay fixed at 0.85 and
            // 0.95.
            float step = 360.0f / hues.length;
            float[] hsv = new float[]{0.0f, 0.85f, 0.95f};
            for (int i = 0; i < hues.length; i++) {
                hsv[0] = ((i + 1) * step) % 360.0f;
                hues[i] = Color.HSVToColor(hsv);
            }
            GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, hues);
            gd.setShape(GradientDrawable.RECTANGLE);
            gd.setCornerRadius(DensityUtil.dp2px(this.fragment.activity, 8.0f));
            // A sweep gradient, so the hues go around the centre rather than left to right.
            gd.setGradientType(GradientDrawable.SWEEP_GRADIENT);
            viewHolder.colorImage.setImageDrawable(gd);
        } else {
            // A solid swatch is drawn as a two-stop gradient of one colour, so both kinds of
            // swatch use the same rounded-rectangle drawable.
            int[] stops = new int[]{color, color};
            GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, stops);
            gd.setShape(GradientDrawable.RECTANGLE);
            gd.setCornerRadius(DensityUtil.dp2px(this.fragment.activity, 8.0f));
            viewHolder.colorImage.setImageDrawable(gd);
        }
        if (!(this.fragment.isDefaultColor && position == this.selectedIndex)) {
            visibility = View.GONE;
        }
        viewHolder.selectImage.setVisibility(visibility);
        // The holder keeps the raw table value, including the last entry's value, which its click
        // handler checks.
        viewHolder.color = color;
    }

    public final void refreshSelection() {
        int color = this.fragment.themeType == 2 ? SkinManager.getImageTintColor(this.fragment.activity) : SkinManager.getThemeColor(this.fragment.activity);
        int i;
        // Searches every entry except the last. A saved colour not in the table leaves i at
        // colors.length - 1, so the custom swatch is ticked; with 13 colours, an unmatched colour
        // gives selectedIndex 12.
        for (i = 0; i < this.colors.length - 1; i++) {
            if (this.colors[i] == color) {
                break;
            }
        }
        this.selectedIndex = i;
        if (this.selectedIndex == -1) {
            this.selectedIndex = this.colors.length - 1;
        }
        notifyDataSetChanged();
    }
}
