/*
 * Serializable holder for a brand's name, brand_id, image URL and sortLetters, all strings that
 * stay null until set.
 */
package com.dalribex.model;

import java.io.Serializable;

public class Brand implements Serializable {
    /**
     * Fixed at 1, so serialized brands stay readable only while the field layout stays compatible.
     */
    private static final long serialVersionUID = 1L;
    private String name;
    private String brand_id;
    private String imgUrl;
    private String sortLetters;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBrand_id() {
        return brand_id;
    }

    public void setBrand_id(String brand_id) {
        this.brand_id = brand_id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
