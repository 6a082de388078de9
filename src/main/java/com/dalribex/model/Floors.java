package com.dalribex.model;

/**
 * A park floor; filled by gson through ParkStation, so the field names are the JSON keys.
 */
public class Floors {
    /**
     * id is a string, so a numeric JSON id is read as its text.
     */
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
