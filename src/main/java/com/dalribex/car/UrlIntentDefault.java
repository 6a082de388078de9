/*
 * Hosts a web page in a WebView and links it to native screens. onCreate sets up the view. It then
 * either fetches the page address from the Member/FindH5 endpoint, when the isActivityPage extra
 * is set, or takes it from the "url" extra. loadUrl starts the load and installs the chrome client
 * that drives the loading dialog and the title. The WebViewClient turns custom protocol links into
 * native screens and records each started page in pageUrl. Script on the page calls back through
 * an InJSLocalObj registered as "dalribex", whose getUserInfo reads pageUrl to decide what it
 * returns.
 */
package com.dalribex.car;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.volley.RequestParams;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.dalribex.BaseActivity;
import com.dalribex.R;
import com.dalribex.chedong.center.AllCarA;
import com.dalribex.chedong.center.MineCar;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.member.LoginA;
import com.dalribex.member.NewReg;
import com.dalribex.model.User;
import com.dalribex.my.AddAuthenticationActivity;
import com.dalribex.pay.LLPayHaveCardA;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.Loading;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.SystemUtils;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.ActivityDialog;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.umeng.analytics.MobclickAgent;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

@SuppressLint("JavascriptInterface")
public class UrlIntentDefault extends BaseActivity {
    private WebView wv;

