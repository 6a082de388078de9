/*
 * Holds the relative request paths for the program's server actions, one public static final
 * String per action, plus one absolute page address. Most values take the form "Prefix/Action?",
 * so a query string can be concatenated straight after them. A few near the top end in "/" or in
 * nothing and need a path segment or their own separator instead. Only RegistServiceUrl carries a
 * scheme and host, so every other value becomes a full address only after a base is put in front
 * of it. There are no methods and no mutable state, so reads need no ordering or locking.
 */
package com.dalribex.global;

/**
 * No constructor is declared, so Java supplies a public no-argument one. An instance would carry
 * nothing, because every member is a static final String read through the class name. The fields
 * are final and strings are immutable, so they can be shared across threads without
 * synchronization.
 */
public class HttpUrl {
	/**
	 * This value and the next several have no "?" terminator, so parameters need their own
	 * separator. For example, concatenating "id=1" directly gives "corporation/searchid=1", not a
	 * query.
	 */
	public static final String JavaCorporationSearch = "corporation/search";//门店列表根据id和根据城市
	/**
	 * java 汽车搜索接口
	 */
	public static final String JavaCarSearch = "car/search";
	/**
	 * Its "car/" segment is lowercase, while most constants further down use "Car/". Java string
	 * comparison treats these as different, so the two groups must not be merged by case.
	 */
	public static final String JavaCarSearchMap = "car/map/search";
	/**
	 * The trailing slash lets a segment be appended as a path part. For example,
	 * "insure/app/search/" + "7" gives "insure/app/search/7". Without the slash, the "7" would
	 * join onto "search".
	 */
	public static final String InsureAppSearch = "insure/app/search/";// 查找车险路由接口
	/**
	 * Unlike its two insure neighbours it has neither a trailing slash nor a "?", so any
	 * concatenated text joins directly onto "add".
	 */
	public static final String InsureAppAdd = "insure/app/add";// 添加车险登记路由接口
	/**
	 * Follows the same trailing-slash form as InsureAppSearch. For example,
	 * "insure/app/parameter/search/" + "3" gives "insure/app/parameter/search/3".
	 */
	public static final String InsureAppParameterSearch = "insure/app/parameter/search/";// 车险参数表路由接口

	/**
	 * Uses the lowercase "car/" prefix of the search paths above and has no "?" terminator, so
	 * parameters need their own separator.
	 */
	public static final String StoreCarList = "car/getSroreList";

	/**
	 * From here to the end, every value except RegistServiceUrl ends in "?". A query then appends
	 * with no extra separator: "Car/getTestDrive?" + "carId=5" gives "Car/getTestDrive?carId=5".
	 */
	public static final String GetTestDrive = "Car/getTestDrive?";

	/**
	 * Shares the capitalized "Car/" prefix with GetTestDrive. It differs from the "car/" paths
	 * above only in the case of the first letter, which String.equals treats as a different value.
	 */
	public static final String CarListRent = "Car/ListRent?";

	/**
	 * 注册条款链接地址
	 */
	public static final String RegistServiceUrl = "http://m.rentco.example/uc/page/policy";
	/**
	 * 租客个人中心信息
	 */
	public static final String MemberIndex = "Member/Index?";

	/**
	 * 车主 上传个人头像
	 */
	public static final String PublishaddPics = "Publish/addPics?";

	/**
	 * 搜索汽车系列
	 */
	public static final String ListCarSeries = "List/CarSeries?";
	/**
	 * 搜索汽车车型
	 */
	public static final String ListCarModelHasHot = "List/CarModelHasHot?";
	/**
	 * 搜索汽车款式
	 */
	public static final String ListCarInfo = "List/CarInfo?";
	/**
	 * 网点
	 */
	public static final String ListAreaZone = "List/AreaZone?";
	/**
	 * 商圈
	 */
	public static final String ListAreaCity = "List/AreaCity?";
	/**
	 * Shares the "List/" prefix with ListAreaCity but names a separate action. Choosing one
	 * constant over the other changes the action path, not a parameter.
	 */
	public static final String ListAreaCityOrderByLetter = "List/AreaCityOrderByLetter?";

