/*
 * Reads and writes the skin choice in the private "skin" preferences; every method is static and
 * takes any Context, since prefs goes through the application context. The user's picture paths
 * are kept as one JSON array string, and built-in skins are listed from the skins asset folder.
 * createTheme combines the type, the current item and the colours into a SkinTheme. The picture is
 * decoded near screen size and the last one is kept in a one-entry static cache.
 */
package com.prisario.music.model.skin;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The stored skin choice: theme type (0 colour theme, 1 image skin), theme colour, the tint used
 * over image skins, the current skin item and the user's picture skins.
 */
public final class SkinManager {
	static final String PREFS = "skin";
	static final String ASSET_DIR = "skins";
	private static final String KEY_TYPE = "theme_type";
	private static final String KEY_THEME_COLOR = "theme_color";
	private static final String KEY_IMAGE_COLOR = "image_color";
	private static final String KEY_SKIN_TYPE = "skin_type";
	private static final String KEY_SKIN_PATH = "skin_path";
	private static final String KEY_USER_SKINS = "user_skins";
	public static final int DEFAULT_THEME_COLOR = 0xffe62f17;
	public static final int DEFAULT_IMAGE_COLOR = 0xff00c853;

	/**
	 * Key and bitmap of the last decoded skin, shared by all callers and guarded by the class
	 * lock.
	 */
	private static String cachedPath;
	private static Bitmap cachedBitmap;

	private SkinManager() {
	}

