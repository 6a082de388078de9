/*
 * Repeats a broadcast every INTERVAL while the service runs. onStartCommand schedules the tick,
 * the tick sends the broadcast and reschedules itself, and onDestroy removes it.
 */
package com.dalribex.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.dalribex.activity.drivetest.OwnerOrderDetailActivity;

/**
 * 试驾进行中时每 30 秒发一次 ACTION_UPDATEUI 广播，订单详情页收到后上传位置并刷新费用和里程。
 */
public class UpdateOrderUIService extends Service {

	private static final long INTERVAL = 30 * 1000;
	/**
	 * Bound to the looper of the thread that creates the service, which for a service is the main
	 * thread.
	 */
	private final Handler handler = new Handler();
	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			sendBroadcast(new Intent(OwnerOrderDetailActivity.ACTION_UPDATEUI));
			handler.postDelayed(this, INTERVAL);
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Removing the tick first keeps repeated starts from stacking several ticks. Each start
		// delays the next broadcast by a full interval.
		handler.removeCallbacks(tick);
		handler.postDelayed(tick, INTERVAL);
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacks(tick);
		super.onDestroy();
	}
}
