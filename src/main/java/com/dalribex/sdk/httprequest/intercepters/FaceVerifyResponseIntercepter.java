/*
 * Handles replies with code 201612 by opening a face verification activity and waiting for a
 * broadcast with its result. Each pending verification sits in the static ctxInfos map under a
 * random request code, which goes to the activity as the reqcode extra and is read back from the
 * broadcast. When a matching broadcast arrives, its receiver is unregistered and the entry
 * removed; status 1 resends the original request through the RequestManager with the same
 * callback, any other status calls interceptFailure. Each new intercept first unregisters and
 * drops earlier entries whose context is still alive.
 */
package com.dalribex.sdk.httprequest.intercepters;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.sdk.httprequest.RequestManager;

import java.lang.ref.WeakReference;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FaceVerifyResponseIntercepter extends ResponseIntercepter {

    /**
     * One pending verification: the context that registered the receiver, held weakly, the
     * receiver itself, and the reply body sent to the activity.
     */
    public class CtxInfo {
        WeakReference<Context> ctx;
        BroadcastReceiver broadcastReceiver;

        String content;

    }

    private static int regFaceVerifyCode = 0;
    private static final SecureRandom reqCodeRandom = new SecureRandom();
    /**
     * Shared by every instance and locked on the class when entries are added or removed; keys
     * come from genReqCode.
     */
    private static HashMap<Integer, CtxInfo> ctxInfos = new HashMap<Integer, CtxInfo>();

    public FaceVerifyResponseIntercepter() {

    }

    @Override
    public boolean isNeedIntercept(final int code, final String errorinfo, Context ctx) {
        if (code == 201612) {
            return true;
        } else {
            return false;
        }


    }

    @Override
    public void intercept(final BaseCallback origincallback, final Context ctx, final String content, final int code, String errorinfo) {
        // Clears receivers from earlier verifications on still-live contexts before starting a new
        // one, so they cannot react to the next result broadcast; entries whose context was
        // collected or whose receiver is null are left in the map.
        synchronized (FaceVerifyResponseIntercepter.class) {
            if (ctxInfos == null) {
                ctxInfos = new HashMap<Integer, CtxInfo>();
            }
            Log.i("conteaant", "FaceVerifyResponseIntercepter");
            // Keys are gathered in removeArray and removed after the loop, because removing
            // through the map while iterating its entrySet would throw
            // ConcurrentModificationException.
            Iterator<Map.Entry<Integer, CtxInfo>> iter = ctxInfos.entrySet().iterator();
            List<Integer> removeArray = new ArrayList<Integer>();
            while (iter.hasNext()) {
                Map.Entry<Integer, CtxInfo> entry = iter.next();
                Integer key = entry.getKey();
                CtxInfo val = entry.getValue();
                if (val == null ||
                        val.broadcastReceiver == null ||
                        val.ctx == null ||
                        val.ctx.get() == null
                        ) {

                } else {
                    Context c = val.ctx.get();
                    try {
                        c.unregisterReceiver(val.broadcastReceiver);
                    } catch (IllegalArgumentException e) {
                        Log.w("xassasd", "receiver already unregistered", e);
                    }
                    val.ctx.clear();
                    val.broadcastReceiver = null;
                    removeArray.add(key);
                }

            }
            for (final Integer i : removeArray
                    ) {
                ctxInfos.remove(i);
            }
        }


        final int newReqCode = genReqCode();

        CtxInfo info = new CtxInfo();
        info.ctx = new WeakReference<Context>(ctx);
        info.content = content;

        info.broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(final Context context, final Intent intent) {
                Log.i("xassasd", "onReceive");
                if (intent.getAction().equals("com.dalribex.broadcast.open.faceverfiy")) {
                    String msg = intent.getStringExtra("msg");
                    int status = intent.getIntExtra("status", -1);
                    int reCode = intent.getIntExtra("reqcode", -1);
                    Log.i("xassasd", "reCode--" + reCode);
                    // -1 is the default when the extra is missing, and genReqCode never issues -1,
                    // so such broadcasts are ignored.
                    if (reCode != -1) {


                        // The entry is looked up by the code carried in the broadcast; a code with
                        // no entry or a collected context is ignored.
                        if (ctxInfos.get(reCode) != null &&
                                ctxInfos.get(reCode).ctx != null &&
                                ctxInfos.get(reCode).ctx.get() != null) {
                            CtxInfo info = ctxInfos.get(reCode);
                            BroadcastReceiver re = ctxInfos.get(reCode).broadcastReceiver;
                            if (re != null) {
                                // Unregistered through the stored context, the same one that
                                // registered it in intercept.
                                ctxInfos.get(reCode).ctx.get().unregisterReceiver(re);

                            }
                            ctxInfos.get(reCode).ctx.clear();
                            ctxInfos.get(reCode).ctx = null;
                            ctxInfos.get(reCode).broadcastReceiver = null;

                            // Removing the entry makes a repeated broadcast with this code find
                            // nothing.
                            synchronized (FaceVerifyResponseIntercepter.class) {
                                ctxInfos.remove(reCode);
                            }

                            Log.i("xassasd", "onReceive-_status-" + status);
                            // 认证成功后重新发起原请求
                            if (status == 1) {
                                // origincallback and ctx are the ones captured when this receiver
                                // was created.
                                handleVerifySuccess(origincallback, ctx);
                            } else {
                                origincallback.interceptFailure();
                            }


                        }
                    }

                }


            }
        };

        // genReqCode already skips codes present in the map, so the remove only matters if another
        // thread stored that code in the meantime.
        synchronized (FaceVerifyResponseIntercepter.class) {
            ctxInfos.remove(newReqCode);
            ctxInfos.put(newReqCode, info);
        }
        // 发送打开认证窗口
        Intent i = new Intent("com.dalribex.activity.face.LivenessActivityPre");

        i.putExtra("reqcode", newReqCode);
        i.putExtra("msg", content);

        ctx.startActivity(i);
        IntentFilter filter_dynamic = new IntentFilter();
        filter_dynamic.addAction("com.dalribex.broadcast.open.faceverfiy");
        Log.i("xassasd", "context.registerReceiver(info.broadcastReceiver, filter_dynamic);");
        // Registered on the same context that started the activity, so both the cleanup above and
        // onReceive can unregister it through the stored context.
        ctx.registerReceiver(info.broadcastReceiver, filter_dynamic);
    }


    /**
     * Resends the request recorded by BaseCallback._onSuccess, choosing the RequestManager call by
     * the stored method; 0 resends as get and 1 as post, and a method matching no branch is not
     * resent, so the callback hears nothing more.
     */
    private void handleVerifySuccess(BaseCallback callback, Context ctx) {
        if (callback.getMethod() == RequestManager.method_put) {
            AppContext.getInstance().getRequestManager().put(ctx, callback.getUrl(), callback.getParams(), callback);
        } else if (callback.getMethod() == RequestManager.method_post_json2) {
            AppContext.getInstance().getRequestManager().postJSONToJavaInterface(callback.getRooturl(), ctx, callback.getUrl(), callback.getJsonobject(), callback);
        } else if (callback.getMethod() == RequestManager.method_post_json) {
            AppContext.getInstance().getRequestManager().postJSONToJavaInterface(ctx, callback.getUrl(), callback.getJsonobject(), callback);
        } else if (callback.getMethod() == 0) {
            AppContext.getInstance().getRequestManager().get(ctx, callback.getUrl(), callback.getParams(), callback);
        } else if (callback.getMethod() == 1) {
            AppContext.getInstance().getRequestManager().post(ctx, callback.getUrl(), callback.getParams(), callback);
        }
    }

    /**
     * Draws random ints until one is neither -1, the missing-extra default, nor already a key in
     * ctxInfos, all under the class lock.
     */
    private int genReqCode() {
        int newReqCode = 0;
        synchronized (FaceVerifyResponseIntercepter.class) {
            do {
                newReqCode = reqCodeRandom.nextInt();
            } while (newReqCode == -1 || (ctxInfos != null && ctxInfos.containsKey(newReqCode)));
            regFaceVerifyCode = newReqCode;
        }
        return newReqCode;
    }
}
