/*
 * Holds one rating entry: the writer's avatar and user name, the text, when it was written, and
 * its star value.
 */
package com.dalribex.model;

public class CarRatContent {
    private String avatar;
    private String content;
    private String create_time;
    /**
     * star is text, so callers must parse it before any numeric use; it is null until set.
     */
    private String star;
    private String user_name;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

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

    public String getStar() {
        return star;
    }

    public void setStar(String star) {
        this.star = star;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }
}
