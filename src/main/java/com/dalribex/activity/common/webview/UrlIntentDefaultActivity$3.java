/*
 * Callback for the request that fetches the page address; it stores the address in the activity's
 * url field and then calls loadUrl after both success and failure.
 */
package com.dalribex.activity.common.webview;

import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

class UrlIntentDefaultActivity$3
  extends BaseCallback
{
  final UrlIntentDefaultActivity activity;

  UrlIntentDefaultActivity$3(UrlIntentDefaultActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onFailure(Throwable e, String data)
  {
    this.activity.loadUrl();
    ToastUtil.showBottomtoast(this.activity, "宝亲!您的网络不给力哦");
  }
  
  @Override
  public void onSuccess(String content)
  {
    try
    {
      JSONObject jsonObject = NBSJSONObjectInstrumentation.init(content);
      if (jsonObject.getInt("status") == 1) {
        // The "data" value is read as text and parsed as a JSON array, and the first element's
        // "url" replaces the stored address.
        this.activity.url = NBSJSONArrayInstrumentation.init(jsonObject.getString("data")).getJSONObject(0).getString("url");
      } else {
        ToastUtil.showBottomtoast(this.activity, jsonObject.getString("info"));
      }
      this.activity.loadUrl();
    }
    catch (Exception e)
    {
      // A parse error skips loadUrl, so malformed content leaves the page unloaded.
      e.printStackTrace();
    }
  }
}
