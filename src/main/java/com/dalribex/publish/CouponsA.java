/*
 * Shows the user's coupons in a paged pull-to-refresh list and hands a chosen coupon back to the
 * calling screen. onCreate reads the preselected coupon and optional order id from the Intent,
 * wires the header, footer and empty-view pull listeners to httpDate, and loads page 1. Tapping a
 * coupon either returns it directly when there is no order id, or submits it through
 * postOrderCoupons and returns it with its fee. Codes typed in or scanned go through httpadd,
 * which reloads the list from page 1 on success. The fields currentPage, Flag and FALGMORE are
 * shared between the listeners and the httpDate callbacks to keep paging consistent.
 */
package com.dalribex.publish;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.volley.RequestParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.dalribex.sdk.util.StringUtil;
import com.dalribex.sdk.view.pullview.PullToRefreshView;
import com.alibaba.fastjson.JSON;
import com.dalribex.BaseActivity;
import com.dalribex.R;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.model.Coupons;
import com.dalribex.util.CodeUtil;
import com.dalribex.util.HttpResponseHandler;
import com.dalribex.util.Loading;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.ActivityDialog;
import com.dalribex.view.pull.PullDownElasticImp;
import com.dalribex.view.pull.PullDownScrollView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/*
优惠券列表界面
通过Intent传入已选择的优惠券 CouponsA 和订单号 orderId；
有订单号时选择优惠券通过网络请求提交，否则直接把选择的优惠券传回
*/

public class CouponsA extends BaseActivity implements View.OnClickListener, PullDownScrollView.PullRefreshListener {
	/**
	 * Request code passed to startActivityForResult for the scanner, and matched again in
	 * onActivityResult.
	 */
	private static final int SCAN_CODE=200;//扫描二维码
	private EditText Edit_Number;
	private Button Btn_add;
	PullToRefreshView mPullRefreshView;
	ListView ListViewCoupons=null;
	/**
	 * 1-based page number sent to the list request; load-more raises it first and a failed
	 * load-more lowers it back.
	 */
	private int currentPage = 1;
	private int Flag=0;//0为正常刷新；1为加载更多
	/**
	 * Set once a load-more returns no coupons; while it is true, later load-mores re-request the
	 * current page instead of advancing.
	 */
	private boolean FALGMORE=false;//判断更多
	private CouponsUseAdapter adapter;
	/**
	 * Backing list shared with the adapter, so every change here must be followed by
	 * notifyDataSetChanged.
	 */
	private List<Coupons> list = new ArrayList<Coupons>();
	/**
	 * Empty-result view with its own pull-to-refresh, shown when page 1 has no coupons or a
	 * request fails.
	 */
	private PullDownScrollView record_noresult;
	private ActivityDialog dialogload;
	
	private String orderId;//正式订单号
	
	/**
	 * May be null when nothing was chosen before; the adapter receives it and item clicks compare
	 * against it to detect deselection.
	 */
	private Coupons CouponsSeletced;//已经选择了的优惠券
	
