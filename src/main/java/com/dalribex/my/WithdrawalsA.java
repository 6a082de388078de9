/*
 * Hosts the balance withdrawal screen, where a radio group swaps three fragments (apply, record,
 * balance) inside R.id.my_Linear, starting on balance. Fragments call back through the
 * FinceFramenrListener methods, and runActivity switches to the tab named by the bundle's "index".
 * Activity results are passed on by calling runfinsh on whichever fragment is showing, and three
 * cached preference keys are cleared on entry and on goBack.
 */
package com.dalribex.my;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dalribex.sdk.view.ioc.IocView;
import com.dalribex.BaseActivity;
import com.dalribex.R;
import com.dalribex.BJApplication;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public class WithdrawalsA extends BaseActivity implements MyBaseFragment.FinceFramenrListener {
	@IocView(id = R.id.my_Linear)
	private FrameLayout my_Linear;
	private RadioGroup radioGroup;
	private RadioButton btn_applay, btn_withrecord, btn_balance;
	private FragmentManager manager = null;
	private List<Fragment> myFragments;
	/**
	 * These indexes match the order in which onCreate adds the fragments; reordering the list
	 * would send runActivity and the radio buttons to the wrong tabs.
	 */
	private final int INDEX_APPLAY = 0;
	private final int INDEX_WITHRECORDA = 1;
	private final int INDEX_BALANCE = 2;
	public int is_need_registration = 0;
	Button bt_bButton;
	private MyBaseFragment.FinceFramenrListener finceFramenrListener = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_withdrawals_title);
		initTitle();
		my_title.setText("余额提现");
		radioGroup = (RadioGroup) findViewById(R.id.mytext_radiogroup_lay);
		btn_applay = (RadioButton) findViewById(R.id.mytext1);
		btn_withrecord = (RadioButton) findViewById(R.id.mytext2);
		btn_balance = (RadioButton) findViewById(R.id.mytext3);
		manager = getSupportFragmentManager();
		myFragments = new ArrayList<Fragment>();
		myFragments.add(new ApplyWithdrawalsA());
		myFragments.add(new WithdrawalsRecordA());
		myFragments.add(new BalanceAccountA());
		// commitAllowingStateLoss lets the commit run even after state is saved, at the cost that
		// the change may be lost on restore.
		manager.beginTransaction().replace(R.id.my_Linear, myFragments.get(INDEX_BALANCE)).commitAllowingStateLoss();
		// Cleared on entry so account values from an earlier visit do not carry into this one.
		clearCache();
		// Each button replaces the container with one of the three instances made above, which are
		// reused rather than recreated on each switch.
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.mytext1:
					manager.beginTransaction().replace(R.id.my_Linear, myFragments.get(INDEX_APPLAY)).commitAllowingStateLoss();
					break;
				case R.id.mytext2:
					manager.beginTransaction().replace(R.id.my_Linear, myFragments.get(INDEX_WITHRECORDA)).commitAllowingStateLoss();
					break;
				case R.id.mytext3:
					manager.beginTransaction().replace(R.id.my_Linear, myFragments.get(INDEX_BALANCE)).commitAllowingStateLoss();
					break;
				default:
					break;
				}

			}
		});
	}

	private void clearCache(){
		BJApplication.getPerferenceUtil().removePerKey("accountNUmberCache");
		BJApplication.getPerferenceUtil().removePerKey("accountBanckNamseSelect");
		BJApplication.getPerferenceUtil().removePerKey("accountbranchName");
	}

	@Override
	public void goBack(){
		super.goBack();
		clearCache();
		// The caller always receives RESULT_OK when leaving through goBack.
		setResult(RESULT_OK);
	}

	@Override
	public void runActivity(Bundle bundle) {
		// A missing "index" defaults to 0, the apply tab, and unknown values do nothing. Checking
		// the matching button keeps the tab highlight in step with the shown fragment.
		int index = bundle.getInt("index", 0);
		switch (index) {
		case INDEX_APPLAY:
			manager.beginTransaction().replace(R.id.my_Linear, myFragments.get(INDEX_APPLAY)).commitAllowingStateLoss();
			btn_applay.setChecked(true);
			break;
		case INDEX_WITHRECORDA:
			manager.beginTransaction().replace(R.id.my_Linear, myFragments.get(INDEX_WITHRECORDA)).commitAllowingStateLoss();
			btn_withrecord.setChecked(true);
			break;
		case INDEX_BALANCE:
			manager.beginTransaction().replace(R.id.my_Linear, myFragments.get(INDEX_BALANCE)).commitAllowingStateLoss();
			btn_balance.setChecked(true);
			break;
		default:
			break;
		}

	}

	@Override
	public void runfinsh() {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the fragment now in the container is notified, whatever the request code; a
		// fragment that does not implement the listener gets nothing.
		Fragment f = manager.findFragmentById(R.id.my_Linear);
		if (f instanceof MyBaseFragment.FinceFramenrListener) {
			finceFramenrListener = (MyBaseFragment.FinceFramenrListener) f;
			finceFramenrListener.runfinsh();
		}
	}

}
