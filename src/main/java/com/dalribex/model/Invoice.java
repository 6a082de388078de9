/*
 * Holds one invoice entry: id, amount, creation time, a status description and a title, each a
 * plain string.
 */
package com.dalribex.model;

public class Invoice {
    private String id;
    /**
     * amount is text, so any sum or comparison must parse it; a string compare orders "100" before
     * "20".
     */
    private String amount;
    private String create_time;
    /**
     * Only a status description is kept, with no numeric status beside it.
     */
    private String status_desc;
    private String title;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getStatus_desc() {
        return status_desc;
    }

    public void setStatus_desc(String status_desc) {
        this.status_desc = status_desc;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
