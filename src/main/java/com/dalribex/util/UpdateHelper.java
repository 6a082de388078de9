/*
 * Asks the server's System/StateChange endpoint for the latest release. On a status of "1" it
 * packs the reply into a string map and has a new UpdateManager's doUpdate act on it. Any other
 * status, and any request failure, is shown as a toast.
 */
package com.dalribex.util;

import android.content.Context;
import android.volley.RequestParams;

import com.dalribex.config.Constants;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.HashMap;

import org.json.JSONObject;

public class UpdateHelper {

    /**
     * 参数1:当前context
     * 参数2:flage 1：有无更新都进行提示 0：有更新才进行提示
     */
    public static void updateApk(final Context context, final String flage) {
        RequestParams params = new RequestParams();
        params.put("type", 1);
        // The request carries type=1 and goes through ParamsUtil.getSignParams. The callback keeps
        // context for the toasts and for doUpdate.
        AppContext.getInstance().getRequestManager().post(context, Constants.INTER + "System/StateChange?", ParamsUtil.getSignParams("post", params), new BaseCallback() {
            @Override
            public void onSuccess(String Info) {
                // A missing key or unparsable body lands in the empty catch, so the user sees
                // nothing.
                try {
                    JSONObject data = NBSJSONObjectInstrumentation.init(Info);
                    String status = data.getString("status");
                    if ("1".equals(status)) {
                        int update_type = data.getInt("update_type");
                        HashMap<String, String> mHashMap = new HashMap<String, String>();
                        mHashMap.put("version", data.getString("last_version"));
                        mHashMap.put("title", data.getString("update_title"));
                        mHashMap.put("description", data.getString("update_desc"));
                        mHashMap.put("url", data.getString("update_url"));
                        // update_type is stored as text because the map holds only strings;
                        // doUpdate parses it back to choose the path.
                        mHashMap.put("update_type", "" + update_type);
                        // flag is "1" or "0" from checkUpdate and decides whether doUpdate shows a
                        // toast when there is no newer version.
                        mHashMap.put("flag", flage);
                        UpdateManager updateManager = new UpdateManager();
                        updateManager.doUpdate(context, mHashMap);
                    } else {
                        ToastUtil.showBottomtoast(context, data.getString("info"));
                    }

                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                ToastUtil.showBottomtoast(context, content);
            }
        });
    }
}
