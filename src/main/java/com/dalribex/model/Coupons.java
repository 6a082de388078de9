/*
 * Serializable record of one coupon. It holds the coupon's id and id_encrypt, its value as money
 * and agio, two pairs of validity times, several descriptions and type texts, a code and cpwd, and
 * use flags. Every field is text except num and is_show.
 */
package com.dalribex.model;

import java.io.Serializable;

public class Coupons implements Serializable {
    /**
     * Fixed at 1, so serialized coupons stay readable only while the field layout stays
     * compatible.
     */
    private static final long serialVersionUID = 1L;
    private String id;
    /**
     * id_encrypt is kept beside id; neither is derived from the other here, so both must be set.
     */
    private String id_encrypt;
    /**
     * money and agio are both strings and both may be present; nothing here decides which one
     * applies.
     */
    private String money;
    private String agio;
    private String begin_time;
    private String end_time;
    /**
     * n_start_time and n_end_time are independent of begin_time and end_time; setting one pair
     * leaves the other untouched.
     */
    private String n_start_time;
    private String n_end_time;
    private String desc;
    private String limit_desc;
    private String remark;
    private String type;
    /**
     * type_desc and type_new_desc are separate strings for the same type, and each must be set on
     * its own.
     */
    private String type_desc;
    private String type_new_desc;
    /**
     * is_can_use is a string while is_show is an int, so one flag is tested by text compare and
     * the other by number compare.
     */
    private String is_can_use;
    private String code;
    private String cpwd;
    /**
     * num and is_show read 0 until set, the same as an explicit 0.
     */
    private int num;
    private int is_show;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId_encrypt() {
        return id_encrypt;
    }

    public void setId_encrypt(String id_encrypt) {
        this.id_encrypt = id_encrypt;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getAgio() {
        return agio;
    }

    public void setAgio(String agio) {
        this.agio = agio;
    }

    public String getBegin_time() {
        return begin_time;
    }

    public void setBegin_time(String begin_time) {
        this.begin_time = begin_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getN_start_time() {
        return n_start_time;
    }

    public void setN_start_time(String n_start_time) {
        this.n_start_time = n_start_time;
    }

    public String getN_end_time() {
        return n_end_time;
    }

    public void setN_end_time(String n_end_time) {
        this.n_end_time = n_end_time;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getLimit_desc() {
        return limit_desc;
    }

    public void setLimit_desc(String limit_desc) {
        this.limit_desc = limit_desc;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType_desc() {
        return type_desc;
    }

    public void setType_desc(String type_desc) {
        this.type_desc = type_desc;
    }

    public String getType_new_desc() {
        return type_new_desc;
    }

    public void setType_new_desc(String type_new_desc) {
        this.type_new_desc = type_new_desc;
    }

    public String getIs_can_use() {
        return is_can_use;
    }

    public void setIs_can_use(String is_can_use) {
        this.is_can_use = is_can_use;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCpwd() {
        return cpwd;
    }

    public void setCpwd(String cpwd) {
        this.cpwd = cpwd;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getIs_show() {
        return is_show;
    }

    public void setIs_show(int is_show) {
        this.is_show = is_show;
    }
}
