/*
 * Describes a return location with an optional ReturnCarFee and moves it across Android Parcel
 * boundaries. The Parcel constructor and writeToParcel must handle the fields in one fixed order:
 * id, name, return_type, juli, address, gis_lng, gis_lat, then the nested fee. The Android
 * framework rebuilds instances through CREATOR, which calls the Parcel constructor.
 */
package com.dalribex.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ReturnCarAddressModel implements Parcelable {
	private String id;
	private String name;
	private int return_type;
	private String juli;
	private String address;
	private String gis_lng;
	private String gis_lat;

	private ReturnCarFee returnCarFee;
	
	
	public ReturnCarAddressModel(){
		
	}
	
	/**
	 * Reads in exactly the order writeToParcel writes; reordering, adding or removing a field on
	 * only one side shifts every later read and corrupts the values.
	 */
	public ReturnCarAddressModel(Parcel in) {
		id = in.readString();
		name = in.readString();
		return_type = in.readInt();
		juli = in.readString();
		address = in.readString();
		gis_lng = in.readString();
		gis_lat = in.readString();

		// Passing ReturnCarFee's class loader lets readParcelable find that class's CREATOR; a
		// null fee written by writeParcelable reads back as null.
		returnCarFee = in.readParcelable(ReturnCarFee.class.getClassLoader());
	}
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public int getReturn_type() {
		return return_type;
	}
	public void setName(String name) {
		this.name = name;
	}
	
	public void setReturn_type(int return_type) {
		this.return_type = return_type;
	}
	
	public String getJuli() {
		return juli;
	}
	public void setJuli(String juli) {
		this.juli = juli;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getGis_lng() {
		return gis_lng;
	}
	public void setGis_lng(String gis_lng) {
		this.gis_lng = gis_lng;
	}
	public String getGis_lat() {
		return gis_lat;
	}
	public void setGis_lat(String gis_lat) {
		this.gis_lat = gis_lat;
	}
	
	public ReturnCarFee getReturnCarFee() {
		return returnCarFee;
	}
	public void setReturnCarFee(ReturnCarFee returnCarFee) {
		this.returnCarFee = returnCarFee;
	}
	
	@Override
	public int describeContents() {
		// 0 declares that the flattened contents hold no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(name);
		dest.writeInt(return_type);
		dest.writeString(juli);
		dest.writeString(address);
		dest.writeString(gis_lng);
		dest.writeString(gis_lat);

		// The nested fee goes last, matching its position in the Parcel constructor.
		dest.writeParcelable(returnCarFee, flags);
		
	}
	
	/**
	 * The framework looks this field up by name, so it must stay public, static and called
	 * CREATOR.
	 */
	public static final Parcelable.Creator<ReturnCarAddressModel> CREATOR = new Parcelable.Creator<ReturnCarAddressModel>() {
		@Override
		public ReturnCarAddressModel createFromParcel(Parcel in) {
			return new ReturnCarAddressModel(in);
		}

		@Override
		public ReturnCarAddressModel[] newArray(int size) {
			return new ReturnCarAddressModel[size];
		}
	};
}
