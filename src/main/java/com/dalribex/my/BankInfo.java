/*
 * A bank's name and its image reference, both Strings, in a bean with no logic.
 */
package com.dalribex.my;

public class BankInfo {
    private String img;
    private String name;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
