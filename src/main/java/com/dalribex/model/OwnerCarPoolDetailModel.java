/*
 * Holds a shared-ride request reply in public fields: status, info and agreement text, plus Renter
 * and Detail blocks as inner classes.
 */
package com.dalribex.model;

import java.io.Serializable;

public class OwnerCarPoolDetailModel implements Serializable {
	public String status;
	public String info;
	public String trade_agreement;
	public Renter renter;
	public Detail detail;
	
	
	/**
	 * Renter and Detail are non-static inner classes, so each needs an outer instance, created as
	 * model.new Renter(), and is serialized along with it.
	 */
	public class Renter implements Serializable {
		public String sex;
		public String uid;
		public String mobile;
		public String avatar;
		public String drive_verify_status;
		public String name;
		public String identity_verify_status;
	}
	
	public class Detail implements Serializable {
		public String price;                 //费用
		public String add_price;             //增量费
		public String order_count;           //合租次数
		public String attach_person_num;     //合租人数
		public String request_id;
		public String model_name;            //车型
		public String brand_name;            //品牌
		public String gearbox;               //变速箱
		/**
		 * This is the only int in Detail. It sits beside the String attach_person_num, and nothing
		 * keeps the two in agreement.
		 */
		public int attach_person_num_int;
		public String line_city;             //目的地
		public String begin_date_range;      //合租开始时间段
		public String begin_date;            //合租开始时间
		public String to_address;           //还车地点上升区域
		public String from_address;         //取车地点上升区域
		public String from_gis_lat;
		public String from_gis_lng;
		public String to_gis_lat;
		public String to_gis_lng;
		public String distance;
	}
}
