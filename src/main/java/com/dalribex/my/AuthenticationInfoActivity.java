/*
 * Identity card verification screen. initView wires the views and calls doConnect, which GETs the
 * stored name and card number; the submit button runs checkInfo, and only when it passes,
 * postData, which POSTs to the same url. Both requests' callbacks only post a Message to mHandler,
 * which dismisses the loading dialog and then handles the result. A GET result fills the fields
 * and locks them per server flags, and a POST result closes the screen on status 1 and toasts the
 * server info. checkInfo stores the typed strings that postData sends, so it must run first.
 */
package com.dalribex.my;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.volley.RequestParams;
import android.widget.Button;
import android.widget.EditText;

import com.dalribex.sdk.util.StringUtil;
import com.dalribex.AbstractBaseActivity;
import com.dalribex.R;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.util.ChoosePopUtil;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 身份信息认证
 *
 */

public class AuthenticationInfoActivity extends AbstractBaseActivity implements View.OnClickListener {

	private ChoosePopUtil mChoosePopUtil = null;
	private Button mGoAuth;
	private EditText mUserName;
	private EditText mUserID;

	private View mBaseView;

	private String mUserNameString;
	private String mUserIDString;

	/**
	 * Used for both the GET and the POST; the method name passed to getSignParams is what tells
	 * the two apart.
	 */
	private static final String url = Constants.INTER + "MemberVerify/VerifyIdentityCard32?";
	 /**
	  * Message codes that mHandler switches on.
	  */
	 private static final int CONNECT_FALED = 0;  
     private static final int GET_SUCCESS = 1;  
     private static final int POST_SUCCESS = 2;  

	@Override
	public int bindLayout() {
		return R.layout.activity_authentication_info;
	}

	@Override
	public void initView(View view) {
		initTitle();
		my_title.setText("身份证认证");
		mBaseView = findViewById(R.id.baseView);
		mUserName = (EditText) findViewById(R.id.userName);
		mUserID = (EditText) findViewById(R.id.userID);

		mGoAuth = (Button) findViewById(R.id.goAuth);

		mGoAuth.setOnClickListener(this);
		// The stored details are loaded as soon as the views exist.
		doConnect(context);
	}

	@Override
	public void doBusiness(Context mContext) {

	}

	@Override
	public void doConnect(Context mContext) {
		loadDialog.show();
		final RequestParams mRequestParams = new RequestParams();
		
		// The GET carries only the signed parameters of an empty RequestParams.
		loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(context, url, ParamsUtil.getSignParams("get", mRequestParams), new BaseCallback() {

			@Override
			public void onSuccess(String content) {
				
				Message msg = mHandler.obtainMessage();
                msg.what = GET_SUCCESS;
                msg.obj = content;
                mHandler.sendMessage(msg);
			}

			@Override
			public void onFailure(Throwable e, String data) {
				
				Message msg = mHandler.obtainMessage();
                msg.what = CONNECT_FALED;
                mHandler.sendMessage(msg);
			}

		}));
	}

	@Override
	public void resume(Context mContext) {

	}

	@Override
	public void destroy(Context mContext) {

	}

	/**
	 * Checks run in order, and only the first failure is toasted. Any ID shorter than 18
	 * characters fails, e.g. a 15-character one, while longer input passes.
	 */
	private boolean checkInfo() {
		boolean isCanCommit = false;
		// Saved into fields because postData reads them rather than the EditTexts.
		mUserNameString = mUserName.getText().toString();
		mUserIDString = mUserID.getText().toString();

		if (StringUtil.isEmpty(mUserNameString)) {

			ToastUtil.showBottomtoast(context, "名字不能为空！");

		} else if (StringUtil.isEmpty(mUserIDString)) {
			ToastUtil.showBottomtoast(context, "身份证号码不能为空！");

		} else if (mUserIDString.length() < 18) {
			ToastUtil.showBottomtoast(context, "请输入合法的身份证号码！");

		} else {
			isCanCommit = true;
		}

		return isCanCommit;
	}

	private void postData() {

		loadDialog.show();		
		final RequestParams mRequestParams = new RequestParams();
		// The server receives the name as "trueName" and the card number as "identityCardNo".
		mRequestParams.put("trueName", mUserNameString);
		mRequestParams.put("identityCardNo", mUserIDString);
		loadDialog.setRequest(BJApplication.getHttpClientProcessor().post(context, url, ParamsUtil.getSignParams("post", mRequestParams), new BaseCallback() {

			@Override
			public void onSuccess(String content) {
				Message msg = mHandler.obtainMessage();
                msg.what = POST_SUCCESS;
                msg.obj = content;
                mHandler.sendMessage(msg);
			}

			@Override
			public void onFailure(Throwable e, String data) {
				Message msg = mHandler.obtainMessage();
                msg.what = CONNECT_FALED;
                mHandler.sendMessage(msg);
			}

		}));

	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.goAuth:
			if (checkInfo()) {
				postData();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Every message first closes the loading dialog if it is showing.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {  
        @Override  
        public boolean handleMessage(Message msg) {  
        	
            if(loadDialog.isShowing()){
            	loadDialog.dismiss();
            }
            switch (msg.what) {    
            case POST_SUCCESS:
				try {
					JSONObject mJsonObject = NBSJSONObjectInstrumentation.init((String) msg.obj);
					// optInt gives 0 when "status" is absent, so the screen then stays open; the
					// "info" toast is shown in either case.
					if (mJsonObject.optInt("status")==1) {			
						ActivityManager.finishCurrent();	
					}
					ToastUtil.showBottomtoast(context, mJsonObject.optString("info"));
				} catch (JSONException e) {
					
					e.printStackTrace();
				}
				
				break;
				
            case GET_SUCCESS:               
                try {
                	JSONObject mJsonObject=NBSJSONObjectInstrumentation.init((String) msg.obj);
            		// getInt, getJSONObject and getString throw on missing keys; the catch below
            		// then leaves the fields unchanged.
            		if (mJsonObject.getInt("status") == 1) {
            			JSONObject mDetailObject = mJsonObject.getJSONObject("detail");
            			
            			// Any value other than 1 disables editing, but the value is still filled
            			// in below.
            			if (mDetailObject.getInt("true_name_can_change")!=1) {
                			//姓名不能修改
                			mUserName.setEnabled(false);
    					}
            			if (mDetailObject.getInt("card_no_can_change")!=1) {
                			//身份证不能修改
                			mUserID.setEnabled(false);
    					}
            			
            			mUserName.setText(mDetailObject.getString("true_name"));
            			mUserID.setText(mDetailObject.getString("card_no"));
    							}else {
    								ToastUtil.showBottomtoast(context,
    										mJsonObject.optString("info"));
    							}
				} catch (Exception e) {
					
					e.printStackTrace();
				}
                
                break;  
            case CONNECT_FALED:  
                // Shown for a failure of either request.
                ToastUtil.showBottomtoast(context, "宝亲!您的网络不给力哦");
                break;  
            default:  
                break;  
            }
    		return false;  
        }  
    });  
	
}