	/**
	 * Completes the province, city and zone trio under "List/". Each is its own action path, with
	 * no shared suffix to build from.
	 */
	public static final String ListAreaProvince = "List/AreaProvince?";
	/**
	 * 接单车主的车辆基本参数字典 车系
	 */
	public static final String ListGetPriceInfo = "List/GetPriceInfo?";
	/**
	 * 配置文件的广告接口
	 */
	public static final String ListGetAd = "List/GetAd?";
	/**
	 * 提车前照片接口
	 */
	public static final String RenterOrderTakeCarPicture = "RenterOrder/TakeCarPicture?";
	/**
	 * 实时定位分享
	 */
	public static final String PublishCarRealTimeLocationShared = "PublishCar/RealTimeLocationShared?";
	/**
	 * The action part starts with a lowercase letter. Action names in this class mix leading
	 * cases, and each literal has to stay exactly as written to keep matching the same path.
	 */
	public static final String SystemgetBanks = "System/getBanks?";
	/**
	 * 车主信息
	 * publish/getCarBaseInfo
	 */
	public static final String PublishgetCarBaseInfo = "Publish/getCarBaseInfo?";
	/**
	 * 车主更改车辆日历
	 */
	public static final String PublishsetCalendar = "Publish/setCalendar?";
	/**
	 * Sits under "User/" with the OtherMobile wording. VerifyMobileCode further down holds
	 * "User/VerifyOtherMobileCode?", a separate action under the same prefix.
	 */
	public static final String SendOtherMobileCode = "User/SendOtherMobileCode?";
	/**
	 * 租客支付
	 */
	public static final String PayTwoPrePayData = "Pay2/GetPrePayData?";
	/**
	 * 租客用户车辆证件照上传 自助验证
	 */
	public static final String UploadVerifyCarPic = "MemberVerify/UploadVerifyCarPic?";
	/**
	 * Trade3/UploadVerifyCarLicense 非自助验证
	 */
	public static final String UploadVerifyCarLicense = "Trade3/UploadVerifyCarLicense?";
	/**
	 * User/getWeixin 获取微信信息接口
	 */
	public static final String UserGetWeixin = "user/getWeixin?";
	/**
	 * 设置微信用户信息接口
	 */
	public static final String UserSetWeixin = "user/setWeixin?";
	/**
	 * 下线城市的汽车列表
	 */
	public static final String CarActivityList = "Car/ActivityList?";
	/**
	 * 取消激活
	 */
	public static final String Pay2GetBoxPa = "Pay2/GetBoxPa?";
	/**
	 * 分期取现
	 * MemberFinancial/ExtractionCash
	 */
	public static final String MemberFinancialExtractionCash = "MemberFinancial/ExtractionCash?";
	/**
	 * Begins a run of nine constants that all share the "MemberFinancial/" prefix with
	 * MemberFinancialExtractionCash above. Only the action after the slash differs among them.
	 */
	public static final String MemberFinancialBalanceDetail = "MemberFinancial/BalanceDetail?";
	public static final String MemberFinancialCheckUserCanAddAccount = "MemberFinancial/CheckUserCanAddAccount?";
	public static final String MemberFinancialAccountAdd = "MemberFinancial/AccountAdd?";
	public static final String MemberFinancialExtractionCashLog = "MemberFinancial/ExtractionCashLog?";
	/**
	 * The field name drops the MemberFinancial prefix its neighbours carry, but the value still
	 * sits under "MemberFinancial/".
	 */
	public static final String ExtractionCashOpLog = "MemberFinancial/ExtractionCashOpLog?";
	public static final String MemberFinancialAccountList = "MemberFinancial/AccountList?";
	public static final String MemberFinancialAccountUpdate = "MemberFinancial/AccountUpdate?";
	public static final String MemberFinancialUploadPic = "MemberFinancial/UploadPic?";
	/**
	 * Its action "index" is lowercase, while MemberIndex holds "Member/Index?". The two differ in
	 * both prefix and case.
	 */
	public static final String MemberFinancialindex = "MemberFinancial/index?";
	/**
	 * 车主 导入,删除导入照片照片
	 */
	public static final String Publishdeletepic = "Publish/deletepic?";
	/**
	 * 车辆认证信息进度
	 */
	public static final String VerifyList = "MemberVerify/VerifyList?";
	/**
	 * Lives under "MemberVerify/" like VerifyList above, even though the field name omits that
	 * prefix.
	 */
	public static final String VerifyMobile = "MemberVerify/VerifyMobile?";
	/**
	 * 车辆认证信息和证件照片
	 */
	public static final String CarProve = "MemberVerify/VerifyCar?";
	/**
	 * 消息送车接口
	 */
	public static final String MessageAddIntention = "Message/AddIntention?";
	/**
	 * The field is named just Message, yet it holds the index action of the "Message/" prefix
	 * rather than the bare prefix. Appending a query to it therefore targets that action.
	 */
	public static final String Message = "Message/index?";
	public static final String MessageGetMsgCount = "Message/GetMsgCount?";
	public static final String MessageSee = "Message/See?";
	/**
	 * Grouped among the Message constants, but its value sits under "User/".
	 */
	public static final String UserSendInviteMsg = "User/SendInviteMsg?";
	/**
	 * 认证进度中，车辆认证说明
	 */
	public static final String VerifyDescription = "MemberVerify/VerifyDescription?";
	/**
	 * 下载车辆列表
	 */

	public static final String CarFindDataList = "Car/FindDataList?";

	/**
	 * 附近车辆
	 */

	public static final String MessageNear = "Message/Near?";

	/**
	 * 附近车辆保存消息接口
	 */
	public static final String MessageOrderIntention = "Message/OrderIntention?";
	/**
	 * 批量下单
	 */
	public static final String MessageOrderIntentions = "Message/OrderIntentions?";
	/**
	 * 已认证车主接口
	 */
	public static final String AlreadyVerify = "MemberVerify/AlreadyVerify?";
	/**
	 * 上传性格认证相关相片
	 *
	 */
	public static final String MemberVerifyVerifyInfo = "MemberVerify/VerifyInfo?";

