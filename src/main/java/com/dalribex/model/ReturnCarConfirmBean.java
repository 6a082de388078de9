package com.dalribex.model;

/**
 * One point the renter confirms before returning the car.
 */
public class ReturnCarConfirmBean {
    /**
     * The single field is the text shown for the point; it is null until set.
     */
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
