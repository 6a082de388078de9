/*
 * Base fragment that, on creation, caches the fragment manager, a loading dialog, and
 * RequestParams prefilled with the current user's uid and iflogin for subclasses to use. The
 * changFragment overloads swap the fragment in R.id.fragment_container with a left-slide
 * animation. Two of them record the target index in the static changeIndex, which every instance
 * shares along with the static isHascar flag. onResume and onPause report the page to
 * MobclickAgent.
 */
package com.dalribex.publish;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.dalribex.R;
import com.dalribex.BJApplication;
import com.dalribex.model.PublishListLetter;
import com.dalribex.util.Loading;
import com.dalribex.util.PublishWiFi;
import com.dalribex.view.ActivityDialog;
import android.volley.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class BaseFragment extends Fragment {

	FragmentManager manager;
	FragmentTransaction transaction;
	/**
	 * Static, so a single value is shared by every subclass and instance.
	 */
	public static boolean isHascar = false;
	ActivityDialog dialog;
	Message message;
	RequestParams params;
	String uid;
	String iflogin;
	List<PublishListLetter> pb;
	
	public static boolean isHascar() {
		return isHascar;
	}
	public static void setHascar(boolean isHascar) {
		BaseFragment.isHascar = isHascar;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		baseInit();
	}

	/**
	 * 切换Fragment的方法，用传入的Fragment替换布局容器中的内容
	 * 
	 * @param fragment
	 *            用来显示的Fragment
	 * @param manager
	 *            管理类，为空时使用getFragmentManager()
	 * @param index
	 *            当前需要跳转到的页面标记
	 */
	public void changFragment(Fragment fragment, FragmentManager manager,
			int index) {
		changeIndex = index;
		// The null check replaces the parameter, not the field, so the cached manager stays
		// unchanged.
		manager = manager == null ? getFragmentManager() : manager;
		transaction = manager.beginTransaction();
		transaction.setCustomAnimations(R.anim.main_push_left_in,R.anim.main_push_left_out);
		transaction.replace(R.id.fragment_container, fragment);
		transaction.commit();
	}

	/**
	 * Called from onCreate, so getActivity() and the application's user must already be available.
	 * changFragment(Fragment) relies on the manager set here.
	 */
	private void baseInit() {
		manager = getFragmentManager();
		message = new Message();
		dialog = Loading.transparentLoadingDialog(getActivity());
		// 初始化一些基类需要使用的数据
		uid = BJApplication.getInstance().mUser.getUid();
		iflogin = BJApplication.getInstance().mUser.getIfLogin();
		params = new RequestParams();
		params.put("uid", uid);
		params.put("iflogin", iflogin);
	}

	/**
	 * 
	 * 传入当前页面的编号，切换下一页的
	 * 
	 * @param fragment
	 *            目标fragment的展示页
	 * @param index
	 *            当前的页面的索引
	 */
	public void changFragment(Fragment fragment, int index) {
		// Records the page index in the static field before the transaction is committed.
		changeIndex = index;
		if (manager == null) {
			manager = getFragmentManager();
		}
		transaction = manager.beginTransaction();
		transaction.setCustomAnimations(R.anim.main_push_left_in,R.anim.main_push_left_out);
		transaction.replace(R.id.fragment_container, fragment);
		transaction.commit();

	}

	/**
	 * 切换Fragment，只有网络可用时才显示目标Fragment
	 * @param fragment
	 */
	public void changFragment(Fragment fragment) {
		// Uses the cached manager without a null check, so it depends on baseInit having run in
		// onCreate.
		transaction = manager.beginTransaction();
		transaction.setCustomAnimations(R.anim.main_push_left_in,
				R.anim.main_push_left_out);
		transaction.replace(R.id.fragment_container, fragment);
		// The new fragment is hidden and is shown only if PublishWiFi reports a network, so with
		// no network the container holds a hidden fragment.
		transaction.hide(fragment);
		if (PublishWiFi.CheckNetworkState(getActivity())) {
			transaction.show(fragment);
		}
		transaction.commit();
	}

	/** 当前页面的index */
	public static int changeIndex = 0;

	public static int getChangeIndex() {
		return changeIndex;
	}

	public static void setChangeIndex(int changeIndex) {
		BaseFragment.changeIndex = changeIndex;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Each resume is paired with the MobclickAgent.onPause call below.
		MobclickAgent.onResume(getActivity());
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(getActivity());
	}
}
