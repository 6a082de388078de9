package com.dalribex.model;

/**
 * Immutable: the three fields are final and have no setters, so changing a row needs a new
 * instance.
 */
public class MineInfoItem {

    private final String title;
    private final String info;
    private final String key;

    /** A row of the profile screen: its label, the value shown, and the key it edits. */
    public MineInfoItem(String title, String info, String key) {
        this.title = title;
        this.info = info;
        this.key = key;
    }

    public String getTitle() {
        return title;
    }

    public String getInfo() {
        return info;
    }

    public String getKey() {
        return key;
    }
}
