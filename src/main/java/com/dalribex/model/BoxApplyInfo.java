/*
 * Response wrapper whose data block carries contact, location and box choices; MData and boxInfo
 * are non-static inner classes tied to an enclosing instance.
 */
package com.dalribex.model;

import java.util.List;

public class BoxApplyInfo {

	public int status;
	public MData data;
	public String info;

	public class MData {
		public String username;
		/**
		 * The coordinates are Strings here, not numbers.
		 */
		public String gis_lng;
		public String gis_lat;
		public String address;
		public String mobile;
		public String remarks;
		public int is_show;
		public int box_amount;
		public List<boxInfo> box_info;

	}

	public class boxInfo {
		public String name;
		public int sale_type;
		public String price;
		/**
		 * A boxed Boolean: if unset it stays null, and unboxing it in a condition throws.
		 */
		public Boolean isSelected;
		public int device_type;
		
	}
}
