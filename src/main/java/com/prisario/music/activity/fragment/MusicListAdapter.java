/*
 * Binds a list of Music entries to rows of a MusicListFragment's RecyclerView and highlights one
 * selected row when the fragment's set is the one now playing. setMusics replaces the list as a
 * whole. selectMusic finds a song with indexOf and moves the highlight, refreshing only the old
 * and new rows. Drag moves arrive through onItemMove, which swaps the two entries in place, keeps
 * the highlight on its song and hands a copy of the new order to MusicOrderTask through
 * DataLoader.
 */
package com.prisario.music.activity.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prisario.music.entity.Music;
import com.prisario.music.model.image.ArtworkLoader;
import com.prisario.music.view.recycle.ItemMoveListener;
import com.prisario.music.widget.DataLoader;
import com.istore.samsung.music.player.pro.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class MusicListAdapter extends RecyclerView.Adapter implements ItemMoveListener {
    private List musics;
    final MusicListFragment fragment;
    private LayoutInflater inflater;
    /**
     * Index into musics of the highlighted row. -1 means no row is highlighted, which is also what
     * indexOf returns for a song that is not in the list.
     */
    private int selectedPosition;

    public MusicListAdapter(MusicListFragment musicListFragment, LayoutInflater layoutInflater) {
        this.selectedPosition = -1;
        this.fragment = musicListFragment;
        this.inflater = layoutInflater;
    }

    @Override
    public final int getItemCount() {
        if (this.musics != null) {
            return this.musics.size();
        }
        return 0;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MusicViewHolder(this.fragment, this.inflater.inflate(R.layout.fragment_music_list_item, null));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MusicViewHolder musicViewHolder = (MusicViewHolder) holder;
        Music music = (Music) this.musics.get(position);
        ArtworkLoader.loadArtwork(musicViewHolder.artworkView, music, this.fragment.skin.getCategoryIcon(-1, false));
        musicViewHolder.titleView.setText(music.getTitle());
        musicViewHolder.artistView.setText(music.getArtist());
        // Holders are reused, so the plain colours and the hidden state view are set again on
        // every other row. Otherwise a recycled row would keep an old highlight.
        if (!this.fragment.isCurrentSet || position != this.selectedPosition) {
            musicViewHolder.titleView.setTextColor(this.fragment.skin.getTextColor());
            musicViewHolder.artistView.setTextColor(this.fragment.skin.getHintColor());
            musicViewHolder.stateView.setVisibility(View.GONE);
        } else {
            musicViewHolder.titleView.setTextColor(this.fragment.skin.tintColor);
            musicViewHolder.artistView.setTextColor(this.fragment.skin.tintColor);
            musicViewHolder.stateView.setVisibility(View.VISIBLE);
        }
        // The holder keeps its song so that its click handler knows what to play or open a menu
        // for.
        musicViewHolder.music = music;
        musicViewHolder.menuButton.setOnClickListener(musicViewHolder);
    }

    /**
     * Refreshes only rows that lie inside the list. For example, moving from 3 to -1 refreshes row
     * 3 alone and clears the highlight, and calling with the current value does nothing.
     */
    private void setSelectedPosition(int position) {
        if (this.selectedPosition != position) {
            int previous = this.selectedPosition;
            this.selectedPosition = position;
            if (previous >= 0 && previous < getItemCount()) {
                notifyItemChanged(previous);
            }
            if (position >= 0 && position < getItemCount()) {
                notifyItemChanged(position);
            }
        }
    }

    public final void selectMusic(Music music) {
        if (this.musics == null) {
            setSelectedPosition(-1);
        } else {
            // A song missing from the list gives -1 here, which removes the highlight.
            setSelectedPosition(this.musics.indexOf(music));
        }
    }

    public final void setMusics(List list) {
        this.musics = list;
        notifyDataSetChanged();
    }

    @Override
    public final void onItemMove(int from, int to) {
        if (this.musics == null) {
            return;
        }
        // The move is ignored unless both indices are below the item count.
        if (from < getItemCount() && to < getItemCount()) {
            Collections.swap(this.musics, from, to);
            // The highlight follows the song it marks.
            if (this.selectedPosition == from) {
                this.selectedPosition = to;
            } else if (this.selectedPosition == to) {
                this.selectedPosition = from;
            }
            // A copy is handed over, so the task sees the order as of this move even if more swaps
            // follow.
            DataLoader.execute(new MusicOrderTask(this, new ArrayList(this.musics)));
        }
    }
}
