/*
 * Builds the song picker's bar and list in code, then loads two lists through BaseFragment's
 * `reloadData`: the songs to show, and the songs that are already in the target. `onDataLoaded`
 * puts the first list in the adapter and the second in `existingItems`, and drops already-present
 * songs from the selection. The add button then either runs MusicEditTask on a copy of the
 * selection or opens AddToPlaylistDialog. The `pick` argument chooses between these two modes.
 */
package com.prisario.music.activity.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.dialog.AddToPlaylistDialog;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.database.LibraryDatabase;
import com.prisario.music.model.skin.SkinTheme;
import com.prisario.music.util.SpecialItems;
import com.prisario.music.widget.DataLoader;
import com.istore.samsung.music.player.pro.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * The song picker (the "music edit" screen). Opened for a playlist it lists every song, those
 * already in the playlist disabled, and adds the picked ones to it (MusicEditTask). Opened to pick
 * from a set (ActivityEdit) it lists the set's songs and adds the picked ones to a playlist chosen
 * in AddToPlaylistDialog.
 */
public final class SelectMusicFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Songs already in the playlist. The set's equality decides which rows count as present. In
	 * pick mode it stays empty.
	 */
	final HashSet<Music> existingItems = new HashSet<Music>();
	/**
	 * An ordered list, so the songs are added in the order the user picked them.
	 */
	final ArrayList<Music> selectedItems = new ArrayList<Music>();
	/**
	 * Read once, when the fragment is constructed. The views built below use this skin and don't
	 * follow later skin changes.
	 */
	SkinTheme skin = MyApplication.instance.skin;
	MusicSet musicSet;
	private boolean pick;
	private MusicEditAdapter adapter;
	private TextView countText;
	private TextView addButton;

	public static SelectMusicFragment newInstance(MusicSet set) {
		return create(set, false);
	}

	/** Picks songs of the given set for AddToPlaylistDialog. */
	public static SelectMusicFragment newPickInstance(MusicSet set) {
		return create(set, true);
	}

	private static SelectMusicFragment create(MusicSet set, boolean pick) {
		SelectMusicFragment fragment = new SelectMusicFragment();
		Bundle bundle = new Bundle();
		// The arguments are read back under these keys in `onCreateView`.
		bundle.putSerializable("set", set);
		bundle.putBoolean("pick", pick);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		musicSet = (MusicSet) getArguments().getSerializable("set");
		pick = getArguments().getBoolean("pick");
		// 12 dp in pixels. At a density of 2.0 this is 24 px.
		int padding = (int) (12 * getResources().getDisplayMetrics().density);
		LinearLayout root = new LinearLayout(activity);
		root.setOrientation(LinearLayout.VERTICAL);
		LinearLayout bar = new LinearLayout(activity);
		bar.setGravity(Gravity.CENTER_VERTICAL);
		bar.setBackgroundColor(skin.getDividerColor());
		countText = new TextView(activity);
		countText.setPadding(padding, padding, padding, padding);
		countText.setTextColor(skin.getTextColor());
		// With width 0 and weight 1, the count text takes all the bar's width that the add button
		// leaves.
		bar.addView(countText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		addButton = new TextView(activity);
		addButton.setPadding(padding, padding, padding, padding);
		addButton.setTextColor(skin.getTextColor());
		addButton.setText(R.string.select_add);
		addButton.setOnClickListener(this);
		bar.addView(addButton);
		root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		RecyclerView recyclerView = new RecyclerView(activity);
		recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
		adapter = new MusicEditAdapter(this, inflater);
		recyclerView.setAdapter(adapter);
		// With height 0 and weight 1, the list fills everything below the bar.
		root.addView(recyclerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		((BaseActivity) activity).setActionBarHeight(bar);
		// Called before loading, so the count text and the disabled button show while the data
		// loads.
		updateSelectionCount();
		reloadData();
		return root;
	}

	@Override
	protected Object loadData() {
		LibraryDatabase library = LibraryDatabase.getInstance();
		if (pick) {
			// In pick mode the set's own songs are listed and none are marked as present.
			return new Object[]{library.getMusicList(musicSet), new ArrayList<Music>()};
		}
		// Otherwise every song is listed, and the playlist's current songs are returned separately
		// so they can be marked as present.
		return new Object[]{library.getMusicList(SpecialItems.createAllItem(activity)), library.getMusicList(musicSet)};
	}

	@Override
	protected void onDataLoaded(Object data) {
		Object[] lists = (Object[]) data;
		existingItems.clear();
		existingItems.addAll((List<Music>) lists[1]);
		// A song that has entered the playlist since it was picked is dropped from the selection,
		// so it isn't added twice.
		selectedItems.removeAll(existingItems);
		adapter.setItems((List) lists[0]);
		updateSelectionCount();
	}

	void updateSelectionCount() {
		// The button is disabled whenever nothing is picked, which matches the early return in
		// `onClick`.
		countText.setText(getString(R.string.select_count, selectedItems.size()));
		addButton.setEnabled(!selectedItems.isEmpty());
	}

	/** Clears the selection once the picked songs went into a playlist (ActivityEdit.refresh). */
	public void refresh() {
		selectedItems.clear();
		// The rows are redrawn against the now-empty selection.
		adapter.notifyDataSetChanged();
		updateSelectionCount();
	}

	@Override
	public void onClick(View v) {
		if (selectedItems.isEmpty()) {
			return;
		}
		if (pick) {
			// The dialog gets a copy, so clearing the selection later does not change what it
			// adds.
			AddToPlaylistDialog.newInstance(new ArrayList<Music>(selectedItems)).show(getFragmentManager(), null);
		} else {
			// Disabling the button blocks a second tap while the background add runs.
			addButton.setEnabled(false);
			DataLoader.execute(new MusicEditTask(this, new ArrayList<Music>(selectedItems)));
		}
	}
}
