/*
 * Web client that ties WebViewUtil's dialog to page loading: the dialog is shown when a page
 * starts and dismissed when it finishes or fails, with a toast on failure.
 */
package com.dalribex.activity.common.webview;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalribex.util.ToastUtil;

class WebViewUtil$1
  extends WebViewClient
{
  final WebViewUtil webViewUtil;

  WebViewUtil$1(WebViewUtil webViewUtil)
  {
    this.webViewUtil = webViewUtil;
  }
  
  @Override
  public void onPageFinished(WebView view, String url)
  {
    super.onPageFinished(view, url);
    this.webViewUtil.dialog.dismiss();
  }
  
  @Override
  public void onPageStarted(WebView view, String url, Bitmap favicon)
  {
    super.onPageStarted(view, url, favicon);
    // Each start shows the same dialog instance held by WebViewUtil.
    this.webViewUtil.dialog.show();
  }
  
  @Override
  public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
  {
    this.webViewUtil.dialog.dismiss();
    ToastUtil.showBottomtoast(this.webViewUtil, "内容加载失败");
  }
  
  @Override
  public boolean shouldOverrideUrlLoading(WebView view, String url)
  {
    // The URL is loaded here in the same view, and then the base class result is returned.
    view.loadUrl(url);
    return super.shouldOverrideUrlLoading(view, url);
  }
}
