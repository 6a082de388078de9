/*
 * Holds one status string per section: basic, address, price, authentication, description, box,
 * calendar and picture. Each field is independent and null until set, and no method combines them
 * into an overall status.
 */
package com.dalribex.model;

public class MineCartagStatus {
    /**
     * Every status is text, so callers compare values as strings, and a null section must be
     * handled before calling equals on it.
     */
    private String basic;
    private String address;
    private String price;
    private String authentication;
    private String description;
    private String box;
    private String calendar;
    private String picture;

    public String getBasic() {
        return basic;
    }

    public void setBasic(String basic) {
        this.basic = basic;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getAuthentication() {
        return authentication;
    }

    public void setAuthentication(String authentication) {
        this.authentication = authentication;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getBox() {
        return box;
    }

    public void setBox(String box) {
        this.box = box;
    }

    public String getCalendar() {
        return calendar;
    }

    public void setCalendar(String calendar) {
        this.calendar = calendar;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }
}
