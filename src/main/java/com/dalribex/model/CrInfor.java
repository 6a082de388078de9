/*
 * Carries details of a thrown error, its localized message and stack trace elements, alongside
 * several String descriptors and an int code. Only getters and setters exist; nothing here
 * collects or formats the data.
 */
package com.dalribex.model;

public class CrInfor {

    private String crVision;
    private int crVisionCode;
    private String telModel;
    private String release;
    /**
     * Capitalized field name; the setter's parameter differs only in case, which is why the
     * assignment needs no this.
     */
    private String LocalizedMessage;
    /**
     * setElement stores the given array itself and getElement returns it, so changes through
     * either reference show in both.
     */
    private StackTraceElement[] element;
    private String crPageName;
    private String crPageInfor;
    private String crInfor;
    private String brand;
    private String sdkVer;


    /**
     * Accessors use SDKVer while the field is sdkVer; name-based mapping sees a property called
     * SDKVer, since bean introspection keeps names that start with two capitals unchanged.
     */
    public String getSDKVer() {
        return sdkVer;
    }

    public void setSDKVer(String sdkVer) {
        this.sdkVer = sdkVer;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getCrPageName() {
        return crPageName;
    }

    public void setCrPageName(String crPageName) {
        this.crPageName = crPageName;
    }

    public String getCrPageInfor() {
        return crPageInfor;
    }

    public void setCrPageInfor(String crPageInfor) {
        this.crPageInfor = crPageInfor;
    }

    public String getCrInfor() {
        return crInfor;
    }

    public void setCrInfor(String crInfor) {
        this.crInfor = crInfor;
    }

    public String getCrVision() {
        return crVision;
    }

    public void setCrVision(String crVision) {
        this.crVision = crVision;
    }

    public int getCrVisionCode() {
        return crVisionCode;
    }

    public void setCrVisionCode(int crVisionCode) {
        this.crVisionCode = crVisionCode;
    }

    public StackTraceElement[] getElement() {
        return element;
    }

    public void setElement(StackTraceElement[] element) {
        this.element = element;
    }

    public String getLocalizedMessage() {
        return LocalizedMessage;
    }

    public void setLocalizedMessage(String localizedMessage) {
        LocalizedMessage = localizedMessage;
    }

    public String getTelModel() {
        return telModel;
    }

    public void setTelModel(String telModel) {
        this.telModel = telModel;
    }

    public String getRelease() {
        return release;
    }

    public void setRelease(String release) {
        this.release = release;
    }
}
