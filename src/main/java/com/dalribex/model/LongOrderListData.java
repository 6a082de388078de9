/*
 * Holds one long-rental order record as plain mutable state. Each field is set and read through a
 * matching get/set pair, with no checks, conversions or links between fields. Accessor names are
 * get or set plus the field name with its first letter capitalized, so JavaBean-style property
 * names equal the field names: getOrder_no maps to order_no. A field that is never set reads as
 * null if it is a String and 0 if it is an int. Serializable lets an instance be written whole
 * with Java serialization, since every field is a String or an int.
 */
package com.dalribex.model;

import java.io.Serializable;

/**
 * There is no explicit constructor, only the implicit no-argument one, so an instance starts with
 * every field at its default.
 */
public class LongOrderListData implements Serializable {
	//长租订单
	private String order_no;//订单列表返回
	private String shop_brand;//订单详情返回
	/**
	 * An unset int reads 0, the same value the comment gives for awaiting payment, so a new object
	 * reports that state until setPay_status is called.
	 */
	int pay_status;//00 待支付 1.已支付 2.已支付尾款
	int order_version;//订单版本
	int rent_type;//0:短租 1:长租

	private String total_fee;//长租账单查看:总费用
	/**
	 * The codes are held as text and compared as text, so "00" and "0" are different values, and
	 * equals("00") matches only the two-character form.
	 */
	private String status;//长租账单查看:订单状态   待续租 21   00 待支付   01长租审核中   02 待取车    03 长租中		51申请还车裸车 99申请还车骑行
	private String owner_consented;//长租账单查看:短租房主是否同意   接单00 拒单01
	private String protection_fee;//保障费（活动页面使用）
	private String status_desc;//车辆状态
	private String plate_no;//车牌号码
	private String differ_time;//时间差
	/**
	 * The count is kept as text, so a caller needing a number must parse it; Integer.parseInt
	 * throws NumberFormatException on null or non-numeric input.
	 */
	private String list_count;//list count
	/**
	 * The two ids are independent Strings, and nothing here ties them to this record or checks
	 * that they differ.
	 */
	private String prev_content_id;//前一辆车的id
	private String next_content_id;//后一辆车的id
	/**
	 * Package-private fields, like this one, can be set directly by classes in com.dalribex.model as
	 * well as through the setters.
	 */
	String order_id;
	/**
	 * Times are kept exactly as given, with no format parsed or checked, so any ordering or
	 * difference must be computed by the caller.
	 */
	private String begin_time;//取车时间
	private String end_time;//还车时间

	//长租列表接口返回的字段
		private String car_name;
		public String getOrder_no() {
			return order_no;
		}
		public void setOrder_no(String order_no) {
			this.order_no = order_no;
		}
		public String getShop_brand() {
			return shop_brand;
		}
		public void setShop_brand(String shop_brand) {
			this.shop_brand = shop_brand;
		}
		public int getPay_status() {
			return pay_status;
		}
		public void setPay_status(int pay_status) {
			this.pay_status = pay_status;
		}
		public int getOrder_version() {
			return order_version;
		}
		public void setOrder_version(int order_version) {
			this.order_version = order_version;
		}
		public int getRent_type() {
			return rent_type;
		}
		public void setRent_type(int rent_type) {
			this.rent_type = rent_type;
		}
		public String getTotal_fee() {
			return total_fee;
		}
		public void setTotal_fee(String total_fee) {
			this.total_fee = total_fee;
		}
		public String getStatus() {
			return status;
		}
		public void setStatus(String status) {
			this.status = status;
		}
				
		//长租账单查看
		public String getOwner_consented() {
			return owner_consented;
		}
		public void setOwner_consented(String owner_consented) {
			this.owner_consented = owner_consented;
		}
		public String getProtection_fee() {
			return protection_fee;
		}
		public void setProtection_fee(String protection_fee) {
			this.protection_fee = protection_fee;
		}
		public String getStatus_desc() {
			return status_desc;
		}
		public void setStatus_desc(String status_desc) {
			this.status_desc = status_desc;
		}
		public String getPlate_no() {
			return plate_no;
		} 
		public void setPlate_no(String plate_no) {
			this.plate_no = plate_no;
		}
		
		public String getDiffer_time() {
			return differ_time;
		}
		public void setDiffer_time(String differ_time) {
			this.differ_time = differ_time;
		}
		public String getList_count() {
			return list_count;
		}
		public void setList_count(String list_count) {
			this.list_count = list_count;
		}
		
