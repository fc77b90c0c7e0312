/*
 * Offers list or grid for one set type. The current mode from AppSettings is shown as checked, and
 * a choice is saved and applied to the album fragments of that type now on screen.
 */
package com.prisario.music.dialog;

import android.app.Activity;

import com.prisario.music.activity.fragment.AlbumFragment;
import com.prisario.music.util.AppSettings;
import com.istore.samsung.music.player.pro.R;

/**
 * Chooses list or grid for one set type; the choice is stored and the shown list switches.
 */
public final class ViewAsPopup extends ChoicePopup {
	private final int type;

	public ViewAsPopup(Activity activity, int type) {
		super(activity);
		this.type = type;
	}

	@Override
	protected int[] getEntries() {
		return new int[] {R.string.view_as_list, R.string.view_as_grid};
	}

	@Override
	protected int getChecked() {
		// Any stored mode other than 0 shows grid as checked.
		return AppSettings.getInstance().getViewMode(type) == 0 ? 0 : 1;
	}

	@Override
	protected void onChosen(int index) {
		AppSettings.getInstance().setViewMode(type, index);
		for (AlbumFragment fragment : getShownAlbumFragments(type)) {
			fragment.setLayout(index);
		}
	}
}
