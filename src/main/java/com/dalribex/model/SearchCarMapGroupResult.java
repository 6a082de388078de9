/*
 * Carries the cars sharing one spot on the map together with the group's id, name, address, type
 * codes, optional corp and coordinates, all as one serializable object.
 */
package com.dalribex.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A group of cars at one place on the map.
 */
public class SearchCarMapGroupResult implements Serializable {
    /**
     * The fixed serial version of 1 lets stored instances still load after fields change, with
     * missing fields coming back as defaults.
     */
    private static final long serialVersionUID = 1L;
    private ArrayList<SearchCarResult> list;
    /**
     * num is a separate field; nothing keeps it equal to list.size(), so a count of 5 alongside 3
     * cars in list is possible.
     */
    private int num;
    private String groupId;
    private String groupName;
    private String address;
    private int groupType;
    private int groupCarType;
    /**
     * corpId is an Integer and may be null, unlike the int corpId in SearchCorpResult; unboxing it
     * unchecked throws a NullPointerException.
     */
    private Integer corpId;
    /**
     * latY and lngX are doubles that read 0.0 until set, so an unset group sits at 0,0 rather than
     * being marked missing.
     */
    private double latY;
    private double lngX;

    public ArrayList<SearchCarResult> getList() {
        return list;
    }

    public void setList(ArrayList<SearchCarResult> list) {
        this.list = list;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getGroupType() {
        return groupType;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    public int getGroupCarType() {
        return groupCarType;
    }

    public void setGroupCarType(int groupCarType) {
        this.groupCarType = groupCarType;
    }

    public Integer getCorpId() {
        return corpId;
    }

    public void setCorpId(Integer corpId) {
        this.corpId = corpId;
    }

    public double getLatY() {
        return latY;
    }

    public void setLatY(double latY) {
        this.latY = latY;
    }

    public double getLngX() {
        return lngX;
    }

    public void setLngX(double lngX) {
        this.lngX = lngX;
    }
}
