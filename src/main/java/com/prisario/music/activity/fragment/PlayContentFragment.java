/*
 * Shows the play queue as a horizontal, snapping pager and keeps it in step with playback.
 * reloadData copies the queue into musics, in shuffle order when random mode is on, and scrolls to
 * the current song. Choosing a page maps it back to its queue index and tells MusicPlayService to
 * play there. onMusicChanged updates the title and artist and scrolls to the new song, and
 * onPlayModeChanged rebuilds the pages only when the random flag flips. The adapter and the pager
 * listeners receive this fragment, and musics and recyclerViewPager are package-visible.
 */
package com.prisario.music.activity.fragment;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisario.music.activity.MusicPlayActivity;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.util.AppSettings;
import com.prisario.music.view.recycle.PageSelectListener;
import com.prisario.music.view.recycle.RecyclerViewPager;
import com.istore.samsung.music.player.pro.R;
import com.lb.library.ViewUtil;

import java.util.ArrayList;
import java.util.Iterator;

public class PlayContentFragment extends BaseFragment implements View.OnClickListener {
    /**
     * The random flag seen at the last build, which decides the order reloadData uses.
     */
    private boolean shuffled;
    private TextView artistView;
    private TextView titleView;
    private PlayContentPagerAdapter adapter;
    RecyclerViewPager recyclerViewPager;
    /**
     * Final, and cleared and refilled in place, so everything holding this list sees each rebuild.
     */
    final ArrayList musics = new ArrayList();

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View inflate = layoutInflater.inflate(R.layout.fragment_play_content, null);
        this.titleView = (TextView) inflate.findViewById(R.id.music_play_title);
        this.artistView = (TextView) inflate.findViewById(R.id.music_play_artist);
        inflate.findViewById(R.id.music_play_back).setOnClickListener(this);
        inflate.findViewById(R.id.music_play_extra).setOnClickListener(this);
        View toolbar = inflate.findViewById(com.istore.aids.R.color.background_material_light);
        // A vertical gradient from a dark colour at the top down to fully transparent (0) at the
        // bottom, drawn behind the toolbar.
        ViewUtil.setBackground(toolbar, new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{-872415232, 0}));
        ((BaseActivity) this.activity).setActionBarHeight(toolbar);
        this.recyclerViewPager = (RecyclerViewPager) inflate.findViewById(R.id.recycler_viewpager);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.activity, LinearLayoutManager.HORIZONTAL, false);
        this.recyclerViewPager.disableItemAnimator();
        this.recyclerViewPager.refreshPaging();
        this.recyclerViewPager.setLayoutManager(layoutManager);
        this.adapter = new PlayContentPagerAdapter(this, getChildFragmentManager());
        this.recyclerViewPager.setAdapter(this.adapter);
        this.recyclerViewPager.enableSnapping();
        this.recyclerViewPager.setLongClickable(true);
        this.recyclerViewPager.enableLongPress();
        this.recyclerViewPager.addOnScrollListener(new PagerScrollListener(this));
        this.recyclerViewPager.addOnLayoutChangeListener(new PagerLayoutListener(this));
        this.recyclerViewPager.addOnPageSelectListener(new PageSelectListener() {
            @Override
            public final void onPageSelected(int position) {
                // Pages may follow shuffle order, so the song is looked up in the queue again. For
                // example, a page showing queue item 7 plays index 7. A song missing from the
                // queue gives -1, which Math.max turns into 0.
                int queueIndex = MyApplication.instance.getPlayQueue().getMusicList().indexOf(musics.get(position));
                MusicPlayService.playAt(activity, Math.max(0, queueIndex));
            }
        });
        // Read before the first reloadData, so the first build already uses the right order.
        this.shuffled = MyApplication.instance.getPlayQueue().getPlayMode().isRandom();
        reloadData();
        return inflate;
    }

    @Override
    public final void reloadData() {
        this.musics.clear();
        ArrayList queueMusics = MyApplication.instance.getPlayQueue().getMusicList();
        int index;
        Music music;
        if (this.shuffled) {
            // Follow the queue's shuffled index order
            Iterator it = MyApplication.instance.getPlayQueue().getShuffleOrder().iterator();
            while (it.hasNext()) {
                index = ((Integer) it.next()).intValue();
                // Order entries past the end of the queue are skipped, so there can be fewer pages
                // than entries.
                if (index < queueMusics.size()) {
                    music = (Music) queueMusics.get(index);
                    this.musics.add(music);
                }
            }
        } else {
            this.musics.addAll(queueMusics);
        }
        // The adapter is checked for null before it is notified.
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
        if (this.musics != null) {
            this.recyclerViewPager.scrollToPosition(this.musics.indexOf(MyApplication.instance.getPlayQueue().getCurrentMusic()));
        }
    }

    @Override
    public final void onMusicChanged(Music music) {
        this.titleView.setText(music.getTitle());
        this.artistView.setText(music.getArtist());
        if (this.musics != null) {
            this.recyclerViewPager.scrollToPosition(this.musics.indexOf(music));
        }
    }

    public final void toggleLyricExpanded() {
        // shuffled is not touched here. The page list is rebuilt only when onPlayModeChanged
        // sees the random flag change.
        AppSettings.getInstance().setLyricExpanded(!AppSettings.getInstance().isLyricExpanded());
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
        ((MusicPlayActivity) this.activity).refreshControls(false);
    }

    @Override
    public final void onPlayModeChanged() {
        boolean isRandom = MyApplication.instance.getPlayQueue().getPlayMode().isRandom();
        // Comparing with the stored flag avoids a rebuild and a scroll on mode changes that keep
        // the same random state.
        if (this.shuffled != isRandom) {
            this.shuffled = isRandom;
            reloadData();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.music_play_back:
                this.activity.onBackPressed();
                return;
            case R.id.music_play_extra:
                ((MusicPlayActivity) this.activity).showMoreMenu();
                return;
            default:
                return;
        }
    }
}
