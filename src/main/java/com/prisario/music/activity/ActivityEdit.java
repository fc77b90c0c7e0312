/*
 * Hosts one SelectMusicFragment in pick mode across the whole content area, built from the
 * MusicSet carried in the launch intent. refresh forwards to that fragment, looked up by the same
 * container id.
 */
package com.prisario.music.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.fragment.SelectMusicFragment;
import com.prisario.music.entity.MusicSet;

/**
 * Screen to pick songs of one set (from the song list's more menu) and add them to a playlist.
 */
public final class ActivityEdit extends BaseActivity {

	public static void start(Context context, MusicSet set) {
		// The set travels as a Serializable extra under the key "set". onCreate reads it back with
		// the same key and casts it to MusicSet.
		context.startActivity(new Intent(context, ActivityEdit.class).putExtra("set", set));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This runs only on first creation, because after recreation the fragment manager restores
		// the fragment itself and a second add would stack a copy.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(android.R.id.content,
					SelectMusicFragment.newPickInstance((MusicSet) getIntent().getSerializableExtra("set"))).commit();
		}
	}

	/** Called after the picked songs were added to a playlist. */
	public void refresh() {
		SelectMusicFragment fragment = (SelectMusicFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
		// The fragment is null if it was never added or was removed, and then the call does
		// nothing.
		if (fragment != null) {
			fragment.refresh();
		}
	}
}
