/*
 * Carries one car entry of a search result as a serializable bean with location, identifiers, shop
 * and owner details, pricing fields with matching display text, and many integer flags. Every
 * getter and setter only reads or writes its own field, so nothing is computed here. Whoever fills
 * the object must keep each numeric field and its text field in step. Equality depends only on id,
 * and hashCode is a constant, so hash-based collections match entries through equals.
 */
package com.dalribex.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 车辆信息
 */
public class SearchCarResult implements Serializable {
    /**
     * GIS参数
     */
    private Double
            distance,//距离
            gisLng,//经度坐标
            gisLat;//纬度坐标
    /**
     * 接口列表共有参数
     */
    private Integer
            id,//车Id
            carItemId,
            joinNum, //参加活动车的数量
            cityId,
            zoneId;
    private String shopBrand; //商家名称
    private String address;//地址
    private  String yearStyle;//年款
    private String plateNo;//车牌号
    /**
     * The setter and getter hand over this same array reference, so a caller that changes the
     * array also changes this object.
     */
    private String[] pictureUrls;//车辆图片
    private MemberResult owner;//车主
    private String useNotify;
    /**
     * Primitive double, so it reads 0.0 when never set and can never be null, unlike the boxed
     * Double price fields.
     */
    private double floatingRatio;
    /**
     * Boxed Float that stays null until set; ownerAgreeRateText is separate, and setting one
     * leaves the other unchanged.
     */
    private Float ownerAgreeRate;//店主同意率
    private String ownerAgreeRateText;
    /**
     * Has no initializer, so getTags returns null until setTags is called, unlike limitDay, which
     * starts as an empty list.
     */
    private List<String> tags; // 车辆标签
    /**
     * Returns the stored list itself, so adding to or removing from it changes this object.
     */
    public List<String> getTags() {
        return tags;
    }
    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    /**
     * Compares ids only, so two entries with the same id are equal whatever their other fields
     * hold. o is cast without a type check, so another type throws ClassCastException. A null o,
     * or a null id on this instance, throws NullPointerException, while a null id on the other
     * instance just gives false.
     */
    @Override
    public boolean equals(Object o) {
        SearchCarResult result = (SearchCarResult) o;
        return id.equals(result.id);
    }

    /**
     * Returns the same value for every instance, which stays consistent with the id-only equals. A
     * HashMap or HashSet places all entries in one bucket, and each lookup compares against those
     * entries through equals.
     */
    @Override
    public int hashCode() {
        return 1;
    }


    /**
     * Boxed Float that is null until set; ownerRefuseCount is stored separately and is not derived
     * from it.
     */
    private Float ownerRefuseRate;//拒绝率
    private Integer
            ownerAgreeCount,//店主同意数
            ownerRefuseCount,
            orderPaidCount,
            orderSuccessCount;
    private String city;
    public String getCarLogo() {
        return carLogo;
    }

    public void setCarLogo(String carLogo) {
        this.carLogo = carLogo;
    }

    /**
     * Declared after its accessors; field order has no effect on the accessors or on serialization
     * by name.
     */
    private String carLogo;
    //异地还车标识
    public String getIsElseplaceReturnCar() {
        return isElseplaceReturnCar;
    }

    public void setIsElseplaceReturnCar(String isElseplaceReturnCar) {
        this.isElseplaceReturnCar = isElseplaceReturnCar;
    }

    /**
     * Held as a String rather than an int flag, so callers compare text values.
     */
    private String isElseplaceReturnCar;

    /**
     * Primitive int, so it reads 0 when never set.
     */
    private int carReturnCode;

    public int getIsHandsel() {
        return isHandsel;
    }

    public void setIsHandsel(int isHandsel) {
        this.isHandsel = isHandsel;
    }

    public int getCarReturnCode() {
        return carReturnCode;
    }

    public void setCarReturnCode(int carReturnCode) {
        this.carReturnCode = carReturnCode;
    }

    /**
     * Primitive int like bluetooth, isInsurance, isLimited and isDeposit, so each reads 0 when
     * unset and cannot be null. The boxed Integer flags below read null when unset.
     */
    private int isHandsel;

    public int getIsInsurance() {
        return isInsurance;
    }

    public void setIsInsurance(int isInsurance) {
        this.isInsurance = isInsurance;
    }

