package com.dalribex.my;

import android.os.Bundle;
import android.widget.ImageView;

import com.dalribex.BaseActivity;
import com.dalribex.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 我的收藏
 */
public class ColllcationA extends BaseActivity {
	private ImageView iv_touxiang;


	/**
	 * Screen that hosts a single fragment showing the collection.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_cllcotion);
		initTitle();
		my_title.setText("我的收藏");
		MobclickAgent.onEvent(this, "MINE_collect");
		// Adds the fragment on first creation only. After a config change the restored
		// CollacationF in collationMap is kept.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.collationMap, new CollacationF()).commit();
		}
	}

	/**
	 * Returns false for BaseActivity's login check.
	 */
	@Override
	public boolean isLogin() {
		return false;
	}

}
