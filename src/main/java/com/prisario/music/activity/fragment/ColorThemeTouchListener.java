/*
 * Keeps every touch on the colour theme screen's root from reaching the screen below. The listener
 * reads the fragment's `flipper` field directly. When a finger lifts above the flipper while it
 * shows something other than the list, the flipper steps back to the previous child.
 */
package com.prisario.music.activity.fragment;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener of the colour theme screen's root: it keeps touches from falling through to the
 * screen below, and a tap outside the colour bar while the picker is open goes back to the list.
 */
final class ColorThemeTouchListener implements View.OnTouchListener {
    /**
     * The fragment is read on every touch, so the current state of `flipper` is always used.
     */
    private final ColorThemeFragment fragment;

    ColorThemeTouchListener(ColorThemeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // This stays {0, 0} when there is no flipper; the null check below keeps that default from
        // being used.
        int[] flipperOnScreen = new int[2];
        if (fragment.flipper != null) {
            fragment.flipper.getLocationOnScreen(flipperOnScreen);
        }
        // Only ACTION_UP counts, so a drag that starts above the bar does nothing until the finger
        // lifts. For example, if the flipper's top is at screen y 800, a lift at raw y 500 steps
        // back and a lift at 900 does not.
        if (event.getAction() == MotionEvent.ACTION_UP && fragment.flipper != null
                && event.getRawY() < flipperOnScreen[1]
                && fragment.flipper.getCurrentView().getId() != com.istore.samsung.music.player.pro.R.id.recyler_view) {
            fragment.flipper.showPrevious();
        }
        // Every event is consumed, including those that step nothing back.
        return true;
    }
}
