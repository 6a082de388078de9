/*
 * Holds three strings, v, k and status, with one getter and setter each and no other logic;
 * nothing checks or converts them.
 */
package com.dalribex.model;

public class AddPicture {
    private String v;
    private String k;
    private String status;

    public String getV() {
        return v;
    }

    public void setV(String v) {
        this.v = v;
    }

    public String getK() {
        return k;
    }

    public void setK(String k) {
        this.k = k;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
