/*
 * Renders a user's bank accounts as list rows and handles editing and deleting each row. getView
 * fills each row from a MyFinancialPo, formats the account number in groups of four, and shows a
 * bank logo found by looking the account's bank name up in banklist. When that list is null or
 * empty, it is fetched from the server and stored both here and in FinanceA.banklist, and the logo
 * is shown once the response arrives. The edit button opens AccountUpdataF for a result. The
 * delete button asks for confirmation, posts the account id with status "100" to url, and on
 * success sends message 0 to handler.
 */
package com.dalribex.my;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.volley.RequestParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalribex.sdk.util.ImageDownloader;
import com.dalribex.sdk.util.StringUtil;
import com.dalribex.R;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.model.MyFinancialPo;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.MyTools;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.SystemUtils;
import com.dalribex.util.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyFinancialD extends BaseAdapter {
	Activity context;
	ViewHolder holder;
	List<MyFinancialPo> list;
	/**
	 * Holds the latest delete confirmation dialog; the bank request's error paths also dismiss it
	 * when it is set.
	 */
	Dialog dialog;
	Handler handler;
	RequestParams requestParams;
	String url;
	ImageDownloader mAbImageDownloader;
	/**
	 * Bank names and logo URLs; may arrive null or empty, in which case a server response fills it
	 * and later rows read it directly.
	 */
	private List<BankInfo> banklist;
	Resources res;
	

	/**
	 * handler receives message 0 after a successful delete, url is where deletes are posted,
	 * requestParams is the one parameter object reused for every delete, and banklist may be null.
	 */
	public MyFinancialD(Activity context,List<MyFinancialPo> list,Handler handler,String url,RequestParams requestParams,List<BankInfo> banklist) {
		this.context = context;
		this.list = list;
		this.handler = handler;
		this.url = url;
		this.requestParams = requestParams;
		this.res = context.getResources();
		this.banklist = banklist;
		// 图片异步处理 
        mAbImageDownloader = new ImageDownloader(context);
        // 设置 显示图片的宽高
        mAbImageDownloader.setWidth(18);
        mAbImageDownloader.setHeight(18);
        // 设置 显示图片的样式
        mAbImageDownloader.setType(1);
        // 设置加载中的图片资源
        mAbImageDownloader.setLoadingImage(R.drawable.image_loading);
        // 设置加载错误的图片资源
        mAbImageDownloader.setErrorImage(R.drawable.image_error);
        // 设置没有图片
        mAbImageDownloader.setNoImage(R.drawable.image_no);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View converView, ViewGroup arg2) {
		if (converView == null) {
			holder = new ViewHolder();
			converView = LayoutInflater.from(context).inflate(R.layout.my_financial_account_item, null);
			holder.tv_accountName = (TextView) converView.findViewById(R.id.accountName_item_text);
			holder.tv_accountNumber = (TextView) converView.findViewById(R.id.accountNumber_item_text);
			holder.tv_accountBankName = (TextView) converView.findViewById(R.id.account_bankName_item_text);
			holder.tv_bankImage = (ImageView) converView.findViewById(R.id.account_bankName_item_img);
			holder.tv_accountBranchName = (TextView) converView.findViewById(R.id.account_branchName_item_text);
			holder.tv_accountUpdate = (ImageView) converView.findViewById(R.id.account_update_tv);
			holder.tv_accountDelete = (ImageView) converView.findViewById(R.id.account_delete_tv);
			holder.tv_accountNumber_guishu = (TextView) converView.findViewById(R.id.accountNumber_guishu_text);
			converView.setTag(holder);
		} else {
			holder = (ViewHolder) converView.getTag();
		}
		
		final MyFinancialPo po = list.get(position);
		// Kept in a final local because the holder field is reassigned on every getView call, so
		// the callback would otherwise target whichever row was bound last.
		final ImageView bankImage = holder.tv_bankImage;
		if (po != null) {
			
			// The check runs on every call, so each row bound before a response has filled
			// banklist starts its own request; once the list is filled, rows take the else branch.
			if (banklist==null || banklist.isEmpty()) {
				// 银行列表为空时从服务器获取
				BJApplication.getHttpClientProcessor().get(context, Constants.INTER+"System/getBanks?", null,new BaseCallback() {
					@Override
					public void onSuccess(String content) {
						try {
							if (!HttpUntil.isEmpty(content)) {
								JSONArray jsonobj = NBSJSONArrayInstrumentation.init(content);
								if (banklist == null) {
									banklist = new ArrayList<BankInfo>();
								}
								for (int i = 0; i < jsonobj.length(); i++) {
									BankInfo bankInfo = new BankInfo();
									bankInfo.setImg(jsonobj.getJSONObject(i).getString("img"));
									bankInfo.setName(jsonobj.getJSONObject(i).getString("name"));
									banklist.add(bankInfo);
								}
								// Shares the filled list with FinanceA through its static field.
								FinanceA.banklist=banklist;
								
								// returnIndex falls back to 0, so an unknown bank shows the first
								// entry's logo; if the response array was empty, get(0) throws and
								// the catch shows the failure toast.
								mAbImageDownloader.display(bankImage, banklist.get(returnIndex(po.getAccount_bank_name())).getImg());
							}
						} catch (Exception e) {
							if (dialog != null) {
								dialog.dismiss();
							}
							ToastUtil.showBottomtoast(context, "数据获取失败");
						}
					}

					@Override
					public void onFailure(Throwable error, String data) {
						ToastUtil.showBottomtoast(context, "宝亲!您的网络不给力哦");
						if (dialog != null) {
							dialog.dismiss();
						}
					}
				});
			}else {
				mAbImageDownloader.display(holder.tv_bankImage, banklist.get(returnIndex(po.getAccount_bank_name())).getImg());
			}
			
			holder.tv_accountName.setText(po.getAccount_name());
			// getGh groups the characters in fours, e.g. "6222021234" becomes "6222 0212 34".
			holder.tv_accountNumber.setText(getGh(po.getAccount_no()));
			holder.tv_accountBankName.setText(po.getAccount_bank_name());
			holder.tv_accountBranchName.setText(po.getAccount_branch_name());
			// The region text is only set when a province id exists and province plus city is not
			// empty; otherwise the row shows no region text.
			holder.tv_accountNumber_guishu.setText("");
			if (!StringUtil.isEmpty(po.getProvince_id())) {
				int provinceId=SystemUtils.parseInt(po.getProvince_id());
				if (!(po.getProvince_name()+po.getCity_name()).equals("")) {
					// These four province ids show only the city name; any other id shows the
					// province and city separated by a space.
					if (10001==provinceId|| 10002==provinceId||10003==provinceId||10004==provinceId) {
						holder.tv_accountNumber_guishu.setText(po.getCity_name());
					}else {
						holder.tv_accountNumber_guishu.setText(po.getProvince_name()+" "+po.getCity_name());
					}
				}
			}
			holder.tv_accountUpdate.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					NBSEventTrace.onClickEvent(v);
					Intent intent = new Intent();
					// Passing po as an extra needs MyFinancialPo to be Serializable or Parcelable;
					// request code 1 lets the hosting activity's onActivityResult recognise the
					// edit result.
					intent.putExtra("MyFinancialPo", po);
					intent.setClass(context, AccountUpdataF.class);
					context.startActivityForResult(intent, 1);
				}
			});
			holder.tv_accountDelete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					NBSEventTrace.onClickEvent(v);
					String sure = "确定";
					String cancle = "取消";
					dialog = MyTools.showDialogue(context, "您确定删除此账户吗？"+ "", sure, cancle, new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							NBSEventTrace.onClickEvent(v);
							// The confirmation closes before the request starts, so later problems
							// surface only as toasts.
							if (dialog.isShowing()) {
								dialog.dismiss();
							}
							try {
								// Because requestParams is shared, each delete overwrites the id
								// and status keys left by the previous one before the parameters
								// are signed.
								requestParams.put("id", po.getAccount_id());
								requestParams.put("status", "100");
								BJApplication.getHttpClientProcessor().post(context, url, ParamsUtil.getSignParams("post", requestParams), new BaseCallback() {
									@Override
									public void onSuccess(String content) {
										try {
											JSONObject jsonobj = NBSJSONObjectInstrumentation.init(content);
											// A positive status means the delete succeeded: the
											// two stored states are removed and message 0 tells
											// the handler's owner to react; otherwise only the
											// server's info text is shown. Parse errors and
											// network failures produce no message.
											if (jsonobj.getInt("status") > 0) {
												ToastUtil.showBottomtoast(context, jsonobj.getString("info"));
												BJApplication.getPerferenceUtil().removePerKey("proxyState");
												BJApplication.getPerferenceUtil().removePerKey("licenseState");
												handler.sendEmptyMessage(0);
											} else {
												ToastUtil.showBottomtoast(context, jsonobj.getString("info"));
											}
										} catch (Exception e) {
										}
									}

									@Override
									public void onFailure(Throwable error, String data) {

									}
								});
							} catch (Exception e) {
								dialog.dismiss();
								ToastUtil.showBottomtoast(context, "数据获取失败");
							}
						}
					}, null, null, 0, true, true, false);
				
				}
			});

		}
		return converView;
	}

	/**
	 * Caches a row's views so findViewById runs once per inflated row; it is stored as the row's
	 * tag and read back when the row is recycled.
	 */
	class ViewHolder {
		TextView tv_accountName;
		TextView tv_accountNumber;
		TextView tv_accountNumber_guishu;
		TextView tv_accountBankName;
		ImageView tv_bankImage;
		TextView tv_accountBranchName;
		ImageView tv_accountUpdate;
		ImageView tv_accountDelete;
	}

	// 每四位数字插入一个空格
	private String getGh(String str) {  
        StringBuffer result = new StringBuffer("");
        int size=str.length();
        for (int i = 0; i < size; i++) {  
            result.append(str.substring(i, i + 1));  
            // A space follows every fourth character, including the last one, e.g. "12345678"
            // becomes "1234 5678 "; str must not be null because length() is called on it.
            if ((i + 1) % 4 == 0) {  
                result.append(" ");  
            }  
        }  
        return result.toString();  
    }  
	
	// 按银行名称查找下标，找不到时返回0
	private int returnIndex(String name){
		// A linear scan keeps the first exact name match; the 0 fallback also applies to an empty
		// banklist, where the caller's get(0) then throws.
		int imgBankName=0;
		int size=banklist.size();
		for (int i = 0; i < size; i++) {
			if (name.equals(banklist.get(i).getName())) {
				imgBankName=i;
				break;
			}
		}
		return imgBankName;
		
	}
	
}
