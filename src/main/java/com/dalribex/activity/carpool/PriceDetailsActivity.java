/*
 * Shows a carpool price breakdown for a trip described by the launching intent. initView copies
 * the trip's coordinates, cities, addresses, passenger count and cost from intent extras into
 * fields, wires the loading view's retry action, and calls getPriceDetail. getPriceDetail sends
 * those fields as a signed GET request. On success it parses the order and remarks objects into a
 * PriceInfo and fills paired label and value TextViews; on failure it shows the loading view again
 * so the user can retry. The lifecycle overrides at the end report start, stop, post-create and
 * post-resume to the tracing engine before calling the superclass.
 */
package com.dalribex.activity.carpool;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.volley.RequestParams;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dalribex.R;
import com.dalribex.activity.AbstractBaseActivity;
import com.dalribex.config.Constants;
import com.dalribex.model.PriceInfo;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.sdk.view.ioc.IocView;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.MLoadingView;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class PriceDetailsActivity extends AbstractBaseActivity implements
        View.OnClickListener, TraceFieldInterface {

    @IocView(id = R.id.londingView_rl)
    private MLoadingView londingView_rl;
    @IocView(id = R.id.title_value)
    private TextView title_value;

    @IocView(id = R.id.content_value)
    private TextView content_value;

    @IocView(id = R.id.content_layout)
    private ScrollView contentView_ll;


    @IocView(id = R.id.start_price_text)
    private TextView start_price_text;

    @IocView(id = R.id.start_price_value)
    private TextView start_price_value;

    @IocView(id = R.id.renter_price_text)
    private TextView renter_price_text;

    @IocView(id = R.id.renter_price_value)
    private TextView renter_price_value;

    @IocView(id = R.id.together_person_text)
    private TextView together_person_text;

    @IocView(id = R.id.together_person_value)
    private TextView together_person_value;


    @IocView(id = R.id.chufa_value)
    private TextView chufa_value;
    @IocView(id = R.id.mudi_value)
    private TextView mudi_value;
    @IocView(id = R.id.money_value)
    private TextView money_value;

    /**
     * Sent as personCount; the initial 1 is replaced in initView by the intent extra, which gives
     * 0 when the extra is absent.
     */
    private int personNum = 1;

    /**
     * These three label/value pairs are filled from the remarks list, not from the order object:
     * labels come from its first entry and values from its second.
     */
    @IocView(id = R.id.fanwei_text)
    private TextView fanwei_text;

    @IocView(id = R.id.fanwei_value)
    private TextView fanwei_value;

    @IocView(id = R.id.qibu_text)
    private TextView qibu_text;

    @IocView(id = R.id.qibu_value)
    private TextView qibu_value;

    @IocView(id = R.id.chaochu_text)
    private TextView chaochu_text;

    @IocView(id = R.id.chaochu_value)
    private TextView chaochu_value;

    private Context mContext;

    @Override
    public int bindLayout() {
        return R.layout.activity_price_details;
    }

    /**
     * Overwritten once in initView; getStringExtra returns null for a missing key, so these empty
     * defaults do not survive a missing extra.
     */
    private String beginGisLat = "";
    private String beginGisLng = "";
    private String endGisLat = "";
    private String endGisLng = "";
    private String beginAddr = "";
    private String endAddr = "";
    private String beginCity = "";
    private String endCity = "";
    /**
     * Only displayed in money_value; unlike the other trip fields it is not sent with the request.
     */
    private String cost = "";

    @Override
    public void initView(View view) {

        initTitle();
        mContext = PriceDetailsActivity.this;
        my_title.setText("价格详情");
        personNum = getIntent().getIntExtra("personCount", 0);
        beginGisLat = getIntent().getStringExtra("beginGisLat");
        beginGisLng = getIntent().getStringExtra("beginGisLng");
        endGisLat = getIntent().getStringExtra("endGisLat");
        endGisLng = getIntent().getStringExtra("endGisLng");
        beginAddr = getIntent().getStringExtra("beginAddr");
        endAddr = getIntent().getStringExtra("endAddr");
        cost = getIntent().getStringExtra("cost");
        beginCity = getIntent().getStringExtra("beginCity");
        endCity = getIntent().getStringExtra("endCity");

        // The retry callback reruns the same request with the same fields, since the intent is
        // read only once.
        londingView_rl.setLoadAgainStr("重新加载信息");
        londingView_rl
                .setAgainInter(new MLoadingView.againInter() {
                    @Override
                    public void againHttp(int stutas) {
                        getPriceDetail();
                    }
                });
        getPriceDetail();

    }

    /**
     * Built fresh on each successful response with status 1 and read only inside that callback.
     */
    private PriceInfo mPriceInfo;
    private void getPriceDetail() {
        RequestParams params = new RequestParams();
        params.put("personCount",String.valueOf(personNum));
        params.put("beginGisLat",beginGisLat);
        params.put("beginGisLng",beginGisLng);
        params.put("endGisLat",endGisLat);
        params.put("endGisLng",endGisLng);
        params.put("beginCity",beginCity);
        params.put("endCity",endCity);
        // The trailing '?' ends the base URL; the query comes from the signed parameters passed
        // separately to the request manager.
        String url = Constants.INTER + "RenterOrderCarPool/PriceDetail?";
        // The request handle is given to loadDialog, and both callbacks dismiss that dialog if it
        // is still showing.
        loadDialog.setRequest(AppContext.getInstance()
                .getRequestManager().get(context, url, ParamsUtil
                .getSignParams("get", params),
                new BaseCallback() {
                    @Override
                    public void onSuccess(String t) {
                        if (loadDialog.isShowing())loadDialog.dismiss();
                        // The content view is shown before parsing, so a status other than 1 or a
                        // parse error leaves it visible with whatever text it already held.
                        londingView_rl.setVisibility(View.GONE);
                        contentView_ll.setVisibility(View.VISIBLE);
                        // When this check returns true for the response, the body is not parsed at
                        // all.
                        boolean reause = ParamsUtil.isLoginByOtherActivity(t,
                                PriceDetailsActivity.this);
                        try {

                            if (!reause) {
                                JSONObject jo = NBSJSONObjectInstrumentation.init(t);
                                int status = jo.getInt("status");
                                // Only status 1 counts as success; any other value shows the
                                // response's info text as a bottom toast.
                                if (status == 1) {
                                    mPriceInfo = new PriceInfo();
                                    PriceInfo.Order order = new PriceInfo.Order();
                                    JSONObject jsonobject = jo.optJSONObject("order");

                                    // optString and optInt yield an empty string or 0 for absent
                                    // keys, so a missing amount shows as blank text rather than
                                    // throwing.
                                    order.setStart_price(jsonobject.optString("start_price"));
                                    order.setRenter_price(jsonobject.optString("renter_price"));
                                    order.setAttach_price(jsonobject.optString("attach_price"));
                                    order.setTogether_person(jsonobject.optInt("together_person"));
                                    order.setAll_mile(jsonobject.optString("all_mile"));
                                    order.setTotal_price(jsonobject.optString("total_price"));
                                    order.setStart_mile(jsonobject.optString("start_mile"));
                                    mPriceInfo.setOrder(order);

                                    PriceInfo.Remarks remarks = new PriceInfo.Remarks();
                                    JSONObject jsonobject_remarks = jo.optJSONObject("remarks");
                                    remarks.setTitle(jsonobject_remarks.optString("title"));

                                    remarks.setContent(jsonobject_remarks.optString("content"));

                                    // The list is expected to hold at least two entries, each a
                                    // bracketed, comma-separated group of strings.
                                    JSONArray jastr = jsonobject_remarks.optJSONArray("list");

                                    mPriceInfo.setRemarks(remarks);

                                    try {

                                        // Each entry is turned into text and stripped of brackets,
                                        // double quotes and backslashes, then split on commas; for
                                        // example the entry ["a","b","c"] becomes "a,b,c" and then
                                        // {"a","b","c"}.
                                        String aa = String.valueOf(jastr.get(0));
                                        String bb = aa.replace("[", "");
                                        String cc = bb.replace("]", "");
                                        String dd = cc.replace("\"","");
                                        String ff = dd.replaceAll("\\\\", "");
                                        String[] fff = ff.split(",");

                                        String gg = String.valueOf(jastr.get(1));
                                        String hh = gg.replace("[", "");
                                        String ii = hh.replace("]", "");
                                        String jj = ii.replace("\"","");
                                        String kk = jj.replaceAll("\\\\", "");
                                        String[] kkk = kk.split(",");

                                        // Each split needs at least three parts; a shorter one
                                        // throws inside this try, leaving the views set before it
                                        // unchanged.
                                        fanwei_text.setText(fff[0]);
                                        qibu_text.setText(fff[1]);
                                        chaochu_text.setText(fff[2]);

                                        fanwei_value.setText(kkk[0]);
                                        qibu_value.setText(kkk[1]);
                                        chaochu_value.setText(kkk[2]);


                                    } catch (Exception e) {
                                        // Any failure in the list handling, including an absent
                                        // list, is only printed, so the title, content and bill
                                        // fields below are still filled.
                                        e.printStackTrace();
                                    }



                                    // The outer catch handles only JSONException, so any other
                                    // failure here ends the callback.
                                    title_value.setText(mPriceInfo.getRemarks().getTitle());
                                    content_value.setText(mPriceInfo.getRemarks().getContent());
                                    //行程信息
                                    chufa_value.setText(beginAddr);
                                    mudi_value.setText(endAddr);
                                    // String.valueOf turns a null cost into the text "null", which
                                    // the next check replaces with "0" along with an empty cost.
                                    cost = String.valueOf(cost);
                                    if(cost==null || cost.equals("") || cost.equals("null")){
                                        cost = "0";
                                    }
                                    money_value.setText(cost);
                                    //详细账单
                                    start_price_text.setText("起步价("+mPriceInfo.getOrder().getStart_mile()+"内)");
                                    start_price_value.setText(mPriceInfo.getOrder().getStart_price());
                                    renter_price_text.setText("里程费("+mPriceInfo.getOrder().getAll_mile()+")");
                                    renter_price_value.setText(mPriceInfo.getOrder().getRenter_price());
                                    // The companion count is an int from optInt, 0 when absent,
                                    // while its amount comes from attach_price.
                                    together_person_text.setText("同行人员("+mPriceInfo.getOrder().getTogether_person()+"人)");
                                    together_person_value.setText(mPriceInfo.getOrder().getAttach_price());
                                } else{
                                    ToastUtil.showBottomtoast(mContext, jo.optString("info"));
                                }
                            }

                        } catch (JSONException e) {
                            // Reached when the body is not valid JSON or has no integer status,
                            // since getInt throws where the opt methods would not.
                            e.printStackTrace();
                            Log.e("JSONException", e.toString());
                        }
                    }
                    @Override
                    public void onFailure(Throwable t,
                                          String strMsg) {
                        if (loadDialog.isShowing()) {
                            loadDialog.dismiss();
                        }
                        ToastUtil.showBottomtoast(PriceDetailsActivity.this,"宝亲!您的网络不给力哦");
                        // Showing the loading view again exposes its retry action, which calls
                        // getPriceDetail with the same fields.
                        londingView_rl.setVisibility(View.VISIBLE);
                        contentView_ll.setVisibility(View.GONE);
                    }
                }));
    }

    /**
     * These overrides do nothing; all loading starts from initView.
     */
    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void doConnect(Context mContext) {

    }

    @Override
    public void resume(Context context) {

    }

    @Override
    public void destroy(Context mContext) {

    }

    @Override
    public void onClick(View v) {
        // Clicks are only wrapped in trace enter and exit calls; no view id is acted on.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        v.getId();
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void onPostCreate(Bundle bundle) {
        // Each lifecycle override reports the event under the class's simple name, then runs the
        // superclass behaviour.
        NBSEventTraceEngine.onPostCreateEvent(getClass().getSimpleName());
        super.onPostCreate(bundle);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(getClass().getSimpleName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getSimpleName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getSimpleName());
        super.onStop();
    }
}
