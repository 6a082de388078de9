package com.dalribex.model;

/**
 * Holds a type, title and desc as strings through plain accessors; type is text here, so comparing
 * it takes equals and an unset one is null.
 */
public class OilInfo {
    private String type;
    private String title;
    private String desc;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
