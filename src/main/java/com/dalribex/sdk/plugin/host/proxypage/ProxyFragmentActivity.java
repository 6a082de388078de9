/*
 * Support-library counterpart of ProxyActivity. It reads the "ProxyClass" extra from the launching
 * Intent and resolves an IFragmentActivity through DynamicResourceManager. If one is returned, it
 * receives onCreate and each later lifecycle callback. super runs first for most callbacks, while
 * destroy and activity results reach the proxy before super. When no proxy is found, every
 * callback just runs the FragmentActivity default.
 */
package com.dalribex.sdk.plugin.host.proxypage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.dalribex.sdk.plugin.DynamicResourceManager;
import com.dalribex.sdk.plugin.basepage.IFragmentActivity;

public class ProxyFragmentActivity extends FragmentActivity {

    /**
     * Set once in onCreate; a null value makes each later callback a no-op apart from super.
     */
    private IFragmentActivity proxy = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the extra is absent, getStringExtra yields null, and that null name is still passed
        // to getActivityProxy.
        String proxyClass = getIntent().getStringExtra("ProxyClass");
        // A null result is allowed, but a result that is not an IFragmentActivity throws
        // ClassCastException during onCreate.
        proxy = (IFragmentActivity) DynamicResourceManager.getInstance().getActivityProxy(proxyClass, this);
        if (proxy != null) {
            proxy.onCreate(savedInstanceState);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // super saves the fragment and view state first; the proxy then adds its own entries to
        // the same Bundle.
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
        // The proxy runs its destroy hook while the fragments still exist, before super.onDestroy
        // tears them down.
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
