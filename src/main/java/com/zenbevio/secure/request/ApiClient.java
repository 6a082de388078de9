/*
 * Builds and sends the JSON requests of the payment flow. buildParams gathers device, app,
 * location and build values into a flat JSONObject. Callers then pass that object, with any fields
 * of their own, to postRequest. postRequest stamps the transaction code and picks a server URL and
 * key from the debug flag and serverType. It then encrypts the body with CryptoUtil, posts it and
 * parses the reply. Transport and parse failures never escape postRequest: they come back as JSON
 * objects with ret_code 999997 (timeout or no network), 999996 (other error) or 999995 (reply not
 * JSON).
 */
package com.zenbevio.secure.request;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.zenbevio.secure.api.ApiRequest;
import com.zenbevio.secure.model.PayRequest;
import com.zenbevio.secure.util.CryptoUtil;
import com.zenbevio.secure.util.DeviceInfo;
import com.zenbevio.secure.util.DigestUtil;
import com.zenbevio.secure.util.UrlConfig;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Api接口类
 */
public class ApiClient {

    /**
     * 构建公用参数列表
     */
    public static JSONObject buildParams(Context context, PayRequest payRequest) {
        // A null payRequest is allowed here: latitude, longitude and station_info are then sent as
        // empty strings and machine_id falls back to the device UUID.
        Map<String, String> params = new HashMap<String, String>();
        String macAddress = DeviceInfo.getInstance(context).getMacAddress();

        String imei = DeviceInfo.getInstance(context).getImei();
        String imsi = DeviceInfo.getInstance(context).getImsi();
        String app_version = DeviceInfo.getInstance(context)
                .getAppVersion(context);

        // Missing identifiers are sent as empty strings rather than left out, so these three keys
        // are always present.
        params.put("imei_request", TextUtils.isEmpty(imei) ? "" : imei);
        params.put("imsi_request", TextUtils.isEmpty(imsi) ? "" : imsi);
        params.put("mac_request", TextUtils.isEmpty(macAddress) ? "" : macAddress);
        params.put("flag_chn", "1");
        params.put("ver_app", app_version);
        params.put("ver_sdk", "2.4.2");
        params.put("pay_chnl", "10");
        // Numbers become text by string concatenation, so a latitude of 31.2 is sent as "31.2".
        params.put("latitude", payRequest != null ? payRequest.latitude + "" : "");
        params.put("longitude", payRequest != null ? payRequest.longitude + "" : "");
        params.put("station_info", payRequest != null ? payRequest.stationInfo + "" : "");
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        // The screen key is added only when the window service is available; its value is
        // width*height in pixels, e.g. "1080*1920".
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(dm);
            params.put("screen", dm.widthPixels + "" + "*" + dm.heightPixels);
        }
        params.put("net_work", DeviceInfo.getInstance(context).getNetWork());
        params.put("net_type",
                DeviceInfo.getInstance(context).getNetType() + "");
        params.put("manufacturer", Build.MANUFACTURER);
        params.put("os_model", Build.MODEL);
        params.put("os_sdk", Build.VERSION.SDK);
        params.put("os_release", Build.VERSION.RELEASE);

