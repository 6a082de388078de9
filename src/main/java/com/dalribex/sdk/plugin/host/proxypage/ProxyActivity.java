/*
 * Generic host Activity that takes a proxy class name from the launching Intent's "ProxyClass"
 * extra and asks DynamicResourceManager for the matching IActivity. If one is returned, it
 * receives onCreate and each later lifecycle callback. For most callbacks the framework runs
 * first; for destroy and activity results the proxy runs first. If no proxy is returned, the
 * Activity runs with no behaviour of its own.
 */
package com.dalribex.sdk.plugin.host.proxypage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dalribex.sdk.plugin.DynamicResourceManager;
import com.dalribex.sdk.plugin.basepage.IActivity;

public class ProxyActivity extends Activity {

    /**
     * Stays null when the manager returns nothing, and every callback then skips forwarding.
     */
    private IActivity proxy = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //获取对应的proxy子类
        String proxyClass = getIntent().getStringExtra("ProxyClass");
        // A null result passes the cast, but an object that is not an IActivity throws
        // ClassCastException here.
        proxy = (IActivity) DynamicResourceManager.getInstance().getActivityProxy(proxyClass, this);
        if (proxy != null) {
            proxy.onCreate(savedInstanceState);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // super runs first, so the framework has saved its view state before the proxy adds its
        // own entries to the Bundle.
        super.onSaveInstanceState(outState);
        if (proxy != null) {
            proxy.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (proxy != null) {
            proxy.onRestoreInstanceState(savedInstanceState);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (proxy != null) {
            proxy.onNewIntent(intent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (proxy != null) {
            proxy.onResume();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (proxy != null) {
            proxy.onStart();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (proxy != null) {
            proxy.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (proxy != null) {
            proxy.onStop();
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        if (proxy != null) {
            proxy.onRestart();
        }
    }

    @Override
    public void onDestroy() {
        // Reversed order: the proxy tears down before super.onDestroy destroys the Activity.
        if (proxy != null) {
            proxy.onDestory();
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (proxy != null) {
            proxy.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
