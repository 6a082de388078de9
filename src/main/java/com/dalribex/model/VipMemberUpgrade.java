/*
 * Nests a status, info and a DetailInfo record describing a member level, its scores, basic and
 * upgrade verification lists and privileges; all fields are public and there are no methods.
 * Scores, levels and IDs are Strings, so comparing score with upgrade_score needs parsing by the
 * caller.
 */
package com.dalribex.model;

import java.io.Serializable;
import java.util.ArrayList;

/***
 * VIP升级认证
 */
public class VipMemberUpgrade implements Serializable{
    public String status;
    public String info;
    public DetailInfo detail;

    /**
     * Each nested type is a non-static inner class, so it keeps a reference to its
     * VipMemberUpgrade, which Java serialization writes along with it.
     */
    public class DetailInfo implements Serializable
    {
        public String level_id;//等级Id
        public String upgrade_level_id;//待升级的等级
        public String renter_level_text;//等级名字名称
        public String score;//分数
        public String description;//描述
        public String lowest_score;//最低分数
        public String upgrade_score;//升级所需要分数
        public String deviation_score;//距越升下级所需要的分数
        public String upgrade_level;//升级级别
        public String upgrade_msg;//如果已经是后台设置的最高等级的时候，有最高等级的时候这里返回一个提示
        public String upgrade_text;//升级按钮的文字，默认就是文案“升级”，如果在后台提高了等级，就让后台传什么就是什么
        public String info_price;//详情价格
        public BasicInfo basic;//基础认证
        /**
         * VerifyInfo is reused for verify, current_verify and more, and has the same title, desc
         * and list shape as BasicInfo.
         */
        public VerifyInfo verify;//基础认证(升级认证)
        public VerifyInfo current_verify;//当前认证
        public VerifyInfo more;//升级条件
        public PrivilegeInfo privilege;//升级后的特权

    }
    public class BasicInfo implements Serializable
    {
        public String title;
        public String desc;//描述
        public ArrayList<VerifyItemInfo> list;
    }
    public class VerifyItemInfo implements Serializable
    {
        public String certificate_type;//认证类型ID
        public String title;
        public String url;
        public String is_multi_hint;//认证类型是否为多图认证，“多图认证”显示“提交”按钮
        public String desc;//描述
        public String verify_status;//认证状态 UNFINISHED:未认证 VERIFING:认证中 VERIFIED:已认证 REJECT:认证失败
        public String score;//分数
    }
    public class VerifyInfo implements Serializable
    {
        public String title;
        public String desc;//描述
        public ArrayList<VerifyItemInfo> list;
    }
    public class PrivilegeInfo implements Serializable
    {
        public String title;
        /**
         * desc is a list of strings here, unlike the single-String desc of the other nested types.
         */
        public ArrayList<String> desc;//描述
    }
}
