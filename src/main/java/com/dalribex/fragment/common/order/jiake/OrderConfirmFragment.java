/*
 * Drives the owner-confirmation step of a rental order: getData fetches the order detail for step
 * 3, hands the parsed step info to the result callback, then shows one region (cancel notice,
 * auto-accept car list, owner countdown or confirmation success) according to cancel_status and
 * confirm_status. Two handlers keep state afterwards: one ticks left_time down every second for
 * the countdown region, and the other re-runs getSaveOrderList once a minute while its conditions
 * hold. getSaveOrderList fills either the auto-accept list or the recommended list, and a tap on
 * either list opens DetailCarActivity. initView must run before any request, and onDestroy cancels
 * both handlers and the timer view.
 */
package com.dalribex.fragment.common.order.jiake;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.volley.RequestParams;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalribex.BJApplication;
import com.dalribex.R;
import com.dalribex.activity.renterday.DetailCarActivity;
import com.dalribex.adapter.ReservationDetailAdapter;
import com.dalribex.adapter.SaveOrderAdapter;
import com.dalribex.config.Constants;
import com.dalribex.model.CarList;
import com.dalribex.model.OrderStepInfoBean;
import com.dalribex.model.ReservationDetailCarInfo;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.SystemUtils;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.NoScrollListView;
import com.dalribex.view.OrderCancleDetail;
import com.dalribex.view.time.TimerShowView;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderConfirmFragment extends OrderBaseFragment implements View.OnClickListener {

    private View view;
    private Activity activity;
    private TextView success_tv, tv_tip;
    private TextView tv_confirm_wenxintishi;
    private LinearLayout detailLay;
    private OrderCancleDetail cancleLay;
    private LinearLayout timer_linear;// 倒计时区域
    private TimerShowView timer;
    private Intent intent;
    private TextView content_txt_show;
    private LinearLayout success_linear;// 匹配成功列表
    private LinearLayout list_linear;
    private LinearLayout detail_tell;// 拨打电话
    /**
     * Customer-care number read from the detail response; only the non-cancel branch of getData
     * sets it, so it is still null if detail_tell is tapped before that branch has run.
     */
    private String phone;
    /**
     * Step info from the last getData response; getCarList reads its cancel_status, so getData
     * must have succeeded before that list comes back empty.
     */
    private OrderStepInfoBean mOrderStepInfoBean;
    /**
     * Full recommended list from the last parse; item clicks index into this list even when only
     * its first five entries are shown, which works because the shown list is its prefix.
     */
    private List<ReservationDetailCarInfo> reservationDetailCarInfo;
    /**
     * Reused buffer holding at most the first five entries of reservationDetailCarInfo; it is
     * cleared before each refill.
     */
    private List<ReservationDetailCarInfo> topFiveList = new ArrayList<>();
    private NoScrollListView car_list;
    /**
     * Holds the first 20 entries of saveOrderCarInfo when the server returns more than 20.
     */
    private List<CarList> topFiveSaveOrderCarInfo = new ArrayList<>();// 自动匹配车辆列表
    /**
     * Full auto-accept list from the last getSaveOrderList response; the auto-accept item click
     * indexes into it.
     */
    private List<CarList> saveOrderCarInfo;
    private NoScrollListView saveOrder_list;
    private ReservationDetailAdapter adapter = null;
    private SaveOrderAdapter saveOrderAdapter = null;
    private View saveOrder_list_footer;
    /**
     * Seconds reported by the auto-accept list response, or -1 when the key is absent;
     * OrderDetailRunnable keeps polling while it lies strictly between 0 and 2100.
     */
    private Long order_time_diff = -1l;
    /**
     * Seconds left on the owner countdown, -1 until a countdown starts; runnable decrements it
     * once per second and stops at 0.
     */
    private Long left_time = -1l;
    /**
     * Request id from the last non-empty auto-accept response, passed to DetailCarActivity when an
     * auto-accept car is tapped.
     */
    private String request_id;
    /**
     * Set when the owner-cancel branch runs; getSaveOrderList then keeps the countdown region
     * hidden when it falls back to the recommended list.
     */
    private boolean is_owner_refuse = false;// 车东拒绝
    /**
     * timer is assigned in initView, so this relies on the view having been built; removing both
     * handlers' callbacks stops further polling requests and countdown ticks once the fragment is
     * gone.
     */
    @Override
    public void onDestroy() {
        timer.timerCancel();
        stopAllTimer();
        super.onDestroy();


    }

    private void stopAllTimer() {
        Handler.removeCallbacks(runnable);
        OrderDetailHandler.removeCallbacks(OrderDetailRunnable);
    }

    /**
     * The callback is registered before the arguments are attached, so getData can call
     * getOrderBaseResultCallback on its first response.
     */
    public static OrderBaseFragment getInstance(Bundle arg, OrderBaseResultCallback back) {
        OrderBaseFragment fragment = new OrderConfirmFragment();
        fragment.setOrderBaseResultCallback(back);
        return setArguments(fragment, arg);
    }

    @Override
    public void onAttach(Activity activity) {
        this.activity = activity;
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,

                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_order_east_confirm, container, false);
        return view;
    }

    /**
     * initView runs before doConnect because the response handlers write to the views it looks up.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        doConnect();
    }
    @Override
    public void onResume() {
        super.onResume();
    }
    /**
     * A full reload: each call re-requests the detail and re-runs the branch selection in getData.
     */
    @Override
    public void doConnect() {
        getData();
    }

    private void initView() {
        tv_confirm_wenxintishi = (TextView) view.findViewById(R.id.tv_confirm_wenxintishi);
        detailLay = (LinearLayout) view.findViewById(R.id.detailLay);
        cancleLay = (OrderCancleDetail) view.findViewById(R.id.cancleLay);
        timer_linear = (LinearLayout) view.findViewById(R.id.timer_linear);
        timer = (TimerShowView) view.findViewById(R.id.timer);
        success_linear = (LinearLayout) view.findViewById(R.id.success_linear);
        list_linear = (LinearLayout) view.findViewById(R.id.list_linear);
        detail_tell = (LinearLayout) view.findViewById(R.id.detail_tell);
        detail_tell.setOnClickListener(this);
        content_txt_show = (TextView) view.findViewById(R.id.content_txt_show);
        success_tv = (TextView) view.findViewById(R.id.success_tv);
        tv_tip = (TextView) view.findViewById(R.id.tv_tip);
        adapter = new ReservationDetailAdapter(activity);
        car_list = (NoScrollListView) view.findViewById(R.id.car_list);
        car_list.setAdapter(adapter);
        // The position check ignores taps beyond the list size, such as on a header or footer row.
        car_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position,
                                    long id) {
                // 打开车辆详情
                if (position < reservationDetailCarInfo.size()) {
                    MobclickAgent.onEvent(activity, "Select List");
                    Intent intent = new Intent(activity,
                            DetailCarActivity.class);
                    intent.putExtra("um_order_process_count", 1);
                    // Start coordinates come from preferences under "lng" and "lat", falling back
                    // to the application's current lon and lat converted to strings.
                    intent.putExtra("slngX", BJApplication.getPerferenceUtil().getNokeyString("lng", BJApplication.getMYIntance().lon+""));
                    intent.putExtra("slatY", BJApplication.getPerferenceUtil().getNokeyString("lat", BJApplication.getMYIntance().lat+""));
                    intent.putExtra("id",
                            reservationDetailCarInfo.get(position).getId() + "");
                    activity.startActivity(intent);
                }

            }
        });
        saveOrderAdapter = new SaveOrderAdapter(activity);
        saveOrder_list = (NoScrollListView) view.findViewById(R.id.auto_match_list);
        saveOrder_list.setAdapter(saveOrderAdapter);
        // Works like the recommended list, but passes the rent id instead of the car id and adds
        // request_id plus the isFastMeet and isSaveOrder flags.
        saveOrder_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position,
                                    long id) {
                // 打开车辆详情
                if (position < saveOrderCarInfo.size()) {
                    Intent intent = new Intent(activity, DetailCarActivity.class);
                    intent.putExtra("um_order_process_count", 1);
                    intent.putExtra("slngX", BJApplication.getPerferenceUtil().getNokeyString("lng", BJApplication.getMYIntance().lon+""));
                    intent.putExtra("slatY", BJApplication.getPerferenceUtil().getNokeyString("lat", BJApplication.getMYIntance().lat+""));
                    intent.putExtra("id", saveOrderCarInfo.get(position).getRent_id() + "");
                    intent.putExtra("request_id", request_id);
                    intent.putExtra("isFastMeet", true);
                    intent.putExtra("isSaveOrder", true);
                    activity.startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only detail_tell is handled; any other view using this listener does nothing.
        switch (v.getId()) {
            case R.id.detail_tell:
                SystemUtils.callPhone(activity, phone);
                break;

        }
    }

    // 获取数据
    private void getData() {
        // Requests the order detail for step 3 with the login fields and orderId; the loading
        // dialog is shown just before the request and closed first thing in either callback.
        String Url = Constants.INTER + "RenterOrder/Detail?";
        RequestParams requestParams = new RequestParams();
        requestParams.put("uid", mUser.getUid());
        requestParams.put("iflogin", mUser.getIfLogin());
        requestParams.put("client_id", Constants.client_id);
        requestParams.put("version", Constants.version);
        requestParams.put("orderid", orderId);
        requestParams.put("step", 3);
        BaseCallback baseCallback = new BaseCallback() {

            @Override
            public void onSuccess(String t) {
                // Any exception in here, such as a missing "detail" or "msg" key, ends the handler
                // silently and leaves the views as changed up to that point.
                try {
                    // Closing first means onRefreshCallback fires on every successful reply, even
                    // when status is not positive or parsing fails later.
                    closeDialog(false);
                    JSONObject jsonObject = new JSONObject(t);
                    jsonObject.getString("info");
                    int status = jsonObject.getInt("status");
                    // A status of 0 or below changes nothing beyond closing the dialog.
                    if (status > 0) {
                        mOrderStepInfoBean = new Gson().fromJson(jsonObject.getJSONObject("step_info").toString(), OrderStepInfoBean.class);
                        // The step info is passed up before any view work, so the parent receives
                        // it even if the detail block fails to parse.
                        getOrderBaseResultCallback().onResultCallback(mOrderStepInfoBean);
                        JSONObject deatilJObject = jsonObject.getJSONObject("detail");
                        int confirm_status = deatilJObject.getInt("confirm_status");
                        // Cancellation only counts while current_step_status is 0; otherwise the
                        // confirm_status branches below run even when cancel_status is set.
                        if (mOrderStepInfoBean.cancel_status > 0 && mOrderStepInfoBean.current_step_status == 0) { // 订单取消
                            // cancel_status 1 replaces the whole detail area with the cancel view
                            // and stops both handlers; cancel_status 2 is handled only while
                            // confirm_status is 0, and every other combination leaves the views
                            // unchanged.
                            if (mOrderStepInfoBean.cancel_status == 1) {
                                detailLay.setVisibility(View.GONE);
                                cancleLay.setVisibility(View.VISIBLE);
                                cancleLay.setTitle(mOrderStepInfoBean.cancel_status);
                                stopAllTimer();
                            } else if (mOrderStepInfoBean.cancel_status == 2 && confirm_status == 0) { // 车东取消 获取车列表数据
                                list_linear.setVisibility(View.VISIBLE);
                                timer_linear.setVisibility(View.GONE);
                                tv_confirm_wenxintishi.setVisibility(View.GONE);
                                success_linear.setVisibility(View.GONE);
                                content_txt_show.setText(deatilJObject.getString("msg"));
                                long order_time_diffs = deatilJObject.getLong("order_time_diff");
                                is_owner_refuse = true;
                                // order_time_diffs picks the polling plan. Above 2100 s the list
                                // is fetched once with no polling. From 1201 to 2100 s it is
                                // fetched now and polled again after 60 s. Otherwise nothing is
                                // fetched now and the poll waits 1200 minus the diff; for example
                                // 900 s gives 300 s, posted as 300000 ms.
                                if (order_time_diffs > 2100) {
                                    getSaveOrderList();
                                } else if (order_time_diffs > 1200) {
                                    getSaveOrderList();
                                    // Removing before posting keeps a single pending poll when
                                    // getData runs again.
                                    OrderDetailHandler.removeCallbacks(OrderDetailRunnable);
                                    OrderDetailHandler.postDelayed(OrderDetailRunnable, 1 * 60l * 1000l);
                                } else {
                                    Long left_times = 20 * 60 - order_time_diffs;
                                    OrderDetailHandler.removeCallbacks(OrderDetailRunnable);
                                    OrderDetailHandler.postDelayed(OrderDetailRunnable, left_times * 1000l);
                                }


                            }
                        } else {
                            // With confirm_status 0 the auto-accept list is shown and fetched
                            // once; no poll is posted here.
                            if (confirm_status == 0) { // 获取自动匹配的列表数据
                                list_linear.setVisibility(View.VISIBLE);
                                timer_linear.setVisibility(View.GONE);
                                tv_confirm_wenxintishi.setVisibility(View.GONE);
                                success_linear.setVisibility(View.GONE);
                                content_txt_show.setText(deatilJObject.getString("msg"));
                                getSaveOrderList();
                            } else if (confirm_status == 1) { // 车东确认倒计时
                                timer_linear.setVisibility(View.VISIBLE);
                                tv_confirm_wenxintishi.setVisibility(View.VISIBLE);
                                list_linear.setVisibility(View.GONE);
                                success_linear.setVisibility(View.GONE);
                                Long confirm_time = deatilJObject.getLong("confirm_time"); // 车东接单计时
                                timer.startTimer(confirm_time, 0, "车东确认倒计时", 0);
                                left_time = confirm_time;
                                Handler.removeCallbacks(runnable);
                                // A delay of 0 makes the first tick run on the next pass of the
                                // handler's queue.
                                Handler.postDelayed(runnable, 0);
                                // For example, confirm_time 600 gives 600 - 300 = 300 s to the
                                // first poll, while confirm_time 200 gives -100, so the list is
                                // fetched at once and polling starts after 60 s.
                                Long getOrderListDataTime = left_time - 5 * 60;
                                if (getOrderListDataTime <= 0) {
                                    getOrderListDataTime = 60l;
                                    getSaveOrderList();
                                }
                                OrderDetailHandler.removeCallbacks(OrderDetailRunnable);
                                OrderDetailHandler.postDelayed(OrderDetailRunnable, getOrderListDataTime * 1000l);
                                tv_confirm_wenxintishi.setText(deatilJObject.getString("msg"));
                            } else if (confirm_status == 2) { // 车东确认完成
                                stopAllTimer();
                                success_linear.setVisibility(View.VISIBLE);
                                timer_linear.setVisibility(View.GONE);
                                list_linear.setVisibility(View.GONE);
                                tv_confirm_wenxintishi.setVisibility(View.VISIBLE);
                                tv_confirm_wenxintishi.setText(deatilJObject.getString("msg"));
                            }
                            deatilJObject.getString("msg");
                            // The phone is read after the branch, so only this non-cancel path
                            // sets it; a missing key throws into the catch.
                            JSONObject customer_care = deatilJObject.getJSONObject("customer_care");
                            phone = customer_care.getString("phone");

                        }
                    }
                } catch (Exception e) {
                }

            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                // closeDialog(true) also shows the network toast; the views keep their previous
                // state.
                closeDialog(true);
            }
        };
        loadDialog.show();
        loadDialog.setRequest(AppContext.getInstance().getRequestManager().get(activity, Url, ParamsUtil.getSignParams("get", requestParams), baseCallback));
    }

    /**
     * Dismisses the loading dialog if it is showing and always notifies the parent through
     * onRefreshCallback; flg adds the network-error toast, so only failures pass true.
     */
    private void closeDialog(boolean flg) {
        if (loadDialog.isShowing())
            loadDialog.dismiss();
        getOrderBaseResultCallback().onRefreshCallback();
        if (flg) {
            ToastUtil.showBottomtoast(activity, "宝亲!您的网络不给力哦");
        }
    }

    /**
     * Loads the first page of up to 20 recommended cars for the order and shows at most five of
     * them; an empty list switches to the cancel view using the cancel_status from
     * mOrderStepInfoBean.
     */
    private void getCarList() {
        list_linear.setVisibility(View.VISIBLE);
        car_list.setVisibility(View.VISIBLE);

        RequestParams requestParams = new RequestParams();
        requestParams.put("orderId", orderId);
        requestParams.put("page", 1);
        requestParams.put("pageSize", 20);
        AppContext.getInstance()
                .getRequestManager()
                .get(activity,
                        Constants.INTER + "MemberOrder/RecommendedCarList?", ParamsUtil.getSignParams("get", requestParams),
                        new BaseCallback() {

                            @Override
                            public void onSuccess(String t) {
                                try {
                                    JSONObject json;
                                    json = new JSONObject(t);
                                    int status = json.getInt("status");
                                    if (status == 1) {
                                        String recommended_title = json.getString("recommended_title");
                                        tv_tip.setText(recommended_title);
                                        reservationDetailCarInfo = JSON.parseArray(
                                                json.getString("list"),
                                                ReservationDetailCarInfo.class);
                                        if (reservationDetailCarInfo != null
                                                && reservationDetailCarInfo.size() > 0) {
                                            detailLay.setVisibility(View.VISIBLE);
                                            cancleLay.setVisibility(View.GONE);
                                            tv_tip.setVisibility(View.VISIBLE);
                                            // For example, 12 returned cars put entries 0 to 4
                                            // into topFiveList; clicks still index
                                            // reservationDetailCarInfo, which has the same first
                                            // five entries.
                                            if (reservationDetailCarInfo.size() > 5) {
                                                topFiveList.clear();
                                                topFiveList.addAll(reservationDetailCarInfo.subList(0, 5));
                                                adapter.setData(topFiveList);
                                                adapter.notifyDataSetChanged();
                                            } else {
                                                adapter.setData(reservationDetailCarInfo);
                                                adapter.notifyDataSetChanged();
                                            }
                                        } else {
                                            tv_tip.setVisibility(View.GONE);
                                            detailLay.setVisibility(View.GONE);
                                            cancleLay.setVisibility(View.VISIBLE);
                                            cancleLay.setTitle(mOrderStepInfoBean.cancel_status);
                                        }
                                    } else {
                                        ToastUtil.showBottomtoast(activity, json.getString("info"));
                                        tv_tip.setVisibility(View.GONE);
                                    }
                                } catch (JSONException e) {
                                }
                            }

                            @Override
                            public void onFailure(Throwable t, String strMsg) {
                                ToastUtil.showBottomtoast(activity, "宝亲!您的网络不给力哦");
                                tv_tip.setVisibility(View.GONE);
                            }
                        });
    }

    // 倒计时
    private Handler Handler = new Handler();
    /**
     * Countdown tick on the field named Handler, which binds to the Looper of the thread that
     * constructs the fragment. Each run reposts itself one second later while left_time is
     * positive, then decrements it; once it reads 0 it removes itself, hides the countdown region
     * and pins left_time at 0. For example, left_time 2 runs at 0 s (down to 1), 1 s (down to 0)
     * and 2 s (hides): three runs in all.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (left_time > 0) {
                Handler.postDelayed(this, 1000);
            } else {
                Handler.removeCallbacks(runnable);
                timer_linear.setVisibility(View.GONE);
                left_time = 0l;
            }
            if (left_time > 0) {
                left_time--;
            } else {
                timer_linear.setVisibility(View.GONE);
                left_time = 0l;
            }
        }
    };

    // 执行获取列表
    private void getSaveOrderList() {
        // Fetches the auto-accept cars for the order. A non-empty "repaly" array fills the
        // auto-accept list and stores request_id; an empty one falls back to "8848_list" for the
        // recommended list, and if both are empty the views stay as they were. getData calls it
        // directly and OrderDetailRunnable calls it every minute.
        RequestParams requestParams = new RequestParams();
        requestParams.put("uid", mUser.getUid());
        requestParams.put("iflogin", mUser.getIfLogin());
        requestParams.put("client_id", Constants.client_id);
        requestParams.put("version", Constants.version);
        requestParams.put("orderId", orderId);
        AppContext.getInstance()
                .getRequestManager()
                .get(activity,
                        Constants.INTER + "ScheduleRefuseCar/GetRenterRequest?", ParamsUtil.getSignParams("get", requestParams),
                        new BaseCallback() {
                            @Override
                            public void onSuccess(String t) {
                                try {
                                    // The tip text is set before the status is checked, so a
                                    // failed status still changes the text, though the tip is then
                                    // hidden.
                                    String recommended_title = "已为您匹配到自动接单的车辆，您只需要选择一辆车继续支付押金即可完成下单。";
                                    tv_tip.setText(recommended_title);
                                    JSONObject json = new JSONObject(t);
                                    int status = json.getInt("status");

                                    if (status == 1) {
                                        // A missing order_time_diff resets it to -1, which alone
                                        // no longer keeps OrderDetailRunnable polling.
                                        if (json.has("order_time_diff"))
                                            order_time_diff = json
                                                    .getLong("order_time_diff");
                                        else
                                            order_time_diff = -1l;
                                        json.getString("msg");
                                        // 自动匹配车辆列表
                                        saveOrderCarInfo = JSON.parseArray(
                                                json.getString("repaly"),
                                                CarList.class);
                                        if (saveOrderCarInfo != null
                                                && saveOrderCarInfo.size() > 0) {
                                            content_txt_show.setVisibility(View.GONE);
                                            detailLay.setVisibility(View.VISIBLE);
                                            cancleLay.setVisibility(View.GONE);
                                            tv_tip.setVisibility(View.VISIBLE);
                                            list_linear.setVisibility(View.VISIBLE);
                                            timer_linear.setVisibility(View.VISIBLE);
                                            saveOrder_list.setVisibility(View.VISIBLE);
                                            // The request id is kept in three places: this field
                                            // for item clicks, the adapter, and preferences under
                                            // "request_id".
                                            String request_id = json.getString("request_id");
                                            OrderConfirmFragment.this.request_id = request_id;
                                            saveOrderAdapter.setRequestID(request_id);
                                            BJApplication.getPerferenceUtil().putPerString("request_id", request_id);
                                            // More than 20 cars are cut to the first 20 through
                                            // topFiveSaveOrderCarInfo, and item clicks index
                                            // saveOrderCarInfo, which shares that prefix; each
                                            // poll hands the current list to addData again.
                                            if (saveOrderCarInfo.size() > 20) {
                                                topFiveSaveOrderCarInfo.clear();
                                                topFiveSaveOrderCarInfo.addAll(saveOrderCarInfo.subList(0, 20));
                                                saveOrderAdapter.addData(topFiveSaveOrderCarInfo);
                                                saveOrderAdapter.notifyDataSetChanged();
                                            } else {
                                                saveOrderAdapter.addData(saveOrderCarInfo);
                                                saveOrderAdapter.notifyDataSetChanged();

                                            }

                                        } else {
                                            // 获取8848列表
                                            reservationDetailCarInfo = JSON.parseArray(
                                                    json.getString("8848_list"),
                                                    ReservationDetailCarInfo.class);
                                            if (reservationDetailCarInfo != null
                                                    && reservationDetailCarInfo.size() > 0) {
                                                content_txt_show.setVisibility(View.VISIBLE);
                                                detailLay.setVisibility(View.VISIBLE);
                                                cancleLay.setVisibility(View.GONE);
                                                list_linear.setVisibility(View.VISIBLE);
                                                // After an owner cancel the countdown region stays
                                                // hidden; otherwise it is shown alongside the list.
                                                if(is_owner_refuse){
                                                    timer_linear.setVisibility(View.GONE);
                                                }else{
                                                    timer_linear.setVisibility(View.VISIBLE);
                                                }
                                                car_list.setVisibility(View.VISIBLE);
                                                saveOrder_list.setVisibility(View.VISIBLE);
                                                // Same five-item cap as in getCarList: with more
                                                // than five entries only indices 0 to 4 are shown.
                                                if (reservationDetailCarInfo.size() > 5) {
                                                    topFiveList.clear();
                                                    topFiveList.addAll(reservationDetailCarInfo.subList(0, 5));
                                                    adapter.setData(topFiveList);
                                                    adapter.notifyDataSetChanged();
                                                } else {
                                                    adapter.setData(reservationDetailCarInfo);
                                                    adapter.notifyDataSetChanged();
                                                }
                                            }
                                        }
                                    } else {
                                        // A status other than 1 shows the server's info text and
                                        // hides the tip.
                                        ToastUtil.showBottomtoast(activity, json.getString("info"));
                                        tv_tip.setVisibility(View.GONE);
                                    }
                                } catch (JSONException e) {
                                }
                            }

                            @Override
                            public void onFailure(Throwable t, String strMsg) {
                                // A network failure shows the toast and hides the tip; both lists
                                // keep their last data.
                                ToastUtil.showBottomtoast(activity,
                                        "宝亲!您的网络不给力哦");
                                tv_tip.setVisibility(View.GONE);
                            }
                        });
    }

    /**
     * Counts runs of OrderDetailRunnable; it starts at 15 and is never reset, so it alone keeps
     * polling for at most 14 runs.
     */
    private int order_detail_count = 15;
    private Handler OrderDetailHandler = new Handler();
    /**
     * Poll step: fetches the auto-accept list and reposts itself after 60 s while order_time_diff
     * is strictly between 0 and 2100 s, or while order_detail_count is above 1. The request is
     * asynchronous, so order_time_diff here comes from an earlier response. With order_time_diff
     * at -1, the runs with counts 15 down to 2 fetch, 14 fetches in all, and the run with count 1
     * stops. Stopping also cancels the countdown tick through stopAllTimer.
     */
    private Runnable OrderDetailRunnable = new Runnable() {
        public void run() {
            if ((order_time_diff > 0 && order_time_diff < 35 * 60) || order_detail_count > 1) {
                getSaveOrderList();
                OrderDetailHandler.postDelayed(this, 60000);
            } else {
                OrderDetailHandler.removeCallbacks(OrderDetailRunnable);
                stopAllTimer();
            }
            // The count is decremented after the check, so the condition always sees the value
            // before this run.
            order_detail_count--;
        }
    };
}
