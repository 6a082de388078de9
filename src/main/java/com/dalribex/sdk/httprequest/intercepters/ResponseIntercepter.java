/*
 * Base type for reply interceptors: isNeedIntercept decides whether one claims a reply code, and
 * intercept, empty by default, handles it.
 */
package com.dalribex.sdk.httprequest.intercepters;

import android.content.Context;

import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;

public abstract class ResponseIntercepter {
    private int code = 5;

    public abstract boolean isNeedIntercept(int code, String interceptpoint, Context ctx);

    public void intercept(BaseCallback origincallback, Context ctx, String content, int code, String errorinfo) {
    }
}
