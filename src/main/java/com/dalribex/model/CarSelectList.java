/*
 * Describes one selectable car by id, picture, shop_brand and year_style, all strings that default
 * to null.
 */
package com.dalribex.model;

public class CarSelectList {
    /**
     * id is a string, so comparisons between entries must use equals rather than ==.
     */
    private String id;
    private String picture;
    private String shop_brand;
    private String year_style;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getShop_brand() {
        return shop_brand;
    }

    public void setShop_brand(String shop_brand) {
        this.shop_brand = shop_brand;
    }

    public String getYear_style() {
        return year_style;
    }

    public void setYear_style(String year_style) {
        this.year_style = year_style;
    }
}
