/*
 * Shows one accident claim for an order and lets the user complete it step by step. The steps are
 * photos, the other driver, time, place, damaged part, accident type or responsibility, and a
 * damage switch, followed by submission. Each edit builds a JSON body and posts a numbered message
 * to workHandler, whose callback calls postHttpHandler; that method sends the reply string, tagged
 * with the same number, to handler, which parses it with Gson and updates the views. The detail
 * load (code 4) runs on creation and again after the photo, driver and submit results. It fills
 * the state the other paths read: accidentNo, the page kind, the picture and driver lists, the
 * phone line and the time window for the wheel picker. The option lists for codes 1 to 3 are
 * cached as raw JSON, and clickIndex ties a popup choice to the label shown once the server
 * accepts it.
 */
package com.dalribex.insurance;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalribex.sdk.util.ImageDownloader;
import com.dalribex.sdk.util.StringUtil;
import com.dalribex.sdk.view.ioc.IocView;
import com.alibaba.fastjson.JSON;
import com.dalribex.BaseActivity;
import com.dalribex.R;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.insurance.AccidentDetailBean.AccidentDriverInfoBean;
import com.dalribex.insurance.AccidentDetailBean.DetailData;
import com.dalribex.insurance.AccidentDetailBean.PictureList;
import com.dalribex.insurance.AccidentTypeBean.AccidentData;
import com.dalribex.model.SreachModelOne;
import com.dalribex.model.SreachModelTwo;
import com.dalribex.publish.SetCommonLocationActivity;
import com.dalribex.publish.TimeNumberA;
import com.dalribex.util.FirstCharacterUtil;
import com.dalribex.util.LogUtil;
import com.dalribex.util.SystemUtils;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.UISwitchButton;
import com.dalribex.view.wheel.AbWheelViewInitUtils;
import com.dalribex.sdk.view.wheel.WheelView;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements OnClickListener so the injected rows (click = "onClick") and the popup OK and Cancel
 * buttons all go through the single onClick switch, keyed by view id.
 */
