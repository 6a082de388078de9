/*
 * Base fragment that gives subclasses a loading dialog, created once the host activity is known,
 * and a RequestParams object made with the fragment.
 */
package com.dalribex.fragment;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.volley.RequestParams;

import com.dalribex.util.Loading;
import com.dalribex.view.ActivityDialog;

/**
 * 基础Fragment：加载框和请求参数
 */
public class BjFragment extends Fragment {

	/** 加载框，依附的 Activity 确定后建立 */
	public ActivityDialog loadDialog;
	/** 请求参数，子类可沿用或重新建立 */
	public RequestParams requestParams = new RequestParams();

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Until onAttach runs, loadDialog is null; each new attach replaces it with a dialog for
		// the new activity.
		loadDialog = Loading.transparentLoadingDialog(activity);
	}
}
