/*
 * Describes one saved bank card by bank name, card_no, icon URL and no_agree, all strings.
 */
package com.dalribex.model;

public class LLPayHaveCardM {
    private String bank_name;
    private String card_no;
    private String icon_url;
    private String no_agree;

    /**
     * The no-argument constructor leaves every field null.
     */
    public LLPayHaveCardM() {
    }

    /**
     * Sets only bank_name; card_no, icon_url and no_agree stay null until their setters run.
     */
    public LLPayHaveCardM(String bank_name) {
        this.bank_name = bank_name;
    }

    public String getBank_name() {
        return bank_name;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    public String getCard_no() {
        return card_no;
    }

    public void setCard_no(String card_no) {
        this.card_no = card_no;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public String getNo_agree() {
        return no_agree;
    }

    public void setNo_agree(String no_agree) {
        this.no_agree = no_agree;
    }
}
