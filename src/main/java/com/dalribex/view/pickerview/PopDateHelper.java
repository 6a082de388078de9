/*
 * Shows a bottom popup with three picker wheels: a year of dates from today, hours and ten-minute
 * marks. It reports the chosen moment to an OnClickOkListener as "Y-M-D HH:mm" text. The
 * constructor must call initData before initView, because initView binds the lists that initData
 * fills. The wheels open on the next ten-minute mark after now plus 30 minutes. Fields stored by
 * the selection callbacks are overwritten from the wheels' current items when OK is pressed.
 */
package com.dalribex.view.pickerview;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalribex.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PopDateHelper {
    private Context mContext;
    private PopupWindow pop;
    private View view;
    private List<String > listDate;
    private List<String> listHour;
    private List<String> listSec;
    private String date;
    private String hourS;
    private String secS;
    private OnClickOkListener onClickOkListener;
    public PopDateHelper(Context context) {
        this.mContext = context;
        view = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.picker_date, null);
        pop = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);

        initPop();
        initData();
        initView();


    }

    private void initPop(){
        pop.setAnimationStyle(android.R.style.Animation_InputMethod);
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    private void initData(){
        listDate = DatePackerUtil.getDateList();
        listHour = DatePackerUtil.getHourList();
        listSec = DatePackerUtil.getSecList();
    }

    private void initView(){
        Button btnCancel = (Button)view.findViewById(R.id.btnCancel);
        Button btnOk = (Button)view.findViewById(R.id.btnOK);
        final LoopView loopView1 = (LoopView)view.findViewById(R.id.loopView1);
        final LoopView loopView2 = (LoopView)view.findViewById(R.id.loopView2);
        final LoopView loopView3 = (LoopView)view.findViewById(R.id.loopView3);

        loopView1.setIsViewYear(false);
        loopView1.setList(listDate);
        // Only the date wheel stops at its ends; the hour and minute wheels wrap around.
        loopView1.setNotLoop();
        loopView2.setList(listHour);
        loopView2.setCyclic(true);
        loopView3.setList(listSec);
        loopView3.setCyclic(true);

        loopView1.setListener(new LoopListener() {
            @Override
            public void onItemSelect(int item) {
                String select_item =listDate.get(item);
                // Keeps the text before 日 and swaps 年 and 月 for dashes, so "Y年M月D日 今天" becomes
                // "Y-M-D".
                date =  select_item.substring(0, select_item.indexOf("日")).replace("年", "-")
                        .replace("月", "-");
            }
        });
        loopView2.setListener(new LoopListener() {
            @Override
            public void onItemSelect(int item) {
                hourS =  listHour.get(item);
            }
        });
        loopView3.setListener(new LoopListener() {
            @Override
            public void onItemSelect(int item) {
                secS =  listSec.get(item);
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
			public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                pop.dismiss();
                NBSEventTraceEngine.onClickEventExit();
			}
		});

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
			public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                pop.dismiss();
				// The posted runnable runs after this click handler returns and reads each wheel's
				// current item, so the result does not depend on the selection callbacks having
				// fired.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
                        String select_item =listDate.get(loopView1.getCurrentItem());
                        date =  select_item.substring(0, select_item.indexOf("日")).replace("年", "-")
                                .replace("月", "-");
                        hourS =  listHour.get(loopView2.getCurrentItem());
                        secS =  listSec.get(loopView3.getCurrentItem());
                        hourS = hourS.replace("点", "");
                        secS = secS.replace("分", "");
                        // The listener is called without a null check, so it must be set before OK
                        // is pressed; stripping 点 and 分 gives text such as "Y-M-D 14:00".
                        onClickOkListener.onClickOk(date + " " + hourS + ":" + secS);
                    }
				},0);
                NBSEventTraceEngine.onClickEventExit();


			}
		});

        Calendar can = Calendar.getInstance();
        can.add(Calendar.MINUTE, 30);
        // Minutes 50-59 roll over to the next hour, which may also be the next day.
        Calendar _next = (Calendar) can.clone();
        // For example, 13:55 becomes 14:05, so the hour wheel shows 14 while the minute wheel,
        // read from can, shows 00, giving 14:00.
        if (_next.get(Calendar.MINUTE) >= 50) {
            _next.add(Calendar.MINUTE, 10);
        }
        String _date1  = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(_next.getTime());
        String _date2  = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());

        // Index 0 is today and 1 is tomorrow; a _next past midnight selects tomorrow.
        loopView1.setCurrentItem(_date1.equals(_date2) ? 0 : 1);
        int _hour = Integer.valueOf(new SimpleDateFormat("HH", Locale.getDefault()).format(_next.getTime()));
        // Hour h is index h in the first copy of the hour list.
        loopView2.setCurrentItem(_hour);
        int _sec = Integer.valueOf(new SimpleDateFormat("mm", Locale.getDefault()).format(can.getTime()));
        // Rounds the minute up to the next ten-minute label, never down: 32 and 30 both select
        // index 4 (40), and 05 selects index 1 (10).
        if(_sec >= 50){
            loopView3.setCurrentItem(0);
        }else if(_sec >=40 && _sec <50){
            loopView3.setCurrentItem(5);
        }else if(_sec >=30 && _sec <40){
            loopView3.setCurrentItem(4);
        }else if(_sec >=20 && _sec <30){
            loopView3.setCurrentItem(3);
        }else if(_sec >=10 && _sec <20){
            loopView3.setCurrentItem(2);
        }else{
            loopView3.setCurrentItem(1);
        }
    }

	/**
	 * 在底部显示日期弹框
	 */
	public void show(View layout){
		// Anchors the popup to the bottom of the window that holds the given view, so any view in
		// that window works.
		pop.showAtLocation(layout, Gravity.BOTTOM, 0, 0);
	}

    public void setOnclickOkListener(OnClickOkListener onclickOkListener) {
        this.onClickOkListener = onclickOkListener;
    }

    public interface OnClickOkListener{
        void onClickOk(String dateTime);
    }

    public void setTitle(String title){
        // Can be called before or after show, since the same inflated view backs the popup for its
        // whole life.
        TextView titleTxt = (TextView)view.findViewById(R.id.titleTxt);
        titleTxt.setText(title);
    }
}
