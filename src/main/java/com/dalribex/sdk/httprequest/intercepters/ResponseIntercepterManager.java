/*
 * Runs a reply through interceptors in the order they were added and lets only the first whose
 * isNeedIntercept accepts the code handle it; if none accepts, the callback gets nothing.
 */
package com.dalribex.sdk.httprequest.intercepters;

import android.content.Context;

import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;

import java.util.ArrayList;
import java.util.List;

public class ResponseIntercepterManager {
    List<ResponseIntercepter> responseIntercepter = new ArrayList<ResponseIntercepter>();

    public ResponseIntercepterManager() {

    }

    public void add(ResponseIntercepter incept) {
        responseIntercepter.add(incept);
    }

    public void remove() {
        // 默认的无法被删除
    }

    public void intercept(BaseCallback origincallback, Context ctx, String content, int code) {
        for (ResponseIntercepter inc : responseIntercepter) {
            // The interception point argument is always null here.
            if (inc.isNeedIntercept(code, null, ctx)) {
                inc.intercept(origincallback, ctx, content, code, null);
                break;
            }
        }
    }
}
