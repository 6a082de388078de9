/*
 * Default interceptor that claims every reply except code 201612 and passes the body straight to
 * the callback's onSuccess.
 */
package com.dalribex.sdk.httprequest.intercepters;

import android.content.Context;
import android.util.Log;

import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;

public class CommonResponseIntercepter extends ResponseIntercepter {


    @Override
    public boolean isNeedIntercept(int code, String interceptpoint, Context ctx) {
        // 201612 is left to FaceVerifyResponseIntercepter, which claims only that code; a reply
        // without error_code arrives as -1 and lands here.
        if (code == 201612) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void intercept(BaseCallback origincallback, Context ctx, String content, int code, String errorinfo) {
        Log.i("asdasdas", "CommonResponseIntercepter");
        if (origincallback != null) {
            origincallback.onSuccess(content);
        }
    }

}
