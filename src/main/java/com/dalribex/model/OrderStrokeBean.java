/*
 * Models an order progress reply as public fields: status and info, car data, an
 * OrderStepInfoBean, and a Detail block with steps, prices, buttons, delays and timing. The types
 * only hold values, and unlike OrderHourRentStrokeBean none of them implements Serializable.
 */
package com.dalribex.model;

import com.alibaba.fastjson.JSONArray;

import java.util.List;

public class OrderStrokeBean {
    public String info;
    public int status;
    public Detail detail;
    public CarInfo car_info;
    public OrderStepInfoBean step_info;
    public static class CarInfo {
        public String rent_content_id;
        public String car_item_id;
        public String plate_no;
        public String take_return_time;
        public String picture;
        public String car_title;
    }
    public static class Detail {
        public List<StepInfo> list;
        public int take_car_status;
        public String describe;
        public String show_message;
        public String title;
        public static class StepInfo {
            public int type;
            public int is_pay;
            /**
             * Any object can sit here, so a cast without an instanceof check can throw
             * ClassCastException.
             */
            public Object value;
            public String title;
            public String tip;
            public int show_type;
            public PayWay pay;
        }

        public PriceDetail price_detail;
        public static class PriceDetail {
            public String total;
            public String total_desc;
            public JSONArray total_sub;
            public String  info_paid;
        }
        public Dalribex_box_plus dalribex_box_plus;
        public static class Dalribex_box_plus {
            public int but_status;
            public String code;
            public String name;
            public String id;
        }

        public Address address;
        public static class Address {
            public String address;
        }

        public static class CustomerCare {
            /**
             * phone is static, so a single value is shared by all of CustomerCare and belongs to
             * no instance's state.
             */
            public static String phone;
        }

        public List<ButtonInfo> button;
        public static class ButtonInfo {
            public int but_status;
            public String name;
            public String code;
        }

        public TimeDifference time_difference;
        public static class TimeDifference {
            public long time;
            public String fetch_desc;
        }

        /**
         * DelayData holds a list of DelayDataInfo entries; both delay_data and that list start as
         * null.
         */
        public DelayData delay_data;
        public static class DelayData {
            public int status;
            public String reminder;//延时说明
            public List<DelayDataInfo> list;
        }

        public static class DelayDataInfo {
            public String value;
            /**
             * The field is spelled namr, and any lookup by name must use that spelling.
             */
            public String namr;
        }
    }

}
