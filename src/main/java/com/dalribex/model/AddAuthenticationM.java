/*
 * Plain holder for a title, a reminder and a total score description. Each string is read and
 * written through its own getter and setter, which keep the underscore name, with no checks or
 * conversion.
 */
package com.dalribex.model;

public class AddAuthenticationM {
    private String title;
    private String reminder;
    private String total_score_desc;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getReminder() {
        return reminder;
    }

    public void setReminder(String reminder) {
        this.reminder = reminder;
    }

    public String getTotal_score_desc() {
        return total_score_desc;
    }

    public void setTotal_score_desc(String total_score_desc) {
        this.total_score_desc = total_score_desc;
    }
}