    /**
     * Address handed to loadUrl. It comes from the "url" extra or the FindH5 response, and the
     * guide button also writes it before starting UrlIntent.
     */
    private String url = "";
    private User mUser;
    /**
     * Last ordinary link that shouldOverrideUrlLoading loaded itself. A second tap on the same
     * link closes the screen instead of loading it again.
     */
    private String mUrl = "";
    /** The page the web view shows now; only the app's own pages are given the user's session. */
    private volatile String pageUrl = "";
    TextView c_head_title;
    /**
     * Shown while progress is below 100 and set to null once dismissed, so after the first full
     * load no dialog appears for later pages.
     */
    private ActivityDialog loadDialog;
    private TextView rightTextView;
    /**
     * Set from the "isHaveGuide" extra; it only decides whether the header's right text is shown
     * and clickable.
     */
    private boolean isHaveGuide;
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.urlintent);
        loadDialog = Loading.transparentLoadingDialog(this);
        // The user can cancel the dialog by back or by an outside touch; onProgressChanged still
        // holds the reference and may show it again on the next progress event.
        loadDialog.setCancelable(true);
        loadDialog.setCanceledOnTouchOutside(true);

        rightTextView = (TextView) findViewById(R.id.c_head_right_tv);
        wv = (WebView) findViewById(R.id.list_guanggao_detail);
        c_head_title=(TextView)findViewById(R.id.c_head_title);
        findViewById(R.id.c_head_leftBtn).setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // Steps back through the page history first and closes the activity only when
                // there is no history left.
                if(wv.canGoBack()){
                    wv.goBack();
                }else{
                    ActivityManager.finishCurrent();
                }
            }
        });
        wv.setScrollBarStyle(0);
        // WebSettings的打开
        WebSettings webSettings = wv.getSettings();
        webSettings.setDatabaseEnabled(true);
        // Private app directory, used below as the geolocation database path.
        String dir = getApplicationContext().getDir("database",getApplicationContext().MODE_PRIVATE).getPath();
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        /////启动localStorage  这样就可以正常使用了
        webSettings.setDomStorageEnabled(true);
        ////不加无法获取位置
        webSettings.setGeolocationEnabled(true);
        webSettings.setGeolocationDatabasePath(dir);
        // Starts zoomed out to 25 percent, and wide viewport with overview mode fits the page to
        // the screen.
        wv.setInitialScale(25);// 初始缩放为25%
        Intent intent = getIntent();
        isHaveGuide = intent.getBooleanExtra("isHaveGuide", false);
        if(isHaveGuide){
            rightTextView.setVisibility(View.VISIBLE);
            rightTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Writes the shared url field rather than a local, then opens the same address
                    // in UrlIntent.
                    url = "http://m.rental.example/uc/page/accidentstep";
                    Intent intent = new Intent(UrlIntentDefault.this,UrlIntent.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                }
            });
        }
        // In this branch the address comes from the server. loadUrl runs on a non-1 status and on
        // network failure too, so in those cases the page loads whatever url still holds.
        if(intent.getBooleanExtra("isActivityPage", false)){
            RequestParams params = new RequestParams();
            BJApplication.getHttpClientProcessor().get( this, Constants.INTER + "Member/FindH5?", ParamsUtil.getSignParams("get", params), new BaseCallback() {
                @Override
                public void onSuccess(String responsestr) {
                    try {
                        JSONObject demoJson = NBSJSONObjectInstrumentation.init(responsestr);
                        if(demoJson.getInt("status") == 1){
                            // "data" holds a JSON array as a string, and only the first element's
                            // url is used. An empty array throws here, and the catch then skips
                            // loadUrl, so nothing is loaded.
                            JSONObject DemoJ = NBSJSONArrayInstrumentation.init(demoJson.getString("data")).getJSONObject(0);
                            url = DemoJ.getString("url");
                        }else{
                            ToastUtil.showBottomtoast(UrlIntentDefault.this, demoJson.getString("info"));
                        }
                        loadUrl();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    loadUrl();
                    ToastUtil.showBottomtoast(UrlIntentDefault.this, "宝亲!您的网络不给力哦");
                }
            });
        }else{
            url = getIntent().getStringExtra("url");
            loadUrl();
        }
        // Read after loadUrl has been called; the link handlers below depend on it being non-null.
        mUser = BJApplication.getInstance().mUser;
        wv.setWebViewClient(new WebViewClient()
        {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                // The id is the piece after the first "="; for example "...carItemId=42" splits
                // into two pieces and yields "42". A link with no "=" is swallowed with no action.
                if(url.startsWith("protocol://webview.enterIntoCarDetailsView?carItemId")) {
                    if (url.split("=").length > 1) {
                        MobclickAgent.onEvent(UrlIntentDefault.this, "car_detail_count");//友盟统计，车辆详情浏览量
                        Intent intent = new Intent(UrlIntentDefault.this, DetailA.class);
                        intent.putExtra("id", url.split("=")[1]);
                        startActivity(intent);
                        overridePendingTransition(R.anim.c_left_to_right_in,
                                R.anim.c_left_to_right_out);
                    }
                }else if(url.startsWith("protocol://webview.userLogin")){
                    // Logged-out users are sent to login; a logged-in user gets a toast and the
                    // screen closes.
                    if(!mUser.isLogin()){
                        goLogin();
                    }else{
                        ToastUtil.showCentertoast(UrlIntentDefault.this, "您已经登录过了");
                        ActivityManager.finishCurrent();
                    }
                } else if(url.startsWith("protocol://webview.userRegist")){
                    if(!mUser.isLogin()){
                        Intent intent = new Intent(UrlIntentDefault.this, NewReg.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.c_right_to_left_in, R.anim.c_right_to_left_out);
                    }else{
                        ToastUtil.showCentertoast(UrlIntentDefault.this, "您已经注册过了");
                        ActivityManager.finishCurrent();
                    }
                } else if(url.startsWith("protocol://webview.renterAuth")){
                    if (!mUser.isLogin()) {
                        goLogin();
                    } else {
                        // Opens authentication with fromWhere 1, grade "1" and both flags false.
                        Intent mIntent = new Intent(UrlIntentDefault.this, AddAuthenticationActivity.class);
                        mIntent.putExtra("fromWhere",1);
                        mIntent.putExtra("isFailure",false);
                        mIntent.putExtra("grade","1");
                        mIntent.putExtra("fromReg",false);
                        startActivity(mIntent);
                        overridePendingTransition(R.anim.c_left_to_right_in,
                                R.anim.c_left_to_right_out);
                    }
                }else if(url.startsWith("http://weizhang.58.com")){
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }else if (url.startsWith("protocol://com.dalribex.box.goLLPay?")) {
                    try {
                        // Only orderId and deviceid are taken from the query, and payment always
                        // starts with the "llquick" channel.
                        Uri uri = Uri.parse(url);
                        String orderId = uri.getQueryParameter("orderId");
                        String deviceStr = uri.getQueryParameter("deviceid");
                        String query = url.substring("protocol://com.dalribex.box.goLLPay?"
                                .length());
                        String JsonString = URLDecoder.decode(query, "UTF-8");
                        startPayBoxOnline(orderId,deviceStr,"llquick");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else if (url.startsWith("protocol://com.dalribex.box.workorder.backMotorList")) {
                    try {
                        Intent intent=new Intent();
                        intent.setClass(UrlIntentDefault.this, AllCarA.class);
                        // The stored flag defaults to -1, and it is forwarded only when a
                        // non-negative value was saved.
                        int isCorporationUser =
                                BJApplication.getPerferenceUtil().getPerInt("is_corporation_user",
                                        -1);
                        if (isCorporationUser >= 0) {
                            intent.putExtra("isCorporationUser", isCorporationUser);
                        }
                        intent.putExtra("rentId", "0");
                        startActivity(intent);
                        overridePendingTransition(R.anim.c_left_to_right_in,
                                R.anim.c_left_to_right_out);
                        ActivityManager.finishCurrent();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else if(url.startsWith("dalribex.zhima.back")){
                    ActivityManager.finishCurrent();
                    return false;
                }else{
                    // Tapping the same link twice in a row closes the screen. Otherwise the link
                    // is loaded here and remembered, and returning true stops the WebView from
                    // loading it a second time.
                    if(mUrl.equals(url)){
                        ActivityManager.finishCurrent();
                        return false;
                    }
                    wv.loadUrl(url);
                    mUrl = url;
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Kept for every started page, including redirects, because getUserInfo reads it
                // from the JavaScript bridge thread rather than the UI thread.
                pageUrl = url;
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any SSL error cancels the load rather than proceeding.
                handler.cancel();
            }
        });

        // Page script reaches the InJSLocalObj methods marked @JavascriptInterface through the
        // global name "dalribex".
        wv.addJavascriptInterface(new InJSLocalObj(), "dalribex");
    }

    private void loadUrl(){
        // Each call also installs a fresh chrome client, replacing any earlier one.
        wv.loadUrl(url);
        wv.setWebChromeClient(new WebChromeClient()
        {
            @Override
            public void onProgressChanged(WebView view, int newProgress)
            {
                // At 100 the dialog is dismissed and dropped. Below 100 it is shown only while a
                // reference remains, so it never returns after the first complete load.
                if (newProgress == 100)
                {
                    if ((loadDialog != null) && (loadDialog.isShowing()))
                    {
                        loadDialog.dismiss();
                        loadDialog = null;
                    }
                }
                else if ((loadDialog != null) && (!UrlIntentDefault.this.loadDialog.isShowing()))
                {
                    loadDialog.show();
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // The header shows the page's own title in place of any fixed text.
                c_head_title.setText(title);
                super.onReceivedTitle(view, title);
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(final String origin,
                    final GeolocationPermissions.Callback callback) {
                // The grant decision is delegated to UrlIntent.askForLocation before the default
                // handler is called.
                UrlIntent.askForLocation(UrlIntentDefault.this, origin, callback);
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }
        });
    }

    @Override
    public boolean isLogin() {
        return false;
    }

    @Override
    public void goLogin() {
        // Clears the login flag before opening LoginA, so the shared user reads as logged out even
        // if the user backs out of login.
        mUser.setLogin(false);
        ToastUtil.showBottomtoast(this, "请先登录");
        startActivity(new Intent(this, LoginA.class));
        overridePendingTransition(R.anim.c_right_to_left_in, R.anim.c_right_to_left_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks the page history first. Otherwise it dismisses any open dialog and closes the
        // activity, and false is returned in every case except history navigation.
        if (wv.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK)
        {
            wv.goBack();
            return true;
        }
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            if ((loadDialog != null) && (loadDialog.isShowing()))
            {
                loadDialog.dismiss();
                loadDialog = null;
            }
            ActivityManager.finishCurrent();
        }
        return false;
    }

    /**
     * Asks Pay2/GetBox for an amount using the device id and channel; orderId is not sent and only
     * travels on to the payment screen. When the session check passes and the status is positive,
     * LLPayHaveCardA opens with money_order under request code 2584.
     */
    public void startPayBoxOnline(final String orderId,final String deviceStr,final String channel){
        RequestParams params = new RequestParams();
        params.put("deviceIdStr", deviceStr);
        params.put("channel", channel);
        BJApplication.getHttpClientProcessor().get( this, Constants.INTER + "Pay2/GetBox?", ParamsUtil.getSignParams("get", params), new BaseCallback() {
            @Override
            public void onSuccess(String responsestr) {
                if(!ParamsUtil.isLoginByOtherActivityFinish(responsestr,
                        UrlIntentDefault.this)){
                    try {
                        JSONObject demoJson = NBSJSONObjectInstrumentation.init(responsestr);
                        if(demoJson.getInt("status") > 0){
                            String money_order = demoJson.getString("money_order");
                            Intent intent = LLPayHaveCardA.getInstance(UrlIntentDefault.this,
                                    orderId,deviceStr, channel, money_order,2);
                            startActivityForResult(intent, 2584);
                        }else{
                            ToastUtil.showBottomtoast(UrlIntentDefault.this, demoJson.getString("info"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                error.printStackTrace();
            }
        });
    }

    /**
     * Methods on this bridge run on the WebView's JavaScript thread, not the UI thread.
     */
    final class InJSLocalObj {
        @JavascriptInterface
        public void startDetail(String code){
            Intent intent = new Intent(UrlIntentDefault.this, DetailA.class);
            // Coordinates prefer the stored "lng" and "lat" strings and fall back to the
            // application's current lon and lat.
            intent.putExtra("slngX", BJApplication.getPerferenceUtil().getNokeyString("lng",
                    BJApplication.getMYIntance().lon + ""));
            intent.putExtra("slatY", BJApplication.getPerferenceUtil().getNokeyString(
                            "lat", BJApplication.getMYIntance().lat + ""));
            // Drops two characters from each end. For example "[\"42\"]" has 6 characters and
            // substring(2, 4) gives "42". A code shorter than 4 characters throws.
            intent.putExtra("id", code.substring(2, code.length() - 2));
            startActivity(intent);
        }

        @JavascriptInterface
        public String getMobileType() {// 供js调用，返回设备类型
            return "android";
        }

        @JavascriptInterface
        public String getUserInfo() {// 获得用户信息
            // Pages for which UrlIntent.isOwnPage is false get an empty JSON object, not the
            // session fields.
            if (!UrlIntent.isOwnPage(pageUrl)) {
                return "{}";
            }
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("uid", BJApplication.getInstance().mUser.getUid());
            params.put("ifLogin",
                    BJApplication.getInstance().mUser.getIfLogin());
            params.put("session_id", BJApplication.getInstance().mUser.getSession_id());
            params.put("session_key", BJApplication.getInstance().mUser.getSession_key());
            // The stored mobile number goes out only after passing through getHidePhone.
            params.put("mobile",
                    SystemUtils.getHidePhone(BJApplication.getPerferenceUtil().getNokeyString("uerMobile", "")));
            params.put("nickName", BJApplication.getInstance().mUser.getNickName());
            com.alibaba.fastjson.JSONObject json = new com.alibaba.fastjson.JSONObject(params);
            return json.toString();
        }

        @JavascriptInterface
        public void gotoAuto(String rentId) {
            Intent intent=new Intent();
            // Opens the owner's car screen for the given rentId with fromReg set, then closes this
            // page.
            intent.setClass(UrlIntentDefault.this, MineCar.class);
            intent.putExtra("rentId", rentId);
            intent.putExtra("fromReg", true);
            startActivity(intent);
            ActivityManager.finishCurrent();
        }

        @JavascriptInterface
        public String getLocation() {// 获得位置信息
            // Returns the same coordinate fallback as startDetail, as JSON with keys slngX and
            // slatY.
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("slngX", BJApplication.getPerferenceUtil().getNokeyString("lng",
                    BJApplication.getMYIntance().lon + ""));
            params.put("slatY", BJApplication.getPerferenceUtil().getNokeyString(
                            "lat", BJApplication.getMYIntance().lat + ""));

            com.alibaba.fastjson.JSONObject json = new com.alibaba.fastjson.JSONObject(params);
            return json.toString();
        }
    }
}
