/*
 * Shows the discount-day activities for one rental entry and lets the user open a screen to add
 * one. Callers build the launch intent with getInstance. doBusiness reads rentId and dayPrice from
 * that intent, creates a loading dialog and calls doConnect. doConnect sends a signed GET and,
 * when the status is 1, fills the description text and binds a DiscountDayListAdapter. A new
 * intent delivered to an existing instance replaces rentId and refetches, and the lifecycle
 * overrides notify the NBS monitoring agent before delegating.
 */
package com.dalribex.activity.common.publish;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.volley.RequestParams;
import android.widget.ListView;
import android.widget.TextView;

import com.dalribex.R;
import com.dalribex.activity.AbstractBaseActivity;
import com.dalribex.adapter.DiscountDayListAdapter;
import com.dalribex.config.Constants;
import com.dalribex.model.Discount;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.sdk.view.ioc.IocView;
import com.dalribex.util.Loading;
import com.dalribex.util.ParamsUtil;
import com.dalribex.view.ActivityDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class DiscountDayListActivity
  extends AbstractBaseActivity
  implements TraceFieldInterface
{
  private DiscountDayListAdapter adapter;
  /**
   * Daily price, passed to the adapter and forwarded to the add screen. It is 0 when the launch
   * intent lacks the extra.
   */
  private int dayPrice;
  @IocView(id=R.id.discount_day_listView)
  private ListView listView;
  /**
   * Created in doBusiness. doConnect registers each request on it, so doConnect depends on
   * doBusiness having run first.
   */
  private ActivityDialog loadingDialog;
  /**
   * Sent as the rentId request parameter. onNewIntent replaces it.
   */
  private String rentId;
  @IocView(id=R.id.discount_day_desc)
  private TextView tv_desc;
  
  /**
   * The extra keys set here must match the ones read in doBusiness and onNewIntent.
   */
  public static Intent getInstance(Context context, String rentId, int dayPrice)
  {
    Intent intent = new Intent(context, DiscountDayListActivity.class);
    intent.putExtra("rentId", rentId);
    intent.putExtra("dayPrice", dayPrice);
    return intent;
  }
  
  public int bindLayout()
  {
    return R.layout.discount_day_activity_list;
  }
  
  public void destroy(Context context) {}
  
  public void doBusiness(Context context)
  {
    this.loadingDialog = Loading.transparentLoadingDialog(this);
    this.rentId = getIntent().getStringExtra("rentId");
    this.dayPrice = getIntent().getIntExtra("dayPrice", 0);
    doConnect(context);
  }
  
  public void doConnect(Context context)
  {
    RequestParams requestParams = new RequestParams();
    requestParams.put("rentId", this.rentId);
    // The request goes to Constants.INTER plus "PublishCar/RentActivityList?" with parameters
    // signed for "get", and it is attached to the loading dialog.
    this.loadingDialog.setRequest(AppContext.getInstance().getRequestManager().get(context, Constants.INTER + "PublishCar/RentActivityList?", ParamsUtil.getSignParams("get", requestParams), new BaseCallback()
    {
      public void onFailure(Throwable e, String data)
      {
        // Failures are only logged, and the list keeps whatever it showed before.
        e.printStackTrace();
      }
      
      public void onSuccess(String content)
      {
        try
        {
          JSONObject jsonObject = NBSJSONObjectInstrumentation.init(content);
          // Any status other than 1 leaves the description and the list unchanged.
          if (jsonObject.optInt("status") == 1)
          {
            DiscountDayListActivity.this.tv_desc.setText(jsonObject.optString("desc"));
            Gson gson = new Gson();
            JSONArray array = jsonObject.optJSONArray("list");
            String json;
            if (!(array instanceof JSONArray)) {
              json = array.toString();
            } else {
              json = NBSJSONArrayInstrumentation.toString((JSONArray)array);
            }
            // The anonymous TypeToken subclass captures the generic List<Discount> type, so Gson
            // builds Discount elements for each array entry.
            Type listType = new TypeToken<List<Discount>>() {}.getType();
            List<Discount> list = (List)(!(gson instanceof Gson) ? gson.fromJson(json, listType) : NBSGsonInstrumentation.fromJson((Gson)gson, json, listType));
            // Every successful load creates a new adapter and replaces the previous one.
            DiscountDayListActivity.this.adapter = new DiscountDayListAdapter(DiscountDayListActivity.this, list, DiscountDayListActivity.this.dayPrice);
            DiscountDayListActivity.this.listView.setAdapter(DiscountDayListActivity.this.adapter);
          }
        }
        catch (JSONException e)
        {
          e.printStackTrace();
        }
      }
    }));
  }
  
  public void initView(View view)
  {
    initTitle();
    this.my_title.setText("优惠日活动列表");
    // 0 is View.VISIBLE, which reveals the right-hand title button used for adding.
    this.my_title_right.setVisibility(0);
    this.my_title_right.setText("添加");
    this.my_title_right.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View view)
      {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // The add screen receives the same rentId and dayPrice as this list.
        DiscountDayListActivity.this.startActivity(DiscountDaySetActivity.getInstance(DiscountDayListActivity.this, DiscountDayListActivity.this.rentId, DiscountDayListActivity.this.dayPrice));
        NBSEventTraceEngine.onClickEventExit();
      }
    });
  }
  
  /**
   * Only rentId is taken from the new intent. dayPrice keeps its first-launch value, and getIntent
   * still returns the original intent because setIntent is not called.
   */
  protected void onNewIntent(Intent intent)
  {
    super.onNewIntent(intent);
    this.rentId = intent.getStringExtra("rentId");
    doConnect(this);
  }
  
  public void onPostCreate(Bundle bundle)
  {
    NBSEventTraceEngine.onPostCreateEvent(getClass().getSimpleName());
    super.onPostCreate(bundle);
  }
  
  public void onPostResume()
  {
    NBSEventTraceEngine.onPostResumeEvent(getClass().getSimpleName());
    super.onPostResume();
  }
  
  /**
   * Each lifecycle override reports the activity's simple class name to the monitoring agent
   * before calling the superclass.
   */
  public void onStart()
  {
    NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getSimpleName());
    super.onStart();
  }
  
  public void onStop()
  {
    NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getSimpleName());
    super.onStop();
  }
  
  public void resume(Context context) {}
}
