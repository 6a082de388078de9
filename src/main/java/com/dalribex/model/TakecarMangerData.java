/*
 * Carries the data shown around picking up a rental car: order and rent identifiers, delay-review
 * state, owner contact and plate details, two parallel groups of device status, device presence
 * flags with their identifiers, work and home addresses with coordinates, and pickup and return
 * times. Every member is a private field with a plain getter and setter, so the class keeps no
 * rules of its own, and callers decide which fields are filled and how the codes are read. It
 * implements Serializable with a fixed serialVersionUID. The two lists are handed out and taken in
 * by reference, not copied.
 */
package com.dalribex.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 取车提示
 */
public class TakecarMangerData implements Serializable {

    /**
     * Pinned so that adding or removing fields does not by itself change the stream identity;
     * altering this number makes instances serialized before the change fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = -734330547633079718L;

    /**
     * All times in this class are kept as Strings, so no format is enforced here and any parsing
     * or comparison between them is left to the caller.
     */
    private String current_time;//当前时间
    private String boxplus_start_time;//plus盒子开始使用时间
    private String boxplus_end_time;//plus盒子停止使用时间

    /**
     * An int that was never set reads as 0, which is outside the three listed codes, so callers
     * must treat 0 as a separate case.
     */
    private int delay_status;/**延期状态  1待审核 2审核成功 3审核拒绝*/
    private String delay_status_desc;//延期描述
    private String delay_remark;//延期原因


    private String orderId;//订单id
    private String carItemId; //车型子表Id
    private String rentId ;//限制取车的流水号
    private String workAddress; //工作地址
    /**
     * Longitude and latitude are separate Strings rather than numbers, so a missing coordinate is
     * null and callers must parse before any numeric use.
     */
    private String worklon;
    private String worklat;
    private String lifeAddress;  //生活地址
    private String lifelon;
    private String lifelat;

    /**
     * Starts null, unlike DeviceLockList, so callers must check before iterating; the setter
     * stores the list it is given.
     */
    private List<AddressTakeCar> addressTakeCarList;

    public String getCurrent_time() {
        return current_time;
    }

    public void setCurrent_time(String current_time) {
        this.current_time = current_time;
    }

    public String getBoxplus_start_time() {
        return boxplus_start_time;
    }

    public void setBoxplus_start_time(String boxplus_start_time) {
        this.boxplus_start_time = boxplus_start_time;
    }

    public String getBoxplus_end_time() {
        return boxplus_end_time;
    }

    public void setBoxplus_end_time(String boxplus_end_time) {
        this.boxplus_end_time = boxplus_end_time;
    }

    /**
     * Returns the stored list instance itself, so adding or removing items through it changes this
     * object.
     */
    public List<AddressTakeCar> getAddressTakeCarList() {
        return addressTakeCarList;
    }

    public void setAddressTakeCarList(List<AddressTakeCar> addressTakeCarList) {
        this.addressTakeCarList = addressTakeCarList;
    }

    public int getDelay_status() {
        return delay_status;
    }

    public void setDelay_status(int delay_status) {
        this.delay_status = delay_status;
    }

    public String getDelay_status_desc() {
        return delay_status_desc;
    }

    public void setDelay_status_desc(String delay_status_desc) {
        this.delay_status_desc = delay_status_desc;
    }

    public String getDelay_remark() {
        return delay_remark;
    }

    public void setDelay_remark(String delay_remark) {
        this.delay_remark = delay_remark;
    }

    /**
     * Field position has no effect on behaviour; these are plain Strings like current_time, even
     * though they sit between accessors.
     */
    private String take_time;//提车时间
    private String return_time;//归还时间
    private String return_car_time;//还车时间

    public int getTakeCarStatus() {
        return takeCarStatus;
    }

    public void setTakeCarStatus(int takeCarStatus) {
        this.takeCarStatus = takeCarStatus;
    }

    /**
     * Unset, this int reads 0, outside the two listed values.
     */
    private int takeCarStatus;//1提车提示后状态,2 城市外任务

    private String custom_mobile;
    /**
     * The _tl owner name, phone and plate and the un-suffixed carownName, carownPhone and
     * carNumber below are independent fields; nothing here keeps the two sets in step.
     */
    private String carownName_tl;//车主名字
    private String carownPhone_tl;//车主手机号
    private String carNumber_tl;//车牌号

    private String carownName;//车主1
    private String carownPhone;//车主手机号1
    private String carNumber;//车牌号1
    private String remark;//备注
    /**
     * The status ints default to 0 when unset while the matching alt and code Strings default to
     * null; the operation1 and operation2 groups are parallel and are set separately.
     */
    private int operation1status;//宝驾宝状态 1正常 2故障
    private String operation1alt;//宝驾宝描述
    private String operation1code;//宝驾宝code
    private String operation2alt;//宝驾智能盒描述
    private String operation2code;//宝驾智能盒子code
    private int operation2status;//宝驾智能盒状态 1正常 2故障

    /**
     * The only collection field initialised to a non-null value, so getDeviceLockList returns an
     * empty list until setDeviceLockList replaces it; the capitalised name is the field itself,
     * which is why the setter can assign without this. The declared type is ArrayList, so the
     * setter will not take other List types.
     */
    private ArrayList<DeviceLock> DeviceLockList = new ArrayList<DeviceLock>();//离车执行设备，10,Y 关闭；10，N 开启 20,Y 关闭；20，N 开启

