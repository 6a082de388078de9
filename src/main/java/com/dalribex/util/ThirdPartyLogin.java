/*
 * Requests the Wechat user profile through ShareSDK and passes the result to a caller-supplied
 * Handler. authorize creates an internal Handler on the calling thread, registers this object as
 * listener and asks for the user info. The listener callbacks post only user-info results to that
 * handler, and handleMessage shows a toast; on success it forwards the result map to
 * interfacehandler with what set to 10. setInterfacehandler must be called before authorization
 * completes.
 */
package com.dalribex.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.sharesdk.framework.FakeActivity;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import java.util.HashMap;

public class ThirdPartyLogin extends FakeActivity implements Handler.Callback,
		PlatformActionListener {
	private Context activity;
	private Handler handler;
	private static final int MSG_AUTH_CANCEL = 2;
	private static final int MSG_AUTH_ERROR = 3;
	private static final int MSG_AUTH_COMPLETE = 4;
	private Handler interfacehandler;

	public Handler getInterfacehandler() {
		return interfacehandler;
	}

	public void setInterfacehandler(Handler interfacehandler) {
		this.interfacehandler = interfacehandler;
	}

	public ThirdPartyLogin(Context context) {
		activity = context;
	}

	/**
	 * Must run on a thread with a Looper, since new Handler(this) binds to the current thread; the
	 * callbacks below use the handler set here.
	 */
	public void authorize() {
		handler = new Handler(this);
		Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
		wechat.setPlatformActionListener(this);
		wechat.SSOSetting(true);
		wechat.showUser(null);
	}

	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {
		Message mess = handler.obtainMessage(MSG_AUTH_COMPLETE);
		mess.obj = res;
		if (action == Platform.ACTION_USER_INFOR) {
			handler.sendMessage(mess);
		}
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		if (action == Platform.ACTION_USER_INFOR) {
			handler.sendEmptyMessage(MSG_AUTH_ERROR);
		}
		t.printStackTrace();
	}

	@Override
	public void onCancel(Platform platform, int action) {
		if (action == Platform.ACTION_USER_INFOR) {
			handler.sendEmptyMessage(MSG_AUTH_CANCEL);
		}
	}

	@Override
	public boolean handleMessage(Message msg) {

		switch (msg.what) {
		case MSG_AUTH_CANCEL:
			Toast.makeText(activity, "授权操作已取消", Toast.LENGTH_SHORT).show();
			break;
		case MSG_AUTH_ERROR:
			Toast.makeText(activity, "如微信登录，需要微信客户端", Toast.LENGTH_SHORT)
					.show();
			break;
		case MSG_AUTH_COMPLETE:
			Toast.makeText(activity, "授权成功", Toast.LENGTH_SHORT).show();
			Message mss = new Message();
			mss.obj = msg.obj;
			mss.what = 10;
			interfacehandler.sendMessage(mss);
			break;
		}
		// Returning false lets the Handler's own handleMessage run afterwards, and that one does
		// nothing here.
		return false;
	}
}
