/*
 * Search screen over the song list of the set from SpecialItems.createAllItem. Each text change
 * goes through onTextChanged to SearchAdapter.filter as trimmed, lower-cased text. The cancel
 * button clears the field, which reaches filter by the same path. Rows use this fragment's
 * package-private fields (skin, allMusicSet, inputMethodManager, searchEdit), so onCreateView sets
 * them before any row exists.
 */
package com.prisario.music.activity.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.database.LibraryDatabase;
import com.prisario.music.model.skin.SkinTheme;
import com.prisario.music.util.SpecialItems;
import com.prisario.music.view.recycle.MusicRecyclerView;
import com.prisario.music.widget.DataLoader;
import com.istore.samsung.music.player.pro.R;

import java.util.List;

public final class SearchFragment extends BaseFragment implements TextWatcher,
		OnClickListener {

	public static SearchFragment newInstance() {
		return new SearchFragment();
	}

	InputMethodManager inputMethodManager;
	SkinTheme skin = MyApplication.instance.skin;
	/**
	 * The same set is used to load the songs and is passed to the menu dialog and to playback, so
	 * a played song is taken from the whole library.
	 */
	MusicSet allMusicSet = SpecialItems.createAllItem(MyApplication.instance);

	private View emptyView;
	/**
	 * Shown or hidden by SearchAdapter.filter depending on whether the query is empty.
	 */
	View cancelButton;

	EditText searchEdit;

	private SearchAdapter adapter;
	private MusicRecyclerView recyclerView;
	private LinearLayoutManager layoutManager;
	private View toolbarView;

	@Override
	public final void onPause() {
		super.onPause();
		// Hide the soft keyboard if a focused view still holds it
		if (inputMethodManager.isActive()) {
			if (activity.getCurrentFocus() != null
					&& activity.getCurrentFocus().getWindowToken() != null) {
				inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus()
						.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Must be set before onPause runs or any row is clicked, since both use it.
		inputMethodManager = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		View view = inflater.inflate(R.layout.fragment_search, null);
		emptyView = view.findViewById(R.id.layout_list_empty);

		cancelButton = view.findViewById(R.id.main_search_cancel);
		cancelButton.setOnClickListener(this);
		view.findViewById(R.id.main_search_back).setOnClickListener(this);

		recyclerView = (MusicRecyclerView) view.findViewById(R.id.recyclerview);
		recyclerView.setEmptyView(emptyView);
		recyclerView.setLayoutManager(layoutManager = new LinearLayoutManager(
				activity, LinearLayoutManager.VERTICAL, false));
		// Built after cancelButton is set, because filter changes that button's visibility.
		recyclerView.setAdapter(adapter = new SearchAdapter(this, inflater));

		searchEdit = (EditText) view.findViewById(R.id.main_search_edittext);
		// Registered after the adapter exists, because onTextChanged calls adapter.filter.
		searchEdit.addTextChangedListener(this);

		toolbarView = view.findViewById(com.istore.aids.R.color.background_material_light);
		((BaseActivity) activity).setActionBarHeight(toolbarView);
		DataLoader.load(this);
		applySkin();
		return view;
	}

	@Override
	public final void onMusicChanged(Music music) {
	}

	@Override
	protected final Object loadData() {
		return LibraryDatabase.getInstance().getMusicList(allMusicSet);
	}

	@Override
	protected final void onDataLoaded(Object data) {
		// setItems reapplies the current query, so results loaded mid-search are already filtered.
		adapter.setItems((List) data);
	}

	@Override
	public final void reloadData() {
		DataLoader.load(this);
	}

	@Override
	public final void applySkin() {
		skin = MyApplication.instance.skin;
		applyEmptyViewSkin(emptyView, skin);
		toolbarView.setBackgroundColor(skin.getDividerColor());
		// Fixed ARGB whites: 0xcc alpha is about 80% opaque for text, 0x80 about 50% for the hint.
		searchEdit.setTextColor(0xccffffff);
		searchEdit.setHintTextColor(0x80ffffff);
		// Set again so the rows are built anew: SearchViewHolder colours them only when created.
		recyclerView.setAdapter(adapter);
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_search_back:
			goBack();
			break;
		case R.id.main_search_cancel:
			// Clearing the field fires onTextChanged, which calls filter with an empty query.
			searchEdit.setText("");
			break;
		}
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
		if (s == null) {
			adapter.filter(null);
		} else {
			// For example, "  Beat " becomes "beat" before filtering.
			adapter.filter(s.toString().trim().toLowerCase());
		}
	}

	@Override
	public final void afterTextChanged(Editable s) {
	}

}
