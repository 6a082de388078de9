/*
 * Holds one cost line: title, value and display flags as private fields with getters and setters,
 * plus a public PriceTip summary. The summary's total_sub stays a raw fastjson JSONArray, so
 * callers read its entries untyped.
 */
package com.dalribex.model;

import com.alibaba.fastjson.JSONArray;

public class CostBean {

    /**
     * 描述
     */
    private String title;
    /**
     * 值
     */
    private String value;
    /**
     * 是否加粗
     */
    private String blod;
    /**
     * 简短描述
     */
    private String shottitle;
    /**
     * 结算类型
     */
    private String balance_type;
    /**
     * 其他备注
     */
    private String remark;
    /**
     * 是否需要输入
     */
    private int input;
    /**
     * The explicit 0 matches the int default, as does sellte_status below, so unset and zero read
     * the same.
     */
    private int flag = 0;
    private int sellte_status;
    /**
     * 租客租金
     */
    private String renter_rent_fee;
    /**
     * 是否画线
     */
    private boolean isShowLine;

    /**
     * 优惠券面额
     */
    private String discount_amount;

    /**
     * 是否显示优惠券
     */
    private int is_show_discount;
    /**
     * 价格摘要
     */
    public PriceTip price_tip;

    public int getIs_show_discount() {
        return is_show_discount;
    }

    public void setIs_show_discount(int is_show_discount) {
        this.is_show_discount = is_show_discount;
    }

    public String getDiscount_amount() {
        return discount_amount;
    }

    public void setDiscount_amount(String discount_amount) {
        this.discount_amount = discount_amount;
    }

    public String getRenter_rent_fee() {
        return renter_rent_fee;
    }

    public void setRenter_rent_fee(String renter_rent_fee) {
        this.renter_rent_fee = renter_rent_fee;
    }

    /**
     * input is an int and reads 0 when never set.
     */
    public int getInput() {
        return input;
    }

    public void setInput(int input) {
        this.input = input;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getSellte_status() {
        return sellte_status;
    }

    public void setSellte_status(int sellte_status) {
        this.sellte_status = sellte_status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * blod is a String flag, not a boolean, so its values are compared as text.
     */
    public String getBlod() {
        return blod;
    }

    public void setBlod(String blod) {
        this.blod = blod;
    }

    public String getShottitle() {
        return shottitle;
    }

    public void setShottitle(String shottitle) {
        this.shottitle = shottitle;
    }

    public String getBalance_type() {
        return balance_type;
    }

    public void setBalance_type(String balance_type) {
        this.balance_type = balance_type;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Getter isShowLine and setter setShowLine make the bean property showLine; tools that map by
     * accessor names use that name, not isShowLine.
     */
    public boolean isShowLine() {
        return isShowLine;
    }

    public void setShowLine(boolean showLine) {
        isShowLine = showLine;
    }

    /**
     * Public-field summary with no accessors, reached through CostBean's public price_tip field,
     * which is null until assigned.
     */
    public static class PriceTip {
        public String total;
        public String total_desc;
        public String info_paid;
        /**
         * Kept as a fastjson JSONArray, so each element is read untyped and its shape is not
         * checked here.
         */
        public JSONArray total_sub;
    }

}
