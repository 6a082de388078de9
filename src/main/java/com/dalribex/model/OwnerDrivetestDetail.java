/*
 * Holds one test-drive detail as plain public fields, with nested classes for the price package,
 * timing, car and renter. All five classes are Serializable, so the whole tree can be serialized
 * together. The nested classes are inner (non-static) classes, so each instance belongs to an
 * enclosing OwnerDrivetestDetail.
 */
package com.dalribex.model;

import java.io.Serializable;

public class OwnerDrivetestDetail implements Serializable{
    /**
     * drive_test : {"package_price":10,"out_mile_unit_price":0.85,"out_time_unit_price":1,"package_miles":10,"package_minutes":10}
     * status : 7
     * car : {"brand":"捷达","plate_no":"null"}
     * info :
     * remark : ["运单号领运单号领运单号领运单号领运单领运单号领运单号领运单领运单号领运单领运单领运单号领运"]
     * time : {"current":1498724518,"out":-5775,"out_format":-1.6041666666666667}
     */

    public Drive_test drive_test;
    /**
     * The sample above gives 7; the code attaches no meaning to the value and only stores it.
     */
    public int status;
    public Car car;
    public String info;
    public Renter renter;
    /**
     * This is an array, not a list, and nothing initializes it, so it stays null until assigned.
     */
    public String[] remark;
    public Time time;
    public String link_newuser_url;

    /**
     * The sample pairs out -5775 with out_format -1.6041666…, which equals -5775 / 3600. The code
     * computes neither value; both are stored as given.
     */
    public class Time implements Serializable{
        /**
         * current : 1498724518
         * out : -5775
         * out_format : -1.6041666666666667
         */

        public int current;
        public int out;
        public double out_format;

    }

    /**
     * Every renter value is a String, including age, counts and drive age, so callers must parse
     * them before doing arithmetic.
     */
    public class Renter implements Serializable{
        public String age;
        public String level;
        public String id;
        public String avater;
        public String name;
        public String drive_test_count;
        public String drive_age;
        public String mobile;
        public String sex;

    }

    public class Car implements Serializable{
        /**
         * brand : 捷达
         * plate_no : null
         */

        public String brand;
        public String plate_no;
    }

    /**
     * The sample shows prices and limits as numbers, but every field here is a String, so callers
     * must parse them before use.
     */
    public class Drive_test implements Serializable{
        /**
         * package_price : 10
         * out_mile_unit_price : 0.85
         * out_time_unit_price : 1
         * package_miles : 10
         * package_minutes : 10
         */

        public String package_price;
        public String out_mile_unit_price;
        public String out_time_unit_price;
        public String package_miles;
        public String package_minutes;
        public String request_id;
        public String address;
        public String begin_time;
        public String to_address;
    }
}
