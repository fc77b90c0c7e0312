/*
 * Holds the views of one song row and colours them from the fragment's skin once, when the holder
 * is built. MusicListAdapter fills in the texts and sets music on each bind. A tap on the row
 * plays that song within the fragment's set, and a tap on the menu button, whose listener the
 * adapter sets, opens MusicMenuDialog. As a DragHolder it shades the row while it is dragged and
 * restores the skin's highlight background when it is released.
 */
package com.prisario.music.activity.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.dialog.MusicMenuDialog;
import com.prisario.music.entity.Music;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.view.recycle.DragHolder;
import com.istore.aids.R;
import com.lb.library.ViewUtil;

final class MusicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, DragHolder {
    ImageView artworkView;
    ImageView menuButton;
    TextView titleView;
    TextView artistView;
    View overlayView;
    View stateView;
    Music music;
    final MusicListFragment fragment;

    public MusicViewHolder(MusicListFragment musicListFragment, View view) {
        super(view);
        this.fragment = musicListFragment;
        this.artworkView = (ImageView) view.findViewById(R.color.primary_material_dark);
        this.menuButton = (ImageView) view.findViewById(R.color.primary_material_light);
        this.titleView = (TextView) view.findViewById(R.color.primary_text_default_material_dark);
        this.artistView = (TextView) view.findViewById(R.color.primary_text_default_material_light);
        this.overlayView = view.findViewById(R.color.primary_text_disabled_material_dark);
        this.stateView = view.findViewById(com.istore.samsung.music.player.pro.R.id.music_item_state);
        this.menuButton.setImageResource(musicListFragment.skin.isDefaultSkin() ? R.drawable.abc_textfield_search_material : R.drawable.abc_vector_test);
        // Some layouts may lack the overlay view, so it is coloured only when it is found.
        if (this.overlayView != null) {
            this.overlayView.setBackgroundColor(musicListFragment.skin.getOverlayColor());
        }
        this.stateView.setBackgroundColor(musicListFragment.skin.tintColor);
        // The row's listener is set once here. The menu button's listener is set on each bind
        // instead.
        this.itemView.setOnClickListener(this);
        ViewUtil.setBackground(this.itemView, musicListFragment.skin.getHighlightDrawable());
    }

    @Override
    public final void onClick(View view) {
        // Both the row and the menu button report to this one listener, so the clicked view tells
        // them apart.
        if (view == this.menuButton) {
            MusicMenuDialog.newInstance(this.music, this.fragment.musicSet).show(this.fragment.getFragmentManager(), null);
        } else {
            MusicPlayService.play(this.fragment.activity, this.fragment.musicSet, this.music);
        }
    }

    @Override
    public final void onItemSelected() {
        // A fixed colour that does not depend on the skin marks the row while it is dragged.
        this.itemView.setBackgroundColor(-858993460);
    }

    @Override
    public final void onItemCleared() {
        // Puts back the same skin drawable the constructor set.
        ViewUtil.setBackground(this.itemView, this.fragment.skin.getHighlightDrawable());
    }
}
