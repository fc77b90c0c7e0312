/*
 * Sort menu for albums. It reads the chosen index from AppSettings under this popup's type, writes
 * it back when the user chooses, and reloads every shown AlbumFragment of that type so they read
 * the new order.
 */
package com.prisario.music.dialog;

import android.app.Activity;

import com.prisario.music.activity.fragment.AlbumFragment;
import com.prisario.music.util.AppSettings;
import com.istore.samsung.music.player.pro.R;

/**
 * Chooses the album order (entry i is LibraryDatabase sort order i); the shown album lists reload.
 */
public class AlbumSortPopup extends ChoicePopup {
	private final int type;

	public AlbumSortPopup(Activity activity) {
		// The default type is -5. That is also the value `getShownAlbumFragments` uses for
		// fragments with no "setId".
		this(activity, -5);
	}

	AlbumSortPopup(Activity activity, int type) {
		super(activity);
		this.type = type;
	}

	@Override
	protected int[] getEntries() {
		return new int[] {R.string.sort_by_name, R.string.sort_by_song_count, R.string.sort_by_artist};
	}

	/**
	 * Final, so subclasses change only the entries and always share this storage by type.
	 */
	@Override
	protected final int getChecked() {
		return AppSettings.getInstance().getSortOrder(type);
	}

	@Override
	protected final void onChosen(int index) {
		// The order is saved before the reload, so the reloaded fragments read the new one.
		AppSettings.getInstance().setSortOrder(type, index);
		for (AlbumFragment fragment : getShownAlbumFragments(type)) {
			fragment.reloadData();
		}
	}
}
