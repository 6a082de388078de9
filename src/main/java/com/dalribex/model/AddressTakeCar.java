/*
 * Holds a title, an address and the coordinates lngX and lngY, all as strings with a plain getter
 * and setter each and no checks.
 */
package com.dalribex.model;

public class AddressTakeCar {
    private String title;
    private String address;
    /**
     * Both coordinates are stored as text. This class does no parsing or range checking.
     */
    private String lngX;
    private String lngY;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLngX() {
        return lngX;
    }

    public void setLngX(String lngX) {
        this.lngX = lngX;
    }

    public String getLngY() {
        return lngY;
    }

    public void setLngY(String lngY) {
        this.lngY = lngY;
    }
}
