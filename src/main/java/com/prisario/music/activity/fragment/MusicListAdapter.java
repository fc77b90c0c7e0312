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

/**
 * Adapter over the fragment's song list. It also receives drag moves through ItemMoveListener.
 */
final class MusicListAdapter extends RecyclerView.Adapter implements ItemMoveListener {
    private List musics;
    final MusicListFragment fragment;
    private LayoutInflater inflater;
    /**
     * -1 means no row is highlighted.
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
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new MusicViewHolder(this.fragment, this.inflater.inflate(R.layout.fragment_music_list_item, null));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        MusicViewHolder musicViewHolder = (MusicViewHolder) holder;
        Music music = (Music) this.musics.get(i);
        ArtworkLoader.loadArtwork(musicViewHolder.artworkView, music, this.fragment.skin.getCategoryIcon(-1, false));
        musicViewHolder.titleView.setText(music.getTitle());
        musicViewHolder.artistView.setText(music.getArtist());
        // Holders are reused, so rows that are not highlighted must reset their colours and hide
        // stateView. A row is highlighted only when this set is playing and the row is the
        // selected one.
        if (!this.fragment.isCurrentSet || i != this.selectedPosition) {
            musicViewHolder.titleView.setTextColor(this.fragment.skin.getTextColor());
            musicViewHolder.artistView.setTextColor(this.fragment.skin.getHintColor());
            musicViewHolder.stateView.setVisibility(View.GONE);
        } else {
            musicViewHolder.titleView.setTextColor(this.fragment.skin.tintColor);
            musicViewHolder.artistView.setTextColor(this.fragment.skin.tintColor);
            musicViewHolder.stateView.setVisibility(View.VISIBLE);
        }
        musicViewHolder.music = music;
        musicViewHolder.menuButton.setOnClickListener(musicViewHolder);
    }

    private void setSelectedPosition(int i) {
        // Only the previous and new positions are refreshed, and only if they fall inside the
        // list. A -1 from indexOf therefore refreshes nothing.
        if (this.selectedPosition != i) {
            int i2 = this.selectedPosition;
            this.selectedPosition = i;
            if (i2 >= 0 && i2 < getItemCount()) {
                notifyItemChanged(i2);
            }
            if (i >= 0 && i < getItemCount()) {
                notifyItemChanged(i);
            }
        }
    }

    public final void selectMusic(Music music) {
        if (this.musics == null) {
            setSelectedPosition(-1);
        } else {
            // indexOf gives -1 for a song not in this list, which clears the highlight.
            setSelectedPosition(this.musics.indexOf(music));
        }
    }

    public final void setMusics(List list) {
        this.musics = list;
        notifyDataSetChanged();
    }

    @Override
    public final void onItemMove(int i, int i2) {
        if (this.musics == null) {
            return;
        }
        // A move whose index is at or beyond the size is ignored.
        if (i < getItemCount() && i2 < getItemCount()) {
            Collections.swap(this.musics, i, i2);
            // The highlight follows the song it marks.
            if (this.selectedPosition == i) {
                this.selectedPosition = i2;
            } else if (this.selectedPosition == i2) {
                this.selectedPosition = i;
            }
            // The task receives a copy of the list, so swaps made afterwards do not change the
            // order it holds.
            ArrayList arrayList = new ArrayList(this.musics);
            DataLoader.execute(new MusicOrderTask(this, arrayList));
        }
    }
}
