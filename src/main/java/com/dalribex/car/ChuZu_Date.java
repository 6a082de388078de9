package com.dalribex.car;

public class ChuZu_Date {
    private String date;
    private String week;
    private String status;
    private String is_from_order;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getIs_from_order() {
        return is_from_order;
    }

    public void setIs_from_order(String is_from_order) {
        this.is_from_order = is_from_order;
    }
}
