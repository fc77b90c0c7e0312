/*
 * Handles a tap on one colour swatch in ColorThemeFragment, using the colour its adapter bound.
 * The custom swatch switches the flipper to the hue and saturation picker. Any other swatch saves
 * its colour through SkinManager for the fragment's mode, then either notifies the whole app or,
 * for an image tint over the default skin, refreshes only the preview fragments and the tick.
 */
package com.prisario.music.activity.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.model.skin.SkinManager;
import com.istore.samsung.music.player.pro.R;

final class ThemeColorViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    ImageView colorImage;
    int color;
    final ColorThemeFragment fragment;
    ImageView selectImage;

    public ThemeColorViewHolder(ColorThemeFragment fragment, View itemView) {
        super(itemView);
        this.fragment = fragment;
        this.colorImage = (ImageView) itemView.findViewById(R.id.color_image);
        this.selectImage = (ImageView) itemView.findViewById(R.id.color_select);
        itemView.setOnClickListener(this);
    }

    @Override
    public final void onClick(View v) {
        if (this.color == -1) {
            // The custom entry opens the hue/saturation picker
            if (this.fragment.flipper.getCurrentView().getId() == R.id.recyler_view) {
                this.fragment.flipper.showNext();
            }
        } else if (this.fragment.themeType == 2) {
            SkinManager.setImageColor(this.fragment.activity, this.color);
            // Over the default skin no app-wide notification is sent; instead the two preview
            // fragments, found under the tags ColorThemeFragment added them with, are repainted,
            // and the tick is moved here by hand.
            if (MyApplication.instance.skin.isDefaultSkin()) {
                MainFragment bodyFragment = (MainFragment) this.fragment.getChildFragmentManager().findFragmentByTag("TEMPLET_BODY_TAG");
                // Null if the preview fragments have not been added yet.
                if (bodyFragment != null) {
                    bodyFragment.applySkin();
                }
                ColorBottomFragment bottomFragment = (ColorBottomFragment) this.fragment.getChildFragmentManager().findFragmentByTag("TEMPLET_BOTTOM_TAG");
                if (bottomFragment != null) {
                    bottomFragment.applySkin();
                }
                this.fragment.colorAdapter.selectedIndex = getAdapterPosition();
                this.fragment.colorAdapter.notifyDataSetChanged();
            } else {
                MyApplication.instance.notifySkinChanged();
            }
        } else {
            // Theme type 0 is set together with the chosen colour, the same pair
            // ColorThemeFragment.onColorChanged writes.
            SkinManager.setThemeType(this.fragment.activity, 0);
            SkinManager.setThemeColor(this.fragment.activity, this.color);
            MyApplication.instance.notifySkinChanged();
        }
    }
}
