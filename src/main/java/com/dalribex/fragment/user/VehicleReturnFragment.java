/*
 * Shows the vehicle-return step of a reservation from a TakecarMangerData snapshot taken from the
 * host activity at attach time: return time, owner phone, button label and remark. The button
 * dials the displayed phone number.
 */
package com.dalribex.fragment.user;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dalribex.R;
import com.dalribex.activity.user.my.ReservationdetailTakecarMangerA;
import com.dalribex.fragment.BjFragment;
import com.dalribex.model.TakecarMangerData;
import com.dalribex.util.SystemUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class VehicleReturnFragment extends BjFragment {
    private ReservationdetailTakecarMangerA mactivity;
    private TextView return_car_time_txt;
    private TextView carPhone;
    private Button tocallCar;
    private TextView return_remark;
    private TakecarMangerData data;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a ReservationdetailTakecarMangerA or this cast throws. data is fetched
        // once here, so later changes in the activity are not seen.
        mactivity = (ReservationdetailTakecarMangerA) activity;
        data = mactivity.getMangerData();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the layout_* attributes on the XML root are not applied.
        View v = inflater.inflate(R.layout.my_reservation_takecar_vehiclereturn, null, false);
        return_car_time_txt = (TextView) v.findViewById(R.id.return_car_time_txt);
        carPhone = (TextView) v.findViewById(R.id.car_owner_phone);
        tocallCar = (Button) v.findViewById(R.id.call_carowner);
        return_remark = (TextView) v.findViewById(R.id.return_remark);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A null or empty return time shows a placeholder text here. return_remark below
        // receives the raw remark unchanged, which may be empty.
        if(data.getReturn_car_time() != null && !data.getReturn_car_time().equals("")){
            return_car_time_txt.setText(data.getReturn_car_time());
        }else{
            return_car_time_txt.setText("还车时间未获取");
        }
        carPhone.setText(data.getCarownPhone());
        // The call button's label comes from the data rather than from the layout.
        tocallCar.setText(data.getOperation1alt());
        tocallCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Dials whatever number is currently displayed, which is the owner phone set
                // above.
                SystemUtils.callPhone(mactivity, carPhone.getText().toString());
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        return_remark.setText(data.getRemark());
    }
}
