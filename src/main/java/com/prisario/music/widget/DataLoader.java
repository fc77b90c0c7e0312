/*
 * Serial background executor: load runs the fragment's fetchData on the worker thread and then
 * posts deliverData to the main looper, while execute queues any other task on the same thread,
 * behind earlier loads.
 */
package com.prisario.music.widget;

import android.os.Handler;
import android.os.Looper;

import com.prisario.music.activity.base.BaseFragment;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Background work of the app on one worker thread, so loads and writes run in the order given.
 */
public final class DataLoader {
	/**
	 * One thread keeps tasks in submission order, and the daemon flag stops it from holding the
	 * process open.
	 */
	private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable runnable) {
			Thread thread = new Thread(runnable, "data-loader");
			thread.setDaemon(true);
			return thread;
		}
	});

	private DataLoader() {
	}

	/** Runs fragment.loadData() in the background and hands the result to onDataLoaded on the main thread while the fragment is still added. */
	public static void load(final BaseFragment fragment) {
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				final Object result = fragment.fetchData();
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						// The fragment may have been removed while its data loaded; in that case
						// the result is dropped.
						if (fragment.isAdded()) {
							fragment.deliverData(result);
						}
					}
				});
			}
		});
	}

	public static void execute(Runnable task) {
		EXECUTOR.execute(task);
	}
}
