/*
 * Shows a list of help topics fetched from the server and opens the chosen topic's URL in
 * UrlIntentDefault. onCreate sets the layout, finds the list, then sends a signed GET to the help
 * endpoint. The success callback parses the reply into two parallel lists, builds a SimpleAdapter,
 * and only then attaches the click listener. A click maps the row position back to the URL list
 * and starts the page activity.
 */
package com.dalribex.system;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.volley.RequestParams;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.dalribex.sdk.view.ioc.IocView;
import com.dalribex.BaseActivity;
import com.dalribex.R;
import com.dalribex.car.UrlIntentDefault;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 用户帮助页面
 */
public class UserHelp extends BaseActivity {
    @IocView(id = R.id.ll_userhelp_main)
    private ListView mListView;

    /**
     * URLs in reply order. Index i here matches row i of mData, and onItemClick relies on that to
     * look up the URL by row position.
     */
    private List<String> list_url = new ArrayList<String>();
    private ArrayList<Map<String, Object>> mData = new ArrayList<Map<String, Object>>();
    private SimpleAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.system_userhelp);
        // Runs after setContentView so findViewById can find the list, and before initMessage so
        // the callback has a view to fill.
        initView();
        initMessage();
    }

    @Override
    public boolean isLogin() {
        return false;
    }

    private void initMessage() {
        BJApplication.getHttpClientProcessor().get(this, Constants.INTER + "System/help?",
                ParamsUtil.getSignParams("get", new RequestParams()), new BaseCallback() {

                    @Override
                    public void onSuccess(String content) {
                        try {
                            // Expects an object with a "urls" array of {title, url}. For example,
                            // {"urls":[{"title":"T","url":"U"}]} gives list_url ["U"] and one row
                            // showing T with the arrow.
                            JSONArray ja = new JSONObject(content).getJSONArray("urls");
                            for (int i = 0; i < ja.length(); i++) {
                                list_url.add(ja.getJSONObject(i).getString("url"));
                                Map<String, Object> item = new HashMap<String, Object>();
                                item.put("text", ja.getJSONObject(i).getString("title"));
                                item.put("goto", R.drawable.car_detail_arrow);
                                mData.add(item);
                            }
                            // If parsing throws before this point, these steps are skipped: no
                            // adapter or listener is set and the list stays blank.
                            initAdapter();
                            mListView.setAdapter(adapter);
                            setListener();
                        } catch (Exception e) {
                            // JSon格式异常
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        // A network or server failure only shows a toast, and the list stays
                        // empty.
                        ToastUtil.showBottomtoast(UserHelp.this, "宝亲!您的网络不给力哦");
                    }

                });

    }

    private void initView() {
        initTitle();
        my_title.setText("用户帮助");
        mListView = (ListView) findViewById(R.id.ll_userhelp_main);
    }

    private void initAdapter() {
        adapter = new SimpleAdapter(this, mData, R.layout.system_userhelp_list_item, new String[]{
                "text", "goto"}, new int[]{R.id.tv_help_text, R.id.iv_help_image});
    }

    private void setListener() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent mIntent = new Intent(UserHelp.this, UrlIntentDefault.class);
                mIntent.putExtra("url", list_url.get(position));
                startActivity(mIntent);
                overridePendingTransition(R.anim.c_right_to_left_in, R.anim.c_right_to_left_out);
            }
        });
    }

}
