package com.dalribex.model;

import java.util.List;

public class OrderStepInfoBean {
    public String order;
    public String status;
    public String settle_status;
    public String order_no;
    /**
     * The values are 1 short rent, 2 long rent, 3 hourly rent and 4 group buy.
     */
    public int car_type;     //1短租 2长租 3时租 4团购
    public int is_can_cancel;          // 订单是否能取消 (0:不能 1:能)
    public int apply_cancelorder_type; // 0免费用车 1用车扣费100%违约金
    public int apply_cancelorder_status;// 申请取消 0未申请 1申请
    public int cancel_status;           // 是否取消申请 1取消
    public int current_step;
    public int delay_time_status;      // 预期延时 0没有，1有
    public int all_deposit_pay_status; //是否申请免押 1是，0为否
    /**
     * Only meaningful for hourly rent: -1 not started, 1 in progress, 2 finished.
     */
    public int current_step_status;    // 时租：-1 待开始，1 正在进行中 ，2 已完成
    public String desc;
    /**
     *   { status: 1, step: 0, name: '预约' },
     { status: 2, step: 1, name: '还车' },
     { status: 3, step: 2, name: '结算' }
     **/
    public List<Step_Info> detail;
    public static class Step_Info {
        public int status;
        public int step;
        public String name;
        public int detail_step;
        /**
         *   status 外层步骤名称状态：-1 "待开始", 0 "拒绝", 1 "正在进行研究中", 2 "已完成"; 其他值返回 null
         **/
        public String getStatus() {
            String str = null;
            switch(status){
            case -1:
                str = "待开始";
                break;
            case 1:
                str = "正在进行研究中";
                break;
            case 2:
                str = "已完成";
                break;
            case 0:
                str = "拒绝";
                break;
            }
            return str;
        }

        /**
         * Maps detail_step 101 to 105 onto labels. Any other value, including the default 0,
         * returns null.
         */
        public String getStepDetail() {
            String str = null;
            switch(detail_step){
            case 101:
                str = "待取车";
                break;
            case 102:
                str = "正在用车";
                break;
            case 103:
                str = "已还车";
                break;
            case 104:
                str = "待结算";
                break;
            case 105:
                str = "已结算";
                break;
            }
            return str;
        }
    }

}
