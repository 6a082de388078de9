/*
 * Groups a list of PublishBrandLetter entries under one name; the data list is stored and returned
 * as the same reference and stays null until set.
 */
package com.dalribex.model;

import java.util.List;

public class PublishListLetter {
    private String name;
    private List<PublishBrandLetter> data;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<PublishBrandLetter> getData() {
        return data;
    }

    public void setData(List<PublishBrandLetter> data) {
        this.data = data;
    }
}
