/*
 * One-method callback that receives both the turned view and its position.
 */
package com.prisario.music.model.equalizer;

/** Told when the user turns a RotatView dial; progress runs 0..1 over the dial's sweep. */
public interface RotateListener {
    void onRotate(RotatView view, float progress);
}