    public int getIsLimited() {
        return isLimited;
    }

    public void setIsLimited(int isLimited) {
        this.isLimited = isLimited;
    }

    public int getIsDeposit() {
        return isDeposit;
    }

    public void setIsDeposit(int isDeposit) {
        this.isDeposit = isDeposit;
    }

    public String getWorkTime() {
        return workTime;
    }

    public void setWorkTime(String workTime) {
        this.workTime = workTime;
    }

    public int getBluetooth() {
        return bluetooth;
    }

    public void setBluetooth(int bluetooth) {
        this.bluetooth = bluetooth;
    }

    private int bluetooth;

    private String workTime;

    /**
     * These three are primitive ints with a default of 0, so an unset flag and an explicit 0
     * cannot be told apart.
     */
    private int isInsurance;
    private int isLimited;
    private int isDeposit;

    /**
     * Both are boxed and stay null until set; unboxing them unset throws NullPointerException.
     */
    private Integer reviewCount;//评论数
    private Double star;//评论星级

    public Integer getNewEnergyStatus() {
        return newEnergyStatus;
    }

    public void setReduction(Integer reduction) {
        this.reduction = reduction;
    }

    public Integer getReduction() {
        return reduction;
    }
    /**
     * Boxed Integer: getReduction returns null when it was never set.
     */
    private Integer reduction;
    public void setNewEnergyStatus(Integer newEnergyStatus) {
        this.newEnergyStatus = newEnergyStatus;
    }

    private Integer newEnergyStatus;
    /**
     * Boxed Double: priceText is set separately, and setPrice does not update it.
     */
    private Double price;//每天租金

    public CorporationResult getCorporation() {
        return corporation;
    }

    public void setCorporation(CorporationResult corporation) {
        this.corporation = corporation;
    }

    /**
     * Held apart from corpId, and setCorporation does not change corpId, so the two can disagree
     * if only one is set.
     */
    private CorporationResult corporation;
    private String priceText;//每天租金 显示的文本
    private String distanceText;//距离文本
    /**
     * String field held apart from the Integer gearbox flag; each setter touches only its own
     * field.
     */
    private String transmission;//变速

    public String getTransmission() {
        return transmission;
    }

    public void setTransmission(String transmission) {
        this.transmission = transmission;
    }

    /**
     * Boxed Integer that stays null until setHourPriceType is called.
     */
    private Integer
            hourPriceType;

    public Integer getHourPriceType() {
        return hourPriceType;
    }

    public void setHourPriceType(Integer hourPriceType) {
        this.hourPriceType = hourPriceType;
    }

    /**月租金money*/
    private Double monthPrice;

    public String getMonthPriceText() {
        return monthPriceText;
    }

    public void setMonthPriceText(String monthPriceText) {
        this.monthPriceText = monthPriceText;
    }
    public Double getMonthPrice() {
        return monthPrice;
    }
    public void setMonthPrice(Double monthPrice) {
        this.monthPrice = monthPrice;
    }
    private String monthPriceText;//月租金 显示的文本



    /**夜间价格*/
    private Double nightPrice;
    public String getNightPriceText() {
        return nightPriceText;
    }
    public void setNightPriceText(String nightPriceText) {
        this.nightPriceText = nightPriceText;
    }
    public Double getNightPrice() {

        return nightPrice;
    }
    public void setNightPrice(Double nightPrice) {
        this.nightPrice = nightPrice;
    }
    private String nightPriceText;//夜里租金 显示的文本

    /**
     * The Integer flag and supportSendHomeText are set independently of each other.
     */
    private Integer supportSendHome;//是否送车
    private String supportSendHomeText;//送车文本
    private String longRentOnlyText;//长租专享文本

    /**
     * Text held apart from the limitDay list; setLimitDay does not rebuild this text.
     */
    private String
            limitDayText; // 限制天数文本
    /**
     * All four are boxed Integers, so each reads null until set, and unboxing one unset throws
     * NullPointerException.
     */
    private Integer
            supportHour, // 是否支持按小时租
            boxInstall, // 是否安装定位盒子（小）
            boxPlusInstall, // 是否安装定位盒子（大）
            gearbox; // 变速箱

