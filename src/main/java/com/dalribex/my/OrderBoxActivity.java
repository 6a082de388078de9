/*
 * Collects a name, phone, address, visit date and one chosen box for a rental, and submits them as
 * an install request. onCreate binds the views, then getData fetches prefill data for the rental
 * id from the intent, fills the fields and coordinates, and builds the box list. Address and date
 * come back from two picker screens through onActivityResult, and tapping a box row records its
 * device and sale type in this activity's fields. Submit checks the fields in a fixed order and
 * calls postData, which opens the result screen on status 1.
 */
package com.dalribex.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.volley.RequestParams;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalribex.sdk.util.StringUtil;
import com.dalribex.BaseActivity;
import com.dalribex.R;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.model.BoxApplyInfo;
import com.dalribex.order.RentCalendarA;
import com.dalribex.publish.SetCommonLocationActivity;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.MyListView;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import java.util.ArrayList;
import java.util.List;

public class OrderBoxActivity extends BaseActivity implements View.OnClickListener , AdapterView.OnItemClickListener{

    private EditText mOrderBoxName, mOrderBoxPhone;
    private TextView mOrderBoxAdress, mOrderBoxOrder,mOrderBoxYajin,mOrderBoxTip;
    private RelativeLayout mOrderBoxOrderLay , mOrderBoxYajinLay;
    private LinearLayout mOrderBoxPayLay;
    private Button mOrderBoxSubmit;
    //仪器列表
    private MyListView mBoxList;
    private BoxAdapter mAdapter;

    /**
     * Starting coordinates handed to the address picker; getData replaces them with the server's
     * values on success.
     */
    private String gis_lat = "39.879016", gis_lng = "116.407333";

