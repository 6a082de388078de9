/*
 * Lists work-unit certification entries fetched from the MemberVerify/WorkList endpoint and opens
 * CompanyProveA, either from the add button or with a tapped entry's data. onCreate keeps the
 * verify_status extra, wires the two click handlers and calls getData. onResume and a result with
 * request code 2583 also call getData, so the list is reloaded whenever the screen comes back.
 * Each successful load replaces both the bean list and the adapter and updates mCount, which the
 * add button checks against a limit of ten.
 */
package com.dalribex.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.volley.RequestParams;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.dalribex.sdk.view.ioc.IocView;
import com.dalribex.BaseActivity;
import com.dalribex.R;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.model.CompanyProveListBean;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.MyListView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CompanyProveList extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener
{
    /**
     * Rebuilt by every successful load. It is null until the first one, and onClick treats null
     * the same as an empty list.
     */
    private CompanyProveListD                mAdapter;
    @IocView(id = R.id.company_prove_before)
    private MyListView                       mWorkLv;
    private Activity                         mContext;
    /**
     * Reassigned by onItemClick; onClick declares its own local Intent with the same name instead.
     */
    private Intent                           mIntent      = new Intent();
    private RequestParams                    mRequestParams;
    private JSONObject                       jsonObject;
    /**
     * This is the same list the adapter shows, so onItemClick's position indexes it directly. It
     * is null until the first successful load.
     */
    private List<CompanyProveListBean>       mCompanyProveListBeans;
    /**
     * Row count from the last successful load. It stays 0 until then and keeps its old value when
     * a load returns status <= 0 or fails.
     */
    private int                              mCount       = 0;

    @IocView(id = R.id.addAuth)
    private RelativeLayout                   addAuth;
    /**
     * -1 when the launching Intent has no verify_status; it is passed on unchanged to
     * CompanyProveA.
     */
    private int                              mStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.company_prove_list_activity);
        mStatus = getIntent().getIntExtra("verify_status", -1);
        initView();
        getData();
    }

    private void initView()
    {
        mContext = this;
        initTitle();
        my_title.setText("工作单位证明");
        addAuth.setOnClickListener(this);
        mWorkLv.setOnItemClickListener(this);
    }

    /**
     * Android calls onResume after onCreate as well, so on first start the list is requested from
     * both places.
     */
    protected void onResume()
    {
        super.onResume();
        getData();
    }

    @Override
    public void onClick(View v)
    {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId())
        {
            case R.id.addAuth:
                // At most ten entries: with mCount at 10 the toast is shown and nothing is
                // started.
                if (mCount < 10)
                {
                    Intent mIntent = new Intent();
                    mIntent.setClass(mContext, CompanyProveA.class);
                    mIntent.putExtra("verify_status", mStatus);
                    // verify_type is 1 when no entry is listed yet and 2 otherwise; for example, a
                    // list of three rows gives 2.
                    if (mAdapter == null || mAdapter.getCount() < 1)
                    {
                        mIntent.putExtra("verify_type", 1);
                    } else
                    {
                        mIntent.putExtra("verify_type", 2);
                    }
                    startActivity(mIntent);
                } else
                {
                    ToastUtil.showBottomtoast(context, "只可上传10个工作认证！");
                }
                break;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        mIntent = new Intent();
        mIntent.setClass(mContext, CompanyProveA.class);
        mIntent.putExtra("verify_status", mStatus);
        // work_type is a String in the bean, and Integer.parseInt throws NumberFormatException if
        // it is not a decimal integer. Here verify_type comes from the row rather than from the
        // 1/2 rule used by the add button.
        mIntent.putExtra("verify_type", Integer.parseInt(mCompanyProveListBeans.get(position).getWork_type()));
        mIntent.putExtra("verify_id", mCompanyProveListBeans.get(position).getCert_id());
        mIntent.putExtra("verify_content", mCompanyProveListBeans.get(position));
        startActivity(mIntent);
    }

    private void getData()
    {
        // Fresh empty params on each call, so the request carries only what getSignParams adds for
        // a GET.
        mRequestParams = new RequestParams();

        loadDialog.show();
        String urlString = Constants.INTER + "MemberVerify/WorkList?";

        // The request handle is handed to loadDialog, and both callbacks dismiss the dialog before
        // anything else.
        loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(mContext, urlString, ParamsUtil.getSignParams("get", mRequestParams), new BaseCallback()
        {
            @Override
            public void onSuccess(String content)
            {
                loadDialog.dismiss();
                // When isLoginByOtherActivity returns true, the body is not parsed and the list
                // stays as it was.
                if (!ParamsUtil.isLoginByOtherActivity(content, mContext))
                {
                    try
                    {
                        jsonObject = new JSONObject(content);
                        // Only a positive status is parsed; any other status shows the server's
                        // info text instead.
                        if (jsonObject.getInt("status") > 0)
                        {
                            // 解析
                            mCompanyProveListBeans = com.alibaba.fastjson.JSONArray.parseArray(jsonObject.getJSONObject("data").getJSONArray("list").toString(), CompanyProveListBean.class);
                            // data.list has just been parsed with fastjson into beans. A new
                            // adapter is created rather than the old one refreshed, and mCount
                            // follows its row count.
                            mAdapter = new CompanyProveListD(mContext, mCompanyProveListBeans);
                            mWorkLv.setAdapter(mAdapter);
                            mCount = mAdapter.getCount();
                        } else
                        {
                            ToastUtil.showBottomtoast(mContext, jsonObject.getString("info"));
                        }
                    } catch (JSONException e)
                    {
                        // A malformed body or a missing field is reported with the same
                        // network-error toast as a failed request.
                        e.printStackTrace();
                        ToastUtil.showBottomtoast(mContext, "宝亲!您的网络不给力哦");
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, String content)
            {
                loadDialog.dismiss();
                ToastUtil.showBottomtoast(mContext, "宝亲!您的网络不给力哦");
            }
        }));
    }

    protected void onActivityResult(int requestCode, int resultCode, final Intent mIntent)
    {
        super.onActivityResult(requestCode, resultCode, mIntent);
        // Only this request code triggers a reload; other results go to super and are otherwise
        // ignored.
        if (requestCode == 2583)
        {
            getData();
        }
    }

}
