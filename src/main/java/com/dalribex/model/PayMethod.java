package com.dalribex.model;

/**
 * A way to pay (value 6 = wallet); filled by gson through PayWay, so the field names are the JSON keys.
 */
public class PayMethod {
    private String title;
    private String desc;
    private String icon;
    /**
     * An absent key leaves value at 0, which matches no method, the wallet's 6 included.
     */
    private int value;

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

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
