// Stand-in for the outside library's image request (com.lb.library.image).
package com.lb.library.image;

import android.graphics.Bitmap;

/** What to load: "assets" or "file" scheme, path, target size, bitmap config and placeholder. */
public class ImageRequest {
	public String scheme;
	public String path;
	public int width;
	public int height;
	public Bitmap.Config config = Bitmap.Config.ARGB_8888;
	public int placeholder;

	String key() {
		return scheme + "://" + path + "@" + width + "x" + height;
	}
}
