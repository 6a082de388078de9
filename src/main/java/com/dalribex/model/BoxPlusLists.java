/*
 * Serializable response for a device list: counts and status text as Strings, plus a list of
 * BoxPlusCar entries, each with its own list of ButtonS actions. Every class here fixes a
 * serialVersionUID, so stored instances stay readable while their fields remain compatible.
 */
package com.dalribex.model;

import java.io.Serializable;
import java.util.List;

public class BoxPlusLists implements Serializable{

		 public String status;
					
		 public String device_count;
				
		/**
		 * The only int among the top-level fields; the other scalars are Strings.
		 */
		public int my_car_support_box_plus;
			
		public String track_count;
				
		public String monitor;
	
		public String imei;
	
		public String track_dialog_desc;
	
		public String device_desc;
	
		public String boxplus_continuation;
	
		public String boxplus_hourSpeed;

		public String info;
	
		public String address;
	
		public List<BoxPlusCar> device_list;
	/**
	 * Changing this value makes objects serialized earlier fail to deserialize.
	 */
	private static final long serialVersionUID = -7661971549758254027L;

	public static class BoxPlusCar implements Serializable{
		
		private static final long serialVersionUID = 8913675393390831273L;

		public String plate_no;
		
		public String boxplus_status;
		
		public String device_id;
		
		public String title;
		
		public List<ButtonS> buttons;
	}
	
	public static class ButtonS implements Serializable{
		
		private static final long serialVersionUID = 7229599921984025064L;

		public  String name;
		
		public String op_code;
		
		public String alert;
		
		public String state;
	}
}
