/*
 * Public-field holder for a detail response: info and status strings, a list of user title/value
 * rows, one Intention, and a list of trade title/value rows.
 */
package com.dalribex.model;

import java.util.List;

public class ChedongNearDetailInfo {

    public String info;
    public String status;
    public List<DetailUserInfo> user;
    public Intention intention;
    public List<DetailTradeInfo> trade;

    public static class DetailUserInfo {
        public String title;
        public String value;
    }

    public static class Intention {
        public String show_title;
        public String show_type;
        public String show_desc;
        public String can_submit;
    }

    public static class DetailTradeInfo {
        public String title;
        public String value;
    }
}
