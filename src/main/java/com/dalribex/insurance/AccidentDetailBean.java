/*
 * Plain data holders for an accident-detail server response. A status and msg envelope wraps a
 * list of DetailData records, each with times, location, type codes, nested AccidentTypeBean
 * entries, third-party driver records and picture records. Driver records are Serializable so they
 * can travel as Intent extras. PictureList is Parcelable, and PicFile is written into its parcel
 * as a single value.
 */
package com.dalribex.insurance;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AccidentDetailBean {
	public int status ;
	public String msg ;
	public List<DetailData> data ;
	public static class DetailData{
		public int status ;
		public String accidentNo ;
		public String telephoneLine ;
		public String accidentTime ;
		public Double gisLng ;
		public Double gisLat ;
		public String address ;
		public int accidentType ;
		public String toolTip ;
		public String ctualBeginTime ;
		public String actualEndTime ;
		public String currentTime ;
		public int isDamaged ;
		public AccidentTypeBean.AccidentData accidentVehicle ;
		public AccidentTypeBean.AccidentData damagedLocation ;
		public AccidentTypeBean.AccidentData tenantDutyType ;
		public ArrayList<AccidentDriverInfoBean> thirdDriverList ;
		public ArrayList<PictureList> pictureUrlList ;
	}
	
	/**
	 * Serializable because AccidentDriverInfoActivity receives one through getSerializableExtra
	 * under the key thirdDriverList.
	 */
	public class AccidentDriverInfoBean implements Serializable{   // 对方驾驶员信息
		public int id ;
		public String name ;
		public String phone ;
		public String vehicleNo ;
		public String vehicleType ;
		public String propertyDamage ;
		public String insuranceCompany ;
	}
	
	public static class PictureList implements Parcelable{
		/**
		 * Starts at -1 for a picture built with the no-argument constructor; a parcel read
		 * replaces it with whatever id was written.
		 */
		public int id = -1 ;
		public String accidentNo ;
		public int pictureType ;
		public PicFile file ;
		public int picLocalNum ;
		public String picTitle ;
		public String path ;
		public String url ;
		
		public PictureList(){
			
		}
		
		/**
		 * Fields are read in exactly the order writeToParcel writes them.
		 */
		public PictureList(Parcel in) {
			id = in.readInt();
			accidentNo = in.readString();
			pictureType = in.readInt();
			// readValue needs a class loader that can resolve PicFile to match
			// dest.writeValue(file) below; a null file comes back as null.
			file = (PicFile) in.readValue(PicFile.class.getClassLoader());
			picLocalNum = in.readInt();
			url = in.readString();
			path = in.readString();
			picTitle = in.readString();
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeInt(id);
			dest.writeString(accidentNo);
			dest.writeInt(pictureType);
			dest.writeValue(file);
			dest.writeInt(picLocalNum);
			dest.writeString(url);
			dest.writeString(path);
			dest.writeString(picTitle);
		}
		
		/**
		 * Android calls createFromParcel to rebuild a PictureList from the data writeToParcel
		 * produced, and newArray to size typed arrays.
		 */
		public static final Parcelable.Creator<PictureList> CREATOR = new Parcelable.Creator<PictureList>() {
			public PictureList createFromParcel(Parcel in) {
				return new PictureList(in);
			}

			public PictureList[] newArray(int size) {
				return new PictureList[size];
			}
		};
	}
	
	public static class PicFile implements Serializable{
		public int length ;
		public String raw ;
		public String md5 ;
		
		public PicFile(int length,String raw,String md5){
			super();
			this.length = length ;
			this.raw = raw ;
			this.md5 = md5 ;
		}
	}
	
}
