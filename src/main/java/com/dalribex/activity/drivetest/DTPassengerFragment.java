/*
 * Fetches the test-drive cars for the province and city held by BJApplication and lists them under
 * a clickable brand header. onCreateView wires the views and then starts the signed POST.
 * ListCallback refills mData in place and notifies the adapter. BrandHeaderClickListener and
 * PassengerItemClickListener handle taps. The request is sent again each time the view is created.
 */
package com.dalribex.activity.drivetest;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.volley.RequestParams;
import android.widget.ListView;
import android.widget.TextView;

import com.dalribex.BJApplication;
import com.dalribex.R;
import com.dalribex.adapter.DirveTestCarAdapter;
import com.dalribex.config.Constants;
import com.dalribex.model.RecommendCar;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.ParamsUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 试驾 (renter side): the test-drive cars in the user's city under a "choose a brand" header row.
 * A car opens DetailsBrandActivity (PassengerItemClickListener); the header opens the brand list.
 */
public class DTPassengerFragment extends Fragment {

    /**
     * Set from getActivity() in onCreateView and used afterwards by the adapter, the request and
     * the header listener.
     */
    Context context;
    /**
     * The list handed to DirveTestCarAdapter; it is cleared and refilled in place, and
     * notifyDataSetChanged then tells the adapter.
     */
    final List<RecommendCar> mData = new ArrayList<RecommendCar>();
    private ListView mListView;
    private DirveTestCarAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        View view = inflater.inflate(R.layout.fragment_dt_passenger, container, false);
        mListView = (ListView) view.findViewById(R.id.dt_passenger_lv);
        TextView header = new TextView(context);
        header.setText("选择品牌");
        header.setPadding(30, 30, 30, 30);
        header.setOnClickListener(new BrandHeaderClickListener());
        // The header is added before setAdapter, which older platform versions require. It takes
        // list position 0, so positions given to the item listener count it.
        mListView.addHeaderView(header);
        mAdapter = new DirveTestCarAdapter(context, mData);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new PassengerItemClickListener(this));
        getDriveTestCarList();
        return view;
    }

    private void getDriveTestCarList() {
        RequestParams params = new RequestParams();
        params.put("province", BJApplication.getMYIntance().specialprovince);
        params.put("city", BJApplication.getMYIntance().specialcity);
        // ParamsUtil signs the params for a POST before sending; the answer arrives in
        // ListCallback.
        AppContext.getInstance().getRequestManager().post(context, Constants.INTER + "DriveTest/GetDriveTestCarList?",
                ParamsUtil.getSignParams("post", params), new ListCallback());
    }

    private class ListCallback extends BaseCallback {
        @Override
        public void onSuccess(String content) {
            try {
                JSONObject object = new JSONObject(content);
                // Any status other than 1 returns here and leaves the cars already shown as they
                // were.
                if (object.optInt("status") != 1) {
                    return;
                }
                JSONArray jsonAry = object.optJSONArray("list");
                // A missing list still clears mData: the loop condition is false at once, so the
                // screen ends up empty.
                mData.clear();
                for (int i = 0; jsonAry != null && i < jsonAry.length(); i++) {
                    JSONObject obj = jsonAry.getJSONObject(i);
                    RecommendCar car = new RecommendCar();
                    // optString yields an empty string for a missing key, so a car with missing
                    // fields is still added.
                    car.setName(obj.optString("name"));
                    car.setCar_model_id(obj.optString("car_model_id"));
                    car.setPicture_url(obj.optString("picture_url"));
                    car.setPrice(obj.optString("price"));
                    car.setExp_num(obj.optString("exp_num"));
                    car.setTotal_num(obj.optString("total_num"));
                    mData.add(car);
                }
                mAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * A network failure leaves the list unchanged and shows nothing.
         */
        @Override
        public void onFailure(Throwable error, String content) {
        }
    }

    private class BrandHeaderClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            startActivity(new Intent(context, BrandAllListActivity.class));
        }
    }
}