	/**
	 * When true, goBack reports RESULT_OK with an empty Intent before closing.
	 */
	private boolean OPERATION_DELETE=false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coupons);
		initTitle();
		dialogload=Loading.transparentLoadingDialog(this);
		my_title.setText("优惠券");
		my_title_imgBtn.setVisibility(View.VISIBLE);
		my_title_imgBtn.setBackgroundResource(R.drawable.scan_icon);
		my_title_imgBtn.setOnClickListener(this);
		Edit_Number=(EditText)findViewById(R.id.Edit_Number);
		Btn_add=(Button)findViewById(R.id.Btn_add);
		Btn_add.setOnClickListener(this);
		Intent intent = getIntent();
		// Both extras may be absent; a null coupon means no current selection and an empty orderId
		// selects the local-return path on item click.
		CouponsSeletced = (Coupons) intent.getSerializableExtra("CouponsA");
		orderId= intent.getStringExtra("orderId");
		
		record_noresult=(PullDownScrollView)this.findViewById(R.id.record_noresult);
		record_noresult.setRefreshListener(this);
		record_noresult.setPullDownElastic(new PullDownElasticImp(this));
		
		mPullRefreshView = (PullToRefreshView) findViewById(R.id.mPullRefreshView);
		ListViewCoupons=(ListView)findViewById(R.id.ListView);
		
		mPullRefreshView.setPullRefreshEnable(true);
		mPullRefreshView.setLoadMoreEnable(true);
        AnimationDrawable  animationDrawable = (AnimationDrawable)context.getResources().getDrawable(R.anim.progress_40_round); 
        mPullRefreshView.getHeaderView().setAnimationDrawable(animationDrawable); 
		mPullRefreshView.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
		
		// The adapter is built on the same list instance that httpDate clears and fills.
		adapter = new CouponsUseAdapter(this, list ,CouponsSeletced);
		ListViewCoupons.setAdapter(adapter);
		
		mPullRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			
			public void onHeaderRefresh(PullToRefreshView view) {
				// A header pull restarts paging: page 1, Flag 0 so httpDate replaces the list, and
				// the end-of-data mark is cleared.
				currentPage = 1;
				Flag=0;
				FALGMORE=false;
				httpDate(Flag);
			}
		});

		
		mPullRefreshView.setOnFooterLoadListener(new PullToRefreshView.OnFooterLoadListener() {

			public void onFooterLoad(PullToRefreshView view) {
				// Example: on page 2 with more data, the page becomes 3; once FALGMORE is set,
				// page 3 is requested again rather than page 4.
				if(!FALGMORE){
					currentPage++;
				}
				Flag=1;
				httpDate(Flag);
			}
		});
		
		ListViewCoupons.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// No order id yet: the choice is returned in the result Intent without any
				// request.
				if(StringUtil.isEmpty(orderId)){
					// Only coupons whose is_can_use is "1" can be chosen; others show their remark
					// as a toast.
					if (list.get(position).getIs_can_use().equals("1")) {
						Intent intent = new Intent();
						
						//选择的优惠券和点击的是同一个 就是取消
						if(CouponsSeletced!=null){
							// Tapping the already selected coupon returns a null "coupons" extra,
							// which clears the selection.
							if(list.get(position).getId().equals(CouponsSeletced.getId())){
								intent.putExtra("coupons", (Coupons)null);
							}else{
								intent.putExtra("coupons", (Serializable)list.get(position));
							}
						}else{
							intent.putExtra("coupons", (Serializable)list.get(position));
						}
						setResult(Activity.RESULT_OK, intent);
						ActivityManager.finishCurrent();
					} else {
						ToastUtil.showBottomtoast(CouponsA.this, list.get(position).getRemark());
					}
				}else{//已经产生了正式订单 再次选择优惠券就是网络请求
					// With an order id, tapping the current coupon (matched by encrypted id)
					// returns RESULT_OK without a "coupons" extra and without any request.
					if (CouponsSeletced!=null && CouponsSeletced.getId_encrypt().equals(list.get(position).getId_encrypt())){//选择的优惠券和点击的是同一个 就是取消
						Intent intent = new Intent();
						setResult(Activity.RESULT_OK, intent);
						ActivityManager.finishCurrent();
					}else{
						// Any other coupon is applied to the order on the server first; the screen
						// closes only after a status 1 reply.
						postOrderCoupons(list.get(position));
					}
				}
			}
		});
		
		// The dialog is dismissed by either callback of the first httpDate call.
		loadDialog.show();
		httpDate(0);
	}
	
	/**
	 * 直接在此添加优惠劵
	 * @param code
	 */
	private void httpadd(String code) {
		RequestParams params = new RequestParams();
		params.put("uid",BJApplication.getInstance().mUser.getUid());
		// The code is encoded before sending, and "encrypt" is set to "1" alongside it.
		params.put("code",CodeUtil.Encode(code));
		params.put("iflogin",BJApplication.getInstance().mUser.getIfLogin());
		params.put("encrypt","1");
		
		BJApplication.getHttpClientProcessor().post(this,Constants.INTER + "Trade3/AddCoupon?",ParamsUtil.getSignParams("post",params), new HttpResponseHandler(this,"CouponsA") {

			@Override
			public void onSuccess(String response) {
				// The list reload and toast run only when this check returns false for the
				// response.
				if (!ParamsUtil.isLoginByOtherActivityFinish(response, CouponsA.this)) {
					try {
						JSONObject jsonObj = new JSONObject(response);
						if(jsonObj.getInt("status")==1){
							// A successful add reloads the first-page path (Flag 0), which clears
							// and refills the list from page 1.
							currentPage = 1;
							FALGMORE=false;
							httpDate(0);
						}
						// The server "info" text is shown for both success and failure statuses.
						ToastUtil.showBottomtoast(CouponsA.this, jsonObj.getString("info"));
					} catch (Exception e) {
						ToastUtil.showBottomtoast(CouponsA.this, "解析错误");
					}
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				if (loadDialog.isShowing())
					loadDialog.dismiss();
				ToastUtil.showBottomtoast(CouponsA.this,"宝亲!您的网络不给力哦");
			}

		});
	}
	
	@Override
	public void goBack() {
		// Sets an empty RESULT_OK before the base class closes the screen, so the caller still
		// gets a result.
		if(OPERATION_DELETE){
			Intent intent=new Intent();
			setResult(Activity.RESULT_OK,intent);
		}
		super.goBack();
	}
	
	@Override
	public void onClick(View view) {
		NBSEventTrace.onClickEvent(view);
		switch (view.getId()) {
		case R.id.Btn_add:{
			// Trimmed so that surrounding spaces neither count as content nor fail the character
			// check.
			String code=Edit_Number.getText().toString().trim();
			if(!StringUtil.isEmpty(code)){
				// Typed codes must be ASCII letters and digits only; scanned codes skip this check
				// and only need to be non-empty.
				if(isValid(code)){
					httpadd(code);
				}else{
					ToastUtil.showBottomtoast(CouponsA.this, "此优惠券无效！");
				}
			}else{
				ToastUtil.showBottomtoast(CouponsA.this, "请输入优惠码！");
			}
			break;
		}
		case R.id.my_new_right_imgBtn:{
			Intent intent = new Intent(this, MipcaActivityCapture.class);
			// The scanner's reply comes back through onActivityResult under SCAN_CODE.
			startActivityForResult(intent, SCAN_CODE);
			break;
		}
		default:
			break;
		}
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case SCAN_CODE:{
				// Reads the scan result from the returned extras under the key "result".
				String code = data.getExtras().getString("result");
				if (!StringUtil.isEmpty(code)) {
					httpadd(code);
				}else{
					ToastUtil.showBottomtoast(CouponsA.this, "此优惠券无效！");
				}
				break;
			}
			default:
				break;
			}
		}
	}
	
	//验证字符串是否是一个只包含数字和字母的字符串
	private boolean isValid(String str) {
	  // Returns true for an empty string, because the loop never runs; onClick rejects empty input
	  // before calling this.
	  for (int i = 0; i < str.length(); i++) {
	   int c = str.charAt(i);
	   if (c >= 48 && c <= 57) { //0-9
	    continue;
	   }
	   if (c >= 65 && c <= 90) { //A-Z
	    continue;
	   }
	   if (c >= 97 && c <= 122) { //a-z
	    continue;
	   }
	   return false;
	  }
	  return true;
	 }


	// 获取优惠券列表
	public void httpDate(int Flag) {
		RequestParams params = new RequestParams();
		// Ten coupons are requested per page; orderId is added only when one was passed in.
		params.put("page", ""+currentPage);
		params.put("pageSize", "10");
		if(!StringUtil.isEmpty(orderId)){
			params.put("orderId", orderId);
		}
		// The request is registered with the loading dialog through setRequest.
		loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(this,Constants.INTER + "Trade3/GetMyCoupons?",ParamsUtil.getSignParams("get",params), new HttpResponseHandler(this,"CouponsA") {
			@Override
			public void onSuccess(String response) {
				if (loadDialog != null && loadDialog.isShowing())
					loadDialog.dismiss();
				record_noresult.finishRefresh();
				try {
					JSONObject jsonObj = new JSONObject(response);
					if (jsonObj.getInt("status") == 1) {
						// Uses the Flag passed in, not the field: 0 clears the list so the new
						// page replaces it, 1 appends.
						if(Flag==0){
							list.clear();
							adapter.notifyDataSetChanged();
						}
						// A coupons string of five characters or fewer is handled as no data: page
						// 1 shows the empty view, while load-more sets FALGMORE.
						if ((jsonObj.getString("coupons") != null) && (jsonObj.getString("coupons").length() > 5)) {
							String  listDate = jsonObj.getString("coupons");
							JSONArray listArray = new JSONArray(listDate);
							List<Coupons> lists = new ArrayList<Coupons>();
							// fastjson maps each array element onto a Coupons object before it is
							// appended to the shared list.
							lists = JSON.parseArray(listArray.toString(),Coupons.class);
							list.addAll(lists);
							adapter.notifyDataSetChanged();
							record_noresult.setVisibility(View.GONE);
						} else{
							if(Flag==0){
								record_noresult.setVisibility(View.VISIBLE);
							}else{
								ToastUtil.showBottomtoast(CouponsA.this, "已是最新数据");
								FALGMORE=true;//没有更多
							}
						}
					} else {
						// Undoes the footer's increment so the next load-more retries the same
						// page; example: page 3 fails, so currentPage goes back to 2, and the next
						// pull asks for 3 again.
						if(Flag==1&&!FALGMORE){
							currentPage--;
						}
						ToastUtil.showBottomtoast(CouponsA.this, jsonObj.getString("info"));
					}

				} catch (Exception e) {
					ToastUtil.showBottomtoast(CouponsA.this, "解析错误");
				}
				// Both pull indicators are stopped whether parsing succeeded or threw.
				mPullRefreshView.onHeaderRefreshFinish();
				mPullRefreshView.onFooterLoadFinish();
			}

			@Override
			public void onFailure(Throwable error, String content) {
				mPullRefreshView.onHeaderRefreshFinish();
				mPullRefreshView.onFooterLoadFinish();
				// Any network failure, including on load-more, shows the empty view over the list.
				record_noresult.setVisibility(View.VISIBLE);
				record_noresult.finishRefresh();
				if(Flag==1&&!FALGMORE){
					currentPage--;
				}
				ToastUtil.showBottomtoast(CouponsA.this,"宝亲!您的网络不给力哦");
				if (loadDialog != null && loadDialog.isShowing())
					loadDialog.dismiss();
			}
		}));

	}

	@Override
	public void onRefresh(PullDownScrollView view) {
		// Pulling the empty view reloads with Flag 0 from page 1.
		currentPage = 1;
		FALGMORE=false;
		httpDate(0);
	}
	
	
	/**
	 * 已经产生正式订单 选择优惠券
	 * @param coupons
	 */
	private void postOrderCoupons(final Coupons coupons ){
		RequestParams params = new RequestParams();
		params.put("tradeId",orderId);
		// A null coupon is sent as an empty couponId.
		if(coupons!=null){
			params.put("couponId",coupons.getId_encrypt());
		}else{
			params.put("couponId","");
		}
		dialogload.show();
		dialogload.setRequest(BJApplication.getHttpClientProcessor().get(this,Constants.INTER + "Trade1/UseCoupon?",ParamsUtil.getSignParams("get",params), new HttpResponseHandler(this,"CouponsA") {
			@Override
			public void onSuccess(String response) {
				dialogload.dismiss();
				if (!ParamsUtil.isLoginByOtherActivityFinish(response, CouponsA.this)) {
					try {
						JSONObject jsonObj = new JSONObject(response);
						if(jsonObj.getInt("status")==1){
							
							Intent intent=new Intent();
							// On success the caller receives the applied coupon and, via
							// optString, the coupon_fee from the response, which is an empty
							// string when that field is missing.
							intent.putExtra("coupons", (Serializable)coupons);
							
							//优惠券优惠额度
							intent.putExtra("coupon_fee", jsonObj.optString("coupon_fee"));
							
							setResult(Activity.RESULT_OK,intent);
							ActivityManager.finishCurrent();
						}else{
							ToastUtil.showBottomtoast(CouponsA.this, jsonObj.getString("info"));
						}
					} catch (Exception e) {
						e.printStackTrace();
						ToastUtil.showBottomtoast(CouponsA.this, "解析错误");
					}
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				dialogload.dismiss();
				error.printStackTrace();
				ToastUtil.showBottomtoast(CouponsA.this,"宝亲!您的网络不给力哦");
			}

		}));

	}

}
