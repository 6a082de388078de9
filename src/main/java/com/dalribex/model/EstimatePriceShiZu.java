/*
 * Holds one line of a price estimate: a count, a total price, a type name and a unit price, all
 * unparsed strings.
 */
package com.dalribex.model;

public class EstimatePriceShiZu {
    private String num;
    /**
     * price is stored as given, not computed from num times unit_price, so the three can disagree.
     */
    private String price;
    private String type_name;
    private String unit_price;

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public String getUnit_price() {
        return unit_price;
    }

    public void setUnit_price(String unit_price) {
        this.unit_price = unit_price;
    }
}
