/*
 * Draws a rotary knob whose needle angle, from -120 to 120 degrees, stands for a progress from 0
 * to 1. onSizeChanged sizes the track, thumb and needle drawables around the view centre. onDraw
 * paints the track, nine thumbs 30 degrees apart lit up to the needle angle, and the rotated
 * needle. Dragging turns the needle by the angle swept around the centre between successive touch
 * points, and each move reports the new progress to the RotateListener. setProgress sets the angle
 * directly and does not notify the listener.
 */
package com.prisario.music.model.equalizer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.istore.samsung.music.player.pro.R;

/**
 * 自定义均衡器滑动条类: 圆形
 * 
 */
public class RotatView extends View {
    /**
     * Rotation centre for both drawing and touch angles; both stay 0 until the first
     * onSizeChanged.
     */
    float centerX;
    float centerY;
    private boolean pressed;
    /**
     * Gap between the track and the ring of thumbs; the constructor replaces this default with a
     * dimension resource.
     */
    private int thumbSpacing = 14;
    /**
     * Needle angle in degrees, kept within -120 to 120; -120 means progress 0.
     */
    private int angle = -120;
    private RotateListener listener;
    private Point lastTouch = new Point();
    private Drawable trackPressed;
    private Drawable trackNormal;
    private Drawable thumbNormal;
    private Drawable thumbActive;
    private Drawable needle;

    /**
     * 构造函数
     * 
     * @param context
     *            :上下文
     * @param attrs
     *            ：预置属性
     */
    public RotatView(Context context, AttributeSet attrs) {
        super(context, attrs);

        thumbSpacing = getResources().getDimensionPixelSize(R.dimen.equalizer_thumb_spacing);

        trackNormal = getResources().getDrawable(com.istore.aids.R.drawable.abc_ic_star_half_black_16dp);
        trackPressed = getResources().getDrawable(com.istore.aids.R.drawable.abc_ic_star_half_black_36dp);
        thumbNormal = getResources().getDrawable(com.istore.aids.R.drawable.abc_ic_star_half_black_48dp);
        thumbActive = getResources().getDrawable(com.istore.aids.R.drawable.abc_ic_voice_search_api_material);
        needle = getResources().getDrawable(com.istore.aids.R.drawable.abc_list_pressed_holo_dark);
    }

    /**
     * 设置滑动条进度
     * 
     * @param progress
     *            : 进度, 0到1
     */
    public final void setProgress(double progress) {
        // Linear map: 0 gives -120, 0.5 gives 0 and 1 gives 120. The int cast truncates toward
        // zero, so 0.26 gives (int) -57.6 = -57. Input outside 0 to 1 is not clamped here.
        angle = (int) (240 * progress - 120);
        invalidate();
    }

    /**
     * 设置旋转监听器
     * 
     * @param listener
     *            ：监听器
     */
    public final void setRotateListener(RotateListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        (pressed ? this.trackPressed : this.trackNormal).draw(canvas);

        // The nine thumbs share one set of bounds at the top and are placed by rotating the
        // canvas. A thumb is lit when its angle is at or below the needle, except at -120, where
        // none are lit.
        for (int i = -120; i <= 120; i += 30) {
            canvas.save();
            canvas.rotate(i, centerX, centerY);
            (this.angle == -120 || i > this.angle ? this.thumbNormal : this.thumbActive).draw(canvas);
            canvas.restore();
        }

        canvas.save();
        canvas.rotate(this.angle, this.centerX, this.centerY);
        this.needle.draw(canvas);
        canvas.restore();

        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int ow, int oh) {
        centerX = w / 2;
        centerY = h / 2;
        // Thumb size is a seventeenth of the shorter side, clamped to 6 to 30px; for example, a
        // 340px square with 14px spacing gets 20px thumbs and a 340 - 28 - 40 = 272px track.
        int thumbSize = Math.min(Math.max(Math.min(w, h) / 17, 6), 30);
        int trackSize = Math.min(w, h) - this.thumbSpacing * 2 - thumbSize * 2;
        this.trackNormal.setBounds(0, 0, trackSize, trackSize);
        this.thumbNormal.setBounds(0, 0, thumbSize, thumbSize);
        this.trackNormal.getBounds().offset((w - trackSize) / 2, (h - trackSize) / 2);
        // Centres the thumb horizontally at the top; its y offset is the space left outside the
        // ring, which is (340 - 272 - 40 - 28) / 2 = 0 in the 340px example.
        this.thumbNormal.getBounds().offset((w - thumbSize) / 2, (h - trackSize - thumbSize * 2 - this.thumbSpacing * 2) / 2);
        // The pressed track, needle and lit thumb copy the normal bounds, so switching between the
        // two states does not shift anything.
        this.trackPressed.setBounds(this.trackNormal.copyBounds());
        this.needle.setBounds(this.trackNormal.copyBounds());
        this.thumbActive.setBounds(this.thumbNormal.copyBounds());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled knob returns false, so the touch is not consumed.
        if (!this.isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                this.lastTouch.x = (int) event.getX();
                this.lastTouch.y = (int) event.getY();
                this.pressed = true;
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                this.pressed = false;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // 计算上次触摸点与当前触摸点相对于圆心的夹角
                float startX = this.lastTouch.x - this.centerX;
                float startY = this.lastTouch.y - this.centerY;
                float endX = event.getX() - this.centerX;
                float endY = event.getY() - this.centerY;
                // The angle between the two vectors from the centre is acos of their dot product
                // over the product of their lengths, which gives 0 to 180 degrees. For example,
                // moving from (100, 0) to (0, 100) relative to the centre gives 90, and the
                // positive cross product keeps it +90, which is clockwise on screen.
                float lengths = (float) Math.sqrt(startX * startX + startY * startY)
                        * (float) Math.sqrt(endX * endX + endY * endY);
                int delta;
                // With either point exactly at the centre the angle is undefined, so the dial
                // does not turn.
                if (lengths == 0f) {
                    delta = 0;
                } else {
                    float degrees = (float) Math.toDegrees((float) Math.acos((startX * endX + startY * endY) / lengths));
                    // 叉积的符号决定旋转方向
                    delta = (int) (startX * endY - endX * startY < 0f ? -degrees : degrees);
                }
                this.angle += delta;
                // Clamps the needle, then reports (angle + 120) / 240; for example, an angle of 0
                // reports 0.5.
                this.angle = Math.min(120, Math.max(-120, this.angle));
                if (this.listener != null) {
                    this.listener.onRotate(this, (this.angle + 120) / 240f);
                }
                // Stored after each move so the next event measures only the new rotation.
                this.lastTouch.x = (int) event.getX();
                this.lastTouch.y = (int) event.getY();
            }
        }
        // Redraws after every handled event so the pressed track appears on down and clears on up;
        // returning true keeps the gesture coming to this view.
        this.invalidate();

        return true;
    }
}
