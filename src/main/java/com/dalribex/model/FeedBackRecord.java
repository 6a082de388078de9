/*
 * Holds one feedback entry: an int operation_code with its text and time.
 */
package com.dalribex.model;

public class FeedBackRecord {
    /**
     * operation_code reads 0 when never set.
     */
    private int operation_code;
    private String text;
    private String time;

    public int getOperation_code() {
        return operation_code;
    }

    public void setOperation_code(int operation_code) {
        this.operation_code = operation_code;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