	/**
	 * 上传身份证正反面
	 */
	public static final String MemberVerifyVerifyIdentityCard = "MemberVerify/VerifyIdentityCard?";

	/**
	 * Car/Index and ControlCar/Index share an action name under different prefixes, so they
	 * address different paths.
	 */
	public static final String CarIndex = "Car/Index?";
	public static final String ControlCarIndex = "ControlCar/Index?";
	/**
	 * Uses the "System/" prefix shared with Systemstatement, SystemgetBanks and the System group
	 * near the end.
	 */
	public static final String StateChange = "System/StateChange?";
	/**
	 * 车辆详情
	 */
	public static final String CarDetail2 = "Car/Detail2?";
	/**
	 * 车辆详情中分享接口
	 */
	public static final String CarGetMonitorUrl = "Car/GetMonitorUrl?";
	/**
	 * 车辆详情中查询车辆租赁日历
	 */
	public static final String CarGetInvalidDateCalander = "Car/GetInvalidDateCalander?";
	/**
	 * 收藏车辆
	 */
	public static final String CaraddFavorite = "Car/addFavorite?";
	/**
	 * 取消车辆收藏
	 */
	public static final String CarremoveFavorite = "Car/removeFavorite?";
	/**
	 * 车辆评价接口
	 */
	public static final String CarCarReviews = "Car/CarReviews?";
	/**
	 * 录音界面接口调用
	 */
	public static final String UserbindDevice = "User/bindDevice?";
	/**
	 * The value is "Car/GetCurrentTime?". None of the name's wording appears in the path, so match
	 * this constant by its string, not its name.
	 */
	public static final String YJOrderGetSystemTime = "Car/GetCurrentTime?";
	public static final String CarGetListPriceRange = "Car/GetListPriceRange?";
	/**
	 * CarCalsOilFeePost and CarCalsOilFee differ only by the "Post" suffix of the action. They are
	 * two distinct paths under "Car/".
	 */
	public static final String CarCalsOilFeePost = "Car/CalsOilFeePost?";
	public static final String CarCalsOilFee = "Car/CalsOilFee?";

	/**
	 * 车辆租赁协议
	 */
	public static final String Systemstatement = "System/statement?";
	/**
	 * 车辆租赁日历
	 */
	public static final String PublishgetCalendar = "Publish/getCalendar?";
	/**
	 * 价格评估界面
	 */
	public static final String PublishCarGetEstimationPrice = "PublishCar/GetEstimationPrice?";
	/**
	 * 下单提交订单
	 */
	public static final String Trade3Submit = "Trade3/Submit?";
	/**
	 * 房屋列表
	 */
	public static final String memberVerifyHouseList = "MemberVerify/HouseList?";

	/**
	 * 下单页
	 */

	public static final String MemberReceiveConpon = "Member/ReceiveConpon?";
	/**
	 * 过户车主认证接口创建/更新过户协议(房屋认证
	 */
	public static final String MemberRenterCertify = "Member/RenterCertify?";
	/**
	 * Its NoLogin counterpart is MemberRecommendNoLogin, which holds "Member/RecommendNoLogin?".
	 */
	public static final String MemberRecommend = "Member/Recommend?";
	/**
	 * Opens a run of Trade3 actions. Trade4, Trade5 and Trade1 later reuse several of the same
	 * action names, such as Submit, Protection and CheckAvaiLable, under their own numbered
	 * prefixes.
	 */
	public static final String Trade3CalcDistance = "Trade3/CalcDistance?";
	public static final String Trade3CheckAvaiLable = "Trade3/CheckAvaiLable?";
	public static final String GetCertificationDesc = "Trade3/GetCertificationDesc?";
	public static final String Trade3CheckAuth = "Trade3/CheckAuth?";
	public static final String Trade3OilCalc = "Trade3/OilCalc?";
	public static final String Trade3GetRentCarInfo = "Trade3/GetRentCarInfo?";
	/**
	 * GetRentCarInfo exists under Trade3, Trade4 and Trade5. Picking among the three constants
	 * changes only the numbered prefix, so Trade4 yields "Trade4/GetRentCarInfo?".
	 */
	public static final String Trade4GetRentCarInfo = "Trade4/GetRentCarInfo?";
	public static final String Trade5GetRentCarInfo = "Trade5/GetRentCarInfo?";

	/**
	 * 获取协议接口
	 */
	public static final String Trade3Protection = "Trade3/Protection?";
	/**
	 * 房屋认证的提交
	 */
	public static final String Trade3SubmitAddress = "Trade3/SubmitAddress?";
	/**
	 * Sits under "Trade3/". MemberFinancialUploadPic holds "MemberFinancial/UploadPic?", the same
	 * action name under another prefix.
	 */
	public static final String Trade3UploadPic = "Trade3/UploadPic?";

