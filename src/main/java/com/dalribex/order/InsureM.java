/*
 * Holds one insurance option of an order as plain fields, each with its own getter and setter. No
 * method reads or changes any field but its own, so nothing here ties one field to another. The
 * amounts and counts (fee, num, price) stay as text and are never parsed here. The flags type_id,
 * is_must_select and is_recommend are ints whose values this class does not check.
 */
package com.dalribex.order;

public class InsureM {
    private String title;
    private String subTitle;
    private String desc;
    private String description;
    private String fee;
    private String id;
    private String num;
    private String price;
    /**
     * These int fields start at 0 when nothing sets them, so an unset flag reads the same as an
     * explicit 0.
     */
    private int type_id;
    private int is_must_select;
    private int is_recommend;
    /**
     * Only setSelected changes this value, and a new object starts unselected (false).
     */
    private boolean selected;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getType_id() {
        return type_id;
    }

    public void setType_id(int type_id) {
        this.type_id = type_id;
    }

    public int getIs_must_select() {
        return is_must_select;
    }

    public void setIs_must_select(int is_must_select) {
        this.is_must_select = is_must_select;
    }

    public int getIs_recommend() {
        return is_recommend;
    }

    public void setIs_recommend(int is_recommend) {
        this.is_recommend = is_recommend;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
