/*
 * Fragment showing the vehicle-return step of a reservation: onAttach takes a TakecarMangerData
 * from its host activity, onCreateView inflates and finds the views, and onActivityCreated fills
 * them, wiring the button to dial the owner's phone.
 */
package com.dalribex.my;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dalribex.R;
import com.dalribex.util.SystemUtils;

public class VehicleReturnF extends MyBaseFragment {

	private TakecarMangerData data;

	private ReservationdetailTakecarMangerA mactivity;

	private TextView carPhone, return_car_time_txt, return_remark;

	private Button tocallCar;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Any host other than ReservationdetailTakecarMangerA throws ClassCastException; the data
		// is fetched once, here.
		mactivity = (ReservationdetailTakecarMangerA) activity;
		data = mactivity.getMangerData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.my_reservation_takecar_vehiclereturn, null, false);

		return_car_time_txt = (TextView) v.findViewById(R.id.return_car_time_txt);

		carPhone = (TextView) v.findViewById(R.id.car_owner_phone);

		tocallCar = (Button) v.findViewById(R.id.call_carowner);

		return_remark = (TextView) v.findViewById(R.id.return_remark);

		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Runs after onCreateView, so the view fields are set and data already came from onAttach.
		super.onActivityCreated(savedInstanceState);

		// A null or empty return time shows the placeholder text instead.
		if (data.getReturn_car_time() != null && !data.getReturn_car_time().equals("")) {// 还车时间为空的情况下显示的是未获取
			return_car_time_txt.setText(data.getReturn_car_time());
		} else {
			return_car_time_txt.setText("还车时间未获取");
		}

		carPhone.setText(data.getCarownPhone());

		// The button label comes from the data, not from a fixed string.
		tocallCar.setText(data.getOperation1alt());

		tocallCar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dials the number the phone view currently shows, which is getCarownPhone.
				SystemUtils.callPhone(mactivity, carPhone.getText().toString()); // 拨打车主电话
			}
		});

		// When the remark is null or empty, this field shows no text.
		return_remark.setText(data.getRemark());

	}

}
