/*
 * Home screen made of a header of category banners with counts, and a recycler list of playlists
 * below it. onCreateView finds the header views, sets up MainAdapter with a four-column grid in
 * landscape or a vertical list in portrait, applies the skin and calls DataLoader.load(this).
 * loadData gathers five counts and the playlists into a MainCounts. onDataLoaded posts each count
 * into its banner and gives the playlists to the adapter. The target argument decides two things:
 * which theme applySkin builds, and whether clicks and drag reordering are wired. MainItemHolder
 * reads the same target and skin fields.
 */
package com.prisario.music.activity.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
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
import com.prisario.music.model.image.ArtworkLoader;
import com.prisario.music.model.database.LibraryDatabase;
import com.prisario.music.model.skin.SkinManager;
import com.prisario.music.model.skin.SkinTheme;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.util.SpecialItems;
import com.prisario.music.view.recycle.ItemTouchCallback;
import com.prisario.music.view.recycle.MusicRecyclerView;
import com.prisario.music.widget.DataLoader;
import com.istore.samsung.music.player.pro.R;
import com.lb.library.ScreenUtil;
import com.lb.library.ViewUtil;

public class MainFragment extends BaseFragment implements View.OnClickListener
{
	/**
	 * Taken from the "target" argument in onCreateView; it is 0 when there are no arguments. 1 and
	 * 2 build special themes in applySkin; any other value uses the application skin. Only 0 makes
	 * the header and rows react to taps.
	 */
	int target;
	/**
	 * Starts as the application skin and is replaced on each applySkin. MainItemHolder reads it to
	 * restore a row's background after a drag.
	 */
	SkinTheme skin;

	private View rootView;
	private View headerBackground;

	private View localBanner;
	private View albumBanner;
	private View artistBanner;
	private View genreBanner;
	private View folderBanner;
	private View listBanner;
	private View dividerView;

	private ImageView localImage;
	private ImageView albumImage;
	private ImageView artistImage;
	private ImageView genreImage;
	private ImageView folderImage;
	private ImageView localPlayButton;

	private ImageView playlistAddButton;
	private ImageView playlistEditButton;

	private TextView localNameView;
	private TextView localCountView;

	private TextView albumNameView;
	private TextView albumCountView;

	private TextView artistNameView;
	private TextView artistCountView;

	private TextView genreNameView;
	private TextView genreCountView;

	private TextView folderNameView;
	private TextView folderCountView;

	private TextView listNameView;

	/**
	 * isGridLayout is fixed from the orientation when the view is created and is not rechecked
	 * later.
	 */
	MainAdapter adapter;
	boolean isGridLayout;

	public MainFragment()
	{
		// Holds the application skin until the first applySkin, so the target-2 branch there and
		// MainItemHolder have a value to read.
		skin = MyApplication.instance.skin;
		target = 0;
	}

