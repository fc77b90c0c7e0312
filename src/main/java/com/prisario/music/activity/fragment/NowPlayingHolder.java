/*
 * One row of the play queue. Tapping the row plays the queue entry at its adapter position, and
 * tapping the play button plays the bound Music. Pressing the thumbnail starts a drag through the
 * fragment's ItemTouchHelper. As a DragHolder, the row changes its background while held and sets
 * the skin's highlight drawable when released. NowPlayingAdapter sets the music field on every
 * bind.
 */
package com.prisario.music.activity.fragment;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.entity.Music;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.view.BaseHolder;
import com.prisario.music.view.PlayStateView;
import com.prisario.music.view.recycle.DragHolder;
import com.istore.aids.R;
import com.lb.library.DrawableUtil;
import com.lb.library.ViewUtil;

final class NowPlayingHolder extends BaseHolder implements View.OnClickListener, View.OnTouchListener, DragHolder {
    final NowPlayingFragment fragment;
    ImageView thumbnail;
    ImageView playButton;
    TextView titleText;
    TextView artistText;
    PlayStateView stateView;
    Music music;

    public NowPlayingHolder(NowPlayingFragment fragment, View itemView) {
        super(itemView);
        this.fragment = fragment;
        this.thumbnail = (ImageView) itemView.findViewById(R.color.primary_material_dark);
        this.playButton = (ImageView) itemView.findViewById(R.color.primary_material_light);
        this.titleText = (TextView) itemView.findViewById(R.color.primary_text_default_material_dark);
        this.artistText = (TextView) itemView.findViewById(R.color.primary_text_default_material_light);
        this.stateView = (PlayStateView) itemView.findViewById(com.istore.samsung.music.player.pro.R.id.music_item_state);
        // The state view is tinted once, when the row is created, from the fragment's skin.
        this.stateView.setColor(fragment.skin.tintColor);
        this.stateView.reset();
        this.itemView.setOnClickListener(this);
        // This selector stays only until the row's first drag ends; after that, onItemCleared sets
        // the skin's highlight drawable instead.
        ViewUtil.setBackground(this.itemView, DrawableUtil.createSelector(234881023, 218103808));
        this.playButton.setOnClickListener(this);
        this.thumbnail.setOnTouchListener(this);
    }

    @Override
    public final void onClick(View v) {
        if (v == this.playButton) {
            MusicPlayService.playMusic(this.fragment.activity, this.music);
        } else {
            // Uses the row's current adapter position, not the bound item, so a row moved by drag
            // plays the entry now at its place.
            MusicPlayService.playAt(this.fragment.activity, getAdapterPosition());
        }
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Only the initial ACTION_DOWN event is consumed. Every later event returns false and
        // reaches the view's own handling.
        if (event.getAction() != MotionEvent.ACTION_DOWN) {
            return false;
        }
        // Relies on the fragment's itemTouchHelper, which onCreateView sets before the adapter
        // creates any row.
        this.fragment.itemTouchHelper.startDrag(this);
        return true;
    }

    @Override
    public final void onItemSelected() {
        // Solid colour while the row is held for dragging; onItemCleared replaces it.
        this.itemView.setBackgroundColor(-2134061876);
    }

    @Override
    public final void onItemCleared() {
        ViewUtil.setBackground(this.itemView, this.fragment.skin.getHighlightDrawable());
    }
}
