/*
 * Reads and writes the app's saved preferences through one SharedPreferences file, behind a lazily
 * built singleton tied to the current MyApplication instance. Fixed keys hold on/off flags for the
 * desktop lyric, the expanded lyric layout and the guide. Per-type keys hold each list's view mode
 * and sort order, and getString/putString give raw access to the same file. Every setter writes
 * with apply(), so the in-memory value changes at once and the disk write happens in the
 * background.
 */
package com.prisario.music.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.model.database.LibraryDatabase;

/**
 * The app's settings, kept in the shared preferences "settings".
 * The lyric page's layout: the play screen's lyric tap toggles it through setLyricExpanded and
 * every LyricFragment reads it back with isLyricExpanded.
 */
public final class AppSettings {
	private static final String KEY_LYRIC_EXPANDED = "lyric_expanded";
	private static final String KEY_DESK_LRC = "desk_lrc_enabled";
	private static final String KEY_GUIDE_SHOWN = "guide_shown";
	/**
	 * Prefix only: the set type is appended, so type -4 is stored under "view_mode_-4".
	 */
	private static final String KEY_VIEW_MODE = "view_mode_";
	private static final String KEY_SORT_ORDER = "sort_order_";

	private static AppSettings instance;
	private final Context context;
	private final SharedPreferences preferences;

	private AppSettings(Context context) {
		this.context = context;
		preferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
	}

	/**
	 * Rebuilt whenever MyApplication.instance is no longer the context the cached instance was
	 * made with, so the cache follows the current application object; synchronized so two threads
	 * can't each build one.
	 */
	public static synchronized AppSettings getInstance() {
		if (instance == null || instance.context != MyApplication.instance) {
			instance = new AppSettings(MyApplication.instance);
		}
		return instance;
	}

	/** 0 shows a set type (-4, -5, -8 ...) as a list, any other value as a grid. */
	public int getViewMode(int type) {
		return preferences.getInt(KEY_VIEW_MODE + type, 0);
	}

	public void setViewMode(int type, int mode) {
		preferences.edit().putInt(KEY_VIEW_MODE + type, mode).apply();
	}

	public int getSortOrder(int type) {
		// Lists with no saved order sort by name.
		return preferences.getInt(KEY_SORT_ORDER + type, LibraryDatabase.SORT_BY_NAME);
	}

	public void setSortOrder(int type, int order) {
		preferences.edit().putInt(KEY_SORT_ORDER + type, order).apply();
	}

	public boolean isDeskLrcEnabled() {
		return preferences.getBoolean(KEY_DESK_LRC, false);
	}

	public void setDeskLrcEnabled(boolean enabled) {
		preferences.edit().putBoolean(KEY_DESK_LRC, enabled).apply();
	}

	public boolean isLyricExpanded() {
		return preferences.getBoolean(KEY_LYRIC_EXPANDED, false);
	}

	public void setLyricExpanded(boolean expanded) {
		preferences.edit().putBoolean(KEY_LYRIC_EXPANDED, expanded).apply();
	}

	public boolean isGuideShown() {
		return preferences.getBoolean(KEY_GUIDE_SHOWN, false);
	}

	public void setGuideShown(boolean shown) {
		preferences.edit().putBoolean(KEY_GUIDE_SHOWN, shown).apply();
	}

	/**
	 * Raw keys share the file with the fixed keys above, so a caller must not reuse one of those
	 * names.
	 */
	public String getString(String key, String defaultValue) {
		return preferences.getString(key, defaultValue);
	}

	public void putString(String key, String value) {
		preferences.edit().putString(key, value).apply();
	}
}
