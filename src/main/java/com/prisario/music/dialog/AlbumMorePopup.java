/*
 * Shows an overflow popup near a view. Its rows open the equalizer or settings screens, exit
 * through ExitHelper, or open a second-level view-as or sort popup. The constructor sets up one
 * PopupWindow. Each show call inflates a fresh content view, records the anchor and places the
 * window. Clicks then arrive at onClick, which passes the stored anchor on to the sub-popups,
 * while menuType decides which rows are visible and which sort popup is chosen.
 */
package com.prisario.music.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.prisario.exit.ExitHelper;
import com.prisario.music.activity.ActivityEqualizer;
import com.prisario.music.activity.SettingActivity;
import com.istore.samsung.music.player.pro.R;
import com.lb.library.DensityUtil;
import com.lb.library.ScreenUtil;

public class AlbumMorePopup implements View.OnClickListener {
    protected Activity activity;
    /**
     * Set by show and reused by onClick to place the sub-popups; it is null until show has run.
     */
    protected View anchorView;
    /**
     * Compared against -4, -5 and -6 to pick the visible rows, and passed on to ViewAsPopup.
     */
    protected int menuType;
    protected PopupWindow popupWindow;

    public AlbumMorePopup(Activity activity, int menuType) {
        this.activity = activity;
        this.menuType = menuType;
        this.popupWindow = new PopupWindow(activity);
        // Focusable, touchable outside and given a background, so a touch outside the window can
        // dismiss it.
        this.popupWindow.setFocusable(true);
        this.popupWindow.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.popup_menu_bg));
        this.popupWindow.setOutsideTouchable(true);
        // The width is fixed at 170dp.
        this.popupWindow.setWidth(DensityUtil.dp2px(activity, 170.0f));
        this.popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Bounds must be set because setCompoundDrawables draws the drawable at its own bounds. The
     * result is half as wide as it is tall: if 14dp converts to 28 px, the bounds are 14 by 28.
     */
    protected final Drawable createArrowDrawable() {
        Drawable drawable = this.activity.getResources().getDrawable(com.istore.aids.R.drawable.abc_seekbar_track_material);
        int width = DensityUtil.dp2px(this.activity, 14.0f);
        drawable.setBounds(0, 0, width / 2, width);
        return drawable;
    }

    protected View createContentView(Activity act) {
        View view = LayoutInflater.from(act).inflate(R.layout.popup_album_more, null);
        view.findViewById(R.id.more_equalizer).setOnClickListener(this);
        view.findViewById(R.id.more_setting).setOnClickListener(this);
        view.findViewById(R.id.more_exit).setOnClickListener(this);
        TextView textView = (TextView) view.findViewById(R.id.more_sort_by);
        // The sort row appears only for -5 and -4, the two types onClick has a sort popup for. The
        // view-as row below is hidden only for -6.
        if (this.menuType == -5 || this.menuType == -4) {
            textView.setCompoundDrawables(null, null, createArrowDrawable(), null);
            textView.setOnClickListener(this);
        } else {
            textView.setVisibility(View.GONE);
        }
        textView = (TextView) view.findViewById(R.id.more_view_as);
        if (this.menuType == -6) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setCompoundDrawables(null, null, createArrowDrawable(), null);
            textView.setOnClickListener(this);
        }
        return view;
    }

    public final void show(View anchorView) {
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        // The content view is rebuilt on every show, so the row choices for menuType are applied
        // again each time.
        this.popupWindow.setContentView(createContentView(this.activity));
        this.anchorView = anchorView;
        // Top-right gravity with a 5dp x offset places the window near the right screen edge. In
        // landscape it starts just below the anchor; otherwise it starts level with the anchor's
        // top.
        if (ScreenUtil.isLandscape(this.activity)) {
            this.popupWindow.showAtLocation(anchorView, Gravity.TOP | Gravity.RIGHT, DensityUtil.dp2px(this.activity, 5.0f), location[1] + anchorView.getHeight());
        } else {
            this.popupWindow.showAtLocation(anchorView, Gravity.TOP | Gravity.RIGHT, DensityUtil.dp2px(this.activity, 5.0f), location[1]);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.more_view_as:
                // In portrait this popup closes before the sub-popup appears; in landscape both
                // stay on screen.
                if (!ScreenUtil.isLandscape(this.activity)) {
                    this.popupWindow.dismiss();
                }
                new ViewAsPopup(this.activity, this.menuType).show(v, this.anchorView);
                break;
            case R.id.more_sort_by:
                if (!ScreenUtil.isLandscape(this.activity)) {
                    this.popupWindow.dismiss();
                }
                // Only -5 and -4 ever show this row, so no other menuType is handled here.
                if (this.menuType == -5) {
                    new AlbumSortPopup(this.activity).show(v, this.anchorView);
                } else if (this.menuType == -4) {
                    new ArtistSortPopup(this.activity).show(v, this.anchorView);
                }
                break;
            case R.id.more_equalizer:
                this.popupWindow.dismiss();
                this.activity.startActivity(new Intent(this.activity, ActivityEqualizer.class));
                break;
            case R.id.more_setting:
                this.popupWindow.dismiss();
                this.activity.startActivity(new Intent(this.activity, SettingActivity.class));
                break;
            case R.id.more_exit:
                this.popupWindow.dismiss();
                ExitHelper.exit(this.activity, new ExitCallback(this));
                break;
            default:
                break;
        }
    }
}