	/**
	 * 达人画像列表
	 */
	public static final String MemberMyFavorites = "Member/MyFavorites?";
	/**
	 * 未登录时调用
	 */
	public static final String NoLoginMyFavorites = "Member/RenterNoLoginIndex?";
	/**
	 * Holds the same string as NoLoginMyFavorites, "Member/RenterNoLoginIndex?", so both names
	 * reach one path. Editing one field does not change the other.
	 */
	public static final String collectionNumForNoLogin = "Member/RenterNoLoginIndex?";

	/**
	 * 获取车主房屋列表
	 */
	public static final String MemberVerifyWorkList = "MemberVerify/WorkList?";
	/**
	 * 编辑
	 */
	public static final String MemberVerifyVerifyWork = "MemberVerify/VerifyWork?";
	/**
	 * Begins ten consecutive constants under "MemberCar/", ending with
	 * MemberCarApplyAllInstallBoxPlush.
	 */
	public static final String MemberCarindex = "MemberCar/index?";
	public static final String MemberCarGetMyCarList = "MemberCar/GetMyCarList?";
	public static final String MemberCarGetMyCarPloteNoList = "MemberCar/GetMyCarPloteNoList?";
	public static final String MemberCarGetMyCarBoxList = "MemberCar/GetMyCarBoxList?";
	public static final String MemberCarBoxExhibition = "MemberCar/BoxExhibition?";
	public static final String MemberCarInstallBoxPlush = "MemberCar/InstallBoxPlush?";
	public static final String MemberCarGetBoxPlusAuthTip = "MemberCar/GetBoxPlusAuthTip?";
	public static final String MemberCarSetBoxPlusAuth = "MemberCar/SetBoxPlusAuth?";
	public static final String MemberCarGetBoxPlusInfo = "MemberCar/GetBoxPlusInfo?";
	public static final String MemberCarApplyAllInstallBoxPlush = "MemberCar/ApplyAllInstallBoxPlush?";
	/**
	 * The action ends in "2". BoxApplyInstallBox near the end holds "Box/ApplyInstallBox?" without
	 * it, so the two are separate paths.
	 */
	public static final String ApplyInstallBox2 = "Box/ApplyInstallBox2?";
	public static final String GetBoxApplyInfo = "Box/GetBoxApplyInfo?";
	/**
	 * InstallBoxPlush, GetBoxPlusAuthTip and SetBoxPlusAuth appear under both "Boxplus/" and
	 * "MemberCar/". The prefix alone decides which path is hit.
	 */
	public static final String BoxplusInstallBoxPlush = "Boxplus/InstallBoxPlush?";
	public static final String BoxplusGetBoxPlusAuthTip = "Boxplus/GetBoxPlusAuthTip?";
	public static final String BoxplusSetBoxPlusAuth = "Boxplus/SetBoxPlusAuth?";
	/**
	 * Opens four "Pay2/" constants. PayTwoPrePayData, Pay2GetBoxPa, Pay2GetBox and Pay2GetLongRent
	 * elsewhere share the same prefix.
	 */
	public static final String PayLLBankCardQuery = "Pay2/LLBankCardQuery?";
	/**
	 * pay2PayNotify near the end holds "pay2/PayNotify?". The two strings differ only in the case
	 * of the first letter, so String.equals returns false between them.
	 */
	public static final String PayTwoPayNotify = "Pay2/PayNotify?";
    public static final String PayGetSupportBankcardList = "Pay2/GetSupportBankcardList?";
    public static final String PayGetLLUserBank = "Pay2/GetLLUserBank?";
    /**
     * Begins a run of constants under "PublishCar/" through PublishCarWeekAndMonthPriceSetup.
     */
    public static final String PublishCarIdentityCardVerify = "PublishCar/IdentityCardVerify?";
    public static final String PublishCarAgentCertificateVerify = "PublishCar/AgentCertificateVerify?";
    public static final String PublishCarOwnerCardVerify = "PublishCar/OwnerCardVerify?";
    public static final String PublishCarVehicleLicenseVerify = "PublishCar/VehicleLicenseVerify?";
    public static final String PublishCarInsuranceVehicleVerify = "PublishCar/InsuranceVehicleVerify?";
    public static final String PublishCarGetAllVerify = "PublishCar/GetAllVerify?";
    public static final String PublishCarDealSuccessRate = "PublishCar/DealSuccessRate?";
    public static final String PublishCarGetAddresses = "PublishCar/GetAddresses?";
    public static final String PublishCarMoreSetting = "PublishCar/MoreSetting?";
    public static final String PublishCarAttentions = "PublishCar/Attentions?";
    public static final String PublishCarDescription = "PublishCar/Description?";
    public static final String PublishCarLocation = "PublishCar/Location?";
    public static final String PublishCarAddress = "PublishCar/Address?";
    public static final String PublishCarSetScheduleStatus = "PublishCar/SetScheduleStatus?";
    public static final String PublishCarSetNotRentReason = "PublishCar/SetNotRentReason?";
    public static final String PublishCarUploadLicencePic = "PublishCar/UploadLicencePic?";
    public static final String PublishCarSku = "PublishCar/Sku?";
    public static final String PublishCarCharacteristic = "PublishCar/Characteristic?";
    public static final String PublishCarSetMileLimit = "PublishCar/SetMileLimit?";
    public static final String PublishCarSetNotRent = "PublishCar/SetNotRent?";
    public static final String PublishCarRentActivityUpdate = "PublishCar/RentActivityUpdate?";
    public static final String PublishCarRentActivityList = "PublishCar/RentActivityList?";
    public static final String PublishCarRentActivityInfo = "PublishCar/RentActivityInfo?";
    public static final String PublishCarRentActivityDelete = "PublishCar/RentActivityDelete?";
    public static final String PublishCarRentActivityAdd = "PublishCar/RentActivityAdd?";
    public static final String PublishCarweekAndMonthPriceSetup = "PublishCar/weekAndMonthPriceSetup?";
    /**
     * Holds the same value as the line above. The two field names differ only in the case of "w",
     * and either one yields "PublishCar/weekAndMonthPriceSetup?".
     */
    public static final String PublishCarWeekAndMonthPriceSetup = "PublishCar/weekAndMonthPriceSetup?";
	// Member
	public static final String MemberRecommendNoLogin = "Member/RecommendNoLogin?";
	/**
	 * Actions in this Member group mix plain names with underscored ones such as Change_Order. The
	 * underscore is part of the literal path.
	 */
	public static final String MemberReviewRenter = "Member/ReviewRenter?";
	public static final String MemberChange_Order = "Member/Change_Order?";

