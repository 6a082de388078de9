/*
 * Carries one item as an integer type plus url and img strings. Accessors store and return values
 * with no checks, and unset fields read null or 0.
 */
package com.dalribex.model;

public class MyEspial {
    private int type;
    private String url;
    private String img;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
