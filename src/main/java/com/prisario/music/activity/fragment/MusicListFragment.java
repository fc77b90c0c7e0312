/*
 * Shows the songs of one MusicSet in a vertical list under a header bar. The set comes from the
 * "set" argument, or from SpecialItems.createAllItem when none is given. onCreateView builds the
 * views and the adapter, then reloadData hands the fragment to DataLoader. The list that loadData
 * reads from LibraryDatabase comes back in onDataLoaded, which fills the adapter and, when this
 * set is the one playing, highlights the current song. The adapter, isCurrentSet, musicSet and
 * skin fields are package-visible and are read by MusicListAdapter and MusicViewHolder.
 */
package com.prisario.music.activity.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.dialog.MusicPopupMenu;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.database.LibraryDatabase;
import com.prisario.music.model.skin.SkinTheme;
import com.prisario.music.util.SpecialItems;
import com.prisario.music.view.recycle.ItemTouchCallback;
import com.prisario.music.view.recycle.MusicRecyclerView;
import com.prisario.music.widget.DataLoader;
import com.istore.samsung.music.player.pro.R;

import java.io.File;
import java.util.ArrayList;

public final class MusicListFragment extends BaseFragment implements View.OnClickListener {
    MusicListAdapter adapter;
    /**
     * True when this set equals the application's current music set. The adapter draws a highlight
     * only while it is true.
     */
    boolean isCurrentSet;
    private LinearLayoutManager layoutManager;
    MusicSet musicSet;
    private MusicRecyclerView recyclerView;
    /**
     * Read once at construction and again in each applySkin call. Holders take their colours from
     * it when they are created.
     */
    SkinTheme skin;
    private View headerView;
    private View emptyView;

    public MusicListFragment() {
        this.skin = MyApplication.instance.skin;
    }

    @Override
    protected final void onDataLoaded(Object data) {
        // Worked out again on each load, because the playing set may have changed since the last
        // one.
        this.isCurrentSet = this.musicSet.equals(MyApplication.instance.getCurrentMusicSet());
        // data is the list that loadData returned from LibraryDatabase.
        this.adapter.setMusics((ArrayList) data);
        if (this.isCurrentSet) {
            this.adapter.selectMusic(MyApplication.instance.getPlayQueue().getCurrentMusic());
        }
    }

    @Override
    protected final Object loadData() {
        return LibraryDatabase.getInstance().getMusicList(this.musicSet);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        // A missing bundle, or a bundle without "set", leads to the fallback item below.
        MusicSet musicSet = arguments != null ? (MusicSet) arguments.getSerializable("set") : null;
        if (musicSet == null) {
            musicSet = SpecialItems.createAllItem(this.activity);
        }
        this.musicSet = musicSet;
        View view = layoutInflater.inflate(R.layout.fragment_music, null);
        this.emptyView = view.findViewById(R.id.layout_list_empty);
        // Only sets with a positive id show the empty-list button, which onClick turns into a
        // SelectMusicFragment for this set.
        if (this.musicSet.getId() > 0) {
            View emptyButton = this.emptyView.findViewById(R.id.empty_button);
            emptyButton.setVisibility(View.VISIBLE);
            emptyButton.setOnClickListener(this);
        }
        this.recyclerView = (MusicRecyclerView) view.findViewById(R.id.recyclerview);
        // The empty view is attached before the adapter, so it is already in place when the first
        // data arrives.
        this.recyclerView.setEmptyView(this.emptyView);
        this.layoutManager = new LinearLayoutManager(this.activity, LinearLayoutManager.VERTICAL, false);
        this.recyclerView.setLayoutManager(this.layoutManager);
        this.adapter = new MusicListAdapter(this, layoutInflater);
        this.recyclerView.setAdapter(this.adapter);
        // Only sets with a positive id can be reordered by dragging
        if (this.musicSet.getId() > 0) {
            ItemTouchCallback itemTouchCallback = new ItemTouchCallback(new MusicListMoveHandler(this));
            new ItemTouchHelper(itemTouchCallback).attachToRecyclerView(this.recyclerView);
        }
        this.headerView = view.findViewById(com.istore.aids.R.color.background_material_light);
        // For id -4 part of the header is hidden and none of its buttons or its title are wired.
        if (this.musicSet.getId() == -4) {
            this.headerView.findViewById(com.istore.aids.R.color.background_material_light).setVisibility(View.GONE);
        } else {
            this.headerView.findViewById(com.istore.aids.R.color.abc_tint_switch_thumb).setOnClickListener(this);
            this.headerView.findViewById(R.id.music_search).setOnClickListener(this);
            this.headerView.findViewById(R.id.music_more).setOnClickListener(this);
            TextView textView = (TextView) this.headerView.findViewById(com.istore.aids.R.color.abc_tint_switch_track);
            // For id -6 the set's name holds a path, and only its last segment is shown. For
            // example, "/sdcard/Music/Rock" is shown as "Rock".
            if (this.musicSet.getId() == -6) {
                String path = this.musicSet.getName();
                textView.setText(new File(path).getName());
            } else {
                textView.setText(this.musicSet.getName());
            }
        }
        ((BaseActivity) this.activity).setActionBarHeight(this.headerView);
        // applySkin runs after emptyView, headerView and recyclerView are assigned, because it
        // uses all three.
        reloadData();
        applySkin();
        return view;
    }

    @Override
    public final void applySkin() {
        this.skin = MyApplication.instance.skin;
        applyEmptyViewSkin(this.emptyView, this.skin);
        this.headerView.setBackgroundColor(this.skin.getDividerColor());
        // Set again so the rows are built anew: MusicViewHolder colours them only when created.
        this.recyclerView.setAdapter(this.adapter);
    }

    @Override
    public final void reloadData() {
        // Goes through the same loadData and onDataLoaded path as the first load.
        DataLoader.load(this);
    }

    @Override
    public final void onMusicChanged(Music music) {
        // Outside the playing set a track change leaves the highlight alone.
        if (this.isCurrentSet) {
            this.adapter.selectMusic(music);
        }
        // For id -2 the list is reloaded 500 ms after a track change. recyclerView and musicSet are
        // still null before onCreateView has run, so recyclerView is checked first.
        if (this.recyclerView != null && this.musicSet.getId() == -2) {
            this.recyclerView.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    DataLoader.load(MusicListFragment.this);
                }
            }, 500);
        }
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case com.istore.aids.R.color.abc_tint_switch_thumb:
                goBack();
                return;
            case R.id.empty_button:
                ((MainActivity) this.activity).showFragment(SelectMusicFragment.newInstance(this.musicSet));
                return;
            case R.id.music_more:
                new MusicPopupMenu(this.activity, this.musicSet).show(v);
                return;
            case R.id.music_search:
                ((MainActivity) this.activity).showFragment(SearchFragment.newInstance());
                return;
            default:
                return;
        }
    }

    /**
     * Stores the set under the key "set", which onCreateView reads back.
     */
    public static MusicListFragment newInstance(MusicSet musicSet) {
        MusicListFragment musicListFragment = new MusicListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("set", musicSet);
        musicListFragment.setArguments(bundle);
        return musicListFragment;
    }
}
