/*
 * Lets an owner set a car's day, holiday, week and month rental prices, its daily, weekly and
 * monthly mileage limits, and a first-price option picked on a wheel dialog. The intent extra
 * "from" picks the flow. With "1" (publishing), prices come from intent extras and
 * GetEstimationPrice loads the estimate and first-price options. Saving then stores the prices in
 * BJApplication.publishCarParams, and getPriceInfo(1) asks the server to accept them. Otherwise
 * getCarRentPrice loads the stored prices, the Handler fills the form on message 192, and saving
 * posts everything through httpLink. Typing a day price asks the server for suggested week and
 * month prices, which overwrite those two fields.
 */
package com.dalribex.publish;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.inputmethod.InputMethodManager;
import android.volley.RequestParams;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalribex.sdk.util.StringUtil;
import com.dalribex.sdk.view.ioc.IocView;
import com.dalribex.sdk.view.wheel.WheelView;
import com.alibaba.fastjson.JSON;
import com.dalribex.BaseActivity;
import com.dalribex.R;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.model.PublishPrice;
import com.dalribex.model.publicsh_addDescription;
import com.dalribex.my.PriceSetItemAdapter;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.LogPushUtil;
import com.dalribex.util.LogUtil;
import com.dalribex.util.MyTools;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.SystemUtils;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.UISwitchButton;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 出租价格设置 publish_rental_price
 *
 */

public class Rental_price extends BaseActivity implements OnTouchListener, OnClickListener {
    /**
     * Root layout of the form; onTouch is registered on it so that touching outside the fields
     * hides the keyboard.
     */
    @IocView(id = R.id.linearlayout)
    LinearLayout lv_Text;
    @IocView(id = R.id.Day_Edit)
    EditText Day_Edit;
    @IocView(id = R.id.Holiday_Edit)
    EditText Holiday_Edit;
    @IocView(id = R.id.Estimating_system_Text)      //系统估算文本
    TextView Estimating_system_Text;
    @IocView(id = R.id.section_Text)               //订单转化率
    TextView section_Text;
    @IocView(id = R.id.Estimating_system_tip)
    TextView Estimating_system_tip;
    @IocView(id = R.id.Month_Edit)
    EditText Month_Edit;
    @IocView(id = R.id.Week_Edit)
    EditText Week_Edit;
    @IocView(id = R.id.tv_price_help)
    TextView tv_price_help;
    /**
     * Daily mileage limit; its watcher derives the weekly and monthly limits from it whenever it
     * is not empty.
     */
    @IocView(id = R.id.mileageDay_Edit)
    EditText mileageDay;
    @IocView(id = R.id.mileageWeek_Edit)
    EditText mileageWeel;
    @IocView(id = R.id.mileageMonth_Edit)
    EditText mileageMonth;
    /**
     * Tapping it shows the fixed holiday-price help from proupTitle and proupInfo in the shared
     * prompt view.
     */
    @IocView(id = R.id.textview_holday)
    TextView tv_holday;
    /**
     * Fixed title and text for the holiday help, shown through promptView under dialog id 2.
     */
    private String proupTitle = "节日价格说明";
    private String proupInfo = "节日价格是指法定假日（春节、国庆、中秋等）期间的出租价格。\r\n建议在平日价格的基础上上调10%-30%";
    @IocView(id = R.id.holiday_region)
    LinearLayout holiday_region;              //节日价格部分

    /**
     * Its visibility follows is_has_mile_limit and decides whether userInput demands the three
     * mileage limits.
     */
    @IocView(id = R.id.date_region)
    LinearLayout date_region;              //里程限制部分


    @IocView(id = R.id.switchButton)
    UISwitchButton switchButton;         //是否启用里程限制切换

    /**
     * Hidden in the publish flow and shown in the edit flow, so the mileage switch and fields
     * appear only when editing stored prices.
     */
    @IocView(id = R.id.licheng_region)
    LinearLayout licheng_region;    //里程设置整体布局

    /**
     * Shows the title of the current first-price item; tapping it opens the wheel dialog through
     * showReasonDialog.
     */
    @IocView(id = R.id.tv_price_choose)
    TextView tv_price_choose;

    /**
     * Shown together with tv_line only when the server's first-price block has is_show equal to 1.
     */
    @IocView(id = R.id.ll_firstPrice)
    LinearLayout ll_firstPrice;

    @IocView(id = R.id.tv_line)
    View tv_line;


    /**
     * Handles the title bar's back button and the prompt's button. Both help prompts are shown as
     * dialog 2, so removeDialog(2) closes whichever one is open.
     */
    private View.OnClickListener myOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.my_new_fanhui:
                    goBack();

                    break;
                case R.id.promptBtn:
                    removeDialog(2);

