/*
 * Lists the cars available for hourly rent at one station or around one cruising car, as chosen by
 * the type and carOrSiteId extras. initView reads the extras and binds the ListView to carList.
 * doBusiness(Context) posts LoadCarsRunnable, which sends the JSON request through the no-argument
 * doBusiness. ListCallback hands the parsed cars to showCars. A tap opens the screen named by
 * costEstimateClass. A subclass can override the protected titleText and costEstimateClass to
 * change the title and that target.
 */
package com.dalribex.activity.renterhour;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalribex.BJApplication;
import com.dalribex.R;
import com.dalribex.activity.AbstractBaseActivity;
import com.dalribex.activity.common.car.CostEstimateHourRentedActivity;
import com.dalribex.adapter.CarsAdapter;
import com.dalribex.model.SearchCarResult;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.ToastUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 时租: the cars of one station ("chezhan") or one cruising car ("xunyou") tapped on the map
 * (MapF puts carOrSiteId, position and type). A car opens the hourly cost estimate.
 */
public class RenterHourMainActivity extends AbstractBaseActivity {

    protected String carOrSiteId;
    protected String type;
    private ListView carListView;
    private TextView emptyView;
    /**
     * Shared by the adapter and the click listener. An item's list position is its index here
     * because the ListView has no header.
     */
    protected final List<SearchCarResult> carList = new ArrayList<SearchCarResult>();
    private CarsAdapter adapter;

    @Override
    public boolean isLogin() {
        return false;
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_renter_hour_main;
    }

    @Override
    public void initView(View view) {
        initTitle();
        my_title.setText(titleText());
        carOrSiteId = getIntent().getStringExtra("carOrSiteId");
        type = getIntent().getStringExtra("type");
        carListView = (ListView) view.findViewById(R.id.renter_hour_car_lv);
        emptyView = (TextView) view.findViewById(R.id.renter_hour_empty_tv);
        adapter = new CarsAdapter(this, carList);
        carListView.setAdapter(adapter);
        carListView.setOnItemClickListener(new CarClickListener());
    }

    /**
     * The Handler binds to the calling thread's looper, so the no-argument doBusiness runs on a
     * later pass of that thread's message queue.
     */
    @Override
    public void doBusiness(Context mContext) {
        // The list is asked for once the screen is laid out.
        new Handler().post(new LoadCarsRunnable(this));
    }

    /** 获取车站或巡游车的可租车辆 */
    public void doBusiness() {
        JSONObject request = new JSONObject();
        try {
            request.put("lngX", BJApplication.getMYIntance().lon + "");
            request.put("latY", BJApplication.getMYIntance().lat + "");
            // Only the first page of up to 20 cars is asked for; nothing here asks for further
            // pages.
            request.put("page", "1");
            request.put("pageNum", "20");
            request.put("hourSupport", 1);
            request.put("type", type);
            request.put("id", carOrSiteId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        loadDialog.show();
        AppContext.getInstance().getRequestManager().postJSONToJavaInterface(this,
                "car/map/search/groupList", request, new ListCallback());
    }

    protected String titleText() {
        return "时租车辆";
    }

    /** The screen that estimates and books the chosen car. */
    protected Class<?> costEstimateClass() {
        return CostEstimateHourRentedActivity.class;
    }

    private void showCars(List<SearchCarResult> cars) {
        carList.clear();
        // A null argument just clears the list, so error paths can pass null to bring up the empty
        // view.
        if (cars != null) {
            carList.addAll(cars);
        }
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(carList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private class ListCallback extends BaseCallback {
        @Override
        public void onSuccess(String content) {
            if (loadDialog.isShowing()) loadDialog.dismiss();
            try {
                JSONObject json = new JSONObject(content);
                // The Java interface answers status 0 on success.
                if (json.optInt("status") != 0) {
                    // The toast shows info, or message when info is absent, and the list is
                    // emptied so the empty view appears.
                    ToastUtil.showBottomtoast(context, json.optString("info", json.optString("message")));
                    showCars(null);
                    return;
                }
                JSONObject data = json.optJSONObject("data");
                // A missing data object or list parses as "[]", which gives an empty list rather
                // than null.
                JSONArray list = data == null ? null : data.optJSONArray("list");
                showCars(JSON.parseArray(list == null ? "[]" : list.toString(), SearchCarResult.class));
            } catch (Exception e) {
                e.printStackTrace();
                showCars(null);
            }
        }

        @Override
        public void onFailure(Throwable error, String content) {
            if (loadDialog.isShowing()) loadDialog.dismiss();
            ToastUtil.showBottomtoast(context, "宝亲!您的网络不给力哦");
        }
    }

    private class CarClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            SearchCarResult car = carList.get(position);
            Intent intent = new Intent(RenterHourMainActivity.this, costEstimateClass());
            intent.putExtra("id", String.valueOf(car.getId()));
            intent.putExtra("carItemId", String.valueOf(car.getCarItemId()));
            intent.putExtra("carPosition", String.valueOf(position));
            // Only a station supplies corporationId; for a cruising car the estimate screen gets
            // just the car ids and the position.
            if ("chezhan".equals(type)) {
                intent.putExtra("corporationId", carOrSiteId);
            }
            startActivity(intent);
        }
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

    /**
     * Holds the activity and calls its no-argument doBusiness when the posted message runs.
     */
    static class LoadCarsRunnable
        implements Runnable
    {
        final RenterHourMainActivity activity;

        LoadCarsRunnable(RenterHourMainActivity activity)
        {
            this.activity = activity;
        }

        public void run()
        {
            this.activity.doBusiness();
        }
    }
}
