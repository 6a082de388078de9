/*
 * Groups a price breakdown into an Order with fee, mileage and companion values, and a Remarks
 * block with a title, content and a list of text lines. Both nested classes are static, so they
 * can be created without a PriceInfo instance. Prices are stored as strings and nothing is
 * computed here, so total_price is kept exactly as delivered and is not tied to the other price
 * fields.
 */
package com.dalribex.model;

import java.util.List;

public class PriceInfo {
    private Order order;
    private Remarks remarks;

    public Order getOrder() {
        return order;
    }

    public void setOrder(Order order) {
        this.order = order;
    }

    public Remarks getRemarks() {
        return remarks;
    }

    public void setRemarks(Remarks remarks) {
        this.remarks = remarks;
    }

    public static class Remarks {
        private String title;
        private String content;
        /**
         * This list is null until set; no empty list is created by default.
         */
        private List<String> list;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public List<String> getList() {
            return list;
        }

        public void setList(List<String> list) {
            this.list = list;
        }
    }

    /**
     * Price and mileage fields are Strings and must be parsed before any arithmetic. Only
     * together_person is an int, and it reads 0 when never set.
     */
    public static class Order{
        private String start_price;

        public String getStart_price() {
            return start_price;
        }

        public void setStart_price(String start_price) {
            this.start_price = start_price;
        }

        public String getRenter_price() {
            return renter_price;
        }

        public void setRenter_price(String renter_price) {
            this.renter_price = renter_price;
        }

        public String getAttach_price() {
            return attach_price;
        }

        public void setAttach_price(String attach_price) {
            this.attach_price = attach_price;
        }

        public int getTogether_person() {
            return together_person;
        }

        public void setTogether_person(int together_person) {
            this.together_person = together_person;
        }

        public String getAll_mile() {
            return all_mile;
        }

        public void setAll_mile(String all_mile) {
            this.all_mile = all_mile;
        }

        public String getTotal_price() {
            return total_price;
        }

        public void setTotal_price(String total_price) {
            this.total_price = total_price;
        }

        public String getStart_mile() {
            return start_mile;
        }

        public void setStart_mile(String start_mile) {
            this.start_mile = start_mile;
        }

        /**
         * These fields are declared after the accessors that use them. Field order does not affect
         * access in Java, so they behave the same as start_price.
         */
        private String renter_price;
        private String attach_price;
        private int together_person;
        private String all_mile;
        private String total_price;
        private String start_mile;
    }
}