    public static final String MemberReserve_Detail_Review = "Member/Reserve_Detail_Review?";
	/**
	 * Chedong and Jiake actions sit under "Member/" here, while the settlement actions for the
	 * same words sit under "MemberOrder/" further down.
	 */
	public static final String MemberChedongCancelHandle = "Member/ChedongCancelHandle?";
	public static final String MemberOwner_Reply = "Member/Owner_Reply?";
	public static final String MemberJiakeUndoApplyCancelTrade = "Member/JiakeUndoApplyCancelTrade?";
	public static final String MemberJiakeCancelhandle = "Member/JiakeCancelhandle?";
	/**
	 * Appears in the Member block but its value is under "MemberVerify/".
	 */
	public static final String MemberVerifyVerifyDescs = "MemberVerify/VerifyDescs?";
	public static final String MemberAddCoupon = "Member/AddCoupon?";
	public static final String MemberMyCoupons = "Member/MyCoupons?";


    /**
     * 预约日历
     * schedulecar/checkdate
     */
	public static final String ScheduleCarCheckDate = "ScheduleCar/CheckDate?";


		/**
         * 获取个人预约中车辆列表
         * schedulecar/getmyonlinecar
         */
    public static final String ScheduleCarGetMyOnlineCar = "ScheduleCar/GetMyOnlineCar?";
	/**
     * 获取个人预约列表
     * schedulecar/getmyschedule
     */
    public static final String ScheduleCarGetMySchedule = "ScheduleCar/GetMySchedule?";
	/**
     * 获取车主请求租车消息列表
     * schedulecar/GetCarOwnerRequests?
     */
    public final static String GetCarOwnerRequests = "ScheduleCar/GetCarOwnerRequests?";

//    schedulecar/carownerrefuse?
    public final static String CarOwnerRefuse = "ScheduleCar/CarOwnerRefuse?";
//    schedulecar/carowneragree?
    public final static String CarOwnerAgree = "ScheduleCar/CarOwnerAgree?";

    /**
     * ScheduleCar and ScheduleRefuseCar both define GetRenterRequest, RenterSelectedRent and
     * OrderDetail. The prefix is the only difference between each pair.
     */
    public final static String ScheduleCarGetRenterRequest = "ScheduleCar/GetRenterRequest?";
    /**
     * The field name starts with SaveOrder, but the value sits under "ScheduleRefuseCar/".
     * ScheduleCarOrderDetail holds "ScheduleCar/OrderDetail?".
     */
    public final static String SaveOrderCarOrderDetail = "ScheduleRefuseCar/OrderDetail?";
    /**
     * 车主获取租客取消消息
     */
    public final static String SaveOrderGetRenterRequest = "ScheduleRefuseCar/GetRenterRequest?";
    /**
     * Same action name as ScheduleCarRenterSelectedRent below, but under the "ScheduleRefuseCar/"
     * prefix.
     */
    public final static String SaveOrderGetRenterSelectedRent = "ScheduleRefuseCar/RenterSelectedRent?";
    /**
     * 获取车主操作信息
     * /schedulecar/RenterSelectedRent
     */
    public final static String ScheduleCarRenterSelectedRent = "ScheduleCar/RenterSelectedRent?";
    /**
     * Sits beside ScheduleCarRenterCancelAllRequest. Both are separate actions under
     * "ScheduleCar/".
     */
    public final static String ScheduleCarRenterCancelRequset = "ScheduleCar/RenterCancelRequset?";
    public final static String ScheduleCarRenterCancelAllRequest = "ScheduleCar/RenterCancelAllRequest?";

