/*
 * Loads cover art for songs and song sets into ImageViews without blocking the main thread. load
 * checks the memory cache, then the keys known to have no picture, and only then queues a decode
 * on one background thread. The result is cached and posted to the main thread. The view's tag
 * holds the key of its pending load, so a result is shown only if the view still waits for that
 * key.
 */
package com.prisario.music.model.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.database.LibraryDatabase;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Shows the fallback icon at once, then, off the main thread, the picture embedded in a song's file
 * (for a set, in one of its first songs) if there is one. Pictures are cached by key.
 */
public final class ArtworkLoader {
	/** Artwork size in pixels for list rows. */
	public static final int DEFAULT_SIZE = 160;
	/**
	 * Bounds the decoding work for large sets to their first five songs.
	 */
	private static final int SET_SONGS_TRIED = 5;

	private static final Handler MAIN = new Handler(Looper.getMainLooper());
	/**
	 * Keys whose decode gave nothing; they are never retried and never removed while the process
	 * lives.
	 */
	private static final Set<String> NO_ARTWORK = Collections.synchronizedSet(new HashSet<String>());
	/**
	 * Budget is an eighth of the heap, capped at 16 MiB and counted in bitmap bytes through
	 * sizeOf; a 64 MiB heap gives 8 MiB.
	 */
	private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(
			(int) Math.min(Runtime.getRuntime().maxMemory() / 8, 16 * 1024 * 1024)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};
	/**
	 * One daemon thread, so decodes run one at a time in request order and do not keep the process
	 * alive.
	 */
	private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable runnable) {
			Thread thread = new Thread(runnable, "artwork-loader");
			thread.setDaemon(true);
			return thread;
		}
	});

	private ArtworkLoader() {
	}

	public static void loadArtwork(ImageView view, Music music, int fallbackRes) {
		load(view, "m" + music.getId() + ":" + music.getPath(), music, DEFAULT_SIZE, DEFAULT_SIZE, fallbackRes);
	}

	public static void loadArtwork(ImageView view, MusicSet set, int fallbackRes) {
		loadArtwork(view, set, DEFAULT_SIZE, DEFAULT_SIZE, fallbackRes);
	}

	public static void loadArtwork(ImageView view, MusicSet set, int width, int height, int fallbackRes) {
		load(view, "s" + set.getId() + ":" + set.getName() + ":" + width + "x" + height, set, width, height, fallbackRes);
	}

	private static void load(final ImageView view, final String key, final Object source, final int width,
			final int height, int fallbackRes) {
		Bitmap cached = CACHE.get(key);
		if (cached != null) {
			// Clearing the tag stops a late background result from replacing this cached picture.
			view.setTag(null);
			view.setImageBitmap(cached);
			return;
		}
		view.setImageResource(fallbackRes);
		if (NO_ARTWORK.contains(key)) {
			// Same reason: an older pending load for this view must not overwrite the fallback.
			view.setTag(null);
			return;
		}
		// A recycled row gets a new key, so an older load does not overwrite it.
		view.setTag(key);
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = decode(source, width, height);
				if (bitmap == null) {
					// Nothing is posted, so the view keeps its fallback icon.
					NO_ARTWORK.add(key);
					return;
				}
				CACHE.put(key, bitmap);
				MAIN.post(new Runnable() {
					@Override
					public void run() {
						// Shown only if the view still waits for this key; otherwise the bitmap
						// just stays cached.
						if (key.equals(view.getTag())) {
							view.setTag(null);
							view.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	private static Bitmap decode(Object source, int width, int height) {
		if (source instanceof Music) {
			return decode(getEmbeddedPicture(((Music) source).getPath()), width, height);
		}
		List<Music> songs = LibraryDatabase.getInstance().getMusicList((MusicSet) source);
		for (int i = 0; i < songs.size() && i < SET_SONGS_TRIED; i++) {
			Bitmap bitmap = decode(getEmbeddedPicture(songs.get(i).getPath()), width, height);
			if (bitmap != null) {
				return bitmap;
			}
		}
		return null;
	}

	private static byte[] getEmbeddedPicture(String path) {
		if (path == null) {
			return null;
		}
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(path);
			return retriever.getEmbeddedPicture();
		} catch (RuntimeException e) {
			return null;
		} finally {
			try {
				retriever.release();
			} catch (Exception ignored) {
				// nothing left to free
			}
		}
	}

	/** Decodes at the smallest power-of-two reduction that still covers width x height. */
	private static Bitmap decode(byte[] data, int width, int height) {
		if (data == null) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, options);
		int sample = 1;
		// E.g. a 1000x1000 picture for 160x160: 500 and 250 still cover 160 and 125 does not, so
		// sample is 4 and the bitmap is about 250x250.
		while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeByteArray(data, 0, data.length, options);
	}
}
