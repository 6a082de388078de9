/*
 * Holds four fee values as Strings and flattens them to a Parcel in a fixed order, so that
 * ReturnCarAddressModel can nest it with writeParcelable and read it back with readParcelable.
 */
package com.dalribex.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ReturnCarFee implements Parcelable {
	private String distance;
	private String returnRadius;
	private String returnFee;
	private String servicePrice;
	
	public ReturnCarFee(){}
	
	/**
	 * Reads distance, returnRadius, returnFee and servicePrice in the same order writeToParcel
	 * writes them; both methods must change together.
	 */
	public ReturnCarFee(Parcel in){
		distance = in.readString();
		returnRadius = in.readString();
		returnFee = in.readString();
		servicePrice = in.readString();
	}
	
	public String getDistance() {
		return distance;
	}
	public void setDistance(String distance) {
		this.distance = distance;
	}
	public String getReturnRadius() {
		return returnRadius;
	}
	public void setReturnRadius(String returnRadius) {
		this.returnRadius = returnRadius;
	}
	public String getReturnFee() {
		return returnFee;
	}
	public void setReturnFee(String returnFee) {
		this.returnFee = returnFee;
	}
	public String getServicePrice() {
		return servicePrice;
	}
	public void setServicePrice(String servicePrice) {
		this.servicePrice = servicePrice;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// writeString accepts null, so fields never set come back as null after a round trip.
		dest.writeString(distance);
		dest.writeString(returnRadius);
		dest.writeString(returnFee);
		dest.writeString(servicePrice);
	}
	
	/**
	 * ReturnCarAddressModel's readParcelable reaches this CREATOR to rebuild the nested fee.
	 */
	public static final Parcelable.Creator<ReturnCarFee> CREATOR = new Parcelable.Creator<ReturnCarFee>() {
		@Override
		public ReturnCarFee createFromParcel(Parcel in) {
			return new ReturnCarFee(in);
		}

		@Override
		public ReturnCarFee[] newArray(int size) {
			return new ReturnCarFee[size];
		}
	};
	
	
}
