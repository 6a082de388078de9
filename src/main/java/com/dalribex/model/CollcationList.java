/*
 * Carries one car listing entry as plain fields with getters and setters and no other logic. Most
 * values, including price, distance, star and coordinates, are Strings, so any numeric use needs
 * parsing by the caller. Some fields start with defaults of "0" or "", so their getters return
 * those rather than null on a fresh instance, while the rest start as null or 0.
 */
package com.dalribex.model;

public class CollcationList {


	/**
	 * Fields without a modifier are package-private. Other classes in com.dalribex.model can read
	 * and write them directly, bypassing the setters.
	 */
	String rent_content_id;
	String car_item_id;
	String carSeries;
	String carBrand;
	String year_style; // 年款
	String picture_url; // 图片路径
	String cityName; // 城市名
	String star; // 星级
	String price; // 价格
	String juli;// 距离
	String join_num;
	String title;
	/**
	 * Starts as "0", so getIs_urgent returns a non-null value unless setIs_urgent(null) is called;
	 * compare it with equals, not ==.
	 */
	private String is_urgent = "0";
	String review_count; // 评论数
	/**
	 * Unlike is_urgent, recommand has no default and reads as null when unset.
	 */
	private String recommand;

	/**
	 * The explicit 0 equals the int default, so an unset value and a received 0 cannot be told
	 * apart.
	 */
	private int new_energy_status = 0;//新能源
	String transmission;//变速箱
	/**
	 * Longitude and latitude are kept as text; parsing them to numbers throws on null, so check
	 * before converting.
	 */
	String gis_lng;//经度
	String gis_lat;//纬度
	/**
	 * int field with no initializer, so it reads 0 until set.
	 */
	private int boxplus_install;//车机是否安装
	/**
	 * This flag is a String "0" rather than an int, unlike new_energy_status and
	 * preferential_status beside it, so the two kinds of flags are compared differently.
	 */
	private String support_hour = "0";//是否支持时租
	/**
	 * Starts as an empty string, so getPrice_text returns "" rather than null on a fresh instance.
	 */
	private String price_text = "";//价格文字描述
	private String owner_online_status = "0";//车主是否在线
	private int preferential_status;//是否有优惠活动

	/**
	 * Also defaults to an empty string, while preferential_describe and owner_agree_rate below
	 * have no initializer and stay null.
	 */
	private String hour_price = "";//时租价格

	private String preferential_describe;//优惠详情

	private String owner_agree_rate;//同意率

	/**
	 * Paired with limit_day: the description defaults to "" while limit_day itself starts as null.
	 */
	private String limit_day_desc = "";//限定使用描述

	private String limit_day;//限定使用天数

	/**
	 * Accessors are not grouped with their fields; each getter or setter touches only the field of
	 * the same name.
	 */
	public String getPrice_text() {
		return price_text;
	}

	public int getNew_energy_status() {
		return new_energy_status;
	}

	public void setNew_energy_status(int new_energy_status) {
		this.new_energy_status = new_energy_status;
	}

	public void setPrice_text(String price_text) {
		this.price_text = price_text;
	}

	public String getSupport_hour() {
		return support_hour;
	}

	public void setSupport_hour(String support_hour) {
		this.support_hour = support_hour;
	}

	public String getHour_price() {
		return hour_price;
	}

	public void setHour_price(String hour_price) {
		this.hour_price = hour_price;
	}

	public int getPreferential_status() {
		return preferential_status;
	}

	public void setPreferential_status(int preferential_status) {
		this.preferential_status = preferential_status;
	}

	public String getPreferential_describe() {
		return preferential_describe;
	}

	public void setPreferential_describe(String preferential_describe) {
		this.preferential_describe = preferential_describe;
	}

	public String getOwner_agree_rate() {
		return owner_agree_rate;
	}

	public void setOwner_agree_rate(String owner_agree_rate) {
		this.owner_agree_rate = owner_agree_rate;
	}

	/**
	 * @return the limit_day_desc
	 */
	public String getLimit_day_desc() {
		return limit_day_desc;
	}

	/**
	 * @param limit_day_desc the limit_day_desc to set
	 */
	public void setLimit_day_desc(String limit_day_desc) {
		this.limit_day_desc = limit_day_desc;
	}

	public String getLimit_day() {
		return limit_day;
	}

	public void setLimit_day(String limit_day) {
		this.limit_day = limit_day;
	}

	public String getTransmission() {
		return transmission;
	}

	public void setTransmission(String transmission) {
		this.transmission = transmission;
	}

	public String getGis_lng() {
		return gis_lng;
	}

	public String getGis_lat() {
		return gis_lat;
	}

	public void setGis_lng(String gis_lng) {
		this.gis_lng = gis_lng;
	}

	public void setGis_lat(String gis_lat) {
		this.gis_lat = gis_lat;
	}

	public String getRent_content_id() {
		return rent_content_id;
	}

	public void setRent_content_id(String rent_content_id) {
		this.rent_content_id = rent_content_id;
	}

	public String getCar_item_id() {
		return car_item_id;
	}

	public void setCar_item_id(String car_item_id) {
		this.car_item_id = car_item_id;
	}

	public String getCarSeries() {
		return carSeries;
	}

	public void setCarSeries(String carSeries) {
		this.carSeries = carSeries;
	}

	public String getCarBrand() {
		return carBrand;
	}

	public void setCarBrand(String carBrand) {
		this.carBrand = carBrand;
	}

	public String getYear_style() {
		return year_style;
	}

	public void setYear_style(String year_style) {
		this.year_style = year_style;
	}

	public String getPicture_url() {
		return picture_url;
	}

	public void setPicture_url(String picture_url) {
		this.picture_url = picture_url;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getStar() {
		return star;
	}

	public void setStar(String star) {
		this.star = star;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getJuli() {
		return juli;
	}

	public void setJuli(String juli) {
		this.juli = juli;
	}

	public String getJoin_num() {
		return join_num;
	}

	public void setJoin_num(String join_num) {
		this.join_num = join_num;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * @return the owner_online_status
	 */
	public String getOwner_online_status() {
		return owner_online_status;
	}

	/**
	 * @param owner_online_status the owner_online_status to set
	 */
	public void setOwner_online_status(String owner_online_status) {
		this.owner_online_status = owner_online_status;
	}

	public String getIs_urgent() {
		return is_urgent;
	}

	public void setIs_urgent(String is_urgent) {
		this.is_urgent = is_urgent;
	}

	public String getReview_count() {
		return review_count;
	}

	public void setReview_count(String review_count) {
		this.review_count = review_count;
	}

	public String getRecommand() {
		return recommand;
	}

	public void setRecommand(String recommand) {
		this.recommand = recommand;
	}

	/**
	 * Returns 0 when the value was never set.
	 */
	public int getBoxplus_install() {
		return boxplus_install;
	}

	public void setBoxplus_install(int boxplus_install) {
		this.boxplus_install = boxplus_install;
	}
}
