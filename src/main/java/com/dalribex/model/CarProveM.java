package com.dalribex.model;

import java.io.Serializable;

/**
 * Serializable without a declared serialVersionUID, so Java derives one from the class shape.
 * Adding, removing or retyping a field changes that id, and instances serialized before the change
 * will then fail to deserialize.
 */
public class CarProveM implements Serializable {
    /**
     * Every field is a String, including year, mileage and verify status. Callers must parse
     * numeric or status values themselves and handle null.
     */
    private String cert_id;
    private String user_id;
    private String car_brand_name;
    private String car_pic_path;
    private String car_plate_no;
    private String car_year;
    private String car_mile;
    private String car_address;
    private String car_vehicle_license_path;
    private String car_insurance_path;
    private String reject_msg;
    /**
     * verify_status holds the status value and verify_status_desc holds its display text. The two
     * are set independently, and nothing here keeps them consistent.
     */
    private String verify_status;
    private String verify_status_desc;

    /**
     * @return the cert_id
     */
    public String getCert_id() {
        return cert_id;
    }

    /**
     * @param cert_id the cert_id to set
     */
    public void setCert_id(String cert_id) {
        this.cert_id = cert_id;
    }

    /**
     * @return the user_id
     */
    public String getUser_id() {
        return user_id;
    }

    /**
     * @param user_id the user_id to set
     */
    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    /**
     * @return the car_brand_name
     */
    public String getCar_brand_name() {
        return car_brand_name;
    }

    /**
     * @param car_brand_name the car_brand_name to set
     */
    public void setCar_brand_name(String car_brand_name) {
        this.car_brand_name = car_brand_name;
    }

    /**
     * @return the car_pic_path
     */
    public String getCar_pic_path() {
        return car_pic_path;
    }

    /**
     * @param car_pic_path the car_pic_path to set
     */
    public void setCar_pic_path(String car_pic_path) {
        this.car_pic_path = car_pic_path;
    }

    /**
     * @return the car_plate_no
     */
    public String getCar_plate_no() {
        return car_plate_no;
    }

    /**
     * @param car_plate_no the car_plate_no to set
     */
    public void setCar_plate_no(String car_plate_no) {
        this.car_plate_no = car_plate_no;
    }

    /**
     * @return the car_year
     */
    public String getCar_year() {
        return car_year;
    }

    /**
     * @param car_year the car_year to set
     */
    public void setCar_year(String car_year) {
        this.car_year = car_year;
    }

    /**
     * @return the car_mile
     */
    public String getCar_mile() {
        return car_mile;
    }

    /**
     * @param car_mile the car_mile to set
     */
    public void setCar_mile(String car_mile) {
        this.car_mile = car_mile;
    }

    /**
     * @return the car_address
     */
    public String getCar_address() {
        return car_address;
    }

    /**
     * @param car_address the car_address to set
     */
    public void setCar_address(String car_address) {
        this.car_address = car_address;
    }

    /**
     * @return the car_vehicle_license_path
     */
    public String getCar_vehicle_license_path() {
        return car_vehicle_license_path;
    }

    /**
     * @param car_vehicle_license_path the car_vehicle_license_path to set
     */
    public void setCar_vehicle_license_path(String car_vehicle_license_path) {
        this.car_vehicle_license_path = car_vehicle_license_path;
    }

    /**
     * @return the car_insurance_path
     */
    public String getCar_insurance_path() {
        return car_insurance_path;
    }

    /**
     * @param car_insurance_path the car_insurance_path to set
     */
    public void setCar_insurance_path(String car_insurance_path) {
        this.car_insurance_path = car_insurance_path;
    }

    /**
     * @return the reject_msg
     */
    public String getReject_msg() {
        return reject_msg;
    }

    /**
     * @param reject_msg the reject_msg to set
     */
    public void setReject_msg(String reject_msg) {
        this.reject_msg = reject_msg;
    }

    /**
     * @return the verify_status
     */
    public String getVerify_status() {
        return verify_status;
    }

    /**
     * @param verify_status the verify_status to set
     */
    public void setVerify_status(String verify_status) {
        this.verify_status = verify_status;
    }

    /**
     * @return the verify_status_desc
     */
    public String getVerify_status_desc() {
        return verify_status_desc;
    }

    /**
     * @param verify_status_desc the verify_status_desc to set
     */
    public void setVerify_status_desc(String verify_status_desc) {
        this.verify_status_desc = verify_status_desc;
    }


}