                    break;
                default:
                    break;
            }
        }
    };
    private Dialog dialog;
    /**
     * Carries out the UI work that the network callbacks post as message codes. 128 shows the
     * network-error toast, and 192 fills the form from the loaded skus. 256 shows the estimate,
     * success rate and remark from GetEstimationPrice, and 64 shows a success toast and closes the
     * page.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 64:
                    ToastUtil.showBottomtoast(Rental_price.this, "修改成功");
                    ActivityManager.finishCurrent();
                    break;
                case 128:
                    ToastUtil.showBottomtoast(Rental_price.this, "宝亲!您的网络不给力哦");
                    break;
                // Each loaded entry goes to fields by its type: 5 day, 6 week, 7 month, 9 holiday;
                // any other type is ignored. Setting mileageDay runs its watcher, which writes
                // seven and thirty times the daily limit into the weekly and monthly fields. The
                // stored weekly and monthly limits therefore survive only when their entries come
                // after the type 5 entry in list.
                case 192:
                    Estimating_system_Text.setText(estimating_price);
                    for (int i = 0; i < list.size(); i++) {
                        PublishPrice pp = list.get(i);
                        switch (SystemUtils.parseInt(pp.getType())) {
                            case 5:
                                // The day-price watcher is held off for this setText, so no
                                // suggested week and month prices replace the values loaded here.
                                fillingDayPrice = true;
                                Day_Edit.setText(pp.getPrice());
                                fillingDayPrice = false;
                                mileageDay.setText(pp.getMile_limit());
                                // The original* values become the baseline goBack compares
                                // against; a type missing from list leaves its baseline as an
                                // empty string.
                                oldDayPrice = pp.getPrice();
                                originalDayPrice = pp.getPrice();
                                originalDayMiles = pp.getMile_limit();
                                break;
                            case 6:
                                Week_Edit.setText(pp.getPrice());
                                mileageWeel.setText(pp.getMile_limit());
                                originalWeekPrice = pp.getPrice();
                                originalWeekMiles = pp.getMile_limit();
                                break;
                            case 7:
                                Month_Edit.setText(pp.getPrice());
                                mileageMonth.setText(pp.getMile_limit());
                                originalMonthPrice = pp.getPrice();
                                originalMonthMiles = pp.getMile_limit();
                                break;
                            case 9:
                                Holiday_Edit.setText(pp.getPrice());
                                originalHolidayPrice = pp.getPrice();
                                break;
                        }
                    }
                    // is_has_mile_limit is already set when setChecked runs. If the switch reports
                    // the change, its listener sees a matching state and neither prompts nor
                    // posts.
                    switchButton.setChecked(is_has_mile_limit == 2);

                    // The mileage fields show for 0 (not set) and 1 (limited) and hide for 2
                    // (unlimited).
                    if (is_has_mile_limit == 1 || is_has_mile_limit == 0) {
                        date_region.setVisibility(View.VISIBLE);
                    } else {
                        date_region.setVisibility(View.GONE);
                    }
                    break;
                case 256:      //接口获取系统实时动态的价格
                    Estimating_system_Text.setText(estimating_price);
                    section_Text.setText(estimating_percent);
                    try {
                        Estimating_system_tip.setText(estimating_remark);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }

    };
    /**
     * Only "1" selects the publish flow; null, from a missing extra, or any other value selects
     * the edit flow.
     */
    private String from = "0";    //从哪里来
    /**
     * Raw text of the server's price; getNumberString keeps only its digits when it is stored or
     * sent.
     */
    private String estimating_price = "";   //系统估价
    private String estimating_remark = "";
    private String estimating_percent = ""; // 符合率
    /**
     * Mileage setting as the server sends it: 0 not set, 1 limited, 2 unlimited. The switch
     * changes it, and submitSwittonFail flips it back when a post fails.
     */
    private int is_has_mile_limit = 0;
    /**
     * Stored prices parsed from the skus array; only handler message 192 reads them.
     */
    private List<PublishPrice> list = new ArrayList<PublishPrice>();
    private List<publicsh_addDescription> oilNOList = new ArrayList<publicsh_addDescription>();
    /**
     * Day price last loaded. Day_Edit's focus listener compares an empty field with it to decide
     * whether to ask for the success rate.
     */
    private String oldDayPrice = "";     //原日租金价;
    /**
     * While true, Day_Edit's watcher returns at once, so loading a day price does not trigger a
     * suggestion request.
     */
    private boolean fillingDayPrice = false;
    /**
     * Field values as loaded by message 192; goBack compares the current fields with them to
     * detect unsaved edits. The publish flow leaves them empty.
     */
    private String originalDayPrice = "";        //原始日租金
    private String originalHolidayPrice = "";    //原始节日租金
    private String originalWeekPrice = "";    //原始周租金
    private String originalMonthPrice = "";    //原始月租金
    private String originalDayMiles = "";    //原始每天里程限制
    private String originalWeekMiles = "";    //原始每周里程限制
    private String originalMonthMiles = "";    //原始每月里程限制


    /**
     * The unsaved-changes dialog from goBack; httpLink dismisses it when the server rejects the
     * save.
     */
    private Dialog backPostDialog = null;
    /**
     * Help text for tv_price_help, taken from the server's help object; they stay null when no
     * help is given.
     */
    private String priceTitle;
    private String priceInfo;

    /**
     * Index of the first-price item chosen by the server, or by the intent's position extra in the
     * publish flow. Cancelling the wheel returns the label and positionNew to it.
     */
    private int position;
    /**
     * Items offered on the wheel, each read for its title and value. It stays null unless is_show
     * is 1, and showReasonDialog does nothing while it is null.
     */
    private JSONArray firstPriceArray;

    private int positionOld;




    /**
     * Built on the first showReasonDialog call that finds options, then shown again on later
     * calls.
     */
    private Dialog priceDialog;
    private PirceDialogView priceDialogView;
    /**
     * The wheel index last confirmed; it starts at 4 until the server or the submit button sets
     * it.
     */
    private int positionNew = 4;

    /**
     * The "value" of the chosen first-price item; it stays 0 until one is loaded in the edit flow
     * or confirmed.
     */
    private int firstPrice;


    /**
     * True after the wheel's submit and false after its cancel; showReasonDialog uses it to reopen
     * the wheel at positionNew or at position.
     */
    boolean flag = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.publish_rental_price);
        lv_Text.setOnTouchListener(this);
        // from is read before initView because initView branches on it to choose the flow and the
        // first request.
        from = getIntent().getStringExtra("from");
        initView();
    }

    /**
     * Prices passed in by the publish flow. GetEstimationPrice uses position_front only when all
     * four are non-empty.
     */
    private String day_price;
    private String week_price;
    private String holiday_price;
    private String month_price;
    /**
     * Last suggested week and month prices from getSettingPrice; each becomes 0 when the reply
     * lacks its key.
     */
    private int monthPrice_set;
    private int week_price_set;

    /**
     * 实例化控件
     */
    private void initView() {
        // Wires the title bar, both help prompts, the mileage watcher, the switch, the flow's
        // first request, the save button and the day-price listeners, in that order.
        initTitle();
        my_title.setText("出租价格");
        my_title_right.setVisibility(View.VISIBLE);
        my_title_right.setText("保存");
        // promptView is inflated once and shared by both help prompts; only its title and content
        // are swapped before each showDialog(2).
        promptView = mInflater.inflate(R.layout.order_prompt, null);
        promptTitle = (TextView) promptView.findViewById(R.id.promptTitle);
        promptContent = (TextView) promptView.findViewById(R.id.promptContent);
        promptBtn = (Button) promptView.findViewById(R.id.promptBtn);
        promptBtn.setOnClickListener(myOnClickListener);

        // Created here because showReasonDialog and onClick use it; its views are filled later by
        // initReasonDialogView.
        priceDialogView = new PirceDialogView();

        tv_holday.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                promptTitle.setText(proupTitle);
                promptContent.setText(proupInfo);
                showDialog(2, promptView);
            }
        });

        mileageDay.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!mileageDay.getText().toString().equals("")) {       //里程限制
                    // SystemUtils.parseInt decides what non-numeric text turns into. Very large
                    // daily values overflow int when multiplied by 30.
                    Integer MILEAGEDAY = SystemUtils.parseInt(mileageDay.getText().toString());
                    // Example: a daily limit of 200 writes 1400 for the week and 6000 for the
                    // month. Clearing the daily field leaves the other two as they were.
                    mileageWeel.setText((MILEAGEDAY * 7) + "");
                    mileageMonth.setText((MILEAGEDAY * 30) + "");
                }
            }
        });

        // A checked switch means unlimited mileage (2). Turning it on asks for confirmation before
        // posting, and turning it off posts 1 at once. Each post goes through postMileLimit, which
        // shows or hides the mileage fields on success and reverts through submitSwittonFail
        // otherwise.
        switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton view, boolean isChecked) {
                if (isChecked) {
                    if (is_has_mile_limit != 2) {
                        ad = MyTools.showDialogue(Rental_price.this, "您确定要将里程限制设置为不限？", "确定", "取消"
                                , new OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        ad.dismiss();
                                        // The value is set before postMileLimit runs because that
                                        // request sends is_has_mile_limit as it stands.
                                        is_has_mile_limit = 2;
                                        loadDialog.show();
                                        postMileLimit();
                                    }
                                }, new OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        ad.dismiss();
                                        // Setting 1 before unchecking means that when the listener
                                        // runs for the uncheck, it finds the value is not 2 and
                                        // posts nothing.
                                        is_has_mile_limit = 1;
                                        switchButton.setChecked(false);
                                    }
                                }, null, 0, true, true, false);

                    }
                } else {
                    // Only a change away from 2 posts; unchecking while the value is 0 or 1 sends
                    // nothing.
                    if (is_has_mile_limit == 2) {
                        is_has_mile_limit = 1;
                        loadDialog.show();
                        postMileLimit();
                    }
                }
            }
        });

        // The loading dialog stays up until the first request's callback dismisses it.
        loadDialog.show();
        // In the publish flow the mileage section is hidden, the save button reads "确定", and the
        // prices come from intent extras.
        if (from != null && from.equals("1")) {
            licheng_region.setVisibility(View.GONE);
            my_title_right.setText("确定");
            day_price = getIntent().getStringExtra("day_price");
            week_price = getIntent().getStringExtra("week_price");
            month_price = getIntent().getStringExtra("month_price");
            holiday_price = getIntent().getStringExtra("holiday_price");
            position_front = getIntent().getIntExtra("position", 0);
            if (!StringUtil.isEmpty(day_price)) {
                oldDayPrice = day_price;
                // Day_Edit's watcher and focus listener are added further down in initView, so
                // these setText calls start no suggestion request whatever fillingDayPrice holds.
                fillingDayPrice = !StringUtil.isEmpty(week_price) || !StringUtil.isEmpty(month_price);
                Day_Edit.setText(day_price);
                fillingDayPrice = false;
            }

            if (!StringUtil.isEmpty(week_price)) {
                Week_Edit.setText(week_price);
            }
            if (!StringUtil.isEmpty(month_price)) {
                Month_Edit.setText(month_price);
            }
            if (!StringUtil.isEmpty(holiday_price)) {
                Holiday_Edit.setText(holiday_price);
            }
            // When it succeeds, GetEstimationPrice also calls getPriceInfo(0) if Day_Edit already
            // holds a day price.
            GetEstimationPrice();
        } else {
            // getCarRentPrice fills the fields through handler message 192 once the stored prices
            // arrive.
            getCarRentPrice();
            licheng_region.setVisibility(View.VISIBLE);
        }


        tv_price_choose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                showReasonDialog();
            }
        });

        // Saving goes through validation and a confirmation dialog before postData runs.
        my_title_right.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                showDialogSaveClicked();
            }
        });
        tv_price_help.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                promptTitle.setText(priceTitle);
                promptContent.setText(priceInfo);
                showDialog(2, promptView);
            }
        });
        // onTouch makes Day_Edit and Holiday_Edit unfocusable, so a click restores focusability
        // before requesting focus and showing the keyboard.
        Day_Edit.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Day_Edit.setFocusable(true);
                Day_Edit.setFocusableInTouchMode(true);
                Day_Edit.requestFocus();
                showInput(Day_Edit);
            }
        });
        Holiday_Edit.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Holiday_Edit.setFocusable(true);
                Holiday_Edit.setFocusableInTouchMode(true);
                Holiday_Edit.requestFocus();
                showInput(Holiday_Edit);
            }
        });

        // On leaving Day_Edit, a non-empty day price requests suggestions again. An empty field
        // differs from oldDayPrice only when a day price had been loaded, and then getPriceInfo(0)
        // is sent with the empty day price.
        Day_Edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (!StringUtil.isEmpty(Day_Edit.getText().toString())) {
                        getSettingPrice();
                    } else {
                        if (!Day_Edit.getText().toString().equals(oldDayPrice)) {
                            getPriceInfo(0);
                        }
                    }

                }
            }
        });
        Day_Edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Every change to the day price, including each keystroke and each setText made from
            // code (except while stored prices are filled in), sends a request for the suggested
            // week and month prices. Those responses overwrite Week_Edit and Month_Edit, so a week
            // or month price entered by hand is replaced whenever the day price changes. Clearing
            // the day price also clears both fields.
            @Override
            public void afterTextChanged(Editable s) {
                if (fillingDayPrice) {
                    return;
                }
                if (!StringUtil.isEmpty(Day_Edit.getText().toString())) {
                    getSettingPrice();
                } else {
                    Week_Edit.setText("");
                    Month_Edit.setText("");
                }
            }
        });

    }

    /**
     * Does nothing until firstPriceArray is loaded. The first call builds the dialog with the
     * wheel at position; later calls reopen it at positionNew after a submit, or at position after
     * a cancel.
     */
    private void showReasonDialog() {
        if(firstPriceArray!=null){
        if (priceDialog == null) {
            View view = initReasonDialogView();
            priceDialog = MyTools.showAutoDialog(Rental_price.this, view, Gravity.BOTTOM, 0.0, 0.0);
            priceDialog.setCancelable(true);
            priceDialog.setCanceledOnTouchOutside(true);
        } else {
            priceDialog.show();
            if (flag) {
                priceDialogView.abWheelView.setCurrentItem(positionNew);
            } else {
                priceDialogView.abWheelView.setCurrentItem(position);
            }

        }
        }
    }

    /**
     * Fills priceDialogView and returns its root. The activity handles clicks on cancel, submit
     * and the wheel, but onClick acts only on cancel and submit.
     */
    private View initReasonDialogView() {
        priceDialogView.view = LayoutInflater.from(this).inflate(R.layout.dialog_price_set, null);
        priceDialogView.cancelTextView = (TextView) priceDialogView.view.findViewById(R.id.cancel_dialog_no_rental_tv);
        priceDialogView.submiTextView = (TextView) priceDialogView.view.findViewById(R.id.submit_dialog_no_rental_tv);
        priceDialogView.abWheelView = (WheelView) priceDialogView.view.findViewById(R.id.list_dialog_no_rental_wv);
        priceDialogView.abWheelView.setAdapter(new PriceSetItemAdapter(1, firstPriceArray.length(), firstPriceArray));
        priceDialogView.abWheelView.setCyclic(false);
        priceDialogView.abWheelView.setValueTextSize(35);
        priceDialogView.abWheelView.setLabelTextSize(35);
        priceDialogView.abWheelView.setLabelTextColor(0x80000000);
        //滚轮的选中后的背景
        priceDialogView.abWheelView.setCenterSelectDrawable(getResources().getDrawable(R.drawable.wheel_select));

        priceDialogView.cancelTextView.setOnClickListener(this);
        priceDialogView.submiTextView.setOnClickListener(this);
        priceDialogView.abWheelView.setOnClickListener(this);


        // The wheel starts at the loaded index, so the first opening always shows the item named
        // on tv_price_choose at load time.
        priceDialogView.abWheelView.setCurrentItem(position);

        // Tracks the wheel index as it scrolls. positionNew is set from the wheel only by the
        // submit button, so a cancelled scroll leaves it unchanged.
        priceDialogView.abWheelView.addChangingListener(new WheelView.AbOnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                positionOld = oldValue;

            }
        });


        return priceDialogView.view;
    }

    @Override
    public boolean isLogin() {
        return false;
    }

    @Override
    public void goBack() {
        if (from != null && from.equals("1")) {
            ActivityManager.finishCurrent();
            overridePendingTransition(R.anim.c_left_to_right_in,
                    R.anim.c_left_to_right_out);       //返回动画
        } else if (is_has_mile_limit != 2) {
            if ("".equals(mileageDay.getText().toString())
                    && "".equals(mileageWeel.getText().toString())
                    && "".equals(mileageMonth.getText().toString())
                    ) {
                ad = MyTools.showDialogue(Rental_price.this, "您未设置里程限制，要设置吗？", "去设置",
                        "以后再说", new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                ad.dismiss();
                                // "去设置" only moves focus to the daily limit; the page stays open.
                                mileageDay.requestFocus();
                            }
                        }, new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                ad.dismiss();
                                ActivityManager.finishCurrent();
                                overridePendingTransition(R.anim.c_left_to_right_in,
                                        R.anim.c_left_to_right_out);       //返回动画
                            }
                        }, null, 0, true, true, false);
            } else {
                // Example: a day price loaded as 300 and now reading 320 fails the first test, so
                // the save dialog appears even if all other fields match.
                if (originalDayPrice.equals(Day_Edit.getText().toString())
                        && originalHolidayPrice.equals(Holiday_Edit.getText().toString())
                        && originalWeekPrice.equals(Week_Edit.getText().toString())
                        && originalMonthPrice.equals(Month_Edit.getText().toString())
                        && originalDayMiles.equals(mileageDay.getText().toString())
                        && originalWeekMiles.equals(mileageWeel.getText().toString())
                        && originalMonthMiles.equals(mileageMonth.getText().toString())
                        ) {
                    ActivityManager.finishCurrent();
                    overridePendingTransition(R.anim.c_left_to_right_in,
                            R.anim.c_left_to_right_out);       //返回动画
                } else {
                    backPostDialog = MyTools.showDialogue(Rental_price.this,
                            "当前页面编辑信息未保存，要保存吗？",
                            "保存", "不保存", new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Saving validates first. On success the dialog stays open
                                    // while httpLink runs; that request closes the page if
                                    // accepted and dismisses this dialog if rejected.
                                    String info = userInput();
                                    if ("ok".equals(info)) {
                                        postData();
                                    } else {
                                        backPostDialog.dismiss();
                                        ToastUtil.showBottomtoast(Rental_price.this, info);
                                    }
                                }
                            },
                            new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    backPostDialog.dismiss();
                                    ActivityManager.finishCurrent();
                                    overridePendingTransition(R.anim.c_left_to_right_in,
                                            R.anim.c_left_to_right_out);       //返回动画
                                }
                            }, null, 0, true, true, false);
                    backPostDialog.setCancelable(true);
                    backPostDialog.setCanceledOnTouchOutside(false);
                }
            }
        } else {
            ActivityManager.finishCurrent();
            overridePendingTransition(R.anim.c_left_to_right_in,
                    R.anim.c_left_to_right_out);       //返回动画

        }
    }

    /**
     * In the publish flow nothing is saved to the server here. Prices go into publishCarParams,
     * and getPriceInfo(1) asks the server to check them, closing the page with RESULT_OK only when
     * price_status is 1. In the edit flow httpLink posts them.
     */
    private void postData() {
        if (from != null && from.equals("1")) {
            // Example: an estimate shown as "1,280" is stored as "1280".
            BJApplication.publishCarParams.setEvaluate_price(getNumberString(
                    estimating_price));      //估算价格
            BJApplication.publishCarParams.setDay_price(Day_Edit.getText().toString());     //日租金
            BJApplication.publishCarParams.setHoliday_price(Holiday_Edit.getText()
                    .toString());  //节日租金
            BJApplication.publishCarParams.setWeek_price(Week_Edit.getText().toString());//周
            BJApplication.publishCarParams.setMonth_price(Month_Edit.getText().toString());//月

            //首车折扣
            BJApplication.publishCarParams.setPosition(positionNew);
            getPriceInfo(1);
            networkClickable();
        } else {
            loadDialog.show();
            httpLink();
        }
    }

    /**
     * Wheel index passed in with the publish flow's prices; 0 when the extra is absent.
     */
    private int position_front;

    /**
     * Proceeds only while isNetworkClickable is true, and clears it at once with
     * networkNotClickable. It is set again when validation fails or the confirm dialog is
     * dismissed. The dialog lists the day, week and month prices; "重新设定" clears all four prices
     * and "确认" hands over to postData.
     */
    private void showDialogSaveClicked() {
        delayedClickable();
        if (isNetworkClickable) {
            networkNotClickable(); // 设置不可点
            String check = userInput();
            if (!"ok".equals(check)) {
                ToastUtil.showBottomtoast(Rental_price.this, check);
                networkClickable();
            } else {
                dialog = MyTools.showTitleDialog(Rental_price.this, "", "重新设定", "确认",
                        "您的日租金设定为：" + Day_Edit.getText().toString() + "元/天\n周租：" + Week_Edit.getText().toString() + "元/周\n月租：" + Month_Edit.getText().toString() + "元/月",

                        new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                // Clearing Day_Edit also runs its watcher, which empties Week_Edit
                                // and Month_Edit by itself; the explicit clears below repeat that.
                                Day_Edit.setText("");
                                oldDayPrice = "";
                                Week_Edit.setText("");
                                Month_Edit.setText("");
                                Holiday_Edit.setText("");
                                networkClickable();
                            }
                        }, new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                postData();
                            }
                        }, true);
                // Any dismissal, including the dismiss calls inside both buttons, makes the save
                // button usable again.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        networkClickable();
                    }
                });
            }
        }
    }

    /**
     * Returns "ok", or the message for the first empty field in this order: day, holiday, week,
     * month, then the daily, weekly and monthly limits. Holiday is checked only while its region
     * is shown, and the limits only while date_region is shown. Only emptiness is tested; the
     * numbers themselves are not checked here.
     */
    private String userInput() {
        String reseult_day = Day_Edit.getText().toString();
        if ("".equals(reseult_day)) {
            return "请输入日租价";
        }
        if (holiday_region.getVisibility() == View.VISIBLE) {
            String result_holiday = Holiday_Edit.getText().toString();
            if (TextUtils.isEmpty(result_holiday)) {
                return "请输入节日租价";
            }
        }
        String result_week = Week_Edit.getText().toString();
        if (TextUtils.isEmpty(result_week)) {
            return "请输入周租价";
        }
        String result_month = Month_Edit.getText().toString();
        if (TextUtils.isEmpty(result_month)) {
            return "请输入月租价";
        }
        if (date_region.getVisibility() == View.VISIBLE) {
            if ("".equals(mileageDay.getText().toString())) {
                return "请填写每天的里程限制";
            }
            if ("".equals(mileageWeel.getText().toString())) {
                return "请填写每周的里程限制";

            }
            if ("".equals(mileageMonth.getText().toString())) {
                return "请填写每月的里程限制";

            }
        }
        return "ok";
    }

    /**
     * Type 0 sends only the day price and shows the returned success-rate text. Type 1 also sends
     * week, month, holiday and firstPrice and acts on the server's verdict. Any other type returns
     * before a request is made. The car is named by seriesId in the publish flow and by rentid
     * otherwise.
     */
    private void getPriceInfo(final int type) {
        RequestParams params = new RequestParams();
        params.put("dayPrice", Day_Edit.getText().toString());
        if (from != null && from.equals("1")) {
            params.put("infoId", getIntent().getStringExtra("seriesId"));
        } else {
            params.put("rentId", getIntent().getStringExtra("rentid"));
        }

        if (type == 1) {
            params.put("weekPrice", Week_Edit.getText().toString());
            params.put("monthPrice", Month_Edit.getText().toString());
            params.put("holidayPrice", Holiday_Edit.getText().toString());
            params.put("firstPrice", firstPrice+"");

        } else if (type != 0 && type != 1) {
            return;
        }
        loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(
                Rental_price.this, Constants.INTER + "PublishCar/DealSuccessRate?",
                ParamsUtil.getSignParams("get", params), new BaseCallback() {

                    @Override
                    public void onSuccess(String content) {
                        loadDialog.dismiss();
                        try {
                            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(content);
                            if (jsonObject.getInt("status") == 1) {
                                if (type == 0) {
                                    if (!TextUtils.isEmpty(jsonObject
                                            .getString("success_rate_text"))) {
                                        section_Text.setVisibility(View.VISIBLE);
                                        section_Text.setText(jsonObject.getString("success_rate_text"));

                                    }

                                } else if (type == 1) {
                                    // price_status 0 rejects one price: the server's message is
                                    // shown and handleResult clears the field named by
                                    // price_wrong_type. Status 1 accepts and closes the page with
                                    // RESULT_OK so the caller can read the saved publishCarParams.
                                    if (jsonObject.getInt("price_status") == 0) {
                                        ToastUtil.showBottomtoast(Rental_price.this, jsonObject.getString("price_info"));
                                        handleResult(jsonObject.getInt("price_wrong_type"));
                                    } else if (jsonObject.getInt("price_status") == 1) {
                                        setResult(RESULT_OK);
                                        ActivityManager.finishCurrent();
                                    }
                                }
                            } else {
                                ToastUtil.showBottomtoast(Rental_price.this, jsonObject.getString("info"));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {

                    }
                }));
    }

    /**
     * Focuses and empties the rejected field: 1 day, 2 holiday, 3 week, 4 month; any other value
     * changes nothing. Emptying the day price also makes its watcher clear week and month, so all
     * three must be entered again.
     */
    private void handleResult(int price_wrong_type) {
        switch (price_wrong_type) {
            case 1:
                Day_Edit.requestFocus();
                Day_Edit.setText("");
                break;
            case 2:
                Holiday_Edit.requestFocus();
                Holiday_Edit.setText("");
                break;
            case 3:
                Week_Edit.requestFocus();
                Week_Edit.setText("");
                break;
            case 4:
                Month_Edit.requestFocus();
                Month_Edit.setText("");
                break;
            default:
                break;
        }
    }

    /**
     * 获得系统估价
     */
    private void GetEstimationPrice() {
        // Used only in the publish flow. It reads the estimate and remark, then sets up the
        // first-price row when other.is_show is 1. It posts 256 on status 1 and 128 otherwise, and
        // any exception while reading the reply also ends in 128.
        RequestParams params = new RequestParams();
        params.put("uid", BJApplication.getInstance().mUser.getUid());
        params.put("iflogin", BJApplication.getInstance().mUser.getIfLogin());
        params.put("seriesId", getIntent().getStringExtra("seriesId"));
        loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(
                Rental_price.this, Constants.INTER + "PublishCar/GetEstimationPrice?",
                ParamsUtil.getSignParams("get", params), new BaseCallback() {

                    @Override
                    public void onSuccess(String content) {
                        loadDialog.dismiss();
                        boolean loginByOtherActivityFinish = ParamsUtil
                                .isLoginByOtherActivityFinish(content, Rental_price.this);
                        try {
                            if (!loginByOtherActivityFinish) {
                                JSONObject demoJson = NBSJSONObjectInstrumentation.init(content);
                                int status = demoJson.getInt("status");
                                estimating_price = demoJson.getString("price");
                                estimating_remark = demoJson.getString("remark");

                                JSONObject otherObject = demoJson.optJSONObject("other");
                                if(otherObject.optInt("is_show") == 1){
                                    tv_line.setVisibility(View.VISIBLE);
                                    ll_firstPrice.setVisibility(View.VISIBLE);
                                    firstPriceArray = otherObject.optJSONArray("select");


                                    // When all four prices came in through the intent, the wheel
                                    // position passed with them wins over the server's selected
                                    // index.
                                    if(!StringUtil.isEmpty(day_price)&&!StringUtil.isEmpty(week_price)&&!StringUtil.isEmpty(month_price)&&!StringUtil.isEmpty(holiday_price)){

                                        position = position_front;

                                        tv_price_choose.setText(firstPriceArray.optJSONObject(position).optString("title"));
                                    }else {
                                        position = otherObject.optInt("selected");

                                        tv_price_choose.setText(firstPriceArray.optJSONObject(position).optString("title"));
                                    }
                                    // As in the edit flow, positionNew starts equal to the
                                    // position set here.
                                    positionNew = position;

                                    JSONObject helpObject = otherObject.optJSONObject("help");
                                    priceTitle = helpObject.optString("title");
                                    priceInfo = helpObject.optString("content");
                                }else {
                                    tv_line.setVisibility(View.GONE);
                                    ll_firstPrice.setVisibility(View.GONE);
                                }



                                // status is tested only after price and remark are stored, so the
                                // estimate is kept even when 128 is posted instead of 256.
                                if (status == 1) {
                                    handler.sendEmptyMessage(256);
                                } else {
                                    handler.sendEmptyMessage(128);
                                }
                                LogUtil.i(TAG, "text = " + Day_Edit.getText().toString());
                                // Asks for the success rate only when a day price is already
                                // present, as it is when all prices were passed in.
                                if(!TextUtils.isEmpty(Day_Edit.getText()
                                        .toString())){
                                    getPriceInfo(0);
                                }
                            }
                        } catch (Exception e) {
                            handler.sendEmptyMessage(128);
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        loadDialog.dismiss();
                        handler.sendEmptyMessage(128);
                    }
                }));
    }


    /**
     * Used only in the edit flow. It loads stored skus, the first-price options, the mileage
     * setting, the recommended day-price range, the success rate and the estimate, then posts 192
     * so the handler fills the form. A status other than "1", an exception or a failed request
     * each post 128.
     */
    private void getCarRentPrice() {
        RequestParams params = new RequestParams();
        params.put("uid", BJApplication.getInstance().mUser.getUid());
        params.put("iflogin", BJApplication.getInstance().mUser.getIfLogin());
        params.put("rentId", getIntent().getStringExtra("rentid"));

        loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(
                Rental_price.this, Constants.INTER + "PublishCar/Sku?",
                ParamsUtil.getSignParams("get", params), new BaseCallback() {

                    @Override
                    public void onSuccess(String content) {
                        loadDialog.dismiss();
                        boolean loginByOtherActivityFinish = ParamsUtil
                                .isLoginByOtherActivityFinish(content, Rental_price.this);
                        try {
                            if (!loginByOtherActivityFinish) {
                                JSONObject demoJson = NBSJSONObjectInstrumentation.init(content);
                                if (demoJson.getString("status").equals("1")) {
                                    // Both branches of the ternary produce the array's JSON text,
                                    // which fastjson maps into PublishPrice objects.
                                    if (demoJson.get("skus") != null) {
                                        JSONArray skusArray = demoJson.getJSONArray("skus");
                                        String skusJson = !(skusArray instanceof JSONArray)
                                                ? skusArray.toString()
                                                : NBSJSONArrayInstrumentation.toString(skusArray);
                                        list = JSON.parseArray(skusJson,
                                                PublishPrice.class);
                                    }


                                    // getJSONObject throws when first_set is absent, which sends
                                    // the reply into the catch and posts 128 instead of 192.
                                    JSONObject first_set = demoJson.getJSONObject("first_set");

                                    if(first_set.optInt("is_show") == 1){
                                        tv_line.setVisibility(View.VISIBLE);
                                        ll_firstPrice.setVisibility(View.VISIBLE);
                                        position = first_set.optInt("selected");
                                        positionNew = position;
                                        firstPriceArray = first_set.getJSONArray("select");
                                        tv_price_choose.setText(firstPriceArray.optJSONObject(position).optString("title"));
                                        // Unlike the publish flow, firstPrice is set from the
                                        // loaded item here, so a save without touching the wheel
                                        // sends the same value back.
                                        firstPrice = firstPriceArray.optJSONObject(position).optInt("value");
                                        if(first_set.has("help")){
                                            JSONObject helpObject = first_set.optJSONObject("help");
                                            priceTitle = helpObject.optString("title");
                                            priceInfo = helpObject.optString("content");
                                        }
                                    }else {
                                        ll_firstPrice.setVisibility(View.GONE);
                                        tv_line.setVisibility(View.GONE);
                                    }


                                    // When the key is absent, is_has_mile_limit keeps its previous
                                    // value, which is 0 on a fresh page.
                                    if (demoJson.has("is_has_mile_limit")) {
                                        is_has_mile_limit = demoJson
                                                .getInt("is_has_mile_limit"); // 是否里程限制0 未设置
                                        // 1 开启
                                        // 2 不限制
                                    }


                                    String day_price_from = demoJson.getString("day_price_from");
                                    String day_price_to = demoJson.getString("day_price_to");
                                    // Example: a range from 150 to 200 gives
                                    // "(若设在150~200之间，更能保证出租率)".
                                    String tip = "(若设在" + day_price_from + "~" + day_price_to + "之间，更能保证出租率)";
                                    Estimating_system_tip.setText(tip);
                                    if (!TextUtils.isEmpty(demoJson
                                            .getString("success_rate_text"))) {
                                        section_Text.setVisibility(View.VISIBLE);
                                        section_Text.setText(demoJson.getString("success_rate_text"));

                                    }
                                    estimating_price = demoJson.getString("price");
                                    handler.sendEmptyMessage(192);
                                } else {
                                    handler.sendEmptyMessage(128);
                                }
                            }
                        } catch (Exception e) {
                            loadDialog.dismiss();
                            LogPushUtil.commitCrashLog(Rental_price.this, e);
                            handler.sendEmptyMessage(128);
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        loadDialog.dismiss();
                        handler.sendEmptyMessage(128);
                    }
                }));
    }


    /**
     * Posts every price and mileage field, is_has_mile_limit and firstPrice to the same Sku
     * endpoint that getCarRentPrice reads with GET. On status "1" it records positionNew in
     * publishCarParams and closes the page. Otherwise it shows the server's message and closes the
     * unsaved-changes dialog if it is open.
     */
    private void httpLink() {
        RequestParams params = new RequestParams();
        params.put("uid", BJApplication.getInstance().mUser.getUid());
        params.put("iflogin", BJApplication.getInstance().mUser.getIfLogin());
        params.put("rentId", getIntent().getStringExtra("rentid"));

        params.put("dayMile", mileageDay.getText().toString());
        params.put("weekMile", mileageWeel.getText().toString());
        params.put("monthMile", mileageMonth.getText().toString());

        params.put("evaluatePrice",
                getNumberString(estimating_price));      //估算价格
        params.put("dayPrice", Day_Edit.getText().toString());     //日租金
        params.put("weekPrice", Week_Edit.getText().toString());
        params.put("monthPrice", Month_Edit.getText().toString());
        params.put("holidayPrice", Holiday_Edit.getText().toString());  //节日租金
        params.put("isHasMileLimit", is_has_mile_limit);

        params.put("firstPrice", firstPrice+"");



        loadDialog.setRequest(BJApplication.getHttpClientProcessor().post(
                Rental_price.this, Constants.INTER + "PublishCar/Sku?",
                ParamsUtil.getSignParams("post", params), new BaseCallback() {

                    @Override
                    public void onSuccess(String content) {
                        loadDialog.dismiss();
                        // networkClickable runs before the reply is parsed, so the save button
                        // works again whatever the server answers.
                        networkClickable();
                        boolean loginByOtherActivityFinish = ParamsUtil
                                .isLoginByOtherActivityFinish(content, Rental_price.this);
                        if (!loginByOtherActivityFinish) {
                            try {
                                JSONObject demoJson = NBSJSONObjectInstrumentation.init(content);
                                if (demoJson.getString("status").equals("1")) {
                                    ToastUtil.showBottomtoast(Rental_price.this, demoJson.getString("info"));
                                    BJApplication.publishCarParams.setPosition(positionNew);
                                    ActivityManager.finishCurrent();
                                } else {
                                    ToastUtil.showBottomtoast(Rental_price.this, demoJson.getString("info"));
                                    if (backPostDialog != null && backPostDialog.isShowing()) {
                                        backPostDialog.dismiss();
                                    }
                                }
                            } catch (Exception e) {
                                handler.sendEmptyMessage(128);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        loadDialog.dismiss();
                        networkClickable();
                        handler.sendEmptyMessage(128);
                    }
                }));
    }

    /**
     * Sends only is_has_mile_limit. On success it shows the mileage fields for 1 and hides them
     * otherwise. A rejected status, an exception or a failed request calls submitSwittonFail.
     */
    private void postMileLimit() {
        RequestParams params = new RequestParams();
        params.put("uid", BJApplication.getInstance().mUser.getUid());
        params.put("iflogin", BJApplication.getInstance().mUser.getIfLogin());
        params.put("rentId", getIntent().getStringExtra("rentid"));
        params.put("isHasMileLimit", is_has_mile_limit);

        loadDialog.setRequest(BJApplication.getHttpClientProcessor().post(
                Rental_price.this, Constants.INTER + "PublishCar/SetMileLimit?",
                ParamsUtil.getSignParams("post", params), new BaseCallback() {

                    @Override
                    public void onSuccess(String content) {
                        loadDialog.dismiss();
                        boolean loginByOtherActivityFinish = ParamsUtil
                                .isLoginByOtherActivityFinish(content, Rental_price.this);
                        if (!loginByOtherActivityFinish) {
                            try {
                                JSONObject demoJson = NBSJSONObjectInstrumentation.init(content);
                                if (demoJson.getString("status").equals("1")) {
                                    ToastUtil.showBottomtoast(Rental_price.this, demoJson.getString("info"));
                                    if (is_has_mile_limit == 1) {
                                        date_region.setVisibility(View.VISIBLE);
                                    } else {
                                        date_region.setVisibility(View.GONE);
                                    }
                                } else {
                                    ToastUtil.showBottomtoast(Rental_price.this, demoJson.getString("info"));
                                    submitSwittonFail();
                                }
                            } catch (Exception e) {
                                submitSwittonFail();
                                handler.sendEmptyMessage(128);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        loadDialog.dismiss();
                        submitSwittonFail();
                        handler.sendEmptyMessage(128);
                    }
                }));
    }

    /**
     * Flips the switch and is_has_mile_limit to the opposite of the value just sent. A value of 2
     * goes back to unchecked and 1; any other value goes to checked and 2.
     */
    private void submitSwittonFail() {
        if (is_has_mile_limit == 2) {
            switchButton.setChecked(false);
            is_has_mile_limit = 1;
        } else {
            switchButton.setChecked(true);
            is_has_mile_limit = 2;
        }
    }

    /**
     * Keeps only the ASCII digits, in order. Example: "1,280" gives "1280", "3.5" gives "35", and
     * text with no digits gives an empty string.
     */
    private String getNumberString(String string) {
        StringBuffer number = new StringBuffer();
        for (int i = 0, len = string.length(); i < len; i++) {
            char c = string.charAt(i);
            if (c >= '0' && c <= '9') {
                number.append(c);
            }
        }
        return number.toString();
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(Day_Edit.getWindowToken(), 0); // 强制隐藏键盘
        imm.hideSoftInputFromWindow(Holiday_Edit.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(Week_Edit.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(Month_Edit.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(mileageDay.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(mileageWeel.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(mileageMonth.getWindowToken(), 0);
        Day_Edit.setFocusable(false);
        Holiday_Edit.setFocusable(false);
        return true;
    }

    /**
     * Shows the keyboard for the given field; the click listeners request focus on the field
     * before calling it.
     */
    public void showInput(EditText editText) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);//显示键盘
    }

    public void hideInput(EditText editText) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * Handles the wheel dialog's buttons. Cancel puts the label and positionNew back to position,
     * the item loaded at start, not the last one confirmed. Submit takes the wheel's current index
     * as positionNew and stores that item's value as firstPrice, both here and in
     * publishCarParams.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel_dialog_no_rental_tv:
                priceDialog.dismiss();
                tv_price_choose.setText(firstPriceArray.optJSONObject(position).optString("title"));
                positionNew = position;
                flag = false;
                break;
            case R.id.submit_dialog_no_rental_tv:
                priceDialog.dismiss();
                flag = true;
                // positionNew now holds the confirmed index, while position keeps the loaded one
                // for later cancels.
                positionNew = priceDialogView.abWheelView.getCurrentItem();


                // optInt gives 0 when the item has no numeric "value". Until submit is pressed,
                // firstPrice holds the value loaded in the edit flow, or 0 otherwise.
                firstPrice = firstPriceArray.optJSONObject(positionNew).optInt("value") ;
                BJApplication.publishCarParams.setFirstPrice(firstPrice);




                tv_price_choose.setText(firstPriceArray.optJSONObject(positionNew).optString("title"));
                break;
            default:
                break;
        }
    }

    /**
     * Holds the wheel dialog's views so that onClick and showReasonDialog can reach them after
     * initReasonDialogView builds them once.
     */
    class PirceDialogView {
        TextView cancelTextView;
        TextView submiTextView;
        WheelView abWheelView;
        View view;


    }

    //获得七天,三十天截取部分价格
    private void getSettingPrice() {
        // Requests suggested week and month prices for the current day price and writes them into
        // Week_Edit and Month_Edit, replacing what is there. A missing key yields 0, shown as "0".
        // A failed request is ignored and the fields keep their text.
        RequestParams params = new RequestParams();
        params.put("dayPrice", Day_Edit.getText().toString());
        String url = Constants.INTER + "PublishCar/weekAndMonthPriceSetup?";

        loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(this, url,
                ParamsUtil.getSignParams("get", params), new BaseCallback() {
                    @Override
                    public void onSuccess(String content) {
                        try {

                            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(content);
                            week_price_set = jsonObject.optInt("week_price");
                            monthPrice_set = jsonObject.optInt("monthPrice");

                            Week_Edit.setText("" + week_price_set);
                            Month_Edit.setText("" + monthPrice_set);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {

                    }
                }));
    }
}
