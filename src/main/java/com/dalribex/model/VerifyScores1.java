/*
 * A display row for a verification item: a title, a name, an image reference, a status, a status
 * description and a longer description, all Strings, in a bean with no logic.
 */
package com.dalribex.model;

public class VerifyScores1 {
    private String title;
    private String name;
    private String img;
    /**
     * status and status_desc are separate fields and neither is derived from the other, so whoever
     * fills this object must set both.
     */
    private String status;
    private String status_desc;
    private String desc;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus_desc() {
        return status_desc;
    }

    public void setStatus_desc(String status_desc) {
        this.status_desc = status_desc;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
