/*
 * Stores the Application in a static field during onCreate. getApplicationInstance returns null
 * until then.
 */
package com.dalribex.sdk;

import android.app.Application;

/**
 * 应用的 Application 基类，保存进程内唯一的实例，供 sdk 内取得 Context。
 */
public class BaseApplication extends Application {

	private static BaseApplication applicationInstance;

	@Override
	public void onCreate() {
		super.onCreate();
		applicationInstance = this;
	}

	public static BaseApplication getApplicationInstance() {
		return applicationInstance;
	}
}
