/*
 * A title paired with an int value in a bean with no logic; value reads 0 until it is set.
 */
package com.dalribex.my;

public class AuthentHelp2 {
    private String title;
    private int value;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
