/*
 * Shows the toolbox screen as a list built by `SettingMainAdapters` from one label, "油费计算器", and
 * one icon. Tapping row 0 opens the fuel cost calculator screen.
 */
package com.dalribex.system;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dalribex.BaseActivity;
import com.dalribex.R;
import com.dalribex.BJApplication;
import com.dalribex.model.User;
import com.dalribex.my.OilfeijisuanA;

// 工具箱
public class Setting_GongJuA extends BaseActivity {

	private ListView mylist;
	private String[] title;
	private int[] title_img;// 图标
	/**
	 * Filled from the application's current user each time row 0 is tapped.
	 */
	User mUser;
	private SettingMainAdapters adapters;

	public boolean isLogin() {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gongjuxiang);
		init();
	}

	private void init() {
		initTitle();
		my_title.setText("工具箱");
		title = new String[] { "油费计算器", };
		title_img = new int[] { R.drawable.jisuanqi, };
		mylist = (ListView) findViewById(R.id.ll_system_main);
		// Passes false for the red dot, an empty version string and false for the extra flag, so
		// only the label, icon and arrow appear.
		adapters = new SettingMainAdapters(this, false, "", false, title,
				title_img);
		mylist.setAdapter(adapters);
		mylist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Only position 0 has an action. Taps on any other position do nothing.
				switch (position) {
				case 0:
					Intent intent = new Intent();
					intent.setClass(Setting_GongJuA.this, OilfeijisuanA.class);
					// Reads the application's current user just before launching the calculator.
					mUser = BJApplication.getInstance().mUser;
					startActivity(intent);
					break;

				default:
					break;
				}

			}
		});
	}

}
