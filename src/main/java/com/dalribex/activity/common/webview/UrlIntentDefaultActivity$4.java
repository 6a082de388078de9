/*
 * Web client for UrlIntentDefaultActivity that maps app protocol links and a few web addresses to
 * native screens, payment or an outside app, and loads every other URL in mWebView itself. It
 * shares rentId, the last-loaded URL mUrl and the login state with the activity. It closes the
 * screen for the zhima callback or when asked to load the URL it loaded last. Pages with
 * certificate errors are cancelled.
 */
package com.dalribex.activity.common.webview;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.BJApplication;
import com.dalribex.R;
import com.dalribex.activity.common.chedong.center.AllCarActivity;
import com.dalribex.activity.login.NewRegActivity;
import com.dalribex.activity.login.QuickLoginActivity;
import com.dalribex.activity.renterday.DetailCarActivity;
import com.dalribex.activity.user.my.AddAuthenticationActivity;
import com.dalribex.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.net.URLDecoder;

class UrlIntentDefaultActivity$4
  extends WebViewClient
{
  final UrlIntentDefaultActivity activity;

  UrlIntentDefaultActivity$4(UrlIntentDefaultActivity activity)
  {
    this.activity = activity;
  }
  
  // App protocol links open native screens; other URLs load in this WebView,
  // and a repeated URL or the zhima callback closes the screen
  @Override
  public boolean shouldOverrideUrlLoading(WebView view, String url)
  {
    if (url.startsWith("protocol://webview.enterIntoCarDetailsView?carItemId"))
    {
      // As in the other client, the id is the text after the first '=', and a link with no '=' is
      // ignored.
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
    else if (url.startsWith("http://weizhang.58.com"))
    {
      Uri uri = Uri.parse(url);
      // This host opens through a VIEW intent handled outside this WebView, rather than in the
      // embedded page.
      Intent viewIntent = new Intent("android.intent.action.VIEW", uri);
      this.activity.startActivity(viewIntent);
    }
    else if (url.startsWith("protocol://dalribex://toAPP/carOrder?"))
    {
      // The rest of the URL after the prefix becomes rentId, so carOrder?88 gives "88", and any
      // further query text stays in it.
      this.activity.rentId = url.replace("protocol://dalribex://toAPP/carOrder?", "");
      // Logged-in users go on to getCarSupportBusiness with rentId already set, and others go to
      // quick login.
      if (BJApplication.getMYIntance().isLogin) {
        this.activity.getCarSupportBusiness();
      } else {
        this.activity.startActivity(new Intent(this.activity, QuickLoginActivity.class));
      }
    }
    else if (url.startsWith("http://m.rentco.example/car/"))
    {
      // Same as the carOrder link, but the id is the path after the car prefix.
      this.activity.rentId = url.replace("http://m.rentco.example/car/", "");
      if (BJApplication.getMYIntance().isLogin) {
        this.activity.getCarSupportBusiness();
      } else {
        this.activity.startActivity(new Intent(this.activity, QuickLoginActivity.class));
      }
    }
    else if (url.startsWith("protocol://com.dalribex.box.goLLPay?"))
    {
      try
      {
        Uri uri = Uri.parse(url);
        // A missing orderId or deviceid parameter comes back as null and is passed on as null.
        String orderId = uri.getQueryParameter("orderId");
        String deviceId = uri.getQueryParameter("deviceid");
        URLDecoder.decode(url.substring("protocol://com.dalribex.box.goLLPay?".length()), "UTF-8");
        this.activity.startPayBoxOnline(orderId, deviceId, "wxapp");
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    else if (url.startsWith("protocol://com.dalribex.box.workorder.backMotorList"))
    {
      try
      {
        Intent intent = new Intent();
        intent.setClass(this.activity, AllCarActivity.class);
        // The stored flag defaults to -1 when absent, so only a saved value of zero or more is
        // forwarded.
        int isCorporationUser = BJApplication.getPerferenceUtil().getPerInt("is_corporation_user", -1);
        if (isCorporationUser >= 0) {
          intent.putExtra("isCorporationUser", isCorporationUser);
        }
        intent.putExtra("rentId", "0");
        this.activity.startActivity(intent);
        this.activity.overridePendingTransition(R.anim.c_left_to_right_in, R.anim.c_left_to_right_out);
        ActivityManager.finishCurrent();
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    else
    {
      // The zhima callback closes the screen, and returning false leaves the URL to the WebView's
      // own handling.
      if (url.startsWith("dalribex.zhima.back"))
      {
        ActivityManager.finishCurrent();
        return false;
      }
      // mUrl holds the last URL this method loaded, so a second request for the same URL closes
      // the screen instead of reloading it.
      if (this.activity.mUrl.equals(url))
      {
        ActivityManager.finishCurrent();
        return false;
      }
      this.activity.mWebView.loadUrl(url);
      // Recording the URL after loading is what lets the repeat check above work on the next
      // request.
      this.activity.mUrl = url;
    }
    return true;
  }
  
  @Override
  public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
  {
    // Any certificate error aborts the load with no prompt.
    handler.cancel();
  }
}
