/*
 * Shows the user's favourites as a paged list with pull-to-refresh and load-more, and falls back
 * to a pull-down empty view when nothing comes back. Every load goes through getHttpData. Its
 * callback parses the favorites array into the staging list newList, then calls
 * pullFristPageRefresh for page 1, which replaces list, or pullNextPageRefresh for later pages,
 * which appends. list is the adapter's backing list, and each change to it is followed by
 * notifyDataSetChanged. currentPage goes up before a next-page request and is rolled back on
 * failure. Network errors and forced logout reach the UI through myHandler message codes.
 */
package com.dalribex.fragment.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.BJApplication;
import com.dalribex.R;
import com.dalribex.activity.login.QuickLoginActivity;
import com.dalribex.activity.renterday.DetailCarActivity;
import com.dalribex.adapter.CollcationAdapter;
import com.dalribex.config.Constants;
import com.dalribex.my.HttpUntil;
import com.dalribex.fragment.BjFragment;
import com.dalribex.model.CollcationList;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.sdk.view.pullview.PullToRefreshView;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.pull.PullDownElasticImp;
import com.dalribex.view.pull.PullDownScrollView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CollacationFragment extends BjFragment implements PullDownScrollView.PullRefreshListener,View.OnClickListener {
    private PullToRefreshView mPullRefreshView;
    private ListView lv_collcation;
    private CollcationAdapter cad;
    /**
     * Stored before super.onAttach and used as the context everywhere, including inside the
     * network callbacks.
     */
    private Activity mActivity;
    private FragmentManager manager;
    private PullDownScrollView collection_record_noresult;
    /**
     * 1-based number of the most recently requested page.
     */
    private int currentPage = 1;
    /**
     * Backing list held by the adapter; item clicks look their entries up here by position.
     */
    private List<CollcationList> list = new ArrayList<CollcationList>();
    /**
     * Staging list for the latest response. It is reassigned by the JSON parse and cleared after
     * each merge.
     */
    private List<CollcationList> newList = new ArrayList<CollcationList>();
    private Button goCar;

    @Override
    public void onAttach(Activity activity) {
        mActivity = activity;
        super.onAttach(mActivity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.my_collcation_list, container, false);
        mPullRefreshView = (PullToRefreshView) v.findViewById(R.id.mPullRefreshView);
        lv_collcation = (ListView) v.findViewById(R.id.mListView01);
        goCar = (Button) v.findViewById(R.id.goCar);
        goCar.setOnClickListener(this);
        mPullRefreshView.setPullRefreshEnable(true);
        mPullRefreshView.setLoadMoreEnable(true);
        AnimationDrawable animationDrawable = (AnimationDrawable) mActivity.getResources().getDrawable(R.drawable.anim_refresh);
        mPullRefreshView.getHeaderView().setAnimationDrawable(animationDrawable);
        mPullRefreshView.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
        // The adapter gets callbacks to reload from page 1 with the dialog shown, and to show or
        // hide the dialog. It also receives the dialog and the pull view themselves.
        cad = new CollcationAdapter(mActivity, list,new CollcationAdapter.RefreshListview() {
            @Override
            public void toRefresh() {
                loadDialog.show();
                pullFristPage();
            }

            @Override
            public void todismiss() {
                loadDialog.dismiss();
            }

            @Override
            public void toshow() {
                loadDialog.show();
            }

        },loadDialog,mPullRefreshView);
        lv_collcation.setAdapter(cad);

        // The empty-state view can itself be pulled down; onRefresh then reloads page 1.
        collection_record_noresult = (PullDownScrollView) v.findViewById(R.id.collection_record_noresult);
        collection_record_noresult.setRefreshListener(this);
        collection_record_noresult.setPullDownElastic(new PullDownElasticImp(mActivity));
        return v;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        manager = getFragmentManager();
        HttpUntil.setStatues(1);
        //listview 每个item点击事件
        lv_collcation.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                MobclickAgent.onEvent(mActivity, "MINE_collect_carDetail");
                // The click position indexes list directly.
                CollcationList cl = list.get(position);
                Intent intent = new Intent();
                intent.setClass(mActivity, DetailCarActivity.class);
                intent.putExtra("id", cl.getRent_content_id());//这个给表的Id 去请求服务器的
                intent.putExtra("isCollection", true);
                // Coordinates come from the stored "lng"/"lat" preferences, falling back to the
                // app's current location turned into a string.
                intent.putExtra("slngX", BJApplication.getPerferenceUtil().getNokeyString("lng", "" + BJApplication.getMYIntance().lon));
                intent.putExtra("slatY", BJApplication.getPerferenceUtil().getNokeyString("lat", "" + BJApplication.getMYIntance().lat));
                // Request code 1033. onActivityResult reloads page 1 whatever code or result comes
                // back.
                startActivityForResult(intent, 1033);
                NBSEventTraceEngine.onItemClickExit();
            }
        });
        //首次请求地址
        mPullRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                pullFristPage();
            }
        });
        //加载下一页地址
        mPullRefreshView.setOnFooterLoadListener(new PullToRefreshView.OnFooterLoadListener() {

            @Override
            public void onFooterLoad(PullToRefreshView view) {
                pullNextPage();
            }
        });
        //开始获取网络数据，第一页
        loadDialog.show();
        // The first load starts only after the click, header and footer listeners are registered.
        // The dialog stays up until the callback dismisses it.
        pullFristPage();
    }

    /**
     * 第一页的数据
     */
    public void pullFristPageRefresh() {
        loadDialog.dismiss();
        // Example: a response with 5 favourites replaces list with those 5 and hides the empty
        // view. A response with 0 clears list and shows the empty view.
        if (newList != null && newList.size() > 0) {
            collection_record_noresult.setVisibility(View.GONE);
            list.clear();
            list.addAll(newList);
        } else {
            list.clear();
            collection_record_noresult.setVisibility(View.VISIBLE);
        }
        cad.notifyDataSetChanged();
        // Cleared after copying so that a later failed parse, which leaves newList untouched,
        // cannot merge these items a second time.
        newList.clear();
        mPullRefreshView.onHeaderRefreshFinish();
        mPullRefreshView.onFooterLoadFinish();
    }

    /**
     * 从服务器刷新第一页的数据
     */
    public void pullFristPage() {
        // Resetting to 1 makes the callback take the replace path instead of the append path.
        currentPage = 1;
        getHttpData(currentPage);
    }

    /**
     * 加载下一页数据回来，刷新
     */
    public void pullNextPageRefresh() {
        // An empty next page leaves list and the adapter untouched but still stops both spinners.
        if (newList != null && newList.size() > 0) {
            list.addAll(newList);
            cad.notifyDataSetChanged();
            newList.clear();
        }
        mPullRefreshView.onHeaderRefreshFinish();
        mPullRefreshView.onFooterLoadFinish();
    }

    /**
     * 加载第N页数据
     */
    public void pullNextPage() {
        // The page number goes up before the request. If getHttpData throws synchronously, the
        // increment is undone (2 → 3 → 2) and any staged data is dropped.
        try {
            currentPage++;
            getHttpData(currentPage);
        } catch (Exception e) {
            currentPage--;
            newList.clear();
        }
    }

    public void getHttpData(final int page) {
        String url;
        // Logged-in users get MyFavorites. Anyone else gets RenterNoLoginIndex with showType 0.
        if (BJApplication.getMYIntance().isLogin) {
            url = Constants.INTER + "Member/MyFavorites?";
        } else {
            url = Constants.INTER + "Member/RenterNoLoginIndex?";
            requestParams.put("showType", 0);

        }
        // Page and coordinates are sent as strings.
        requestParams.put("page", "" + page);
        requestParams.put("lngX", "" + BJApplication.getMYIntance().lon);
        requestParams.put("latY", "" + BJApplication.getMYIntance().lat);

        // Parameters are signed for a GET through ParamsUtil.getSignParams, and the request handle
        // is attached to loadDialog.
        loadDialog.setRequest(AppContext.getInstance().getRequestManager().get(mActivity, url, ParamsUtil.getSignParams("get", requestParams), new BaseCallback() {
            @Override
            public void onSuccess(final String content) {
                loadDialog.dismiss();
                collection_record_noresult.finishRefresh();
                // Session expiry is detected by substring: both "error_code" and "4004" must
                // appear after the first character of the body.
                if (content.indexOf("error_code") > 0 && content.indexOf("4004") > 0) {
                    // Login state and push alias are cleared before handler message 3 carries the
                    // server's info text. If info cannot be read, the exception is swallowed and
                    // no redirect message is sent.
                    BJApplication.getInstance().mUser.clearLogin();
                    BJApplication.getMYIntance().isLogin = false;
                    ParamsUtil.clearAlias(getActivity());
                    Message msg = new Message();
                    Bundle bundle = new Bundle();
                    try {
                        JSONObject obj = NBSJSONObjectInstrumentation.init(content);
                        bundle.putString("content", obj.getString("info"));
                        msg.setData(bundle);
                        msg.what = 3;
                        myHandler.sendMessage(msg);
                    } catch (Exception e) {

                    }
                } else {
                    try {
                        JSONObject object = NBSJSONObjectInstrumentation.init(content);//json对象
                        // A missing value, an empty value or the literal string "null" counts as
                        // no favourites.
                        if (TextUtils.isEmpty(object.getString("favorites")) || object.getString("favorites").equals("null")) {
                            //判断空字符不
                            newList.clear();
                        } else {
                            //解析favorites结点的值
                            JSONArray array = object.getJSONArray("favorites");
                            //把数组转换成String类型的字符串
                            String str = NBSJSONArrayInstrumentation.toString(array);
                            //把String类型转换成List
                            newList = JSON.parseArray(str, CollcationList.class);
                        }
                    } catch (Exception e) {
                        // A parse failure, including a missing favorites key, rolls back
                        // currentPage. newList keeps whatever it held.
                        currentPage--;
                    }
                }
                loadDialog.dismiss();
                // Branches on the page captured when the request was made, not on currentPage.
                // This also runs after the 4004 branch.
                if (page == 1) {
                    pullFristPageRefresh();
                } else {
                    pullNextPageRefresh();
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                // Rolls back only a next-page request that is still the latest. Example: loading
                // page 3 fails while currentPage is 3, so it becomes 2. If a pull-to-refresh has
                // reset it to 1 in the meantime, it stays 1.
                if (page > 1 && currentPage == page) {
                    currentPage--;
                }
                collection_record_noresult.finishRefresh();
                if (loadDialog.isShowing()) {
                    loadDialog.dismiss();
                }
                // Message -1 shows the empty view, stops the spinners and shows a network toast.
                myHandler.sendEmptyMessage(-1);
            }
        }));
    }


    /**
     * Runs UI reactions for message codes: -1 network failure, 2 no favourites, 3 forced re-login.
     * Any other code replaces list with newList when newList is non-empty.
     */
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == -1) {
                collection_record_noresult.setVisibility(View.VISIBLE);
                mPullRefreshView.onHeaderRefreshFinish();
                mPullRefreshView.onFooterLoadFinish();
                ToastUtil.showBottomtoast(mActivity, "宝亲!您的网络不给力哦");
            } else if (msg.what == 2) {
                collection_record_noresult.setVisibility(View.VISIBLE);
                ToastUtil.showBottomtoast(mActivity, "对不起，您暂无收藏");
            } else if (msg.what == 3) {
                ToastUtil.showBottomtoast(mActivity, msg.getData().getString("content"));
                startActivity(new Intent(mActivity, QuickLoginActivity.class));
                ActivityManager.finishCurrent();
            } else {
                if (newList != null && newList.size() > 0) {
                    list.clear();
                    list.addAll(newList);
                    cad.notifyDataSetChanged();
                    newList.clear();
                }
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(mActivity); // 友盟
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(mActivity); // 友盟
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads from page 1 whatever the request or result code, so changes made on the detail
        // screen show up.
        loadDialog.show();
        pullFristPage();
    }

    @Override
    public void onRefresh(PullDownScrollView view) {
        pullFristPage();
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        switch (view.getId()) {
            // Sets the AdvertForList flag, broadcasts "action" with position 0 and finishes the
            // host activity.
            case R.id.goCar:
                BJApplication.getMYIntance().AdvertForList = true;
                Intent intent1 = new Intent();
                intent1.putExtra("position", 0);
                intent1.setAction("action");
                mActivity.sendBroadcast(intent1);
                mActivity.finish();
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
