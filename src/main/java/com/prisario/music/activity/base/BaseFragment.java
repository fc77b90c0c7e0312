/*
 * Gives fragments a fixed background load cycle. reloadData hands the fragment to DataLoader,
 * which calls fetchData and then deliverData, which forward to the overridable loadData and
 * onDataLoaded. Membership in MyApplication.fragments follows onStart and onStop, so a stopped
 * fragment misses player and skin calls. Its hosts re-push the state on resume. The empty hooks
 * let each subclass override only the events it shows.
 */
package com.prisario.music.activity.base;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.entity.Music;
import com.prisario.music.model.skin.SkinTheme;
import com.prisario.music.widget.DataLoader;

/**
 * Base of the app's fragments: the owning activity, the background load cycle (loadData off the
 * main thread, then onDataLoaded), the skin hook and the player hooks. While started, the fragment
 * is listed in MyApplication.fragments, which the player and notifySkinChanged walk.
 */
public abstract class BaseFragment extends Fragment {
	public Activity activity;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The host must be an Activity, or this cast throws.
		activity = (Activity) context;
	}

	@Override
	public void onStart() {
		super.onStart();
		MyApplication.instance.fragments.add(this);
	}

	@Override
	public void onStop() {
		MyApplication.instance.fragments.remove(this);
		super.onStop();
	}

	/** Runs off the main thread; its result is handed to onDataLoaded. */
	protected Object loadData() {
		// By default null is returned, and onDataLoaded receives it.
		return null;
	}

	protected void onDataLoaded(Object data) {
	}

	/** Called by DataLoader on its worker thread. */
	public final Object fetchData() {
		return loadData();
	}

	/** Called by DataLoader on the main thread. */
	public final void deliverData(Object data) {
		onDataLoaded(data);
	}

	/** Reloads this fragment's data; also called when the library or the play queue changes. */
	public void reloadData() {
		// Every call starts a load through DataLoader. Fragments override loadData and
		// onDataLoaded rather than this method.
		DataLoader.load(this);
	}

	public void applySkin() {
	}

	public void onMusicChanged(Music music) {
	}

	public void onPlayModeChanged() {
	}

	public void onPlayProgress(int progress) {
	}

	public void setPlaying(boolean playing) {
	}

	public void updateLyric() {
	}

	public void goBack() {
		// This goes through the activity's own back handling, so MainActivity closes its menu or
		// pops the back stack as usual.
		activity.onBackPressed();
	}

	/** Removes this fragment from its manager. */
	public void close() {
		FragmentManager manager = getFragmentManager();
		if (manager != null) {
			// The remove is allowed after the state is saved, and does nothing when the fragment
			// is not attached to a manager.
			manager.beginTransaction().remove(this).commitAllowingStateLoss();
		}
	}

	/** Colours the texts and icons of an empty-list view for the given skin. */
	public void applyEmptyViewSkin(View view, SkinTheme skin) {
		// TextViews are tested before ViewGroups, so any TextView subclass gets the hint colour.
		// Views of other kinds are left alone.
		if (view instanceof TextView) {
			((TextView) view).setTextColor(skin.getHintColor());
		} else if (view instanceof ImageView) {
			((ImageView) view).setColorFilter(skin.getColorFilter());
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				applyEmptyViewSkin(group.getChildAt(i), skin);
			}
		}
	}
}
