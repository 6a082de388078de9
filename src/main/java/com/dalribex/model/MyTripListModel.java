/*
 * Holds a trip list reply: status and info text plus a list of MyList entries, each describing a
 * user, order, car and route with public fields.
 */
package com.dalribex.model;

import java.io.Serializable;
import java.util.ArrayList;

public class MyTripListModel  implements Serializable{

	public String status;
	public String info;
	/**
	 * The list starts as an empty ArrayList, so an instance that was never filled gives size 0
	 * rather than null, unless a caller assigns null.
	 */
	public ArrayList<MyList> list=new ArrayList<MyTripListModel.MyList>();

	/**
	 * MyList is a non-static inner class, so each entry needs an enclosing instance, created as
	 * model.new MyList(). Serializing an entry also serializes that enclosing MyTripListModel.
	 */
	public class MyList  implements Serializable{
		public String userName;
		public String mobile;
		public String avatar;
		public int    identity_status;       //用户身份证信息
		public int    driving_licence_status;//用户驾驶证信息
		public String user_id;               //用户id
        public String order_id;
		public int order_status;             //订单状态
		public String car_owner_id;          //车主id
		public String from_user_role;        //申请人类型：1.租户 2.车主 3.合租人
		public String user_role;             //用户角色
		public String sex;                   //性别
		public String begin_time;            //合租开始时间
		public String end_time;              //合租结束时间
		public String attach_person_num_int;
		public String attach_person_num;     //合租人数
		public String attach_user_num;       //合车次数
		public String price;                 //报价
		public String model_name;            //车型
		public String brand_name;            //车辆品牌
		public String gearbox;               //变速箱类型,as 0:manual,1:auto
		public String begin_address;         //取车地点
		public String end_address;           //还车地点
		public String begin_gis_lat;         //取车地点纬度
		public String begin_gis_lng;         //取车地点经度
		public String end_gis_lat;           //还车地点纬度
		public String end_gis_lng;           //还车地点经度
		public String additional_price;      //增量费用
		public String travel_count;          //合租次数
	}
}
