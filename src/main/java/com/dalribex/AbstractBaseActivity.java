package com.dalribex;

import android.os.Bundle;
import android.view.View;

import com.dalribex.interf.IBaseActivity;

/**
 * 基础Activity：在 BaseActivity 之上按 bindLayout → initView → doBusiness 的顺序建立界面
 */
public abstract class AbstractBaseActivity extends BaseActivity implements
		IBaseActivity {
	protected View mContextView = null; // 屏幕界面

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// bindLayout, initView and doBusiness run in this order. initView receives the inflated
		// root before any business logic starts.
		mContextView = mInflater.inflate(bindLayout(), null);
		setContentView(mContextView);
		initView(mContextView);
		doBusiness(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		resume(context);
	}

	@Override
	protected void onDestroy() {
		// The prompt reference is cleared before the subclass destroy hook runs.
		basedialog = null;
		destroy(context);
		super.onDestroy();
	}
}
