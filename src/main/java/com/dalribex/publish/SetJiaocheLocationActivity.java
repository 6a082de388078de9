/*
 * Android screen where the owner of the car being published reviews its delivery locations and
 * turns real-time location sharing on or off. Each time the screen resumes, getHttpData fetches
 * the addresses for the current rentId and fills the rows. It also stores shizuStatus and sets the
 * share switch, and for types 1 and 2 it adds coordinate entries to list through setPostionData.
 * Toggling the switch sends the new state through postHttpData, unless isCheckInload marks the
 * change as coming from loaded data. Tapping a row opens an edit screen, passing the coordinates
 * that the last load put into list.
 */
package com.dalribex.publish;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.volley.RequestParams;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalribex.sdk.view.ioc.IocView;
import com.dalribex.BaseActivity;
import com.dalribex.R;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.MyTools;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.MLoadingView;
import com.dalribex.view.UISwitchButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SetJiaocheLocationActivity extends BaseActivity{
    /**
     * Retry view: getHttpData shows it when the load fails and hides it when a response arrives,
     * and its retry callback reloads the data.
     */
    @IocView(id = R.id.londingView_rl)
    private MLoadingView londingView_rl;
    @IocView(click = "click",id = R.id.rl_common)
    private RelativeLayout rl_common;
    @IocView(click = "click",id = R.id.rl_sec)
    private RelativeLayout rl_sec;
    @IocView(click = "click",id = R.id.rl_songche)
    private RelativeLayout rl_songche;

    @IocView(id = R.id.share_switch)
    private UISwitchButton share_switch;

    @IocView(id = R.id.ll_jiaoche)
    private LinearLayout ll_jiaoche;

    @IocView(id = R.id.tv_common_title)
    private TextView tv_common_title;
    @IocView(id = R.id.tv_common_desc)
    private TextView tv_common_desc;
    @IocView(id = R.id.tv_sec_title)
    private TextView tv_sec_title;
    @IocView(id = R.id.tv_sec_desc)
    private TextView tv_sec_desc;

    @IocView(id = R.id.tv_songche_title)
    private TextView tv_songche_title;
    @IocView(id = R.id.tv_songche_desc)
    private TextView tv_songche_desc;

    @IocView(id = R.id.tv_share_title)
    private TextView tv_share_title;
    @IocView(id = R.id.tv_share_desc)
    private TextView tv_share_desc;

    @IocView(id = R.id.tv_common_position)
    private TextView tv_common_position;
    @IocView(id = R.id.tv_sec_position)
    private TextView tv_sec_position;
    @IocView(id = R.id.tv_songche_position)
    private TextView tv_songche_position;

    // Set while the switch is changed from loaded data, so the change is not posted back
    private boolean isCheckInload;

    /**
     * Fallback coordinates and city for addresses the server reports with a status other than 1;
     * the shown code never reassigns these fields.
     */
    private String gis_lng = "0";
    private String gis_lat = "0";
    private String city = "";
    /**
     * One coordinate map per type 1 or type 2 address, in the order the server returned them; it
     * is cleared and refilled on every successful load.
     */
    private List<HashMap<String ,String >> list = new ArrayList<>();
    /**
     * Copied from the server's smallest_days field on each load; an empty string or "0" lets the
     * switch post without asking first.
     */
    private String shizuStatus = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_jiaoche_location_view);
        initTitle();
        my_title.setText("交车位置设置");
        // The retry view's callback repeats the same load that onResume starts, whatever TYPE it
        // passes.
        londingView_rl.setAgainInter(new MLoadingView.againInter() {
            @Override
            public void againHttp(int TYPE) {
                getHttpData();
            }
        });
        // Every user change to the switch reaches the server at once; there is no separate save
        // step on this screen.
        share_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(!isCheckInload){
                    if(share_switch.isChecked()){
                        // Before any load completes, shizuStatus is still empty, so switching on
                        // posts status 1 directly with no confirmation dialog.
                        if(TextUtils.isEmpty(shizuStatus)||shizuStatus.equals("0")){
                            postHttpData(1);
                        }else{
                            // The dialog keeps the switch on only if the user confirms, and then
                            // posts status 1; cancelling turns the switch back off.
                            ad = MyTools.showDialogue(SetJiaocheLocationActivity.this, "只有支持时租的车辆，才可以开启实时位置，您确认支持时租吗？",
                                    "支持时租", "取消", new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            ad.dismiss();
                                            postHttpData(1);
                                        }
                                    }, new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            ad.dismiss();
                                            share_switch.setChecked(false);
                                        }
                                    }, null, 0, true, true, false);
                        }
                    }else{
                        postHttpData(0);
                    }
                }else {
                    // Consumes the one-shot flag set while loading, so the next user toggle is
                    // posted normally.
                    isCheckInload= false;
                }
            }
        });
    }

    @Override
    protected void onResume() {
        // Reloading on every resume lets the rows show addresses changed in the edit screens
        // opened from click.
        getHttpData();
        super.onResume();
    }

    /**
     * status is sent as shareStatus: 1 turns sharing on and 0 turns it off, for the rentId held in
     * BJApplication.publishCarParams.
     */
    private void postHttpData(int status){
        RequestParams params = new RequestParams();
        params.put("rentId",BJApplication.publishCarParams.getRentid());
        params.put("shareStatus",status);
        loadDialog.show();
        // The parameters are signed for a POST before sending, and the request is handed to
        // loadDialog while it is showing.
        loadDialog.setRequest(BJApplication.getHttpClientProcessor()
                .post(SetJiaocheLocationActivity.this, Constants.INTER
                                + "PublishCar/RealTimeLocationShared?", ParamsUtil
                                .getSignParams("post", params),
                        new BaseCallback() {
                            @Override
                            public void onSuccess(String content) {
                                if (loadDialog.isShowing()) {
                                    loadDialog.dismiss();
                                }
                                try {
                                    JSONObject jsonObject = new JSONObject(content);
                                    // The server's info text is shown only when status is 1; any
                                    // other status, or unparsable JSON, closes the dialog without
                                    // a message.
                                    if (jsonObject.getInt("status") == 1) {
                                        ToastUtil.showBottomtoast(getApplicationContext(),jsonObject.getString("info"));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(Throwable e, String data) {
                                // On failure the switch keeps its new position, even though the
                                // server may not have stored it.
                                if (loadDialog.isShowing()) {
                                    loadDialog.dismiss();
                                }
                            }
                        }));
    }
    /**
     * Loads every address type for the current rentId in a single request and updates the rows,
     * list, shizuStatus and the switch.
     */
    private void getHttpData() {
        RequestParams params = new RequestParams();
        params.put("rentId", BJApplication.publishCarParams.getRentid());
        loadDialog.show();
        loadDialog.setRequest(BJApplication.getHttpClientProcessor()
                .get(SetJiaocheLocationActivity.this, Constants.INTER + "PublishCar/GetAddresses?",
                        ParamsUtil.getSignParams("get", params),
                        new BaseCallback() {

                    @Override
                    public void onSuccess(String content) {
                        if (loadDialog.isShowing()) {
                            loadDialog.dismiss();
                        }
                        // Clearing first stops repeated resumes from adding duplicate entries,
                        // which would move the indices that click reads.
                        list.clear();
                        // The retry view is hidden as soon as any response arrives, even one whose
                        // status is not 1 or whose JSON does not parse.
                        londingView_rl.setVisibility(View.GONE);
                        try {
                            JSONObject jsonObject = new JSONObject(content);
                            // With a status other than 1, ll_jiaoche and the rows are left
                            // unchanged and list stays empty, so the common and secondary rows
                            // ignore taps.
                            if(jsonObject.getInt("status")==1){
                                shizuStatus = jsonObject.getString("smallest_days");
                                ll_jiaoche.setVisibility(View.VISIBLE);
                                JSONArray jsonArray = jsonObject.getJSONArray("addresses");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject oj = jsonArray.getJSONObject(i);
                                    String title = oj.getString("title");
                                    String desc = oj.getString("desc");
                                    String status_desc = oj.getString("status_desc");
                                    int status = oj.getInt("status");
                                    // Types 1 and 2 also record coordinates through
                                    // setPostionData; type 3 only shows text, type 4 drives the
                                    // switch, and other types are skipped.
                                    switch (oj.getInt("type")) {
                                        case 1:
                                            tv_common_title.setText(title);
                                            tv_common_desc.setText(desc);
                                            setPostionData(tv_common_position,oj,status_desc,status);
                                            break;
                                        case 2:
                                            tv_sec_title.setText(title);
                                            tv_sec_desc.setText(desc);
                                            setPostionData(tv_sec_position,oj,status_desc,status);
                                            break;
                                        case 3:
                                            tv_songche_title.setText(title);
                                            tv_songche_desc.setText(desc);
                                            tv_songche_position.setText(status_desc);
                                            break;
                                        case 4:
                                            tv_share_title.setText(title);
                                            tv_share_desc.setText(desc);
                                            if(status==1){
                                                // The flag is raised only when setChecked(true)
                                                // really changes the state. For example, if the
                                                // switch is off and status is 1, the flag becomes
                                                // true, the listener fires, and it clears the flag
                                                // without posting. If the switch is already on, the
                                                // flag stays false.
                                                isCheckInload = !share_switch.isChecked();
                                                share_switch.setChecked(true);
                                            }else
                                            {
                                                isCheckInload = false;
                                                share_switch.setChecked(false);
                                            }
                                            break;
                                    }
                                }
                            }
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onFailure(Throwable e, String data) {


                        if (loadDialog.isShowing()) {
                            loadDialog.dismiss();
                        }
                        // Showing the retry view lets the user trigger againHttp, which calls this
                        // method again.
                        londingView_rl.setVisibility(View.VISIBLE);
                    }
                }));

    }

    /**
     * Sets the status text, then appends exactly one coordinate map to list, unless reading the
     * address object fails.
     */
    private void setPostionData(TextView tv_postion,JSONObject oj,String status_desc,int status){
        HashMap<String,String> hashMap = new HashMap<>();
        tv_postion.setText(status_desc);
        // With status 1, the server's own address supplies the coordinates; city_name is stored
        // under the key city, which click reads.
        if(status==1){
            try {
                JSONObject addressInfo = oj.getJSONObject("address");
                hashMap.put("gis_lng", addressInfo.getString("gis_lng"));
                hashMap.put("gis_lat", addressInfo.getString("gis_lat"));
                hashMap.put("city", addressInfo.getString("city_name"));
                list.add(hashMap);
            } catch (JSONException e) {
            }
        }else {
            // With any status other than 1, the defaults are stored: "0", "0" and an empty city.
            hashMap.put("gis_lng", gis_lng);
            hashMap.put("gis_lat", gis_lat);
            hashMap.put("city", city);
            list.add(hashMap);
        }
    }

    /**
     * Handles row taps. The common and secondary rows read list entries 0 and 1. These rely on
     * getHttpData having added the type 1 entry first and the type 2 entry second, and a tap is
     * ignored while the entry it reads does not exist yet.
     */
    public void click(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.rl_common:
                if (list.size() < 1) break;
                intent.setClass(this, SetCommonLocationActivity.class);
                intent.putExtra("gis_lng", list.get(0).get("gis_lng"));
                intent.putExtra("gis_lat", list.get(0).get("gis_lat"));
                intent.putExtra("city", list.get(0).get("city"));
                // addressType tells the edit screen which address to change: 1 here for the common
                // row, 2 for the secondary row below.
                intent.putExtra("addressType", 1);
                intent.putExtra("isFromUpdata", true);
                startActivity(intent);
                break;
            case R.id.rl_sec:
                if (list.size() < 2) break;
                intent.setClass(this, SetCommonLocationActivity.class);
                intent.putExtra("gis_lng", list.get(1).get("gis_lng"));
                intent.putExtra("gis_lat", list.get(1).get("gis_lat"));
                intent.putExtra("city", list.get(1).get("city"));
                intent.putExtra("addressType", 2);
                intent.putExtra("isFromUpdata", true);
                startActivity(intent);
                break;
            case R.id.rl_songche:
                // The songche row opens its own screen without any extras and does not depend on
                // list.
                intent.setClass(this, SetSongcheLocationActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
