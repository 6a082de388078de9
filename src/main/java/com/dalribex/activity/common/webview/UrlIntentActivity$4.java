/*
 * Web client for UrlIntentActivity that turns app protocol links into native screens, gated on the
 * user's login state, and cancels pages whose certificate fails. Every URL passes through this
 * method, so the WebView never loads a link on its own.
 */
package com.dalribex.activity.common.webview;

import android.content.Intent;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.R;
import com.dalribex.activity.login.NewRegActivity;
import com.dalribex.activity.renterday.DetailCarActivity;
import com.dalribex.activity.user.my.AddAuthenticationActivity;
import com.dalribex.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

class UrlIntentActivity$4
  extends WebViewClient
{
  final UrlIntentActivity activity;

  UrlIntentActivity$4(UrlIntentActivity activity)
  {
    this.activity = activity;
  }
  
  // App protocol links open native screens; any other URL loads in this WebView
  @Override
  public boolean shouldOverrideUrlLoading(WebView view, String url)
  {
    if (url.startsWith("protocol://webview.enterIntoCarDetailsView?carItemId"))
    {
      // The id is whatever follows the first '=': carItemId=123 gives "123", carItemId=12&x=3
      // gives "12&x", and a URL with no '=' does nothing.
      if (url.split("=").length > 1)
      {
        MobclickAgent.onEvent(this.activity, "car_detail_count");
        Intent intent = new Intent(this.activity, DetailCarActivity.class);
        intent.putExtra("id", url.split("=")[1]);
        this.activity.startActivity(intent);
        this.activity.overridePendingTransition(R.anim.c_left_to_right_in, R.anim.c_left_to_right_out);
      }
    }
    else if (url.startsWith("protocol://webview.userLogin"))
    {
      if (!this.activity.mUser.isLogin())
      {
        this.activity.goLogin();
      }
      else
      {
        // A logged-in user gets a toast and the web screen closes.
        ToastUtil.showCentertoast(this.activity, "您已经登录过了");
        ActivityManager.finishCurrent();
      }
    }
    else if (url.startsWith("protocol://webview.userRegist"))
    {
      if (!this.activity.mUser.isLogin())
      {
        Intent intent = new Intent(this.activity, NewRegActivity.class);
        this.activity.startActivity(intent);
        this.activity.overridePendingTransition(R.anim.c_right_to_left_in, R.anim.c_right_to_left_out);
      }
      else
      {
        ToastUtil.showCentertoast(this.activity, "您已经注册过了");
        ActivityManager.finishCurrent();
      }
    }
    else if (url.startsWith("protocol://webview.renterAuth"))
    {
      // Authentication needs a signed-in user, so anonymous users are sent to login instead of the
      // form.
      if (!this.activity.mUser.isLogin())
      {
        this.activity.goLogin();
      }
      else
      {
        Intent intent = new Intent(this.activity, AddAuthenticationActivity.class);
        intent.putExtra("fromWhere", 1);
        intent.putExtra("isFailure", false);
        intent.putExtra("grade", "1");
        intent.putExtra("fromReg", false);
        this.activity.startActivity(intent);
        this.activity.overridePendingTransition(R.anim.c_left_to_right_in, R.anim.c_left_to_right_out);
      }
    }
    else
    {
      // Plain URLs are loaded explicitly because the true result below stops the WebView's own
      // navigation.
      this.activity.wv.loadUrl(url);
    }
    // Returning true tells the WebView that this method consumed the URL, including links it
    // ignored.
    return true;
  }
  
  @Override
  public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
  {
    // Cancelling stops the load of any page with a certificate error, with no prompt.
    handler.cancel();
  }
}