public class AccidentDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Anchor view passed to accidentPopWindow.showPop when handler receives an option list for
     * codes 1, 2 or 3.
     */
    @IocView(id = R.id.my_title)
    private RelativeLayout layout;
    // 出险后的第一步：拍照取证
    @IocView(click = "onClick", id = R.id.ll_take_photo)
    private LinearLayout ll_take_photo;
    /**
     * A null drawable here counts as "no boundary photo" in goBackCheck; it is filled only for a
     * picture whose picLocalNum is 0.
     */
    @IocView(id = R.id.bt_photo_responsibility_differentiates)
    private ImageView bt_photo_responsibility_differentiates;//责任分界线
    @IocView(id = R.id.tv_responsibility_title)
    private TextView tv_responsibility_title;
    /**
     * Receives an evidence picture whenever the accidentsPhoto counter in the detail load does not
     * match the current index; a later match overwrites nothing here but goes to
     * bt_accident_photo.
     */
    @IocView(id = R.id.bt_photo_one)
    private ImageView bt_photo_one;//拍照取证第一张
    @IocView(id = R.id.tv_photo_one_title)
    private TextView tv_photo_one_title;
    /**
     * Each further evidence picture that lands here replaces the previous one, so at most one
     * extra photo is visible.
     */
    @IocView(id = R.id.bt_accident_photo)
    private ImageView bt_accident_photo;//拍照取证其他张
    @IocView(id = R.id.bt_accident_photo_title)
    private TextView bt_accident_photo_title;

    // 出险后的第二步：完善信息
    @IocView(click = "onClick", id = R.id.ll_driver_info)
    private LinearLayout ll_driver_info;//对方信息
    @IocView(id = R.id.tv_name)
    private TextView tv_name;
    @IocView(id = R.id.tv_phone)
    private TextView tv_phone;
    @IocView(id = R.id.tv_insure_company)
    private TextView tv_insure_company;
    @IocView(id = R.id.tv_car_type)
    private TextView tv_car_type;
    @IocView(id = R.id.tv_car_number)
    private TextView tv_car_number;
    @IocView(click = "onClick", id = R.id.ll_accident_time)
    private LinearLayout ll_accident_time;//出险时间
    @IocView(id = R.id.tv_accident_time)
    private TextView tv_accident_time;
    @IocView(click = "onClick", id = R.id.ll_accident_postion)
    private LinearLayout ll_accident_postion;//出险位置
    @IocView(id = R.id.tv_accident_postion)
    private TextView tv_accident_postion;
    @IocView(id = R.id.view_type_line)
    private View view_type_line;//事故类型分割线
    @IocView(click = "onClick", id = R.id.ll_damage_position)
    private LinearLayout ll_damage_position;//受损部位
    @IocView(id = R.id.tv_damage_position)
    private TextView tv_damage_position;
    @IocView(click = "onClick", id = R.id.ll_accident_type)
    private LinearLayout ll_accident_type;//事故类型
    @IocView(id = R.id.tv_accident_type)
    private TextView tv_accident_type;
    @IocView(click = "onClick", id = R.id.ll_accident_responsibility)
    private LinearLayout ll_accident_responsibility;
    //事故责任
    @IocView(id = R.id.view_responsibility_line)
    private View view_responsibility_line;
    @IocView(id = R.id.tv_no_reponsibility_tip)
    private TextView tv_no_reponsibility_tip;
    /**
     * Protected so it is reachable outside this class; goBackCheck reads its checked state, and
     * its listener only posts a save while isDamaged is true.
     */
    @IocView(id = R.id.SwitchButton)
    protected UISwitchButton SwitchButton;//是否有财损
    @IocView(id = R.id.tv_accident_responsibility)
    private TextView tv_accident_responsibility;
    @IocView(id = R.id.iv_one_step)
    private ImageView iv_one_step;
    @IocView(id = R.id.tv_one_step)
    private TextView tv_one_step;
    @IocView(id = R.id.iv_two_step)
    private ImageView iv_two_step;
    @IocView(id = R.id.tv_two_step)
    private TextView tv_two_step;
    @IocView(id = R.id.iv_three_step)
    private ImageView iv_three_step;
    @IocView(id = R.id.tv_three_step)
    private TextView tv_three_step;
    /**
     * Shows either the server's toolTip text (status 0 or 1) or the claim number in red and
     * centred (status 2 or 6).
     */
    @IocView(id = R.id.tv_accident_no)
    private TextView tv_accident_no;
    /**
     * Its label doubles as state: onClick compares the text to decide between submitting, dialing
     * the insurer, or doing nothing.
     */
    @IocView(click = "onClick", id = R.id.bt_contact_insurers)
    private Button bt_contact_insurers;
    /**
     * Full-screen popup holding the three wheels; shown by showPopupwindow and closed by the OK or
     * Cancel branch of onClick.
     */
    private PopupWindow popSearch;
    private View viewPop;
    /**
     * Index into timeData; index 0 is treated by getTime as the start day of the window, other
     * entries as MM月dd日 labels.
     */
    private WheelView mWheelViewMD;
    /**
     * The item index is used directly as HOUR_OF_DAY in getTime, so index n means hour n.
     */
    private WheelView mWheelViewHH;
    /**
     * The item index selects a minute string in AbWheelViewInitUtils.LetterListStr_accident.
     */
    private WheelView mWheelViewMM;
    private Button popOkBtn, popCancelBtn;

    // 界面参数
    public String orderNo;
    // 事故单号
    public String accidentNo = "";
    private String strDateStr = "";

    /**
     * Marks a progress step as finished (blue text, finished icon) or pending (gray text,
     * unfinished icon); the detail load sets all three steps on each status it handles.
     */
    public void setState(TextView mTextView, ImageView mImageView, boolean isSelect) {
        if (isSelect) {
            mTextView.setTextColor(getResources().getColor(R.color.c_blue));
            mImageView.setBackgroundResource(R.drawable.accident_finsih);
        } else {
            mTextView.setTextColor(getResources().getColor(R.color.gray));
            mImageView.setBackgroundResource(R.drawable.accident_unfinsih);
        }
    }

    // 一车事故
    public void showOneCarPage() {
        // Single-vehicle layout: the other-driver and responsibility rows are hidden and the
        // accident-type row is shown, matching the fields checkInfo requires when
        // isMoreCarAccident is false.
        ll_driver_info.setVisibility(View.GONE);
        ll_accident_type.setVisibility(View.VISIBLE);
        view_type_line.setVisibility(View.VISIBLE);
        ll_accident_responsibility.setVisibility(View.GONE);
        view_responsibility_line.setVisibility(View.GONE);
    }

    // 多车事故
    public void showMoreCarPage() {
        // Multi-vehicle layout: the other-driver and responsibility rows are shown and the
        // accident-type row hidden, matching the fields checkInfo requires when isMoreCarAccident
        // is true.
        ll_driver_info.setVisibility(View.VISIBLE);
        ll_accident_responsibility.setVisibility(View.VISIBLE);
        view_responsibility_line.setVisibility(View.VISIBLE);
        ll_accident_type.setVisibility(View.GONE);
        view_type_line.setVisibility(View.GONE);
    }

    // 出险相关信息
    private Double gisLng = 0.0; // 经度
    /**
     * Both coordinates start at 0.0 so the location intent in onClick can call toString before any
     * detail arrives; null values from the server keep the current ones.
     */
    private Double gisLat = 0.0; // 纬度
    private String address = "";
    private String city = "";

    // 事故类型 1：一车事故 2：多车事故
    public int accidentType;
    /**
     * Unlike accidentType, this flag is rewritten by every detail load and steers the page layout,
     * checkInfo, the responsibility tip and the photo screen extra.
     */
    private boolean isMoreCarAccident;

    private Gson gson = new Gson();

    /**
     * Created in onCreate and configured to 300 by 200 with type 1 before any picture is
     * displayed.
     */
    private ImageDownloader mAbImageDownloader = null;
    /**
     * Index of the last popup choice; handler codes 5 to 7 read the cached option list at this
     * index, so it must be set before the save is posted, as sendData does.
     */
    public int clickIndex = -1;

    // 完成第二步骤
    private boolean isFinishDriverInfo = false;

    // 为防止页面初始化时重复调用接口
    public boolean isDamaged = false;

    /**
     * Reads orderNo and the page kind from the intent, builds the downloader, the time popup, the
     * damage listener and the worker handler, then queues the detail load before wiring the option
     * popup and the wheel listeners.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.accident_detail_view);
        initTitle();
        my_title.setText("出险详情");
        // 获取订单编号
        orderNo = getIntent().getStringExtra("orderNo");
        isMoreCarAccident = getIntent().getBooleanExtra("isMoreCarAccident", false);
        // Code 2 for multi-car and 1 for single-car; this value goes into every edit body as
        // accidentType.
        accidentType = isMoreCarAccident ? 2 : 1;

        mAbImageDownloader = new ImageDownloader(this.context);
        mAbImageDownloader.setWidth(300);
        mAbImageDownloader.setHeight(200);
        mAbImageDownloader.setType(1);

        // 初始化日期选择摘控件
        viewPop = LayoutInflater.from(this).inflate(R.layout.car_main_search_pop, null);
        popSearch = new PopupWindow(viewPop, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, false);
        popSearch.setOutsideTouchable(false);
        // Replaced a few lines below by the translucent gray drawable, which is the background
        // that stays in effect.
        popSearch.setBackgroundDrawable(new ColorDrawable());
        popSearch.setFocusable(true);

        mWheelViewMD = (WheelView) viewPop.findViewById(R.id.wheelView1);
        mWheelViewHH = (WheelView) viewPop.findViewById(R.id.wheelView2);
        mWheelViewMM = (WheelView) viewPop.findViewById(R.id.wheelView3);

        ColorDrawable dw = new ColorDrawable(getResources().getColor(R.color.gray_transparent1));
        popSearch.setBackgroundDrawable(dw);

        popOkBtn = (Button) viewPop.findViewById(R.id.okBtn);
        popCancelBtn = (Button) viewPop.findViewById(R.id.cancelBtn);
        // Both popup buttons report to this activity's onClick, handled under the cancelBtn and
        // okBtn cases.
        popCancelBtn.setOnClickListener(this);
        popOkBtn.setOnClickListener(this);

        // 是否有财损
        SwitchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // Builds the save body for the damage switch and posts code 10; handler reverts the
            // switch if the server rejects it.
            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean isSelect) {
                JSONObject jsonObject = new JSONObject();
                Message message = new Message();
                try {
                    jsonObject.put("accidentType", accidentType);
                    jsonObject.put("accidentNo", accidentNo);
                    // Gate against programmatic changes: handler clears isDamaged around its own
                    // setChecked calls, so only user toggles after the first detail load reach the
                    // server, and a toggle before that load sends nothing.
                    if (isDamaged) {
                        // 有财损传1，无财损传2
                        if (isSelect) {
                            jsonObject.put("isDamaged", 1);
                        } else {
                            jsonObject.put("isDamaged", 2);
                        }

                        message.obj = jsonObject;
                        message.what = 10;
                        // The dialog is dismissed by handler once the reply for code 10 arrives.
                        loadDialog.show();
                        workHandler.sendMessage(message);
                    }

                } catch (Exception e) {

                }
            }
        });

        // This runs on BJApplication's looper, not the main thread, so the blocking HTTP calls in
        // postHttpHandler do not freeze the UI. Every branch hands its result to handler.
        workHandler = new Handler(BJApplication.getLooperIntance(), new Handler.Callback() {

            // Codes 1 to 4 are reads with no body; codes 5 to 11 all post msg.obj to the same add
            // endpoint and differ only in how handler treats the reply. Returning false lets the
            // Handler's own handleMessage run as well.
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case 1://得到事故责任的数据
                        try {
                            // The trailing number picks both the cache slot in postHttpHandler and
                            // the branch in handler, so it must match the case label.
                            postHttpHandler(Constants.INSURE_URL + "insure/app/parameter/search/1", null, 1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 2://得到损坏部位的选择数据
                        try {
                            postHttpHandler(Constants.INSURE_URL + "insure/app/parameter/search/2", null, 2);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 3://得到事故类型的选择数据
                        try {
                            postHttpHandler(Constants.INSURE_URL + "insure/app/parameter/search/3", null, 3);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 4://得到车辆保险出险信息详细
                        try {
                            // The order number from the intent is appended to the path; a null
                            // orderNo becomes the text "null".
                            postHttpHandler(Constants.INSURE_URL + "insure/app/search/" + orderNo, null, 4);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 5://修改损坏部位的选择信息
                        // The JSON body prepared by the caller is passed through unchanged.
                        postHttpHandler(Constants.INSURE_URL + "insure/app/add", (JSONObject) msg.obj, 5);
                        break;
                    case 6://修改事故类型的选择信息
                        postHttpHandler(Constants.INSURE_URL + "insure/app/add", (JSONObject) msg.obj, 6);
                        break;
                    case 7://修改事故责任的选择信息
                        postHttpHandler(Constants.INSURE_URL + "insure/app/add", (JSONObject) msg.obj, 7);
                        break;
                    case 8://修改出险时间的选择信息
                        postHttpHandler(Constants.INSURE_URL + "insure/app/add", (JSONObject) msg.obj, 8);
                        break;
                    case 9://修改出险位置的选择信息
                        postHttpHandler(Constants.INSURE_URL + "insure/app/add", (JSONObject) msg.obj, 9);
                        break;
                    case 10://是否财损开关
                        postHttpHandler(Constants.INSURE_URL + "insure/app/add", (JSONObject) msg.obj, 10);
                        break;
                    case 11://提交事故申报
                        postHttpHandler(Constants.INSURE_URL + "insure/app/add", (JSONObject) msg.obj, 11);
                        break;
                    default:
                        break;
                }
                return false;
            }
        });

        // 获取出险详情
        loadDialog.show();
        // The first load fills accidentNo; any edit sent before it returns carries the initial
        // empty accidentNo.
        workHandler.sendEmptyMessage(4);

        // 弹窗信息
        accidentPopWindow = new AccidentPopWindow(this, new AccidentPopWindow.IitemClickHandler() {

            // type selects the field: 0 damaged location, 1 accident vehicle, 2 tenant duty type.
            // The value sent is the popup index plus one, so choosing the third row sends 3. Codes
            // 5, 6 and 7 match the handler branches that show the chosen name.
            @Override
            public void sendData(int type, int index) {
                clickIndex = index;
                JSONObject jsonObject = new JSONObject();
                Message message = new Message();
                try {
                    jsonObject.put("accidentNo", accidentNo);
                    jsonObject.put("accidentType", accidentType);
                    switch (type) {
                        case 0:
                            // 损坏部位的参数传递
                            jsonObject.put("damagedLocation", clickIndex + 1);
                            message.what = 5;
                            break;
                        case 1:
                            // 事故类型
                            jsonObject.put("accidentVehicle", clickIndex + 1);
                            message.what = 6;
                            break;
                        case 2:
                            // 事故责任
                            jsonObject.put("tenantDutyType", clickIndex + 1);
                            message.what = 7;
                            break;
                        default:
                            break;
                    }
                    message.obj = jsonObject;
                    loadDialog.show();
                    workHandler.sendMessage(message);
                } catch (Exception e) {

                }
            }
        });

        // 滑轮
        onWheelViewChanged();

    }

    /**
     * Runs on the worker looper. For codes 1 to 3 it returns the cached reply when one is present,
     * otherwise it fetches and stores it. Other codes always call the server. The reply, which may
     * be null, is sent to handler with the same code as what.
     */
    public void postHttpHandler(String url, JSONObject jsonParam, int num) {
        String jsonStr = "";
        switch (num) {
            case 1:
                if (TextUtils.isEmpty(json_responsibility)) {
                    jsonStr = HttpAccessJava.postServerreceive(url, jsonParam, this);
                } else {
                    jsonStr = json_responsibility;
                }
                // Written back after the branch, so a null or empty reply is stored as such and
                // the next request for this list fetches again.
                json_responsibility = jsonStr;

                break;
            case 2:
                if (TextUtils.isEmpty(json_damage)) {
                    jsonStr = HttpAccessJava.postServerreceive(url, jsonParam, this);
                } else {
                    jsonStr = json_damage;
                }
                json_damage = jsonStr;

                break;
            case 3:
                if (TextUtils.isEmpty(json_type)) {
                    jsonStr = HttpAccessJava.postServerreceive(url, jsonParam, this);
                } else {
                    jsonStr = json_type;
                }
                json_type = jsonStr;

                break;
            default:
                jsonStr = HttpAccessJava.postServerreceive(url, jsonParam, this);
                break;
        }
        LogUtil.e("b", jsonStr);
        Message msg = new Message();
        msg.what = num;
        msg.obj = jsonStr;
        // Crosses back to the main thread: handler is bound to the thread that created the
        // activity.
        handler.sendMessage(msg);
    }

    /**
     * Created without a looper, so it runs on the thread that built the activity, the main thread,
     * where all view updates here happen. Each branch accepts a reply only when status is 0 and
     * msg is "success", and otherwise shows the server msg when the body parsed.
     */
    private Handler handler = new Handler() {
        // A null body skips every branch and only closes the loading dialog.
        public void handleMessage(Message msg) {
            String jsonStr = (String) msg.obj;
            if (jsonStr == null) {
                if (loadDialog.isShowing()) {
                    loadDialog.dismiss();
                }
                return;
            }
            switch (msg.what) {
                case 4:// 获取车辆保险出险信息详细
                    // The body is parsed twice: Gson for the typed fields and org.json below to
                    // tell a missing accidentType key (optInt default 0) apart from a sent value.
                    AccidentDetailBean detailBean = gson.fromJson(jsonStr, AccidentDetailBean.class);
                    if (detailBean != null && detailBean.status == 0 && "success".equals(detailBean.msg)) {
                        // Only the first element of data is used for the whole page.
                        DetailData detailData = detailBean.data.get(0);
                        accidentNo = detailData.accidentNo; // 出现事故单号
                        // Kept for the dial branch of onClick; refreshed on every detail load.
                        insureTelephone = detailData.telephoneLine;

                        // 判断是一车事故，还是多车事故
                        try {
                            JSONObject jsonObject = new JSONObject(jsonStr);
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            JSONObject iterm = jsonArray.getJSONObject(0);

                            // This local variable hides the accidentType field, so the value sent
                            // in requests keeps the one derived from the intent.
                            int accidentType = iterm.optInt("accidentType", 0);
                            if (accidentType == 0) {
                                // 未返回事故类型时沿用进入页面时的类型
                                if (isMoreCarAccident) {
                                    // Re-applying the current kind keeps the layout consistent
                                    // with the flag when the server omits the type.
                                    showMoreCarPage();
                                    isMoreCarAccident = true;
                                } else {
                                    showOneCarPage();
                                    isMoreCarAccident = false;
                                }
                            } else {
                                // Example: a value of 1 shows the single-car page, and 2 or more
                                // shows the multi-car page. Any other non-zero value leaves both
                                // the layout and isMoreCarAccident as they were.
                                if (detailData.accidentType == 1) {
                                    // 一车事故
                                    showOneCarPage();
                                    isMoreCarAccident = false;
                                } else if (detailData.accidentType > 1) {
                                    // 多车
                                    showMoreCarPage();
                                    isMoreCarAccident = true;
                                }
                            }
                        } catch (Exception e) {

                        }

                        // Status 0 means not yet submitted: all steps are pending and the button
                        // reads 提交事故申报, which is the label onClick matches to run checkInfo and
                        // submit. Any other status locks every editable row and the switch before
                        // the per-status styling below.
                        if (detailData.status == 0) {
                            // 未提交
                            setState(tv_one_step, iv_one_step, false);
                            setState(tv_two_step, iv_two_step, false);
                            setState(tv_three_step, iv_three_step, false);
                            tv_one_step.setText("未提交");
                            //显示按钮
                            bt_contact_insurers.setVisibility(View.VISIBLE);
                            bt_contact_insurers.setText("提交事故申报");
                            bt_contact_insurers.setBackgroundResource(R.drawable.c_bg_orange);
                            tv_accident_no.setTextColor(getResources().getColor(R.color.c_orange));
                            tv_accident_no.setGravity(Gravity.LEFT);
                            tv_accident_no.setText(detailData.toolTip);

                        } else {
                            // 已提交
                            // 受理中（修改和补充资料是被禁止的）
                            ll_driver_info.setClickable(false); // 对方信息
                            ll_accident_time.setClickable(false); // 出险时间
                            ll_accident_postion.setClickable(false); // 出险位置
                            ll_damage_position.setClickable(false); // 受损部位
                            ll_accident_type.setClickable(false); // 事故类型
                            ll_accident_responsibility.setClickable(false); // 事故责任
                            SwitchButton.setEnabled(false); // 是否财损
                            tv_one_step.setText("已提交");
                            // Status 1: the button reads 已提交, which matches neither label in
                            // onClick, so tapping it does nothing. Statuses other than 1, 2 and 6
                            // get only the lock and the step-one text; the step icons and the
                            // button keep their earlier look.
                            if (detailData.status == 1) {
                                setState(tv_one_step, iv_one_step, true);
                                setState(tv_two_step, iv_two_step, false);
                                setState(tv_three_step, iv_three_step, false);
                                bt_contact_insurers.setVisibility(View.VISIBLE);
                                bt_contact_insurers.setText("已提交");
                                bt_contact_insurers.setBackgroundResource(R.drawable.c_bg_a6a6);
                                tv_accident_no.setTextColor(getResources().getColor(R.color.c_orange));
                                tv_accident_no.setGravity(Gravity.LEFT);
                                tv_accident_no.setText(detailData.toolTip);
                            } else if (detailData.status == 2) {
                                // Status 2 also locks the photo row, and the button label makes
                                // onClick dial insureTelephone; status 6 below differs only by
                                // marking step three and hiding the button.
                                ll_take_photo.setClickable(false); // 拍照取证
                                setState(tv_one_step, iv_one_step, true);
                                setState(tv_two_step, iv_two_step, true);
                                setState(tv_three_step, iv_three_step, false);
                                bt_contact_insurers.setText("联系保险公司专员");
                                bt_contact_insurers.setBackgroundResource(R.drawable.c_bg_orange);
                                bt_contact_insurers.setVisibility(View.VISIBLE);
                                tv_accident_no.setText("保险理赔单号：" + accidentNo);
                                tv_accident_no.setTextColor(getResources().getColor(R.color.red));
                                tv_accident_no.setGravity(Gravity.CENTER);
                            } else if (detailData.status == 6) {
                                ll_take_photo.setClickable(false); // 拍照取证
                                setState(tv_one_step, iv_one_step, true);
                                setState(tv_two_step, iv_two_step, true);
                                setState(tv_three_step, iv_three_step, true);
                                bt_contact_insurers.setText("联系保险公司专员");
                                bt_contact_insurers.setVisibility(View.GONE);
                                tv_accident_no.setText("保险理赔单号：" + accidentNo);
                                tv_accident_no.setTextColor(getResources().getColor(R.color.red));
                                tv_accident_no.setGravity(Gravity.CENTER);
                            }
                        }

                        // Null fields keep the current values, so a location chosen on this screen
                        // survives a reload that returns no address.
                        if (detailData.address != null) {
                            address = detailData.address;
                        }
                        if (detailData.gisLat != null) {
                            gisLat = detailData.gisLat;
                        }
                        if (detailData.gisLng != null) {
                            gisLng = detailData.gisLng;
                        }

                        String mAccidentTime = "";//事故时间
                        if (detailData.accidentTime != null) {
                            // Drops the seconds: a value shaped like yyyy-MM-dd HH:mm:ss becomes
                            // yyyy-MM-dd HH:mm, the same shape getTime writes.
                            mAccidentTime = detailData.accidentTime.substring(0, detailData.accidentTime.lastIndexOf(":"));
                            tv_accident_time.setText(mAccidentTime);
                        }
                        // Set even when the address is null, which clears the label.
                        tv_accident_postion.setText(detailData.address);

                        // A displayValue of 0 is treated as unset, so the label keeps its current
                        // text.
                        if (detailData.damagedLocation != null && detailData.damagedLocation.displayValue != 0) {
                            tv_damage_position.setText(detailData.damagedLocation.displayName);
                        }
                        if (detailData.accidentVehicle != null && detailData.accidentVehicle.displayValue != 0) {
                            tv_accident_type.setText(detailData.accidentVehicle.displayName);
                        }

                        // 多车事故时响应责任独立赔付提示
                        if (isMoreCarAccident) {
                            // The responsibility label is shown only for multi-car pages;
                            // displayValue 5 shows the no-responsibility tip, the same rule
                            // handler code 7 applies after a new choice.
                            if (detailData.tenantDutyType != null && detailData.tenantDutyType.displayValue != 0) {
                                tv_accident_responsibility.setText(detailData.tenantDutyType.displayName);
                                if (detailData.tenantDutyType.displayValue == 5) {
                                    tv_no_reponsibility_tip.setVisibility(View.VISIBLE);
                                } else {
                                    tv_no_reponsibility_tip.setVisibility(View.GONE);
                                }
                            } else {
                                tv_no_reponsibility_tip.setVisibility(View.GONE);
                            }
                        } else {
                            tv_no_reponsibility_tip.setVisibility(View.GONE);
                        }

                        // 是否财损
                        isDamaged = false;
                        // isDamaged is cleared just before this call and set true just after, so
                        // loading the server value does not post a code 10 save; from then on,
                        // user toggles are saved.
                        SwitchButton.setChecked(detailData.isDamaged == 1);
                        isDamaged = true;
                        // 获取对方信息
                        thirdDriverList = detailData.thirdDriverList;
                        // Only the first driver is displayed. The flag is set true here, but this
                        // load never resets it to false, so an empty list leaves the earlier
                        // value.
                        if (thirdDriverList != null && thirdDriverList.size() > 0) {
                            isFinishDriverInfo = true;
                            AccidentDriverInfoBean accidentDriverInfoBean = thirdDriverList.get(0);
                            tv_name.setText(accidentDriverInfoBean.name);
                            tv_phone.setText(accidentDriverInfoBean.phone);
                            tv_insure_company.setText(accidentDriverInfoBean.insuranceCompany);
                            tv_car_type.setText(accidentDriverInfoBean.vehicleType + "");
                            tv_car_number.setText(accidentDriverInfoBean.vehicleNo);
                        }

                        // 遍历返回图片类型对照
                        pictureList = detailData.pictureUrlList;
                        if (pictureList != null && pictureList.size() > 0) {
                            // accidentsPhoto decides where an evidence picture goes. Example with
                            // picLocalNum values 0,1,2,3 at indices 0 to 3: index 0 goes to the
                            // boundary view; index 1 differs from -1, so it goes to bt_photo_one
                            // and the counter becomes 2; index 2 equals 2, so it goes to
                            // bt_accident_photo; index 3 differs from 2, so it goes to
                            // bt_photo_one again and the counter becomes 4.
                            int accidentsPhoto = -1;
                            for (int i = 0; i < pictureList.size(); i++) {
                                PictureList mPictureList = pictureList.get(i);
                                // The picture URL gets the current user's uid and login flag as
                                // query parameters before display.
                                String imagePath = mPictureList.url + "?uid=" + BJApplication.getInstance().mUser.getUid() + "&iflogin=" + BJApplication.getInstance().mUser.getIfLogin();
                                if (mPictureList.picLocalNum == 0) {
                                    // 责任分界线
                                    mAbImageDownloader.display(bt_photo_responsibility_differentiates, imagePath);
                                    tv_responsibility_title.setText("");
                                } else {
                                    // 拍照取证
                                    if (accidentsPhoto != i) {
                                        mAbImageDownloader.display(bt_photo_one, imagePath);
                                        tv_photo_one_title.setText("");
                                        accidentsPhoto = i + 1;
                                    } else {
                                        mAbImageDownloader.display(bt_accident_photo, imagePath);
                                        bt_accident_photo_title.setText("");
                                    }
                                }
                            }
                        }
                        // These strings feed the wheel window; currentTime is the server's now,
                        // and actualEndTime is null while the policy is running.
                        currentTime = detailData.currentTime;
                        ctualBeginTime = detailData.ctualBeginTime;
                        actualEndTime = detailData.actualEndTime;

                        try {
                            if (currentTime != null) {
                                // Converted to epoch seconds using sdf, which parses in the
                                // device's default time zone; a field that is null keeps its
                                // previous value, initially -1.
                                currentTimeL = sdf.parse(currentTime).getTime() / 1000;
                            }
                            if (ctualBeginTime != null) {
                                ctualBeginTimeL = sdf.parse(ctualBeginTime).getTime() / 1000;
                            }
                            if (actualEndTime != null) {
                                actualEndTimeL = sdf.parse(actualEndTime).getTime() / 1000;
                            }

                            // No end time means the policy is running: the window starts 7200
                            // seconds (two hours) before the server's now. Otherwise it spans two
                            // hours before the policy start to two hours after its end. isDuring
                            // chooses between these in getTime, isBeforeCurrentTime and onClick.
                            if (actualEndTime == null) {
                                // 正在保险
                                isDuring = true;
                                // timeData holds the date labels the MD wheel shows; getTime and
                                // isBeforeCurrentTime index into it.
                                timeData = AbWheelViewInitUtils.initWheelDataForAccident(currentTimeL - 7200L, true,
                                        0, 0);
                            } else {
                                // 已过期
                                isDuring = false;
                                timeData = AbWheelViewInitUtils.initWheelDataForAccident(ctualBeginTimeL - 7200L, false,
                                        ctualBeginTimeL - 7200L, actualEndTimeL + 7200L);
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                    } else {
                        if (detailBean != null) {
                            ToastUtil.showBottomtoast(AccidentDetailActivity.this, detailBean.msg);
                        }
                    }
                    break;
                case 1:

                    // Responsibility options: the list is kept in responsibilityData so code 7 can
                    // look up the chosen row, and popup type 2 makes sendData post code 7.
                    AccidentTypeBean responsibilityBean = gson.fromJson(jsonStr, AccidentTypeBean.class);
                    if (responsibilityBean != null && responsibilityBean.status == 0 && "success".equals(responsibilityBean.msg)) {
                        List<AccidentData> data_responsibility = responsibilityBean.data;// 事故责任的数据装入集合
                        responsibilityData = data_responsibility;
                        accidentPopWindow.setData(2, "事故责任", data_responsibility);
                        accidentPopWindow.showPop(layout);
                    } else {
                        // If the body does not parse, the bean is null, so msg is only read when
                        // it exists. Keep the null check ahead of any new use of the bean.
                        if (responsibilityBean != null) {
                            ToastUtil.showBottomtoast(AccidentDetailActivity.this, responsibilityBean.msg);
                        }
                    }
                    break;
                case 2:
                    // Damaged-part options: kept in damageData for code 5; popup type 0 makes
                    // sendData post code 5.
                    AccidentTypeBean damageBean = gson.fromJson(jsonStr, AccidentTypeBean.class);
                    if (damageBean != null && damageBean.status == 0 && "success".equals(damageBean.msg)) {
                        List<AccidentData> data_damage = damageBean.data;// 损坏部位的数据装入集合
                        damageData = data_damage;
                        accidentPopWindow.setData(0, "受损部位", data_damage);
                        accidentPopWindow.showPop(layout);
                    } else {
                        if (damageBean != null) {
                            ToastUtil.showBottomtoast(AccidentDetailActivity.this, damageBean.msg);
                        }
                    }
                    break;
                case 3:
                    // Accident-type options: kept in typeData for code 6; popup type 1 makes
                    // sendData post code 6.
                    AccidentTypeBean typeBean = gson.fromJson(jsonStr, AccidentTypeBean.class);
                    if (typeBean != null && typeBean.status == 0 && "success".equals(typeBean.msg)) {
                        List<AccidentData> data_type = typeBean.data;// 事故类型的数据装入集合
                        typeData = data_type;
                        accidentPopWindow.setData(1, "事故类型", data_type);
                        accidentPopWindow.showPop(layout);
                    } else {
                        if (typeBean != null) {
                            ToastUtil.showBottomtoast(AccidentDetailActivity.this, typeBean.msg);
                        }
                    }
                    break;
                case 5://修改损坏部位
                    AccidentTypeBean damageJson = gson.fromJson(jsonStr, AccidentTypeBean.class);
                    // On success the label is the name at clickIndex in the list the popup showed;
                    // on failure it is blanked, so checkInfo treats the field as unfilled.
                    if (damageJson != null && damageJson.status == 0 && "success".equals(damageJson.msg)) {
                        // 受损部位
                        tv_damage_position.setText(damageData.get(clickIndex).displayName);
                    } else {
                        tv_damage_position.setText("");
                        if (damageJson != null) {
                            ToastUtil.showBottomtoast(AccidentDetailActivity.this, damageJson.msg);
                        }
                    }
                    break;
                case 6://修改事故类型
                    AccidentTypeBean typeJson = gson.fromJson(jsonStr, AccidentTypeBean.class);
                    if (typeJson != null && typeJson.status == 0 && "success".equals(typeJson.msg)) {
                        // 事故类型
                        tv_accident_type.setText(typeData.get(clickIndex).displayName);
                    } else {
                        tv_accident_type.setText("");
                        if (typeJson != null) {
                            ToastUtil.showBottomtoast(AccidentDetailActivity.this, typeJson.msg);
                        }
                    }
                    break;
                case 7://修改事故责任
                    AccidentTypeBean responsibilityJson = gson.fromJson(jsonStr, AccidentTypeBean.class);
                    if (responsibilityJson != null && responsibilityJson.status == 0 && "success".equals(responsibilityJson.msg)) {
                        // 事故责任名称
                        tv_accident_responsibility.setText(responsibilityData.get(clickIndex).displayName);
                        if (responsibilityData.get(clickIndex).displayValue == 5) {
                            tv_no_reponsibility_tip.setVisibility(View.VISIBLE);
                        } else {
                            tv_no_reponsibility_tip.setVisibility(View.GONE);
                        }
                    } else {
                        tv_accident_responsibility.setText("");
                        if (responsibilityJson != null) {
                            ToastUtil.showBottomtoast(AccidentDetailActivity.this, responsibilityJson.msg);
                        }
                    }
                    break;
                // The label was already set by getTime before the request, so only a failure
                // changes it, by clearing it.
                case 8://修改出险时间，没有出现的状态，所以不需要做状态判定
                    AccidentTypeBean timeJson = gson.fromJson(jsonStr, AccidentTypeBean.class);
                    if (timeJson != null && timeJson.status == 0 && "success".equals(timeJson.msg)) {

                    } else {
                        if (timeJson != null) {
                            ToastUtil.showBottomtoast(AccidentDetailActivity.this, timeJson.msg);
                        }
                        tv_accident_time.setText("");
                    }
                    break;
                case 9://修改出险位置
                    AccidentTypeBean addressJson = gson.fromJson(jsonStr, AccidentTypeBean.class);
                    // Shows the address saved in onActivityResult, which was sent in the code 9
                    // body.
                    if (addressJson != null && addressJson.status == 0 && "success".equals(addressJson.msg)) {
                        tv_accident_postion.setText(address);
                    } else {
                        if (addressJson != null) {
                            ToastUtil.showBottomtoast(AccidentDetailActivity.this, addressJson.msg);
                        }
                        tv_accident_postion.setText("");
                    }
                    break;
                case 10://修改是否财损
                    AccidentTypeBean damagedJson = gson.fromJson(jsonStr, AccidentTypeBean.class);
                    if (damagedJson != null && damagedJson.status == 0 && "success".equals(damagedJson.msg)) {

                    } else {
                        // The rejected toggle is undone with isDamaged cleared, so the revert does
                        // not trigger another code 10 save.
                        isDamaged = false;
                        SwitchButton.setChecked(!SwitchButton.isChecked());
                        isDamaged = true;
                        if (damagedJson != null) {
                            ToastUtil.showBottomtoast(AccidentDetailActivity.this, damagedJson.msg);
                        }
                    }

                    break;
                case 11://提交申报
                    // Closed first because a successful submit reopens the dialog for the
                    // follow-up detail load, and the check after the switch skips code 11.
                    if (loadDialog.isShowing()) {
                        loadDialog.dismiss();
                    }

                    AccidentTypeBean postJson = gson.fromJson(jsonStr, AccidentTypeBean.class);
                    if (postJson != null && postJson.status == 0 && "success".equals(postJson.msg)) {
                        // Makes goBack also close the earlier accident screens.
                        isSubmit = true;
                        ToastUtil.showBottomtoast(AccidentDetailActivity.this, "提交成功");
                        // 重新获取理赔单号
                        loadDialog.show();
                        // The reload returns the new status and claim number, restyling the steps
                        // and the button.
                        workHandler.sendEmptyMessage(4);
                    } else {
                        if (postJson != null) {
                            ToastUtil.showBottomtoast(AccidentDetailActivity.this, postJson.msg);
                        }
                    }
                    break;
            }
            // Code 11 is excluded so the dialog opened for the reload stays up until the detail
            // reply closes it.
            if (msg.what != 11) {
                if (loadDialog.isShowing()) {
                    loadDialog.dismiss();
                }
            }
        }

    };
    /**
     * Assigned in onCreate; every posting site runs after that, so it is never read while null.
     */
    public Handler workHandler;
    private ArrayList<PictureList> pictureList;
    private ArrayList<AccidentDriverInfoBean> thirdDriverList;
    /**
     * Option lists from the last successful code 1, 2 or 3 reply, read at clickIndex by codes 7, 5
     * and 6.
     */
    private List<AccidentData> responsibilityData;
    private List<AccidentData> damageData;
    private List<AccidentData> typeData;
    /**
     * Raw reply caches for the three option lists; see postHttpHandler.
     */
    private String json_responsibility;
    private String json_damage;
    private String json_type;
    // 响应点击
    protected AccidentPopWindow accidentPopWindow;

    /**
     * Dispatches by view id: rows open sub-screens or option popups, the bottom button submits or
     * dials, and the popup buttons close or confirm the time.
     */
    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.ll_take_photo:
                // 拍摄照片
                Intent pictureIntent = new Intent(this, AccidentTakePhotoActivity.class);
                if (pictureList != null && pictureList.size() > 0) {
                    pictureIntent.putParcelableArrayListExtra("pictureList", pictureList);
                }
                pictureIntent.putExtra("isMoreCarAccident", isMoreCarAccident);
                pictureIntent.putExtra("accidentNo", accidentNo);
                // Request codes 1002, 1003 and 1004 are matched in onActivityResult; 1003 and 1004
                // trigger a detail reload.
                startActivityForResult(pictureIntent, 1003);
                break;
            case R.id.ll_driver_info:
                // 填写对方/第三者信息
                Intent driverInfoIntent = new Intent(this, AccidentDriverInfoActivity.class);
                if (thirdDriverList != null && thirdDriverList.size() > 0) {
                    // Only the first third-party driver is passed to the edit screen.
                    driverInfoIntent.putExtra("thirdDriverList", thirdDriverList.get(0));
                }
                driverInfoIntent.putExtra("accidentType", accidentType);
                driverInfoIntent.putExtra("accidentNo", accidentNo);
                startActivityForResult(driverInfoIntent, 1004);
                break;
            // A negative showTime means no time has been picked yet, so the wheels open at the
            // server's now or at the policy start; afterwards they open at the last picked time.
            case R.id.ll_accident_time:
                // 时间选择
                if (showTime < 0) {

                    if (isDuring) {
                        showPopupwindow(currentTimeL);

                    } else {
                        showPopupwindow(ctualBeginTimeL);

                    }
                } else {
                    showPopupwindow(showTime);
                }
                break;
            case R.id.ll_accident_postion:
                Intent intent = new Intent();
                intent.putExtra("isAccident", true);
                intent.putExtra("gis_lng", gisLng.toString());
                intent.putExtra("gis_lat", gisLat.toString());
                // The city comes from stored preferences, with a fixed default when the key is
                // absent.
                intent.putExtra("city", BJApplication.getPerferenceUtil().getNokeyString("city", "北京市")); // 北京
                intent.putExtra("title", "设置出险位置");
                intent.setClass(this, SetCommonLocationActivity.class);
                startActivityForResult(intent, 1002);
                break;
            case R.id.ll_damage_position:
                // 受损部位
                loadDialog.show();
                // The popup appears only when handler receives the list; after the first non-empty
                // reply it comes from the cache.
                workHandler.sendEmptyMessage(2);
                break;
            case R.id.ll_accident_type:
                // 事故类型
                loadDialog.show();
                workHandler.sendEmptyMessage(3);
                break;
            case R.id.ll_accident_responsibility:
                // 事故责任
                loadDialog.show();
                workHandler.sendEmptyMessage(1);
                break;

            case R.id.bt_contact_insurers:
                // 联系保险公司专员
                String title = bt_contact_insurers.getText().toString();
                // The button label chooses the action, so any change to the texts set in the
                // detail load must match these strings.
                if ("提交事故申报".equals(title)) {
                    // 提交事故申报
                    if (checkInfo()) {
                        JSONObject jsonObject = new JSONObject();
                        Message message = new Message();
                        try {
                            jsonObject.put("accidentNo", accidentNo);
                            // The submit body carries only the accident number and the submit
                            // flag.
                            jsonObject.put("isSubmit", 1);
                        } catch (Exception e) {

                        }
                        message.obj = jsonObject;
                        message.what = 11;
                        loadDialog.show();
                        workHandler.sendMessage(message);
                    }
                } else if ("联系保险公司专员".equals(title)) {
                    // 联系保险公司专员
                    if (insureTelephone.indexOf("转") != -1) {
                        // Dials only the part before the first 转 character; a line of the form A转B
                        // dials A.
                        SystemUtils.dialPhone(this, insureTelephone.substring(0, insureTelephone.indexOf("转")));
                    } else {
                        SystemUtils.dialPhone(this, insureTelephone);
                    }
                }
                break;
            case R.id.cancelBtn:
                if (popSearch.isShowing()) {
                    popSearch.dismiss();
                }
                break;
            case R.id.okBtn:
                // Reads the wheels and posts the save before the popup closes.
                getTime();
                if (popSearch.isShowing()) {
                    popSearch.dismiss();
                }
                break;
        }
    }

    /**
     * Parses a fastjson list and returns the id of the first entry whose name contains the current
     * city; it returns null when nothing matches or parsing fails, and callers test the result
     * with TextUtils.isEmpty.
     */
    public String getCityId(String json) {
        try {
            SreachModelTwo list_item;
            list_item = JSON.parseObject(json, SreachModelTwo.class);
            List<SreachModelOne> list = list_item.getList();
            for (SreachModelOne sreachModelOne : list) {
                if (sreachModelOne.getName().contains(city)) {
                    return sreachModelOne.getId();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return null;
    }

    /**
     * Every OK result builds a body with accidentNo; 1002 saves the chosen location through code
     * 9, while 1003 and 1004 reload the detail. Non-OK results are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent mIntent) {
        super.onActivityResult(requestCode, resultCode, mIntent);
        JSONObject jsonObject = new JSONObject();
        Message message = new Message();
        try {
            jsonObject.put("accidentNo", accidentNo);
            if (resultCode == RESULT_OK) {
                switch (requestCode) {
                    case 1002:
                        // 获取出险位置
                        address = mIntent.getStringExtra("address");
                        gisLng = SystemUtils.parseDouble(mIntent.getStringExtra("gisLng"));
                        gisLat = SystemUtils.parseDouble(mIntent.getStringExtra("gisLat"));
                        // address,城市获取参数
                        String cityId = "";
                        if (!TextUtils.isEmpty(mIntent.getStringExtra("city"))) {
                            // The trailing 市 is removed, and the first letter of the name's
                            // spelling selects a bucket in the city list.
                            city = mIntent.getStringExtra("city").replace("市", "");
                            String firstCharacter = FirstCharacterUtil.getSpells(city).substring(0, 1);
                            // Builds a JSONObject from the application's CITY_JSON text and takes
                            // its list object, which is keyed by first letter plus a "#" bucket.
                            JSONObject object = NBSJSONObjectInstrumentation.init(BJApplication.getInstance().CITY_JSON).getJSONObject("list");
                            if (object != null) {
                                // The "#" bucket is searched first, and the letter bucket only
                                // when that finds no id.
                                cityId = getCityId(object.getString("#"));
                                if (TextUtils.isEmpty(cityId)) {
                                    if (object.has(firstCharacter)) {
                                        cityId = getCityId(object.getString(firstCharacter));
                                    }
                                }
                            }
                        }

                        jsonObject.put("accidentType", accidentType);
                        // cityId stays an empty string when the result has no city or no match is
                        // found.
                        jsonObject.put("cityId", cityId);
                        jsonObject.put("address", address);
                        jsonObject.put("gisLng", gisLng);
                        jsonObject.put("gisLat", gisLat);
                        message.what = 9;
                        message.obj = jsonObject;
                        loadDialog.show();
                        workHandler.sendMessage(message);

                        break;
                    case 1003:
                        loadDialog.show();
                        workHandler.sendEmptyMessage(4);
                        break;

                    case 1004://返回
                        if (mIntent != null) {
                            // The driver screen may return finishDriverInfo; a missing extra
                            // leaves the flag false.
                            isFinishDriverInfo = mIntent.getExtras().getBoolean("finishDriverInfo", false);
                        }
                        loadDialog.show();
                        workHandler.sendEmptyMessage(4);
                        break;
                }
            }
        } catch (Exception e) {

        }
    }

    // 时间筛选对话框
    private void showPopupwindow(long time) {
        // Shows the popup, then positions the three wheels for the given epoch-second time within
        // timeData.
        popSearch.showAtLocation(my_title, Gravity.BOTTOM, 0, 0);
        AbWheelViewInitUtils.initWheelTimePicker_accident(mWheelViewMD, mWheelViewMM, mWheelViewHH, time, timeData);
    }

    // 时间选择
    private String currentTime = "";// 当前时间，正在保险时没有到期时间

    private String ctualBeginTime = "";
    // 保险到期时间
    private String actualEndTime = "";

    private long currentTimeL = -1; // 当前时间
    private long ctualBeginTimeL = -1;
    private long actualEndTimeL = -1;

    /**
     * Parses server times in the device's default time zone; used only on the main thread.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss");

    private List<String> timeData;

    /**
     * True while the policy has no end time; chooses the window base in getTime,
     * isBeforeCurrentTime and onClick.
     */
    private boolean isDuring = false;
    /**
     * Epoch seconds of the last confirmed pick; -1 until getTime runs.
     */
    private long showTime = -1;

    // 出险时间选择
    private void getTime() {
        /** 存放日期 **/
        Calendar selectCalendar = Calendar.getInstance();
        // Rebuilds a date from the wheels, starting from the window start: two hours before now
        // while the policy runs, or before the policy start. The year is moved forward when
        // needed, month and day come from the label, then hour and minute are set. The result is
        // shown without seconds and posted as code 8.
        if (isDuring) {
            selectCalendar.setTimeInMillis((currentTimeL - 7200L) * 1000);
        } else {
            selectCalendar.setTimeInMillis((ctualBeginTimeL - 7200L) * 1000);
        }

        int yy = selectCalendar.get(Calendar.YEAR);
        final int mm = mWheelViewMD.getCurrentItem();
        final int hh = mWheelViewHH.getCurrentItem();
        int mt = mWheelViewMM.getCurrentItem();

        String mString = "";
        if (mm != 0) {
            mString = timeData.get(mm);
        }

        List<Integer> indexArray = new ArrayList<Integer>();
        indexArray.clear();
        int size = timeData.size();
        int firstYear_index = -1;// 跨年第一个日子的位置
        boolean isExist_1 = false;

        boolean isExist_2 = false;
        // 12月
        for (int i = 0; i < size; i++) {
            // Locates a 12月31日 entry so the year can roll over. Example: with 12月31日 at index 5
            // and 01月01日 at index 6, choosing index 6 or later adds one year, and index 5 or
            // earlier keeps the start year.
            if (timeData.get(i).contains("12月31日")) {
                isExist_1 = true;
                firstYear_index = i;
                continue;
            } else if (timeData.get(i).contains("01月01日")) {
                isExist_2 = true;
            }
        }

        if (isExist_1 && isExist_2) {
            // 两个年份
            // 判断日期是第一年还是第二年
            if (mm > firstYear_index) {
                selectCalendar.add(Calendar.YEAR, +1);

            }
        } else {
            // 一个年份

        }

        // Index 0 keeps the start day. Other labels of the form MM月dd日 become MM-dd-; the month is
        // set one lower because Calendar months start at 0.
        String mdStr = timeData.get(mm);
        if (mm != 0) {
            mdStr = mdStr.replaceAll("月", "-").replaceAll("日", "-");
            selectCalendar.set(Calendar.MONTH, SystemUtils.parseInt(mdStr.split("-")[0]) - 1);
            selectCalendar.set(Calendar.DAY_OF_MONTH, SystemUtils.parseInt(mdStr.split("-")[1]));
        }
        selectCalendar.set(Calendar.HOUR_OF_DAY, hh);
        // The minute wheel index maps to a minute string, which is parsed to an integer.
        selectCalendar.set(Calendar.MINUTE, SystemUtils.parseInt(AbWheelViewInitUtils.LetterListStr_accident[mt]));
        selectCalendar.set(Calendar.SECOND, 0);

        SimpleDateFormat sdfs = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        final String time = sdfs.format(selectCalendar.getTime());

        final Long longtime = selectCalendar.getTimeInMillis() / 1000;
        // The label is updated before the server confirms; handler code 8 clears it if the save
        // fails.
        tv_accident_time.setText(time.substring(0, time.lastIndexOf(":")));
        Message message = new Message();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("accidentType", accidentType);
            jsonObject.put("accidentNo", accidentNo);
            jsonObject.put("accidentTime", time);
            message.what = 8;
            message.obj = jsonObject;
            loadDialog.show();
            workHandler.sendMessage(message);
        } catch (Exception e) {

        }
        // Stored in seconds so the next opening of the picker starts at this time.
        showTime = longtime;
    }

    /** 检查时间和判断时间是否满足小时要求 **/
    private void isBeforeCurrentTime() {

        /** 存放保险起始日期 **/
        Calendar selectCalendar_start = Calendar.getInstance();
        /** 存放保险结束日期 **/
        Calendar selectCalendar_end = Calendar.getInstance();

        // Runs on any wheel change. It sets the window ends (two hours before now to now while
        // running, or two hours either side of the policy period), then clamps the time. The first
        // date entry pulls hour and minute up to the start. The last entry pulls them down to the
        // end. With a single entry, both clamps apply.
        if (isDuring) {

            selectCalendar_start.setTimeInMillis((currentTimeL - 7200L) * 1000);

            selectCalendar_end.setTimeInMillis(currentTimeL * 1000);
        } else {

            selectCalendar_start.setTimeInMillis((ctualBeginTimeL - 7200L) * 1000);

            selectCalendar_end.setTimeInMillis((actualEndTimeL + 7200L) * 1000);
        }

        int mm = mWheelViewMD.getCurrentItem();
        int hh = mWheelViewHH.getCurrentItem();
        int mt = mWheelViewMM.getCurrentItem();

        // Index 0 is the start day of the window, so only the lower bound applies unless it is
        // also the last day.
        if (mm == 0) {
            // 当前日期
            moveToTarget_whenBefor(selectCalendar_start, hh, mt);
            if (timeData.size() == 1) {
                moveToTarget_whenAfter(selectCalendar_end, hh, mt);
            }
        } else {
            if (isDuring) {
                if (mm == 0) {
                    // 买保险当天
                    moveToTarget_whenBefor(selectCalendar_start, hh, mt);
                }
                if (timeData.size() > 1 && mm == timeData.size() - 1) {
                    moveToTarget_whenAfter(selectCalendar_end, hh, mt);

                }
            } else {
                if (mm == 0) {
                    moveToTarget_whenBefor(selectCalendar_start, hh, mt);

                } else {

                    if (mm == timeData.size() - 1) {
                        moveToTarget_whenAfter(selectCalendar_end, hh, mt);
                    }
                }
            }
        }
    }

    private void moveToTarget_whenBefor(Calendar selectCalendar, int hh, int mt) {

        // A boundary minute above 55 is rounded up to the next full hour first; for example 14:57
        // becomes 15:00, so hour 15 and minute 0 are used.
        int currentMin = selectCalendar.get(Calendar.MINUTE);
        if (currentMin > 55) {
            selectCalendar.add(Calendar.MINUTE, 60 - currentMin);
            currentMin = selectCalendar.get(Calendar.MINUTE);
        }

        // Finds the minute wheel index that corresponds to the boundary minute.
        int targetIndex = new TimeNumberA().returnIndex_accident(currentMin, AbWheelViewInitUtils.LetterListStr_accident);

        int currentHour = selectCalendar.get(Calendar.HOUR_OF_DAY);
        if (hh < currentHour) {
            hh = currentHour;
            // The hour wheel index equals the hour, so setting item 15 selects 15 o'clock.
            mWheelViewHH.setCurrentItem(hh);

        }
        // The minute is clamped only when the hour sits exactly on the boundary hour; later hours
        // allow any minute.
        if (hh == currentHour) {
            if (mt < targetIndex) {

                mWheelViewMM.setCurrentItem(targetIndex);
            }
        }

    }

    /**
     * Mirror of moveToTarget_whenBefor for the end of the window: it lowers the hour to the
     * boundary hour, and at that hour lowers the minute to the boundary index.
     */
    private void moveToTarget_whenAfter(Calendar selectCalendar, int hh, int mt) {

        int currentMin = selectCalendar.get(Calendar.MINUTE);
        if (currentMin > 55) {
            selectCalendar.add(Calendar.MINUTE, 60 - currentMin);
            currentMin = selectCalendar.get(Calendar.MINUTE);
        }

        int targetIndex = new TimeNumberA().returnIndex_accident(currentMin, AbWheelViewInitUtils.LetterListStr_accident);

        int currentHour = selectCalendar.get(Calendar.HOUR_OF_DAY);

        // Hours past the end boundary are pulled back to it.
        if (hh > currentHour) {
            hh = currentHour;
            mWheelViewHH.setCurrentItem(hh);
        }
        if (hh == currentHour) {
            if (mt > targetIndex) {

                mWheelViewMM.setCurrentItem(targetIndex);
            }
        }
    }

    // 滑轮逻辑
    private void onWheelViewChanged() {
        // Each wheel recalculates the clamp only when its value actually changes.
        mWheelViewMD.addChangingListener(new WheelView.OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {

                if (oldValue != newValue) {
                    isBeforeCurrentTime();

                }
            }
        });

        mWheelViewHH.addChangingListener(new WheelView.OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (oldValue != newValue) {
                    isBeforeCurrentTime();
                }
            }
        });
        mWheelViewMM.addChangingListener(new WheelView.OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (oldValue != newValue) {

                    isBeforeCurrentTime();
                }
            }
        });
    }

    public boolean checkInfo() {
        boolean hasInfo = false;
        // Photos are checked first, then the other driver (multi-car only), time, place and
        // damaged part, then type or responsibility depending on the kind. Only the first missing
        // item is toasted. The labels are read directly, so a row blanked after a failed save
        // counts as empty.
        if (pictureList != null && pictureList.size() > 0) {

            if (!isFinishDriverInfo && isMoreCarAccident) {
                ToastUtil.showBottomtoast(AccidentDetailActivity.this, "请填写对方驾驶员信息");
                hasInfo = false;
            } else if (StringUtil.isEmpty(tv_accident_time.getText().toString())) {
                ToastUtil.showBottomtoast(AccidentDetailActivity.this, "请填写出险时间");
                hasInfo = false;
            } else if (StringUtil.isEmpty(tv_accident_postion.getText().toString())) {
                ToastUtil.showBottomtoast(AccidentDetailActivity.this, "请填写出险位置");
                hasInfo = false;
            } else if (StringUtil.isEmpty(tv_damage_position.getText().toString())) {
                ToastUtil.showBottomtoast(AccidentDetailActivity.this, "请填写受损部位");
                hasInfo = false;
            } else if (!isMoreCarAccident && StringUtil.isEmpty(tv_accident_type.getText().toString())) {
                ToastUtil.showBottomtoast(AccidentDetailActivity.this, "请填写事故类型");
                hasInfo = false;
            } else if (isMoreCarAccident && StringUtil.isEmpty(tv_accident_responsibility.getText().toString())) {
                ToastUtil.showBottomtoast(AccidentDetailActivity.this, "请填写事故责任");
                hasInfo = false;
            } else {
                hasInfo = true;
            }
        } else {
            ToastUtil.showBottomtoast(AccidentDetailActivity.this, "请拍照取证");
            hasInfo = false;
        }

        return hasInfo;
    }

    /**
     * Set only after a successful submit in handler code 11.
     */
    private boolean isSubmit = false;// 判断是否要返回上一界面

    public void goBack() {
        // If anything has been entered, asks ActivityManager to finish SelectAccidentType by class
        // name. After a submit, AccidentHandlingActivity is also finished, before the base class
        // handles going back.
        if (goBackCheck()) {
            ActivityManager.finishByActivityName(SelectAccidentType.class.getName());
        }
        if (isSubmit) {
            ActivityManager.finishByActivityName(SelectAccidentType.class.getName());
            ActivityManager.finishByActivityName(AccidentHandlingActivity.class.getName());
        }
        super.goBack();
    }

    // 页面上已填写任何信息时返回true
    private boolean goBackCheck() {
        // Returns false only when all three photo views lack a drawable, thirdDriverList is null,
        // all five labels are empty and the switch is off. An empty driver list still counts as
        // entered, because only null is tested.
        if (bt_photo_responsibility_differentiates.getDrawable() == null //责任分界线
                && bt_photo_one.getDrawable() == null//拍照取证第一张
                && bt_accident_photo.getDrawable() == null//拍照取证其他张
                && thirdDriverList == null && tv_accident_time.getText().toString().equals("")//出险时间
                && tv_accident_postion.getText().toString().equals("")//出险位置
                && tv_damage_position.getText().toString().equals("")//受损部位
                && tv_accident_type.getText().toString().equals("")//事故类型
                && tv_accident_responsibility.getText().toString().equals("")
                && !SwitchButton.isChecked()) {
            return false;
        }
        return true;
    }

    /**
     * Set from telephoneLine on each detail load and read by the dial branch of onClick.
     */
    private String insureTelephone;// 保险公司电话
}
