/*
 * Shows the picture skins in a grid built in code, with ThemeAdapter supplying an add cell and one
 * cell per skin item. A gallery picture chosen through the add cell comes back in
 * onActivityResult, which stores it as a new skin item, switches the theme to type 1 and notifies
 * the app. applySkin keeps the adapter in step with SkinManager's list and places its selection
 * tick on the current skin.
 */
package com.prisario.music.activity.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.model.skin.SkinItem;
import com.prisario.music.model.skin.SkinManager;
import com.prisario.music.util.StringChecks;
import com.lb.library.DensityUtil;
import com.lb.library.DisplayUtil;
import com.lb.library.ToastUtil;

import java.util.List;

public class ThemeFragment extends BaseFragment {
    private ThemeAdapter adapter;
    /**
     * Package-visible because ThemeAdapter reads these fields: the grid to toggle ticks, the size
     * for thumbnail loads, and the flag for tick visibility.
     */
    GridView gridView;
    int itemHeight;
    int itemWidth;
    boolean isImageSkin;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup vg, Bundle savedInstanceState) {
        int columnCount;
        this.gridView = new GridView(this.activity);
        this.gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        this.gridView.setCacheColorHint(Color.TRANSPARENT);
        // Four columns in landscape and three otherwise; the count also sets the thumbnail size
        // below.
        if (DisplayUtil.isLandscape(this.activity)) {
            columnCount = 4;
        } else {
            columnCount = 3;
        }
        int padding = DensityUtil.dp2px(this.activity, 10.0f);
        this.gridView.setNumColumns(columnCount);
        this.gridView.setHorizontalSpacing(padding);
        this.gridView.setVerticalSpacing(padding);
        this.gridView.setPadding(padding, padding, padding, padding);
        this.adapter = new ThemeAdapter(this, inflater);
        this.gridView.setAdapter(this.adapter);
        // Each thumbnail is an even share of the screen width, with padding and spacing not
        // subtracted, and 1.78 times as tall; for example, 1080 px in portrait gives 360 by 640.
        this.itemWidth = DisplayUtil.getScreenWidth(this.activity) / columnCount;
        this.itemHeight = (int) (this.itemWidth * 1.78f);
        // Must come after the adapter is created, because applySkin uses it.
        applySkin();
        return this.gridView;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // A null intent is ignored; the request and result codes are not checked.
        if (intent != null) {
            String path = StringChecks.getPath(this.activity, intent.getData());
            // If the returned URI does not resolve to a file path, a toast is shown and nothing is
            // added.
            if (path == null) {
                ToastUtil.show(this.activity, com.istore.aids.R.dimen.notification_action_text_size);
                return;
            }
            SkinItem item = new SkinItem();
            // Type 1 makes ThemeAdapter load the picture as a file rather than from assets.
            item.type = 1;
            item.path = path;
            SkinManager.addSkinItem(this.activity, item);
            SkinManager.setThemeType(this.activity, 1);
            MyApplication.instance.notifySkinChanged();
        }
    }

    final void startPick(Intent intent) {
        startActivityForResult(intent, 1);
    }

    @Override
    public final void applySkin() {
        boolean changed = false;
        this.isImageSkin = SkinManager.getThemeType(this.activity) == 1;
        List<SkinItem> skinItems = SkinManager.getSkinItems(this.activity);
        // The adapter's count includes the add cell, hence the + 1; the list is reset only when
        // the sizes differ.
        if (skinItems.size() + 1 != this.adapter.getCount()) {
            changed = true;
        }
        if (changed) {
            this.adapter.setItems(skinItems);
        }
        // A cell is ticked only in image-skin mode; otherwise any tick is cleared.
        if (this.isImageSkin) {
            this.adapter.setSelectedSkin(SkinManager.getCurrentSkinItem(this.activity));
        } else {
            this.adapter.setSelectedPosition(-1);
        }
    }
}
