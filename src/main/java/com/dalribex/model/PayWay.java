package com.dalribex.model;

import java.util.ArrayList;

/**
 * Lists the selectable payment methods and holds the integer code of the selected one.
 */
public class PayWay {
    public ArrayList<PayMethod> pay_select;
    /**
     * 订单详情 支付方式
     *  ["微信支付","支付宝支付","钱包支付"]
     */
    public int pay_selected;
    /**
     * 1微信支付；2支付宝支付；3钱包支付
     */


}
