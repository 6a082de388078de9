package com.dalribex.activity.carpool;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.dalribex.R;
import com.dalribex.activity.AbstractBaseActivity;
import com.dalribex.carpool.CarOwnerActivity;
import com.dalribex.carpool.CarSharingDemandActivity;
import com.dalribex.carpool.MyTripActivity;
import com.dalribex.carpool.PassengerActivity;
import com.dalribex.carpool.ReleaseTripActivity;

/**
 * Carpool home, opened from the map (MapF gotoPinjia): the owner's orders to grab by route,
 * cross-city or nearby (CarOwnerActivity picks its tab by the id of the button pressed), the
 * passengers' demand, publishing a route, a passenger's request and my trips.
 */
public class CarPoolMainActivity extends AbstractBaseActivity implements View.OnClickListener {

	/**
	 * Every id here gets this activity as click listener in initView. An id added here also needs
	 * a branch in onClick, or its taps do nothing.
	 */
	private static final int[] BUTTONS = { R.id.topFucBtn1, R.id.topFucBtn2, R.id.topFucBtn3,
			R.id.carpool_demand_btn, R.id.carpool_release_btn, R.id.carpool_passenger_btn,
			R.id.carpool_mytrip_btn };

	@Override
	public int bindLayout() {
		return R.layout.activity_carpool_main;
	}

	@Override
	public void initView(View view) {
		initTitle();
		my_title.setText("拼驾");
		for (int id : BUTTONS) {
			// Each id must exist in activity_carpool_main, else findViewById returns null and this
			// line throws.
			view.findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.topFucBtn1 || id == R.id.topFucBtn2 || id == R.id.topFucBtn3) {
			// The three top buttons share this branch. CarOwnerActivity tells its tabs apart by
			// the pressed id passed as "viewId".
			startActivity(new Intent(this, CarOwnerActivity.class).putExtra("viewId", id));
		} else if (id == R.id.carpool_demand_btn) {
			startActivity(new Intent(this, CarSharingDemandActivity.class));
		} else if (id == R.id.carpool_release_btn) {
			startActivity(new Intent(this, ReleaseTripActivity.class));
		} else if (id == R.id.carpool_passenger_btn) {
			startActivity(new Intent(this, PassengerActivity.class));
		} else if (id == R.id.carpool_mytrip_btn) {
			startActivity(new Intent(this, MyTripActivity.class));
		}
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
