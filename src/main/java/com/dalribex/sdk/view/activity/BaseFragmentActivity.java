/*
 * Base activity that can place a layout under an AbTitleBar and fills @IocView fields by
 * reflection after any setContentView. onCreate builds the title bar and content container but
 * does not show them; setAbContentView inflates into the container and then shows the whole
 * wrapper. Injection walks the class chain down to this class, finds each view by id and, when a
 * click name is given, binds a listener that calls that method reflectively. showDialog(int, View)
 * stores the view by id so that the platform's onCreateDialog can build a positioned Dialog from
 * it.
 */
package com.dalribex.sdk.view.activity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.ab.view.titlebar.AbTitleBar;
import com.dalribex.sdk.config.AppConfig;
import com.dalribex.sdk.util.LogUtil;
import com.dalribex.sdk.util.ToastUtil;
import com.dalribex.sdk.view.ioc.IocView;

/**
 * 所有 Activity 的基类：标题栏 + 内容区，@IocView 控件注入，底部/居中弹出框。
 */
public class BaseFragmentActivity extends FragmentActivity {
	private static final String TAG = "BaseFragmentActivity";

	/** 标题栏 */
	private AbTitleBar mAbTitleBar;
	/** 标题栏与内容区的外层布局 */
	private LinearLayout mAbBaseLayout;
	/** 内容区 */
	private LinearLayout mContentLayout;
	/** showDialog(int, View) 待弹出的内容，按 id 保存 */
	private final SparseArray<View> mAbDialogViews = new SparseArray<View>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The title bar and layouts are created here, so setAbContentView works only after this
		// onCreate has run.
		super.onCreate(savedInstanceState);
		mAbTitleBar = new AbTitleBar(this);
		mAbBaseLayout = new LinearLayout(this);
		mAbBaseLayout.setOrientation(LinearLayout.VERTICAL);
		mContentLayout = new LinearLayout(this);
		mContentLayout.setOrientation(LinearLayout.VERTICAL);
		// The title bar takes its natural height, and the content fills the rest below it.
		mAbBaseLayout.addView(mAbTitleBar, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		mAbBaseLayout.addView(mContentLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
	}

	/**
	 * 用标题栏加上 layoutId 的布局做界面
	 */
	public void setAbContentView(int layoutResID) {
		// Clearing first lets setAbContentView be called again without stacking old layouts.
		mContentLayout.removeAllViews();
		getLayoutInflater().inflate(layoutResID, mContentLayout, true);
		// Going through super avoids injecting twice, since the overridden setContentView methods
		// also inject.
		super.setContentView(mAbBaseLayout);
		// Injection must come after the layout is attached, or findViewById would return null.
		initIocView();
	}

	public AbTitleBar getTitleBar() {
		return mAbTitleBar;
	}

	@Override
	public void setContentView(int layoutResID) {
		// Each setContentView form injects after the layout is in place, so annotated fields are
		// filled no matter which one a subclass uses.
		super.setContentView(layoutResID);
		initIocView();
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		initIocView();
	}

	@Override
	public void setContentView(View view, LayoutParams params) {
		super.setContentView(view, params);
		initIocView();
	}

	/**
	 * 给带 @IocView 的字段填入控件，并绑定 click 指定的 public void name(View) 方法。
	 * 找不到的控件或方法只记日志。
	 */
	protected void initIocView() {
		// The walk stops before this class, so this class's own fields are skipped; every subclass
		// level above it is scanned.
		for (Class<?> c = getClass(); c != null && c != BaseFragmentActivity.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				IocView ioc = field.getAnnotation(IocView.class);
				if (ioc == null) {
					continue;
				}
				try {
					// Needed because annotated fields may be private.
					field.setAccessible(true);
					View view = findViewById(ioc.id());
					// A missing id still sets the field, to null, and then no click is bound.
					field.set(this, view);
					if (view != null && ioc.click().length() > 0) {
						bindClick(view, ioc.click());
					}
				} catch (Exception e) {
					LogUtil.e(TAG, "IocView " + field.getName() + ": " + e);
				}
			}
		}
	}

	private void bindClick(View view, final String methodName) {
		// The method is looked up once when binding, not on every click.
		final Method method = findClickMethod(methodName);
		if (method == null) {
			LogUtil.e(TAG, "IocView click method not found: " + methodName);
			return;
		}
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					method.invoke(BaseFragmentActivity.this, v);
				} catch (java.lang.reflect.InvocationTargetException e) {
					Throwable cause = e.getCause();
					if (cause instanceof RuntimeException) {
						throw (RuntimeException) cause;
					}
					throw new RuntimeException(cause);
				} catch (IllegalAccessException e) {
					LogUtil.e(TAG, "IocView click " + methodName + ": " + e);
				}
			}
		});
	}

	/**
	 * Searches from the runtime class up through every superclass for a method with exactly one
	 * View parameter; access checks are lifted, so non-public methods are found as well.
	 */
	private Method findClickMethod(String methodName) {
		for (Class<?> c = getClass(); c != null; c = c.getSuperclass()) {
			try {
				Method m = c.getDeclaredMethod(methodName, View.class);
				m.setAccessible(true);
				return m;
			} catch (NoSuchMethodException e) {
				// 继续找父类
			}
		}
		return null;
	}

	/**
	 * 弹出 view：id 为 AppConfig.DIALOGBOTTOM 时在底部铺满宽度，DIALOGTOP 在顶部，其余居中。
	 * 弹出框由 Activity 管理，removeDialog(id) 关闭它。
	 */
	@SuppressWarnings("deprecation")
	public void showDialog(int id, View view) {
		// The managed-dialog API caches one dialog per id; removing it first makes onCreateDialog
		// run again with the new view.
		removeDialog(id);
		mAbDialogViews.put(id, view);
		showDialog(id);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Ids with no stored view fall back to the platform's handling.
		View view = mAbDialogViews.get(id);
		if (view == null) {
			return super.onCreateDialog(id);
		}
		// The view is taken out of the map once used, so it isn't held after the dialog is built.
		mAbDialogViews.remove(id);
		// A view still attached to another parent, e.g. from an earlier dialog, must be detached
		// first, or setContentView would throw.
		if (view.getParent() instanceof ViewGroup) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);
		Window window = dialog.getWindow();
		if (window != null) {
			WindowManager.LayoutParams lp = window.getAttributes();
			// Bottom and top dialogs span the full width; centred ones keep the window's default
			// width.
			if (id == AppConfig.DIALOGBOTTOM) {
				lp.gravity = Gravity.BOTTOM;
				lp.width = LayoutParams.MATCH_PARENT;
			} else if (id == AppConfig.DIALOGTOP) {
				lp.gravity = Gravity.TOP;
				lp.width = LayoutParams.MATCH_PARENT;
			} else {
				lp.gravity = Gravity.CENTER;
			}
			// The attributes are written back so that the changes take effect.
			window.setAttributes(lp);
		}
		return dialog;
	}

	/**
	 * Convenience wrappers that use this activity as the context.
	 */
	public void showToast(String text) {
		ToastUtil.showToast(this, text);
	}

	public void showToast(int resId) {
		ToastUtil.showToast(this, resId);
	}
}
