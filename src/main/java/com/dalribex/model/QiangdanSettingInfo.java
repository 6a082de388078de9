/*
 * Holds an id, title and desc as strings through plain accessors, stored as given with no checks
 * and null until set.
 */
package com.dalribex.model;

public class QiangdanSettingInfo {
    private String id;
    private String title;
    private String desc;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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
