/*
 * Re-aligns PlayContentFragment's song pager after its size changes, for example on rotation. The
 * current song's index comes from the play queue, and the scroll is posted to run after layout.
 */
package com.prisario.music.activity.fragment;

import android.view.View;

import com.prisario.music.activity.base.MyApplication;

/**
 * Pages are as wide as the pager: when its size changes, it scrolls back to the current song's page.
 */
final class PagerLayoutListener implements View.OnLayoutChangeListener {
    private final PlayContentFragment fragment;

    PagerLayoutListener(PlayContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Only a change of width or height counts. A move with the same size, for example 1080
        // wide before and after, does nothing.
        if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
            // The index is computed now, at the time of the change, not when the posted task runs.
            final int page = fragment.musics.indexOf(MyApplication.instance.getPlayQueue().getCurrentMusic());
            // Not from inside the layout pass that reported the change.
            v.post(new Runnable() {
                @Override
                public void run() {
                    fragment.recyclerViewPager.scrollToPosition(page);
                }
            });
        }
    }
}
