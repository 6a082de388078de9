/*
 * Image-request callback: subclasses receive the Bitmap on success, or the error and its text on
 * failure.
 */
package com.dalribex.sdk.httprequest.CallBacks;

import android.graphics.Bitmap;

/**
 * 图片请求的回调（RequestManager.getImg）。
 */
public abstract class HttpResponseHandlerI {

	public abstract void onSuccess(Bitmap bitmap);

	public abstract void onFailure(Throwable error, String content);
}
