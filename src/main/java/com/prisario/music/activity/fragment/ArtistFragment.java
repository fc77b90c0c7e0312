/*
 * Shows one artist's page. A header image and title sit over two tabs, one for the artist's songs
 * and one for the artist's albums, and a ViewPager pages between them under a tab strip tinted by
 * the current skin. newInstance stores the artist in the arguments, and onCreateView builds both
 * child fragments from it. The selected tab survives recreation through the "pager_index" key,
 * which onSaveInstanceState writes and onCreateView reads back. The back and search buttons go
 * through onClick to goBack or to the main activity's fragment stack.
 */
package com.prisario.music.activity.fragment;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.adapter.ArtistPagerAdapter;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.image.ArtworkLoader;
import com.prisario.music.model.skin.SkinTheme;
import com.prisario.music.view.PagerSlidingTabStrip;
import com.istore.samsung.music.player.pro.R;
import com.lb.library.DensityUtil;
import com.lb.library.DisplayUtil;
import com.lb.library.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public final class ArtistFragment extends BaseFragment implements View.OnClickListener {
    private MusicSet artist;
    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    private SkinTheme skin = MyApplication.instance.skin;

    /**
     * Use this instead of the constructor so the artist survives fragment recreation; the MusicSet
     * is stored as a Serializable under the same "set" key that onCreateView reads.
     */
    public static ArtistFragment newInstance(MusicSet musicSet) {
        ArtistFragment fragment = new ArtistFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("set", musicSet);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup vg, Bundle savedInstanceState) {
        if (getArguments() != null) {
            this.artist = (MusicSet) getArguments().getSerializable("set");
        }
        // A missing argument is replaced by a placeholder set with an empty name, so the child
        // fragments, the artwork load and the title below never see null.
        if (this.artist == null) {
            this.artist = new MusicSet(-4, "");
        }
        View contentView = inflater.inflate(R.layout.fragment_artist, null);
        this.tabStrip = (PagerSlidingTabStrip) contentView.findViewById(R.id.tabs);
        this.viewPager = (ViewPager) contentView.findViewById(R.id.pager);
        // The two lists are paired by index: the first fragment goes with the first title, and
        // these page indexes are what "pager_index" saves.
        List<Fragment> fragments = new ArrayList(2);
        fragments.add(MusicListFragment.newInstance(this.artist));
        fragments.add(AlbumFragment.newInstanceByArtist(this.artist.getName()));
        List<String> titles = new ArrayList(2);
        titles.add(this.activity.getString(R.string.music));
        titles.add(this.activity.getString(com.istore.aids.R.dimen.abc_text_size_display_2_material));
        // The child fragment manager makes the pages owned by, and restored with, this fragment
        // rather than the activity.
        this.viewPager.setAdapter(new ArtistPagerAdapter(getChildFragmentManager(), fragments, titles));
        this.tabStrip.setViewPager(this.viewPager);
        // The header image is requested at full screen width and 200dp high, with the large album
        // drawable as the fallback.
        ArtworkLoader.loadArtwork((ImageView) contentView.findViewById(R.id.artist_image), this.artist, DisplayUtil.getScreenWidth(this.activity), DensityUtil.dp2px(this.activity, 200.0f), R.drawable.th_album_large);
        ((TextView) contentView.findViewById(R.id.artist_title)).setText(String.valueOf(this.artist.getName()));
        contentView.findViewById(R.id.artist_back).setOnClickListener(this);
        contentView.findViewById(R.id.artist_search).setOnClickListener(this);
        View toolbar = contentView.findViewById(com.istore.aids.R.color.background_material_light);
        ((BaseActivity) this.activity).setActionBarHeight(toolbar);
        // The same two-stop gradient is drawn in opposite directions, so the toolbar shades from
        // its top edge and the tab strip area from its bottom edge, each fading to transparent
        // toward the image.
        ViewUtil.setBackground(toolbar, new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{-872415232, 0}));
        ViewUtil.setBackground(contentView.findViewById(R.id.tabs_prarent), new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{-872415232, 0}));
        // Restores the tab chosen before recreation; on first creation the pager starts on its
        // first page.
        if (savedInstanceState != null) {
            this.viewPager.setCurrentItem(savedInstanceState.getInt("pager_index"));
        }
        // Must run after tabStrip is assigned above, because applySkin tints it.
        applySkin();
        return contentView;
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // viewPager is null if the view was never created; then no index is saved and the pager
        // opens on its first page next time.
        if (this.viewPager != null) {
            outState.putInt("pager_index", this.viewPager.getCurrentItem());
        }
    }

    @Override
    public final void applySkin() {
        // Re-reads the shared skin so a change announced by the application is picked up; here
        // only the tab strip tint follows the skin.
        this.skin = MyApplication.instance.skin;
        this.tabStrip.setTintColor(this.skin.tintColor);
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.artist_back:
                goBack();
                return;
            case R.id.artist_search:
                ((MainActivity) this.activity).showFragment(SearchFragment.newInstance());
                return;
            default:
                return;
        }
    }
}
