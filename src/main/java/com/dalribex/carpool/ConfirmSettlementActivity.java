/*
 * Displays the activity_confirmsettlement layout and does little else: its only work is building a
 * transparent loading dialog in doBusiness, and the other lifecycle hooks inherited from
 * AbstractBaseActivity are left empty.
 */
package com.dalribex.carpool;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.dalribex.AbstractBaseActivity;
import com.dalribex.R;
import com.dalribex.util.Loading;
import com.dalribex.view.ActivityDialog;

public class ConfirmSettlementActivity extends AbstractBaseActivity{
	
	Button				   	btn;
	private ActivityDialog dialogload;

	
	@Override
	public int bindLayout() {
		return R.layout.activity_confirmsettlement;
	}

	@Override
	public void initView(View view) {
		
	}

	@Override
	public void doBusiness(Context mContext) {
		
		// The dialog is built from the inherited context field, not the mContext parameter, and
		// stored in dialogload.
		dialogload = Loading.transparentLoadingDialog(context);
	}

	@Override
	public void resume(Context mContext) {


	}
	

	@Override
	public void destroy(Context mContext) {

	}

	@Override
	public void doConnect(Context mContext) {
				
	}

}
