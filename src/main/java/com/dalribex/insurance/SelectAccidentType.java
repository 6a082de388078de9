package com.dalribex.insurance;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.dalribex.BaseActivity;
import com.dalribex.R;
import com.dalribex.sdk.view.ioc.IocView;

/**
 * 选择事故类型: a single-car or a multi-car accident, then the claim details of the order
 * (AccidentDetailActivity, which closes this screen when the claim is sent or left).
 */
public class SelectAccidentType extends BaseActivity implements View.OnClickListener {

	@IocView(id = R.id.accident_single_car)
	Button bt_single;
	@IocView(id = R.id.accident_more_car)
	Button bt_more;

	private String orderNo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_accident_type);
		initTitle();
		my_title.setText("选择事故类型");
		// orderNo is null when the starting intent lacks it, and it is passed on unchanged.
		orderNo = getIntent().getStringExtra("orderNo");
		bt_single.setOnClickListener(this);
		bt_more.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Both buttons open the same screen; only isMoreCarAccident differs, and it is true just
		// for accident_more_car.
		Intent intent = new Intent(this, AccidentDetailActivity.class);
		intent.putExtra("orderNo", orderNo);
		intent.putExtra("isMoreCarAccident", v.getId() == R.id.accident_more_car);
		startActivity(intent);
	}
}
