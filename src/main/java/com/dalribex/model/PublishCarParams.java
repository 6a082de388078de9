/*
 * Keeps each value of the car being published in a field of its own: brand, model and year
 * choices, location and coordinate strings, mileage, prices and attribute picks, plus an edit
 * flag, a position and a first price. Callers write fields one at a time through setters and read
 * them back later, so any step can see what an earlier step stored. reset wipes the lot before a
 * new car is entered. Nothing validates values or keeps paired fields consistent, so that
 * consistency rests with callers.
 */
package com.dalribex.model;

/**
 * What the owner has entered so far while publishing a car (one shared instance in BJApplication).
 */
public class PublishCarParams {
    /**
     * Several fields come in pairs, brand and brandName, model and modelName, years and yearsName,
     * each set by its own call; changing one leaves its partner as it was, so a caller changing
     * one must update the other too.
     */
    private String brand;
    private String brandName;
    private String model;
    private String modelName;
    private String years;
    private String yearsName;
    private String yearsMessage;
    private String newBrand;
    /**
     * itemid and rentid are plain strings; nothing here links them to the brand or model fields.
     */
    private String itemid;
    private String rentid;
    private String province;
    private String city;
    /**
     * Coordinates are Strings here, so an unset position is null rather than 0.0 and any maths
     * needs parsing first.
     */
    private String lngX;
    private String latY;
    private String str_location;
    /**
     * str_location, str_chepai and vehicleZip are stored as given, so an empty string and null
     * stay different states for callers that test them.
     */
    private String str_chepai;
    private String vehicleZip;
    private String carMileage;
    /**
     * The four prices are strings while firstPrice below is an int; nothing converts between them
     * or checks that they hold numbers.
     */
    private String day_price;
    private String week_price;
    private String month_price;
    private String holiday_price;
    private String registeredYear;
    /**
     * wordTop, wordTopId and nowWordTop are three separate strings, and keeping them in step is up
     * to whoever sets them.
     */
    private String wordTop;
    private String wordTopId;
    private String nowWordTop;
    private String oidPaiZhao;
    /**
     * discharge, gearbox and seatNum each have an ID twin set separately, the same pairing as the
     * brand fields, with the same need to update both.
     */
    private String discharge;
    private String dischargeID;
    private String gearbox;
    private String gearboxID;
    private String seatNum;
    private String seatNumID;
    private String evaluate_price;
    /**
     * A new instance starts with edit false, position 0 and firstPrice 0, but reset sets edit to
     * true, so the two starting states differ only in edit.
     */
    private boolean edit;
    private int position;
    private int firstPrice;

