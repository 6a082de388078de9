/*
 * Data holders for an accident record response: a status, a message and a list of DetailData, each
 * pointing to typed display values, third-party driver details and pictures. PictureList is the
 * only Parcelable type here. It writes its fields in a fixed order and reads them back in that
 * same order, so it can pass between Android components. PicFile and AccidentDriverInfoBean use
 * Java serialization instead, and PicFile travels inside a PictureList parcel through writeValue.
 */
package com.dalribex.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AccidentDetailBean {
    public int   status;
    public String msg;
    public List<DetailData> data;

    /**
     * A non-static inner class, so each instance is tied to an enclosing AccidentDetailBean.
     */
    public class AccidentDriverInfoBean implements Serializable {
        public int id;
        public String name;
        public String phone;
        public String insuranceCompany;
        public String vehicleType;
        public String vehicleNo;
        public String propertyDamage;
    }
    public static class DetailData {
        public int accidentType;
        public String accidentTime ;
        public AccidentTypeBean.AccidentData tenantDutyType ;
        public String address ;
        public String accidentNo;
        public int status;
        public AccidentTypeBean.AccidentData damagedLocation ;
        public AccidentTypeBean.AccidentData accidentVehicle ;
        public String currentTime;
        public int isDamaged;
        public String ctualBeginTime;
        public String actualEndTime;
        public String telephoneLine;
        public String toolTip;
        public ArrayList<AccidentDriverInfoBean> thirdDriverList;
        /**
         * Boxed Doubles may be null, unlike a primitive double, and unboxing a null throws
         * NullPointerException.
         */
        public Double gisLat;
        public Double gisLng;
        public ArrayList<PictureList> pictureUrlList;
    }

    /**
     * Parcelable中完成对象的序列化
     */
    public static class PictureList implements Parcelable{
        /**
         * Stays -1 when the no-arg constructor is used; the Parcel constructor overwrites it.
         */
        public  int id = -1;
        public  String accidentNo;
        public  int pictureType;
        public PicFile file;
        public  int picLocalNum;
        //首次从本地获取的文件为本地path
        public  String path;
        //网络返回为网络图片的url
        public  String url;
        //网络返回为图片的title
        public  String picTitle;

        public PictureList(){}
        /**
         * Reads the fields in exactly the order writeToParcel wrote them, with url before path;
         * changing either side alone shifts every later field.
         */
        public PictureList(Parcel in){
            id = in.readInt();
            accidentNo = in.readString();
            pictureType = in.readInt();
            // PicFile's class loader lets readValue rebuild the serialized object, and a null file
            // written by writeValue reads back as null.
            file =(AccidentDetailBean.PicFile) in.readValue(AccidentDetailBean.PicFile.class.getClassLoader());
            picLocalNum = in.readInt();
            url = in.readString();
            path = in.readString();
            picTitle = in.readString();
        }
        /**
         * No field holds a file descriptor, so no content flags are reported.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The flags are ignored, and this write order is the layout the Parcel constructor depends
         * on.
         */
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
         * Android looks up this static CREATOR to rebuild single PictureList objects and arrays
         * from a Parcel.
         */
        public  static final Creator<PictureList> CREATOR = new Creator<PictureList>() {
            @Override
            public PictureList createFromParcel(Parcel source) {
                return new PictureList(source);
            }

            @Override
            public PictureList[] newArray(int size) {
                return new PictureList[size];
            }
        };
    }

    public static class PicFile implements Serializable {
       public int length;
       public String raw;
       public String md5;
        public PicFile(int length, String raw, String md5){
            this.length = length;
            this.raw = raw;
            this.md5 = md5;
        }
    }

}
