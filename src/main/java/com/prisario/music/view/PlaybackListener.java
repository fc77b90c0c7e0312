/*
 * SeekBar reports clamped values; fromUser is true only for the value at finger lift.
 */
package com.prisario.music.view;

/**
 * Told by SeekBar when its progress changes; fromUser is true while the user drags it.
 */
public interface PlaybackListener {
    void onProgressChanged(int progress, boolean fromUser);
}