    /** Clears everything entered, for a new car, which the owner may then edit. */
    public void reset() {
        // reset nulls every String field and then sets the three primitives; a field added to the
        // class must be added here too, or its value from the previous car survives into the next
        // one.
        brand = null;
        brandName = null;
        model = null;
        modelName = null;
        years = null;
        yearsName = null;
        yearsMessage = null;
        newBrand = null;
        itemid = null;
        rentid = null;
        province = null;
        city = null;
        lngX = null;
        latY = null;
        str_location = null;
        str_chepai = null;
        vehicleZip = null;
        carMileage = null;
        day_price = null;
        week_price = null;
        month_price = null;
        holiday_price = null;
        registeredYear = null;
        wordTop = null;
        wordTopId = null;
        nowWordTop = null;
        oidPaiZhao = null;
        discharge = null;
        dischargeID = null;
        gearbox = null;
        gearboxID = null;
        seatNum = null;
        seatNumID = null;
        evaluate_price = null;
        // edit becomes true, not false, so after reset isEdit() returns true even though nothing
        // has been entered yet.
        edit = true;
        // position and firstPrice go back to 0, the same as in a fresh instance.
        position = 0;
        firstPrice = 0;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public String getYears() {
        return years;
    }

    public void setYears(String years) {
        this.years = years;
    }

    public String getYearsName() {
        return yearsName;
    }

    public void setYearsName(String yearsName) {
        this.yearsName = yearsName;
    }

    public String getYearsMessage() {
        return yearsMessage;
    }

    public void setYearsMessage(String yearsMessage) {
        this.yearsMessage = yearsMessage;
    }

    public String getNewBrand() {
        return newBrand;
    }

    public void setNewBrand(String newBrand) {
        this.newBrand = newBrand;
    }

    public String getItemid() {
        return itemid;
    }

    public void setItemid(String itemid) {
        this.itemid = itemid;
    }

    public String getRentid() {
        return rentid;
    }

    public void setRentid(String rentid) {
        this.rentid = rentid;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getLngX() {
        return lngX;
    }

    public void setLngX(String lngX) {
        this.lngX = lngX;
    }

    public String getLatY() {
        return latY;
    }

    public void setLatY(String latY) {
        this.latY = latY;
    }

    public String getStr_location() {
        return str_location;
    }

    public void setStr_location(String str_location) {
        this.str_location = str_location;
    }

    public String getStr_chepai() {
        return str_chepai;
    }

    public void setStr_chepai(String str_chepai) {
        this.str_chepai = str_chepai;
    }

    public String getVehicleZip() {
        return vehicleZip;
    }

    public void setVehicleZip(String vehicleZip) {
        this.vehicleZip = vehicleZip;
    }

    public String getCarMileage() {
        return carMileage;
    }

    public void setCarMileage(String carMileage) {
        this.carMileage = carMileage;
    }

    public String getDay_price() {
        return day_price;
    }

    public void setDay_price(String day_price) {
        this.day_price = day_price;
    }

    public String getWeek_price() {
        return week_price;
    }

    public void setWeek_price(String week_price) {
        this.week_price = week_price;
    }

    public String getMonth_price() {
        return month_price;
    }

    public void setMonth_price(String month_price) {
        this.month_price = month_price;
    }

    public String getHoliday_price() {
        return holiday_price;
    }

    public void setHoliday_price(String holiday_price) {
        this.holiday_price = holiday_price;
    }

    public String getRegisteredYear() {
        return registeredYear;
    }

    public void setRegisteredYear(String registeredYear) {
        this.registeredYear = registeredYear;
    }

    public String getWordTop() {
        return wordTop;
    }

    public void setWordTop(String wordTop) {
        this.wordTop = wordTop;
    }

    public String getWordTopId() {
        return wordTopId;
    }

    public void setWordTopId(String wordTopId) {
        this.wordTopId = wordTopId;
    }

    public String getNowWordTop() {
        return nowWordTop;
    }

    public void setNowWordTop(String nowWordTop) {
        this.nowWordTop = nowWordTop;
    }

    public String getOidPaiZhao() {
        return oidPaiZhao;
    }

    public void setOidPaiZhao(String oidPaiZhao) {
        this.oidPaiZhao = oidPaiZhao;
    }

    public String getDischarge() {
        return discharge;
    }

    public void setDischarge(String discharge) {
        this.discharge = discharge;
    }

    public String getDischargeID() {
        return dischargeID;
    }

    public void setDischargeID(String dischargeID) {
        this.dischargeID = dischargeID;
    }

    public String getGearbox() {
        return gearbox;
    }

    public void setGearbox(String gearbox) {
        this.gearbox = gearbox;
    }

    public String getGearboxID() {
        return gearboxID;
    }

    public void setGearboxID(String gearboxID) {
        this.gearboxID = gearboxID;
    }

    public String getSeatNum() {
        return seatNum;
    }

    public void setSeatNum(String seatNum) {
        this.seatNum = seatNum;
    }

    public String getSeatNumID() {
        return seatNumID;
    }

    public void setSeatNumID(String seatNumID) {
        this.seatNumID = seatNumID;
    }

    public String getEvaluate_price() {
        return evaluate_price;
    }

    public void setEvaluate_price(String evaluate_price) {
        this.evaluate_price = evaluate_price;
    }

    /**
     * Returns whatever edit was last stored, which is false on a new instance until reset or
     * setEdit changes it.
     */
    public boolean isEdit() {
        return edit;
    }

    public void setEdit(boolean edit) {
        this.edit = edit;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * firstPrice is an int, so an unset value and a price of 0 read the same.
     */
    public int getFirstPrice() {
        return firstPrice;
    }

    public void setFirstPrice(int firstPrice) {
        this.firstPrice = firstPrice;
    }
}
