/*
 * Runs the floating desktop lyric window and shows it only while the desk lyric setting is on and
 * no activity has reported itself started. Other components reach it only through startService
 * intents built by the two static send methods. onStartCommand routes those intents either to the
 * shared counter or to a reload of the setting. onCreate adds an LrcController to the
 * application's listener list and builds the window; onDestroy removes the controller and hides
 * the window.
 */
package com.prisario.music.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.model.lrc.LrcController;
import com.prisario.music.model.lrc.LrcListener;
import com.prisario.music.model.lrc.LrcWindow;
import com.prisario.music.util.AppSettings;
import com.istore.samsung.music.player.pro.R;
import com.lb.library.ToastUtil;

import java.util.concurrent.atomic.AtomicInteger;

public class DeskLrcService extends Service implements LrcListener {
	private static final String DESK_LRC_ACTION_PREFERENCE = "desk_lrc_action_preference";
	private static final String DESK_LRC_ACTION_ACTIVITY_CHANGED = "desk_lrc_action_activity_changed";
	private static final String DESK_LRC_ACTION_KEY = "desk_lrc_action_key";
	private static final int DESK_LRC_STARTED = 1;

	// Number of started activities; the desk lyric is hidden while any is started.
	private static AtomicInteger activeCount = new AtomicInteger(0);
	private LrcController lrcController;
	private LrcWindow lrcWindow;
	private boolean enabled;
	
	public static void sendPreferenceChanged(Context context) {
		Intent intent = new Intent(context, DeskLrcService.class);
		intent.setAction(DESK_LRC_ACTION_PREFERENCE);
		context.startService(intent);
	}
	
	public static void sendActivityChanged(Context context, int state) {
		Intent intent = new Intent(context, DeskLrcService.class);
		intent.setAction(DESK_LRC_ACTION_ACTIVITY_CHANGED);
		intent.putExtra(DESK_LRC_ACTION_KEY, state);
		context.startService(intent);
	}
	
	private void loadPreference() {
		enabled = AppSettings.getInstance().isDeskLrcEnabled();
		updateVisibility();
	}
	
	private void updateVisibility() {
		if(enabled && activeCount.get() == 0) {
			lrcWindow.show(lrcController.getLrcView());
		} else {
			lrcWindow.hide(lrcController.getLrcView());
		}
	}
	
	@Override
	public final void onDismiss() {
		// Dismissing from the window turns the setting off and reloads it, so updateVisibility
		// hides the window until the setting is enabled again.
		ToastUtil.show(this, R.string.desk_lrc_dismiss_tip);
		AppSettings.getInstance().setDeskLrcEnabled(false);
		loadPreference();
	}
	
	@Override
	public final void onTextStyleChanged(int textStyle) {
		lrcWindow.update(lrcController.getLrcView(), lrcController.getLrcConfig(), textStyle);	
	}
	
	@Override
	public final void onClose() {
		stopSelf();
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		lrcController = new LrcController(this, this);
		MyApplication.instance.listeners.add(lrcController);	
		lrcWindow = new LrcWindow(this, lrcController.getLrcConfig());		
		// enabled is read here, but the window is not shown until the first command reaches
		// updateVisibility.
		enabled = AppSettings.getInstance().isDeskLrcEnabled();
	}
	
	@Override
	public void onDestroy() {
		MyApplication.instance.listeners.remove(lrcController);
		lrcWindow.hide(lrcController.getLrcView());
		super.onDestroy();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if(intent == null || intent.getAction() == null) {
			// A null intent or action is ignored, and START_NOT_STICKY keeps the system from
			// recreating the service after a kill unless intents are pending.
			return START_NOT_STICKY;
		} 
        String action = intent.getAction();
        if (DESK_LRC_ACTION_ACTIVITY_CHANGED.equals(action)) {
			int state = intent.getIntExtra(DESK_LRC_ACTION_KEY, 0);
            // Any state other than 1, including a missing extra read as 0, counts as a stop.
            // Example: with the setting on, two starts give a count of 2 and keep the window
            // hidden, and two later stops bring it to 0 and show it.
            if (state == DESK_LRC_STARTED) {
            	// The counter is static, so it outlives this service being stopped and recreated
            	// within the same process.
            	activeCount.incrementAndGet();
            	lrcWindow.hide(lrcController.getLrcView());
            } else {
            	activeCount.decrementAndGet();
            	updateVisibility();
            }
		} else if (DESK_LRC_ACTION_PREFERENCE.equals(action)) {
			loadPreference();
		}		
		return START_NOT_STICKY;
	}
}
