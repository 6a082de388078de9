/*
 * Holds the response to a renter's published trip request: a status, info text, and a Data block
 * with route endpoints, coordinates, cost, extra price, passenger count and flags. Every value in
 * Data is a String, including numbers and flags. Data is an inner class, so each instance needs an
 * enclosing RenterPublishChangeModel.
 */
package com.dalribex.model;

import java.io.Serializable;

public class RenterPublishChangeModel implements Serializable{

    /**
     * status : 8
     * data : {"person_count":"3","cost":"1500","match_status":"0","gearbox":"自动","request_id":"148","create_time":"2017-10-12 16:47:38","is_one_day":"2","end_address":"北京首都国际机场T3航站楼","end_gis_lng":"116.5850284636","begin_address":"北京市顺义区祥云路","begin_time":"2017-10-12","end_city":"北京市","begin_gis_lng":"116.6191900000","end_gis_lat":"40.0824769252","additional_price":"300","begin_city":"北京市","begin_gis_lat":"40.1347000000"}
     * info :
     */

    public String status;
    public Data data;
    public String info;

    public class Data implements Serializable{
        /**
         * person_count : 3
         * cost : 1500
         * match_status : 0     //0未匹配；1已匹配
         * gearbox : 自动
         * request_id : 148
         * create_time : 2017-10-12 16:47:38
         * is_one_day : 2   //1当天出行；2次日出行
         * end_address : 北京首都国际机场T3航站楼
         * end_gis_lng : 116.5850284636
         * begin_address : 北京市顺义区祥云路
         * begin_time : 2017-10-12
         * end_city : 北京市
         * begin_gis_lng : 116.6191900000
         * end_gis_lat : 40.0824769252
         * additional_price : 300
         * begin_city : 北京市
         * begin_gis_lat : 40.1347000000
         */

        public String person_count;
        /**
         * cost and additional_price are separate strings (1500 and 300 in the sample), and no sum
         * of them is stored.
         */
        public String cost;
        /**
         * This flag is a String, so compare it with equals("1"); == on strings compares
         * references, not content.
         */
        public String match_status;
        public String gearbox;
        public String request_id;
        public String create_time;
        /**
         * Any value other than "1" or "2" fits neither documented case, so callers reading it need
         * a fallback branch.
         */
        public String is_one_day;
        public String end_address;
        public String end_gis_lng;
        public String begin_address;
        public String begin_time;
        public String end_city;
        public String begin_gis_lng;
        public String end_gis_lat;
        public String additional_price;
        public String begin_city;
        public String begin_gis_lat;
    }
}
