package com.dalribex.model;

import java.io.Serializable;

/**
 * A province (and its plate prefix short_name); shown by its name in wheels and lists.
 */
public class ProviceClass implements Serializable {
    /**
     * Fixed at 1 so serialized provinces stay readable while the field list changes compatibly.
     */
    private static final long serialVersionUID = 1L;
    private int id;
    private String name;
    private String short_name;

    @Override
    public String toString() {
        // Lists and wheels display this, so changing it changes what the user sees. A null name
        // gives a null result.
        return name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShort_name() {
        return short_name;
    }

    public void setShort_name(String short_name) {
        this.short_name = short_name;
    }
}
