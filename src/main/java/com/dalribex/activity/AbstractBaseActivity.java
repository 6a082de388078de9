package com.dalribex.activity;

import android.os.Bundle;
import android.view.View;

import com.dalribex.interf.IBaseActivity;
import com.dalribex.util.AppUtils;

/**
 * 所有Activity的祖先类：在 BaseActivity 之上按 bindLayout → initView → doBusiness 的顺序建立界面
 */
public abstract class AbstractBaseActivity extends BaseActivity implements IBaseActivity{
	protected View mContextView = null;// 当前activity对应的视图

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout comes from the subclass's bindLayout(), and initView and doBusiness run only
		// after the content view is set, so findViewById works inside them.
		mContextView = mInflater.inflate(bindLayout(), null);// 加载视图
		setContentView(mContextView);
		initView(mContextView);
		doBusiness(this);
		AppUtils.getCurrentActivityName(context);
	}

	@Override
	protected void onResume() {
		super.onResume();
		resume(context);
	}

	@Override
	protected void onDestroy() {
		basedialog = null;
		// Subclass cleanup in destroy() happens while the activity is still valid, so
		// super.onDestroy() comes last.
		destroy(context);
		super.onDestroy();//添加放最后
	}
}
