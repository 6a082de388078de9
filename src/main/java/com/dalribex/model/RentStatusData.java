/*
 * Holds one status step with title, time and remark strings plus an int statuse.
 */
package com.dalribex.model;

public class RentStatusData {
    private String title;
    private String time;
    private String remark;
    /**
     * statuse is an int, so an unset step reads 0 and cannot be told apart from a step whose
     * status is 0.
     */
    private int statuse;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getStatuse() {
        return statuse;
    }

    public void setStatuse(int statuse) {
        this.statuse = statuse;
    }
}