		public String getPrev_content_id() {
			return prev_content_id;
		}
		public void setPrev_content_id(String prev_content_id) {
			this.prev_content_id = prev_content_id;
		}
		public String getNext_content_id() {
			return next_content_id;
		}
		public void setNext_content_id(String next_content_id) {
			this.next_content_id = next_content_id;
		}

		public String getOrder_id() {
			return order_id;
		}

		public void setOrder_id(String order_id) {
			this.order_id = order_id;
		}

		public String getBegin_time() {
			return begin_time;
		}

		public void setBegin_time(String begin_time) {
			this.begin_time = begin_time;
		}

		public String getEnd_time() {
			return end_time;
		}

		public void setEnd_time(String end_time) {
			this.end_time = end_time;
		}

		public String getCar_name() {
			return car_name;
		}
		public void setCar_name(String car_name) {
			this.car_name = car_name;
		}
	
		String rent_id;
		String user_nick;
		/**
		 * This is a separate field from status_desc above. setStatusDesc and setStatus_desc each
		 * write only their own field, so the other getter still returns its old value or null.
		 */
		String statusDesc;//长租订单处于的状态   待续租 21   00 待支付   01长租审核中   02 待取车    03 长租中		51申请还车裸车 99申请还车骑行
		String statusMsg;//长租订单处于的状态   待续租 21   00 待支付   01长租审核中   02 待取车    03 长租中		51申请还车裸车 99申请还车骑行
		String car_item_id;//长租订单列表项目对应的车辆信息（车辆ID） 
		private String car_brand;//合同车辆信息
		private String contract_id;//合同车辆信息
		private String contract_code;//合同车辆信息
		private String owner_name;//合同车辆信息
		private String car_picture;//合同车辆信息
		
		/**
		 * Like list_count, these values are held as Strings, so any arithmetic needs a parse
		 * first.
		 */
		String order_num;//上架车辆数
		String picture;//图片
		String brand;//上架车辆的名称
		String year_style;
		String wait_review_count;//待审核列表的总数量
		String trade_ing_count;//正在交易列表的总数量
		
		public String getRent_id() {
			return rent_id;
		}
		public void setRent_id(String rent_id) {
			this.rent_id = rent_id;
		}
		public String getStatusMsg() {
			return statusMsg;
		}
		public void setStatusMsg(String statusMsg) {
			this.statusMsg = statusMsg;
		}
		public String getStatusDesc() {
			return statusDesc;
		}
		public void setStatusDesc(String statusDesc) {
			this.statusDesc = statusDesc;
		}
		public String getPicture() {
			return picture;
		}
		public void setPicture(String picture) {
			this.picture = picture;
		}
		
		public String getBrand() {
			return brand;
		}
		public void setBrand(String brand) {
			this.brand = brand;
		}
		public String getYear_style() {
			return year_style;
		}
		public void setYear_style(String year_style) {
			this.year_style = year_style;
		}
		public String getOrder_num() {
			return order_num;
		}
		public void setOrder_num(String order_num) {
			this.order_num = order_num;
		}
		public String getTrade_ing_count() {
			return trade_ing_count;
		}
		public void setTrade_ing_count(String trade_ing_count) {
			this.trade_ing_count = trade_ing_count;
		}
		public String getWait_review_count() {
			return wait_review_count;
		}
		public void setWait_review_count(String wait_review_count) {
			this.wait_review_count = wait_review_count;
		}
		public String getUser_nick() {
			return user_nick;
		}
		public void setUser_nick(String user_nick) {
			this.user_nick = user_nick;
		}
		public String getCar_item_id() {
			return car_item_id;
		}
		public void setCar_item_id(String car_item_id) {
			this.car_item_id = car_item_id;
		}

		//合同车辆
		
		public String getContract_id() {
			return contract_id;
		}
		/**
		 * The parameter name differs from the field, so the bare assignment writes the field. If
		 * the parameter were renamed to contract_id without adding this., the line would assign
		 * the parameter to itself and leave the field unchanged.
		 */
		public void setContract_id(String contractId) {
			contract_id = contractId;
		}
		public String getContract_code() {
			return contract_code;
		}
		public void setContract_code(String contractCode) {
			contract_code = contractCode;
		}
		public String getCar_brand() {
			return car_brand;
		}
		/**
		 * This follows the same pattern as setContract_id: the assignment works only because the
		 * parameter name does not shadow the field.
		 */
		public void setCar_brand(String carBrand) {
			car_brand = carBrand;
		}
		public String getOwner_name() {
			return owner_name;
		}
		public void setOwner_name(String ownerName) {
			owner_name = ownerName;
		}
		public String getCar_picture() {
			return car_picture;
		}
		public void setCar_picture(String carPicture) {
			car_picture = carPicture;
		}
}
