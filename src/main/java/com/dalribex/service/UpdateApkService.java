/*
 * Downloads a file over HTTP on a worker thread into the app's files directory and hands it to
 * UpdateManager for installation. onStartCommand passes the URL from getUrl and the file name from
 * the version extra to download. download reports percentages through onProgress on the worker
 * thread. It then posts to the main thread to call onDownloaded, install on success and stop the
 * service. Subclasses change the URL key and react through the two hooks.
 */
package com.dalribex.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.dalribex.util.LogPushUtil;
import com.dalribex.util.UpdateManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 后台下载新版本安装包（extra：version 文件名，url 下载地址），下载完成后安装。
 */
public class UpdateApkService extends Service {

	private Handler mainHandler;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			// Created on each start and used when the download ends to get back to the main
			// thread.
			mainHandler = new Handler(Looper.getMainLooper());
			download(getUrl(intent), intent.getStringExtra("version"));
		}
		// The service is not restarted after its process is killed, so an interrupted download is
		// not resumed.
		return START_NOT_STICKY;
	}

	protected String getUrl(Intent intent) {
		return intent.getStringExtra("url");
	}

	/** 下载进度（0–100） */
	protected void onProgress(int progress) {
	}

	/** 下载结束，success 为是否下载完整 */
	protected void onDownloaded(boolean success) {
	}

	private void download(final String url, final String version) {
		new Thread() {
			@Override
			public void run() {
				// Uses the external app files directory when one is available, and internal
				// storage otherwise.
				final File dir = getExternalFilesDir(null) != null ? getExternalFilesDir(null) : getFilesDir();
				boolean success = false;
				InputStream is = null;
				FileOutputStream fos = null;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(10000);
					// This is -1 when the server sends no length, and progress then stays 0
					// throughout.
					int length = conn.getContentLength();
					is = conn.getInputStream();
					fos = new FileOutputStream(new File(dir, version));
					byte[] buf = new byte[16384];
					int count = 0;
					int last = -1;
					int n;
					while ((n = is.read(buf)) != -1) {
						fos.write(buf, 0, n);
						count += n;
						// Computed in long so that count * 100 cannot overflow int for large
						// files. Example: length 2,000,000 gives 0 after 16,384 bytes and 2 after
						// 40,000. Only changes are reported.
						int progress = length > 0 ? (int) (count * 100L / length) : 0;
						if (progress != last) {
							last = progress;
							onProgress(progress);
						}
					}
					success = true;
				} catch (Exception e) {
					// Any failure, such as a malformed URL or a timeout, leaves success false and
					// is reported through LogPushUtil.
					LogPushUtil.commitCrashLog(UpdateApkService.this, e);
				} finally {
					try {
						if (is != null)
							is.close();
						if (fos != null)
							fos.close();
					} catch (Exception e) {
					}
				}
				final boolean ok = success;
				// onDownloaded, installation and stopSelf run on the main thread, after both
				// streams are closed.
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						onDownloaded(ok);
						if (ok) {
							new UpdateManager().installApk(dir.getAbsolutePath(), version, UpdateApkService.this);
						}
						stopSelf();
					}
				});
			}
		}.start();
	}
}
