/*
 * Shows one switch for the desktop lyric, coloured with the skin's tint and text colour. The
 * switch reads the stored setting on each resume. A user change writes the setting and tells
 * DeskLrcService, which reacts to the new preference.
 */
package com.prisario.music.activity;

import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.model.skin.SkinTheme;
import com.prisario.music.service.DeskLrcService;
import com.prisario.music.util.AppSettings;
import com.istore.samsung.music.player.pro.R;

/**
 * Settings: the desktop lyric switch.
 */
public class SettingActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
	private Switch deskLrcSwitch;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		SkinTheme skin = MyApplication.instance.skin;
		// The title bar takes the skin's tint as its background before it gets the status-bar
		// padding.
		findViewById(R.id.setting_title).setBackgroundColor(skin.tintColor);
		setActionBarHeight(findViewById(R.id.setting_title));
		deskLrcSwitch = (Switch) findViewById(R.id.setting_desk_lrc);
		deskLrcSwitch.setTextColor(skin.getTextColor());
		deskLrcSwitch.setOnCheckedChangeListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The desktop lyric can switch itself off meanwhile.
		deskLrcSwitch.setChecked(AppSettings.getInstance().isDeskLrcEnabled());
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean checked) {
		// The guard skips the write and the broadcast when the new value already matches the
		// stored one. That is the case when onResume's setChecked only syncs the switch to the
		// stored value.
		if (checked != AppSettings.getInstance().isDeskLrcEnabled()) {
			AppSettings.getInstance().setDeskLrcEnabled(checked);
			DeskLrcService.sendPreferenceChanged(this);
		}
	}
}
