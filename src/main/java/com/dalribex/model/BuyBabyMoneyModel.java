/*
 * Serializable payment-options response: status, info, remark lines, a payment channel block and a
 * list of meal sets, each with an amount, a bonus amount and an id.
 */
package com.dalribex.model;

import java.io.Serializable;
import java.util.List;

public class BuyBabyMoneyModel implements Serializable {

    public int status;
    public String info;
    public Pay_channel pay_channel;
    public String[] remark;
    public List<Set_meal> set_meal;

    public class Pay_channel {
        public int    pay_selected;
        public List<PayMethod> pay_select;
    }

    public class Set_meal {
        public int amount;
        public int give_amount;
        public String desc;
        public int id;
    }


}
