/*
 * Lists the insurance plans for a trade, lets the user pick one and accept the terms, then submits
 * the choice and hands the resulting costs back to the caller. onCreate reads the trade and
 * preselection extras, and flag decides whether both the load and the submit go to the Trade3 or
 * the Trade5 protection endpoint. initInfo fills list and the InsureD adapter and adds a footer
 * that holds the terms checkbox and the submit button. postInfo checks the choice through
 * checkInfo, posts the chosen plan id and, on a positive status, finishes with RESULT_OK and the
 * server's figures as extras.
 */
package com.dalribex.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.volley.RequestParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.dalribex.sdk.view.ioc.IocView;
import com.dalribex.BaseActivity;
import com.dalribex.R;
import com.dalribex.car.UrlIntentDefault;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 保险方案选择页面
 */
public class RentInsureA extends BaseActivity implements
View.OnClickListener
{
    @IocView(id = R.id.insureList)
    ListView listView;

    /**
     * Footer is inflated detached and added below the plans only once a load finishes,
     * successfully or not.
     */
    private View footView;

    private InsureD mAdapter;
    private ArrayList<InsureM> list;

    CheckBox insureChk;
    TextView iReadme, agreement;
    Button Btn_add;

    /**
     * Overwritten by checkInfo before every submit, so only the id of a selected plan is ever
     * posted.
     */
    private String insureId = "1";
    private String insureName;

    private String tradeId;
    /**
     * Number of rows checkInfo scans; after a load it matches list.size(), including when parsing
     * failed partway.
     */
    private int insureNum = 0;
    /**
     * Row to preselect: taken from the intent, replaced by the row whose id equals
     * protection_item_id, and on submit set to the row actually chosen.
     */
    private int insureIndex = 0;
    /**
     * When true, the preselected row is marked and the terms box ticked once the plans load.
     */
    private boolean insureCheck;
    private String agreementUrl;

    private int flag= -1;// 为1时走Trade3接口
    private String protection_item_id = "";//已选保险id
    private String insureGuideUrl = "";//保险指导

    public RentInsureA()
    {
        // List is created up front so the load callback can add to it and checkInfo can index into
        // it.
        list = new ArrayList<InsureM>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        tradeId = this.getIntent().getStringExtra("tradeId");
        insureIndex = this.getIntent().getIntExtra("insureIndex", 0);
        insureCheck = this.getIntent().getBooleanExtra("insureCheck", false);
        agreementUrl = this.getIntent().getStringExtra("agreementUrl");
        flag = this.getIntent().getIntExtra("flag", -1);
        // protection_item_id is read only outside the Trade3 flow; with flag 1 it keeps its
        // initial value.
        if(flag != 1){
        	protection_item_id = this.getIntent().getStringExtra("protection_item_id");
        }
        setContentView(R.layout.order_rent_insure);

        initInfo();
    }

    public void initInfo()
    {

        // Shown before the request is built; both callbacks dismiss it.
        loadDialog.show();

        this.initTitle();
        my_title.setText("请选择保险方案");
        // The title's right-hand view routes to onClick, which opens insureGuideUrl; its text and
        // visibility are set only by a successful load.
        my_title_right.setOnClickListener(this);
        
        footView = View.inflate(this, R.layout.order_rent_insure_foot, null);

        insureChk = (CheckBox) footView.findViewById(R.id.insureChk);
        iReadme = (TextView) footView.findViewById(R.id.insureReadme);
        Btn_add = (Button) footView.findViewById(R.id.Btn_add);
        agreement = (TextView) footView.findViewById(R.id.insureAgreement);
        agreement.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View arg0)
            {
            	NBSEventTrace.onClickEvent(arg0);
            	Intent intentAgreement = new Intent(RentInsureA.this,UrlIntentDefault.class);
            	intentAgreement.putExtra("url", agreementUrl);
    			startActivity(intentAgreement);
            }
        });
        Btn_add.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View arg0)
            {
            	NBSEventTrace.onClickEvent(arg0);
            	postInfo();
            }
        });

        try
        {

            RequestParams params = new RequestParams();
            params.put("tradeId", tradeId);
            String url;
            if (flag == 1)
            {
                url = Constants.INTER + "Trade3/Protection?";
            } else
            {
                url = Constants.INTER + "Trade5/Protection?";
            }
            loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(this,
                    url, ParamsUtil.getSignParams("get", params), new BaseCallback()
            {

                // client成功回调接口
                @Override
                public void onSuccess(String json)
                {
                    // When isLoginByOtherActivityFinish returns true, nothing is parsed and only
                    // the dialog is closed.
                    boolean loginByOther = ParamsUtil.isLoginByOtherActivityFinish(json,
                            RentInsureA.this);
                    if (!loginByOther)
                    {
                        try
                        {
                            JSONObject jsonObj = NBSJSONObjectInstrumentation.init(json);

                            // getString and getJSONArray throw when a key is absent, which jumps
                            // to the catch below with whatever rows were already added.
                            if (TextUtils.isEmpty(jsonObj.getString("Interpretation")))
                            {
                                iReadme.setVisibility(View.GONE);
                            } else
                            {
                                iReadme.setVisibility(View.VISIBLE);
                                iReadme.setText(jsonObj.getString("Interpretation"));
                            }
                            JSONArray jsonArray = jsonObj.getJSONArray("description");
                            JSONArray jsonArrayOther = jsonObj.getJSONArray("button");
                            // Only the first entry of button is read; an empty or absent array
                            // throws before any plan is added, so the list stays empty.
                            JSONObject insureGuideObject = jsonArrayOther.getJSONObject(0);
							my_title_right.setText(insureGuideObject.getString("title"));
							my_title_right.setVisibility(View.VISIBLE);
							insureGuideUrl = insureGuideObject.getString("url");

                            // Set to the announced count before parsing; if an entry fails midway,
                            // the catch lowers it to the rows actually added.
                            insureNum = jsonArray.length();
                            for (int j = 0; j < insureNum; j++)
                            {
                                JSONObject jsonInfo = jsonArray.getJSONObject(j);
                                InsureM item = new InsureM();
                                // Rows are numbered from 1, so the third entry gets "3".
                                item.setNum(String.valueOf(j + 1));
                                item.setId(jsonInfo.getString("id"));
                                item.setPrice(jsonInfo.getString("price"));
                                item.setSubTitle(jsonInfo.getString("subtitle"));
                                item.setFee(jsonInfo.getString("fee"));
                                item.setDesc(jsonInfo.getString("description"));
                                item.setTitle(jsonInfo.getString("title"));
								/*
								 * 选中已选的保险
								 */
								if (!"0".equals(protection_item_id) && protection_item_id.equals(jsonInfo.getString("id"))) {
									// The loop does not stop at a match, so with duplicate ids the
									// last matching row is preselected.
									insureIndex = j;
								}
                                list.add(item);
                                
                            }

                            if (insureCheck)
                            {
                                // insureIndex comes from the intent or the matching id, and is not
                                // range-checked. An index at or past the list size throws here,
                                // and the catch then sets up the adapter with no plan selected.
                                list.get(insureIndex).setSelected(true);
                                insureChk.setChecked(true);
                            }

                            mAdapter = new InsureD(context, list);
                            // The footer holds the agreement checkbox and the submit button; on a
                            // parse failure the catch adds it with the plans read so far.
                            listView.addFooterView(footView);
                            listView.setAdapter(mAdapter);
                        } catch (Exception e)
                        {
                            // Keeps checkInfo inside list when parsing stopped early: for example,
                            // 5 plans announced and an error on the fourth leaves 3 rows and
                            // insureNum 3.
                            insureNum = list.size();
                            // The adapter is null only when the failure came before it was built;
                            // otherwise the footer and adapter are already attached and are not
                            // added twice.
                            if (mAdapter == null)
                            {
                                mAdapter = new InsureD(context, list);
                                listView.addFooterView(footView);
                                listView.setAdapter(mAdapter);
                            }
                            ToastUtil.showBottomtoast(RentInsureA.this, "保险方案加载失败");
                        	
                        }
                    }
                    // Runs after both the parsed and the logged-out path, so the dialog always
                    // closes on success.
                    loadDialog.dismiss();
                }

                public void onFailure(Throwable error, String content)
                {
                	loadDialog.dismiss();
                }
            }));
        } catch (Exception e)
        {
        }

    }

    public boolean checkInfo()
    {
        // The first selected row in list order wins, and its id, title and index are recorded for
        // postInfo. For example, with row 1 of three selected, insureId becomes that row's id and
        // insureIndex becomes 1. A selection without the ticked terms box, or no selection at all,
        // shows a toast and returns false.
        boolean flg = false;

        for (int i = 0; i < insureNum; i++)
        {
            if (list.get(i).isSelected())
            {
                insureId = list.get(i).getId();
                insureName = list.get(i).getTitle();
                insureIndex = i;
                flg = true;
                break;
            }
        }

        if (flg)
        {
            if (!insureChk.isChecked())
            {
                ToastUtil.showBottomtoast(this, "请选中我同意蓝途出行保险条款！");
                return false;
            } else
                return true;
        } else
        {
            ToastUtil.showBottomtoast(this, "请选择一个保险！");
            return false;
        }
    }

    public void postInfo()
    {
        // Nothing is sent and the dialog stays closed unless checkInfo passes.
        boolean flg = this.checkInfo();

        try
        {
            if (flg)
            {
                loadDialog.show();

                RequestParams params = new RequestParams();
                // typeId is the id of the plan chosen in checkInfo.
                params.put("typeId", insureId);
                params.put("tradeId", tradeId);

                String url;
                if (flag == 1)
                {
                    url = Constants.INTER + "Trade3/Protection?";
                } else
                {
                    url = Constants.INTER + "Trade5/Protection?";
                }
                loadDialog.setRequest(BJApplication.getHttpClientProcessor().post(this, url,
                        ParamsUtil.getSignParams("post", params), new BaseCallback()
                {

                    // client成功回调接口
                    @Override
                    public void onSuccess(String json)
                    {
                        // Dismissed first so the dialog closes even if the response cannot be
                        // parsed.
                        loadDialog.dismiss();

                        boolean loginByOther = ParamsUtil.isLoginByOtherActivityFinish(json,
                                RentInsureA.this);
                        // A key missing from the response throws inside this try and is dropped,
                        // so the activity stays open without setting a result.
                        try
                        {
                            if (!loginByOther)
                            {
                                JSONObject jsonObj = NBSJSONObjectInstrumentation.init(json);
                                // Any status above zero counts as success.
                                if (jsonObj.getInt("status") > 0)
                                {
                                    Intent intent = new Intent();
                                    // insureIndex, insureCheck and protection_item_id use the same
                                    // extra names onCreate reads, so passing them back on a later
                                    // launch preselects this plan.
                                    intent.putExtra("insureIndex", insureIndex);
                                    intent.putExtra("insureCheck", true);

                                    intent.putExtra("insureName", insureName);
                                    intent.putExtra("insureCost",
                                            jsonObj.getString("protection_item_free"));
                                    intent.putExtra("rentCostTotal",
                                            jsonObj.getString("total_fee"));
									/*
									 * 已选保险id
									 */
                                    intent.putExtra("protection_item_id",
                                            jsonObj.getString("protection_item_id"));
                                    // The deposit value comes from pay_amount in the Trade3 flow
                                    // and from payable_amount otherwise.
                                    if (flag == 1)
                                    {
                                        intent.putExtra("yaJin", jsonObj.getString("pay_amount"));
                                    } else
                                    {
                                        intent.putExtra("yaJin",
                                                jsonObj.getString("payable_amount"));
                                    }
                                    intent.putExtra("payCost",
                                            jsonObj.getString("can_pay_amount"));
                                    intent.putExtra("long_trade_desc",
                                            jsonObj.getString("long_trade_desc"));

                                    RentInsureA.this.setResult(RESULT_OK, intent);
                                    RentInsureA.this.finish();
                                } else
                                {
                                    // A non-positive status keeps the page open with the server's
                                    // info text.
                                    ToastUtil.showBottomtoast(RentInsureA.this,
                                            jsonObj.getString("info"));
                                }
                            }
                        } catch (Exception e)
                        {
                        }
                    }

                    public void onFailure(Throwable error, String content)
                    {
                    	loadDialog.dismiss();
                    }
                }));
            }
        } catch (Exception e)
        {
        }
    }

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		// The right title view opens the insurance guide page whose url came with the plan list.
		case R.id.my_new_bartaction:
			Intent activityHtmlIntent = new Intent(RentInsureA.this, UrlIntentDefault.class);
			activityHtmlIntent.putExtra("url", insureGuideUrl);
			startActivityForResult(activityHtmlIntent, 0);
			break;

		default:
			break;
		}
	}
}
