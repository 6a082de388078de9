package com.dalribex.pay;

/**
 * LianLian pay order; filled by gson from the whole reply, then handed to the pay SDK.
 */
public class PayOrder {
    /**
     * gson fills fields by name, so renaming one leaves it null after parsing the reply.
     */
    private String card_no;
    private String no_agree;
    private String user_id;

    public String getCard_no() {
        return card_no;
    }

    public void setCard_no(String card_no) {
        this.card_no = card_no;
    }

    public String getNo_agree() {
        return no_agree;
    }

    public void setNo_agree(String no_agree) {
        this.no_agree = no_agree;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
