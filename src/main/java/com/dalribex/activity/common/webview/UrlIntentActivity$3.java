/*
 * Chrome client for UrlIntentActivity that asks the user about location requests, drives the
 * activity's loading dialog from page progress and copies each page title into the header. It
 * reads and writes the activity's loadDialog and c_head_title fields directly.
 */
package com.dalribex.activity.common.webview;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class UrlIntentActivity$3
  extends WebChromeClient
{
  final UrlIntentActivity activity;

  UrlIntentActivity$3(UrlIntentActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback)
  {
    final String requestOrigin = origin;
    final GeolocationPermissions.Callback permissionCallback = callback;
    // Each of the three dialog outcomes answers the callback once, with retain false so the choice
    // is not remembered, and cancelling counts as a refusal.
    new AlertDialog.Builder(this.activity)
      .setMessage(requestOrigin + " 请求获取您的位置信息")
      .setPositiveButton("允许", new DialogInterface.OnClickListener()
      {
        @Override
        public void onClick(DialogInterface dialog, int which)
        {
          permissionCallback.invoke(requestOrigin, true, false);
        }
      })
      .setNegativeButton("拒绝", new DialogInterface.OnClickListener()
      {
        @Override
        public void onClick(DialogInterface dialog, int which)
        {
          permissionCallback.invoke(requestOrigin, false, false);
        }
      })
      .setOnCancelListener(new DialogInterface.OnCancelListener()
      {
        @Override
        public void onCancel(DialogInterface dialog)
        {
          permissionCallback.invoke(requestOrigin, false, false);
        }
      })
      .show();
    super.onGeolocationPermissionsShowPrompt(origin, callback);
  }
  
  @Override
  public void onProgressChanged(WebView view, int newProgress)
  {
    if (newProgress == 100)
    {
      // At full progress the dialog is dismissed and set to null, so later page loads in the same
      // screen never show it again, because the show branch below needs a non-null dialog.
      if ((this.activity.loadDialog != null) && (this.activity.loadDialog.isShowing()))
      {
        this.activity.loadDialog.dismiss();
        this.activity.loadDialog = null;
      }
      return;
    }
    if ((this.activity.loadDialog != null) && (!this.activity.loadDialog.isShowing())) {
      this.activity.loadDialog.show();
    }
  }
  
  @Override
  public void onReceivedTitle(WebView view, String title)
  {
    this.activity.c_head_title.setText(title);
    super.onReceivedTitle(view, title);
  }
}
