package com.dalribex.sdk.httprequest.CallBacks;

import android.content.Context;
import android.volley.RequestParams;
import android.volley.constant.Priority;

import com.dalribex.sdk.httprequest.intercepters.CommonResponseIntercepter;
import com.dalribex.sdk.httprequest.intercepters.FaceVerifyResponseIntercepter;
import com.dalribex.sdk.httprequest.intercepters.ResponseIntercepterManager;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 回调函数基类
 *
 */
public abstract class BaseCallback {
    /**
     * Holds the raw body of the last successful reply, or an empty string before one arrives.
     */
    private String response = "";

    public String getResponse() {
        return response;
    }

    private Header[] headers;
    private int statusCode;
    private byte[] content;
    // The request this reply answers, kept so that an intercepter can send it again. Private, so
    // that the app's anonymous callbacks see their own url and params, not these.
    private int method;
    private String url, rooturl;
    private RequestParams params;
    private JSONObject jsonobject;
    private Priority p;

    public int getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    public String getRooturl() {
        return rooturl;
    }

    public RequestParams getParams() {
        return params;
    }

    public JSONObject getJsonobject() {
        return jsonobject;
    }

    public Header[] getHeaders() {
        return headers;
    }

    public void setHeaders(Header[] headers) {
        this.headers = headers;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public byte[] getContent() {
        return content;
    }

    public void setContent(byte[] content) {
        this.content = content;
    }

    public void onStart() {
    }

    /**
     * Stores the request alongside the reply before any intercepter runs, because the face-verify
     * path reads the method, url, params, root url and JSON body back from this object to send the
     * request again.
     */
    public void _onSuccess(String rooturl, JSONObject jsonobject, Priority priority, RequestParams params, int method, String url, Context ctx, String content) {
        this.jsonobject = jsonobject;
        this.rooturl = rooturl;
        this.p = priority;
        this.params = params;
        this.method = method;
        this.url = url;
        response = content;

        JSONObject res = null;
        // Stays -1 when the body is not JSON, has no error_code, or holds a non-integer there. -1
        // never equals the face-verify code, so such replies go to onSuccess.
        int statuscode = -1;
        try {
            res = NBSJSONObjectInstrumentation.init(content);
        } catch (Exception e) {
        }

        if (res != null && res.has("error_code")) {
            try {
                statuscode = res.getInt("error_code");
            } catch (Exception e) {
            }
        }
        // 配置拦截器
        CommonResponseIntercepter comm = new CommonResponseIntercepter();

        FaceVerifyResponseIntercepter facev = new FaceVerifyResponseIntercepter();

        // Order matters. The manager stops at the first intercepter that accepts the code, and the
        // common one accepts every code except 201612, so only that code reaches the face-verify
        // intercepter.
        ResponseIntercepterManager manager = new ResponseIntercepterManager();
        manager.add(comm);
        manager.add(facev);
        manager.intercept(this, ctx, content, statuscode);
    }

    /**
     * The url and context are not used; only the error and body reach onFailure.
     */
    public void _onFailure(String url, Context ctx, Throwable error, String content) {
        onFailure(error, content);
    }


    /**
     * 下面方法是请求被拦截后处理的方法
     */
    public void interceptFailure() {

    }

    public void onFinish() {
    }

    /**
     * Called with the response body of a successful request.
     *
     * @param content the response body
     */
    public abstract void onSuccess(String content);


    /**
     * @param retryNo number of retry attempts
     */
    public void onRetry(int retryNo) {
    }

    /**
     * Called when a request fails.
     *
     * @param error   the cause of the failure
     * @param content the response body, if any
     */
    public abstract void onFailure(Throwable error, String content);

    /**
     * @param current 当前刻度值
     * @param total   最大刻度值
     */
    public void onProgress(int current, int total) {
    }
}
