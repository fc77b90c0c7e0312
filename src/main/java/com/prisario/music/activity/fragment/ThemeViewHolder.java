/*
 * Holds the views of one ThemeAdapter grid cell and the position that cell is bound to.
 */
package com.prisario.music.activity.fragment;

import android.view.View;
import android.widget.ImageView;

/** Tag of one ThemeAdapter grid cell. */
final class ThemeViewHolder {
    final ThemeAdapter adapter;
    ImageView image;
    View add;
    ImageView check;
    /**
     * Updated on each bind, because a recycled cell can show a different position.
     */
    int position;

    ThemeViewHolder(ThemeAdapter adapter) {
        this.adapter = adapter;
    }
}
