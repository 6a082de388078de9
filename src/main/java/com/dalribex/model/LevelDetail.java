/*
 * Holds one branch entry (id, name, coordinates, car count and its text) and implements Parcelable
 * so it can pass between Android components. writeToParcel writes six values in a fixed order, and
 * the Parcel constructor, reached through CREATOR, reads them back in that same order.
 */
package com.dalribex.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 分店车辆/活动列表
 */
public class LevelDetail implements Parcelable{

    private int id;//分店ID
    private String name;//分店名称
    private double gisLat;//纬度
    private double gisLng;//经度

    private int carCount;//车辆数
    private String carCountText;//车辆数文本

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getGisLat() {
        return gisLat;
    }

    public void setGisLat(double gisLat) {
        this.gisLat = gisLat;
    }

    public double getGisLng() {
        return gisLng;
    }

    public void setGisLng(double gisLng) {
        this.gisLng = gisLng;
    }

    public int getCarCount() {
        return carCount;
    }

    public void setCarCount(int carCount) {
        this.carCount = carCount;
    }

    public String getCarCountText() {
        return carCountText;
    }

    public void setCarCountText(String carCountText) {
        this.carCountText = carCountText;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the read order in LevelDetail(Parcel); swapping or adding a field
        // on one side only shifts every later read.
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeDouble(this.gisLat);
        dest.writeDouble(this.gisLng);
        dest.writeInt(this.carCount);
        dest.writeString(this.carCountText);
    }

    /**
     * Needed besides the Parcel constructor for building instances by hand; all fields start at 0
     * or null.
     */
    public LevelDetail() {
    }

    protected LevelDetail(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.gisLat = in.readDouble();
        this.gisLng = in.readDouble();
        this.carCount = in.readInt();
        this.carCountText = in.readString();
    }

    /**
     * Android looks up this public static final CREATOR field by name to rebuild instances from a
     * Parcel.
     */
    public static final Parcelable.Creator<LevelDetail> CREATOR = new Parcelable.Creator<LevelDetail>() {
        @Override
        public LevelDetail createFromParcel(Parcel source) {
            return new LevelDetail(source);
        }

        @Override
        public LevelDetail[] newArray(int size) {
            return new LevelDetail[size];
        }
    };
}
