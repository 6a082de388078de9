/*
 * Keeps an id and value pair as two strings, each null until set and stored without checks.
 */
package com.dalribex.model;

public class PublishAttribute {
    private String id;
    private String value;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
