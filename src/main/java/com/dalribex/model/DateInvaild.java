/*
 * A value type keyed by its date string: the three constructors set date and optionally is_all,
 * and the other fields are filled through setters.
 */
package com.dalribex.model;

/**
 * A calendar day (rented, invalid or holiday). Two days are equal when their date is, so the
 * calendar can look a day up in its lists with contains/indexOf.
 */
public class DateInvaild {
    private String date;
    private String date_all;
    private String is_all;
    private String price;
    private String week;

    public DateInvaild() {
    }

    public DateInvaild(String date) {
        this.date = date;
    }

    public DateInvaild(String date, String is_all) {
        this.date = date;
        this.is_all = is_all;
    }

    @Override
    public boolean equals(Object o) {
        // The same reference short-cuts to true before any field is read.
        if (this == o) return true;
        // instanceof is false for null, so equals(null) returns false; subclasses can still
        // compare equal.
        if (!(o instanceof DateInvaild)) return false;
        String other = ((DateInvaild) o).date;
        // price, week, is_all and date_all are ignored, so for the same d, new DateInvaild(d, "1")
        // equals new DateInvaild(d); two null dates are also equal.
        return date == null ? other == null : date.equals(other);
    }

    @Override
    public int hashCode() {
        // Hashes only date to stay consistent with equals; a null date hashes to 0.
        return date == null ? 0 : date.hashCode();
    }

    public String getDate() {
        return date;
    }

    /**
     * Changing date changes equality and the hash, so an instance must not be re-dated while it
     * sits in a HashSet or is used as a HashMap key.
     */
    public void setDate(String date) {
        this.date = date;
    }

    public String getDate_all() {
        return date_all;
    }

    public void setDate_all(String date_all) {
        this.date_all = date_all;
    }

    public String getIs_all() {
        return is_all;
    }

    public void setIs_all(String is_all) {
        this.is_all = is_all;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }
}
