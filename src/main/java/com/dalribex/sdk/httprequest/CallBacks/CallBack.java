/*
 * Turns the raw string callbacks into typed results for an Activity: onSuccess parses the body
 * into the subclass's type argument and hands it to onResponse, onFailure forwards to
 * onReqFailure, and both do nothing once the activity is collected or finished.
 */
package com.dalribex.sdk.httprequest.CallBacks;

import android.app.Activity;

import com.dalribex.sdk.json.IJsonParser;
import com.dalribex.sdk.json.JsonParserFactory;
import com.dalribex.sdk.util.UiUtils;

import java.lang.ref.WeakReference;
import java.lang.reflect.ParameterizedType;

public abstract class CallBack<T> extends BaseCallback {
    /**
     * Held weakly so a pending request does not keep the activity alive; once it is collected,
     * both callbacks are dropped.
     */
    private WeakReference<Activity> activityRef;

    public CallBack(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public final void onSuccess(final String content) {
        if (this.activityRef != null && this.activityRef.get() != null && UiUtils.isActivityUnfinished(this.activityRef.get())) {
            try {
                // The type argument is read from this object's direct generic superclass, so a
                // subclass must extend CallBack<Foo> directly with a concrete type, or the lookup
                // throws and the catch below reports it.
                final Class<T> tClass = (Class) ((ParameterizedType) this.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
                IJsonParser parser = JsonParserFactory.getJsonParserInstance();
                T obj = parser.fromJson(content, tClass);
                this.onResponse(obj);
            } catch (Exception e) {
                // Parse and lookup errors arrive with empty content and still pass the activity
                // check before reaching onReqFailure.
                this.onFailure(e, "");
            }

        }
    }

    @Override
    public final void onFailure(Throwable error, String content) {

        if (this.activityRef != null && this.activityRef.get() != null && UiUtils.isActivityUnfinished(this.activityRef.get())) {
            try {
                this.onReqFailure(error, content);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public abstract void onResponse(T response);

    public abstract void onReqFailure(Throwable error, String content);
}
