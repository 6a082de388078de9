/*
 * Holds one message entry: an int id, a link URL, a title, two description texts, an image, a time
 * and a num string.
 */
package com.dalribex.model;

public class Message {
    private int id;
    private String link_url;
    private String title;
    /**
     * desc and default_desc are stored apart; nothing here falls back from one to the other when
     * desc is empty.
     */
    private String desc;
    private String default_desc;
    private String img;
    private String time;
    /**
     * num is a string, unlike the int id, so counts must be parsed before any arithmetic.
     */
    private String num;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLink_url() {
        return link_url;
    }

    public void setLink_url(String link_url) {
        this.link_url = link_url;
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

    public String getDefault_desc() {
        return default_desc;
    }

    public void setDefault_desc(String default_desc) {
        this.default_desc = default_desc;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
