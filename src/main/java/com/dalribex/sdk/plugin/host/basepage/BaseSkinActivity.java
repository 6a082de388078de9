/*
 * Host Activity base that, if DynamicResourceManager reports that initialisation has finished,
 * asks it for a proxy keyed by this subclass's simple class name. When the proxy is an IActivity
 * and also a PluginViewUsedListener that reports using the plugin view, it receives onCreate and
 * every later lifecycle callback. Otherwise bindResProxy hands control to the subclass's
 * bindResource hook. If initialisation has not finished, no proxy is requested and
 * bindResourceFailure shows a toast. Both flags are set once in init and gate all later
 * forwarding.
 */
package com.dalribex.sdk.plugin.host.basepage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.dalribex.sdk.plugin.DynamicResourceManager;
import com.dalribex.sdk.plugin.basepage.IActivity;
import com.dalribex.sdk.plugin.basepage.PluginViewUsedListener;
import com.dalribex.sdk.plugin.host.IResBinderProxy;
import com.dalribex.sdk.plugin.host.IResourceBinder;

public class BaseSkinActivity extends Activity implements IResourceBinder,
		IResBinderProxy {

	/**
	 * True only if the manager had finished initialising when init ran; every forwarding callback
	 * checks it first.
	 */
	private boolean isBindInitSuccess = false;
	private IActivity acProxy = null;

	PluginViewUsedListener pluginViewUsedListener;
	/**
	 * Kept from onCreate so that init, which takes no arguments, can pass the same Bundle to the
	 * proxy's onCreate.
	 */
	Bundle savedInstanceState;
	//是否content view引入的plugin layout，不是就什么都不走
	protected boolean isUsedPluginView = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be assigned before init runs, or the proxy's onCreate would receive null instead of
		// the restored state.
		this.savedInstanceState=savedInstanceState;
		init();
	}

	@Override
	public void init() {
		// Read once, when init runs; if the manager finishes later, this page is not affected
		// unless init is called again.
		isBindInitSuccess = DynamicResourceManager.getInstance()
				.isInitFinished();
		if (isBindInitSuccess) {

			/*
			获取宿主对应的proxyClass层
			 */
			Object obj = DynamicResourceManager.getInstance()
					.getActivityProxy(getProxyClass(), this);

			Log.d("xsdsdsd", "acProxy = (IActivityProxy) obj;111");
			// Each cast is guarded by instanceof, so a null or unrelated result leaves both fields
			// null and isUsedPluginView false.
			if(obj instanceof IActivity){
				acProxy = (IActivity) obj;
				Log.d("xsdsdsd", "acProxy = (IActivityProxy) obj;");
			}
			if(obj instanceof PluginViewUsedListener){
				pluginViewUsedListener=(PluginViewUsedListener) obj;
				Log.d("xsdsdsd", "pluginViewUsedListener = (PluginViewUsedListener) obj;");
			}
			// A proxy that is an IActivity but not a PluginViewUsedListener is treated as not
			// using the plugin view.
			if (acProxy!=null&&pluginViewUsedListener!=null&&pluginViewUsedListener.isUsedPluginView()){
				isUsedPluginView=true;
			}else {
				isUsedPluginView=false;
			}
			// Runs after isUsedPluginView is settled, so bindResource is reached only for pages
			// the proxy does not drive.
			bindResProxy();
			Log.d("xuchen1", ""+getProxyClass());
			// The proxy's onCreate always follows the host's super.onCreate, because init is
			// called from onCreate after it.
			if (isUsedPluginView&&acProxy!=null){
				acProxy.onCreate(savedInstanceState);
				Log.d("xuchen1", "acProxy.onCreate(savedInstanceState);");
			}

		} else {
			bindResourceFailure();
		}

	}

	/**
	 * 获取proxy代理的子类
	 */
	public String getProxyClass() {
		// Takes Class.toString(), for example "class a.b.HomeActivity", and keeps what follows the
		// last dot, giving "HomeActivity"; a nested class gives a name like "Outer$Inner".
		return getClass()
				.toString()
				.substring(
						getClass().toString().lastIndexOf(".") + 1,
						getClass().toString().length());
	}

	/**
	 * Empty by default; subclasses override it to bind their resources when the proxy does not
	 * drive the view.
	 */
	@Override
	public void bindResource() {
	}

	@Override
	public void updateResource() {
	}

	/**
	 * Reached only when the manager had not finished initialising; it shows a short toast, and the
	 * page keeps running with no proxy.
	 */
	@Override
	public void bindResourceFailure() {
		Toast.makeText(this, "绑定资源失败,请重新进入再试,或者与客服联系", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void bindResProxy() {
		// Needs both conditions: without an initialised manager there is nothing to bind, and a
		// page driven by the proxy is left to the proxy.
		if(isBindInitSuccess&&!isUsedPluginView)
			bindResource();
	}

	protected void onResume() {
		// Each forwarding callback calls the proxy before the framework's super method.
		// ProxyActivity does the reverse for most callbacks.
		if (isBindInitSuccess&&isUsedPluginView) {
			if (acProxy != null) {
				acProxy.onResume();
			}
		}
		super.onResume();

	}
	@Override
	protected void onStart() {
		if (isBindInitSuccess&&isUsedPluginView) {
			if (acProxy != null) {
				acProxy.onStart();
			}
		}
		super.onStart();
	}

	@Override
	protected void onPause() {
		if (isBindInitSuccess&&isUsedPluginView) {
			if (acProxy != null) {
				acProxy.onPause();
			}
		}
		super.onPause();
	}
	@Override
	protected void onNewIntent(Intent intent) {
		if (isBindInitSuccess&&isUsedPluginView) {
			if (acProxy != null) {
				acProxy.onNewIntent(intent);
			}
		}
		super.onNewIntent(intent);


	}
	@Override
	protected void onStop() {
		if (isBindInitSuccess&&isUsedPluginView) {
			if (acProxy != null) {
				acProxy.onStop();
			}
		}
		super.onStop();
	}

	@Override
	protected void onRestart() {
		if (isBindInitSuccess&&isUsedPluginView) {
			if (acProxy != null) {
				acProxy.onRestart();
			}
		}
		super.onRestart();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
									Intent data) {
		if (isBindInitSuccess&&isUsedPluginView) {
			if (acProxy != null) {
				acProxy.onActivityResult(requestCode, resultCode, data);
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		if (isBindInitSuccess&&isUsedPluginView) {
			if (acProxy != null) {
				acProxy.onRestoreInstanceState(savedInstanceState);
			}
		}
		super.onRestoreInstanceState(savedInstanceState);
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		if (isBindInitSuccess&&isUsedPluginView) {
			if (acProxy != null) {
				acProxy.onSaveInstanceState(outState);
			}
		}
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		// The proxy's destroy hook runs before super.onDestroy, so it sees the Activity before the
		// framework tears it down.
		if (isBindInitSuccess&&isUsedPluginView) {
			if (acProxy != null) {
				acProxy.onDestory();
			}
		}
		super.onDestroy();
	}
}
