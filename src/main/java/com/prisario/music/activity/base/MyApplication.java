/*
 * Holds the process-wide state behind a static instance set in onCreate. The skin is built before
 * any activity asks for it. The player restores its saved state, and a library scan starts in the
 * background. The activity and fragment lists are filled and emptied by BaseActivity and
 * BaseFragment. scanLibrary and notifySkinChanged walk them to reload data or apply the new skin.
 */
package com.prisario.music.activity.base;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.database.LibraryDatabase;
import com.prisario.music.model.player.PlayQueue;
import com.prisario.music.model.equalizer.EqualizerModel;
import com.prisario.music.model.player.PlayerManager;
import com.prisario.music.model.skin.SkinManager;
import com.prisario.music.model.skin.SkinTheme;
import com.prisario.music.widget.DataLoader;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app: owns the player, the current skin, the player listeners and the lists of shown
 * fragments and live activities that player and skin events reach.
 */
public class MyApplication extends Application {
	/**
	 * This is null until onCreate runs.
	 */
	public static MyApplication instance;

	public SkinTheme skin;
	/**
	 * Copy-on-write lists let members add or remove themselves while a loop over the list is
	 * running.
	 */
	public final List<PlayerListener> listeners = new CopyOnWriteArrayList<PlayerListener>();
	public final List<BaseFragment> fragments = new CopyOnWriteArrayList<BaseFragment>();
	/**
	 * Only BaseActivity in this package adds and removes entries.
	 */
	final List<BaseActivity> activities = new CopyOnWriteArrayList<BaseActivity>();
	/** Set by the exit flow: the activities stopping now also take the desktop lyric down. */
	public boolean exiting;
	private PlayerManager player;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// The skin is built before the player and the scan, since each activity's onCreate reads
		// it through onSkinChanged.
		skin = SkinManager.createTheme(this);
		player = new PlayerManager(this);
		player.restore();
		// The equalizer model is created at start-up rather than on its first use.
		EqualizerModel.getInstance();
		scanLibrary();
	}

	public PlayerManager getPlayer() {
		return player;
	}

	public PlayQueue getPlayQueue() {
		return player.getPlayQueue();
	}

	public MusicSet getCurrentMusicSet() {
		return player.getPlayingSet();
	}

	/** Copies the media store into the library in the background, then reloads the shown fragments. */
	public void scanLibrary() {
		DataLoader.execute(new Runnable() {
			@Override
			public void run() {
				LibraryDatabase.getInstance().scan(MyApplication.this);
				// The reload is posted to the main thread because fragments touch their views, and
				// it reaches only the fragments started at that moment.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						for (BaseFragment fragment : fragments) {
							fragment.reloadData();
						}
					}
				});
			}
		});
	}

	/** Rebuilds the skin from the stored settings and applies it to every live activity and shown fragment. */
	public void notifySkinChanged() {
		// The skin object is replaced, so holders of the old one (such as ColorBottomFragment's
		// target 0) refresh it in applySkin.
		skin = SkinManager.createTheme(this);
		for (BaseActivity activity : activities) {
			activity.onSkinChanged();
		}
		for (BaseFragment fragment : fragments) {
			fragment.applySkin();
		}
	}
}
