/*
 * Shows the progress of an accident claim for the order in the orderNo extra and routes the user
 * to the next step. Each onResume shows loadDialog and asks workHandler to query the server. The
 * reply reaches handler, which marks the photo and record-info steps as finished or pending and
 * stores accidentType. The next button then opens SelectAccidentType while accidentType is 0, or
 * AccidentDetailActivity otherwise. A bottom dialog offers two call options and a cancel.
 */
package com.dalribex.insurance;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalribex.sdk.view.ioc.IocView;
import com.dalribex.BaseActivity;
import com.dalribex.R;
import com.dalribex.car.UrlIntentDefault;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.util.LogUtil;
import com.dalribex.util.MyTools;
import com.dalribex.util.SystemUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import org.json.JSONException;
import org.json.JSONObject;

public class AccidentHandlingActivity extends BaseActivity implements View.OnClickListener{
	@IocView(id = R.id.tv_step_photo)
	private TextView tv_step_photo ;
	@IocView(id = R.id.iv_step_photo)
	private ImageView iv_step_photo ;
	@IocView(id = R.id.iv_step_record_info)
	private ImageView iv_step_record_info ;
	@IocView(id = R.id.tv_step_record_info)
	private TextView tv_step_record_info ;
	@IocView(click = "onClick",id = R.id.bt_next_take_photo)
	private TextView bt_next_take_photo ;
	@IocView(click = "onClick",id = R.id.ll_phone)
	private Button ll_phone ;
	protected Handler workHandler ;
	public String orderNo ;
	private int accidentType ;     // 事故类型
	private Dialog dialog;
 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.accident_handling_view);
		initTitle();
		my_title_right.setVisibility(View.VISIBLE);
		my_title_right.setText("出险指南");
		my_title_right.setOnClickListener(this);
		my_title.setText("事故申报");
		orderNo = getIntent().getStringExtra("orderNo");
		// The search request for orderNo runs on BJApplication's looper with a null body. Its
		// reply string goes to handler as what 0.
		workHandler = new Handler(BJApplication.getLooperIntance(), new Handler.Callback() {
			@Override
			public boolean handleMessage(Message message) {
				String data = "";
				switch (message.what) {
				case 0:
					try {
						data = HttpAccessJava.postServerreceive(Constants.INSURE_URL + "insure/app/search/" + orderNo, null,AccidentHandlingActivity.this);
						Message msg = new Message();
						msg.what = 0;
						msg.obj = data;
						handler.sendMessage(msg);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				}
				return false;
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The query repeats on every resume, so the step indicators refresh when the user returns
		// from the screens this one opens.
		loadDialog.show(); 
		workHandler.sendEmptyMessage(0);
	}
	
	public Handler handler = new Handler() {
		public void handleMessage(final Message msg) {
			String content = (String) msg.obj;
			// The progress dialog closes before the reply is checked, so a null reply also ends
			// the loading state.
			if (AccidentHandlingActivity.this.loadDialog.isShowing())
				AccidentHandlingActivity.this.loadDialog.dismiss();
			if (content != null) {
				LogUtil.e("b", content);
				switch (msg.what) {
				case 0:
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(content);
						if (jsonObject.getInt("status") == 0 && ("success").equals(jsonObject.getString("msg"))) {
							// Only the first entry of the data array is read.
							JSONObject data = jsonObject.getJSONArray("data").getJSONObject(0);
							// A missing accidentType reads as 0, which sends the next button to
							// SelectAccidentType.
							accidentType = data.optInt("accidentType",0) ; 
							// Indicators are set in two passes, and the later one wins. Pictures
							// present with status 0 give a blue photo step and a gray record step,
							// while status above 0 marks both blue. With neither, the indicators
							// keep their layout state.
							if(data.getJSONArray("pictureUrlList").length() > 0){   // 判断照片List
								setState(tv_step_photo, iv_step_photo,true);
								setState(tv_step_record_info, iv_step_record_info,false);
							}
							if(data.getInt("status") > 0){
								setState(tv_step_photo, iv_step_photo,true);
								setState(tv_step_record_info, iv_step_record_info,true);
							}
						}
					} catch (JSONException e) {
					}

					break;
				}
				super.handleMessage(msg);
			}
		}
	};
	
	/**
	 * true shows a step as finished with c_blue text and the finish drawable; false shows it as
	 * pending with gray text and the unfinished drawable.
	 */
	public void setState(TextView textView,ImageView imageView ,boolean flag) {
        if (flag) {
        	textView.setTextColor(getResources().getColor(R.color.c_blue));
        	imageView.setBackgroundResource(R.drawable.accident_finsih);
		}else{
			textView.setTextColor(getResources().getColor(R.color.gray));
			imageView.setBackgroundResource(R.drawable.accident_unfinsih);
		}
	}
	
	 private void showPhoneDialog() {
			View view = initPhoneDialogView();
			// The dialog is created on the first call, and later calls show the existing one.
			if (dialog == null) {
				dialog = MyTools.showAutoDialog(this, view, Gravity.BOTTOM,0.00, 0.00);
				dialog.setCancelable(true);
				dialog.setCanceledOnTouchOutside(true);
			} else {
				dialog.show();
			}
		}
	 
	    private View initPhoneDialogView() {
	        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_accident_phone, null);
	        TextView policeTextView = (TextView) dialogView.findViewById(R.id.police_dialog_accident_tv);
	        TextView customTextView = (TextView) dialogView.findViewById(R.id.custom_dialog_accident_tv);
	        TextView cancelTextView = (TextView) dialogView.findViewById(R.id.cancel_dialog_accident_tv);
	        policeTextView.setOnClickListener(this);
	        customTextView.setOnClickListener(this);
	        cancelTextView.setOnClickListener(this);
	        return dialogView;
	    }
	    
		public void onClick(View view) {
			NBSEventTrace.onClickEvent(view);
			switch (view.getId()) {
			case R.id.ll_phone: 
				showPhoneDialog();
				break ;
			case R.id.bt_next_take_photo: 
				if(accidentType == 0){
					Intent intent = new Intent(this,SelectAccidentType.class);
					intent.putExtra("orderNo", orderNo); 
					startActivity(intent);
				}else{
					Intent intent = new Intent(this,AccidentDetailActivity.class);
					intent.putExtra("orderNo", orderNo);
					startActivity(intent);
				}
				break;
			case R.id.police_dialog_accident_tv://这里是弹出的报警电话
				SystemUtils.callPhone(this, "122");
				break;
			case R.id.custom_dialog_accident_tv://这里是弹出的客服电话
				SystemUtils.callPhone(this, Constants.Phone);
				break;
			case R.id.cancel_dialog_accident_tv://这里是弹出的取消按钮
				// dialog exists here because this view is reachable only inside that dialog.
				dialog.cancel();
				break;
			case R.id.my_new_bartaction:
				// Opens the guide web page in UrlIntentDefault through the url extra, with request
				// code 0.
				Intent activityHtmlIntent = new Intent(this, UrlIntentDefault.class);
				activityHtmlIntent.putExtra("url", "http://m.company.example/uc/page/accidentstep");
				startActivityForResult(activityHtmlIntent, 0);
				break ;
			}
		}
}
