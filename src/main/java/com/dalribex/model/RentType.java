package com.dalribex.model;

import java.io.Serializable;

/**
 * Pairs a rent type's display name with an int timetype code through plain accessors; an unset
 * timetype reads 0.
 */
public class RentType implements Serializable {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getTimetype() {
        return timetype;
    }

    public void setTimetype(int timetype) {
        this.timetype = timetype;
    }

    private int timetype;
}
