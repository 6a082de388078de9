/*
 * Collects the relative request paths of a web service, plus two complete web page addresses, as
 * public string constants that other code reads by name. Nearly every path has the shape
 * Segment/Action followed by a question mark, so a query string can be appended with no further
 * separator. The insure, car and corporation groups near the end instead end in a slash or in
 * nothing. There is no state and no call order: every field is a static final String set from a
 * literal, so the compiler copies its text into each class that refers to it, and a changed value
 * only reaches a caller once that caller is recompiled.
 */
package com.dalribex.config;

/**
 * Declares no constructor and no instance members, so the values are read through the class name,
 * for example HttpUrl.Message, and never depend on any object's state.
 */
public class HttpUrl {

    /**
     * Ends in a question mark like most values here, so appending a query such as id=7 gives
     * Message/AddIntention?id=7 with no separator in between.
     */
    public static final String MessageAddIntention = "Message/AddIntention?";// 我的意向单
    /**
     * Carries the same trailing comment as the line above, yet it points at a different action,
     * OrderIntentions; compare the singular OrderIntention path near the end of the class.
     */
    public static final String MessageOrderIntentions = "Message/OrderIntentions?";// 我的意向单
    public static final String CarGetInvalidDateCalander = "Car/GetInvalidDateCalander?";// 无效档期
    public static final String PayLLBankCardQuery = "Pay2/LLBankCardQuery?";// 连连支付有效银行卡列表查询
    public static final String CarSetPowerMode = "Car/SetPowerMode?";// 无感模式设置
    /**
     * The spelling inside the string is the exact path sent; the field name copies it, so a rename
     * of the field must leave the literal untouched.
     */
    public static final String AuthCapcha = "Auth/Capcha?";// 身份验证图形验证码
    public static final String AuthCheck = "Auth/Check?";// 身份验证
    public static final String FaceCheckdriverlicense = "FaceCheck/driverlicense?";// 活体验证
    public static final String PayGetLLUserBank = "Pay2/GetLLUserBank?";// 连连查询用户已绑定银行卡
    public static final String PayGetSupportBankcardList = "Pay2/GetSupportBankcardList?";// 连连支持银行列表
    public static final String BoxGetInstallationUrl = "Box/GetInstallationUrl?";// 设备安装地址
    /**
     * Belongs to the OwnerOrderHour group; its detail and settlement siblings sit further down and
     * use the same first segment.
     */
    public static final String OwnerOrderHourGetSettlement = "OwnerOrderHour/GetSettlement?";// 半小时结算
    public static final String RenterOrderHourRenterAgreeSettlement = "RenterOrderHour/RenterAgreeSettlement?";// 租客同意结算
    public static final String RenterOrderHourRenterCompleteSettlement = "RenterOrderHour/RenterCompleteSettlement?";// 租客完成结算
    /**
     * Differs from renterOrderHourJiakeChangeOrder further down only in the letter case of its
     * first segment, so editing one of the two values leaves the other as it was.
     */
    public static final String RenterOrderHourJiakeChangeOrder = "RenterOrderHour/JiakeChangeOrder?";// 间客申请变更
    public static final String RenterOrderHourRenterDetail = "RenterOrderHour/RenterDetail?";// 租客订单详情
    /**
     * The field name does not match its value: the string targets the Car segment with action
     * GetCurrentTime, and that string is what callers actually receive.
     */
    public static final String YJOrderGetSystemTime = "Car/GetCurrentTime?";// 获取系统时间
    public static final String TrackQuit = "Track/quit?";// 追踪器退出
    public static final String MessageGetMsgCount = "Message/GetMsgCount?";// 获取消息数量
    public static final String MessageSee = "Message/See?";// 查看消息
    public static final String MemberUserDriverAuthentication = "MemberUser/DriverAuthentication?";// 提交驾驶资料认证
    public static final String Message = "Message/index?";// 消息列表
    public static final String PayTwoPrePayData = "Pay2/GetPrePayData?";// 预支付数据
    /**
     * Same action as pay2PayNotify below, which spells its first segment in lower case; the two
     * constants are separate literals and change independently.
     */
    public static final String PayTwoPayNotify = "Pay2/PayNotify?";// 钱包支付状态通知
    public static final String MemberCarGetBoxPlusInfo = "MemberCar/GetBoxPlusInfo?";// 我的汽车判断是否有boxplus信息
    public static final String MemberCarSetBoxPlusAuth = "MemberCar/SetBoxPlusAuth?";// 我的汽车设置boxplus授权
    public static final String MemberCarGetBoxPlusAuthTip = "MemberCar/GetBoxPlusAuthTip?";// 我的汽车获取BoxPlus小黄条的内容
    public static final String MemberCarGetMyCarBoxList = "MemberCar/GetMyCarBoxList?";// 我的汽车车辆和盒子版本列表
    public static final String OwnerOrderHourProcessDetail = "OwnerOrderHour/ProcessDetail?";// 车主半小时订单详情
    /**
     * Has no description of its own; it is the OrderDetail action of the ScheduleCar group, the
     * same action name that SaveOrderCarOrderDetail uses under a different first segment.
     */
    public static final String ScheduleCarOrderDetail = "ScheduleCar/OrderDetail?";
    public static final String ScheduleCarRenterSelectedRent = "ScheduleCar/RenterSelectedRent?";// 租客确认约租
    /**
     * The literal keeps the spelling Requset, and that exact text is sent; the plural sibling on
     * the next line spells Request.
     */
    public static final String ScheduleCarRenterCancelRequset = "ScheduleCar/RenterCancelRequset?";// 根据汽车id取消租客请求
    public static final String ScheduleCarRenterCancelAllRequest = "ScheduleCar/RenterCancelAllRequest?";// 取消所有租客请求
    public static final String ScheduleCarGetPics = "ScheduleCar/GetPics?";// 请求离取车点近的车辆原始图片
    /**
     * Shares the action GetSearchList with the GetSearchList constant of the DriveTest group; only
     * the first segment tells the two apart.
     */
    public static final String ScheduleCarGetSearchList = "ScheduleCar/GetSearchList?";// 约车已上线24小时租车列表(合并排序)
    public static final String ScheduleCarGetMyOnlineCar = "ScheduleCar/GetMyOnlineCar?";// 获取已上线24小时租车列表（合并排序）
    /**
     * Same action name as GetMySchedule under DriveTest; the first segment decides which one is
     * requested.
     */
    public static final String ScheduleCarGetMySchedule = "ScheduleCar/GetMySchedule?";// 我日历的已设置日期
    public static final String ScheduleCarCheckDate = "ScheduleCar/CheckDate?";// 判断时间段是否有效
    /**
     * The action GetRenterRequest appears under three first segments in this class: ScheduleCar
     * here, ScheduleRefuseCar and DriveTest further down.
     */
    public static final String ScheduleCarGetRenterRequest = "ScheduleCar/GetRenterRequest?";// 查询租客请求（视频、图片、用途、留言）
    /**
     * Carries a Post suffix that the plain CarCalsOilFee path near the end lacks; the two are
     * distinct paths.
     */
    public static final String CarCalsOilFeePost = "Car/CalsOilFeePost?";// 费用计算微信推荐分时车列表
    public static final String Pay2GetCarAuto = "Pay2/GetCarAuto?";// 获取分时自动支付详情
    /**
     * The field name does not match its value: the string targets PublishCar with the action
     * AutoGetOrderSetting.
     */
    public static final String SetAuthJiedanTime = "PublishCar/AutoGetOrderSetting?";// 设置车辆授权接单时间
    public static final String MemberCarGetMyCarList = "MemberCar/GetMyCarList?";// 获取我的车辆列表
    public static final String MemberCarGetMyCarPloteNoList = "MemberCar/GetMyCarPloteNoList?";// 我的车辆获取车牌号列表
    public static final String RentApply = "MemberCar/RentApply?";// 用户添加申请
    public static final String RentSubmitApply = "MemberCar/RentSubmitApply?";// 用户添加申请提交
    /**
     * Unlike most actions here, getApplyStatus begins with a lower case letter in the literal, and
     * that spelling is what is sent.
     */
    public static final String GetApplyStatus = "MemberCar/getApplyStatus?";// 用户添加申请和车牌号绑定状态
    public static final String MemberCarApplyAllInstallBoxPlush = "MemberCar/ApplyAllInstallBoxPlush?";// 车主为全车型安装BoxPlush
    public static final String PublicPartGetCloseRenturnPrompt = "PublicPart/GetCloseRenturnPrompt?";// 关闭还车小黄条提醒
    public static final String PublicPartGetTakeReturnPrompt = "PublicPart/GetTakeReturnPrompt?";// 获取取还车小黄条提示
    public static final String PublicPartGetReturnCarConfirm = "PublicPart/GetReturnCarConfirm?";// 获取还车确认提醒
    public static final String MemberOrderJiakeAgreeSettlement = "MemberOrder/JiakeAgreeSettlement?";// 间客同意结算
    public static final String UserPerfectMember = "User/PerfectMember?";// 完善个人档案
    public static final String VerifyIdentityDriverCard32 = "MemberVerify/VerifyIdentityDriverCard32?";// 上传身份证
    /**
     * Member segment, not MemberCar; the sibling ChangeCar constant further down uses the same
     * Member segment.
     */
    public static final String GetCurrentCar = "Member/GetCurrentCar?";// 当前城市的最新车辆
    public static final String PriceDetail = "RenterOrderCarPool/PriceDetail?";// 确认订单价格明细
    public static final String RenterOrderCarPoolApplyCancelTrade = "RenterOrderCarPool/ApplyCancelTrade?";// 取消订单
    public static final String OwnerOrderCarPoolApplySettlement = "OwnerOrderCarPool/ApplySettlement?";// 申请结算
    public static final String OwnerOrderCarPoolDetail = "OwnerOrderCarPool/Detail?";// 车主间客出行详情
    public static final String RenterOrderCarPoolUpdateTradeOrder = "RenterOrderCarPool/UpdateTradeOrder?";// 租客间客出行更新订单详情
    public static final String RenterOrderCarPoolDetail = "RenterOrderCarPool/Detail?";// 租客间客出行详情
    public static final String OwnerOrderHourApplySettlement = "OwnerOrderHour/ApplySettlement?";// 车主申请半小时结算
    public static final String OwnerOrderHourIndex = "OwnerOrderHour/index?";// 半小时车主订单列表
    /**
     * Existing comment notwithstanding, this is still a relative path with a trailing question
     * mark, joined the same way as its neighbours.
     */
    public static final String ControlCarIndex = "ControlCar/Index?";  //远程控车地址
    public static final String RenterLongRentDetail = "MemberOrder/RenterLongRentDetail?";// 租客中长租详情
    public static final String RenterLongRentList = "MemberOrder/RenterLongRentList?";// 租客中长租列表
    public static final String TradeHourEstimatingFee = "TradeHour/estimatingFee?";// 获取半小时预估费用
    public static final String TradeHourGetEstimatingInfo = "TradeHour/getEstimatingInfo?";// 获取半小时预估信息
    public static final String TradeHourChangeReturnCarAddress = "TradeHour/ChangeReturnCarAddress?";// 半小时租车异地还车
    public static final String TradeHourGetCarRange = "TradeHour/GetCarRange?";// 获取发布车辆两公里范围内车辆
    public static final String TradeHourSetSku = "TradeHour/SetSku?";// 设置订单的保险等项目
    public static final String TradeHourSubmit = "TradeHour/Submit?";// 半小时租车提交订单
    public static final String TradeHourInit = "TradeHour/Init?";// 半小时租车下单页初始化
    public static final String CarAutoServerGetAutoServerFee = "CarAutoServer/GetAutoServerFee?";// 分时支付信息初始化
    public static final String RenterCancelRequest = "DriveTest/RenterCancelRequest?";// 取消试驾请求
    /**
     * Uses the ScheduleRefuseCar segment with the OrderDetail action; it mirrors
     * ScheduleCarOrderDetail, differing only in the first segment.
     */
    public static final String SaveOrderCarOrderDetail = "ScheduleRefuseCar/OrderDetail?"; //租客约车车主拒绝约车页面线下轨迹
    /**
     * Same action as ScheduleCarGetRenterRequest and GetRenterRequest, under the ScheduleRefuseCar
     * segment.
     */
    public static final String SaveOrderGetRenterRequest = "ScheduleRefuseCar/GetRenterRequest?"; //车主取消申请原因返回数据
    /**
     * Same action as ScheduleCarRenterSelectedRent, under the ScheduleRefuseCar segment; the field
     * name does not contain that segment.
     */
    public static final String SaveOrderGetRenterSelectedRent = "ScheduleRefuseCar/RenterSelectedRent?"; //车主申请取消车主取消申请原因
    /**
     * These three field names use an underscore, but the underscore is not part of the path: the
     * value itself reads TrafficViolation/AddInfo?.
     */
    public static final String TrafficViolation_AddInfo = "TrafficViolation/AddInfo?";// 添加违章信息
    /**
     * No description is attached; the value is the Lists action of the TrafficViolation group.
     */
    public static final String TrafficViolation_Lists = "TrafficViolation/Lists?";
    public static final String TrafficViolation_ViolationInfo = "TrafficViolation/ViolationInfo?";// 违章详情
    /**
     * No description is attached; the value is the ChangeOrder action of the DriveTest group.
     */
    public static final String DriveTestChangeOrder = "DriveTest/ChangeOrder?";
    /**
     * Unlike its neighbours, this value has no trailing question mark, so any query must be joined
     * with its own separator; appending a=1 directly would run the text into the action name.
     */
    public static final String DriveTestOwnerDriveTestProcess = "DriveTest/OwnerDriveTestProcess";
    public static final String MyDriveTest = "DriveTest/MyDriveTest?"; // 试驾租客进度
    /**
     * Carries the same description as Detail further down, yet the two strings differ: this one is
     * GetDriveTestCarDetail, the other is Detail, both under DriveTest.
     */
    public static final String GetDriveTestCarDetail = "DriveTest/GetDriveTestCarDetail?"; // 获取某个试驾车辆的详情
    public static final String GetSelectModel = "DriveTest/GetSelectModel?"; // 获取选择机型
    /**
     * Field name carries no segment prefix; the DriveTest segment is only visible in the value.
     */
    public static final String GetSearchList = "DriveTest/GetSearchList?"; // 获取符合条件的机型
    /**
     * Field name carries no segment prefix; its value sits under DriveTest, not ScheduleCar.
     */
    public static final String GetMySchedule = "DriveTest/GetMySchedule?"; // 试驾发布档期
    public static final String GetMyWaitSchedule = "DriveTest/GetMyWaitSchedule?"; // 获取正在审核的档期
    /**
     * FaceCheck group; the Check action here and the idcard action on the next line differ in case
     * style.
     */
    public static final String FaceCheckCheck = "FaceCheck/Check?";
    public static final String FaceCheckidcard = "FaceCheck/idcard?";
    /**
     * No description is attached; the value is the GetPredictCost action of the PublishCarPool
     * group.
     */
    public static final String GetPredictCost = "PublishCarPool/GetPredictCost?";
    /**
     * A complete http address with its own host rather than a relative path, so it must be used as
     * is and not joined to a base; it ends without a question mark.
     */
    public static final String HourRentNoteUrl = "http://m.rental.example/uc/page/returncar";
    public static final String DriveTestSetDriveTestTrack = "DriveTest/SetDriveTestTrack?";// 录制路书
    /**
     * Like HourRentNoteUrl, a complete http address with its own host, so it is used whole rather
     * than appended to a base.
     */
    public static final String RegistServiceUrl = "http://m.rental.example/uc/page/policy";// 注册服务协议
    public static final String ImgGetMemberAvatar = "Img/GetMemberAvatar?";// 用户头像
    /**
     * No description is attached; the value is the Near action of the Message group.
     */
    public static final String MessageNear = "Message/Near?";
    /**
     * No description is attached; the value is the OwnerReply action of the OwnerOrderHour group.
     */
    public static final String OwnerOrderHourOwnerReply = "OwnerOrderHour/OwnerReply?";
    public static final String UserTestDriverRecommend = "User/TestDriverRecommend?";// 车主推荐车辆
    /**
     * Field name has no segment prefix; its value sits under DriveTest, while two other constants
     * reach the same action under other segments.
     */
    public static final String GetRenterRequest = "DriveTest/GetRenterRequest?";// 租客看到用户的反馈
    public static final String DriveTestCarOwnerDriveTestDetail = "DriveTest/CarOwnerDriveTestDetail?";//车主刷新接口,车主接单后多久刷新
    /**
     * The action CarOwnerAgree also exists under ScheduleCar as the CarOwnerAgree constant; only
     * the first segment differs.
     */
    public static final String DriveTestCarOwnerAgree = "DriveTest/CarOwnerAgree?";
    public static final String MemberUserMobileVerifyCode = "MemberUser/MobileVerifyCode?"; //验证验证码
    public static final String MemberUserMobileSendCode = "MemberUser/MobileSendCode?";  //发送验证码短信
    public static final String AlreadyVerify = "MemberVerify/AlreadyVerify?"; //是否已经验证乘车人
    public static final String MemberUserGetChedongVerify = "MemberUser/GetChedongVerify?";  //间客佣金显示字段
    public static final String MemberReviewRenter = "Member/ReviewRenter?";  //评价租客
    /**
     * A short field name with a DriveTest path; do not confuse it with MemberOrderDetail or
     * RenterOrderDetail, which use other segments.
     */
    public static final String Detail = "DriveTest/Detail?";  //获取某个试驾车辆的详情
    public static final String StateChange = "System/StateChange?";  //城市定位检测
    /**
     * This one and the next two use the User segment with lower case actions, which is how the
     * literals spell them.
     */
    public static final String Usercheckmobile = "User/checkmobile?";  //换手机号一验证，可能失效
    public static final String Useraddmobile = "User/addmobile?";  //换手机号绑定原手机号
    public static final String Userverifymobile = "User/verifymobile?";  //换手机号二输入新手机号
    /**
     * Belongs to the TradeHour group even though the field name omits that prefix.
     */
    public static final String GetProcessingOrder = "TradeHour/GetProcessingOrder?"; //获取正在进行的订单
    public static final String ShareRedPacketCallback = "Share/RedPacketCallback?"; //分享红包回调接口
    public static final String ShareGetRedPacketInfo = "Share/GetRedPacketInfo?"; //分享详情
    public static final String RenterPublishChange = "PublishCarPool/RenterPublishChange?"; //修改租客出行
    public static final String RenterPublishDel = "PublishCarPool/RenterPublishDel?"; //取消租客出行
    public static final String OwnerPublishChange = "PublishCarPool/OwnerPublishChange?";  //修改车主出行
    public static final String OwnerPublishDel = "PublishCarPool/OwnerPublishDel?"; //取消车主出行
    public static final String MyTripList = "RenterOrderCarPool/MyTripList?"; //间客个人中心列表
    /**
     * Shares the MemberUser segment with InviteList; the VipCallBack constant below has the same
     * description but is a different action.
     */
    public static final String SendInvite = "MemberUser/SendInvite?";  //邀请成功后调用
    public static final String InviteList = "MemberUser/InviteList?";  //邀请列表
    public static final String MemberUserVipInvite = "MemberUser/VipInvite?";  //获取VIP邀请信息
    public static final String MemberUserVipCallBack = "MemberUser/VipCallBack?";  //邀请成功后调用
    public static final String GetRentCarList = "OwnerOrderHour/GetRentCarList?";  //获取可以租车的车辆列表
    /**
     * Field name starts with a lower case letter, yet its value begins with PublishCarPool just
     * like the capitalised constants near it.
     */
    public static final String checkCity = "PublishCarPool/checkCity?";  //查询间客的开通的城市
    public static final String JiakeSettlementRemoveCounpon = "MemberOrder/JiakeSettlementRemoveCounpon?";  //取消优惠券接口
    public static final String JiakeSettlementChangeCounpon = "MemberOrder/JiakeSettlementChangeCounpon?";  //选择优惠券
    /**
     * No description is attached; it is the AccountUpdate action of the MemberFinancial group,
     * beside AccountAdd and AccountList.
     */
    public static final String MemberFinancialAccountUpdate = "MemberFinancial/AccountUpdate?";
    public static final String MemberFinancialAccountList = "MemberFinancial/AccountList?";  //获取提现账号列表
    public static final String MemberFinancialCheckUserCanAddAccount = "MemberFinancial/CheckUserCanAddAccount?";  //是否可以新增账户
    public static final String MemberFinancialindex = "MemberFinancial/index?";  //申请提现页面
    /**
     * The field name omits the MemberFinancial prefix that the value carries.
     */
    public static final String ExtractionCashOpLog = "MemberFinancial/ExtractionCashOpLog?";  //提现轮询
    public static final String MemberFinancialExtractionCash = "MemberFinancial/ExtractionCash?";  //执行提现
    public static final String MemberFinancialAccountAdd = "MemberFinancial/AccountAdd?";  //新增提现账号
    public static final String MemberFinancialExtractionCashLog = "MemberFinancial/ExtractionCashLog?";  //提现记录
    public static final String MemberFinancialBalanceDetail = "MemberFinancial/BalanceDetail?";  //提现详情
    public static final String MemberFinancialInvoiceRecordList = "MemberFinancial/InvoiceRecordList?";  //可开发票列表接口
    public static final String MemberFinancialInvoiceRecordDetail = "MemberFinancial/InvoiceRecordDetail?";  //可开发票详情
    public static final String MemberFinancialApplyInvoice = "MemberFinancial/ApplyInvoice?";  //申请发票接口
    public static final String MemberFinancialMyInvoice = "MemberFinancial/MyInvoice?";  //我的发票
    /**
     * Member segment, distinct from the MemberUser, MemberCar and MemberOrder segments used
     * elsewhere.
     */
    public static final String MemberIndex = "Member/Index?";//个人中心二期
    /**
     * Field name and value differ: the literal is MemberVerify/VerifyCar.
     */
    public static final String CarProve = "MemberVerify/VerifyCar?";// 行驶证上传
    public static final String VerifyMobile = "MemberVerify/VerifyMobile?";// 更改绑定手机
    public static final String OwnerCarPoolDetail = "PublishCarPool/OwnerCarPoolDetail?";// 车主出行
    public static final String RenterCarPoolDetail = "PublishCarPool/RenterCarPoolDetail?";// 租客出行
    public static final String OwnerSearch = "PublishCarPool/OwnerSearch?";// 车主搜索
    public static final String RenterSearch = "PublishCarPool/RenterSearch?";// 租客搜索
    public static final String OwnerList = "PublishCarPool/OwnerList?";// 车主列表
    public static final String RenterList = "PublishCarPool/RenterList?";// 租客列表
    public static final String RenterPublish = "PublishCarPool/RenterPublish?";// 租客发布
    public static final String OwnerPublish = "PublishCarPool/OwnerPublish?";// 车主发布
    /**
     * This and the next line lack descriptions; they are the RenterSubmit and OwnerSubmit actions
     * of the TradeCarPool group.
     */
    public static final String RenterSubmit = "TradeCarPool/RenterSubmit?";
    public static final String OwnerSubmit = "TradeCarPool/OwnerSubmit?";
    /**
     * The TradeCarPool segment sits in the value only; the field name carries no prefix.
     */
    public static final String GetUserRole = "TradeCarPool/GetUserRole?";// 获取个人信息
    public static final String GetTimelyConpon = "MemberUser/GetTimelyConpon?";// 获得即时券
    public static final String GetMyRecommend = "MemberUser/GetMyRecommend?";// 获得车主推荐列表
    public static final String MemberUserChangePassword = "MemberUser/ChangePassword?";// 更改密码
    /**
     * No description is attached; it is the bindDevice action of the User segment, spelled in
     * lower case camel form.
     */
    public static final String UserbindDevice = "User/bindDevice?";
    /**
     * No description is attached; MemberUser/PerfectMemberInfo is separate from the
     * User/PerfectMember path above.
     */
    public static final String MemberUserPerfectMemberInfo = "MemberUser/PerfectMemberInfo?";
    /**
     * The literal writes its first segment as memberOrder in lower case, whereas
     * MemberOrderProcess further down writes MemberOrder; the two also differ in action,
     * Process1505 versus Process.
     */
    public static final String memberOrderProcess1505 = "memberOrder/Process1505?";//确认订单
    /**
     * The segment is written renterOrderHour in lower case, unlike the RenterOrderHour constants
     * near the top.
     */
    public static final String renterOrderHourRemindSettle = "renterOrderHour/remindSettle?";//小时租车提醒租客结算
    /**
     * Differs from RenterOrderHourJiakeChangeOrder only in the case of its first letter.
     */
    public static final String renterOrderHourJiakeChangeOrder = "renterOrderHour/JiakeChangeOrder?";
    /**
     * Differs from PayTwoPayNotify only in the case of its first letter.
     */
    public static final String pay2PayNotify = "pay2/PayNotify?";//秒支付接口
    /**
     * The field starts in lower case, but its value uses the capitalised MemberVerify segment.
     */
    public static final String memberVerifyMemberUpgrade = "MemberVerify/MemberUpgrade?";//我要升级列表
    public static final String memberVerifyDrivingLicense32 = "MemberVerify/VerifyDrivingLicense32?";//上传行驶证
    /**
     * Shares its description with memberVerifyMemberUpgrade but is a different action,
     * VerifyGoUpGuideProcess.
     */
    public static final String memberVerifyGoUpGuideProcess = "MemberVerify/VerifyGoUpGuideProcess?";//我要升级列表
    public static final String memberPerfectPwd = "User/PerfectPwd?";//设置新密码
    public static final String memberOrderProcessDriving = "memberOrder/ProcessDriving?";//完成订单但未结算时获取出入境信息
    public static final String supplementCertification = "MemberVerify/SupplementCertification?";//提交补充认证
    /**
     * The Trade3 group starts here; its CheckAvaiLable action reappears under Trade5 below.
     */
    public static final String Trade3Submit = "Trade3/Submit?";//下单
    public static final String Trade3OilCalc = "Trade3/OilCalc?";//费用计算
    public static final String Trade3CalcDistance = "Trade3/CalcDistance?";//距离计算
    public static final String Trade3CheckAvaiLable = "Trade3/CheckAvaiLable?";//信息验证
    public static final String Trade3AddCoupon = "Trade3/AddCoupon?";//优惠码
    public static final String Trade3Protection = "Trade3/Protection?";//保障服务
    /**
     * This and the following uncommented Trade3 constants are still Segment/Action paths ending in
     * a question mark.
     */
    public static final String Trade3SubmitAddress = "Trade3/SubmitAddress?";
    public static final String Trade3GetMyCoupons = "Trade3/GetMyCoupons?";
    public static final String ShareCouponInfoCallback = "Share/CouponInfoCallback?";//送券回调
    public static final String ShareGetCouponInfo = "Share/GetCouponInfo?";//发券订单
    /**
     * No description is attached; the GetRentCarInfo action also exists under Trade5.
     */
    public static final String Trade3GetRentCarInfo = "Trade3/GetRentCarInfo?";
    public static final String Trade3UploadPic = "Trade3/UploadPic?";//上传还车验车照片
    /**
     * Field name omits the Trade3 prefix that the value carries.
     */
    public static final String UploadVerifyCarLicense = "Trade3/UploadVerifyCarLicense?";//上传发布三期验车
    public static final String Trade4Submit = "Trade4/Submit?";//长租下单
    public static final String Trade1Init = "Trade1/Init?";//短租下单初始化
    public static final String Trade1ShowOrderBaseInfo = "Trade1/ShowOrderBaseInfo?";//短租车辆信息
    public static final String Trade1Address = "Trade1/Address?";//短租取还车地址
    public static final String Trade1Protection = "Trade1/Protection?";//短租保障服务
    public static final String Trade1UseCoupon = "Trade1/UseCoupon?";//短租使用优惠券
    public static final String Trade1Submit = "Trade1/Submit?";//短租提交订单
    public static final String Trade1GetSelectPaymentType = "Trade1/GetSelectPaymentType?";//短租提交订单支付方式
    /**
     * No description is attached; it is the SelectedTime action of the Trade1 group.
     */
    public static final String Trade1SelectedTime = "Trade1/SelectedTime?";
    /**
     * No description is attached; it is the GetMaxCoupon action of the Trade1 group.
     */
    public static final String Trade1GetMaxCoupon = "Trade1/GetMaxCoupon?";
    public static final String Trade5Protection = "Trade5/Protection?";//分时租车保障服务
    public static final String Trade5GetRentCarInfo = "Trade5/GetRentCarInfo?";//分时租车车辆信息
    public static final String Trade5Submit = "Trade5/Submit?";//分时租车提交订单
    public static final String Trade5CheckCarRentTime = "Trade5/CheckCarRentTime?";//分时租车验证车辆租赁是否已使用
    /**
     * This line and the next carry no description; the Nologin variant is a separate action name,
     * NologinCheckAvaiLable, not a query flag.
     */
    public static final String Trade5CheckAvaiLable = "Trade5/CheckAvaiLable?";
    public static final String Trade5NologinCheckAvaiLable = "Trade5/NologinCheckAvaiLable?";
    public static final String Trade5SubmitAddress = "Trade5/SubmitAddress?";//分时租车取车信息提交
    public static final String CarFindDataList = "Car/FindDataList?";//找车
    public static final String OtherMobile = "User/OtherMobile?";//更换绑定手机
    public static final String SendOtherMobileCode = "User/SendOtherMobileCode?";//更换绑定手机发送短信
    public static final String VerifyMobileCode = "User/VerifyOtherMobileCode?";//更换绑定手机验证短信验证码
    public static final String UserResetPw = "User/ResetPw?";//重置密码
    /**
     * The underscore belongs to the action name inside the literal, Reserve_Detail_Review.
     */
    public static final String MemberReserve_Detail_Review = "Member/Reserve_Detail_Review?";
    /**
     * No description is attached; it is the getCommands action of the Bluetooth segment.
     */
    public static final String GetCommands = "Bluetooth/getCommands?";
    public static final String UserQuickLoginCode = "User/quickLoginCode?";//获取验证码
    public static final String Userlogout = "User/logout?";//登出
    public static final String UserQuickLogin = "User/quickLogin?";//登录
    public static final String Userlogin = "User/login?";//登录
    /**
     * No description is attached; it is the AgentCertificateVerify action of the PublishCar group.
     */
    public static final String PublishCarAgentCertificateVerify = "PublishCar/AgentCertificateVerify?";
    /**
     * Holds the same path as collectionNumForNoLogin at the end of the class, so both names reach
     * one endpoint.
     */
    public static final String NoLoginMyFavorites = "Member/RenterNoLoginIndex?";//非登录状态我的收藏
    public static final String MemberMyFavorites = "Member/MyFavorites?";//我的收藏
    public static final String MemberMyCoupons = "Member/MyCoupons?";//我的优惠券
    /**
     * The underscore is part of the action, Change_Order, as sent.
     */
    public static final String MemberChange_Order = "Member/Change_Order?";//我的订单(轮询)
    public static final String Secretary = "Message/Secretary?";//小秘书
    public static final String SystemgetBanks = "System/getBanks?";//获得银行列表
    /**
     * Shares its description with the next line, but the actions differ: index here, modules
     * there.
     */
    public static final String SystemIndex = "System/index?";//首页金刚区
    public static final String SystemModules = "System/modules?";//首页金刚区
    public static final String SystemrecordList = "System/recordList?";//用户操作记录
    /**
     * Field name omits the PublishCar prefix; PublishStoreSetSellStatus further down uses the same
     * action under PublishStore.
     */
    public static final String SetSellStatus = "PublishCar/SetSellStatus?";    //上架下架
    public static final String CarDetail2 = "Car/Detail2?";    //车辆详情
    public static final String PublishCarUploadLicencePic = "PublishCar/UploadLicencePic?";    //牌照上传
    public static final String PublishCarSetTestStatus = "PublishCar/SetTestStatus?";    //试驾开关
    public static final String PublishCarSetScheduleStatus = "PublishCar/SetScheduleStatus?";    //约车开关
    /**
     * Field name omits the PublishCar prefix carried by the value.
     */
    public static final String SetUrgentStatus = "PublishCar/SetUrgentStatus?";    //急速开关
    public static final String PublishCarWeekAndMonthPriceSetup = "PublishCar/weekAndMonthPriceSetup?";    //周租月租
    public static final String PublishCarMoreSetting = "PublishCar/MoreSetting?";    //更多设置
    public static final String PublishCarIdentityCardVerify = "PublishCar/IdentityCardVerify?";    //上传身份证
    public static final String PublishCarOwnerCardVerify = "PublishCar/OwnerCardVerify?";    //上传行驶证
    public static final String PublishCarInsuranceVehicleVerify = "PublishCar/InsuranceVehicleVerify?";    //上传交强险
    public static final String WeixinSendVerifyVoice = "Weixin/SendVerifyVoice?";    //微信短信语音
    public static final String UserSendVerifyVoice = "User/SendVerifyVoice?";    //普通登陆短信语音
    public static final String Pay2getPayViolation = "Pay2/getPayViolation?";    //违章代缴步骤一
    public static final String Pay2getPayCoin = "Pay2/getPayCoin?";    //获取套餐列表
    public static final String Pay2GetBoxPa = "Pay2/GetBoxPa?";    //设备接口
    public static final String Pay2GetBox = "Pay2/GetBox?";    //押金支付接口
    /**
     * Uses the Car segment; PublishCarGetCarSupportBusiness further down reaches the same action
     * under PublishCar.
     */
    public static final String getCarSupportBusiness = "Car/getCarSupportBusiness?";    //车辆具体属性
    public static final String PublishCarSetNotRent = "PublishCar/SetNotRent?";    //一键不约
    public static final String PublishCarSetNotRentReason = "PublishCar/SetNotRentReason?";    //车辆未出租原因上传
    public static final String Pay2GetLongRent = "Pay2/GetLongRent?";    //长租支付详情
    public static final String Pay2getPayByCoin = "Pay2/getPayByCoin?";    //代缴违章支付接口
    public static final String MemberRenterCertify = "Member/RenterCertify?";    //去押金
    /**
     * No description is attached; it is the GetOrderCarPool action of the Pay2 group.
     */
    public static final String Pay2GetOrderCarPool = "Pay2/GetOrderCarPool?";
    public static final String MemberOwner_Reply = "Member/Owner_Reply?";    //禁单理由
    public static final String MemberUserGetReviewAboutMe = "MemberUser/GetReviewAboutMe?";    //我收到的评价
    public static final String MemberVerifyVerifyIdentityCard = "MemberVerify/VerifyIdentityCard?";    //上传身份证
    public static final String MemberVerifyVerifyWork = "MemberVerify/VerifyWork?";    //上传从业资格证
    /**
     * Field name is fully upper case, yet the value is an ordinary Verify/Index path with a
     * trailing question mark.
     */
    public static final String APIVERIFYINDEX = "Verify/Index?";//预约车辆时候用的验证
    public static final String PublishCarAddress = "PublishCar/Address?";//车辆地址
    public static final String PublishCarRealTimeLocationShared = "PublishCar/RealTimeLocationShared?";//是否共享地址
    public static final String PublishCarDescription = "PublishCar/Description?";//车辆描述
    public static final String PublishCarCharacteristic = "PublishCar/Characteristic?";//车辆特色
    /**
     * No description is attached; it is the Attentions action of the PublishCar group.
     */
    public static final String PublishCarAttentions = "PublishCar/Attentions?";
    public static final String PublishCarSku = "PublishCar/Sku?";//车辆配置
    public static final String ListCarModelHasHot = "List/CarModelHasHot?";//热销车型列表
    public static final String ListCarSeries = "List/CarSeries?";//车型列表
    public static final String ListCarInfo = "List/CarInfo?";//车辆详细型号列表
    public static final String ListGetPriceInfo = "List/GetPriceInfo?";//车辆价格明细
    public static final String ListGetAd = "List/GetAd?";//广告列表
    public static final String ListAreaProvince = "List/AreaProvince?";//省列表
    public static final String ListAreaCity = "List/AreaCity?";//城市列表
    public static final String ListAreaZone = "List/AreaZone?";//区域列表
    /**
     * No description is attached; it is the AreaCityOrderByLetter action of the List group.
     */
    public static final String ListAreaCityOrderByLetter = "List/AreaCityOrderByLetter?";

