/*
 * Holds one payment entry of a long order: id, pay time, payable amount, an int status and its
 * text description.
 */
package com.dalribex.model;

public class LongOrderDetailListData {
    private String id;
    private String pay_time;
    private String payable_amount;
    /**
     * status reads 0 until set and is not tied to status_desc, so both must be set together for
     * them to agree.
     */
    private int status;
    private String status_desc;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPay_time() {
        return pay_time;
    }

    public void setPay_time(String pay_time) {
        this.pay_time = pay_time;
    }

    public String getPayable_amount() {
        return payable_amount;
    }

    public void setPayable_amount(String payable_amount) {
        this.payable_amount = payable_amount;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatus_desc() {
        return status_desc;
    }

    public void setStatus_desc(String status_desc) {
        this.status_desc = status_desc;
    }
}