    /**
     * The last of the ScheduleCar listing paths before the OrderDetail and GetPics pair.
     */
    public final static String ScheduleCarGetSearchList = "ScheduleCar/GetSearchList?";
//    schedulecar/orderdetail?
    /**
     * 预订自己车辆
     * Uid,token
     */
    public final static String ScheduleCarOrderDetail = "ScheduleCar/OrderDetail?";
    /**
     * 预订自己车辆多图
     * Uid,token
     */
    public final static String ScheduleCarGetPics = "ScheduleCar/GetPics?";

    /**
     * 设置接单，预约
     * Uid,token
     */
    public final static String SetAuthJiedanTime = "PublishCar/AutoGetOrderSetting?";
    /**
     * setSellStatus
     * Uid,token
     */
    public final static String SetSellStatus = "PublishCar/SetSellStatus?";
    /**
     * 紧急出租
     * Uid,token
     */
    public final static String SetUrgentStatus = "PublishCar/SetUrgentStatus?";

    /**
     * Another "PublishCar/" setter next to SetSellStatus and SetUrgentStatus. Unlike them, it has
     * no doc comment listing parameters.
     */
    public final static String SetMinDay = "PublishCar/SetMinDay?";

    /**
     * 车主，租客：取消订单按钮
     * Uid,token,status
     */
    public static final String MemberOrderApplyCancelTrade = "MemberOrder/ApplyCancelTrade?";
    /**
     * 车主，租客：获取费用清单接口
     * orderNo,uid,token,status
     */
    public static final String MemberOrderApplyDelayFee = "MemberOrder/ApplyDelayFee?";

     /**
     * activity
     * 获取分享优惠券信息
     */
    public static final String ShareGetCouponInfo = "Share/GetCouponInfo?";
    /**
     * coupon
     * 领取分享优惠券
     */
    public static final String ShareCouponInfoCallback = "Share/CouponInfoCallback?";
/**
 * activity
 * 获取分享红包信息
 */
public static final String ShareGetRedPacketInfo = "Share/GetRedPacketInfo?";
/**
 * coupon
 * 领取分享红包信息
 */
public static final String ShareRedPacketCallback = "Share/RedPacketCallback?";
    /**
     * MemberOrderDetail and MemberOrderDetail1505 differ only by the "1505" suffix in the action.
     */
    public static final String MemberOrderDetail = "MemberOrder/Detail?";
    public static final String MemberOrderDetail1505 = "MemberOrder/Detail1505?";
    /**
     * The prefix is written "memberOrder/" in lowercase, unlike "MemberOrder/" in its neighbours.
     * memberOrderProcessDriving below uses the same lowercase form.
     */
    public static final String memberOrderProcess1505 = "memberOrder/Process1505?";
    public static final String Trade4Submit = "Trade4/Submit?";
    public static final String Trade5Submit = "Trade5/Submit?";
    public static final String Trade5Protection = "Trade5/Protection?";
    public static final String Trade5CheckAvaiLable = "Trade5/CheckAvaiLable?";
    /**
     * Differs from Trade5CheckAvaiLable by the "Nologin" part of the action, giving two distinct
     * paths under "Trade5/".
     */
    public static final String Trade5NologinCheckAvaiLable = "Trade5/NologinCheckAvaiLable?";
    public static final String Trade5CheckCarRentTime = "Trade5/CheckCarRentTime?";
    public static final String Trade5SubmitAddress = "Trade5/SubmitAddress?";
    /**
     * Begins nine constants under "Trade1/", ending with Trade1Protection.
     */
    public static final String Trade1Init = "Trade1/Init?";
    public static final String Trade1Submit = "Trade1/Submit?";
    public static final String Trade1Address = "Trade1/Address?";
    public static final String Trade1GetSelectPaymentType = "Trade1/GetSelectPaymentType?";
    public static final String Trade1ShowOrderBaseInfo = "Trade1/ShowOrderBaseInfo?";
    public static final String Trade1GetMaxCoupon = "Trade1/GetMaxCoupon?";
    public static final String Trade1UseCoupon = "Trade1/UseCoupon?";
    public static final String Trade1SelectedTime = "Trade1/SelectedTime?";
    public static final String Trade1Protection = "Trade1/Protection?";
    /**
     * Trade3 coupon actions. MemberAddCoupon and MemberMyCoupons hold similar action names under
     * "Member/".
     */
    public static final String Trade3GetMyCoupons = "Trade3/GetMyCoupons?";
    public static final String Trade3AddCoupon = "Trade3/AddCoupon?";
    public static final String RenterLongRentList = "MemberOrder/RenterLongRentList?";
    public static final String RenterLongRentDetail = "MemberOrder/RenterLongRentDetail?";
    /**
     * "RenterOrder/Detail?" and MemberOrderDetail's "MemberOrder/Detail?" share an action name
     * under different prefixes.
     */
    public static final String RenterOrderDetail = "RenterOrder/Detail?";
    public static final String SystemrecordList = "System/recordList?";
    public static final String TradeSetting = "PublishCar/TradeSetting?";
    public static final String MemberUserMyInfo = "MemberUser/MyInfo?";
    public static final String MemberUserVipInvite = "MemberUser/VipInvite?";
    public static final String MemberUserGetReviewAboutMe = "MemberUser/GetReviewAboutMe?";
    /**
     * Starts a run of "System/" actions that begin with lowercase letters.
     */
    public static final String SystemIndex = "System/index?";
    public static final String SystemModules = "System/modules?";
    public static final String TrackQuit = "Track/quit?";
    public static final String TrackLog = "Track/log?";
    /**
     * The field is named SystemFeeback, but the value's action is "feedback". The field name and
     * the path differ.
     */
    public static final String SystemFeeback = "System/feedback?";
    public static final String SystemHelp = "System/help?";
    public static final String SystemAbout = "System/about?";
    public static final String SystemGuide = "System/guide?";
    public static final String SendInvite = "MemberUser/SendInvite?";
    public static final String InviteList = "MemberUser/InviteList?";
    public static final String MemberUserDriverAuthentication = "MemberUser/DriverAuthentication?";
    public static final String MemberUserDriverReview = "MemberUser/DriverReview?";
    public static final String MemberUserDriverReviewHistory = "MemberUser/DriverReviewHistory?";
    public static final String Secretary = "Message/Secretary?";
    public static final String MemberUserChangePassword = "MemberUser/ChangePassword?";
    public static final String MemberUserMobileSendCode = "MemberUser/MobileSendCode?";
    public static final String MemberUserMobileVerifyCode = "MemberUser/MobileVerifyCode?";
    /**
     * The field name is all capitals, but the value is the ordinary "Verify/Index?".
     */
    public static final String APIVERIFYINDEX = "Verify/Index?";
    /**
     * Begins six "User/" constants whose actions, apart from the last, start in lowercase.
     */
    public static final String Userverifymobile = "User/verifymobile?";
    public static final String Useraddmobile = "User/addmobile?";
    public static final String Usercheckmobile = "User/checkmobile?";
    public static final String Userlogout = "User/logout?";
    public static final String Userlogin = "User/login?";
    public static final String UserSendVerifyVoice = "User/SendVerifyVoice?";

