/*
 * Holds a queue row's title, artist and remove views for QueueDialog to reuse.
 */
package com.prisario.music.dialog;

import android.view.View;
import android.widget.TextView;

/**
 * Child views of one QueueDialog row, kept as the row's tag.
 */
final class QueueViewHolder {
    TextView titleText;
    TextView artistText;
    View removeButton;
}
