/*
 * Holds car-pool search results: a status, an info string, and a list of MyList entries. Each
 * entry describes one owner's route, price, car and verification data. The list starts as an empty
 * ArrayList, so it is never null unless something assigns null to it.
 */
package com.dalribex.model;

import java.io.Serializable;
import java.util.ArrayList;

public class RenterSearchModel implements Serializable{

    /**
     * status : 2
     * info :
     */

    public String status;
    /**
     * The list is created eagerly, so callers can iterate it or call size() without a null check.
     * A newly constructed instance has size 0.
     */
    public ArrayList<MyList> list = new ArrayList<>();
//有结果传单号，没有结果传空
    //如果status为2 那么list为空；结果为0那么信息为推荐
    public String info;

    /**
     * This is an inner class, so entries can only be created through an enclosing
     * RenterSearchModel. All values are Strings, including verification statuses such as the
     * sample's 2.
     */
    public class MyList implements Serializable{
        /**
         * price : 738
         * add_price : 30
         * brand_name : 奥迪
         * owner_drive_verify_status : 2
         * gearbox : other
         * to_address : 北京首都国际机场T3航站楼
         * begin_date : 10月20日 周四
         * to_gis_lat : 40.0824769252
         * model_name : A4L
         * owner_identity_verify_status : 2
         * distance : 59.5
         * from_address : 北京后海北岸
         * to_gis_lng : 116.5850284636
         * begin_date_range : 早6点-12点
         * line_city : 北京
         * from_gis_lat : 39.9432100000
         * attach_person_num : 3-5人
         * owner_request_id : 11
         * from_gis_lng : 116.3920100000
         * owner_uid : 11
         */

        public String price;
        public String add_price;
        public String owner_avatar;
        public String brand_name;
        public String owner_drive_verify_status;
        public String gearbox;
        public String to_address;
        public String begin_date;
        public String to_gis_lat;
        public String model_name;
        public String owner_identity_verify_status;
        public String distance;
        public String from_address;
        public String to_gis_lng;
        public String begin_date_range;
        public String line_city;
        public String owner_mobile;
        public String from_gis_lat;
        public String attach_person_num;
        public String owner_request_id;
        public String from_gis_lng;
        public String owner_uid;
        public String owner_name;
        public String owner_sex;
    }
}