    /**
     * 车储信融接口
     */
    public static final String BoxGetInstallationUrl= "Box/GetInstallationUrl?";
    /**
     * Under "PublishCar/", alongside the other car setting actions.
     */
    public static final String SetServiceTime = "PublishCar/SetServiceTime?";
    /**
     * Member/AccountAvatar and Img/GetMemberAvatar are separate paths under different prefixes.
     */
    public static final String MemberAccountAvatar = "Member/AccountAvatar?";
    public static final String ImgGetMemberAvatar = "Img/GetMemberAvatar?";


    ////提前结束开始
    public static final String OperationDelay= "MemberOrder/OperationDelay?";
    /**
     * Opens a stretch of "MemberOrder/" constants, bracketed by the two "////" comments.
     */
    public static final String MemberOrderIndex= "MemberOrder/Index?";
    public static final String MemberOrderProcess= "MemberOrder/Process?";


    public static final String MemberOrderChedongOrderList= "MemberOrder/ChedongOrderList?";
    public static final String MemberOrderChedongProcess= "MemberOrder/ChedongProcess?";
    public static final String MemberOrderShare= "MemberOrder/Share?";
    public static final String MemberOrderChedongSettlement= "MemberOrder/ChedongSettlement?";
    public static final String MemberOrderJiakeSettlement= "MemberOrder/JiakeSettlement?";
    public static final String MemberOrderChedongApplySettlement= "MemberOrder/ChedongApplySettlement?";
    public static final String MemberUserCheckCheDongCarNum= "MemberUser/CheckCheDongCarNum?";
    public static final String MemberOrderChedongDetail= "MemberOrder/ChedongDetail?";
    /**
     * The "Double" suffix marks separate actions. ChedongApplySettlementDouble and
     * JiakeSettlementDouble follow the same pattern.
     */
    public static final String MemberOrderDetailDouble= "MemberOrder/DetailDouble?";
    public static final String MemberOrderChedongProcess1505= "MemberOrder/ChedongProcess1505?";
    public static final String MemberOrderChedongDetail1505= "MemberOrder/ChedongDetail1505?";




    /**
     * The Jiake settlement actions below are all under "MemberOrder/", even where a field name
     * drops that prefix.
     */
    public static final String MemberOrderJiakeAgreeSettlement= "MemberOrder/JiakeAgreeSettlement?";
    public static final String MemberOrderChedongApplySettlementDouble= "MemberOrder/ChedongApplySettlementDouble?";
    public static final String MemberOrderJiakeSettlementDouble= "MemberOrder/JiakeSettlementDouble?";

    public static final String MemberOrderRecommendedCarList= "MemberOrder/RecommendedCarList?";
    public static final String JiakeRefuseSettlement= "MemberOrder/JiakeRefuseSettlement?";

