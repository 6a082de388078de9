/*
 * Activity with one text box that is prefilled from the "itemStr" extra. Pressing the button
 * returns the trimmed text under "oilNO" with result code 1, then finishes.
 */
package com.dalribex.publish;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dalribex.AbstractBaseActivity;
import com.dalribex.R;
import com.dalribex.sdk.view.activity.ActivityManager;

/**
 * Edits one value of the car's rules (MatterFm's lease term, "itemStr") and hands it back under
 * "oilNO" with result code 1.
 */
public class OilNoA extends AbstractBaseActivity implements View.OnClickListener {

	private EditText oil_no_edit;

	@Override
	public int bindLayout() {
		return R.layout.publish_oil_no;
	}

	@Override
	public void initView(View view) {
		initTitle();
		my_title.setText("编辑租期");
		oil_no_edit = (EditText) view.findViewById(R.id.oil_no_edit);
		// With no "itemStr" extra the text box starts empty.
		oil_no_edit.setText(getIntent().getStringExtra("itemStr"));
		((Button) view.findViewById(R.id.oil_no_ok)).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent data = new Intent();
		// The text is trimmed, so input of only spaces comes back as an empty string.
		data.putExtra("oilNO", oil_no_edit.getText().toString().trim());
		// The result code is 1, not RESULT_OK, so the caller must test for 1.
		setResult(1, data);
		ActivityManager.finishCurrent();
	}

	@Override
	public void doBusiness(Context mContext) {

	}

	@Override
	public void doConnect(Context mContext) {

	}

	@Override
	public void resume(Context mContext) {

	}

	@Override
	public void destroy(Context mContext) {

	}
}
