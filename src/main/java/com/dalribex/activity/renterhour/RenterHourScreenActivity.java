/*
 * Screen for filtering hourly rentals by vehicle type and two switches. doBusiness reads a
 * serialized SearchCorpResult list from the launching intent. initDate syncs the switches with
 * flags on the BJApplication singleton and splits the list into car (type 1) and bike (type 2)
 * lists, each shown through its own ScreenCarAdapter. Switch changes write straight back to those
 * application flags, and the select-all links rewrite the adapters' selection maps. goBack sets
 * the application's CarFlag to 1, finishes the screen and broadcasts an intent with the action
 * "action".
 */
package com.dalribex.activity.renterhour;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.BJApplication;
import com.dalribex.R;
import com.dalribex.activity.AbstractBaseActivity;
import com.dalribex.adapter.ScreenCarAdapter;
import com.dalribex.model.SearchCorpResult;
import com.dalribex.view.NoScrollListView;
import com.dalribex.view.UISwitchButton;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * The lifecycle overrides at the end only report to NBS tracing and then defer to the superclass.
 */
@NBSInstrumented
public class RenterHourScreenActivity extends AbstractBaseActivity implements
        View.OnClickListener, CompoundButton.OnCheckedChangeListener, TraceFieldInterface {
    private UISwitchButton havaCarSiteBtn;// 有车站tab开关
    private UISwitchButton freeReturnBtn;// 异地免费还车tab开关
    private TextView checkAllCar;// 全选车型
    private TextView checkAllBike;// 全选单车

    private RelativeLayout rl_car;// 汽车查询条件tab布局
    private RelativeLayout rl_danche;// 单车查询条件布局

    private NoScrollListView carListView;
    private NoScrollListView bikeListView;

    private List<SearchCorpResult> carlist = new ArrayList<SearchCorpResult>();// 汽车查询条件的列表数据集合
    private List<SearchCorpResult> bikelist = new ArrayList<SearchCorpResult>();// 单车查询条件的列表数据集合

    private ScreenCarAdapter carAdapter;// 车型下的适配器
    private ScreenCarAdapter bikeAdapter;// 车型下的适配器

    /**
     * Starts true, so the first tap on the car select-all link flips it to false and clears every
     * car row, and the second tap selects them all again.
     */
    private boolean selectAllCarFlag = true;// 全部选择或者取消全部选择标志（fasle为全选，true为取消全选）
    private boolean selectAllBikeFlag = true;// 全部选择或者取消全部选择标志（fasle为全选，true为取消全选）
    /**
     * Replaced in doBusiness by the intent's list; if that is null, initDate hides the bike
     * section.
     */
    private List<SearchCorpResult> CorpList = new ArrayList<SearchCorpResult>();

    @Override
    public int bindLayout() {
        return R.layout.activity_renter_hour_screen;
    }

    /**
     * The title bar widgets are fields not declared in this class and are found on the activity,
     * while the filter widgets are found through the passed root view. The back arrow goes through
     * goBack, so leaving this way also sends the broadcast.
     */
    @Override
    public void initView(View view) {
        actionBarRelativeLayout = (RelativeLayout) this
                .findViewById(R.id.actionbar_my_title_rl);
        title_back = (TextView) this.findViewById(R.id.my_new_fanhui);
        my_title = (TextView) this.findViewById(R.id.my_new_bartitle);
        my_title_imgBtn = (ImageButton) this
                .findViewById(R.id.my_new_right_imgBtn);
        my_title_right = (TextView) this.findViewById(R.id.my_new_bartaction);
        title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                goBack();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        my_title.setText("选择");
        havaCarSiteBtn = (UISwitchButton) view.findViewById(R.id.sb_have_car);
        freeReturnBtn = (UISwitchButton) view
                .findViewById(R.id.sb_free_return);

        checkAllCar = (TextView) view.findViewById(R.id.tv_check_all_car);
        checkAllBike = (TextView) view.findViewById(R.id.tv_check_all_bike);
        rl_danche = (RelativeLayout) view.findViewById(R.id.rl_danche);
        carListView = (NoScrollListView) view.findViewById(R.id.listView_car);// 汽车车型列表
        bikeListView = (NoScrollListView) view.findViewById(R.id.listView_bike);// 单车车型列表

        checkAllCar.setOnClickListener(this);
        checkAllBike.setOnClickListener(this);
        carListView.setFocusable(false);
        bikeListView.setFocusable(false);

        // If these listeners are attached when initDate calls setChecked, restoring the state
        // fires onCheckedChanged, which only writes the same value back to the application flag.
        havaCarSiteBtn.setOnCheckedChangeListener(this);
        freeReturnBtn.setOnCheckedChangeListener(this);
    }

    @Override
    public boolean isLogin() {
        return false;
    }

    @Override
    public void doBusiness(Context mContext) {
        Intent intent = getIntent();
        // The launching intent must carry extras, because getExtras is dereferenced directly. A
        // missing "list" extra yields null, which initDate handles.
        CorpList = (List<SearchCorpResult>) intent.getExtras().getSerializable(
                "list");
        // initDate fills carlist and bikelist before they are handed to the adapters below.
        initDate();
        // Mode 1 here and mode 2 for the bike adapter match the corp car types that initDate
        // splits on.
        carAdapter = new ScreenCarAdapter(carlist, mContext, 1);
        carListView.setAdapter(carAdapter);
        carListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id){
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                ScreenCarAdapter.ViewHolder holder = (ScreenCarAdapter.ViewHolder) view.getTag();
                if (holder.cb.isChecked()) {
                }
                NBSEventTraceEngine.onItemClickExit();
            }
        });
        bikeAdapter = new ScreenCarAdapter(bikelist, mContext, 2);
        bikeListView.setAdapter(bikeAdapter);
        bikeListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id){
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                ScreenCarAdapter.ViewHolder holder = (ScreenCarAdapter.ViewHolder) view.getTag();
                if (holder.cb.isChecked()) {
                }
                NBSEventTraceEngine.onItemClickExit();
            }
        });
    }

    @Override
    public void doConnect(Context mContext) {

    }

    @Override
    public void resume(Context mContext) {

    }

    @Override
    public void destroy(Context mContext) {

    }

    /**
     * 初始化数据
     */
    private void initDate() {
        // The switches start from application-wide flags, so choices survive leaving and reopening
        // this screen.
        if (BJApplication.getMYIntance().selectHavaCarSite) {
            havaCarSiteBtn.setChecked(true);
        } else {
            havaCarSiteBtn.setChecked(false);
        }

        if (BJApplication.getMYIntance().selctFreeReturn) {
            freeReturnBtn.setChecked(true);
        } else {
            freeReturnBtn.setChecked(false);
        }

        // rl_car is never assigned in initView, so this branch only hides it when that field is
        // set elsewhere.
        if (CorpList == null) {
            rl_danche.setVisibility(View.GONE);
            if (rl_car != null) {
                rl_car.setVisibility(View.GONE);
            }
        } else {
            // 按车型类型拆分到汽车和单车列表
            for (int i = 0; i < CorpList.size(); i++) {
                // Entries of any type other than 1 or 2 are dropped. For example, types [1, 2, 3,
                // 1] put two entries in carlist, one in bikelist and skip the third entry.
                if (CorpList.get(i).getCorpCarType() == 1) {
                    carlist.add(CorpList.get(i));
                } else if (CorpList.get(i).getCorpCarType() == 2) {
                    bikelist.add(CorpList.get(i));
                }
            }
            // Only the bike section depends on list size; the car section stays as laid out even
            // when carlist is empty.
            if (bikelist.size() == 0) {// 没有单车车型信息
                rl_danche.setVisibility(View.GONE);
            } else {
                rl_danche.setVisibility(View.VISIBLE);
            }
        }
    }




    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.tv_check_all_car:
                // The flag is flipped first and then drives both the map and the label. True puts
                // true at every position from 0 to size-1 and offers 取消全部, while false writes
                // false and offers 选择全部.
                selectAllCarFlag = !selectAllCarFlag;
                if (selectAllCarFlag) {
                    for (int i = 0; i < carlist.size(); i++) {
                        carAdapter.getIsSelectedCarMap().put(i, true);
                    }
                    checkAllCar.setText("取消全部");
                } else {
                    for (int i = 0; i < carlist.size(); i++) {
                        carAdapter.getIsSelectedCarMap().put(i, false);
                    }
                    checkAllCar.setText("选择全部");
                }
                // The rows are redrawn so the list reflects the rewritten map.
                carAdapter.notifyDataSetChanged();
                break;
            case R.id.tv_check_all_bike:
                // Mirrors the car case, using its own flag and the bike adapter's
                // getIsSelectedBikeMap.
                selectAllBikeFlag = !selectAllBikeFlag;
                if (selectAllBikeFlag) {
                    for (int i = 0; i < bikelist.size(); i++) {
                        bikeAdapter.getIsSelectedBikeMap().put(i, true);
                    }
                    checkAllBike.setText("取消全部");
                } else {
                    for (int i = 0; i < bikelist.size(); i++) {
                        bikeAdapter.getIsSelectedBikeMap().put(i, false);
                    }
                    checkAllBike.setText("选择全部");
                }
                bikeAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each switch stores its state in the matching BJApplication flag at once, not on leaving
        // the screen; other ids are ignored.
        switch (buttonView.getId()) {
            case R.id.sb_have_car:
                if (isChecked) {
                    BJApplication.getMYIntance().selectHavaCarSite = true;
                } else {
                    BJApplication.getMYIntance().selectHavaCarSite = false;
                }
                break;
            case R.id.sb_free_return:
                if (isChecked) {
                    BJApplication.getMYIntance().selctFreeReturn = true;
                } else {
                    BJApplication.getMYIntance().selctFreeReturn = false;
                }
                break;
            default:
                break;
        }
    }


    @Override
     public void goBack() {
        // CarFlag is set before anything else, so it already holds 1 when the broadcast goes out.
        BJApplication.getMYIntance().CarFlag=1;
        Intent intent = new Intent();
         // Only receivers registered for the "action" action get position 11 and groupId "-1".
         intent.putExtra("position", 11);
         intent.putExtra("groupId", "-1");
         intent.setAction("action");
        this.overridePendingTransition(R.anim.c_left_to_right_in, R.anim.c_left_to_right_out);
        ActivityManager.finishCurrent();
        this.sendBroadcast(intent);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        NBSEventTraceEngine.onPostCreateEvent(this.getClass().getSimpleName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(this.getClass().getSimpleName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        // Start and stop report the simple class name to NBSApplicationStateMonitor before the
        // superclass runs.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getSimpleName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getSimpleName());
        super.onStop();
    }
}
