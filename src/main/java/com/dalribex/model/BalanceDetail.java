/*
 * Holds one balance record as plain strings: the amount, the amount still available, when it was
 * created, a sellte_type and a title. Each value is reached only through its own getter and
 * setter.
 */
package com.dalribex.model;

public class BalanceDetail {
    private String amount;
    /**
     * Kept apart from amount; nothing here keeps the two consistent or parses either as a number.
     */
    private String available_amount;
    private String create_time;
    private String sellte_type;
    private String title;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getAvailable_amount() {
        return available_amount;
    }

    public void setAvailable_amount(String available_amount) {
        this.available_amount = available_amount;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getSellte_type() {
        return sellte_type;
    }

    public void setSellte_type(String sellte_type) {
        this.sellte_type = sellte_type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
