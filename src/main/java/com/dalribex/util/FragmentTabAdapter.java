/*
 * Switches Fragments in one container from a RadioGroup. The constructor adds the first Fragment
 * and registers the adapter as the group's listener. Each check change maps the checked button's
 * child position to the Fragment at the same list position. A Fragment is added the first time its
 * button is chosen and is only shown or hidden after that, so each keeps its state across
 * switches. currentTab holds the shown position and is passed to the optional callback as the
 * previous one.
 */
package com.dalribex.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import java.util.List;

/**
 * RadioGroup 切换 Fragment：第 i 个按钮对应第 i 个 Fragment，首次选中时加入容器，之后只显示/隐藏。
 */
public class FragmentTabAdapter implements RadioGroup.OnCheckedChangeListener {

	/** Fragment 与所在 Activity 之间传递 rentid */
	public interface RadioGroupListener {
		void transfermsg(String msg);
	}

	/** 切换后的回调：index 为新选中的下标，startIndex 为切换前的下标 */
	public static class OnRgsExtraCheckedChangedListener {
		public void OnRgsExtraCheckedChanged(RadioGroup radioGroup, int checkedId, int index, int startIndex) {
		}
	}

	private List<Fragment> fragments;
	private RadioGroup rgs;
	private FragmentActivity fragmentActivity;
	private int fragmentContentId;
	/**
	 * Starts at 0, which matches the Fragment the constructor adds.
	 */
	private int currentTab;
	private String rentid;
	private OnRgsExtraCheckedChangedListener onRgsExtraCheckedChangedListener;

	public FragmentTabAdapter(FragmentActivity fragmentActivity, List<Fragment> fragments,
			int fragmentContentId, RadioGroup rgs, String rentid) {
		this.fragments = fragments;
		this.rgs = rgs;
		this.fragmentActivity = fragmentActivity;
		this.fragmentContentId = fragmentContentId;
		this.rentid = rentid;
		// 默认显示第一页
		FragmentTransaction ft = fragmentActivity.getSupportFragmentManager().beginTransaction();
		// The list must not be empty.
		ft.add(fragmentContentId, fragments.get(0));
		ft.commit();
		rgs.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
		for (int i = 0; i < rgs.getChildCount(); i++) {
			// Buttons are matched by child order, so the list must follow the group's child order.
			// A checked id with no matching direct child changes nothing.
			if (rgs.getChildAt(i).getId() == checkedId) {
				if (i == currentTab) {
					return;
				}
				int startIndex = currentTab;
				Fragment fragment = fragments.get(i);
				FragmentTransaction ft = fragmentActivity.getSupportFragmentManager().beginTransaction();
				if (!fragment.isAdded()) {
					ft.add(fragmentContentId, fragment);
				}
				// For example, switching from position 0 to 2 adds Fragment 2 if needed, shows it,
				// and hides 0 and any other added Fragment.
				for (int j = 0; j < fragments.size(); j++) {
					if (j == i) {
						ft.show(fragments.get(j));
					} else if (fragments.get(j).isAdded()) {
						ft.hide(fragments.get(j));
					}
				}
				// Commits even after the Activity has saved its state, accepting that this switch
				// may be lost on restore.
				ft.commitAllowingStateLoss();
				currentTab = i;
				if (onRgsExtraCheckedChangedListener != null) {
					onRgsExtraCheckedChangedListener.OnRgsExtraCheckedChanged(radioGroup, checkedId, i, startIndex);
				}
				return;
			}
		}
	}

	public String getRentid() {
		return rentid;
	}

	public void setOnRgsExtraCheckedChangedListener(OnRgsExtraCheckedChangedListener listener) {
		this.onRgsExtraCheckedChangedListener = listener;
	}
}
