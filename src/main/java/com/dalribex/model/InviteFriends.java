/*
 * Holds one invited friend: award, phone, register_time, type and user_name, all strings that
 * default to null.
 */
package com.dalribex.model;

public class InviteFriends {
    /**
     * award is text, so totals across friends need each value parsed first, and a null award must
     * be skipped or the parse fails.
     */
    private String award;
    private String phone;
    private String register_time;
    private String type;
    private String user_name;

    public String getAward() {
        return award;
    }

    public void setAward(String award) {
        this.award = award;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getRegister_time() {
        return register_time;
    }

    public void setRegister_time(String register_time) {
        this.register_time = register_time;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }
}
