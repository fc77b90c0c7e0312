// Stand-in for the outside library's image loader (com.lb.library.image).
package com.lb.library.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads a bitmap from the app's assets or a file, scaled down to the requested size, off the main
 * thread; the ImageView shows the placeholder until it arrives.
 */
public class ImageLoader {
	private static ImageLoader instance;
	private final ExecutorService executor = Executors.newFixedThreadPool(2);
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};

	public static synchronized ImageLoader getInstance() {
		if (instance == null) {
			instance = new ImageLoader();
		}
		return instance;
	}

	public void load(final ImageView view, final ImageRequest request) {
		final String key = request.key();
		view.setTag(key);
		Bitmap cached = cache.get(key);
		if (cached != null) {
			view.setImageBitmap(cached);
			return;
		}
		if (request.placeholder != 0) {
			view.setImageResource(request.placeholder);
		} else {
			view.setImageDrawable(null);
		}
		final Context context = view.getContext().getApplicationContext();
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = decode(context, request);
				if (bitmap == null) {
					return;
				}
				cache.put(key, bitmap);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (key.equals(view.getTag())) {
							view.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	static Bitmap decode(Context context, ImageRequest request) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			decodeStream(context, request, options);
			options.inSampleSize = 1;
			if (request.width > 0 && request.height > 0) {
				while (options.outWidth / (options.inSampleSize * 2) >= request.width
						&& options.outHeight / (options.inSampleSize * 2) >= request.height) {
					options.inSampleSize *= 2;
				}
			}
			options.inJustDecodeBounds = false;
			options.inPreferredConfig = request.config;
			Bitmap bitmap = decodeStream(context, request, options);
			if (bitmap != null && request.width > 0 && request.height > 0
					&& (bitmap.getWidth() > request.width || bitmap.getHeight() > request.height)) {
				float scale = Math.min((float) request.width / bitmap.getWidth(), (float) request.height / bitmap.getHeight());
				bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
						Math.max(1, (int) (bitmap.getHeight() * scale)), true);
			}
			return bitmap;
		} catch (IOException | RuntimeException e) {
			return null;
		}
	}

	private static Bitmap decodeStream(Context context, ImageRequest request, BitmapFactory.Options options) throws IOException {
		try (InputStream in = "assets".equals(request.scheme) ? context.getAssets().open(request.path) : new FileInputStream(request.path)) {
			return BitmapFactory.decodeStream(in, null, options);
		}
	}
}