    /**
     * Ends in a slash rather than a question mark, so text appended after it becomes another path
     * segment; appending 12 gives insure/app/search/12.
     */
    public static final String InsureAppSearch = "insure/app/search/";//投保险
    /**
     * Also ends in a slash, so any appended value becomes a path segment, not a query.
     */
    public static final String InsureAppParameterSearch = "insure/app/parameter/search/";//投保险
    /**
     * Ends with neither a slash nor a question mark, so it is complete as written and anything
     * added needs its own separator.
     */
    public static final String InsureAppAdd  = "insure/app/add";//投保险

    /**
     * This group uses lower case, multi segment paths with no trailing separator, so each value is
     * already a full relative path.
     */
    public static final String JavaCarSearchMapGroup = "car/map/search/group";//地图大范围聚团
    /**
     * Same shape as the line above, one segment deeper, ending in groupHour.
     */
    public static final String JavaCarSearchMapGroupHour = "car/map/search/groupHour";//地图50平米内车辆列表
    /**
     * The shortest of these paths, two lower case segments and no trailing separator.
     */
    public static final String JavaCarSearch = "car/search";//首页线上动画接口
    public static final String JavaCarSearchGroupList = "car/map/search/groupList";//列表接口
    /**
     * Starts a separate corporation branch but keeps the same style of no trailing separator.
     */
    public static final String JavaCorporationSearchInfo = "corporation/search/info";//合作人员信息

