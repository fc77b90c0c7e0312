/*
 * One row for a user playlist. Tapping the row opens the playlist's songs in a MusicListFragment
 * through MainActivity, and tapping the menu button opens a SetMenuDialog for it. As a DragHolder,
 * the row shows a solid colour while dragged and the skin's highlight drawable once released.
 */
package com.prisario.music.activity.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.dialog.SetMenuDialog;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.view.BaseHolder;
import com.prisario.music.view.recycle.DragHolder;
import com.istore.aids.R;
import com.lb.library.ViewUtil;

/**
 * One user-playlist row. Colours come from the fragment's skin when the row is created, not on
 * each bind; PlaylistFragment.applySkin has the rows built anew.
 */
final class PlaylistHolder extends BaseHolder implements View.OnClickListener, DragHolder {
    /**
     * Never set in this class. onClick passes it on unchanged, so it must be set before the row
     * can be tapped.
     */
    MusicSet playlist;
    final PlaylistFragment fragment;
    ImageView coverImage;
    ImageView menuButton;
    TextView nameText;
    TextView artistText;
    View divider;

    public PlaylistHolder(PlaylistFragment fragment, View itemView) {
        super(itemView);
        this.fragment = fragment;
        this.coverImage = (ImageView) itemView.findViewById(R.color.primary_material_dark);
        this.menuButton = (ImageView) itemView.findViewById(R.color.primary_material_light);
        this.nameText = (TextView) itemView.findViewById(R.color.primary_text_default_material_dark);
        this.artistText = (TextView) itemView.findViewById(R.color.primary_text_default_material_light);
        this.divider = itemView.findViewById(R.color.primary_text_disabled_material_dark);
        this.itemView.setOnClickListener(this);
        ViewUtil.setBackground(this.itemView, fragment.skin.getHighlightDrawable());
        this.menuButton.setImageResource(fragment.skin.isDefaultSkin() ? R.drawable.abc_textfield_search_material : R.drawable.abc_vector_test);
        // findViewById returns null when the row layout has no view with this id, and the check
        // lets such rows skip the divider colour.
        if (this.divider != null) {
            this.divider.setBackgroundColor(fragment.skin.getOverlayColor());
        }
        this.nameText.setTextColor(fragment.skin.getTextColor());
        this.artistText.setTextColor(fragment.skin.getHintColor());
    }

    @Override
    public final void onClick(View v) {
        if (v == this.menuButton) {
            SetMenuDialog.newInstance(this.playlist).show(this.fragment.getFragmentManager(), null);
        } else {
            ((MainActivity) this.fragment.activity).showFragment(MusicListFragment.newInstance(this.playlist));
        }
    }

    @Override
    public final void onItemSelected() {
        // Solid colour while held. onItemCleared then sets the highlight drawable from the
        // fragment's current skin, which can differ from the skin read when the row was created.
        this.itemView.setBackgroundColor(-858993460);
    }

    @Override
    public final void onItemCleared() {
        // Reads fragment.skin at release time, not the value cached when the row was created.
        ViewUtil.setBackground(this.itemView, this.fragment.skin.getHighlightDrawable());
    }
}
