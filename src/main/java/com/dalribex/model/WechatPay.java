/*
 * Builds a WXAPI pay request from a prepay id, nonce, timestamp and signature and hands it to the
 * WeChat app, or shows a toast when the app is missing or does not support the pay API. The
 * constructors only store values and create the API handle. startPay then registers the app id,
 * copies the stored fields into the shared PayReq through genPayReq, and sends it. The
 * two-argument constructor makes its own nonce and timestamp and leaves the signature null.
 * decodeXml stands apart from the pay flow and turns a flat XML reply into a key-value map.
 */
package com.dalribex.model;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import com.dalribex.util.MD5;
import com.dalribex.util.ToastUtil;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.xmlpull.v1.XmlPullParser;

/**
 * Class Note：微信支付接口工具类
 *
 * @param context 上下文
 * @param prepayId 微信返回的支付交易会话ID,标识该次支付会话
 * @param nonceStr 随机字串
 * @param timeStamp 时间戳
 * @param sign 签名
 * @param orderId 本地订单ID
 */
public class WechatPay {
    private final static String TAG = "WeChatPay";
    private IWXAPI iwxapi; //微信支付Api
    private PayReq req;
    private StringBuffer sb;
    private Context context;

    private String prepayId;
    private String nonceStr;
    /**
     * Seconds, stored as an int; genPayReq sends it as a decimal string.
     */
    private int timeStamp;
    private String sign;
    private String orderId;

    public WechatPay(Context context, String prepayId, String nonceStr, int timeStamp, String sign) {
        this.context = context;
        this.prepayId = prepayId;
        this.nonceStr = nonceStr;
        this.timeStamp = timeStamp;
        this.sign = sign;
        req = new PayReq();
        sb = new StringBuffer();
        // Each instance makes its own API handle, and the same app id literal appears again in
        // startPay and genPayReq, so change all three together.
        iwxapi = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", false);
    }

    /**
     * For a prepay id alone (the "tn" of Pay2 replies): the nonce and timestamp are made here.
     */
    public WechatPay(Context context, String prepayId) {
        // Delegating first lets the main constructor create req, sb and the API handle; the null
        // nonce and zero time are then overwritten, while sign stays null.
        this(context, prepayId, null, 0, null);
        this.nonceStr = genNonceStr();
        this.timeStamp = (int) genTimeStamp();
    }

    public WechatPay(Context context, String prepayId, String nonceStr, int timeStamp, String sign, String orderId) {
        this(context, prepayId, nonceStr, timeStamp, sign);
        this.orderId = orderId;
    }

    /**
     * 判断用户是否已安装微信客户端且支持支付接口
     */
    private boolean isWXAppInstalledAndSupported() {
        return iwxapi.isWXAppInstalled() && iwxapi.isWXAppSupportAPI();
    }

    /**
     * 开始微信支付
     */
    public void startPay() {
        if (isWXAppInstalledAndSupported()) {
            // Registration runs on every call, always before sendReq and only after the
            // installed-and-supported check passes.
            iwxapi.registerApp("YOUR_WX_APP_ID");
            // The request is refilled from the current fields each time, so the same instance can
            // send again.
            genPayReq();
            iwxapi.sendReq(req);
        } else {
            ToastUtil.showBottomtoast(context, "微信客户端未安装,无法完成支付");
        }
    }

    /**
     * 解析服务端返回xml数据到 Map中
     *
     * @param strxml
     * @return 解析失败时返回null
     */
    public Map<String, String> decodeXml(String strxml) {
        try {
            Map<String, String> xml = new HashMap<String, String>();
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(strxml));
            // The parser starts on START_DOCUMENT; getName returns a name only on tag events, and
            // only the START_TAG branch uses it.
            int event = parser.getEventType(); //产生第一个事件
            while (event != XmlPullParser.END_DOCUMENT) {
                String nodeName = parser.getName(); //获取当前节点的名称
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        if (!"xml".equals(nodeName)) { //跳过根节点xml
                            // nextText reads a leaf element's text and leaves the parser on its
                            // END_TAG, which the next() below moves past. For
                            // <xml><a>1</a><b>2</b></xml> the map is {a=1, b=2}. A repeated tag
                            // keeps its last value, and a child element inside an entry makes
                            // nextText throw, which ends in null.
                            xml.put(nodeName, parser.nextText()); //获取xml的键值对
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }
                event = parser.next(); //将当前事件推向下一个
            }
            return xml;
        } catch (Exception e) {
            // Any parse or read failure is logged here and falls through to the null return, so
            // callers must check for null.
            Log.i("orion", e.toString());
        }
        return null;
    }

    /**
     * 生成随机字符串：直接调用MD5方法生成
     */
    private String genNonceStr() {
        Random random = new Random();
        // The nonce is the MD5 digest of the decimal text of a random number from 0 to 9999.
        return MD5.getMessageDigest(String.valueOf(random.nextInt(10000)).getBytes());
    }

    /**
     * 生成时间戳：自1970年1月1日 0点0分0秒以来的秒数
     */
    private long genTimeStamp() {
        // For example, 1,700,000,000,123 ms becomes 1,700,000,000 s, which fits in the int field
        // after the cast in the constructor.
        return System.currentTimeMillis() / 1000;
    }

    /**
     * 生成WXPayAPI Reqeust
     */
    private void genPayReq() {
        req.appId = "YOUR_WX_APP_ID"; //微信开放平台中的AppId
        req.partnerId = "YOUR_WX_PARTNER_ID"; //商户Id
        req.prepayId = this.prepayId;
        req.packageValue = "Sign=WXPay";
        req.nonceStr = this.nonceStr;
        req.timeStamp = String.valueOf(this.timeStamp);
        req.sign = this.sign;
    }
}
