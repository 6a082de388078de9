/*
 * Pairs an integer type with a group_name string, kept as given through plain accessors; type
 * reads 0 until set.
 */
package com.dalribex.model;

public class MyMemberUpgrade {
    private int type;
    private String group_name;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }
}
