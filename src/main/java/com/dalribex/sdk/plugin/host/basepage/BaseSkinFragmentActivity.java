/*
 * FragmentActivity twin of BaseSkinActivity, built on IFragmentActivity proxies so that host pages
 * using support-library fragments can be driven by a proxy. onCreate stores the Bundle and calls
 * init. If DynamicResourceManager has finished initialising, init resolves a proxy keyed by the
 * subclass's simple class name. The page is treated as plugin-driven only when the proxy is both
 * an IFragmentActivity and a PluginViewUsedListener that reports using the plugin view. In that
 * case the proxy receives onCreate and every later lifecycle callback. Otherwise the subclass's
 * bindResource hook runs, or bindResourceFailure shows a toast if initialisation had not finished.
 */
package com.dalribex.sdk.plugin.host.basepage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.widget.Toast;

import com.dalribex.sdk.plugin.DynamicResourceManager;
import com.dalribex.sdk.plugin.basepage.IFragmentActivity;
import com.dalribex.sdk.plugin.basepage.PluginViewUsedListener;
import com.dalribex.sdk.plugin.host.IResBinderProxy;
import com.dalribex.sdk.plugin.host.IResourceBinder;

public class BaseSkinFragmentActivity  extends FragmentActivity implements
        IResourceBinder, IResBinderProxy {

    /**
     * Snapshot of the manager's initialisation state taken in init; it stays false if init never
     * ran.
     */
    private boolean isBindInitSuccess = false;
    /**
     * Non-null only when the resolved object implements IFragmentActivity. A proxy that implements
     * only IActivity is not accepted here.
     */
    private IFragmentActivity acProxy = null;

    PluginViewUsedListener pluginViewUsedListener;
    Bundle savedInstanceState;
    //是否content view引入的plugin layout，不是就什么都不走
    protected boolean isUsedPluginView = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored before init, because init passes this field to the proxy's onCreate.
        this.savedInstanceState=savedInstanceState;
        init();

    }

    /**
     * 获取proxy代理的子类
     */
    public String getProxyClass() {
        // For a class whose toString is "class a.b.OrderActivity", the substring after the last
        // dot is "OrderActivity". That string is the key passed to getActivityProxy.
        return getClass()
                .toString()
                .substring(
                        getClass().toString().lastIndexOf(".") + 1,
                        getClass().toString().length());

    }

    @Override
    public void bindResProxy() {
        // A page driven by the proxy skips bindResource entirely; a page with a failed
        // initialisation gets bindResourceFailure from init instead.
        if (isBindInitSuccess && !isUsedPluginView)
            bindResource();
    }


    protected void onResume() {
        // All forwarding callbacks use the same guard. Once init has set isUsedPluginView, acProxy
        // is non-null, but a subclass can change the flag, so acProxy is checked again.
        if (isBindInitSuccess && isUsedPluginView) {
            if (acProxy != null) {
                acProxy.onResume();
            }
        }

        super.onResume();
    }

    @Override
    protected void onStart() {
        if (isBindInitSuccess && isUsedPluginView) {
            if (acProxy != null) {
                acProxy.onStart();
            }
        }
        super.onStart();
    }

    @Override
    protected void onPause() {
        if (isBindInitSuccess && isUsedPluginView) {
            if (acProxy != null) {
                acProxy.onPause();
            }
        }
        super.onPause();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        if (isBindInitSuccess && isUsedPluginView) {
            if (acProxy != null) {
                acProxy.onNewIntent(intent);
            }
        }
        super.onNewIntent(intent);
    }

    @Override
    protected void onStop() {
        if (isBindInitSuccess && isUsedPluginView) {
            if (acProxy != null) {
                acProxy.onStop();
            }
        }
        super.onStop();
    }

    @Override
    protected void onRestart() {
        if (isBindInitSuccess && isUsedPluginView) {
            if (acProxy != null) {
                acProxy.onRestart();
            }
        }
        super.onRestart();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        if (isBindInitSuccess && isUsedPluginView) {
            if (acProxy != null) {
                acProxy.onActivityResult(requestCode, resultCode, data);
            }
        }

        // The proxy sees the result before the framework's super call, which is what dispatches
        // results to fragments.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (isBindInitSuccess && isUsedPluginView) {
            if (acProxy != null) {
                acProxy.onRestoreInstanceState(savedInstanceState);
            }
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (isBindInitSuccess && isUsedPluginView) {
            if (acProxy != null) {
                acProxy.onSaveInstanceState(outState);
            }
        }
        // The proxy writes into outState before super saves the fragment and view state into the
        // same Bundle.
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        if (isBindInitSuccess && isUsedPluginView) {
            if (acProxy != null) {
                // Runs the proxy's teardown while the FragmentActivity and its fragments still
                // exist, before super.onDestroy.
                acProxy.onDestory();
            }
        }
        super.onDestroy();
    }

    @Override
    public void init() {
        // Called from onCreate after super.onCreate. The manager's state is read only here, so it
        // is not checked again later in the lifecycle.
        isBindInitSuccess = DynamicResourceManager.getInstance()
                .isInitFinished();
        if (isBindInitSuccess) {

            /*
			获取宿主对应的proxyClass层
			 */
            Object obj = DynamicResourceManager.getInstance()
                    .getActivityProxy(getProxyClass(), this);

            Log.d("xsdsdsd", "acProxy = (IActivityProxy) obj;111--"+getProxyClass());
            // instanceof guards both casts; a null result from getActivityProxy simply leaves both
            // fields null.
            if (obj instanceof IFragmentActivity) {
                acProxy = (IFragmentActivity) obj;
                Log.d("xsdsdsd", "acProxy = (IActivityProxy) obj;");
            }
            if (obj instanceof PluginViewUsedListener) {
                pluginViewUsedListener = (PluginViewUsedListener) obj;
                Log.d("xsdsdsd", "pluginViewUsedListener = (PluginViewUsedListener) obj;");
            }
            // A null pluginViewUsedListener is treated as not using a plugin view.
            if (acProxy != null && pluginViewUsedListener != null
                    && pluginViewUsedListener.isUsedPluginView()) {
                isUsedPluginView = true;
                Log.d("xsdsdsd", "isUsedPluginView = true;");
            } else {
                isUsedPluginView = false;
                Log.d("xsdsdsd", "isUsedPluginView = false;");
            }
            // Runs only after isUsedPluginView has its final value, because bindResProxy reads it.
            bindResProxy();
            Log.d("xsdsdsd", "" + getProxyClass());
            // The proxy's onCreate runs last in init, after the flags are fixed and after any
            // bindResource call has been skipped.
            if (isUsedPluginView && acProxy != null) {
                acProxy.onCreate(savedInstanceState);
                Log.d("xsdsdsd", "acProxy.onCreate(savedInstanceState);");
            }
        } else {
            bindResourceFailure();
        }
    }


    /**
     * Hook with an empty body; subclasses put their own resource binding here for pages the proxy
     * does not drive.
     */
    @Override
    public void bindResource() {
    }

    /**
     * Hook with an empty body, left for subclasses to override.
     */
    @Override
    public void updateResource() {
    }

    @Override
    public void bindResourceFailure() {
        Toast.makeText(this, "绑定资源失败,请重新进入再试,或者与客服联系", Toast.LENGTH_SHORT)
                .show();
    }
}
