/*
 * Holds a name, price, location flag and location id as strings, plus the ischecked boolean. Each
 * has one plain getter and setter and no validation.
 */
package com.dalribex.model;

public class AirInfo {
    private String name;
    private String price;
    /**
     * This flag is a string, not a boolean, and is stored exactly as given.
     */
    private String is_has_location;
    private String location_id;
    /**
     * The only boolean field. A new instance starts unchecked, since it defaults to false.
     */
    private boolean ischecked;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getIs_has_location() {
        return is_has_location;
    }

    public void setIs_has_location(String is_has_location) {
        this.is_has_location = is_has_location;
    }

    public String getLocation_id() {
        return location_id;
    }

    public void setLocation_id(String location_id) {
        this.location_id = location_id;
    }

    public boolean isIschecked() {
        return ischecked;
    }

    public void setIschecked(boolean ischecked) {
        this.ischecked = ischecked;
    }
}
