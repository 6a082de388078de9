/*
 * Holds one car listing as a mutable, serializable bean, almost entirely String fields with a
 * getter and setter each. Instances are filled in one of three ways: the long positional
 * constructor, the setters, or SetContent, which converts a SearchCarResult into display-ready
 * strings. clone rebuilds a copy through the getter and setter pairs, so those pairs must stay in
 * step with the field list. Equality and hashing depend on id alone, so instances with the same id
 * collide in sets and maps whatever their other fields hold.
 */
package com.dalribex.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape. Adding, removing
 * or retyping a field changes it, and instances serialized before the change then fail to
 * deserialize with InvalidClassException.
 */
public class CarList implements Serializable, Cloneable {



    /**
     * Starts as "" rather than null, so a no-arg instance returns "" here. SetContent never sets
     * it, so it keeps whatever it held before that call.
     */
    private String price_text="";

    /**
     * Defaults to 0. SetContent copies getNewEnergyStatus into it unchanged.
     */
    private int new_energy_status=0;

    /**
     * SetContent sets this to 1 when the result has an activity with a non-null title and to 0
     * otherwise, in step with preferential_describe.
     */
    private int preferential_status=0;


    /**
     * After SetContent this holds the activity title when preferential_status is 1, and "" when it
     * is 0.
     */
    private String preferential_describe="";

    /**
     * SetContent fills this and owner_agree_rate_desc from the same getOwnerAgreeRateText call, so
     * both hold identical text after that call.
     */
    private String owner_agree_rate="";

    /**
     * Written only by the full constructor, its setter and clone; SetContent leaves it unchanged.
     */
    private String car_position;

    private int is_urgent;

    /**
     * A string that starts as "0" rather than an int. SetContent does not touch it, so it keeps
     * its earlier value across conversions.
     */
    private String owner_online_status = "0";

    /**
     * Starts as "0". SetContent replaces it with the integer value of getSupportHour as text, so 1
     * becomes "1".
     */
    private String  support_hour = "0";

    /**
     * Either whole-number text or "". SetContent truncates the double toward zero, so 59.9 becomes
     * "59", and a null hour price becomes "".
     */
    private String hour_price  = "";

    /**
     * Copied as an int from getBoxPlusInstall; 0 until set.
     */
    private int boxplus_install;

    private String zuche = "";

    private String dialog_message = "";

    private String trade_id;

    private String owner_agree_rate_desc;

    private String rent_id;

    /**
     * SetContent writes the owner's uid both here and into user_id, so the two match after a
     * conversion.
     */
    private String owner_id;

    /**
     * Decimal text from Double.toString: 1.5 gives "1.5", 2 gives "2.0", and a null distance gives
     * "". The display text goes into juli instead.
     */
    private String distance;

    /**
     * The only field that equals and hashCode read. SetContent stores the integer id as text, so
     * 1024 becomes "1024".
     */
    private String id;
    private String  shop_brand ;
    private String city_id ;
    private String join_num ;
    /**
     * SetContent always resets this to "", dropping any earlier title.
     */
    private String title ;
    /**
     * Whole-number text from truncating the price toward zero, so 128.6 becomes "128"; "" when the
     * price is null.
     */
    private String price ;
    /**
     * Boxed so it can be null. SetContent copies getGisLat and getGisLng as returned, with no
     * conversion or check.
     */
    private Double gis_lat ;
    private Double gis_lng;
    /**
     * name, d_name, city_name, zone_name, street_name and username are not written by SetContent;
     * only the full constructor, setters and clone set them.
     */
    private String name ;
    private String year_style ;
    private String d_name ;
    private String city_name ;
    private String zone_name ;
    private String street_name ;
    private String username ;
    /**
     * Filled from getDistanceText by SetContent, separately from the numeric distance field.
     */
    private String juli ;
    /**
     * SetContent keeps only the first element of getPictureUrls here. The separate picture field
     * is not set by it.
     */
    private String picture_url ;
    private String picture;
    /**
     * Text of the owner's level through intValue, so 3 becomes "3".
     */
    private String level ;
    private String city ;
    private String car_info_name ;
    private String address ;
    private String plate_no ;
    private String transmission ;
    /**
     * Built by SetContent as space-separated day values with a trailing space. limit_day_desc
     * holds the separate text from getLimitDayText.
     */
    private String limit_day ;
    private String limit_day_desc;
    /**
     * Decimal text of getStar, so 4.8 gives "4.8" and 5 gives "5.0"; "" when the star value is
     * null.
     */
    private String star ;
    private int review_count;
    /**
     * Integer text of getIsRecommend, such as "0" or "1" for those values.
     */
    private String recommand ;
    private String save_money ;

