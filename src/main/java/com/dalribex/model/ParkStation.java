/*
 * Carries parking-station options: whether park info must be entered, a floor list with its
 * default floor id, and a parking-number list. There are two accessor pairs for park_list
 * (getPark_list and getFloors) and two for park_list_id_default (getPark_list_id_default and
 * getDefaultFloorId). A write through either pair is seen by the other.
 */
package com.dalribex.model;

import java.util.List;

public class ParkStation {
    /**
     * This field is public, so callers can bypass its accessors and set it directly.
     */
    public int need_park_info;//1 需要填写；0不需要填写

    private int is_parking_no_seleted; //0：未选择；1：已选择

    private List<Floors> parking_no_list;   //停车场地图地址

    private List<Floors> park_list;      //停车场层数列表
    private String park_list_id_default;         //默认的停车场层数id

    public int getNeed_park_info() {
        return need_park_info;
    }

    public void setNeed_park_info(int need_park_info) {
        this.need_park_info = need_park_info;
    }

    public List<Floors> getPark_list() {
        return park_list;
    }

    public void setPark_list(List<Floors> park_list) {
        this.park_list = park_list;
    }

    public String getPark_list_id_default() {
        return park_list_id_default;
    }

    public void setPark_list_id_default(String park_list_id_default) {
        this.park_list_id_default = park_list_id_default;
    }

    public int getIs_parking_no_seleted() {
        return is_parking_no_seleted;
    }

    public void setIs_parking_no_seleted(int is_parking_no_seleted) {
        this.is_parking_no_seleted = is_parking_no_seleted;
    }

    public List<Floors> getParking_no_list() {
        return parking_no_list;
    }

    public void setParking_no_list(List<Floors> parking_no_list) {
        this.parking_no_list = parking_no_list;
    }

    /**
     * Returns true only when the value is exactly 1. A value of 0, any other number, or an unset
     * field (which defaults to 0) gives false.
     */
    public boolean isNeedSubmitParkInfo(){
        return need_park_info == 1;
    }

    /**
     * Alias of getPark_list. It returns the same list reference, so changes made through it show
     * up in park_list.
     */
    public List<Floors> getFloors(){
        return park_list;
    }

    public void setFloors(List<Floors> park_list){
        this.park_list = park_list;
    }

    public String getDefaultFloorId(){
        return park_list_id_default;
    }

    /**
     * Alias of setPark_list_id_default; it writes the same field.
     */
    public void setDefaultFloorId(String id){
        this.park_list_id_default = id;
    }
}
