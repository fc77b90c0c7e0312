/*
 * Shows the music sets of one category, or the albums of one artist, as a list or a grid. The
 * arguments carry a sort type under "setId" and, in artist mode, an artist name. onCreateView
 * reads them, wires or hides the toolbar, builds the adapter, applies the saved view mode and
 * starts DataLoader. loadData chooses the database query, and onDataLoaded passes its list to the
 * adapter. AlbumAdapter and AlbumViewHolder read sortType, skin and activity from this fragment.
 */
package com.prisario.music.activity.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.dialog.AlbumMorePopup;
import com.prisario.music.model.database.LibraryDatabase;
import com.prisario.music.model.image.ArtworkLoader;
import com.prisario.music.model.skin.SkinTheme;
import com.prisario.music.util.AppSettings;
import com.prisario.music.util.SpecialItems;
import com.prisario.music.view.recycle.MusicRecyclerView;
import com.prisario.music.widget.DataLoader;
import com.istore.samsung.music.player.pro.R;
import com.lb.library.ScreenUtil;

import java.util.List;

public class AlbumFragment extends BaseFragment implements OnClickListener {
	/**
	 * Package-private because the adapter and popup use it; it is -5 when no arguments were given.
	 */
	int sortType;
	private String artist;
	public static AlbumFragment newInstance(int sortType) {
		AlbumFragment fragment = new AlbumFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("setId", sortType);
		fragment.setArguments(bundle);
		return fragment;
	}
	
	// Lists the albums of one artist; the toolbar is hidden in this mode
	public static AlbumFragment newInstanceByArtist(String artist)
	{
		AlbumFragment fragment = new AlbumFragment();
		Bundle bundle = new Bundle();
		bundle.putString("artist", artist);
		// The pair of -5 and a non-null artist marks artist mode; onCreateView and loadData both
		// test this exact pair.
		bundle.putInt("setId", -5);
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * Holders read this through owner.skin; applySkin replaces it with the application's current
	 * skin.
	 */
	SkinTheme skin = MyApplication.instance.skin;

	private AlbumAdapter adapter;
	private MusicRecyclerView recyclerView;
	private View emptyView;
	private View toolbarView;

	@Override
	public final View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// Without arguments artist stays null, so even with sortType -5 the toolbar path and
		// getMusicSetList are used.
		if (getArguments() != null) {
			sortType = getArguments().getInt("setId", -5);
			artist = getArguments().getString("artist",null);
		} else {
			sortType = -5;
		}
		View view = inflater.inflate(R.layout.fragment_album, null);
		emptyView = view.findViewById(R.id.layout_list_empty);
		toolbarView = view.findViewById(com.istore.aids.R.color.background_material_light);
		if(sortType==-5 && artist!=null){
			toolbarView.setVisibility(View.GONE);
		}else{
			toolbarView.findViewById(R.id.album_back).setOnClickListener(this);
			toolbarView.findViewById(R.id.album_search).setOnClickListener(this);
			toolbarView.findViewById(R.id.album_more).setOnClickListener(this);
			((TextView) toolbarView.findViewById(R.id.album_title))
			.setText(SpecialItems.getSpecialTitleRes(sortType));
			((BaseActivity) activity).setActionBarHeight(toolbarView);
		}
		recyclerView = (MusicRecyclerView) view.findViewById(R.id.recyclerview);
		// The adapter must exist before setLayout, which calls adapter.setGridMode.
		adapter = new AlbumAdapter(this, inflater);
		setLayout(AppSettings.getInstance().getViewMode(sortType));
		recyclerView.setEmptyView(emptyView);
		recyclerView.setAdapter(adapter);
		// Started only after the adapter is attached, so onDataLoaded has an adapter to fill.
		DataLoader.load(this);
		applySkin();
		return view;
	}

	@Override
	protected final void onDataLoaded(Object data) {
		// A result that arrives before onCreateView has built the adapter is dropped.
		if (adapter != null) {
			adapter.setItems((List) data);
		}
	}

	@Override
	public final void reloadData() {
		DataLoader.load(this);
	}

	@Override
	protected final Object loadData() {
		if(sortType == -5 && artist!=null){
			return LibraryDatabase.getInstance().getAlbumsByArtist(artist);
		}else{
			return LibraryDatabase.getInstance().getMusicSetList(sortType);
		}
		
	}

	// 0 shows a list, any other value a grid
	public final void setLayout(int layout) {
		// Does nothing until onCreateView has found the recycler view.
		if (recyclerView != null) {
			LinearLayoutManager manager;
			if (layout == 0) {
				manager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
				adapter.setGridMode(false, ArtworkLoader.DEFAULT_SIZE);
			} else {
				// For example, a portrait screen 1080 px wide gives 2 columns, each with 540 px
				// artwork; in landscape the width is split three ways.
				int spanCount = ScreenUtil.isLandscape(activity) ? 3 : 2;
				manager = new GridLayoutManager(activity, spanCount);
				adapter.setGridMode(true, ScreenUtil.getScreenWidth(activity) / spanCount);
			}
			recyclerView.setLayoutManager(manager);
		}
	}

	@Override
	public final void applySkin() {
		skin = MyApplication.instance.skin;
		applyEmptyViewSkin(emptyView, skin);
		toolbarView.setBackgroundColor(skin.getDividerColor());
		// Set again so the rows are built anew: AlbumViewHolder colours them only when created.
		recyclerView.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.album_back:
			goBack();
			break;
		case R.id.album_search:
			((MainActivity) activity).showFragment(SearchFragment.newInstance());
			break;
		case R.id.album_more:
			// The popup receives sortType, so its actions apply to this category.
			new AlbumMorePopup(activity, sortType).show(v);
			break;
		}
	}

	@Override
	public final void onResume() {
		// Only delegates to the base class.
		super.onResume();
	}
}