    /**
     * Upper-case name. The full constructor's lower-case parameter s and setS both write it.
     */
    private String S;

    private String img;

    private String order_count;

    private String date;
    private String status;

    /**
     * Integer text of getCarItemId after SetContent.
     */
    private String car_item_id;
    private String user_nick;
    private String user_avatar;
    /**
     * Integer text of the owner's uid after SetContent, equal to owner_id.
     */
    private String user_id;
    private String brand;
    private String value_id;
    private String total_fee;

    private String user_name;

    private String zuqi;

    private String buttoncontent;


    /**
     * Starts as a non-empty literal rather than "". SetContent does not set it, so getSend_price
     * returns that literal until a setter or the full constructor overwrites it.
     */
    private String send_price="测试";

    /**
     * SetContent fills user_avatar from the owner, not this field, so this one changes only
     * through the constructor, setter or clone.
     */
    private String avatar; /**用户头像*/

    private String long_rent_only_tag;

    private String distcount_info;

    /**
     * Copied from the SearchCarResult in SetContent and carried over by clone.
     */
    private int supportSendHome;

    /**
     * Written only by setRent_type and clone. Neither constructor nor SetContent sets it, so it
     * stays 0 unless the setter is called.
     */
    private int rent_type;
    public int getSupportSendHome() {
        return supportSendHome;
    }

    public void setSupportSendHome(int supportSendHome) {
        this.supportSendHome = supportSendHome;
    }
    public String getLong_rent_only_tag() {
        return long_rent_only_tag;
    }

    public void setLong_rent_only_tag(String long_rent_only_tag) {
        this.long_rent_only_tag = long_rent_only_tag;
    }

    public String getDistcount_info() {
        return distcount_info;
    }

    public void setDistcount_info(String distcount_info) {
        this.distcount_info = distcount_info;
    }



    /**
     * Leaves every field at its declared default: "" or "0" for the initialised strings, the
     * non-empty literal for send_price, 0 for ints, and null elsewhere.
     */
    public CarList() {

    }

    /**
     * Because equals and hashCode use only id, an instance made here equals and hashes like any
     * other CarList with the same id. This matters for contains or remove on a collection.
     */
    public CarList(String id) {
        this.id = id;
    }

    /**
     * Assigns each argument to its field by position. Most parameters are adjacent Strings, so
     * passing two in the wrong order still compiles and silently swaps the fields. rent_type,
     * boxplus and order_no are not parameters, so they keep 0 and null.
     */
    public CarList(
            String price_text,
            String long_rent_only_tag,
            int supportSendHome,
            int new_energy_status,
            String distcount_info,
            int preferential_status,
            String preferential_describe,
            String owner_agree_rate,
            String car_position,
            String status,
            String car_item_id,
            String user_nick,
            String user_avatar,
            String user_id,
            String brand,
            String value_id,
            String total_fee,
            String user_name,
            String date,
            String owner_online_status,
            int is_urgent,
            String support_hour,
            String hour_price,
            int boxplus_install,
            String zuche,
            String dialog_message,
            String trade_id,
            String rent_id,
            String owner_id,
            String distance,
            String id,
            String shop_brand,
            String city_id,
            String join_num,
            String title,
            String price,
            Double gis_lat,
            Double gis_lng,
            String name,
            String year_style,
            String d_name,
            String city_name,
            String zone_name,
            String street_name,
            String username,
            String juli,
            String picture_url,
            String picture,
            String level,
            String city,
            String car_info_name,
            String address,
            String plate_no,
            String transmission,
            String limit_day,
            String limit_day_desc,
            String star,
            int review_count,
            String recommand,
            String save_money,
            String s,
            String img,
            String order_count,
            String avatar,
            String owner_agree_rate_desc,
            String zuqi,
            String send_price,
            String buttoncontent

    ) {
        this.price_text = price_text;
        this.long_rent_only_tag = long_rent_only_tag;
        this.supportSendHome = supportSendHome;
        this.new_energy_status = new_energy_status;

        this.distcount_info = distcount_info;

        this.preferential_status = preferential_status;
        this.preferential_describe = preferential_describe;

        this.owner_agree_rate = owner_agree_rate;
        this.car_position = car_position;
        this.status = status;
        this.car_item_id = car_item_id;
        this.user_nick = user_nick;
        this.user_avatar = user_avatar;
        this.user_id = user_id;
        this.brand = brand;
        this.value_id = value_id;
        this.total_fee = total_fee;
        this.user_name = user_name;
        this.date = date;
        this.owner_online_status = owner_online_status;
        this.is_urgent = is_urgent;
        this.support_hour = support_hour;
        this.hour_price = hour_price;
        this.boxplus_install = boxplus_install;
        this.zuche = zuche;
        this.dialog_message = dialog_message;

        this.trade_id = trade_id;
        this.rent_id = rent_id;
        this.owner_id = owner_id;
        this.distance = distance;
        this.id = id;
        this.shop_brand = shop_brand;
        this.city_id = city_id;
        this.join_num = join_num;
        this.title = title;
        this.price = price;
        this.gis_lat = gis_lat;
        this.gis_lng = gis_lng;
        this.name = name;
        this.year_style = year_style;
        this.d_name = d_name;
        this.city_name = city_name;
        this.zone_name = zone_name;
        this.street_name = street_name;
        this.username = username;
        this.juli = juli;
        this.picture_url = picture_url;
        this.picture = picture;
        this.level = level;
        this.city = city;
        this.car_info_name = car_info_name;
        this.address = address;
        this.plate_no = plate_no;
        this.transmission = transmission;
        this.limit_day = limit_day;
        this.limit_day_desc = limit_day_desc;
        this.star = star;
        this.review_count = review_count;
        this.recommand = recommand;
        this.save_money = save_money;
        // The lower-case parameter s is stored into the upper-case field S.
        this.S=s;
        this.img =img;
        this.order_count=order_count;
        this.avatar=avatar;
        this.owner_agree_rate_desc=owner_agree_rate_desc;
        this.zuqi=zuqi;
        this.send_price=send_price;
        this.buttoncontent=buttoncontent;

    }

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

