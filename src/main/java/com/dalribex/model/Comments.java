/*
 * Holds one comment: its text, creation time, the author's avatar and name, plus a list of
 * Startdata ratings.
 */
package com.dalribex.model;

import java.util.List;

public class Comments {
    private String content;
    private String create_time;
    private String user_avatar;
    private String user_name;
    /**
     * The list is stored and returned as given, not copied, so changes made through getRating show
     * up in this object; it is null until setRating runs.
     */
    private List<Startdata> rating;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getUser_avatar() {
        return user_avatar;
    }

    public void setUser_avatar(String user_avatar) {
        this.user_avatar = user_avatar;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public List<Startdata> getRating() {
        return rating;
    }

    public void setRating(List<Startdata> rating) {
        this.rating = rating;
    }
}
