/*
 * Plain nested holder of a status, an info string and a detail record whose verify_list items each
 * carry a PrivilegeArr; all fields are public and there are no methods, so nothing is validated
 * here.
 */
package com.dalribex.model;

import java.io.Serializable;
import java.util.ArrayList;

public class VerifyGoUpGuide implements Serializable {
    public String status;
    public String info;
    public DetailInfo detail;

    /**
     * A non-static inner class: an instance needs an enclosing VerifyGoUpGuide, and serializing it
     * also serializes that enclosing object.
     */
    public class DetailInfo implements Serializable {
        public int level_id;
        public String portrait_url;
        public String user_name;
        public String score;
        public String renter_level_text;
        public ArrayList<VerifyItemInfo> verify_list;
    }
    public class VerifyItemInfo implements Serializable {
        public String grade_id;
        public String grade_name;
        public String desc;
        public PrivilegeArr privilege_arr;
        public String button_text;
        public String reminder;

    }
    public class PrivilegeArr implements Serializable{
        public String price_describe;//	价格区间
        public int id;
        public String payble_describe;

    }
}