    /**
     * Boxed Integer flags, null until set, read by getIsRecommend, getIsUrgent and
     * getLongRentOnly.
     */
    private Integer
            isRecommend, // 是否为优选
            isUrgent, // 是否为急租房源
            longRentOnly; //是否为长租专享

    /**
     * Boxed Doubles, null until set; the matching text fields mixMilePriceText and
     * mixTimePriceText are stored separately.
     */
    private Double
            hourPrice, // 小时价格
            mixMilePrice,//（综合价格）公里价格
            mixTimePrice;//（综合价格）时间价格

    /**
     * Boxed Integer; runningDistanceText is a separate String and is not produced from this value.
     */
    private Integer runningDistance;//（综合价格）行驶里程

    /**
     * 综合价格文本
     */
    private String
            mixTimePriceText, //（综合价格）时间
            mixMilePriceText, //（综合价格）公里
            runningDistanceText, //（综合价格）里程
            mixText;//（综合价格）综合字段

    /**
     * Boxed Double with allDayPriceText held separately; the setters keep no link between them.
     */
    private Double
            allDayPrice; // 整天价格

    private String
            allDayPriceText; // 整天价格文本

    /**
     * Returns the stored activity object itself, or null if none was set.
     */
    public TradeActivityRuleResult getActivity() {
        return activity;
    }

    public void setActivity(TradeActivityRuleResult activity) {
        this.activity = activity;
    }

    //活动
    private TradeActivityRuleResult activity;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getPlateNo() {
        return plateNo;
    }

    public void setPlateNo(String plateNo) {
        this.plateNo = plateNo;
    }

    private String carInfoName;//车型

    /**
     * Boxed Long, null until set, so unboxing an unset value throws NullPointerException.
     */
    private Long createTime;//创建时间

    /**
     * Held as a String, not a number.
     */
    private String carAge;
    private Integer corpId;


    public Double getAllDayPrice() {
        return allDayPrice;
    }

    public void setAllDayPrice(Double allDayPrice) {
        this.allDayPrice = allDayPrice;
    }

    public String getAllDayPriceText() {
        return allDayPriceText;
    }

    public void setAllDayPriceText(String allDayPriceText) {
        this.allDayPriceText = allDayPriceText;
    }

    /**
     * Both are boxed Integers and stay null until set.
     */
    private Integer
            ownerOnlineStatus, //店主是否在线
            brandId;


    /**
     * Boxed Integer held apart from limitDay; neither setter reads or checks the other.
     */
    private Integer smallestDays;//车辆最少预定天数
    /**
     * Starts as an empty ArrayList, so getLimitDay returns an empty list rather than null until
     * setLimitDay replaces it.
     */
    private List<Integer> limitDay = new ArrayList<>();

    public Integer getSmallestDays() {
        return smallestDays;
    }

    public void setSmallestDays(Integer smallestDays) {
        this.smallestDays = smallestDays;
    }

    /**
     * Returns the live list, so adding to it changes this object.
     */
    public List<Integer> getLimitDay() {
        return limitDay;
    }

    /**
     * Replaces the list reference as given, so passing null makes getLimitDay return null
     * afterwards.
     */
    public void setLimitDay(List<Integer> limitDay) {
        this.limitDay = limitDay;
    }

    /**
     * Returns the stored boxed value, null if unset; distanceText is kept separately.
     */
    public Double getDistance() {
        return distance;
    }

    public void setDistance(Double distance) {

        this.distance = distance;
    }

    public Double getGisLng() {
        return gisLng;
    }

    public void setGisLng(Double gisLng) {
        this.gisLng = gisLng;
    }

    public Double getGisLat() {
        return gisLat;
    }

    public void setGisLat(Double gisLat) {
        this.gisLat = gisLat;
    }

    /**
     * This value alone decides equals, so it should be set before instances are compared or put
     * into collections.
     */
    public Integer getId() {
        return id;
    }

    /**
     * Changing id after an instance is in a set or map changes which entries it equals. The
     * constant hashCode keeps it in the same bucket, but equal duplicates can then exist.
     */
    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getCarItemId() {
        return carItemId;
    }

    public void setCarItemId(Integer carItemId) {
        this.carItemId = carItemId;
    }

    public String getShopBrand() {
        return shopBrand;
    }

    public void setShopBrand(String shopBrand) {
        this.shopBrand = shopBrand;
    }

