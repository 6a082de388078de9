/*
 * Models an hourly-rental order reply as a tree of public fields: status and info, car data, box
 * data, an order detail block, order info with pickup and return addresses, and step progress in
 * an OrderStepInfoBean. The nested types only hold values and compute nothing. No field is
 * initialized, so a caller walking the tree must check each level for null before going deeper.
 */
package com.dalribex.model;

import com.alibaba.fastjson.JSONArray;

import java.io.Serializable;
import java.util.List;

public class OrderHourRentStrokeBean implements Serializable {
    public int status;
    public String info;
    public CarInfo car_info;
    public BoxInfo boxinfo;
    public Detail detail;
    public OrderInfo order_info;
    public OrderStepInfoBean step_info;
    /**
     * Static nested classes such as OrderInfo can be created without an outer instance, as new
     * OrderHourRentStrokeBean.OrderInfo().
     */
    public static class OrderInfo implements Serializable {
        public ReturnAddress return_address;
        public TakeAddress take_address;
        /**
         * ReturnAddress and TakeAddress have identical fields but are distinct types, so one
         * cannot be assigned to the other. Each carries two coordinate pairs as text, one plain
         * and one with a baidu prefix.
         */
        public static class ReturnAddress implements Serializable {
            public String address;
            public String gis_lat;
            public String gis_lng;
            public String baidu_gis_lat;
            public String baidu_gis_lng;
        }

        public static class TakeAddress implements Serializable {
            public String address;
            public String gis_lat;
            public String gis_lng;
            public String baidu_gis_lat;
            public String baidu_gis_lng;
        }
        public String all_deposit;
        public String order_no;
        public String protection_fee_hour;
        public String protection_fee_hour_unit;
        public String protection_fee_remark;
    }
    /**
     * Unlike its siblings, BoxInfo is a non-static inner class, so it needs an enclosing instance,
     * created as bean.new BoxInfo(). Serializing it also writes that outer bean.
     */
    public class BoxInfo implements Serializable {
        public String running_distance;
        /**
         * Each element is a double array whose length is never checked, so read its length before
         * indexing.
         */
        public List<double[]> area;
    }
    public static class CarInfo implements Serializable {
        public String rent_content_id;
        public String craw;
        public String car_title;
        public String take_return_time;
        public String sort_id;
        public String running_distance_desc;
        public int is_free_return_corporation;
        public String free_return_tips;
        public String parent_corporation_name;
        public int is_return_show_corportion;
        public int is_free_return;
        public String picture;
        public String car_item_id;
        public int is_corporation;
        public int is_take_show_corportion;
        public int is_support_bluetooth;
        public String plate_no;
        public String owner_mobile;
    }
    public static class Detail implements Serializable {
        public List<StepInfo> list;
        public int take_car_status;
        public int confirm_time;
        public String describe;
        public String show_message;
        public static class StepInfo implements Serializable {
            public int type;
            /**
             * The field is typed Object, so it can hold any class; a cast without an instanceof
             * check can throw ClassCastException.
             */
            public Object value;
            public String title;
            public String tip;
            public String gis_lat;
            public String gis_lng;
            public String address;
            public int show_type;

        }

        public OrderBase order_base;
        public static class OrderBase implements Serializable {
            public RentFeeDetail rent_fee_detail;
        }
        /**
         * RentFeeDetail and PriceDetail declare the same four fields but are separate types.
         * total_sub is a fastjson JSONArray with untyped elements, read through accessors such as
         * getJSONObject.
         */
        public static class RentFeeDetail implements Serializable {
            public String total;
            public String total_desc;
            public JSONArray total_sub;
            public String  info_paid;
        }
        public Dalribex_box_plus dalribex_box_plus;
        public static class Dalribex_box_plus implements Serializable {
            public String status;
            public String imei;//设备imei编码
            public String id;
        }
        public static class Box_plus implements Serializable {
            public String status;
        }
        public Customer_care customer_care;
        public static class Customer_care implements Serializable {
            public String phone;
            public String title;
            public String desc;
        }
        public Address address;
        public static class Address implements Serializable {
            public String address;
        }
        public PriceDetail price_detail;
        public static class PriceDetail implements Serializable {
            public String total;
            public String total_desc;
            public JSONArray total_sub;
            public String  info_paid;
        }
        public String return_car_corporaton;
        public String take_car_corporaton;
        public String return_corporation_id;
        public String return_car_corporaton_address;
        public String take_car_corporaton_address;
        public String return_car_tip;
        public TakeCarAddress takeCarAddress;
        public static class TakeCarAddress implements Serializable {
            public String address;
            public String gis_lat;
            public String gis_lng;
        }
        public List<ButtonInfo> button;
        public static class ButtonInfo implements Serializable {
            public int but_status;
            public String code;
        }
        public TimeDifference time_difference;
        public static class TimeDifference implements Serializable {
            /**
             * This is a long while confirm_time above is an int, so arithmetic mixing the two is
             * done in long.
             */
            public long time;
            public String fetch_desc;
        }
        public int is_install_key;
    }

}
