/*
 * Holds a request's status, verification status and id as Strings plus an int count, set and read
 * through plain accessors.
 */
package com.dalribex.model;

import java.io.Serializable;

/**
 * 急租车状态
 */
public class FastCarState implements Serializable {
    private String request_status;
    /**
     * Field and accessors keep the verfiy spelling, so getVerfiy_status is the name callers and
     * mappers must use.
     */
    private String verfiy_status;
    private String request_id;
    /** 剩余取消次数 **/
    private int residue_cancel_count;

    public String getRequest_status() {
        return request_status;
    }

    public void setRequest_status(String request_status) {
        this.request_status = request_status;
    }

    public String getVerfiy_status() {
        return verfiy_status;
    }

    public void setVerfiy_status(String verfiy_status) {
        this.verfiy_status = verfiy_status;
    }

    public String getRequest_id() {
        return request_id;
    }

    public void setRequest_id(String request_id) {
        this.request_id = request_id;
    }

    /**
     * Returns 0 when never set, the same as a real count of zero.
     */
    public int getResidue_cancel_count() {
        return residue_cancel_count;
    }

    public void setResidue_cancel_count(int residue_cancel_count) {
        this.residue_cancel_count = residue_cancel_count;
    }
}
