/*
 * Called from ColorProgressBar after clamping, even when the value did not change.
 */
package com.prisario.music.view;

/** Told when a ColorProgressBar's progress (0 bottom .. 1 top) changes, by touch or by code. */
public interface OnBarChangeListener {
    void onBarChanged(ColorProgressBar bar, boolean fromUser, float progress);
}
