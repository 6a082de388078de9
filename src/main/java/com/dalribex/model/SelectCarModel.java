/*
 * Data holder with public mutable fields: status is an int, and every other scalar, including
 * count and the nested ids, is a String that readers must parse themselves.
 */
package com.dalribex.model;

import java.io.Serializable;
import java.util.List;

public class SelectCarModel implements Serializable {


    public String info;
    public int status;
    public Orders orders;
    public Store store;
    public String count;
    public List<list> list;
    /**
     * Non-static inner class, as are Orders and Store, so creating one in code needs an enclosing
     * SelectCarModel instance.
     */
    public class list implements Serializable {
        public String id;
        public String car_item_id;
        public String plate_no;
        public String running_distance;
    }

    public class Orders implements Serializable{
        public String order_id;
        public String car_name;
        public String begin_time;
        public String begin_time_format;
        public String car_info_name;
        public String earnest_time;
    }

    public class Store implements Serializable{

        public String name;
        public String address;
    }
}