    /**
     * The uncommented block from here on keeps the Segment/Action? shape; this action has a
     * numeric suffix that BoxApplyInstallBox on the next line lacks.
     */
    public static final String ApplyInstallBox2 = "Box/ApplyInstallBox2?";
    public static final String BoxApplyInstallBox = "Box/ApplyInstallBox?";
    /**
     * Boxplus segment, distinct from the MemberCar segment that MemberCarGetBoxPlusAuthTip uses
     * for the same action.
     */
    public static final String BoxplusGetBoxPlusAuthTip = "Boxplus/GetBoxPlusAuthTip?";
    public static final String BoxplusSetBoxPlusAuth = "Boxplus/SetBoxPlusAuth?";
    public static final String CarActivityList = "Car/ActivityList?";
    public static final String CarCalsOilFee = "Car/CalsOilFee?";
    public static final String CarCarReviews = "Car/CarReviews?";
    public static final String CarGetInterfixCarList = "Car/GetInterfixCarList?";
    public static final String CarGetListPriceRange = "Car/GetListPriceRange?";
    public static final String CarGetMonitorUrl = "Car/GetMonitorUrl?";
    /**
     * The field says Car, but the value uses the ScheduleCar segment.
     */
    public static final String CarOwnerAgree = "ScheduleCar/CarOwnerAgree?";
    public static final String CarOwnerRefuse = "ScheduleCar/CarOwnerRefuse?";
    public static final String CaraddFavorite = "Car/addFavorite?";
    public static final String CarremoveFavorite = "Car/removeFavorite?";
    /**
     * Field name omits the Member prefix that the value carries.
     */
    public static final String ChangeCar = "Member/ChangeCar?";
    /**
     * The value uses the OwnerOrderCarPool segment, which the field name does not show.
     */
    public static final String ConfirmArrive = "OwnerOrderCarPool/ConfirmArrive?";
    public static final String ConfirmReturnCar = "MemberOrder/ConfirmReturnCar?";
    /**
     * The field name and the action differ: the literal is OwnerOrder/DelCarPicture.
     */
    public static final String DisputePictureDel = "OwnerOrder/DelCarPicture?";
    /**
     * Holds the same path as RenterOrderTakeCarPicture, so either name reaches one endpoint.
     */
    public static final String DisputePictureUpload = "RenterOrder/TakeCarPicture?";
    public static final String DriveTestApplySettlement = "DriveTest/ApplySettlement?";
    public static final String GetBoxApplyInfo = "Box/GetBoxApplyInfo?";
    /**
     * Field name omits the MemberCar segment present in the value.
     */
    public static final String GetBoxInfo = "MemberCar/GetBoxInfo?";
    public static final String GetCarOwnerRequests = "ScheduleCar/GetCarOwnerRequests?";
    public static final String GetCarPicture = "Car/GetCarPicture?";
    /**
     * Field name omits the Trade3 segment present in the value.
     */
    public static final String GetCertificationDesc = "Trade3/GetCertificationDesc?";
    public static final String GetDriveTestCarList = "DriveTest/GetDriveTestCarList?";
    public static final String GetPopupPrompt = "PublicPart/GetPopupPrompt?";
    /**
     * The value uses the Pay2 segment, which the field name does not show.
     */
    public static final String GetRentApply = "Pay2/GetRentApply?";
    /**
     * This line and the next share the TradeHour segment; the second adds ForOrder to the action.
     */
    public static final String GetSelectReturnCar = "TradeHour/GetSelectReturnCar?";
    public static final String GetSelectReturnCarForOrder = "TradeHour/GetSelectReturnCarForOrder?";
    public static final String JiakeRefuseSettlement = "MemberOrder/JiakeRefuseSettlement?";
    public static final String MemberAccountAvatar = "Member/AccountAvatar?";
    public static final String MemberAddCoupon = "Member/AddCoupon?";
    public static final String MemberCarindex = "MemberCar/index?";
    public static final String MemberChedongCancelHandle = "Member/ChedongCancelHandle?";
    public static final String MemberCoinIndex = "MemberCoin/index?";
    public static final String MemberCoinRecharge = "MemberCoin/recharge?";
    public static final String MemberFinancialUploadPic = "MemberFinancial/UploadPic?";
    public static final String MemberFinancialgetInvoiceOrderList = "MemberFinancial/getInvoiceOrderList?";
    /**
     * Holds the same path as MemberFindH5 on the next line; both end in FindH5.
     */
    public static final String MemberFind = "Member/FindH5?";
    public static final String MemberFindH5 = "Member/FindH5?";
    public static final String MemberOrderApplyCancelTrade = "MemberOrder/ApplyCancelTrade?";
    public static final String MemberOrderApplyDelay = "MemberOrder/ApplyDelay?";
    public static final String MemberOrderApplyDelayFee = "MemberOrder/ApplyDelayFee?";
    public static final String MemberOrderChedongApplySettlement = "MemberOrder/ChedongApplySettlement?";
    public static final String MemberOrderChedongDetail = "MemberOrder/ChedongDetail?";
    /**
     * The 1505 suffix is part of the action name, as in the Detail1505 and ChedongProcess1505
     * values nearby.
     */
    public static final String MemberOrderChedongDetail1505 = "MemberOrder/ChedongDetail1505?";
    public static final String MemberOrderChedongOrderList = "MemberOrder/ChedongOrderList?";
    public static final String MemberOrderChedongProcess = "MemberOrder/ChedongProcess?";
    public static final String MemberOrderChedongProcess1505 = "MemberOrder/ChedongProcess1505?";
    public static final String MemberOrderChedongSettlement = "MemberOrder/ChedongSettlement?";
    public static final String MemberOrderDetail = "MemberOrder/Detail?";
    public static final String MemberOrderDetail1505 = "MemberOrder/Detail1505?";
    public static final String MemberOrderIndex = "MemberOrder/Index?";
    public static final String MemberOrderJiakeSettlement = "MemberOrder/JiakeSettlement?";
    public static final String MemberOrderProcess = "MemberOrder/Process?";
    public static final String MemberOrderRecommendedCarList = "MemberOrder/RecommendedCarList?";
    public static final String MemberOrderSendInsuranceMsg = "MemberOrder/sendInsuranceMsg?";
    public static final String MemberOrderShare = "MemberOrder/Share?";
    public static final String MemberReceiveConpon = "Member/ReceiveConpon?";
    public static final String MemberRecommend = "Member/Recommend?";
    public static final String MemberRecommendNoLogin = "Member/RecommendNoLogin?";
    public static final String MemberUserDriverReview = "MemberUser/DriverReview?";
    public static final String MemberUserDriverReviewHistory = "MemberUser/DriverReviewHistory?";
    public static final String MemberUserMyInfo = "MemberUser/MyInfo?";
    public static final String MemberVerifyWorkList = "MemberVerify/WorkList?";
    /**
     * Singular action, distinct from MessageOrderIntentions at the top of the class.
     */
    public static final String MessageOrderIntention = "Message/OrderIntention?";
    public static final String OperationDelay = "MemberOrder/OperationDelay?";
    /**
     * Holds the same path as MemberOrderChedongOrderList, so the two names reach one endpoint.
     */
    public static final String OrderList = "MemberOrder/ChedongOrderList?";
    public static final String OwnerOrderHourDetail = "OwnerOrderHour/Detail?";
    public static final String OwnerPathStatusSetup = "PublishCarPool/OwnerPathStatusSetup?";
    /**
     * The Publish segment used here differs from the PublishCar segment used by most neighbouring
     * constants.
     */
    public static final String PublishApplyTestCar = "Publish/ApplyTestCar?";
    public static final String PublishCarDealSuccessRate = "PublishCar/DealSuccessRate?";
    public static final String PublishCarGetAddresses = "PublishCar/GetAddresses?";
    public static final String PublishCarGetAllVerify = "PublishCar/GetAllVerify?";
    /**
     * Same action as getCarSupportBusiness, reached under PublishCar instead of Car; the lower
     * case g is part of the literal.
     */
    public static final String PublishCarGetCarSupportBusiness = "PublishCar/getCarSupportBusiness?";
    public static final String PublishCarGetEstimationPrice = "PublishCar/GetEstimationPrice?";
    public static final String PublishCarLocation = "PublishCar/Location?";
    public static final String PublishCarRentActivityAdd = "PublishCar/RentActivityAdd?";
    public static final String PublishCarRentActivityDelete = "PublishCar/RentActivityDelete?";
    public static final String PublishCarRentActivityInfo = "PublishCar/RentActivityInfo?";
    public static final String PublishCarRentActivityList = "PublishCar/RentActivityList?";
    public static final String PublishCarRentActivityUpdate = "PublishCar/RentActivityUpdate?";
    public static final String PublishCarSetCarBusiness = "PublishCar/SetCarBusiness?";
    /**
     * Its lower case setCarSupportBusiness action differs from the capitalised SetCarBusiness on
     * the line before.
     */
    public static final String PublishCarSetCarSupportBusiness = "PublishCar/setCarSupportBusiness?";
    public static final String PublishCarSetMileLimit = "PublishCar/SetMileLimit?";
    public static final String PublishGetUserCarCount = "Publish/GetUserCarCount?";
    public static final String PublishPublishCar = "Publish/PublishCar?";
    public static final String PublishSelectCar = "Publish/SelectCar?";
    public static final String PublishStoreGetStoreList = "PublishStore/GetStoreList?";
    /**
     * Same action as SetSellStatus, reached under PublishStore instead of PublishCar.
     */
    public static final String PublishStoreSetSellStatus = "PublishStore/SetSellStatus?";
    public static final String PublishUploadpicture = "Publish/uploadpicture?";
    public static final String PublishVerifyPlateNo = "Publish/VerifyPlateNo?";
    public static final String PublishaddPics = "Publish/addPics?";
    public static final String Publishdeletepic = "Publish/deletepic?";
    public static final String PublishgetCalendar = "Publish/getCalendar?";
    public static final String PublishgetCarBaseInfo = "Publish/getCarBaseInfo?";
    public static final String PublishsetCalendar = "Publish/setCalendar?";
    public static final String RenterOrderDetail = "RenterOrder/Detail?";
    public static final String RenterOrderTakeCarPicture = "RenterOrder/TakeCarPicture?";
    /**
     * Field name omits the PublishCar segment present in the value.
     */
    public static final String SetMinDay = "PublishCar/SetMinDay?";
    public static final String SetServiceTime = "PublishCar/SetServiceTime?";
    public static final String SystemAbout = "System/about?";
    public static final String SystemConfig = "System/config?";
    /**
     * The field spells Feeback, while the value's action reads feedback; the value is what is
     * sent.
     */
    public static final String SystemFeeback = "System/feedback?";
    public static final String SystemGuide = "System/guide?";
    public static final String SystemHelp = "System/help?";
    public static final String Systemstatement = "System/statement?";
    public static final String TrackLog = "Track/log?";
    /**
     * Field name omits the PublishCar segment present in the value.
     */
    public static final String TradeSetting = "PublishCar/TradeSetting?";
    /**
     * Holds the same path as Trade1UseCoupon, so both names reach one endpoint.
     */
    public static final String UserCoupon = "Trade1/UseCoupon?";
    public static final String UserSendInviteMsg = "User/SendInviteMsg?";
    public static final String UserSetIntention = "User/SetIntention?";
    public static final String WeixinbindUser = "Weixin/bindUser?";
    public static final String WeixingetOpenId = "Weixin/getOpenId?";
    public static final String WeixinreSendSms = "Weixin/reSendSms?";
    public static final String WeixinsendSms = "Weixin/sendSms?";
    /**
     * Holds the same path as NoLoginMyFavorites, so both names reach one endpoint.
     */
    public static final String collectionNumForNoLogin = "Member/RenterNoLoginIndex?";
    /**
     * The field says CarList while the action in the value is MemberCarList.
     */
    public static final String memberVerifyCarList = "MemberVerify/MemberCarList?";
    public static final String memberVerifyHouseList = "MemberVerify/HouseList?";
    /**
     * Last constant; like the two before it, the field starts in lower case while the value uses
     * the MemberVerify segment.
     */
    public static final String memberVerifyVerifyDescs = "MemberVerify/VerifyDescs?";

}