    /**
     * Form values are copied from the views only when submit is tapped, and postData reads these
     * copies rather than the views.
     */
    private String mNameString = "", mPhoneString = "", mLoactionString = "" , subscribeInstallTime = "";
    private String rentId ;
    /**
     * Stays true unless the server sends is_show 0; when false, the visit time is not required and
     * postData leaves out subscribeInstallTime and paymentMode.
     */
    private Boolean isShow = true;
    /**
     * Empty means no box has been chosen, and submit refuses it; the int device_type is turned
     * into a string with "" + concatenation.
     */
    private String mDeviceType = "" ; 
    /**
     * Stays 0 until a box row is tapped in the adapter, and is sent as saleType.
     */
    private int mSaleType ; 
    /**
     * Never changed here, so paymentMode is always "1" when it is sent.
     */
    private String mPaymentMode = "1" ; 
    /**
     * The last picked date plus " 00:00", handed back to the calendar as selDateTime when it is
     * opened again.
     */
    private String mSelectdate = "" ; 
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_box);

        initView();
        getData();
    }

    private void initView() {
        initTitle();
        my_title.setText("预约盒子");

        mOrderBoxName = (EditText) findViewById(R.id.orderBoxName);
        mOrderBoxPhone = (EditText) findViewById(R.id.orderBoxPhone);
        mOrderBoxAdress = (TextView) findViewById(R.id.orderBoxAdress);
        mOrderBoxOrder = (TextView) findViewById(R.id.orderBoxOrder);
        mOrderBoxYajin = (TextView) findViewById(R.id.orderBoxYajin);
        mOrderBoxTip = (TextView) findViewById(R.id.orderBoxTip);
        mOrderBoxOrderLay = (RelativeLayout) findViewById(R.id.orderBoxOrderLay);
        mOrderBoxYajinLay = (RelativeLayout) findViewById(R.id.orderBoxYajinLay);
        mOrderBoxPayLay = (LinearLayout) findViewById(R.id.orderBoxPayLay);
        mOrderBoxSubmit = (Button) findViewById(R.id.orderBoxSubmit);
        mBoxList = (MyListView) findViewById(R.id.boxList);

        mOrderBoxAdress.setOnClickListener(this);
        mOrderBoxOrder.setOnClickListener(this);
        mOrderBoxSubmit.setOnClickListener(this);
        mBoxList.setOnItemClickListener(this);

    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
        case R.id.orderBoxSubmit:
            mNameString = mOrderBoxName.getText().toString();
            mPhoneString = mOrderBoxPhone.getText().toString();
            mLoactionString = mOrderBoxAdress.getText().toString();
            subscribeInstallTime = mOrderBoxOrder.getText().toString();
            
            // Only the first empty field gets a toast; the visit time counts only while isShow is
            // true.
            if (StringUtil.isEmpty(mNameString)) {
                ToastUtil.showBottomtoast(context, "请填写名称");
            } else if (StringUtil.isEmpty(mPhoneString)) {
                ToastUtil.showBottomtoast(OrderBoxActivity.this, "请填写手机号码");
            } else if (StringUtil.isEmpty(mLoactionString)) {
                ToastUtil.showBottomtoast(OrderBoxActivity.this, "请填写地理位置");
            } else if (StringUtil.isEmpty(subscribeInstallTime) && isShow) {
                ToastUtil.showBottomtoast(OrderBoxActivity.this, "请填写上门时间");
            } else if (StringUtil.isEmpty(mDeviceType)) {
                ToastUtil.showBottomtoast(OrderBoxActivity.this, "请选择一个盒子");
            }else {
                postData();
            }
            break;

        case R.id.orderBoxAdress:
            // Sends the current coordinates and the stored city, defaulting to "北京市"; the chosen
            // address returns under request code 9002.
            Intent mIntent = new Intent(this, SetCommonLocationActivity.class);
            mIntent.putExtra("gis_lng", gis_lng);
            mIntent.putExtra("gis_lat", gis_lat);
            mIntent.putExtra("city", BJApplication.getPerferenceUtil().getNokeyString("city", "北京市"));
            mIntent.putExtra("isFromOrderBox", true);
            startActivityForResult(mIntent, 9002);
            break;

        case R.id.orderBoxOrder:
            // The picked date returns under request code 9003.
            Intent mintent = new Intent(OrderBoxActivity.this, RentCalendarA.class);
            mintent.putExtra("numIndex", 24);
            mintent.putExtra("fromBox", true);
            mintent.putExtra("selDateTime", mSelectdate);
            mintent.putExtra("isshowPrice", false);
            startActivityForResult(mintent, 9003);
            break;
        }

    }
	@Override
	public void onItemClick(AdapterView<?> adapter, View layout, int positon ,
			long id) {
		// Sets only the device type; the sale type and the check marks are updated by the
		// adapter's row listener.
		mDeviceType = ""+mList.get(positon).device_type;
	}

    /**
     * Filled from the getData response; the adapter holds this same list object, so its selection
     * flags are written onto these elements.
     */
    private List<BoxApplyInfo.boxInfo> mList = new ArrayList<BoxApplyInfo.boxInfo>();
    private void getData() {
        RequestParams mRequestParams = new RequestParams();
        // Read from the lowercase extra "rentid" and reused by postData and the result screen.
        rentId = getIntent().getStringExtra("rentid");
        mRequestParams.put("rentId", rentId);
        // Both callbacks dismiss the dialog, whatever the outcome.
        loadDialog.show();

        BJApplication.getHttpClientProcessor().get(OrderBoxActivity.this, Constants.INTER + "Box/GetBoxApplyInfo?",
                ParamsUtil.getSignParams("get", mRequestParams), new BaseCallback() {

                    @Override
                    public void onSuccess(String content) {
                        // When this returns true the body is not parsed, but the dialog below is
                        // still dismissed.
                        if (!ParamsUtil.isLoginByOtherActivityFinish(content, OrderBoxActivity.this)) {
                            Gson gson = new Gson();
                            try {
                                BoxApplyInfo mInfo = NBSGsonInstrumentation.fromJson(gson, content, BoxApplyInfo.class);
                                // Any positive status counts as success here, whereas postData
                                // needs exactly 1.
                                if (mInfo.status > 0) {
                                    mOrderBoxName.setText(mInfo.data.username);
                                    mOrderBoxPhone.setText(mInfo.data.mobile);
                                    mOrderBoxAdress.setText(mInfo.data.address);
                                    mOrderBoxYajin.setText(mInfo.data.remarks);
                                    gis_lat = mInfo.data.gis_lat;
                                    gis_lng = mInfo.data.gis_lng;
                                    // With is_show 0, the date, deposit and payment sections are
                                    // hidden, the tip is shown, and isShow is cleared, which
                                    // relaxes validation and trims the request.
                                    if(mInfo.data.is_show == 0){
                                        mOrderBoxOrderLay.setVisibility(View.GONE);
                                        mOrderBoxYajinLay.setVisibility(View.GONE);
                                        mOrderBoxPayLay.setVisibility(View.GONE);
                                        mOrderBoxTip.setVisibility(View.VISIBLE);
                                        isShow = false ; 
                                    }
                                    // Rows are appended to mList, and a new adapter is built on
                                    // each successful load.
                                    for(int i = 0 ; i< mInfo.data.box_info.size() ; i++){
                                        mList.add(mInfo.data.box_info.get(i));
                                    }
                                    mAdapter = new BoxAdapter(mList, OrderBoxActivity.this);
                                    mBoxList.setAdapter(mAdapter);
                                } else {
                                    ToastUtil.showBottomtoast(OrderBoxActivity.this, mInfo.info);
                                }
                            } catch (Exception e) {
                                // Parse or missing-field errors are only printed, and control
                                // falls through to dismiss the dialog.
                                e.printStackTrace();
                            }
                        }

                        loadDialog.dismiss();
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        ToastUtil.showBottomtoast(OrderBoxActivity.this, "宝亲!您的网络不给力哦");
                        loadDialog.dismiss();
                    }

                });
    }

    private void postData() {
        loadDialog.show();
        RequestParams mRequestParams = new RequestParams();
        mRequestParams.put("username", mNameString);
        mRequestParams.put("mobile", mPhoneString);
        mRequestParams.put("rentId", rentId);
        mRequestParams.put("deviceType", mDeviceType);
        mRequestParams.put("location", mLoactionString);
        mRequestParams.put("saleType", mSaleType);
        // Visit time and payment mode are sent only while the server has not hidden those
        // sections.
        if(isShow){
        	mRequestParams.put("subscribeInstallTime", subscribeInstallTime);
        	mRequestParams.put("paymentMode", mPaymentMode);
        }
        BJApplication.getHttpClientProcessor().post(OrderBoxActivity.this, Constants.INTER + "Box/ApplyInstallBox2?",
                ParamsUtil.getSignParams("post", mRequestParams), new BaseCallback() {

                    @Override
                    public void onSuccess(String content) {
                        if (!ParamsUtil.isLoginByOtherActivityFinish(content, OrderBoxActivity.this)) {
                            Gson gson = new Gson();
                            try {
                                BoxApplyInfo mInfo = NBSGsonInstrumentation.fromJson(gson, content, BoxApplyInfo.class);
                                // Only status 1 opens the result screen with the same rentId; any
                                // other status shows the server's info text.
                                if (mInfo.status == 1) {
                                	Intent intent = new Intent(OrderBoxActivity.this , DalribexBoxResultActivity.class);
                                	intent.putExtra("rentId", rentId);
                                    startActivity(intent);
                                    ActivityManager.finishCurrent() ; 
                                } else {
                                    ToastUtil.showBottomtoast(context, mInfo.info);
                                }
                            } catch (Exception e) {
                            }
                        }

                        loadDialog.dismiss();
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        ToastUtil.showBottomtoast(OrderBoxActivity.this, "宝亲!您的网络不给力哦");
                        loadDialog.dismiss();
                    }

                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent mIntent) {
        super.onActivityResult(requestCode, resultCode, mIntent);

        // A cancelled picker leaves the address and date as they were.
        if (resultCode == RESULT_OK) {
            if (requestCode == 9002) {
                mOrderBoxAdress.setText(mIntent.getStringExtra("address"));
            }
            if (requestCode == 9003) {

                // A pickTime of X becomes "X 00:00" here, while the label shows just X.
                mSelectdate = mIntent.getStringExtra("pickTime") + " 00:00";
                mOrderBoxOrder.setText(mIntent.getStringExtra("pickTime"));
            }

        }
    }

    /**
     * Renders the shared box list with single selection; a tap on a row writes that row's device
     * and sale type into the activity's fields.
     */
    private class BoxAdapter extends BaseAdapter {
        private List<BoxApplyInfo.boxInfo> mData;
        private Context mContext;

        public BoxAdapter(List<BoxApplyInfo.boxInfo> mData, Context context) {
            this.mData = mData;
            this.mContext = context;
        }

        @Override
        public int getCount() {
            // Same as size(); an empty list gives 0.
            return mData.size() > 0 ? mData.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Null is returned only for an empty list; any other position goes straight to
            // List.get.
            return mData.size() > 0 ? mData.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reassigned on every getView call, so it is only meaningful inside the call that set it.
         */
        private ViewHolder mViewHolder;

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                mViewHolder = new ViewHolder();

                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_box, null);
                mViewHolder.mBaseLay = (RelativeLayout) convertView.findViewById(R.id.baseLay);
                mViewHolder.mItemCheckBox = (CheckBox) convertView.findViewById(R.id.itemCheckBox);
                mViewHolder.mItemTitle = (TextView) convertView.findViewById(R.id.itemTitle);
                mViewHolder.mItemType = (TextView) convertView.findViewById(R.id.itemType);
                mViewHolder.mItemPrice = (TextView) convertView.findViewById(R.id.itemPrice);
                mViewHolder.mDivder = convertView.findViewById(R.id.itemDivder);
                convertView.setTag(mViewHolder);
            } else {
                // A recycled row already carries its holder as its tag.
                mViewHolder = (ViewHolder) convertView.getTag();
            }
            mViewHolder.mItemTitle.setText(mData.get(position).name);
            // A sale_type of 1 shows the purchase label; any other value shows the refundable
            // deposit label.
            mViewHolder.mItemType.setText(mData.get(position).sale_type == 1 ? "直接购买盒子价格" : "押金价格，两年后可退");
            // The price is joined with ".00", so a price of 199 shows as "¥199.00".
            mViewHolder.mItemPrice.setText("¥"+mData.get(position).price + ".00");
            // Only the last row hides its divider.
            if (mData.size() == position + 1) {
                mViewHolder.mDivder.setVisibility(View.GONE);
            } else {
                mViewHolder.mDivder.setVisibility(View.VISIBLE);
            }

            // isSelected is a Boolean that can be null; it defaults to false so that setChecked
            // can unbox it.
            if(mData.get(position).isSelected == null){
                mData.get(position).isSelected = false ;
            }
            // The checkbox only shows state; taps are taken by the row layout.
            mViewHolder.mItemCheckBox.setEnabled(false);
            mViewHolder.mItemCheckBox.setChecked(mData.get(position).isSelected);
            mViewHolder.mBaseLay.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    NBSEventTrace.onClickEvent(view);
                    // The tapped row becomes selected and every other row is cleared, and
                    // notifyDataSetChanged redraws all the check marks.
                    for(int i = 0 ; i< mData.size() ; i++){
                        if(i == position){
                        	mDeviceType = ""+ mData.get(i).device_type;
                        	mSaleType = mData.get(i).sale_type ;
                            mData.get(i).isSelected = true ;
                        }else{
                            mData.get(i).isSelected = false ;
                        }
                    }
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }

        /**
         * Caches a row's child views in the row's tag so they are looked up once per inflated row.
         */
        private class ViewHolder {
            private RelativeLayout mBaseLay;

            private CheckBox mItemCheckBox;

            private TextView mItemTitle;

            private TextView mItemType;

            private TextView mItemPrice;

            private View mDivder;
        }
    }

}