    public String getCar_position() {
        return car_position;
    }

    public void setCar_position(String car_position) {
        this.car_position = car_position;
    }

    public String getLimit_day_desc() {
        return limit_day_desc;
    }

    public void setLimit_day_desc(String limit_day_desc) {
        this.limit_day_desc = limit_day_desc;
    }

    public int getIs_urgent() {
        return is_urgent;
    }

    public void setIs_urgent(int is_urgent) {
        this.is_urgent = is_urgent;
    }


    public String getOwner_agree_rate_desc() {
        return owner_agree_rate_desc;
    }

    public void setOwner_agree_rate_desc(String owner_agree_rate_desc) {
        this.owner_agree_rate_desc = owner_agree_rate_desc;
    }
    public String getTrade_id() {
        return trade_id;
    }


    /**
     * Builds the copy through setters instead of super.clone(). Strings, Doubles and boxplus are
     * shared, not copied. Every field is set through its setter here. A field added to the class
     * must also be added here, or the copy drops it.
     */
    @Override
    public CarList clone() {
        // Starts from the no-arg constructor. Any field not copied below would keep its declared
        // default, such as "0" or the send_price literal, rather than this object's value.
        CarList newCar = new CarList();
        newCar.setStatus(this.getStatus());
        newCar.setCar_item_id(this.getCar_item_id());
        newCar.setUser_nick(this.getUser_nick());
        newCar.setUser_avatar(this.getUser_avatar());
        newCar.setUser_id(this.getUser_id());
        newCar.setBrand(this.getBrand());
        newCar.setValue_id(this.getValue_id());
        newCar.setTotal_fee(this.getTotal_fee());
        newCar.setUser_name(this.getUser_name());
        newCar.setDate(this.getDate());
        newCar.setOwner_online_status(this.getOwner_online_status());
        newCar.setIs_urgent(this.getIs_urgent());
        newCar.setSupport_hour(this.getSupport_hour());
        newCar.setBoxplus_install(this.getBoxplus_install());
        newCar.setHour_price(this.getHour_price());
        newCar.setZuche(this.getZuche());
        newCar.setDialog_message(this.getDialog_message());
        newCar.setTrade_id(this.getTrade_id());
        newCar.setRent_id(this.getRent_id());
        newCar.setOwner_id(this.getOwner_id());
        newCar.setDistance(this.getDistance());
        newCar.setId(this.getId());
        newCar.setShop_brand(this.getShop_brand());
        newCar.setCity_id(this.getCity_id());
        newCar.setJoin_num(this.getJoin_num());
        newCar.setTitle(this.getTitle());
        newCar.setPrice(this.getPrice());
        newCar.setGis_lat(this.getGis_lat());
        newCar.setGis_lng(this.getGis_lng());
        newCar.setName(this.getName());
        newCar.setYear_style(this.getYear_style());
        newCar.setD_name(this.getD_name());
        newCar.setCity_name(this.getCity_name());
        newCar.setZone_name(this.getZone_name());
        newCar.setStreet_name(this.getStreet_name());
        newCar.setUsername(this.getUsername());
        newCar.setJuli(this.getJuli());
        newCar.setPicture_url(this.getPicture_url());
        newCar.setPicture(this.getPicture());
        newCar.setLevel(this.getLevel());
        newCar.setCity(this.getCity());
        newCar.setCar_info_name(this.getCar_info_name());
        newCar.setAddress(this.getAddress());
        newCar.setPlate_no(this.getPlate_no());
        newCar.setTransmission(this.getTransmission());
        newCar.setLimit_day(this.getLimit_day());
        newCar.setLimit_day_desc(this.getLimit_day_desc());
        newCar.setStar(this.getStar());
        newCar.setReview_count(this.getReview_count());
        newCar.setRecommand(this.getRecommand());
        newCar.setSave_money(this.getSave_money());
        newCar.setS(this.getS());
        newCar.setImg(this.getImg());
        newCar.setOrder_count(this.getOrder_count());
        newCar.setZuqi(this.getZuqi());
        newCar.setSend_price(this.getSend_price());
        newCar.setButtoncontent(this.getButtoncontent());
        newCar.setAvatar(this.getAvatar());
        newCar.setPrice_text(this.getPrice_text());
        newCar.setNew_energy_status(this.getNew_energy_status());
        newCar.setPreferential_status(this.getPreferential_status());
        newCar.setPreferential_describe(this.getPreferential_describe());
        newCar.setOwner_agree_rate(this.getOwner_agree_rate());
        newCar.setOwner_agree_rate_desc(this.getOwner_agree_rate_desc());
        newCar.setCar_position(this.getCar_position());
        newCar.setLong_rent_only_tag(this.getLong_rent_only_tag());
        newCar.setDistcount_info(this.getDistcount_info());
        newCar.setRent_type(this.getRent_type());
        newCar.setBoxplus(this.getBoxplus());
        newCar.setOrder_no(this.getOrder_no());

        newCar.setSupportSendHome(this.getSupportSendHome());        return newCar;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
    public void setTrade_id(String trade_id) {
        this.trade_id = trade_id;
    }

    public String getS() {
        return S;
    }

    public void setS(String s) {
        S = s;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getOrder_count() {
        return order_count;
    }

    public void setOrder_count(String order_count) {
        this.order_count = order_count;
    }

    public String getDate() {
        return date;
    }

    public String getZuche() {
        return zuche;
    }

    public String getDialog_message() {
        return dialog_message;
    }

    public void setDialog_message(String isqiangche) {
        this.dialog_message = isqiangche;
    }

    public void setZuche(String zuche) {
        this.zuche = zuche;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getCar_item_id() {
        return car_item_id;
    }

    public void setCar_item_id(String car_item_id) {
        this.car_item_id = car_item_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getValue_id() {
        return value_id;
    }

    public void setValue_id(String value_id) {
        this.value_id = value_id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUser_nick() {
        return user_nick;
    }

    public void setUser_nick(String user_nick) {
        this.user_nick = user_nick;
    }

    public String getUser_avatar() {
        return user_avatar;
    }

    public void setUser_avatar(String user_avatar) {
        this.user_avatar = user_avatar;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getTotal_fee() {
        return total_fee;
    }

    public void setTotal_fee(String total_fee) {
        this.total_fee = total_fee;
    }

    public String getZuqi() {
        return zuqi;
    }

    public void setZuqi(String zuqi) {
        this.zuqi = zuqi;
    }

    public String getOwner_online_status() {
        return owner_online_status;
    }

    public void setOwner_online_status(String owner_online_status) {
        this.owner_online_status = owner_online_status;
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

    public String getButtoncontent() {
        return buttoncontent;
    }

    public void setButtoncontent(String buttoncontent) {
        this.buttoncontent = buttoncontent;
    }

    public String getSend_price() {
        return send_price;
    }

    public void setSend_price(String send_price) {
        this.send_price = send_price;
    }


    public String getRent_id() {
        return rent_id;
    }

    public void setRent_id(String rent_id) {
        this.rent_id = rent_id;
    }

    public String getOwner_id() {
        return owner_id;
    }

    public void setOwner_id(String owner_id) {
        this.owner_id = owner_id;
    }
    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }
    public String getStar() {
        return star;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public void setStar(String star) {
        this.star = star;
    }

    public int getReview_count() {
        return review_count;
    }

    public void setReview_count(int review_count) {
        this.review_count = review_count;
    }

    @Override
    public int hashCode() {
        // Applies the usual 31 multiplier to a single field, giving 31 + id.hashCode(), and a null
        // id hashes to 31. It stays consistent with equals because both read only id.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((id == null) ? 0 : id.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Compares exact classes rather than using instanceof, so an instance of a subclass never
        // equals a plain CarList, even with the same id.
        if (getClass() != obj.getClass()) {
            return false;
        }
        CarList other = (CarList) obj;
        // Two instances whose ids are both null are treated as equal.
        if (id == null) {
            if (other.id != null) {
                return false;
            }
        } else if (!id.equals(other.id)) {
            return false;
        }
        return true;
    }

    public String getCar_info_name() {
        return car_info_name;
    }

    public void setCar_info_name(String car_info_name) {
        this.car_info_name = car_info_name;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getShop_brand() {
        return shop_brand;
    }

    public void setShop_brand(String shop_brand) {
        this.shop_brand = shop_brand;
    }

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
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

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public Double getGis_lat() {
        return gis_lat;
    }

    public void setGis_lat(Double gis_lat) {
        this.gis_lat = gis_lat;
    }

    public Double getGis_lng() {
        return gis_lng;
    }

    public void setGis_lng(Double gis_lng) {
        this.gis_lng = gis_lng;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getYear_style() {
        return year_style;
    }

    public void setYear_style(String year_style) {
        this.year_style = year_style;
    }

    public String getD_name() {
        return d_name;
    }

    public void setD_name(String d_name) {
        this.d_name = d_name;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getZone_name() {
        return zone_name;
    }

    public void setZone_name(String zone_name) {
        this.zone_name = zone_name;
    }

    public String getStreet_name() {
        return street_name;
    }

    public void setStreet_name(String street_name) {
        this.street_name = street_name;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPicture_url() {
        return picture_url;
    }

    public void setPicture_url(String picture_url) {
        this.picture_url = picture_url;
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

    public String getTransmission() {
        return transmission;
    }

    public void setTransmission(String transmission) {
        this.transmission = transmission;
    }

    public String getLimit_day() {
        return limit_day;
    }

    public void setLimit_day(String limit_day) {
        this.limit_day = limit_day;
    }

    public String getPlate_no() {
        return plate_no;
    }

    public void setPlate_no(String plate_no) {
        this.plate_no = plate_no;
    }

    public String getRecommand() {
        return recommand;
    }

    public void setRecommand(String recommand) {
        this.recommand = recommand;
    }

    public String getSave_money() {
        return save_money;
    }

    public void setSave_money(String save_money) {
        this.save_money = save_money;
    }

    public int getBoxplus_install() {
        return boxplus_install;
    }

    public void setBoxplus_install(int boxplus_install) {
        this.boxplus_install = boxplus_install;
    }


    @Override
    public String toString() {
        // Lists only part of the fields. limit_day_desc is appended right after the level value,
        // with no label or separator between them.
        return "id=" + id+" shop_brand ="+shop_brand+" city_id="
                +city_id+" join_num="+join_num+" title="
                +title+" price"+price+" gis_lat"
                +gis_lat+" gis_lng="+gis_lng
                +" name="+name+" year_style= "
                +year_style+" d_name="+d_name+" city_name="
                +city_name+" zone_name="+zone_name
                +" street_name="+street_name+" username"
                +username+" juli="+juli+" level="+level+limit_day_desc;
    }

    /**
     * Overwrites most fields from a SearchCarResult. Fields it never assigns, such as name,
     * picture, rent_id, trade_id, zuche, rent_type and owner_online_status, keep their previous
     * values. getOwner() and its uid and owner level, getId, getCarItemId, getSupportHour,
     * getJoinNum, getIsRecommend and getLimitDay are dereferenced without checks. A result lacking
     * any of them throws NullPointerException partway through and leaves this object partly
     * updated, since fields are assigned one at a time in order.
     */
    public void SetContent(SearchCarResult carResult){

        supportSendHome=carResult.getSupportSendHome();

        // intValue()+"" turns the number into plain decimal text, so 42 becomes "42".
        id=carResult.getId().intValue()+"";
        car_item_id=carResult.getCarItemId().intValue()+"";
        user_nick=carResult.getOwner().getNickname();
        user_avatar=carResult.getOwner().getAvatar();
        user_id=carResult.getOwner().getUid().intValue()+"";
        is_urgent=carResult.getIsUrgent();
        support_hour=carResult.getSupportHour().intValue()+"";
        boxplus_install=carResult.getBoxPlusInstall();
        // The else branch stores "" so that a null hour price clears any value left from an
        // earlier SetContent call on this object.
        if(carResult.getHourPrice()!=null){
            hour_price=((int)carResult.getHourPrice().doubleValue())+"";
        }else {
            hour_price="";
        }
        owner_id=carResult.getOwner().getUid().intValue()+"";
        // Uses the same pattern as hour_price, but without truncation: null becomes "", and
        // otherwise the full Double text is stored.
        if(carResult.getDistance()!=null){
            distance=carResult.getDistance().doubleValue()+"";
        }else {
            distance="";
        }

        shop_brand=carResult.getShopBrand();
        join_num=carResult.getJoinNum().intValue()+"";
        title="";

        if(carResult.getPrice()!=null){
            price=((int)carResult.getPrice().doubleValue())+"";
        }else {
            price="";
        }
        gis_lat=carResult.getGisLat();
        gis_lng=carResult.getGisLng();
        year_style=carResult.getYearStyle();
        juli=carResult.getDistanceText();
        // Takes the first URL. An empty array throws ArrayIndexOutOfBoundsException.
        picture_url=carResult.getPictureUrls()[0];
        level=carResult.getOwner().getOwnerLevel().intValue()+"";
        city=carResult.getCity();
        address=carResult.getAddress();
        plate_no=carResult.getPlateNo();
        transmission=carResult.getTransmission();
        // Joins the limit days with a trailing space each time. [1, 3, 7] gives "1 3 7 ". An empty
        // list gives "". Each element must be an Integer, or a ClassCastException is thrown.
        String temp="";
        // size is read once, but getLimitDay() is called again on every pass, so the list must not
        // change during the loop.
        int size=carResult.getLimitDay().size();
        for(int i=0;i<size;i++){
            temp=temp+carResult.getLimitDay().get(i).intValue()+" ";
        }
        limit_day=temp;
        limit_day_desc=carResult.getLimitDayText();
        if(carResult.getStar()!=null){
            star=carResult.getStar().doubleValue()+"";
        }else {
            star="";
        }

        // getReviewCount is assigned directly to an int. If it returns a boxed value, a null
        // throws NullPointerException on unboxing.
        review_count=carResult.getReviewCount();
        recommand=carResult.getIsRecommend().intValue()+"";
        owner_agree_rate=carResult.getOwnerAgreeRateText();
        owner_agree_rate_desc=carResult.getOwnerAgreeRateText();

        // The same activity test appears in both this block and the next. Both must keep matching
        // conditions, so that a status of 1 always pairs with a stored title and 0 with "".
        if(carResult.getActivity()!=null&&carResult.getActivity().getTitle()!=null){
            preferential_status=1;
        }else {
            preferential_status=0;
        }

        if(carResult.getActivity()!=null&&carResult.getActivity().getTitle()!=null){
            preferential_describe=carResult.getActivity().getTitle();
        }else{
            preferential_describe="";
        }
        new_energy_status = carResult.getNewEnergyStatus();
        long_rent_only_tag=carResult.getLongRentOnlyText();

    }

    /**
     * Only setBoxplus and clone write this field. Neither constructor nor SetContent sets it, so
     * it is null on a fresh instance.
     */
    public BoxPlusLists getBoxplus() {
        return boxplus;
    }

    public void setBoxplus(BoxPlusLists boxplus) {
        this.boxplus = boxplus;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    /**
     * Read only here and by clone. Every other path leaves the value at 0.
     */
    public int getRent_type() {
        return rent_type;
    }

    public void setRent_type(int rent_type) {
        this.rent_type = rent_type;
    }


    /**
     * Declared here at the end. SetContent does not set it or order_no.
     */
    private BoxPlusLists boxplus;

    /**
     * Written only through setOrder_no and clone; null on any freshly constructed instance.
     */
    private String order_no;



}
