/*
 * Shows the playlist screen. A header holds three fixed entries (recently played, recently added,
 * favourites) and a bar for user playlists, and below it a SongSortAdapter lists the user
 * playlists, which can be reordered by drag. reloadData hands the fragment to DataLoader, which
 * runs loadData and passes its PlaylistSummary to onDataLoaded to fill the counts and the adapter.
 * applySkin recolours every header view and sets the adapter again so the rows are rebuilt.
 * onMusicChanged schedules a refresh through PlaylistRefreshRunnable half a second later.
 */
package com.prisario.music.activity.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.dialog.PlaylistEditDialog;
import com.prisario.music.dialog.SetMenuDialog;
import com.prisario.music.entity.Music;
import com.prisario.music.model.database.LibraryDatabase;
import com.prisario.music.model.skin.SkinTheme;
import com.prisario.music.util.SpecialItems;
import com.prisario.music.view.recycle.ItemTouchCallback;
import com.prisario.music.view.recycle.MusicRecyclerView;
import com.prisario.music.widget.DataLoader;
import com.istore.samsung.music.player.pro.R;
import com.lb.library.ViewUtil;

public final class PlaylistFragment extends BaseFragment implements View.OnClickListener {
    /**
     * A space plus a resource string, built in onCreateView. It is appended to each header count,
     * so a count of 12 shows as "12" followed by this suffix.
     */
    String sizeSuffix;
    /**
     * Package-visible. onMusicChanged uses this view to post its delayed refresh, and treats null
     * as "no view yet".
     */
    TextView recentPlayArtist;
    /**
     * Refers to the app's current skin. applySkin reads it again, and each PlaylistHolder
     * reads it when its row is created.
     */
    SkinTheme skin = MyApplication.instance.skin;
    private View toolbar;
    /**
     * Null until onCreateView runs. onDataLoaded checks it so that a result arriving without a
     * view is dropped.
     */
    SongSortAdapter adapter;
    private View recentAddBanner;
    private TextView recentAddArtist;
    private TextView recentAddTitle;
    private ImageView recentAddImage;
    private ImageView recentAddMenu;
    private View recentPlayBanner;
    private TextView recentPlayTitle;
    private ImageView recentPlayImage;
    private ImageView recentPlayMenu;
    private View favouriteBanner;
    private TextView favouriteTitle;
    private TextView favouriteArtist;
    private ImageView favouriteImage;
    private ImageView favouriteMenu;
    private View mainListBanner;
    private TextView mainListName;
    private TextView mainListArtist;
    private ImageView mainPlaylistAdd;
    private View recentPlayDivider;
    private View recentAddDivider;
    private View favouriteDivider;
    private View mainDivider;
    private MusicRecyclerView recyclerView;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // Built first because onDataLoaded appends it to every count.
        this.sizeSuffix = " " + this.activity.getString(com.istore.aids.R.dimen.abc_text_size_medium_material);
        View listLayout = inflater.inflate(R.layout.fragment_playlist, null);
        View headerView = inflater.inflate(R.layout.fragment_playlist_header, null);
        this.recentPlayBanner = headerView.findViewById(R.id.list_recent_play_banner);
        this.recentPlayImage = (ImageView) this.recentPlayBanner.findViewById(R.id.list_recent_play_image);
        this.recentPlayTitle = (TextView) this.recentPlayBanner.findViewById(R.id.list_recent_play_title);
        this.recentPlayArtist = (TextView) this.recentPlayBanner.findViewById(R.id.list_recent_play_artist);
        this.recentPlayMenu = (ImageView) this.recentPlayBanner.findViewById(R.id.list_recent_play_menu);
        // The three banners share this divider id. Each lookup searches only its own banner, so
        // each finds that banner's divider.
        this.recentPlayDivider = this.recentPlayBanner.findViewById(com.istore.aids.R.color.primary_text_disabled_material_dark);
        this.recentPlayMenu.setOnClickListener(this);
        this.recentPlayBanner.setOnClickListener(this);
        this.recentAddBanner = headerView.findViewById(R.id.list_recent_add_banner);
        this.recentAddImage = (ImageView) this.recentAddBanner.findViewById(R.id.list_recent_add_image);
        this.recentAddTitle = (TextView) this.recentAddBanner.findViewById(R.id.list_recent_add_title);
        this.recentAddArtist = (TextView) this.recentAddBanner.findViewById(R.id.list_recent_add_artist);
        this.recentAddMenu = (ImageView) this.recentAddBanner.findViewById(R.id.list_recent_add_menu);
        this.recentAddDivider = this.recentAddBanner.findViewById(com.istore.aids.R.color.primary_text_disabled_material_dark);
        this.recentAddMenu.setOnClickListener(this);
        this.recentAddBanner.setOnClickListener(this);
        this.favouriteBanner = headerView.findViewById(R.id.list_favourite_banner);
        this.favouriteImage = (ImageView) this.favouriteBanner.findViewById(R.id.list_favourite_image);
        this.favouriteTitle = (TextView) this.favouriteBanner.findViewById(R.id.list_favourite_title);
        this.favouriteArtist = (TextView) this.favouriteBanner.findViewById(R.id.list_favourite_artist);
        this.favouriteMenu = (ImageView) this.favouriteBanner.findViewById(R.id.list_favourite_menu);
        this.favouriteDivider = this.favouriteBanner.findViewById(com.istore.aids.R.color.primary_text_disabled_material_dark);
        this.favouriteMenu.setOnClickListener(this);
        this.favouriteBanner.setOnClickListener(this);
        this.mainListBanner = headerView.findViewById(R.id.main_list_banner);
        this.mainListName = (TextView) this.mainListBanner.findViewById(R.id.main_list_name);
        this.mainListArtist = (TextView) this.mainListBanner.findViewById(R.id.main_list_artist);
        this.mainPlaylistAdd = (ImageView) this.mainListBanner.findViewById(R.id.main_playlist_add);
        this.mainDivider = headerView.findViewById(R.id.main_divider);
        this.mainPlaylistAdd.setOnClickListener(this);
        recyclerView = (MusicRecyclerView) listLayout.findViewById(R.id.recyclerview);
        this.adapter = new SongSortAdapter(this, inflater);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.activity, LinearLayoutManager.VERTICAL, false));
        // The header is added before setAdapter, so it is part of the list from the first layout.
        this.adapter.addHeaderView(headerView);
        recyclerView.setAdapter(this.adapter);
        // Drag moves go to PlaylistMoveListener. Long-press drag is not turned off here, unlike on
        // the now-playing screen.
        ItemTouchCallback callback = new ItemTouchCallback(new PlaylistMoveListener(this));
        new ItemTouchHelper(callback).attachToRecyclerView(recyclerView);
        this.toolbar = listLayout.findViewById(com.istore.aids.R.color.background_material_light);
        // The back button sits inside the toolbar; onClick sends its id to goBack.
        this.toolbar.findViewById(com.istore.aids.R.color.abc_tint_switch_thumb).setOnClickListener(this);
        ((MainActivity) this.activity).setActionBarHeight(this.toolbar);
        // The texts are filled later, in onDataLoaded. applySkin touches every view
        // assigned above, so it must stay after them.
        reloadData();
        // applySkin also calls setAdapter, so the adapter and recyclerView must both exist by this
        // point.
        applySkin();
        return listLayout;
    }

    @Override
    public final void onMusicChanged(Music music) {
        super.onMusicChanged(music);
        if (this.recentPlayArtist != null) {
            // The refresh runs 500 ms later from this view's message queue. It is skipped when
            // onCreateView has not yet assigned the view.
            this.recentPlayArtist.postDelayed(new PlaylistRefreshRunnable(this), 500L);
        }
    }

    @Override
    protected final void onDataLoaded(Object object) {
        PlaylistSummary summary = (PlaylistSummary) object;
        // A null adapter means the view was never built, and the summary is ignored.
        if (this.adapter != null) {
            this.recentAddArtist.setText(summary.recentAddCount + this.sizeSuffix);
            this.recentPlayArtist.setText(summary.recentPlayCount + this.sizeSuffix);
            this.favouriteArtist.setText(summary.favouriteCount + this.sizeSuffix);
            this.adapter.setPlaylists(summary.playlists);
            // Counted after setPlaylists, so 5 playlists show " ( 5 )".
            this.mainListArtist.setText(" ( " + this.adapter.getDataCount() + " )");
        }
    }

    @Override
    public final void reloadData() {
        DataLoader.load(this);
    }

    @Override
    protected final Object loadData() {
        // One summary object carries all four query results, so onDataLoaded receives them
        // together and updates the header in one step.
        PlaylistSummary summary = new PlaylistSummary();
        // The three special lists are counted by the ids passed to getMusicCount; these values
        // must match the ones the database uses for those lists.
        summary.recentAddCount = LibraryDatabase.getInstance().getMusicCount(-3);
        summary.recentPlayCount = LibraryDatabase.getInstance().getMusicCount(-2);
        summary.favouriteCount = LibraryDatabase.getInstance().getMusicCount(1);
        summary.playlists = LibraryDatabase.getInstance().getPlaylists(false);
        return summary;
    }

    @Override
    public final void onClick(View v) {
        // Each banner opens its list in a MusicListFragment, and each banner's menu icon opens a
        // SetMenuDialog. Both take a special item newly created on each click.
        switch (v.getId()) {
            case R.id.main_playlist_add:
                // Opens the dialog for creating a new playlist; it has no playlist or music to
                // start from.
                PlaylistEditDialog.newInstance(null, null, 0).show(getFragmentManager(), null);
                return;
            case R.id.list_recent_play_banner:
                ((MainActivity) this.activity).showFragment(MusicListFragment.newInstance(SpecialItems.createRecentItem(this.activity)));
                return;
            case R.id.list_recent_play_menu:
                SetMenuDialog.newInstance(SpecialItems.createRecentItem(this.activity)).show(getFragmentManager(), null);
                return;
            case R.id.list_recent_add_banner:
                ((MainActivity) this.activity).showFragment(MusicListFragment.newInstance(SpecialItems.createRecentlyAddedItem(this.activity)));
                return;
            case R.id.list_recent_add_menu:
                SetMenuDialog.newInstance(SpecialItems.createRecentlyAddedItem(this.activity)).show(getFragmentManager(), null);
                return;
            case R.id.list_favourite_banner:
                ((MainActivity) this.activity).showFragment(MusicListFragment.newInstance(SpecialItems.createFavouriteItem(this.activity)));
                return;
            case R.id.list_favourite_menu:
                SetMenuDialog.newInstance(SpecialItems.createFavouriteItem(this.activity)).show(getFragmentManager(), null);
                return;
            case com.istore.aids.R.color.abc_tint_switch_thumb:
                goBack();
                return;
            default:
                return;
        }
    }

    @Override
    public final void applySkin() {
        // Reads the app skin again, so a skin change reaches this fragment and every row built
        // after this call.
        this.skin = MyApplication.instance.skin;
        // The toolbar takes the divider colour, and the user-playlist bar takes the primary
        // colour.
        this.toolbar.setBackgroundColor(this.skin.getDividerColor());
        ViewUtil.setBackground(this.recentAddBanner, this.skin.getHighlightDrawable());
        ViewUtil.setBackground(this.recentPlayBanner, this.skin.getHighlightDrawable());
        ViewUtil.setBackground(this.favouriteBanner, this.skin.getHighlightDrawable());
        this.mainListBanner.setBackgroundColor(this.skin.getPrimaryColor());
        this.recentAddTitle.setTextColor(this.skin.getTextColor());
        this.recentPlayTitle.setTextColor(this.skin.getTextColor());
        this.favouriteTitle.setTextColor(this.skin.getTextColor());
        this.mainListName.setTextColor(this.skin.getTextColor());
        this.mainListArtist.setTextColor(this.skin.getTextColor());
        this.recentAddArtist.setTextColor(this.skin.getHintColor());
        this.recentPlayArtist.setTextColor(this.skin.getHintColor());
        this.favouriteArtist.setTextColor(this.skin.getHintColor());
        this.recentAddDivider.setBackgroundColor(this.skin.getOverlayColor());
        this.recentPlayDivider.setBackgroundColor(this.skin.getOverlayColor());
        this.favouriteDivider.setBackgroundColor(this.skin.getOverlayColor());
        this.mainDivider.setBackgroundColor(this.skin.getOverlayColor());
        // Every icon below has two forms, one for the default skin and one for any other skin.
        this.recentAddMenu.setImageResource(this.skin.isDefaultSkin() ? com.istore.aids.R.drawable.abc_textfield_search_material : com.istore.aids.R.drawable.abc_vector_test);
        this.recentPlayMenu.setImageResource(this.skin.isDefaultSkin() ? com.istore.aids.R.drawable.abc_textfield_search_material : com.istore.aids.R.drawable.abc_vector_test);
        this.favouriteMenu.setImageResource(this.skin.isDefaultSkin() ? com.istore.aids.R.drawable.abc_textfield_search_material : com.istore.aids.R.drawable.abc_vector_test);
        this.mainPlaylistAdd.setImageResource(this.skin.isDefaultSkin() ? com.istore.aids.R.drawable.common_full_open_on_phone : com.istore.aids.R.drawable.common_google_signin_btn_icon_dark);
        this.recentPlayImage.setImageResource(this.skin.isDefaultSkin() ? com.istore.aids.R.drawable.googleg_standard_color_18 : com.istore.aids.R.drawable.ic2);
        this.recentAddImage.setImageResource(this.skin.isDefaultSkin() ? com.istore.aids.R.drawable.exo_controls_rewind : com.istore.aids.R.drawable.googleg_disabled_color_18);
        this.favouriteImage.setImageResource(this.skin.isDefaultSkin() ? com.istore.aids.R.drawable.abc_text_select_handle_middle_mtrl_light : com.istore.aids.R.drawable.abc_textfield_activated_mtrl_alpha);
        // Set again so the rows are built anew: PlaylistHolder colours them only when created.
        this.recyclerView.setAdapter(this.adapter);
    }
}
