/*
 * Holds one withdrawal account: bank name, account holder's name, account number and a numeric
 * account id. fastjson fills it through the setters, so each field name must match its JSON key
 * exactly, snake_case included.
 */
package com.dalribex.my;

/**
 * 提现账户 (parsed with JSON.parseArray in ApplyWithdrawalsA).
 */
public class AboutCash {
    private String account_bank_name;
    private String account_name;
    private String account_no;
    /**
     * account_id is an int while account_no is a String, so an account number keeps any leading
     * zeros.
     */
    private int account_id;

    public String getAccount_bank_name() {
        return account_bank_name;
    }

    public void setAccount_bank_name(String account_bank_name) {
        this.account_bank_name = account_bank_name;
    }

    public String getAccount_name() {
        return account_name;
    }

    public void setAccount_name(String account_name) {
        this.account_name = account_name;
    }

    public String getAccount_no() {
        return account_no;
    }

    public void setAccount_no(String account_no) {
        this.account_no = account_no;
    }

    public int getAccount_id() {
        return account_id;
    }

    public void setAccount_id(int account_id) {
        this.account_id = account_id;
    }
}
