/*
 * Lets the user pick a theme colour, either from a fixed horizontal list or, through the last list
 * entry, from hue and saturation bars held in a ViewFlipper. The choice is previewed with body and
 * bottom template child fragments. themeType from the arguments decides what a pick changes: 2
 * writes the image tint colour through SkinManager, and any other value sets theme type 0 and
 * writes the theme colour. Each change is saved through SkinManager and then announced with
 * MyApplication.notifySkinChanged, after which applySkin rebuilds the preview background and the
 * list selection. The app's real bottom bar is hidden while this view exists and shown again in
 * onDestroyView.
 */
package com.prisario.music.activity.fragment;

import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.model.skin.ColorSeekBar;
import com.prisario.music.model.skin.HueSeekBar;
import com.prisario.music.model.skin.SVSeekBar;
import com.prisario.music.model.skin.SkinChangeListener;
import com.prisario.music.model.skin.SkinManager;
import com.prisario.music.model.skin.SkinTheme;
import com.istore.samsung.music.player.pro.R;

public class ColorThemeFragment extends BaseFragment implements View.OnClickListener, SkinChangeListener {
    /**
     * These are the tags the preview child fragments are added under; ThemeColorViewHolder looks
     * them up by the same literal strings, so both places must change together.
     */
    private final String bodyTag = "TEMPLET_BODY_TAG";
    private final String bottomTag = "TEMPLET_BOTTOM_TAG";
    /**
     * Skin captured at construction; in image-tint mode applySkin falls back on its background
     * when the live skin is default.
     */
    private SkinTheme currentSkin = MyApplication.instance.skin;
    ThemeColorAdapter colorAdapter;
    private RecyclerView colorList;
    ViewFlipper flipper;
    private HueSeekBar hueBar;
    /**
     * Read by ThemeColorAdapter when binding: a selection tick is drawn only while this is true.
     */
    boolean isDefaultColor;
    private SVSeekBar saturationBar;
    private ImageView skinImage;
    /**
     * Stays 0 unless the arguments give a value; 2 selects editing the image tint colour.
     */
    int themeType = 0;

    public static ColorThemeFragment newInstance(int themeType) {
        ColorThemeFragment fragment = new ColorThemeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("target", themeType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup vg, Bundle savedInstanceState) {
        if (getArguments() != null) {
            this.themeType = getArguments().getInt("target", 0);
        }
        View contentView = inflater.inflate(R.layout.fragment_color_theme, null);
        contentView.setOnTouchListener(new ColorThemeTouchListener(this));
        this.flipper = (ViewFlipper) contentView.findViewById(R.id.color_bottom);
        this.hueBar = (HueSeekBar) this.flipper.findViewById(R.id.HueSeekBar);
        // Both bars start at the middle of their range, and the saturation bar gets its hue before
        // the listeners are attached, so these initial values never reach onColorChanged.
        this.hueBar.setProgress(this.hueBar.getMax() / 2);
        this.saturationBar = (SVSeekBar) this.flipper.findViewById(R.id.SaturationSeekBar);
        this.saturationBar.setProgress(this.saturationBar.getMax() / 2);
        this.saturationBar.setHue(this.hueBar.getHue());
        this.hueBar.setOnColorChangeListener(this);
        this.saturationBar.setOnColorChangeListener(this);
        ImageView pickBack = (ImageView) this.flipper.findViewById(R.id.bar_back);
        pickBack.setColorFilter(new LightingColorFilter(-3355444, 1));
        pickBack.setOnClickListener(this);
        this.colorList = (RecyclerView) contentView.findViewById(R.id.recyler_view);
        this.colorAdapter = new ThemeColorAdapter(this, inflater);
        this.colorList.setLayoutManager(new LinearLayoutManager(this.activity, LinearLayoutManager.HORIZONTAL, false));
        this.colorList.setAdapter(this.colorAdapter);
        this.skinImage = (ImageView) contentView.findViewById(R.id.skin_image);
        // Runs only on first creation; after recreation the child manager restores the fragments
        // under their tags. Math.max raises a themeType of 0 to 1 for the previews.
        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction().replace(R.id.color_body_container, MainFragment.newInstance(Math.max(1, this.themeType)), this.bodyTag).replace(R.id.color_bootom_container, ColorBottomFragment.newInstance(Math.max(1, this.themeType)), this.bottomTag).commit();
        }
        applySkin();
        // The screen previews the bottom bar itself: it covers the whole window, real bar included.
        this.activity.findViewById(R.id.main_bottom_container).setVisibility(View.GONE);
        return contentView;
    }

    @Override
    public void onDestroyView() {
        // Pairs with hiding the bar in onCreateView; it must run on every view teardown, or the
        // main screen is left without its bottom bar.
        this.activity.findViewById(R.id.main_bottom_container).setVisibility(View.VISIBLE);
        super.onDestroyView();
    }

    @Override
    public final void onColorChanged(ColorSeekBar seekBar) {
        // A hue change retints the saturation bar first so that getColor below reflects the new
        // hue; after a change on either bar, the saturation bar's colour is what gets saved.
        if (seekBar == this.hueBar) {
            this.saturationBar.setHue(this.hueBar.getHue());
        }
        if (this.themeType == 2) {
            SkinManager.setImageColor(this.activity, this.saturationBar.getColor());
        } else {
            // Theme type 0 is written together with the colour, the same pair ThemeColorViewHolder
            // writes for a pick from the list.
            SkinManager.setThemeType(this.activity, 0);
            SkinManager.setThemeColor(this.activity, this.saturationBar.getColor());
        }
        MyApplication.instance.notifySkinChanged();
    }

    @Override
    public final void applySkin() {
        SkinTheme skinTheme;
        // In image-tint mode the preview background comes from the live skin if that skin is not
        // default. Otherwise it comes from the saved current skin item when the skin captured at
        // creation is null or default, and from the captured skin in every other case.
        if (this.themeType == 2) {
            skinTheme = new SkinTheme();
            skinTheme.tintColor = SkinManager.getImageTintColor(this.activity);
            if (!MyApplication.instance.skin.isDefaultSkin()) {
                skinTheme.background = MyApplication.instance.skin.background;
            } else if (this.currentSkin == null || this.currentSkin.isDefaultSkin()) {
                skinTheme.background = SkinManager.getSkinBackground(this.activity, SkinManager.getCurrentSkinItem(this.activity));
            } else {
                skinTheme.background = this.currentSkin.background;
            }
        } else {
            skinTheme = new SkinTheme();
            skinTheme.tintColor = SkinManager.getThemeColor(this.activity);
        }
        // A default skin is previewed on plain white instead of a background drawable.
        if (!skinTheme.isDefaultSkin()) {
            this.skinImage.setImageDrawable(skinTheme.background);
        } else {
            this.skinImage.setImageDrawable(new ColorDrawable(Color.WHITE));
        }
        // This must be set before refreshSelection, because the rebinding it triggers reads the
        // flag. In mode 2 the tick is always allowed; otherwise it is allowed only while the theme
        // type is 0.
        this.isDefaultColor = this.themeType == 2 || SkinManager.getThemeType(this.activity) == 0;
        this.colorAdapter.refreshSelection();
    }

    @Override
    public void onClick(View v) {
        // Return from the colour picker to the colour list
        if (this.flipper.getCurrentView().getId() != R.id.recyler_view) {
            this.flipper.showPrevious();
        }
    }
}
