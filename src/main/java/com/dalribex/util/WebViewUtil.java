/*
 * Activity that shows a web page whose address and header title come from the "url" and "title"
 * intent extras; the left header button closes it. The page loads in a WebView with JavaScript,
 * zoom and fit-to-width settings. A WebViewClient keeps link navigation inside the view and shows
 * the loading dialog from the start of each page until it finishes or fails.
 */
package com.dalribex.util;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.dalribex.sdk.view.ioc.IocView;
import com.dalribex.BaseActivity;
import com.dalribex.R;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.view.ActivityDialog;

public class WebViewUtil extends BaseActivity {

	private WebView webView;
	private ActivityDialog dialog;
	private String url = "http://www.baidu.com/";
	private String title = "协议";

	@IocView(id = R.id.c_head_leftBtn, click = "myClick")
	Button c_head_leftBtn;
	@IocView(id = R.id.c_head_rightBtn)
	Button c_head_rightBtn;
	@IocView(id = R.id.c_head_title)
	TextView c_head_title;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dialog = Loading.transparentLoadingDialog(WebViewUtil.this);
		// The extras replace the field defaults; getStringExtra returns null when an extra is
		// absent.
		url = getIntent().getStringExtra("url");
		title = getIntent().getStringExtra("title");
		setContentView(R.layout.util_webview);
		c_head_leftBtn.setText("关闭");
		c_head_title.setText(title);
		c_head_rightBtn.setVisibility(View.GONE);
		webView = (WebView) findViewById(R.id.utilWebView);
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// A wide viewport plus overview mode lays the page out at full width and zooms out to fit
		// the screen; setInitialScale(25) starts the page at 25 percent.
		webSettings.setUseWideViewPort(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setSupportZoom(true);
		webView.setInitialScale(25);
		webView.loadUrl(url);
		webView.setWebViewClient(new WebViewClient() {
			// 当网页跳转时，使用webView访问
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loads the target in this same view, so links do not open an external browser.
				view.loadUrl(url);
				return super.shouldOverrideUrlLoading(view, url);
			}

			// 网页加载开始时调用，显示加载提示旋转轮
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				dialog.show();
			}

			// 网页加载结束时调用，隐藏加载提示旋转轮
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				dialog.dismiss();
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// Dismisses the dialog opened by onPageStarted and shows a load-failure toast.
				dialog.dismiss();
				ToastUtil.showBottomtoast(WebViewUtil.this, "内容加载失败");
			}

		});
	}

	public void myClick(View v) {
		switch (v.getId()) {
		case R.id.c_head_leftBtn:
			ActivityManager.finishCurrent();
			break;

		default:
			break;
		}

	}

	@Override
	public boolean isLogin() {
		return false;
	}

}