	public static MainFragment newInstance(int target)
	{
		MainFragment fragment = new MainFragment();
		Bundle args = new Bundle();
		args.putInt("target", target);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// A fragment made with the plain constructor has no arguments and keeps target 0.
		if (getArguments() != null)
		{
			target = getArguments().getInt("target", 0);
		}

		rootView = inflater.inflate(R.layout.fragment_main, null);
		// The banners live in this separately inflated header, which the adapter places at the top
		// of the list. headerBackground is looked up in the root instead.
		View headerView = inflater.inflate(R.layout.fragment_main_header, null);
		headerBackground = rootView.findViewById(com.istore.aids.R.color.background_material_light);

		localBanner = headerView.findViewById(R.id.main_local_banner);
		localNameView = (TextView) localBanner.findViewById(R.id.main_local_name);
		localCountView = (TextView) localBanner.findViewById(R.id.main_local_count);
		localPlayButton = (ImageView) localBanner.findViewById(R.id.main_local_play);
		localImage = (ImageView) localBanner.findViewById(R.id.main_local_image);

		albumBanner = headerView.findViewById(R.id.main_album_banner);
		albumNameView = (TextView) albumBanner.findViewById(R.id.main_album_name);
		albumCountView = (TextView) albumBanner.findViewById(R.id.main_album_count);
		albumImage = (ImageView) albumBanner.findViewById(R.id.main_album_image);

		artistBanner = headerView.findViewById(R.id.main_artist_banner);
		artistNameView = (TextView) artistBanner.findViewById(R.id.main_artist_name);
		artistCountView = (TextView) artistBanner.findViewById(R.id.main_artist_count);
		artistImage = (ImageView) artistBanner.findViewById(R.id.main_artist_image);

		genreBanner = headerView.findViewById(R.id.main_genre_banner);
		genreNameView = (TextView) genreBanner.findViewById(R.id.main_genre_name);
		genreCountView = (TextView) genreBanner.findViewById(R.id.main_genre_count);
		genreImage = (ImageView) genreBanner.findViewById(R.id.main_genre_image);

		folderBanner = headerView.findViewById(R.id.main_folder_banner);
		folderNameView = (TextView) folderBanner.findViewById(R.id.main_folder_name);
		folderCountView = (TextView) folderBanner.findViewById(R.id.main_folder_count);
		folderImage = (ImageView) folderBanner.findViewById(R.id.main_folder_image);

		listBanner = headerView.findViewById(R.id.main_list_banner);
		listNameView = (TextView) listBanner.findViewById(R.id.main_list_name);
		playlistAddButton = (ImageView) listBanner.findViewById(R.id.main_playlist_add);
		playlistEditButton = (ImageView) listBanner.findViewById(R.id.main_playlist_edit);
		dividerView = headerView.findViewById(R.id.main_divider);
		
		MusicRecyclerView recyclerView = (MusicRecyclerView) rootView.findViewById(R.id.recyclerview);
		recyclerView.setEmptyView(rootView.findViewById(R.id.layout_list_empty));
		adapter = new MainAdapter(this, inflater);
		// In landscape a 1280 px wide screen gives four columns of 320 px items. In portrait each
		// item uses ArtworkLoader.DEFAULT_SIZE.
		isGridLayout = ScreenUtil.isLandscape(activity);
		if (isGridLayout)
		{
			adapter.setItemWidth(ScreenUtil.getScreenWidth(activity) / 4);
			recyclerView.setLayoutManager(new GridLayoutManager(activity, 4));
		} else
		{
			adapter.setItemWidth(ArtworkLoader.DEFAULT_SIZE);
			recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
		}
		
		// applySkin dereferences every view found above and ends by refreshing the adapter. It
		// must therefore run after the lookups and after the adapter exists.
		adapter.setHeaderView(headerView);
		recyclerView.setAdapter(adapter);
		applySkin();

		// Only the regular main screen (target 0) is interactive
		if (target == 0)
		{
			((MainActivity) activity).setActionBarHeight(headerBackground);
			// With any other target these listeners are never attached, so banner and button taps
			// do nothing.
			rootView.findViewById(R.id.main_menu).setOnClickListener(this);
			rootView.findViewById(R.id.main_search).setOnClickListener(this);
			playlistAddButton.setOnClickListener(this);
			listBanner.setOnClickListener(this);
			folderBanner.setOnClickListener(this);
			genreBanner.setOnClickListener(this);
			artistBanner.setOnClickListener(this);
			albumBanner.setOnClickListener(this);
			localPlayButton.setOnClickListener(this);
			localBanner.setOnClickListener(this);

			// Drag reordering of the playlist rows goes through MainDragListener and is attached
			// only for target 0.
			ItemTouchCallback callback = new ItemTouchCallback(new MainDragListener(this));
			new ItemTouchHelper(callback).attachToRecyclerView(recyclerView);
		}

		// Loading starts only after the views and the adapter exist, because onDataLoaded writes
		// into both.
		DataLoader.load(this);
		return rootView;
	}

	/**
	 * Views that are null are skipped. The text is queued with view.post as a SetTextRunnable
	 * instead of being set directly.
	 */
	private void setCountText(final TextView view, final String text)
	{
		if (view != null)
		{
			view.post(new SetTextRunnable(this, view, text));
		}
	}

	@Override
	protected final void onDataLoaded(Object data)
	{
		// The data must be the MainCounts built by loadData. Each count is shown in parentheses,
		// so 42 songs becomes "(42)".
		MainCounts info = (MainCounts) data;
		setCountText(localCountView, "(" + info.songCount + ")");
		setCountText(artistCountView, "(" + info.artistCount + ")");
		setCountText(albumCountView, "(" + info.albumCount + ")");
		setCountText(genreCountView, "(" + info.genreCount + ")");
		setCountText(folderCountView, "(" + info.folderCount + ")");
		// The adapter is null until onCreateView builds it; the counts above go through the
		// null-safe setCountText.
		if (adapter != null)
		{
			adapter.setItems(info.playlists);
		}
	}

	@Override
	public final void reloadData()
	{
		DataLoader.load(this);
	}

	@Override
	protected final Object loadData()
	{
		// Five category counts come from LibraryDatabase, each read with its own code. The artist,
		// album and genre codes match the codes their banners pass to AlbumFragment in onClick.
		MainCounts info = new MainCounts();
		info.songCount = LibraryDatabase.getInstance().getCount(-1);
		info.artistCount = LibraryDatabase.getInstance().getCount(-4);
		info.albumCount = LibraryDatabase.getInstance().getCount(-5);
		info.folderCount = LibraryDatabase.getInstance().getCount(-6);
		info.genreCount = LibraryDatabase.getInstance().getCount(-8);
		info.playlists = LibraryDatabase.getInstance().getPlaylists(true);
		return info;
	}

