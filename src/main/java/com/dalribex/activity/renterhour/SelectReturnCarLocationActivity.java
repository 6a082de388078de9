/*
 * Shows an AMap MapView with a centre pin above a RecyclerView of the return places the server
 * lists for one order. initView reads orderId and return_corporation_id, binds the adapter to
 * addressList and registers a pre-draw listener on the map that leads to showCenterMark.
 * doBusiness sends the signed GET and refills addressList. The map view is passed the activity's
 * create, resume, pause and destroy calls in turn.
 */
package com.dalribex.activity.renterhour;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.volley.RequestParams;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.MapView;
import com.dalribex.R;
import com.dalribex.activity.AbstractBaseActivity;
import com.dalribex.adapter.ReturnCarAddressAdapter;
import com.dalribex.config.Constants;
import com.dalribex.model.ReturnCarAddressModel;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.ToastUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择还车地点: a map with a pin fixed at its centre (placed by
 * SelectReturnCarLocationPreDrawListener once the map is measured) over the list of places where
 * the order's car may be returned.
 */
public class SelectReturnCarLocationActivity extends AbstractBaseActivity {

    /**
     * Assigned only in initView; onCreate, resume, onPause and destroy all forward to it after
     * that.
     */
    MapView mMapView;
    private ImageView centerMark;
    private RecyclerView addressRv;
    private final List<ReturnCarAddressModel> addressList = new ArrayList<ReturnCarAddressModel>();
    private String orderId;
    private String returnCorporationId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mMapView is set only in initView, so this call needs initView to have run by the end of
        // super.onCreate; the map then gets the saved state.
        mMapView.onCreate(savedInstanceState);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_select_return_car_location;
    }

    @Override
    public void initView(View view) {
        initTitle();
        my_title.setText("选择还车地点");
        orderId = getIntent().getStringExtra("orderId");
        returnCorporationId = getIntent().getStringExtra("return_corporation_id");
        mMapView = (MapView) view.findViewById(R.id.select_return_car_map);
        centerMark = (ImageView) view.findViewById(R.id.select_return_car_center_iv);
        addressRv = (RecyclerView) view.findViewById(R.id.select_return_car_rv);
        addressRv.setLayoutManager(new LinearLayoutManager(this));
        // returnCorporationId goes to the adapter as it came from the Intent, which may be null.
        addressRv.setAdapter(new ReturnCarAddressAdapter(this, addressList, returnCorporationId));
        mMapView.getViewTreeObserver().addOnPreDrawListener(new SelectReturnCarLocationPreDrawListener(this));
    }

    /** 把中心标记放在地图中心, its foot on the centre point. */
    void showCenterMark(int centerH, int centerW) {
        // Arguments come height first. left centres the pin across the map and top lifts it by its
        // full height, so its bottom edge meets the map's middle. For example, a 1080×600 map with
        // a 60×80 pin gives left 510 and top 220. The cast needs the pin's parent to hand out
        // margin layout params.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) centerMark.getLayoutParams();
        int left = centerW / 2 - centerMark.getWidth() / 2;
        int top = centerH / 2 - centerMark.getHeight();
        // setLayoutParams asks for a new layout, so it is skipped when the margins already match
        // and repeated calls cost no layout pass.
        if (params.leftMargin != left || params.topMargin != top) {
            params.leftMargin = left;
            params.topMargin = top;
            centerMark.setLayoutParams(params);
        }
        centerMark.setVisibility(View.VISIBLE);
    }

    @Override
    public void doBusiness(Context mContext) {
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        loadDialog.show();
        loadDialog.setRequest(AppContext.getInstance().getRequestManager().get(this,
                Constants.INTER + "TradeHour/GetSelectReturnCarForOrder?", ParamsUtil.getSignParams("get", params),
                new BaseCallback() {
                    @Override
                    public void onSuccess(String content) {
                        if (loadDialog.isShowing()) loadDialog.dismiss();
                        try {
                            JSONObject json = new JSONObject(content);
                            // A status other than 1 shows info in a toast and keeps the places
                            // already shown.
                            if (json.optInt("status") != 1) {
                                ToastUtil.showBottomtoast(context, json.optString("info"));
                                return;
                            }
                            JSONArray list = json.optJSONArray("list");
                            addressList.clear();
                            // A missing list parses as "[]", so the places are cleared before the
                            // adapter is told to redraw.
                            addressList.addAll(JSON.parseArray(list == null ? "[]" : list.toString(), ReturnCarAddressModel.class));
                            addressRv.getAdapter().notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        if (loadDialog.isShowing()) loadDialog.dismiss();
                        ToastUtil.showBottomtoast(context, "宝亲!您的网络不给力哦");
                    }
                }));
    }

    @Override
    public void resume(Context mContext) {
        // The map view needs the lifecycle calls passed to it: resume and destroy come through the
        // base hooks, and pause comes through the onPause override.
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void destroy(Context mContext) {
        mMapView.onDestroy();
    }

    @Override
    public void doConnect(Context mContext) {
    }
}
