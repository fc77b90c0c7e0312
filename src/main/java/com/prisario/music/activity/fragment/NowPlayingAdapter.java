/*
 * Binds the play queue's music list to rows on the now-playing screen and applies drag reorders to
 * both the list and the play service. onBindViewHolder gives the row at the queue's current index
 * the skin's tint and a playing state; every other row gets the text and hint colours. setItems
 * replaces the list and refreshes. onItemMove swaps two entries, reports the move to
 * MusicPlayService and rewrites the fragment's position counter.
 */
package com.prisario.music.activity.fragment;

import android.view.LayoutInflater;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.view.BaseAdapter2;
import com.prisario.music.view.BaseHolder;
import com.prisario.music.view.recycle.ItemMoveListener;
import com.istore.samsung.music.player.pro.R;

import java.util.Collections;
import java.util.List;

final class NowPlayingAdapter extends BaseAdapter2 implements ItemMoveListener {
    final NowPlayingFragment fragment;
    private LayoutInflater inflater;
    /**
     * The list passed to setItems, which onItemMove swaps in place. It is null until setItems is
     * called, and getDataCount then reports 0.
     */
    private List items;

    public NowPlayingAdapter(NowPlayingFragment fragment, LayoutInflater layoutInflater) {
        this.fragment = fragment;
        this.inflater = layoutInflater;
    }

    @Override
    public final void onBindViewHolder(BaseHolder holder, int position) {
        NowPlayingHolder holder2 = (NowPlayingHolder) holder;
        Music music = (Music) this.items.get(position);
        holder2.music = music;
        holder2.titleText.setText(music.getTitle());
        holder2.artistText.setText(music.getArtist());
        // The match is by position, not by item, so the highlight follows the queue's current
        // index.
        if (position == MyApplication.instance.getPlayQueue().getCurrentIndex()) {
            holder2.titleText.setTextColor(this.fragment.skin.tintColor);
            holder2.artistText.setTextColor(this.fragment.skin.tintColor);
            holder2.stateView.setPlaying(true);
            return;
        }
        holder2.titleText.setTextColor(this.fragment.skin.getTextColor());
        holder2.artistText.setTextColor(this.fragment.skin.getHintColor());
        holder2.stateView.setPlaying(false);
    }

    @Override
    public final int getDataCount() {
        return this.items != null ? this.items.size() : 0;
    }

    @Override
    public final BaseHolder onCreateViewHolder() {
        return new NowPlayingHolder(this.fragment, this.inflater.inflate(R.layout.fragment_play_list_item, null));
    }

    public final void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public final void onItemMove(int from, int to) {
        // A move is ignored when there is no list or when either index is not below the count.
        if (this.items != null && from < getDataCount() && to < getDataCount()) {
            Collections.swap(this.items, from, to);
            MusicPlayService.moveMusic(this.fragment.activity, from, to);
            // Uses the current item's new place in this list. Example: in a 5-item queue, swapping
            // rows 0 and 2 while row 0 plays gives indexOf 2, so the counter reads "(3/5)".
            this.fragment.countText.setText(this.fragment.title + "(" + (this.items.indexOf(MyApplication.instance.getPlayQueue().getCurrentMusic()) + 1) + "/" + this.fragment.adapter.getDataCount() + ")");
        }
    }
}
