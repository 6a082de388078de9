/*
 * A name paired with an int value in a bean with no logic; value reads 0 until set.
 */
package com.dalribex.model;

public class Startdata {
    private String name;
    private int value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
