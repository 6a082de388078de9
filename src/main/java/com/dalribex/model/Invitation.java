/*
 * Holds one invitation: its id, the invitee's mobile and user name, when it was last sent, and an
 * int status.
 */
package com.dalribex.model;

public class Invitation {
    private String id;
    private String last_invite_time;
    private String mobile;
    private String user_name;
    /**
     * status starts at 0, so an invitation whose status was never set reads as status 0.
     */
    private int status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLast_invite_time() {
        return last_invite_time;
    }

    public void setLast_invite_time(String last_invite_time) {
        this.last_invite_time = last_invite_time;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
