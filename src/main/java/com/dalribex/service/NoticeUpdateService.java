/*
 * Adds a progress notification to the download service. onStartCommand posts the notification
 * before the parent starts the download. onProgress updates that same notification as percentages
 * arrive, and onDownloaded removes it.
 */
package com.dalribex.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;


/**
 * 强制更新时下载安装包（extra：app_name、down_url、version），在通知栏显示下载进度。
 */
public class NoticeUpdateService extends UpdateApkService {

	private static final int NOTIFY_ID = 0x1001;
	private static final String CHANNEL_ID = "update";
	private NotificationManager manager;
	private Notification.Builder builder;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// manager and builder must be set before super.onStartCommand, which starts the thread
		// that calls onProgress. With a null intent neither is set and no download starts.
		if (intent != null) {
			manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			// API 26 and later require a channel; low importance keeps the updates silent.
			if (Build.VERSION.SDK_INT >= 26) {
				manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
						intent.getStringExtra("app_name"), NotificationManager.IMPORTANCE_LOW));
				builder = new Notification.Builder(this, CHANNEL_ID);
			} else {
				builder = new Notification.Builder(this);
			}
			builder.setSmallIcon(android.R.drawable.stat_sys_download)
					.setContentTitle(intent.getStringExtra("app_name"))
					.setContentText("正在下载(0%)")
					.setProgress(100, 0, false)
					.setOngoing(true);
			// Every update reuses NOTIFY_ID, so the entry is replaced rather than added.
			manager.notify(NOTIFY_ID, builder.build());
		}
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	protected String getUrl(Intent intent) {
		return intent.getStringExtra("down_url");
	}

	@Override
	protected void onProgress(int progress) {
		// Runs on the download thread, and only when the integer percentage changes.
		builder.setContentText("正在下载(" + progress + "%)").setProgress(100, progress, false);
		manager.notify(NOTIFY_ID, builder.build());
	}

	@Override
	protected void onDownloaded(boolean success) {
		manager.cancel(NOTIFY_ID);
	}
}
