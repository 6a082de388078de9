/*
 * Holds a payout account's bank details together with certificate and license tips, urls and
 * statuses as one serializable object. Each getter and setter reads or stores one field as given,
 * with no validation, trimming or cross-field checks. The String fields stay null until set and
 * the two int statuses stay 0, so a caller cannot tell an unset status from a status of 0.
 */
package com.dalribex.model;

import java.io.Serializable;

public class MyFinancialPo implements Serializable {
    /**
     * Fixing the serial version at 1 keeps Java serialization from rejecting stored instances
     * after fields change; fields missing from the stream come back null or 0.
     */
    private static final long serialVersionUID = 1L;
    private String account_id;
    private String account_bank_name;
    private String account_branch_name;
    private String account_name;
    private String account_no;
    private String city_name;
    /**
     * province_id is kept as a String next to province_name, and nothing here ties the two
     * together, so updating one leaves the other as it was.
     */
    private String province_id;
    private String province_name;
    private String user_type;
    private String finance_username;
    /**
     * The certificate and license groups each spread across a tip, a url and an int status, and
     * every one of these fields must be set by its own call.
     */
    private String certificate_tip;
    private String certificate_url;
    private String license_tip;
    private String license_url;
    private int certificate_status;
    private int license_status;

    public String getAccount_id() {
        return account_id;
    }

    public void setAccount_id(String account_id) {
        this.account_id = account_id;
    }

    public String getAccount_bank_name() {
        return account_bank_name;
    }

    public void setAccount_bank_name(String account_bank_name) {
        this.account_bank_name = account_bank_name;
    }

    public String getAccount_branch_name() {
        return account_branch_name;
    }

    public void setAccount_branch_name(String account_branch_name) {
        this.account_branch_name = account_branch_name;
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

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getProvince_id() {
        return province_id;
    }

    public void setProvince_id(String province_id) {
        this.province_id = province_id;
    }

    public String getProvince_name() {
        return province_name;
    }

    public void setProvince_name(String province_name) {
        this.province_name = province_name;
    }

    public String getUser_type() {
        return user_type;
    }

    public void setUser_type(String user_type) {
        this.user_type = user_type;
    }

    public String getFinance_username() {
        return finance_username;
    }

    public void setFinance_username(String finance_username) {
        this.finance_username = finance_username;
    }

    public String getCertificate_tip() {
        return certificate_tip;
    }

    public void setCertificate_tip(String certificate_tip) {
        this.certificate_tip = certificate_tip;
    }

    public String getCertificate_url() {
        return certificate_url;
    }

    public void setCertificate_url(String certificate_url) {
        this.certificate_url = certificate_url;
    }

    public String getLicense_tip() {
        return license_tip;
    }

    public void setLicense_tip(String license_tip) {
        this.license_tip = license_tip;
    }

    public String getLicense_url() {
        return license_url;
    }

    public void setLicense_url(String license_url) {
        this.license_url = license_url;
    }

    public int getCertificate_status() {
        return certificate_status;
    }

    public void setCertificate_status(int certificate_status) {
        this.certificate_status = certificate_status;
    }

    public int getLicense_status() {
        return license_status;
    }

    public void setLicense_status(int license_status) {
        this.license_status = license_status;
    }
}
