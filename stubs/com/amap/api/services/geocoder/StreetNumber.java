// Stand-in for the AMap search SDK (plain stand-in in stubs/, see README).
package com.amap.api.services.geocoder;

public class StreetNumber {
    private String street = "";
    private String number = "";

    public String getStreet() {
        return street;
    }
}
