/*
 * Maps a renter's view of one car-pool trip: a status, info text, trade agreement text, the
 * owner's profile, and a Detail with route, price, car and seat data. All members are public
 * fields with no logic. Owner and Detail are inner (non-static) classes, so each instance is tied
 * to an enclosing model instance. Everything is Serializable, so the tree is serialized together.
 */
package com.dalribex.model;

import java.io.Serializable;

public class RenterCarPoolDetailModel implements Serializable {

    /**
     * status : 2
     * detail : {"price":"738","add_price":"30","brand_name":"奥迪","gearbox":"other","to_address":"北京首都国际机场T3航站楼","begin_date":"10月20日 周四","to_gis_lat":"40.0824769252","order_count":"1","model_name":"A4L","distance":"59.5","from_address":"北京后海北岸","to_gis_lng":"116.5850284636","begin_date_range":"早6点-12点","request_id":"151","line_city":"北京","from_gis_lat":"39.9432100000","attach_person_num":"3-5人","attach_person_num_int":4,"from_gis_lng":"116.3920100000"}
     * info :
     */

    public String status;
    /**
     * No initializer is set, so this stays null until assigned and callers must check it before
     * reading its fields.
     */
    public Detail detail;
    public String info;
    public Owner owner;//车主信息
    public String trade_agreement;


    //车主信息
    public class Owner implements Serializable {
        public String uid;
        public String mobile;
        public String identity_verify_status;
        public String drive_verify_status;
        public String name;
        public String sex;
        public String avatar;
    }


    public class Detail implements Serializable {
        /**
         * price : 738
         * add_price : 30
         * brand_name : 奥迪
         * gearbox : other
         * to_address : 北京首都国际机场T3航站楼
         * begin_date : 10月20日 周四
         * to_gis_lat : 40.0824769252
         * order_count : 1
         * model_name : A4L
         * distance : 59.5
         * from_address : 北京后海北岸
         * to_gis_lng : 116.5850284636
         * begin_date_range : 早6点-12点
         * request_id : 151
         * line_city : 北京
         * from_gis_lat : 39.9432100000
         * attach_person_num : 3-5人
         * attach_person_num_int : 4
         * from_gis_lng : 116.3920100000
         */

        public String price;
        /**
         * The sample has price 738 and add_price 30. Nothing here combines them, so any total is
         * computed by callers.
         */
        public String add_price;
        public String brand_name;
        public String gearbox;
        public String to_address;
        public String begin_date;
        /**
         * Coordinates are Strings (ten decimals in the sample) and need Double.parseDouble before
         * numeric or map use.
         */
        public String to_gis_lat;
        public String order_count;
        public String model_name;
        public String distance;
        public String from_address;
        public String to_gis_lng;
        public String begin_date_range;
        public String request_id;
        public String line_city;
        public String from_gis_lat;
        public String attach_person_num;
        public String from_gis_lng;
        /**
         * attach_person_num holds a range label, while this int holds a single count (4 in the
         * sample). Use this field for numeric comparisons.
         */
        public int attach_person_num_int;
    }
}
