/*
 * Holds one discount line: its date, title, type, status and is_many flag, the item_id and rent_id
 * it belongs to, and a whole-number price.
 */
package com.dalribex.model;

/**
 * A discount item; filled by gson, so the field names are the JSON keys.
 */
public class Discount {
    private String date;
    /**
     * is_many is a string flag, so it is compared as text rather than as a boolean.
     */
    private String is_many;
    private String item_id;
    private String rent_id;
    private String status;
    private String title;
    private String type;
    /**
     * price is the only int; when the JSON lacks it, it stays 0, while missing string fields stay
     * null.
     */
    private int price;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getIs_many() {
        return is_many;
    }

    public void setIs_many(String is_many) {
        this.is_many = is_many;
    }

    public String getItem_id() {
        return item_id;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }

    public String getRent_id() {
        return rent_id;
    }

    public void setRent_id(String rent_id) {
        this.rent_id = rent_id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }
}
