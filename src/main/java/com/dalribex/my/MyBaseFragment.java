/*
 * Gives fragments a common base: a transparent loading dialog built when the fragment attaches,
 * and a RequestParams instance ready for requests. Two callback interfaces let a host Activity
 * exchange a Bundle with the fragment and end a refresh.
 */
package com.dalribex.my;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.volley.RequestParams;

import com.dalribex.util.Loading;
import com.dalribex.view.ActivityDialog;

/**
 * 基础Fragment：加载框和请求参数
 */
public class MyBaseFragment extends Fragment {

	/** 加载框，依附的 Activity 确定后建立 */
	public ActivityDialog loadDialog;
	/** 请求参数，子类可沿用或重新建立 */
	public RequestParams requestParams = new RequestParams();

	/** 宿主 Activity 与其中的 Fragment 之间传递数据和结束刷新 */
	public interface MyFramenrListener {
		void runActivity(Bundle data);

		void runfinsh();
	}

	/** 资金相关页面（余额、提现）与宿主 Activity 之间传递数据和结束刷新 */
	public interface FinceFramenrListener {
		void runActivity(Bundle data);

		void runfinsh();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Rebuilt on each attach with that Activity, so it belongs to the current host; it is null
		// before the first onAttach.
		loadDialog = Loading.transparentLoadingDialog(activity);
	}
}
