/*
 * Declares Activity lifecycle callbacks, state save and restore, new-intent and activity-result
 * hooks as plain interface methods, so any implementing object can receive these calls without
 * extending Activity.
 */
package com.dalribex.sdk.plugin.basepage;

import android.content.Intent;
import android.os.Bundle;

/**
 * 生命周期接口
 *
 */
public interface IActivity {
	public void onCreate(Bundle savedInstanceState);
	
	public void onRestart();
	
	public void onStart();
	
	public void onResume();
	
	public void onPause();
	
	public void onStop();
	
	public void onDestory();
	
	public void onSaveInstanceState(Bundle outState);
	
	public void onRestoreInstanceState(Bundle savedInstanceState);

	public void onNewIntent(Intent intent);

	public void onActivityResult(int requestCode, int resultCode, Intent data);
}
