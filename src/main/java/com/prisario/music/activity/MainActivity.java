/*
 * Builds the side menu in code from MENU_ENTRIES, and on first creation adds the home fragment,
 * the live bottom bar and the one-time guide. Screens opened from the menu or from fragments
 * replace the home container with a back-stack entry. The menu layer closes on any click, on back,
 * and before any screen switch. While the activity was in the background, started fragments missed
 * player events, so onResumeFragments pushes the current state to each of them again.
 */
package com.prisario.music.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisario.exit.ExitHelper;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.activity.fragment.ColorBottomFragment;
import com.prisario.music.activity.fragment.ColorThemeFragment;
import com.prisario.music.activity.fragment.GuideFragment;
import com.prisario.music.activity.fragment.MainFragment;
import com.prisario.music.activity.fragment.ThemeFragment;
import com.prisario.music.dialog.ExitCallback;
import com.prisario.music.model.skin.SkinManager;
import com.prisario.music.util.AppSettings;
import com.istore.samsung.music.player.pro.R;

/**
 * The launcher: the home screen (MainFragment) with the screens it opens stacked above it, the
 * bottom bar, the side menu and, on the first start, the guide.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * The array order is the order of the entries in the panel. Each string id also becomes its
	 * entry's view id.
	 */
	private static final int[] MENU_ENTRIES = {R.string.menu_skin, R.string.menu_theme_color, R.string.menu_skin_tint,
			R.string.menu_equalizer, R.string.menu_setting, R.string.menu_exit};

	private View menuLayer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		menuLayer = findViewById(R.id.main_menu_layer);
		// A tap on the layer outside the panel reaches onClick, which closes the menu first and
		// then falls to the default branch.
		menuLayer.setOnClickListener(this);
		LinearLayout panel = (LinearLayout) findViewById(R.id.main_menu_panel);
		setActionBarHeight(panel);
		// Converts 16 dp to pixels for every side of the padding. For example, at a density of 2.0
		// that gives 32 px.
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
		for (int entry : MENU_ENTRIES) {
			TextView item = new TextView(this);
			// Using the string id as the view id lets onClick switch on these constants and lets
			// toggleMenu find the tint entry by R.string.menu_skin_tint.
			item.setId(entry);
			item.setText(entry);
			item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			item.setTextColor(0xff333333);
			item.setPadding(padding, padding, padding, padding);
			item.setOnClickListener(this);
			panel.addView(item, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		// This runs only on first creation; after recreation the fragment manager restores the
		// home and bottom fragments itself.
		if (savedInstanceState == null) {
			refreshMusicList();
			getSupportFragmentManager().beginTransaction()
					.add(R.id.main_fragment_container, new MainFragment())
					.add(R.id.main_bottom_container, ColorBottomFragment.newInstance(0))
					.commit();
			if (!AppSettings.getInstance().isGuideShown()) {
				// The flag is stored before the guide is added, so the guide appears once even if
				// the app is closed while it is showing.
				AppSettings.getInstance().setGuideShown(true);
				getSupportFragmentManager().beginTransaction().add(R.id.main_guide_container, new GuideFragment()).commit();
			}
		}
	}

	/** Player and library events were not heard while the screen was away. */
	@Override
	protected void onResumeFragments() {
		super.onResumeFragments();
		MyApplication app = MyApplication.instance;
		// Every started fragment reloads its data and is told the current song and play state.
		for (BaseFragment fragment : app.fragments) {
			fragment.reloadData();
			fragment.onMusicChanged(app.getPlayQueue().getCurrentMusic());
			fragment.setPlaying(app.getPlayer().isPlaying());
		}
	}

	/** Shows a screen over the current one; back returns to it. */
	public void showFragment(Fragment fragment) {
		closeMenu();
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.main_fragment_container, fragment)
				.addToBackStack(null)
				.commitAllowingStateLoss();
	}

	/** Scans the media store again, then the shown screens reload. */
	public void refreshMusicList() {
		MyApplication.instance.scanLibrary();
	}

	public void toggleMenu() {
		if (menuLayer.getVisibility() == View.VISIBLE) {
			closeMenu();
		} else {
			// The tint entry is shown only when getThemeType returns 1. The check is made each
			// time the menu opens.
			findViewById(R.string.menu_skin_tint).setVisibility(SkinManager.getThemeType(this) == 1 ? View.VISIBLE : View.GONE);
			menuLayer.setVisibility(View.VISIBLE);
		}
	}

	private void closeMenu() {
		menuLayer.setVisibility(View.GONE);
	}

	@Override
	public void onBackPressed() {
		// Back closes an open menu first; only a closed menu lets back pop the fragment stack or
		// leave.
		if (menuLayer.getVisibility() == View.VISIBLE) {
			closeMenu();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View view) {
		closeMenu();
		switch (view.getId()) {
			case R.string.menu_skin:
				showFragment(new ThemeFragment());
				break;
			case R.string.menu_theme_color:
				// Theme colour and skin tint open the same ColorThemeFragment, with target 0 or 2.
				showFragment(ColorThemeFragment.newInstance(0));
				break;
			case R.string.menu_skin_tint:
				showFragment(ColorThemeFragment.newInstance(2));
				break;
			case R.string.menu_equalizer:
				startActivity(new Intent(this, ActivityEqualizer.class));
				break;
			case R.string.menu_setting:
				startActivity(new Intent(this, SettingActivity.class));
				break;
			case R.string.menu_exit:
				// ExitCallback is run only if the user confirms with OK.
				ExitHelper.exit(this, new ExitCallback(this));
				break;
			default:
				break;
		}
	}
}
