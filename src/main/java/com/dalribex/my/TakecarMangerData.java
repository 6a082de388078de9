/*
 * Holds one order's pick-up and return state as plain fields, with a getter and setter for most of
 * them and no validation. The activity creates one instance, sets the ids from its intent, and
 * overwrites the rest field by field after each server response, while other code reads it back
 * through the getters. The address and coordinate fields, custom_mobile, boxplus_end_time and
 * dalribexBoxplusImei are not written by the activity's load, so they stay null unless set
 * elsewhere.
 */
package com.dalribex.my;

import com.dalribex.model.AddressTakeCar;
import com.dalribex.model.DeviceLock;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TakecarMangerData implements Serializable{
	/**
	 * An explicit UID stops Java serialization from computing one from the class shape, so adding
	 * a field does not by itself break reading older serialized copies.
	 */
	private static final long serialVersionUID = -734330547633079718L;
	/**
	 * All of these are null until set. carownName, carownPhone and carNumber, with their "_tl"
	 * titles, come from positions 0 to 2 of the server's car_info array.
	 */
	private String orderId,carItemId,rentId,carNumber,remark,carownName,carownPhone,carNumber_tl,carownPhone_tl,carownName_tl,return_car_time,return_time;

	private String lifeAddress;//生活地址
	
	private String lifelon;//生活经度
	private String lifelat;//生活纬度
	private String workAddress;//工作地址
	private String worklon;//工作经度
	private String worklat;//工作纬度
	/**
	 * Reset on every load from whether the matching device_id is empty, so they reflect only the
	 * latest response.
	 */
	private boolean dalribexBox = false;
	private boolean dalribexBoxplus = false;
	/**
	 * The activity writes both standard-box values but only the Plus box's device id, never its
	 * imei.
	 */
	private String dalribexBoxImei,dalribexBoxDeviceId,dalribexBoxplusImei,dalribexBoxplusDeviceId;

	/**
	 * Time values are stored as the raw server text; nothing here parses or compares them.
	 */
	private String current_time;//服务器当前时间
	/**
	 * Filled from the server's operation1 and operation2 objects; the ints stay 0 until the first
	 * load.
	 */
	private int operation1status,operation2status;
	private String operation1alt,operation2alt,operation1code,operation2code;
	/**
	 * The activity handles 0, 1 and 2 as separate cases and treats any other value as a fourth
	 * case.
	 */
	private int takeCarStatus;
	private String custom_mobile;
	private String take_time;
	private String boxplus_start_time;
	private String boxplus_end_time;

	/**
	 * Written only when the response contains a "delay" object; otherwise these keep 0 or null, or
	 * the values from an earlier load.
	 */
	private int delay_status;
	private String delay_status_desc;
	private String delay_remark;
	/**
	 * Starts as an empty list so the getter returns non-null before any load. Serializing this
	 * object requires DeviceLock and AddressTakeCar to be Serializable too, because both sit in
	 * non-transient fields.
	 */
	private ArrayList<DeviceLock> DeviceLockList = new ArrayList<DeviceLock>();

	/**
	 * Null until the first load sets it.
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
	 * Has no getter or setter, so nothing outside this class can read or set it.
	 */
	private String car_info_desc;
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
	public int getTakeCarStatus() {
		return takeCarStatus;
	}
	public void setTakeCarStatus(int takeCarStatus) {
		this.takeCarStatus = takeCarStatus;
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
	/**
	 * Returns the stored list itself, so changes made by a caller change this object's state.
	 */
	public ArrayList<DeviceLock> getDeviceLockList() {
		return DeviceLockList;
	}
	/**
	 * Stores the given reference without copying it, and accepts null, after which
	 * getDeviceLockList() returns null.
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
