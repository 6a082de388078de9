/*
 * Holds one record of account, amount, audit description, audit time, record id and creation time,
 * all as strings. Each has a plain getter and setter, with no parsing, validation or logic between
 * fields.
 */
package com.dalribex.model;

public class ApplyList {
    private String account;
    /**
     * The amount stays text, so any arithmetic needs parsing elsewhere.
     */
    private String amount;
    private String audit_desc;
    /**
     * Both times are stored as strings; no date parsing or ordering between audit_time and
     * create_time happens here.
     */
    private String audit_time;
    private String cash_id;
    private String create_time;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getAudit_desc() {
        return audit_desc;
    }

    public void setAudit_desc(String audit_desc) {
        this.audit_desc = audit_desc;
    }

    public String getAudit_time() {
        return audit_time;
    }

    public void setAudit_time(String audit_time) {
        this.audit_time = audit_time;
    }

    public String getCash_id() {
        return cash_id;
    }

    public void setCash_id(String cash_id) {
        this.cash_id = cash_id;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }
}
