/*
 * Posts a JSON body to a URL through one lazily created shared Apache HttpClient and returns the
 * response body as a string. It returns null when no body comes back or anything throws. Each
 * request carries fixed app headers plus the current user's uid and login flag from the
 * application object. If the response JSON has status 2001, the method also clears the stored
 * login, clears the alias and opens the login screen before returning the body.
 */
package com.dalribex.util;

import android.content.Context;
import android.content.Intent;

import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.BJApplication;
import com.dalribex.activity.login.QuickLoginActivity;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class HttpAccessJava {

    private static DefaultHttpClient httpClient=null;

    public static HttpClient getHttpClient() throws Exception {
        if(httpClient==null){
            httpClient = new DefaultHttpClient();
        }
        return httpClient;
    }

    /**
     * synchronized runs one request at a time, so the timeout settings written on the shared
     * client are not changed by another caller mid-request.
     */
    public static synchronized String postServerreceive(String path, JSONObject params, Context context){
        HttpPost httppost = new HttpPost(path);
        httppost.setHeader("appid", "2");
        httppost.setHeader("secret", "YOUR_SECRET");
        httppost.setHeader("uid", BJApplication.getInstance().mUser.getUid());
        httppost.setHeader("iflogin", BJApplication.getInstance().mUser.getIfLogin());
        try {
            // Called only to create the static client; its return value is not used.
            getHttpClient();
            // 60000 ms is a 60 s connect and socket read timeout. Both are set again on each call
            // on the shared client.
            httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 60000);
            httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 60000);
            if(params != null){
                // params is known to be non-null here, so the instanceof test holds and the
                // instrumented toString branch is the one taken.
                String jostr = params instanceof JSONObject ? NBSJSONObjectInstrumentation.toString((JSONObject) params) :params.toString();
                StringEntity reqEntity = new StringEntity(jostr, HTTP.UTF_8);
                reqEntity.setContentEncoding(HTTP.UTF_8);
                reqEntity.setContentType("application/json");
                httppost.setEntity(reqEntity);
            }
            HttpResponse resp = httpClient instanceof HttpClient ?
            		NBSInstrumentation.execute(httpClient, httppost) :httpClient.execute(httppost);
            if(resp.getStatusLine().getStatusCode() != 200){
                httppost.abort();
            }
            HttpEntity entity = resp.getEntity();
            if(entity != null){
                String entity_cont =EntityUtils.toString(entity, HTTP.UTF_8);
                // A body that is not JSON or has no status field throws here, and the catch below
                // turns that into a null return.
                int status= NBSJSONObjectInstrumentation.init((entity_cont)).getInt("status");
                // 登录失效，清除登录状态并跳转到登录页
                if(status== 2001){
                    BJApplication.getInstance().mUser.clearLogin();
                    BJApplication.getMYIntance().isLogin = false;
                    ParamsUtil.clearAlias(context);
                    Intent intent=new Intent(context, QuickLoginActivity.class);
                    context.startActivity(intent);
                    ActivityManager.finishCurrent();
                }
                // The body is returned even after the login reset above.
                return entity_cont;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }catch (Error e) {
		}
        return null;
    }
}
