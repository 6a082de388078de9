/*
 * Public-field holder for a list response: info, status and none_desc strings, plus a list of
 * entries that each pair one Intention with one Userinfo.
 */
package com.dalribex.model;

import java.util.List;

public class ChedongNearInfo {

    public String info;
    public String status;
    public String none_desc;
    public List<NearInfos> list;

    public static class NearInfos {
        public Intention intention;
        public Userinfo user;
    }

    /**
     * Distinct from ChedongNearDetailInfo.Intention despite the shared name and four shared
     * fields; refer to the nested class through its outer class to avoid mixing them up.
     */
    public static class Intention {
        public String can_submit;
        public String show_title;
        public String show_type;
        public String begin_time;  //开始时间
        public String end_time;    //结束时间
        public String brands;      //车品牌
        public String gearbox_desc;//档位要求
        public String order_price; //价格
        public String juli;        //距离
        public String post_id;     //求租信息id
        public String show_desc;
        public String process_status;   //处理状态
        public String rent_date;    //时间描述
    }

    public static class Userinfo {
        public String uid;
        public String avatar;
        public String user_name;
    }
}
