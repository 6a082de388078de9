/*
 * Sends a car's listing details to three server endpoints, each as a signed POST that carries the
 * user id, the login flag and the rentId. Callers fill the static strArray and MatterFstrArray
 * maps beforehand: httpLink takes only the "content" entry, postTreadView sends every strArray
 * entry, and postMatterFmHttp sends every MatterFstrArray entry. Each instance owns one loading
 * dialog, which holds the running request, is shown only when Flag is 0 and is dismissed in both
 * callbacks. When Flag is 0 the server's info message, a parse error or a network error is
 * toasted; any other Flag keeps the user unaware of the result.
 */
package com.dalribex.util;

import android.app.Activity;
import android.content.Context;
import android.volley.RequestParams;

import com.dalribex.BJApplication;
import com.dalribex.config.Constants;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.view.ActivityDialog;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 描述:　车主发车上传车辆特性及车情信息
 */
public class PublishUtil {
    /**
     * Created once from the constructor's context and reused by all three posts through
     * setRequest.
     */
    private ActivityDialog loadingDialog;

    /**
     * Static, so all instances share it and it keeps its entries between calls until a caller
     * changes them. Because it is a TreeMap, iteration runs in sorted key order, so parameters are
     * added alphabetically.
     */
    public static Map<String, String> strArray = new TreeMap<String, String>();

    public static Map<String, String> MatterFstrArray = new TreeMap<String, String>();
    public static String[] FALSE_Value = new String[]{"30829" ,"30804","30869","30867","30823"};
    public static String[] FALSE_Values = new String[]{"30793","30815","30796","30817","30819","30821","30865","30803",""};

