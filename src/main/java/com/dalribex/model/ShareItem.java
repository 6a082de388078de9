/*
 * Holds the data for one share action as a plain bean: a description, a link, a title and a logo
 * as text, plus two int fields, each with a getter and setter and no logic.
 */
package com.dalribex.model;

public class ShareItem {
    private String share_desc;
    private String share_url;
    private String share_title;
    private String dalribex_logo;
    /**
     * Both share fields are ints, not booleans; nothing here limits them to 0 and 1, so callers
     * compare them against whatever numbers the data holds.
     */
    private int is_can_share;
    private int is_first_share;

    public String getShare_desc() {
        return share_desc;
    }

    public void setShare_desc(String share_desc) {
        this.share_desc = share_desc;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getShare_title() {
        return share_title;
    }

    public void setShare_title(String share_title) {
        this.share_title = share_title;
    }

    public String getDalribex_logo() {
        return dalribex_logo;
    }

    public void setDalribex_logo(String dalribex_logo) {
        this.dalribex_logo = dalribex_logo;
    }

    public int getIs_can_share() {
        return is_can_share;
    }

    public void setIs_can_share(int is_can_share) {
        this.is_can_share = is_can_share;
    }

    public int getIs_first_share() {
        return is_first_share;
    }

    public void setIs_first_share(int is_first_share) {
        this.is_first_share = is_first_share;
    }
}
