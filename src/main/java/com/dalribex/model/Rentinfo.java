/*
 * Holds a title, value, help and remark as four strings, each null until set and stored as given;
 * value is text even when it holds a number, so any arithmetic needs parsing.
 */
package com.dalribex.model;

public class Rentinfo {
    private String title;
    private String value;
    private String help;
    private String remark;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getHelp() {
        return help;
    }

    public void setHelp(String help) {
        this.help = help;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