    public PublishUtil(Context context) {
        loadingDialog = Loading.transparentLoadingDialog(context);
    }

    
    /**
     * 汽车说明，Flag为0时显示加载框和提示
     * 
     * @param context
     * @param rentId
     */
    public void httpLink(final Context context, String rentId,
            final int Flag) {
        RequestParams params = new RequestParams();
        // mUser is dereferenced directly, so a null user throws NullPointerException before any
        // request is made.
        params.put("uid", BJApplication.getInstance().mUser.getUid());
        params.put("iflogin", BJApplication.getInstance().mUser.getIfLogin());
        params.put("rentId", rentId);
        // TreeMap.get returns null when no "content" entry has been put.
        params.put("content", strArray.get("content"));
        if (Flag == 0) {
            loadingDialog.show();
        }
        // The request returned by post is handed to the dialog, which onSuccess and onFailure both
        // dismiss.
        loadingDialog.setRequest(AppContext.getInstance().getRequestManager()
                .post(context, Constants.INTER + "PublishCar/Description?",
                        ParamsUtil.getSignParams("post", params),
                        new BaseCallback() {
                            @Override
                            public void onSuccess(String content) {
                                loadingDialog.dismiss();
                                // The cast requires context to be an Activity, and any other
                                // Context type throws ClassCastException here. The response is
                                // parsed only when isLoginByOtherActivityFinish returns false.
                                if (!ParamsUtil.isLoginByOtherActivityFinish(
                                        content, (Activity) context)) {
                                    try {
                                        JSONObject demoJson = new JSONObject(
                                                content);
                                        // The returned status is discarded. A missing "status"
                                        // field makes org.json's getString throw JSONException,
                                        // and a body that is not JSON already throws in the
                                        // constructor. Either way control goes to the catch, which
                                        // shows the parse-error toast instead of the info message.
                                        demoJson.getString("status");
                                        if (Flag == 0) {
                                            ToastUtil.showBottomtoast(context,
                                                    demoJson.getString("info"));
                                        }

                                    } catch (Exception e) {
                                        if (Flag == 0) {
                                            ToastUtil.showBottomtoast(context,
                                                    "解析异常");
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Throwable error,
                                    String content) {
                                if (Flag == 0) {
                                    ToastUtil.showBottomtoast(context,
                                            "宝亲!您的网络不给力哦");
                                }
                                loadingDialog.dismiss();
                            }
                        }));
    }

    /**
     * 发布车主页面车辆特性
     * 
     * @param context
     * @param rentId
     * @param Flag
     */
    public void postTreadView(final Context context, String rentId,
            final int Flag) {
        RequestParams params = new RequestParams();
        params.put("uid", BJApplication.getInstance().mUser.getUid());
        params.put("iflogin", BJApplication.getInstance().mUser.getIfLogin());
        params.put("rentId", rentId);
        // Copies every strArray entry in sorted key order, including any "content" entry a caller
        // set for httpLink.
        Iterator iter = strArray.keySet().iterator();
        while (iter.hasNext()) {
            String key = iter.next().toString();
            params.put(key, strArray.get(key));
        }
        if (Flag == 0) {
            loadingDialog.show();
        }
        loadingDialog.setRequest(AppContext.getInstance().getRequestManager()
                .post(context, Constants.INTER + "PublishCar/Characteristic",
                        ParamsUtil.getSignParams("post", params),
                        new BaseCallback() {
                            @Override
                            public void onSuccess(String content) {
                                loadingDialog.dismiss();
                                if (!ParamsUtil.isLoginByOtherActivityFinish(
                                        content, (Activity) context)) {
                                    try {
                                        JSONObject demoJson = new JSONObject(
                                                content);
                                        demoJson.getString("status");
                                        if (Flag == 0) {
                                            ToastUtil.showBottomtoast(context,
                                                    demoJson.getString("info"));
                                        }

                                    } catch (Exception e) {
                                        if (Flag == 0) {
                                            ToastUtil.showBottomtoast(context,
                                                    "解析异常");
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Throwable error,
                                    String content) {
                                loadingDialog.dismiss();
                                if (Flag == 0) {
                                    ToastUtil.showBottomtoast(context,
                                            "宝亲!您的网络不给力哦");
                                }
                            }
                        }));
    }

    /**
     * 发布车主页面车情信息
     * 
     * @param context
     * @param rentId
     * @param Flag
     */
    public void postMatterFmHttp(final Context context, String rentId, final int Flag) {
        // Unlike the other two methods, this one shows the dialog before building the parameters.
        // Its success path also skips the login check, so context is never cast to Activity here.
        if (Flag == 0) {
            loadingDialog.show();
        }
        RequestParams params = new RequestParams();
        params.put("uid", BJApplication.getInstance().mUser.getUid());
        params.put("iflogin", BJApplication.getInstance().mUser.getIfLogin());
        params.put("rentId", rentId);
        // Sends every MatterFstrArray entry in sorted key order; strArray is not read.
        Iterator iter = MatterFstrArray.keySet().iterator();
        while (iter.hasNext()) {
            String key = iter.next().toString();
            params.put(key, MatterFstrArray.get(key));
        }
        loadingDialog.setRequest(AppContext.getInstance().getRequestManager()
                .post(context, Constants.INTER + "PublishCar/Attentions",
                        ParamsUtil.getSignParams("post", params),
                        new BaseCallback() {

                            @Override
                            public void onSuccess(String content) {
                                loadingDialog.dismiss();
                                try {
                                    JSONObject demoJson = new JSONObject(content);
                                    demoJson.getString("status");
                                    if (Flag == 0) {
                                        ToastUtil.showBottomtoast(context,
                                                demoJson.getString("info"));
                                    }
                                } catch (Exception e) {
                                    if (Flag == 0) {
                                        ToastUtil.showBottomtoast(context, "解析异常");
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Throwable error, String content) {
                                loadingDialog.dismiss();
                                if (Flag == 0) {
                                    ToastUtil.showBottomtoast(context,
                                            "宝亲!您的网络不给力哦");
                                }
                            }
                        }));
    }
}
