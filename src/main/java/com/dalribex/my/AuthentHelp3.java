/*
 * Plain holder with getters and setters for a source string, a plate number and a Review.
 */
package com.dalribex.my;

public class AuthentHelp3 {
    private String from;

    /**
     * 车牌号码
     */
    private String plate_no;

    private Review review;

    public String getPlate_no() {
        return plate_no;
    }

    public void setPlate_no(String plate_no) {
        this.plate_no = plate_no;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public Review getReview() {
        return review;
    }

    public void setReview(Review review) {
        this.review = review;
    }
}
