/*
 * Pairs a price type with its price, both kept as unparsed strings that start out null.
 */
package com.dalribex.model;

public class CarPrice {
    private String type;
    private String price;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
