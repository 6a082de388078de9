/*
 * Shows the member's uploaded property certificates in a grid. It lets the user reopen a rejected
 * one for re-upload, preview any other one full-screen, or open the upload screen to add a new
 * one. getDatas fetches the list with a signed GET, replaces the shared list that both the click
 * handler and the HouseD adapter read, and sets isCanAdd from the server's is_max flag. Every
 * return from the upload screen reloads the list. initView must run before getDatas because the
 * response callback writes into the adapter that initView creates.
 */
package com.dalribex.my;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.volley.RequestParams;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.dalribex.sdk.util.ImageDownloader;
import com.dalribex.sdk.view.ioc.IocView;
import com.alibaba.fastjson.JSON;
import com.dalribex.BaseActivity;
import com.dalribex.R;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.model.HouseAuthM;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HouseAuthActivity extends BaseActivity{
	@IocView(id = R.id.house_auth_gridView)
	private GridView house_auth_gridView;
	/**
	 * Replaced whole on each successful load, and the same instance is then handed to the adapter,
	 * so a clicked grid position indexes the list the adapter is showing.
	 */
	private List<HouseAuthM> houseAuthLists = new ArrayList<HouseAuthM>();
	
	@IocView(id = R.id.c_head)
	private RelativeLayout actionBarRelativeLayout;
	private PopupWindow window;
	private ImageView image;
	
	//房产上传
	@IocView(id = R.id.house_auth_submit)
	private RelativeLayout house_auth_submit;
	private HouseD adapter;
	
	private ImageDownloader mAbImageDownloader = null;
	private String status_desc = "";//房产状态
	private String title = "";//房产标题
	/**
	 * Starts true so the submit button works before the first load finishes; each successful load
	 * sets it, and is_max equal to 1 turns it off.
	 */
	private boolean isCanAdd = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.house_auth_activity);
		initView();
		getDatas();
		
		// 全屏大图预览弹窗
		image = new ImageView(context);
		image.setScaleType(ImageView.ScaleType.FIT_XY);
		image.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		window = new PopupWindow(image,LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		window.setOutsideTouchable(true);//声明浮出式窗口之外可触碰 
		// Gives the popup a background, which PopupWindow relies on for outside touches and the
		// back key to dismiss it.
		window.setBackgroundDrawable(new ColorDrawable());
		window.setFocusable(true);
	}
	
	private void initView(){
		initTitle();
		mAbImageDownloader = new ImageDownloader(context);
		// Sized to the full screen because this downloader only feeds the full-screen preview; the
		// adapter keeps its own thumbnail-sized one.
		mAbImageDownloader.setWidth(BJApplication.getMYIntance().widthPixels);
		mAbImageDownloader.setHeight(BJApplication.getMYIntance().heightPixels);
		mAbImageDownloader.setType(1);
		mAbImageDownloader.setLoadingImage(R.drawable.image_loading_huodong);
		mAbImageDownloader.setErrorImage(R.drawable.image_error);
		mAbImageDownloader.setNoImage(R.drawable.image_no);
		
		my_title.setText("名下房产证明");
		// May be null when the caller passes no such extra; it is forwarded unchanged to the
		// upload screen.
		title = this.getIntent().getStringExtra("title");
		adapter = new HouseD(context, houseAuthLists);
		house_auth_gridView.setAdapter(adapter);
		house_auth_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			  // Status 0 is the state HouseD labels as rejected, so tapping that item reopens the
			  // upload screen with its certification_id to replace that file; any other status
			  // opens the preview instead.
			  if(houseAuthLists.get(position).getVerify_status()==0){
				   Intent intent = new Intent();
				   intent.putExtra("certificate_id",2021);
				   intent.putExtra("status_desc", houseAuthLists.get(position).getVerify_status_desc());
				   intent.putExtra("title", title);
				   intent.putExtra("certification_id", houseAuthLists.get(position).getCertification_id());
				   intent.setClass(context, UploadImgToolActivity.class);
				   startActivityForResult(intent, 3034);
				}
			  else{
					// The popup is anchored below the header and shown first, then the downloader
					// fills its image view.
					window.showAsDropDown(actionBarRelativeLayout);
					RequestParams params = new RequestParams();
					// Rebuilds the signed URL by keeping the path up to and including "?" and
					// appending a freshly signed query made from the original query pairs. With no
					// "?" in the path, the whole path is kept and "?" is added before the signed
					// query.
					String filePath = houseAuthLists.get(position).getFile_path();
					String pathPrefix = filePath.indexOf("?")!=-1 ? filePath.substring(0, filePath.indexOf("?")+1) : filePath+"?";
					mAbImageDownloader.display(image, Constants.INTER+pathPrefix+ParamsUtil.getSignParams("get",getRequestParamsByUrl(filePath, params)).toString());
				  }
			}
		});
		house_auth_submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				NBSEventTrace.onClickEvent(arg0);
				// Reflects the last successful load; a failed load leaves it at its previous
				// value.
				if(isCanAdd){
					Intent intent = new Intent();
					intent.putExtra("certificate_id",2021);
					intent.putExtra("status_desc", "请上传");
					intent.putExtra("title", title);
					intent.setClass(context, UploadImgToolActivity.class);
					startActivityForResult(intent, 3034);
				}else{
					ToastUtil.showBottomtoast(HouseAuthActivity.this,"最多上传10条房产证明");
				}
			}
		});
	}

	/**
	 * Splits the query after the first "?" into key=value pairs and adds them to params. A pair
	 * without "=" is skipped. A pair like "a=" gives an empty value. Only the first "=" and the
	 * text after it up to the next "=" are kept.
	 */
	public RequestParams getRequestParamsByUrl(String url,RequestParams params){
		 if(url.indexOf("?")!=-1){
			 String parString  = url.substring(url.indexOf("?")+1, url.length());
			 String [] parString1 = parString.split("&");
			 int size = parString1.length;
			 if(size > 0){
				 for(int i=0;i<size;i++){
					 if(parString1[i].indexOf("=")!=-1){
						 String[] parms = parString1[i].split("=", -1);
						 params.put(parms[0], parms[1]);
					 }
				 }
			 }
		 }
		return params;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
			// Reloads for every request and result code, including a cancelled upload, so the grid
			// and isCanAdd match the server after any return.
			getDatas();
	}
	
	private void getDatas(){
		loadDialog.show();
		RequestParams params = new RequestParams();
		loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(HouseAuthActivity.this,Constants.INTER+"MemberVerify/HouseList?",ParamsUtil.getSignParams("get",params),new BaseCallback(){
			@Override
			public void onSuccess(String content) {
				
				if(!ParamsUtil.isLoginByOtherActivityFinish(content, HouseAuthActivity.this)){
					try {
						JSONObject jsonObject = NBSJSONObjectInstrumentation.init(content);
						// A status of zero or less carries an error message in info, which is
						// shown instead of the list.
						if(jsonObject.getInt("status") > 0){
							if(1==jsonObject.getInt("is_max")){
								isCanAdd = false;
							}else{
								isCanAdd = true;
							}
							JSONArray array = jsonObject.getJSONArray("list");
							houseAuthLists = JSON.parseArray(NBSJSONArrayInstrumentation.toString(array),HouseAuthM.class);
							// A single item fills the row; zero or several items use two columns.
							if(houseAuthLists.size()==1){
								house_auth_gridView.setNumColumns(1);
							}else{
								house_auth_gridView.setNumColumns(2);
							}
							adapter.setList(houseAuthLists);
						}else{
							ToastUtil.showBottomtoast(HouseAuthActivity.this, jsonObject.getString("info"));
						}
					} catch (Exception e) {
						ToastUtil.showBottomtoast(HouseAuthActivity.this,"解析错误");
					}finally{
						loadDialog.dismiss();
					}
				}
			}
			@Override
			public void onFailure(Throwable e, String data) {
				loadDialog.dismiss();
				ToastUtil.showBottomtoast(HouseAuthActivity.this,"网络不好，上传失败，请检查网络");
			}
		}));
	}
	
	@Override
	public void goBack() {
		basedialog = null;
		Intent intent=new Intent();
		// RESULT_OK with an empty intent tells the caller this screen closed normally without
		// returning any data.
		setResult(RESULT_OK, intent);
		ActivityManager.finishCurrent();
		overridePendingTransition(R.anim.c_left_to_right_in, R.anim.c_left_to_right_out);
	}
}