    public Integer getCityId() {
        return cityId;
    }

    public void setCityId(Integer cityId) {
        this.cityId = cityId;
    }

    /**
     * Returns the stored array itself, or null if never set.
     */
    public String[] getPictureUrls() {
        return pictureUrls;
    }

    /**
     * Stores the caller's array without copying it.
     */
    public void setPictureUrls(String[] pictureUrls) {
        this.pictureUrls = pictureUrls;
    }

    public Integer getJoinNum() {
        return joinNum;
    }

    public void setJoinNum(Integer joinNum) {
        this.joinNum = joinNum;
    }

    public String getCarInfoName() {
        return carInfoName;
    }

    public void setCarInfoName(String carInfoName) {
        this.carInfoName = carInfoName;
    }

    public Integer getZoneId() {
        return zoneId;
    }

    public void setZoneId(Integer zoneId) {
        this.zoneId = zoneId;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getYearStyle() {
        return yearStyle;
    }

    public void setYearStyle(String yearStyle) {
        this.yearStyle = yearStyle;
    }

    /**
     * Returns the stored owner object, or null until setOwner is called.
     */
    public MemberResult getOwner() {
        return owner;
    }

    public void setOwner(MemberResult owner) {
        this.owner = owner;
    }

    /**
     * Returns 0.0 when never set, since the field is primitive.
     */
    public double getFloatingRatio() {
        return floatingRatio;
    }

    public void setFloatingRatio(double floatingRatio) {
        this.floatingRatio = floatingRatio;
    }

    public Integer getBoxInstall() {
        return boxInstall;
    }

    public void setBoxInstall(Integer boxInstall) {
        this.boxInstall = boxInstall;
    }

    public Integer getBoxPlusInstall() {
        return boxPlusInstall;
    }

    public void setBoxPlusInstall(Integer boxPlusInstall) {
        this.boxPlusInstall = boxPlusInstall;
    }

    public Integer getIsUrgent() {
        return isUrgent;
    }

    public void setIsUrgent(Integer isUrgent) {
        this.isUrgent = isUrgent;
    }

    public Integer getGearbox() {
        return gearbox;
    }

    public void setGearbox(Integer gearbox) {
        this.gearbox = gearbox;
    }

    /**
     * Returns null when unset; assigning the result to a double unboxes it and throws
     * NullPointerException.
     */
    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public Integer getSupportHour() {
        return supportHour;
    }

    public void setSupportHour(Integer supportHour) {
        this.supportHour = supportHour;
    }

    public Double getHourPrice() {
        return hourPrice;
    }

    public void setHourPrice(Double hourPrice) {
        this.hourPrice = hourPrice;
    }

    public Integer getReviewCount() {
        return reviewCount;
    }

    public void setReviewCount(Integer reviewCount) {
        this.reviewCount = reviewCount;
    }

    public Double getStar() {
        return star;
    }

    public void setStar(Double star) {
        this.star = star;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public Integer getOwnerAgreeCount() {
        return ownerAgreeCount;
    }

    public void setOwnerAgreeCount(Integer ownerAgreeCount) {
        this.ownerAgreeCount = ownerAgreeCount;
    }

    public Integer getOrderPaidCount() {
        return orderPaidCount;
    }

    public void setOrderPaidCount(Integer orderPaidCount) {
        this.orderPaidCount = orderPaidCount;
    }

    public Integer getOrderSuccessCount() {
        return orderSuccessCount;
    }

    public void setOrderSuccessCount(Integer orderSuccessCount) {
        this.orderSuccessCount = orderSuccessCount;
    }

    /**
     * Returns null when unset; getOwnerAgreeRateText reads a separate field.
     */
    public Float getOwnerAgreeRate() {
        return ownerAgreeRate;
    }

    public String getUseNotify() {
        return useNotify;
    }

    public void setUseNotify(String useNotify) {
        this.useNotify = useNotify;
    }

    public void setOwnerAgreeRate(Float ownerAgreeRate) {
        this.ownerAgreeRate = ownerAgreeRate;
    }

    public Float getOwnerRefuseRate() {
        return ownerRefuseRate;
    }

    public void setOwnerRefuseRate(Float ownerRefuseRate) {
        this.ownerRefuseRate = ownerRefuseRate;
    }

    public Integer getOwnerRefuseCount() {
        return ownerRefuseCount;
    }

    public void setOwnerRefuseCount(Integer ownerRefuseCount) {
        this.ownerRefuseCount = ownerRefuseCount;
    }

    /**
     * Returns the stored text as set, independent of getPrice.
     */
    public String getPriceText() {
        return priceText;
    }

    public void setPriceText(String priceText) {
        this.priceText = priceText;
    }

    public String getOwnerAgreeRateText() {
        return ownerAgreeRateText;
    }

    public void setOwnerAgreeRateText(String ownerAgreeRateText) {
        this.ownerAgreeRateText = ownerAgreeRateText;
    }

    public String getLimitDayText() {
        return limitDayText;
    }

    public void setLimitDayText(String limitDayText) {
        this.limitDayText = limitDayText;
    }

    public String getDistanceText() {
        return distanceText;
    }

    public void setDistanceText(String distanceText) {
        this.distanceText = distanceText;
    }

    public Integer getIsRecommend() {
        return isRecommend;
    }

    public void setIsRecommend(Integer isRecommend) {
        this.isRecommend = isRecommend;
    }

    public Integer getOwnerOnlineStatus() {
        return ownerOnlineStatus;
    }

    public void setOwnerOnlineStatus(Integer ownerOnlineStatus) {
        this.ownerOnlineStatus = ownerOnlineStatus;
    }

    public Integer getBrandId() {
        return brandId;
    }

    public void setBrandId(Integer brandId) {
        this.brandId = brandId;
    }

    public Integer getSupportSendHome() {
        return supportSendHome;
    }

    public void setSupportSendHome(Integer supportSendHome) {
        this.supportSendHome = supportSendHome;
    }

    public String getSupportSendHomeText() {
        return supportSendHomeText;
    }

    public void setSupportSendHomeText(String supportSendHomeText) {
        this.supportSendHomeText = supportSendHomeText;
    }

    public Integer getLongRentOnly() {
        return longRentOnly;
    }

    public void setLongRentOnly(Integer longRentOnly) {
        this.longRentOnly = longRentOnly;
    }

    public String getLongRentOnlyText() {
        return longRentOnlyText;
    }

    public void setLongRentOnlyText(String longRentOnlyText) {
        this.longRentOnlyText = longRentOnlyText;
    }

    /**
     * Returns null until setMixTimePrice is called; getMixTimePriceText is separate.
     */
    public Double getMixTimePrice() {
        return mixTimePrice;
    }

    public void setMixTimePrice(Double mixTimePrice) {
        this.mixTimePrice = mixTimePrice;
    }

    /**
     * Returns null until setMixMilePrice is called.
     */
    public Double getMixMilePrice() {
        return mixMilePrice;
    }

    public void setMixMilePrice(Double mixMilePrice) {
        this.mixMilePrice = mixMilePrice;
    }

    public Integer getRunningDistance() {
        return runningDistance;
    }

    public void setRunningDistance(Integer runningDistance) {
        this.runningDistance = runningDistance;
    }

    /**
     * Text is stored as given and is not built from mixTimePrice.
     */
    public String getMixTimePriceText() {
        return mixTimePriceText;
    }

    public void setMixTimePriceText(String mixTimePriceText) {
        this.mixTimePriceText = mixTimePriceText;
    }

    public String getMixMilePriceText() {
        return mixMilePriceText;
    }

    public void setMixMilePriceText(String mixMilePriceText) {
        this.mixMilePriceText = mixMilePriceText;
    }

    public String getRunningDistanceText() {
        return runningDistanceText;
    }

    public void setRunningDistanceText(String runningDistanceText) {
        this.runningDistanceText = runningDistanceText;
    }

    public String getMixText() {
        return mixText;
    }

    public void setMixText(String mixText) {
        this.mixText = mixText;
    }

    public String getCarAge() {
        return carAge;
    }

    public void setCarAge(String carAge) {
        this.carAge = carAge;
    }

    /**
     * Returns the stored id, which is not read from the corporation object.
     */
    public Integer getCorpId() {
        return corpId;
    }

    /**
     * Does not update corporation; the two fields are set independently.
     */
    public void setCorpId(Integer corpId) {
        this.corpId = corpId;
    }
}
