/*
 * Removes one queued song from the shared player when the remove button of its row is pressed.
 */
package com.prisario.music.dialog;

import android.view.View;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;

/**
 * The remove button of one QueueDialog row: takes that row's song out of the play queue.
 */
final class QueueRemoveListener implements View.OnClickListener {
    /**
     * The song this button removes, fixed when the listener is made.
     */
    private final Music music;

    QueueRemoveListener(Music music) {
        this.music = music;
    }

    /** QueueDialog hears onPlayQueueChanged and drops the row. */
    @Override
    public void onClick(View v) {
        MyApplication.instance.getPlayer().removeMusic(this.music);
    }
}
