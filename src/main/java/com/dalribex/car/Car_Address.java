package com.dalribex.car;

import java.io.Serializable;

/**
 * 交车地址; passed in intents as "Car_Address".
 */
public class Car_Address implements Serializable {
    private static final long serialVersionUID = 1L;
    private String id;
    private String address_id;
    private String address;
    private String address_desc;
    private String distance;
    private String price;
    private String type;
    private String latY;
    private String lngX;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAddress_id() {
        return address_id;
    }

    public void setAddress_id(String address_id) {
        this.address_id = address_id;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress_desc() {
        return address_desc;
    }

    public void setAddress_desc(String address_desc) {
        this.address_desc = address_desc;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLatY() {
        return latY;
    }

    public void setLatY(String latY) {
        this.latY = latY;
    }

    public String getLngX() {
        return lngX;
    }

    public void setLngX(String lngX) {
        this.lngX = lngX;
    }
}
