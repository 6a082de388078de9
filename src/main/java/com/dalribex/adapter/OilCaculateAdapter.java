/*
 * Lists fuel options as rows with radio buttons, checking the row whose type equals the current
 * oilType. Tapping a row makes it the selection at once and redraws, shows the loading dialog, and
 * posts uid, iflogin, tradeId and the chosen type, signed by ParamsUtil, to the Trade3/OilCalc
 * endpoint. If the reply status is positive, the hosting activity receives desc, type and flag 0
 * with RESULT_OK and is finished. Any other reply, a parse error or a network failure dismisses
 * the dialog and shows a toast.
 */
package com.dalribex.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.volley.RequestParams;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dalribex.BJApplication;
import com.dalribex.R;
import com.dalribex.activity.common.order.OilCalculateActivity;
import com.dalribex.config.Constants;
import com.dalribex.model.OilInfo;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.Loading;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.ActivityDialog;

import java.util.List;

import org.json.JSONObject;

public class OilCaculateAdapter extends BaseAdapter{
	private Context context;
	private List<OilInfo> oilInfoList;
	private String tradeId;
	private String oilType;
    /**
     * One loading dialog is built in the constructor and shared by every row's request; it is also
     * handed the request through setRequest.
     */
    public ActivityDialog loadDialog;
    
	public OilCaculateAdapter(Context context,  List<OilInfo> oilInfoList, String tradeId, String  oilType) {
		super();
		this.context = context;
		this.oilInfoList = oilInfoList;
		this.tradeId = tradeId;
		this.oilType = oilType;
		loadDialog = Loading.transparentLoadingDialog(context);
	}

	@Override
	public int getCount() {
		return oilInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		return oilInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call with no parent, so convertView is never reused.
		View view = LayoutInflater.from(context).inflate(R.layout.oilcaculate_item, null);
		
		final RadioButton oilstyle_select = (RadioButton) view.findViewById(R.id.oilstyle_select);
		TextView tv_oilstyle =(TextView) view.findViewById(R.id.tv_oilstyle);
		TextView tv_tipinfo =(TextView) view.findViewById(R.id.tv_tipinfo);
		final  LinearLayout  rl_oilstyle_select = (LinearLayout) view.findViewById(R.id.ll_oilstyle_select);
		rl_oilstyle_select.setTag(position);
		final OilInfo oilInfo = oilInfoList.get(position);// 封装的实体对象
		// oilType is compared with equals, so it must be non-null when a row is drawn.
		if(oilType.equals(oilInfo.getType())){
			oilstyle_select.setChecked(true);
		}else{
			oilstyle_select.setChecked(false);
		}
		/**
		 * 选择加油方式
		 */
		rl_oilstyle_select.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The selection changes and the list redraws before the request runs, so the
				// tapped row stays checked even if the request then fails.
				oilType = oilInfo.getType();
				notifyDataSetChanged();
			    loadDialog.show();
		        RequestParams requestFuelModeParams = new RequestParams();
		        requestFuelModeParams.put("uid",BJApplication.getInstance().mUser.getUid());
		        requestFuelModeParams.put("iflogin",BJApplication.getInstance().mUser.getIfLogin() );
		        requestFuelModeParams.put("tradeId", tradeId);
		        requestFuelModeParams.put("type", oilInfo.getType());
		        loadDialog.setRequest(AppContext.getInstance().getRequestManager().post(context, Constants.INTER + "Trade3/OilCalc?", ParamsUtil.getSignParams("post", requestFuelModeParams), new BaseCallback() {
		            @Override
		            public void onSuccess(String jsonString) {
		                if (loadDialog.isShowing()) {
		                    loadDialog.dismiss();
		                }
		                try {
		                    JSONObject object = new JSONObject(jsonString);
		                    // A status above zero counts as success; otherwise the server's "info"
		                    // text is shown and the screen stays open.
		                    if (object.getInt("status") > 0) {
		                            Intent intent = new Intent();
		                            intent.putExtra("desc", oilInfo.getTitle());
		                            intent.putExtra("type", oilInfo.getType());
		                            // The result uses the hosting context cast to
		                            // OilCalculateActivity, so this adapter needs that activity as
		                            // its context.
		                            intent.putExtra("flag", 0);
		                            ((OilCalculateActivity)context).setResult(Activity.RESULT_OK,intent);
		                            ((OilCalculateActivity)context).finish();
		                    } else {
		                        ToastUtil.showBottomtoast(context, object.getString("info"));
		                    }

		                } catch (Exception e) {
		                    // This also catches a missing "status" or "info" key and a context of
		                    // the wrong type, since all of these throw inside the try.
		                    ToastUtil.showBottomtoast(context, "解析错误");
		                }
		            }

		            @Override
		            public void onFailure(Throwable t, String strMsg) {
		                // Checking isShowing first keeps dismiss from running on a dialog that has
		                // already closed.
		                if (loadDialog.isShowing()) {
		                    loadDialog.dismiss();
		                }
		                ToastUtil.showBottomtoast(context, "宝亲!您的网络不给力哦");
		            }
		        }));
			}
		});
		
		
		tv_oilstyle.setText(oilInfo.getTitle());
		tv_tipinfo.setText(oilInfo.getDesc());
		return view;
	}

}