	private static SharedPreferences prefs(Context context) {
		return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	/** The SkinTheme for the stored choice: an image skin has a background, a colour theme none. */
	public static SkinTheme createTheme(Context context) {
		SkinTheme theme = new SkinTheme();
		if (getThemeType(context) == 1) {
			theme.background = getSkinBackground(context, getCurrentSkinItem(context));
		}
		// The image tint only applies when a picture actually loaded; a picture that fails to
		// decode falls back to the theme colour.
		theme.tintColor = theme.background != null ? getImageTintColor(context) : getThemeColor(context);
		return theme;
	}

	public static int getThemeType(Context context) {
		return prefs(context).getInt(KEY_TYPE, 0);
	}

	public static void setThemeType(Context context, int type) {
		prefs(context).edit().putInt(KEY_TYPE, type).apply();
	}

	public static int getThemeColor(Context context) {
		return prefs(context).getInt(KEY_THEME_COLOR, DEFAULT_THEME_COLOR);
	}

	public static void setThemeColor(Context context, int color) {
		prefs(context).edit().putInt(KEY_THEME_COLOR, color).apply();
	}

	public static int getImageTintColor(Context context) {
		return prefs(context).getInt(KEY_IMAGE_COLOR, DEFAULT_IMAGE_COLOR);
	}

	public static void setImageColor(Context context, int color) {
		prefs(context).edit().putInt(KEY_IMAGE_COLOR, color).apply();
	}

	/** Built-in skins (type 0, from assets) first, then the user's pictures (type 1). */
	public static List<SkinItem> getSkinItems(Context context) {
		List<SkinItem> items = new ArrayList<>();
		try {
			// Asset names are sorted so the built-in order stays the same between calls. A listing
			// error is logged, and the user's skins are still returned.
			String[] names = context.getAssets().list(ASSET_DIR);
			if (names != null) {
				Arrays.sort(names);
				for (String name : names) {
					items.add(new SkinItem(0, ASSET_DIR + "/" + name));
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		for (String path : getUserPaths(context)) {
			items.add(new SkinItem(1, path));
		}
		return items;
	}

	/** The chosen skin, or the first one when none was chosen or the chosen one is gone. */
	public static SkinItem getCurrentSkinItem(Context context) {
		SharedPreferences p = prefs(context);
		SkinItem stored = new SkinItem(p.getInt(KEY_SKIN_TYPE, 0), p.getString(KEY_SKIN_PATH, null));
		List<SkinItem> items = getSkinItems(context);
		// An item whose path is no longer listed, such as a deleted user skin, is not returned.
		if (stored.path != null && items.contains(stored)) {
			return stored;
		}
		// null when no skin exists at all, and getSkinBackground then gives null.
		return items.isEmpty() ? null : items.get(0);
	}

	public static void setCurrentSkin(Context context, SkinItem item) {
		prefs(context).edit().putInt(KEY_SKIN_TYPE, item.type).putString(KEY_SKIN_PATH, item.path).apply();
	}

	/** Stores a picked picture as a type 1 skin and makes it the current one. */
	public static void addSkinItem(Context context, SkinItem item) {
		List<String> paths = getUserPaths(context);
		// The same path is stored only once, but it becomes the current skin either way.
		if (!paths.contains(item.path)) {
			paths.add(item.path);
			saveUserPaths(context, paths);
		}
		setCurrentSkin(context, item);
	}

	/** Removes a user skin from the list (the picture itself stays); built-in skins stay. */
	public static void deleteSkin(Context context, SkinItem item) {
		if (item.type == 0) {
			return;
		}
		List<String> paths = getUserPaths(context);
		if (paths.remove(item.path)) {
			saveUserPaths(context, paths);
		}
		// Deleting the current skin clears the stored choice, so getCurrentSkinItem falls back to
		// the first item.
		if (item.equals(new SkinItem(prefs(context).getInt(KEY_SKIN_TYPE, 0), prefs(context).getString(KEY_SKIN_PATH, null)))) {
			prefs(context).edit().remove(KEY_SKIN_TYPE).remove(KEY_SKIN_PATH).apply();
		}
	}

	/** The picture of a skin scaled down near the screen size, or null if it cannot be read. */
	public static Drawable getSkinBackground(Context context, SkinItem item) {
		if (item == null || item.path == null) {
			return null;
		}
		// Type is part of the key because an asset path and a file path may be the same string.
		String key = item.type + ":" + item.path;
		Bitmap bitmap;
		synchronized (SkinManager.class) {
			// A failed decode leaves the bitmap null, so the next call tries again. Each call
			// returns a new drawable over the same bitmap.
			if (!key.equals(cachedPath) || cachedBitmap == null) {
				DisplayMetrics dm = context.getResources().getDisplayMetrics();
				// Sizes of at least 1 keep the sampling loop finite; with a target of 0 its test
				// would always hold.
				cachedBitmap = decode(context, item, Math.max(1, dm.widthPixels), Math.max(1, dm.heightPixels));
				cachedPath = key;
			}
			bitmap = cachedBitmap;
		}
		return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
	}

	private static Bitmap decode(Context context, SkinItem item, int width, int height) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The first pass reads only the size of the picture.
			options.inJustDecodeBounds = true;
			decodeStream(context, item, options);
			options.inSampleSize = 1;
			// Doubles the sample while the halved picture still covers the screen: a 4320x7680
			// picture on a 1080x1920 screen gives 2, then 4 (1080x1920), and stops before 8.
			while (options.outWidth / (options.inSampleSize * 2) >= width && options.outHeight / (options.inSampleSize * 2) >= height) {
				options.inSampleSize *= 2;
			}
			options.inJustDecodeBounds = false;
			return decodeStream(context, item, options);
		} catch (IOException | RuntimeException e) {
			return null;
		}
	}

	private static Bitmap decodeStream(Context context, SkinItem item, BitmapFactory.Options options) throws IOException {
		// Each pass opens a fresh stream, since the bounds pass consumed the first one;
		// try-with-resources closes it.
		try (InputStream in = item.type == 0 ? context.getAssets().open(item.path) : new java.io.FileInputStream(item.path)) {
			return BitmapFactory.decodeStream(in, null, options);
		}
	}

	private static List<String> getUserPaths(Context context) {
		List<String> paths = new ArrayList<>();
		try {
			// An unparsable stored string is logged and yields only the paths read before the
			// error.
			JSONArray array = new JSONArray(prefs(context).getString(KEY_USER_SKINS, "[]"));
			for (int i = 0; i < array.length(); i++) {
				paths.add(array.getString(i));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return paths;
	}

	private static void saveUserPaths(Context context, List<String> paths) {
		// apply writes asynchronously, but later reads through the same preferences already see
		// the new list.
		prefs(context).edit().putString(KEY_USER_SKINS, new JSONArray(paths).toString()).apply();
	}
}
