/*
 * Wraps a single desc string, null until set.
 */
package com.dalribex.model;

public class MeetCar {
    private String desc;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