        // machine id derived from the seed and partner id, falling back to the device uuid
        String machineSn = "";
        // A digest is made only with a non-empty partnerId, and userSeed takes precedence over
        // deviceSeed. Example: userSeed "u7" with partnerId "p1" digests the UTF-8 bytes of
        // "u7p1". With no userSeed and a deviceSeed of 42, the input is "42p1". An encoding
        // failure leaves machineSn empty.
        if (payRequest != null && !TextUtils.isEmpty(payRequest.partnerId)) {
            try {
                if (TextUtils.isEmpty(payRequest.userSeed)) {
                    machineSn = new DigestUtil().digest(new StringBuilder(
                            String.valueOf(payRequest.deviceSeed)).append(payRequest.partnerId)
                            .toString().getBytes("UTF-8"));
                } else {
                    machineSn = new DigestUtil().digest(new StringBuilder(
                            payRequest.userSeed).append(payRequest.partnerId)
                            .toString().getBytes("UTF-8"));
                }
            } catch (UnsupportedEncodingException e) {
            }
        }
        // When no digest was made, the device UUID is sent instead with its hyphens removed, so
        // "ab-cd-12" becomes "abcd12".
        params.put("machine_id", TextUtils.isEmpty(machineSn) ? DeviceInfo
                .getInstance(context).getUuid().replaceAll("-", "") : machineSn);
        params.put("app_id", context.getPackageName());
        params.put("app_name",
                DeviceInfo.getInstance(context).getAppName(context));
        return new JSONObject(params);
    }

    /**
     * payRequest and apiRequest must be non-null, because both are dereferenced once jObj is
     * non-null. A null jObj skips the whole exchange and returns null. Otherwise the result is the
     * server's parsed reply or one of the error objects.
     */
    public static JSONObject postRequest(JSONObject jObj, PayRequest payRequest, ApiRequest apiRequest) {

        if (jObj != null) {
            // api keeps the transcode the caller already put in jObj, before it is overwritten;
            // only the reply log below uses it.
            String api = "";
            api = jObj.optString("transcode", "");
            try {
                jObj.put("transcode", apiRequest.transCode);
            } catch (JSONException e) {
            }
            String server = null;
            String aesKey;
            // debug and serverType together choose one of four base URLs and one of two keys.
            // serverType "2" selects the alternate server in either mode and any other value
            // selects the default one. serverType must be non-null, since equals is called on it.
            if (payRequest.debug) {
                if (payRequest.serverType.equals("2")) {
                    server = UrlConfig.DEBUG_BASE_URL + apiRequest.apiPath;
                    aesKey = "DEBUG_KEY_PLACEHOLDER";
                } else {
                    server = "http://203.0.113.13:8080/secure_server/"
                            + apiRequest.apiPath;
                    aesKey = "DEBUG_KEY_PLACEHOLDER";
                }
            } else {
                if (payRequest.serverType.equals("2")) {
                    server = UrlConfig.ALT_BASE_URL + apiRequest.apiPath;
                    aesKey = "RELEASE_KEY_PLACEHOLDER";
                } else {
                    server = UrlConfig.BASE_URL + apiRequest.apiPath;
                    aesKey = "RELEASE_KEY_PLACEHOLDER";
                }
            }
            // From here on, jObj refers to the encrypted object returned by CryptoUtil, and that
            // is what gets logged and posted.
            jObj = CryptoUtil.encrypt(jObj, aesKey);

            if (payRequest.debug) {
                Log.d("HttpRequest",
                        "发起交易[" + apiRequest.transCode + "]请求报文:"
                                + NBSJSONObjectInstrumentation.toString(jObj));
            }

            HttpClient httpClient = HttpClientFactory.getClient();
            HttpPost httpPost = new HttpPost(server);
            if (payRequest.debug) {
                Log.d("HttpRequest", "请求URL [" + server + "]");
            }
            // The header declares a form-encoded body, although the entity is the JSON text of the
            // encrypted object.
            httpPost.setHeader("Content-Type",
                    "application/x-www-form-urlencoded;charset=utf-8");
            // Default result: a connect or read timeout is caught below without touching retmsg,
            // so this 999997 message is what gets parsed. org.json's parser accepts the
            // single-quoted form.
            String retmsg = "{'ret_code':'999997','ret_msg':'网络连接超时，请检查网络设置！'}"; // 无法访问网络
            try {
                httpPost.setEntity(new StringEntity(NBSJSONObjectInstrumentation.toString(jObj), "UTF-8"));
                // The response body is read line by line and joined without line separators. The
                // HTTP status code is not consulted; whatever body arrives is parsed.
                InputStream is = NBSInstrumentation.execute(httpClient, httpPost).getEntity().getContent();
                InputStreamReader isr = new InputStreamReader(is);
                BufferedReader br = new BufferedReader(isr);
                StringBuffer sb = new StringBuffer();
                String str = br.readLine();
                while (str != null) {
                    sb.append(str);
                    str = br.readLine();
                }
                retmsg = sb.toString();

            } catch (ConnectTimeoutException e) {
            } catch (SocketTimeoutException e) {
            } catch (Exception e) {
                // Any other failure, including one while building the entity or reading the body,
                // replaces the message with 999996.
                retmsg = "{'ret_code':'999996','ret_msg':'连接服务时发生未知错误，请稍后重试！'}";
            }

            if (payRequest.debug) {
                Log.d("HttpRequest", "完成交易[" + api + "]返回报文:" + retmsg);
            }
            // A reply that is not valid JSON is replaced by a 999995 object. null is returned only
            // if that literal itself fails to parse.
            try {
                jObj = NBSJSONObjectInstrumentation.init(retmsg);
            } catch (JSONException e) {
                Log.e("HttpRequest", e.getMessage(), e);

                try {
                    jObj = NBSJSONObjectInstrumentation.init(
                            "{'ret_code':'999995','ret_msg':'返回数据格式错误'}");
                } catch (JSONException e2) {
                    Log.e("HttpRequest", e.getMessage(), e);
                    jObj = null;
                }
            }

        }
        return jObj;
    }
}
