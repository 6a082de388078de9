/*
 * Describes one lock device by its code, alt text, type and an int status.
 */
package com.dalribex.model;

public class DeviceLock {
    private String code;
    private String alt;
    private String type;
    /**
     * status reads 0 until set, so an unset status cannot be told apart from 0.
     */
    private int status;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getAlt() {
        return alt;
    }

    public void setAlt(String alt) {
        this.alt = alt;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