	@Override
	public final void applySkin()
	{
		// Target 1 builds a fresh theme tinted with the theme colour. Target 2 builds a theme
		// tinted with the image tint colour and gives it a background. Any other target reuses the
		// application skin.
		SkinTheme theme;
		if (target == 1)
		{
			theme = new SkinTheme();
			theme.tintColor = SkinManager.getThemeColor(activity);
		} else if (target == 2)
		{
			theme = new SkinTheme();
			theme.tintColor = SkinManager.getImageTintColor(activity);
			// The background comes from the first non-default skin: the application's, then this
			// fragment's current one. If both are default it comes from SkinManager's current skin
			// item.
			if (!MyApplication.instance.skin.isDefaultSkin())
			{
				theme.background = MyApplication.instance.skin.background;
			} else if (this.skin != null && !this.skin.isDefaultSkin())
			{
				theme.background = this.skin.background;
			} else
			{
				theme.background = SkinManager.getSkinBackground(activity, SkinManager.getCurrentSkinItem(activity));
			}
		} else
		{
			theme = MyApplication.instance.skin;
		}
		// Stored before the views are styled, so the adapter rows and MainItemHolder read the same
		// theme chosen here.
		skin = theme;

		// A default skin gets an opaque light grey background; any other skin leaves the root
		// transparent.
		if (skin.isDefaultSkin())
		{
			rootView.setBackgroundColor(0xffF1F1F1);
		} else
		{
			rootView.setBackgroundColor(Color.TRANSPARENT);
		}

		headerBackground.setBackgroundColor(skin.getDividerColor());
		ViewUtil.setBackground(localBanner, skin.getHighlightDrawable());
		ViewUtil.setBackground(albumBanner, skin.getHighlightDrawable());
		ViewUtil.setBackground(artistBanner, skin.getHighlightDrawable());
		ViewUtil.setBackground(genreBanner, skin.getHighlightDrawable());
		ViewUtil.setBackground(folderBanner, skin.getHighlightDrawable());
		ViewUtil.setBackground(listBanner, skin.getHighlightDrawable());

		albumImage.setColorFilter(skin.getColorFilter());
		artistImage.setColorFilter(skin.getColorFilter());
		genreImage.setColorFilter(skin.getColorFilter());
		folderImage.setColorFilter(skin.getColorFilter());

		localNameView.setTextColor(skin.getTextColor());
		albumNameView.setTextColor(skin.getTextColor());
		artistNameView.setTextColor(skin.getTextColor());
		genreNameView.setTextColor(skin.getTextColor());
		folderNameView.setTextColor(skin.getTextColor());
		listNameView.setTextColor(skin.getTextColor());

		localCountView.setTextColor(skin.getHintColor());
		albumCountView.setTextColor(skin.getHintColor());
		artistCountView.setTextColor(skin.getHintColor());
		genreCountView.setTextColor(skin.getHintColor());
		folderCountView.setTextColor(skin.getHintColor());

		localImage.setImageResource(
				skin.isDefaultSkin() ? com.istore.aids.R.drawable.common_google_signin_btn_icon_disabled : com.istore.aids.R.drawable.common_google_signin_btn_icon_light);
		localPlayButton.setImageResource(
				skin.isDefaultSkin() ? com.istore.aids.R.drawable.common_google_signin_btn_icon_light_focused : com.istore.aids.R.drawable.common_google_signin_btn_icon_light_normal);
		dividerView.setBackgroundColor(skin.getOverlayColor());
		playlistAddButton.setImageResource(
				skin.isDefaultSkin() ? com.istore.aids.R.drawable.common_full_open_on_phone : com.istore.aids.R.drawable.common_google_signin_btn_icon_dark);
		playlistEditButton.setImageResource(
				skin.isDefaultSkin() ? com.istore.aids.R.drawable.common_google_signin_btn_icon_dark_focused : com.istore.aids.R.drawable.common_google_signin_btn_icon_dark_normal);
		// Rows are rebound so that they pick up the newly chosen skin.
		adapter.notifyDataSetChanged();
	}

	@Override
	public final void onResume()
	{
		super.onResume();
	}

	@Override
	public void onClick(View v)
	{
		// Ids without a case fall through to default and do nothing.
		switch (v.getId())
		{
		case R.id.main_menu:
			((MainActivity) activity).toggleMenu();
			break;

		case R.id.main_search:
			((MainActivity) activity).showFragment(SearchFragment.newInstance());
			break;

		case R.id.main_local_banner:
			((MainActivity) activity).showFragment(MusicListFragment.newInstance(SpecialItems.createAllItem(activity)));
			break;

		case R.id.main_local_play:
			// The third argument is null.
			MusicPlayService.play(activity, SpecialItems.createAllItem(activity), null);
			break;

		case R.id.main_album_banner:
			((MainActivity) activity).showFragment(AlbumFragment.newInstance(-5));
			break;

		case R.id.main_artist_banner:
			((MainActivity) activity).showFragment(AlbumFragment.newInstance(-4));
			break;

		case R.id.main_genre_banner:
			((MainActivity) activity).showFragment(AlbumFragment.newInstance(-8));
			break;

		case R.id.main_folder_banner:
			((MainActivity) activity).showFragment(new FolderFragment());
			break;

		case R.id.main_list_banner:
			((MainActivity) activity).showFragment(new PlaylistFragment());
			break;

		case R.id.main_playlist_add:
			PlaylistEditDialog.newInstance(null, null, 0).show(getFragmentManager(), null);
			break;

		default:
			break;
		}
	}
}
