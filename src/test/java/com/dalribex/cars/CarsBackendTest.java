package com.dalribex.cars;

import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import com.dalribex.config.Constants;
import com.dalribex.sdk.config.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import standin.BackendServer;

/**
 * Runs one of the cars, order and publishing screens against the backend stand-in: the replies
 * are the files under src/test/resources/cars (one per request path), and the app's server address
 * points at the stand-in on a free port of this machine.
 */
public abstract class CarsBackendTest {

	protected BackendServer server;

	@Before
	public void startBackend() throws IOException {
		// Port 0 picks a free port, so the real address is read back from the server.
		server = new BackendServer(dataFolder(), 0).start();
		Constants.setServer(server.address());
		// Set after setServer, so RootUrl follows the new address.
		AppConfig.RootUrl = Constants.JAVA_INTER;
		// The device reports this app's task, as Android does (some screens log their name).
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(RuntimeEnvironment.getApplication(), "com.dalribex.MainA");
		shadowOf((ActivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
	}

	/** The folder of stored replies. */
	protected File dataFolder() throws IOException {
		return new File("src/test/resources/cars");
	}

	@After
	public void stopBackend() {
		// Tests that swap the server stop the old one themselves; this stops whichever is current.
		server.stop();
	}

	/** Idles the main looper until the condition holds (replies come on a worker thread). */
	protected void waitUntil(Callable<Boolean> condition) throws Exception {
		// Gives up after 30 seconds and fails with the requests so far, to show what the screen
		// asked for.
		long end = System.currentTimeMillis() + 30000;
		while (true) {
			// Each round runs 100 ms of main-looper time so that posted replies and delayed work
			// run; the 20 ms sleep leaves time for the worker thread.
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out; requests: " + server.requests());
			}
			Thread.sleep(20);
		}
	}

	/** The requests the stand-in got for this path so far. */
	protected int requestsTo(String path) {
		int n = 0;
		for (BackendServer.Recorded r : server.requests()) {
			if (r.path.equals(path)) {
				n++;
			}
		}
		return n;
	}

	/** Answers the photo picker the screen just opened with a small picture NAME, and waits for its upload. */
	protected void answerPhotoPicker(Activity screen, String name) throws Exception {
		ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
		// The screen must have opened the picker with request code 5001; any other code fails
		// here.
		assertEquals(5001, pick.requestCode);
		File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		try (FileOutputStream out = new FileOutputStream(photo)) {
			// A 60×40 PNG; PNG ignores the quality argument of 100.
			Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// The picker's answer carries the file path under PATH.
		shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("PATH", photo.getPath()));
		waitUntil(() -> "图片上传成功".equals(ShadowToast.getTextOfLatestToast()));
	}
}
