/*
 * Shows a deposit dialog whose amount the user steps down or up by a fixed increment within
 * bounds, then reports the chosen amount to a listener. setData supplies the text, starting
 * amount, step and bounds. The cut and add buttons change money and redraw tv_price, and confirm
 * passes money to IMonitorDialogBtn.sendMoney.
 */
package com.dalribex.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalribex.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class PayDepositDialog implements View.OnClickListener {
    private Dialog dialog;
    private TextView tv_desc;
    private TextView tv_price;

    private Button btn_cancel;
    private Button btn_confirm;
    private ImageView btn_cut_money;
    private ImageView btn_add_money;

    private IMonitorDialogBtn monitorDialogBtn;

    public void setMonitorDialogBtn(IMonitorDialogBtn monitorDialogBtn) {
        this.monitorDialogBtn = monitorDialogBtn;
    }

    //记录加价后的钱
    private int money = 0;
    private int rateMount = 0;
    private int maxMoney = 0;
    private int minMoney = 0;

    /**
     * setContentView must come before initView, since findViewById searches the content just set;
     * setCancelable(true) lets the back key dismiss the dialog.
     */
    public PayDepositDialog(Context context){
        dialog = new Dialog(context, R.style.dialog_transparent_notitle);
        dialog.setContentView(R.layout.pay_rent_car_yajin_dialog_view);
        dialog.setCancelable(true);
        initView();
    }

    private void initView(){
        tv_desc = (TextView) dialog.findViewById(R.id.tv_desc);
        tv_price = (TextView) dialog.findViewById(R.id.tv_price);

        btn_cancel = (Button) dialog.findViewById(R.id.btn_cancel);
        btn_confirm = (Button) dialog.findViewById(R.id.btn_confirm);
        btn_cut_money = (ImageView) dialog.findViewById(R.id.btn_cut_money);
        btn_add_money = (ImageView) dialog.findViewById(R.id.btn_add_money);

        btn_cancel.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);

        btn_cut_money.setOnClickListener(this);
        btn_add_money.setOnClickListener(this);
    }

    /**
     * Until this is called, money, step and bounds are all 0, so the cut and add buttons leave the
     * amount at 0.
     */
    public void setData(String desc,int money,int rateMount,int maxMoney,int minMoney){
        tv_desc.setText(desc);
        tv_price.setText(money+ "");
        this.money = money;
        this.rateMount = rateMount;
        this.maxMoney = maxMoney;
        this.minMoney = minMoney;
    }

    public void show(){
        if(dialog != null) {
            dialog.show();
        }
    }

    public void disMiss(){
        if(dialog !=null && dialog.isShowing()){
            dialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()){
            case R.id.btn_cancel:
                disMiss();
                break;
            case R.id.btn_confirm:
                // With no listener set, confirm does nothing and the dialog stays open.
                if(monitorDialogBtn !=null){
                    monitorDialogBtn.sendMoney(money);
                    disMiss();
                }
                break;
            case R.id.btn_cut_money:
                // A step that would go below minMoney is undone. Example: with money 100,
                // rateMount 50 and minMoney 50, one cut gives 50; the next gives 0, which is
                // reverted to 50.
                money = money - rateMount;
                if(money < minMoney ){
                    money = money + rateMount;
                }
                tv_price.setText(money+"");
                break;
            case R.id.btn_add_money:
                // A step past maxMoney is undone, so an amount that starts above maxMoney can only
                // move down.
                money = money + rateMount;
                if(money > maxMoney ){
                    money = money - rateMount;
                }
                tv_price.setText(money+"");
                break;

        }
        // No case returns early, so this exit call pairs with the enter call above unless a
        // handler throws.
        NBSEventTraceEngine.onClickEventExit();
    }

    public interface  IMonitorDialogBtn{
        public void sendMoney(int money);
    }
}
