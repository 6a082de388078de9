package com.dalribex.model;

import java.io.Serializable;

/**
 * Order detail seen by either the owner or a carpool rider; user_role decides how the fees are
 * read.
 */
public class RenterOrderCarPoolDetailModel implements Serializable {

    /**
     * status : 2
     * detail : {"end_time":"2017-06-30 21:59:59","additional_price":"30","together_person":"1","attach_person_num_int":"4","user_role":"2","coupon_id":"","attach_price":"1338","wait_fee":"0","price":"1308","renter_price":"3048","user_id":"10","begin_address":"北京后海北岸","begin_gis_lng":"116.39201000","attach_person_num":"3-5人","end_gis_lat":"40.08247692","brand_name":"奥迪","coupon_fee":"0","order_id":"20","begin_time":"2017-06-30 21:57:00","cancel_title":"提前20天取消","end_gis_lng":"116.58502846","begin_gis_lat":"39.94321000","car_owner_id":"11","attach_person_num_user_id":"21","end_address":"北京首都国际机场T3航站楼","gearbox":"other","model_name":"A4L"}
     * info :
     * publicOrderButton : {"order_status":7,"is_can_cancel":0}
     */

    public String status;
    public Detail detail;
    public String info;
    /**
     * Field name publicOrder differs from the sample key publicOrderButton, so a name-matched
     * parser leaves it null.
     */
    public PublicOrder publicOrder;
    public PublicHead publicHead;

    public class PublicOrder implements Serializable {
        /**
         * order_status : 7
         * is_can_cancel : 0
         */

        //order_status  0已接单，3已开始，4暂时付款，5已结束，6已退款，
        // 7已经评价，8待支付，9-已取消，10-待车主确认
        public int order_status;
        //1用户可以取消；0用户不可以取消
        public int is_can_cancel;
    }

    //绑定公共头信息
    public class PublicHead implements Serializable {
        public String travel_count;
        public String mobile;
        public String identity_status;
        public String driving_licence_status;
        public String avatar;
        public String sex;
        public String userName;
    }

    /**
     * Every field is a String, including counts and flags, so compare with equals, not ==.
     */
    public class Detail implements Serializable {
        /**
         * end_time : 2017-06-30 21:59:59
         * additional_price : 30
         * together_person : 1
         * attach_person_num_int : 4
         * user_role : 2
         * coupon_id :
         * attach_price : 1338
         * wait_fee : 0
         * price : 1308
         * renter_price : 3048
         * user_id : 10
         * begin_address : 北京后海北岸
         * begin_gis_lng : 116.39201000
         * attach_person_num : 3-5人
         * end_gis_lat : 40.08247692
         * brand_name : 奥迪
         * coupon_fee : 0
         * order_id : 20
         * begin_time : 2017-06-30 21:57:00
         * cancel_title : 提前20天取消
         * end_gis_lng : 116.58502846
         * begin_gis_lat : 39.94321000
         * car_owner_id : 11
         * attach_person_num_user_id : 21
         * end_address : 北京首都国际机场T3航站楼
         * gearbox : other
         * model_name : A4L
         */

        public String end_time;
        public String additional_price;//加价费用
        public String together_person;//同行人数
        public String attach_person_num_int;
        /**
         * renter_price is read according to this value.
         */
        public String user_role;//1 车主；2拼车人
        /**
         * The sample has an empty coupon_id, so check for both empty and "0".
         */
        public String coupon_id;//coupon_id  如果为0没有优惠券费用coupon_fee有值就显示
        public String attach_price;//车主收入，如不为0返回实际结果
        public String wait_fee;//等待费
        public String price;//金额
        /**
         * In the sample 3048 = 1710 + 1338, where 1338 equals attach_price.
         */
        public String renter_price;//车主订单时显示为车主收入，拼车人时显示为拼车费用
        public String user_id;//用户id
        public String begin_address;//途径
        public String begin_gis_lng;
        /**
         * Text form of the count; attach_person_num_int holds the number as a string, e.g. "4".
         */
        public String attach_person_num;//拼车人数（字符串）
        public String end_gis_lat;//去程地址
        public String brand_name;//车品牌
        public String coupon_fee;//优惠券费用
        public String order_id;//订单id
        public String begin_time;//开始时间
        public String cancel_title;//取消时间
        public String end_gis_lng;//去程位置
        public String begin_gis_lat;//开始位置
        public String car_owner_id;//车主id
        public String end_address;//结束地点
        public String gearbox;//变速器
        public String model_name;//车名
    }

}