    /**
     * The three coupon settlement actions share a stem and differ only in Remove, Change and Add.
     */
    public static final String JiakeSettlementRemoveCounpon= "MemberOrder/JiakeSettlementRemoveCounpon?";
    public static final String JiakeSettlementChangeCounpon= "MemberOrder/JiakeSettlementChangeCounpon?";
    public static final String JiakeSettlementAddCounpon= "MemberOrder/JiakeSettlementAddCounpon?";
    ////提前结束结束
    public static final String VerifyMobileCode= "User/VerifyOtherMobileCode?";

	/**
	 * Shares the "User/" prefix and OtherMobile wording with SendOtherMobileCode and
	 * VerifyMobileCode.
	 */
	public static final String OtherMobile = "User/OtherMobile?";

    /**
     * Same prefix as Pay2GetBoxPa, with the action lacking the final "Pa".
     */
    public static final String Pay2GetBox = "Pay2/GetBox?";
	public static final String Pay2GetLongRent = "Pay2/GetLongRent?";
    /**
     * Sits under "MemberUser/" even though the field names don't say so.
     */
    public static final String GetMyRecommend = "MemberUser/GetMyRecommend?";
    public static final String GetTimelyConpon = "MemberUser/GetTimelyConpon?";
    public static final String PublishApplyTestCar = "Publish/ApplyTestCar?";
    public static final String PublishGetUserCarCount = "Publish/GetUserCarCount?";
    public static final String PublishUploadpicture = "Publish/uploadpicture?";
    public static final String PublishSelectCar = "Publish/SelectCar?";
    public static final String PublishPublishCar = "Publish/PublishCar?";//注册车辆
    public static final String PublishVerifyPlateNo = "Publish/VerifyPlateNo?";

    /**
     * Sits under "MemberOrder/", next to the lowercase-prefixed path below.
     */
    public static final String MemberOrderApplyDelay = "MemberOrder/ApplyDelay?";
    public static final String memberOrderProcessDriving = "memberOrder/ProcessDriving?";
    public static final String myTradeForChedong = "MemberOrder/CarOwnerOrderListNone?";//车主接单
    /**
     * Paired in layout with myTradeForChedong. Both values end in "ListNone?" under
     * "MemberOrder/".
     */
    public static final String dingdanForJiake = "MemberOrder/ReterOrderListNone?";
    public static final String UserPerfectMember = "User/PerfectMember?";
    public static final String UserSetIntention = "User/SetIntention?";
    public static final String MemberUserVipCallBack= "MemberUser/VipCallBack?";
    public static final String UserTestDriverRecommend= "User/TestDriverRecommend?";
    public static final String memberorderChedongDoubleProcess= "MemberOrder/ChedongDoubleProcess?";//教练车双单
    public static final String memberorderChedongDoubleDetail= "MemberOrder/ChedongDoubleDetail?";

    /**
     * Holds the same value as MemberFindH5 on the next line, so both names reach "Member/FindH5?".
     */
    public static final String MemberFind = "Member/FindH5?";
    public static final String MemberFindH5 = "Member/FindH5?";
	public static final String UserResetPw = "User/ResetPw?";// 重置密码
    public static final String MemberUserGetChedongVerify = "MemberUser/GetChedongVerify?";// 获取车主


    /**
     * Begins a group under "MemberVerify/" whose field names start in lowercase.
     */
    public static final String supplementCertification = "MemberVerify/SupplementCertification?";
	/**
	 * The "32" suffix is part of the action. memberVerifyIdentityCard32 uses the same suffix.
	 */
	public static final String memberVerifyDrivingLicense32 = "MemberVerify/VerifyDrivingLicense32?";
	public static final String memberVerifyVerifyGoUpGuide = "MemberVerify/VerifyGoUpGuide?";
	public static final String memberVerifyGoUpGuideProcess = "MemberVerify/VerifyGoUpGuideProcess?";
	public static final String GuideGoUp = "MemberVerify/GuideGoUp?";

	/**
	 * Sits under "MemberVerify/" with the GoUp guide actions above.
	 */
	public static final String memberVerifyMemberUpgrade = "MemberVerify/MemberUpgrade?";
    public static final String memberVerifyIdentityCard32 = "MemberVerify/VerifyIdentityCard32?";
    public static final String memberVerifyCarList = "MemberVerify/MemberCarList?";

    /**
     * Differs from PayTwoPayNotify's "Pay2/PayNotify?" only in the case of the prefix's first
     * letter.
     */
    public static final String pay2PayNotify = "pay2/PayNotify?";
    /**
     * The field name starts with member, but the value sits under "User/".
     */
    public static final String memberPerfectPwd = "User/PerfectPwd?";

    /**
     * Compare ApplyInstallBox2, which holds "Box/ApplyInstallBox2?". The trailing digit makes them
     * two distinct paths.
     */
    public static final String BoxApplyInstallBox = "Box/ApplyInstallBox?";
	/**
	 * Sits under "MemberUser/". UserPerfectMember holds "User/PerfectMember?", a different prefix
	 * and action.
	 */
	public static final String MemberUserPerfectMemberInfo = "MemberUser/PerfectMemberInfo?";

}
