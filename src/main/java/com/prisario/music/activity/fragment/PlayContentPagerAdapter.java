/*
 * Supplies PlayContentFragment's song pager with one FrameLayout per song in `musics`. Binding
 * only records the song. The LyricFragment is created when the page is attached and removed when
 * it is detached, through the child FragmentManager, so only attached pages hold fragments.
 * Transactions commit now so each page has its fragment while it is on screen, and they allow
 * state loss so they can still run after state is saved.
 */
package com.prisario.music.activity.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.prisario.music.entity.Music;

/**
 * One page per song of PlayContentFragment.musics; each page hosts a LyricFragment of its song,
 * added to the child FragmentManager while the page is attached to the pager.
 */
final class PlayContentPagerAdapter extends RecyclerView.Adapter<PlayContentPagerAdapter.PageHolder> {
    private final PlayContentFragment fragment;
    private final FragmentManager fragmentManager;

    PlayContentPagerAdapter(PlayContentFragment fragment, FragmentManager fragmentManager) {
        this.fragment = fragment;
        this.fragmentManager = fragmentManager;
        // Pages are rebuilt from the queue; pages kept from a saved state have no container.
        if (!fragmentManager.getFragments().isEmpty()) {
            // One transaction removes all the leftover fragments, and it commits now, before any
            // page is attached and adds new ones.
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            for (Fragment page : fragmentManager.getFragments()) {
                transaction.remove(page);
            }
            transaction.commitNowAllowingStateLoss();
        }
    }

    @Override
    public PageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FrameLayout page = new FrameLayout(parent.getContext());
        // Each page needs its own id, because `replace` finds its container by id. Two pages
        // sharing an id would put their lyrics in the same frame.
        page.setId(ViewCompat.generateViewId());
        page.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new PageHolder(page);
    }

    @Override
    public void onBindViewHolder(PageHolder holder, int position) {
        // Binding happens before attach, so `showLyric` finds the song already set on the holder.
        holder.music = (Music) fragment.musics.get(position);
    }

    @Override
    public int getItemCount() {
        // The count is read from the fragment's list each time, so changes to `musics` need a
        // notify call on this adapter.
        return fragment.musics.size();
    }

    @Override
    public void onViewAttachedToWindow(PageHolder holder) {
        showLyric(holder);
    }

    @Override
    public void onViewDetachedFromWindow(PageHolder holder) {
        // The removal is skipped once the manager is destroyed. The holder's reference is still
        // cleared either way.
        if (holder.lyric != null && !fragmentManager.isDestroyed()) {
            fragmentManager.beginTransaction().remove(holder.lyric).commitNowAllowingStateLoss();
        }
        holder.lyric = null;
    }

    /** Puts a new LyricFragment of the holder's song into its page. */
    private void showLyric(PageHolder holder) {
        // Creating or committing fragments on a destroyed manager is not possible, so the page
        // stays empty.
        if (fragmentManager.isDestroyed()) {
            return;
        }
        LyricFragment lyric = new LyricFragment();
        Bundle arguments = new Bundle();
        // The song goes to the LyricFragment under the argument key "music".
        arguments.putSerializable("music", holder.music);
        lyric.setArguments(arguments);
        holder.lyric = lyric;
        // Replace, rather than add, so the frame never holds two fragments if a page is attached
        // again.
        fragmentManager.beginTransaction().replace(holder.itemView.getId(), lyric).commitNowAllowingStateLoss();
    }

    static final class PageHolder extends RecyclerView.ViewHolder {
        Music music;
        LyricFragment lyric;

        PageHolder(View itemView) {
            super(itemView);
        }
    }
}