    /**
     * Held as a boolean, so the 0/1 in the note corresponds to false/true outside this class; the
     * Imei and DeviceId strings below are kept whatever the flag says.
     */
    private boolean dalribexBox = false ; // 0没有安装，1有安装
    private String dalribexBoxImei ;// 车子Imei
    private String dalribexBoxDeviceId ;//车子车机码
    /**
     * Same boolean form as dalribexBox; false when not set.
     */
    private boolean dalribexBoxplus = false;//plus设备 0没有安装，1有安装
    private String dalribexBoxplusImei;
    private String dalribexBoxplusDeviceId;

    public boolean isDalribexBox() {
        return dalribexBox;
    }

    public void setDalribexBox(boolean dalribexBox) {
        this.dalribexBox = dalribexBox;
    }

    public boolean isDalribexBoxplus() {
        return dalribexBoxplus;
    }

    public void setDalribexBoxplus(boolean dalribexBoxplus) {
        this.dalribexBoxplus = dalribexBoxplus;
    }

    public String getCustom_mobile() {
        return custom_mobile;
    }

    public void setCustom_mobile(String custom_mobile) {
        this.custom_mobile = custom_mobile;
    }

    public String getTake_time() {
        return take_time;
    }

    public void setTake_time(String take_time) {
        this.take_time = take_time;
    }

    public String getReturn_time() {
        return return_time;
    }

    public void setReturn_time(String return_time) {
        this.return_time = return_time;
    }

    public String getReturn_car_time() {
        return return_car_time;
    }

    public void setReturn_car_time(String return_car_time) {
        this.return_car_time = return_car_time;
    }

    public String getCarownName_tl() {
        return carownName_tl;
    }

    public void setCarownName_tl(String carownName_tl) {
        this.carownName_tl = carownName_tl;
    }

    public String getCarownPhone_tl() {
        return carownPhone_tl;
    }

    public void setCarownPhone_tl(String carownPhone_tl) {
        this.carownPhone_tl = carownPhone_tl;
    }

    public String getCarNumber_tl() {
        return carNumber_tl;
    }

    public void setCarNumber_tl(String carNumber_tl) {
        this.carNumber_tl = carNumber_tl;
    }

    public String getCarownName() {
        return carownName;
    }

    public void setCarownName(String carownName) {
        this.carownName = carownName;
    }

    public String getCarownPhone() {
        return carownPhone;
    }

    public void setCarownPhone(String carownPhone) {
        this.carownPhone = carownPhone;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getOperation1status() {
        return operation1status;
    }

    public void setOperation1status(int operation1status) {
        this.operation1status = operation1status;
    }

    public String getOperation1alt() {
        return operation1alt;
    }

    public void setOperation1alt(String operation1alt) {
        this.operation1alt = operation1alt;
    }

    public String getOperation1code() {
        return operation1code;
    }

    public void setOperation1code(String operation1code) {
        this.operation1code = operation1code;
    }

    public String getOperation2alt() {
        return operation2alt;
    }

    public void setOperation2alt(String operation2alt) {
        this.operation2alt = operation2alt;
    }

    public String getOperation2code() {
        return operation2code;
    }

    public void setOperation2code(String operation2code) {
        this.operation2code = operation2code;
    }

    public int getOperation2status() {
        return operation2status;
    }

    public void setOperation2status(int operation2status) {
        this.operation2status = operation2status;
    }

    public ArrayList<DeviceLock> getDeviceLockList() {
        return DeviceLockList;
    }

    /**
     * Replaces the reference outright, so passing null makes getDeviceLockList return null from
     * then on.
     */
    public void setDeviceLockList(ArrayList<DeviceLock> deviceLockList) {
        DeviceLockList = deviceLockList;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getDalribexBoxImei() {
        return dalribexBoxImei;
    }

    public void setDalribexBoxImei(String dalribexBoxImei) {
        this.dalribexBoxImei = dalribexBoxImei;
    }

    public String getDalribexBoxDeviceId() {
        return dalribexBoxDeviceId;
    }

    public void setDalribexBoxDeviceId(String dalribexBoxDeviceId) {
        this.dalribexBoxDeviceId = dalribexBoxDeviceId;
    }

    public String getDalribexBoxplusImei() {
        return dalribexBoxplusImei;
    }

    public void setDalribexBoxplusImei(String dalribexBoxplusImei) {
        this.dalribexBoxplusImei = dalribexBoxplusImei;
    }

    public String getDalribexBoxplusDeviceId() {
        return dalribexBoxplusDeviceId;
    }

    public void setDalribexBoxplusDeviceId(String dalribexBoxplusDeviceId) {
        this.dalribexBoxplusDeviceId = dalribexBoxplusDeviceId;
    }

    public String getCarItemId() {
        return carItemId;
    }

    public void setCarItemId(String carItemId) {
        this.carItemId = carItemId;
    }

    public String getRentId() {
        return rentId;
    }

    public void setRentId(String rentId) {
        this.rentId = rentId;
    }

    public String getWorkAddress() {
        return workAddress;
    }

    public void setWorkAddress(String workAddress) {
        this.workAddress = workAddress;
    }

    public String getWorklon() {
        return worklon;
    }

    public void setWorklon(String worklon) {
        this.worklon = worklon;
    }

    public String getWorklat() {
        return worklat;
    }

    public void setWorklat(String worklat) {
        this.worklat = worklat;
    }

    public String getLifeAddress() {
        return lifeAddress;
    }

    public void setLifeAddress(String lifeAddress) {
        this.lifeAddress = lifeAddress;
    }

    public String getLifelon() {
        return lifelon;
    }

    public void setLifelon(String lifelon) {
        this.lifelon = lifelon;
    }

    public String getLifelat() {
        return lifelat;
    }

    public void setLifelat(String lifelat) {
        this.lifelat = lifelat;
    }
}
