/*
 * Posts JSON to the server through one lazily created, shared Apache HTTP client and returns the
 * response body as a string, or null on failure. Each request carries app and user identity
 * headers taken from the application's current user. When the reply's status field is 2001, the
 * stored login is cleared, the login screen opens and the current activity is finished, and the
 * body is still returned.
 */
package com.dalribex.insurance;

import android.content.Context;
import android.content.Intent;

import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.BJApplication;
import com.dalribex.member.LoginA;
import com.dalribex.util.ParamsUtil;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class HttpAccessJava {
    private static DefaultHttpClient httpClient;

    /**
     * Creates the client on the first call only. It is not synchronized itself; postServerreceive
     * calls it while holding the class lock.
     */
    public static HttpClient getHttpClient() throws Exception {
        if (httpClient == null) {
            httpClient = new DefaultHttpClient();
        }
        return httpClient;

    }

    /**
     * Synchronized on the class, so posts run one at a time on the shared client and its timeout
     * settings.
     */
    public static synchronized String postServerreceive(String url, JSONObject object, Context context) {

        HttpPost httppost = new HttpPost(url);
        httppost.setHeader("appid", "2");
        httppost.setHeader("secret", "YOUR_SECRET");
        // User identity headers are read from the application's current user on every call.
        httppost.setHeader("uid", BJApplication.getInstance().mUser.getUid());
        httppost.setHeader("iflogin", BJApplication.getInstance().mUser.getIfLogin());
        try {
            getHttpClient(); //初始化客户端
            // Sets the connection and socket read timeouts on the shared client.
            httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 60000);  //连接超时
            httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 60000);
            if (object != null) {
                // The entity is written only when an object is given; with null, the POST goes out
                // with no body.
                StringEntity entity = new StringEntity(object.toString(), "utf-8");//解决中文乱码问题
                entity.setContentEncoding("UTF-8");  //解决中文乱码问题
                entity.setContentType("application/json");  //JSON格式
                httppost.setEntity(entity);
            }
            HttpResponse httpResponse = httpClient.execute(httppost);  //查询的数据
            int statusCode = httpResponse.getStatusLine().getStatusCode();  //返回状态
            if (statusCode != HttpStatus.SC_OK) {
                httppost.abort(); //异常则停止
            }
            HttpEntity resEntity = httpResponse.getEntity();  //返回数据

            if (resEntity != null) {
                String content = EntityUtils.toString(resEntity, "UTF-8");
                // The body must be a JSON object with an integer status field; otherwise the
                // exception is caught and null is returned.
                JSONObject jo = new JSONObject(content); //登录失效时跳转登录
                if (jo.getInt("status") == 2001) {
                    BJApplication.getInstance().mUser.clearLogin();
                    BJApplication.getMYIntance().isLogin = (false);
                    ParamsUtil.clearAlias();
                    Intent intent = new Intent(context, LoginA.class);
                    context.startActivity(intent);
                    ActivityManager.finishCurrent();
                }
                return content;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
        }
        // Reached when any exception or error was caught, or when the response had no entity.
        return null;
    }

}
