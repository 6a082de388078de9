/*
 * Shows one order's detail as five step tabs, each backed by a fragment placed into one shared
 * container. initView reads the order id and source flags from the intent and builds parallel
 * lists of fragments, tab icons, tab titles and three icon sets, all indexed by step 0 to 4.
 * doConnect fetches the order detail, and bindData sets the car picture, parses step_info into
 * orderStepInfoBean and selects the tab for current_step minus one. Fragments report new step data
 * through onResultCallback, which redraws titles, icons and clickability. It moves the selection
 * only when isclickTab is false, and tab switches and pull refresh set that flag.
 */
package com.dalribex.activity.common.chedong;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.volley.RequestParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.BJApplication;
import com.dalribex.MainA;
import com.dalribex.R;
import com.dalribex.activity.AbstractBaseActivity;
import com.dalribex.activity.renterday.DetailCarActivity;
import com.dalribex.config.Constants;
import com.dalribex.fragment.common.order.jiake.OrderBaseFragment;
import com.dalribex.fragment.common.order.jiake.OrderConfirmFragment;
import com.dalribex.fragment.common.order.jiake.OrderDingjinFragment;
import com.dalribex.fragment.common.order.jiake.OrderInfoFragment;
import com.dalribex.fragment.common.order.jiake.OrderStrokeFragment;
import com.dalribex.fragment.common.order.jiake.OrderYajinFragment;
import com.dalribex.model.OrderStepInfoBean;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.LogUtil;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.RoundImageView;
import com.dalribex.view.pull.PullDownElasticImp;
import com.dalribex.view.pull.PullDownScrollView;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Order detail screen with five step fragments, each with a tab icon and title.
 */
public class OrderDetailActivityChedongActivity extends AbstractBaseActivity
  implements View.OnClickListener, PullDownScrollView.PullRefreshListener, OrderBaseFragment.OrderBaseResultCallback
{
  /**
   * Set from car_info.rent_content_id in bindData; a tap on the car avatar opens the detail screen
   * only when this is non-empty.
   */
  private String carId;
  private RoundImageView cd_jiake_userIcon;
  private TextView cd_reservation_user_info;
  private TextView cd_reservation_user_renzeng;
  private TextView cd_reservation_user_time;
  private TextView cd_reservation_username;
  /**
   * Zero-based index of the shown step; bindData sets it to current_step minus one, so
   * current_step 3 gives index 2.
   */
  private int currentIndex = 0;
  /**
   * Five fragments in step order; index i here matches index i in tabIconList, tabTitleList and
   * the three icon lists.
   */
  private List<OrderBaseFragment> fragmentList = new ArrayList();
  /**
   * Read from intent extras in initView; goBack uses them to decide where back leads.
   */
  private boolean from_cz = false;
  private boolean from_dz = false;
  private boolean from_kj = false;
  /**
   * The "from" extra, passed to every fragment in the shared bundle.
   */
  private int fromType = 0;
  /**
   * Drawable ids per step for status -1 here, status 1 or 2 in iconOngoingList and status 0 in
   * iconRefuseList; initTabIcon picks from them.
   */
  private List<Integer> iconNoStartedList = new ArrayList();
  private List<Integer> iconOngoingList = new ArrayList();
  private List<Integer> iconRefuseList = new ArrayList();
  /**
   * When true, the next onResultCallback keeps the current tab instead of jumping to current_step;
   * each callback resets it to false.
   */
  private boolean isclickTab = false;
  public Button left_btn;
  /**
   * In the shown code this handler only delays doConnect in doBusiness; its callback returns
   * false, so messages get default handling.
   */
  private Handler mHandler = new Handler(new Handler.Callback()
  {
    public boolean handleMessage(Message msg)
    {
      return false;
    }
  });
  private String orderId;
  private RelativeLayout order_jiake_info_lay;
  public LinearLayout operate_ll;
  /**
   * Latest step data, replaced by both bindData and onResultCallback; its current_step is
   * one-based.
   */
  private OrderStepInfoBean orderStepInfoBean;
  private PullDownScrollView refresh_rootview;
  public Button right_btn;
  private List<TextView> tabTitleList = new ArrayList();
  private List<ImageView> tabIconList = new ArrayList();

  private void bindData(JSONObject result)
  {
    JSONObject carInfo = result.optJSONObject("car_info");
    // Without car_info, carId stays unset and the avatar keeps whatever image it had.
    if (carInfo != null)
    {
      this.carId = carInfo.optString("rent_content_id");
      AppContext.getInstance().getImageLoader().displayImageWithDefaultOption(carInfo.optString("picture"), this.cd_jiake_userIcon);
    }
    Gson gson = new Gson();
    JSONObject stepInfo = result.optJSONObject("step_info");
    String stepInfoJson;
    if (!(stepInfo instanceof JSONObject))
      stepInfoJson = stepInfo.toString();
    else
      stepInfoJson = NBSJSONObjectInstrumentation.toString(stepInfo);
    // The parsed bean drives every tab method that follows, all of which index its detail list by
    // tab position.
    this.orderStepInfoBean = ((OrderStepInfoBean)(!(gson instanceof Gson) ? gson.fromJson(stepInfoJson, OrderStepInfoBean.class) : NBSGsonInstrumentation.fromJson(gson, stepInfoJson, OrderStepInfoBean.class)));
    // Titles are written first; currentIndex must be updated before initTabIcon, because that
    // method reads it to place the ring.
    updateStepInfoView();
    // Example: current_step 2 gives currentIndex 1, the second tab.
    this.currentIndex = (-1 + this.orderStepInfoBean.current_step);
    initTabIcon();
    setTabClickable();
    // Because currentIndex already equals the step, a fragment that is already added is only
    // shown, with no new doConnect; one not yet added is added to the container.
    setTabSelection(this.currentIndex);
  }

  /**
   * Hides every fragment that is added and visible, so only the one shown later in the same
   * transaction stays visible.
   */
  private void hintAllFragment(FragmentTransaction transaction)
  {
    for (int i = 0; i < this.fragmentList.size(); i++)
    {
      if ((this.fragmentList.get(i).isAdded()) && (!this.fragmentList.get(i).isHidden()))
        transaction.hide(this.fragmentList.get(i));
    }
  }

  private void initTabIcon()
  {
    Resources resources = getResources();
    List<OrderStepInfoBean.Step_Info> stepInfoList = this.orderStepInfoBean.detail;
    // Loops over the five tab icons, so detail must hold at least five entries.
    for (int i = 0; i < this.tabIconList.size(); i++)
    {
      // The background is cleared on every tab first, so after this pass only the current step can
      // carry a ring.
      this.tabIconList.get(i).setBackgroundColor(resources.getColor(R.color.transparent));
      // Status -1 gets the not-started icon, 0 the refused icon and 1 or 2 the ongoing icon; any
      // other status leaves the previous image in place.
      switch (stepInfoList.get(i).status)
      {
      case -1:
        this.tabIconList.get(i).setImageResource(this.iconNoStartedList.get(i).intValue());
        break;
      case 0:
        this.tabIconList.get(i).setImageResource(this.iconRefuseList.get(i).intValue());
        break;
      case 1:
      case 2:
        this.tabIconList.get(i).setImageResource(this.iconOngoingList.get(i).intValue());
        break;
      default:
        break;
      }
    }
    // Ring around the current step: red when refused, blue while in progress
    if (this.currentIndex >= this.tabIconList.size())
      return;
    int currentStatus = stepInfoList.get(this.currentIndex).status;
    if (currentStatus == 0)
      this.tabIconList.get(this.currentIndex).setBackgroundResource(R.drawable.ring_red);
    else if ((currentStatus == 1) || (currentStatus == 2))
      this.tabIconList.get(this.currentIndex).setBackgroundResource(R.drawable.ring_blue);
  }

  /**
   * Works like setTabSelection but also redraws the tab icons, so the ring follows the tapped tab.
   */
  private void setClickTabSelection(int step)
  {
    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    hintAllFragment(transaction);
    this.isclickTab = true;
    if (this.fragmentList.get(step).isAdded())
    {
      transaction.show(this.fragmentList.get(step));
      // Tapping the tab already shown only shows it again; a different, already added tab hides
      // the operate bar, redraws icons and makes its fragment reload.
      if (this.currentIndex != step)
      {
        this.currentIndex = step;
        // 8 is View.GONE, so the operate bar disappears on every step change.
        this.operate_ll.setVisibility(8);
        initTabIcon();
        this.fragmentList.get(step).doConnect();
      }
    }
    else
    {
      // A fragment not yet added is added to the container without a doConnect call on it.
      this.operate_ll.setVisibility(8);
      this.currentIndex = step;
      initTabIcon();
      transaction.add(R.id.content_order_detail_fl, this.fragmentList.get(step));
    }
    // commitAllowingStateLoss lets the switch commit even after the activity state has been saved;
    // such a change can then be lost on restore.
    transaction.commitAllowingStateLoss();
  }

  /**
   * Tabs whose step status is -1 stop taking clicks and all others take them; like initTabIcon, it
   * reads one detail entry for each of the five tabs.
   */
  private void setTabClickable()
  {
    List<OrderStepInfoBean.Step_Info> stepInfoList = this.orderStepInfoBean.detail;
    for (int i = 0; ; i++)
    {
      if (i >= this.tabIconList.size())
        return;
      if (stepInfoList.get(i).status == -1)
        this.tabIconList.get(i).setClickable(false);
      else
        this.tabIconList.get(i).setClickable(true);
    }
  }

  /**
   * Unlike setClickTabSelection, this leaves tab icons alone, so callers redraw them. It sets
   * isclickTab so that the next onResultCallback keeps this tab.
   */
  private void setTabSelection(int step)
  {
    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    hintAllFragment(transaction);
    this.isclickTab = true;
    if (this.fragmentList.get(step).isAdded())
    {
      transaction.show(this.fragmentList.get(step));
      if (this.currentIndex != step)
      {
        this.currentIndex = step;
        this.operate_ll.setVisibility(8);
        this.fragmentList.get(step).doConnect();
      }
    }
    else
    {
      this.operate_ll.setVisibility(8);
      this.currentIndex = step;
      transaction.add(R.id.content_order_detail_fl, this.fragmentList.get(step));
    }
    transaction.commitAllowingStateLoss();
  }

  /**
   * Stops at the size of detail, which must not exceed the five title views.
   */
  private void updateStepInfoView()
  {
    for (int i = 0; ; i++)
    {
      if (i >= this.orderStepInfoBean.detail.size())
        return;
      this.tabTitleList.get(i).setText(this.orderStepInfoBean.detail.get(i).name);
    }
  }

  /**
   * Arriving via from_dz with the paySuccess extra equal to 1 shows the load dialog at once and
   * delays the request by Constants.INTERNALTIME milliseconds; every other entry requests
   * immediately.
   */
  public void doBusiness(final Context context)
  {
    if ((this.from_dz) && (getIntent().getIntExtra("paySuccess", 0) == 1))
    {
      this.loadDialog.show();
      this.mHandler.postDelayed(new Runnable()
      {
        public void run()
        {
          OrderDetailActivityChedongActivity.this.doConnect(context);
        }
      }
      , Constants.INTERNALTIME);
      return;
    }
    doConnect(context);
  }

  /**
   * Fetches RenterOrder/Detail for orderId with signed GET parameters and attaches the request to
   * the load dialog.
   */
  public void doConnect(Context context)
  {
    RequestParams requestParams = new RequestParams();
    requestParams.put("orderid", this.orderId);
    // The dialog may already be up from doBusiness, so it is shown only when hidden.
    if (!this.loadDialog.isShowing())
      this.loadDialog.show();
    this.loadDialog.setRequest(AppContext.getInstance().getRequestManager().get(this, Constants.INTER + "RenterOrder/Detail?", ParamsUtil.getSignParams("get", requestParams), new BaseCallback()
    {
      public void onFailure(Throwable error, String content)
      {
        // Both outcomes first end the pull-to-refresh animation and close the dialog; a failure
        // then shows a fixed toast.
        OrderDetailActivityChedongActivity.this.refresh_rootview.finishRefresh();
        OrderDetailActivityChedongActivity.this.loadDialog.dismiss();
        ToastUtil.showBottomtoast(OrderDetailActivityChedongActivity.this, "宝亲!您的网络不给力哦");
      }

      public void onSuccess(String content)
      {
        OrderDetailActivityChedongActivity.this.refresh_rootview.finishRefresh();
        OrderDetailActivityChedongActivity.this.loadDialog.dismiss();
        // When the login check on the response returns true, parsing is skipped.
        if (!ParamsUtil.isLoginByOtherActivityFinish(content, OrderDetailActivityChedongActivity.this))
        {
          try
          {
            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(content);
            // Only status 1 binds data; any other status shows the server's info text, and parse
            // exceptions are only printed.
            if (jsonObject.optInt("status") == 1)
              OrderDetailActivityChedongActivity.this.bindData(jsonObject);
            else
              ToastUtil.showBottomtoast(OrderDetailActivityChedongActivity.this, jsonObject.optString("info"));
          }
          catch (Exception e)
          {
            e.printStackTrace();
          }
        }
      }
    }));
  }

  /**
   * Source flags decide where back leads: from_kj restarts MainA, from_cz or from_dz
   * broadcast position 2 instead; this screen always closes.
   */
  public void goBack()
  {
    if (this.from_kj)
    {
      // Only the from_kj path sets isShowKuaijieByMainA and starts MainA itself.
      BJApplication.getInstance().isShowKuaijieByMainA = true;
      BJApplication.getPerferenceUtil().putNokeyBoolean("Identity", false);
      BJApplication.getMYIntance().MainFlag = 2;
      startActivity(new Intent(this, MainA.class));
    }
    else if ((this.from_cz) || (this.from_dz))
    {
      BJApplication.getPerferenceUtil().putNokeyBoolean("Identity", false);
      BJApplication.getMYIntance().MainFlag = 2;
      // The broadcast carries the plain action string "action" with extra position 2, so it only
      // reaches receivers registered for that action.
      Intent intent = new Intent();
      intent.putExtra("position", 2);
      intent.setAction("action");
      sendBroadcast(intent);
    }
    // Runs on every path, so back always closes this screen after any restart or broadcast.
    ActivityManager.finishCurrent();
    overridePendingTransition(R.anim.c_left_to_right_in, R.anim.c_left_to_right_out);
  }

  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    // Results go only to the fragment of the current step.
    this.fragmentList.get(this.currentIndex).onActivityResult(requestCode, resultCode, data);
  }

  public int bindLayout()
  {
    return R.layout.activity_chedong_order_detail;
  }

  /**
   * No teardown happens here.
   */
  public void destroy(Context context)
  {
  }

  public void initView(View view)
  {
    initTitle();
    this.my_title.setText("订单详情");
    this.refresh_rootview = ((PullDownScrollView)view.findViewById(R.id.refresh_root));
    this.order_jiake_info_lay = ((RelativeLayout)view.findViewById(R.id.order_jiake_info_lay));
    this.cd_jiake_userIcon = ((RoundImageView)view.findViewById(R.id.cd_jiake_userIcon));
    this.cd_reservation_username = ((TextView)view.findViewById(R.id.cd_reservation_username));
    this.cd_reservation_user_info = ((TextView)view.findViewById(R.id.cd_reservation_user_info));
    this.cd_reservation_user_time = ((TextView)view.findViewById(R.id.cd_reservation_user_time));
    this.cd_reservation_user_renzeng = ((TextView)view.findViewById(R.id.cd_reservation_user_renzeng));
    this.operate_ll = ((LinearLayout)view.findViewById(R.id.operate_order_detail_ll));
    this.left_btn = ((Button)view.findViewById(R.id.left_order_detail_btn));
    this.right_btn = ((Button)view.findViewById(R.id.right_order_detail_btn));
    this.refresh_rootview.setRefreshListener(this);
    this.refresh_rootview.setPullDownElastic(new PullDownElasticImp(this));
    this.my_title_right.setOnClickListener(this);
    Intent intent = getIntent();
    // orderId feeds the fragments' bundle and both requests, so initView has to run before
    // doConnect or postCancelOrderInfo.
    this.orderId = intent.getStringExtra("orderId");
    this.from_cz = intent.getBooleanExtra("from_cz", false);
    this.from_dz = intent.getBooleanExtra("from_dz", false);
    this.from_kj = intent.getBooleanExtra("from_kj", false);
    this.fromType = getIntent().getIntExtra("from", 0);
    Bundle bundle = new Bundle();
    bundle.putString("orderId", this.orderId);
    bundle.putInt("from", this.fromType);
    // Adding order fixes the step order: OrderInfoFragment through OrderStrokeFragment at indices
    // 0 to 4.
    this.fragmentList.add(OrderInfoFragment.getInstance(bundle, this));
    this.fragmentList.add(OrderDingjinFragment.getInstance(bundle, this));
    this.fragmentList.add(OrderConfirmFragment.getInstance(bundle, this));
    this.fragmentList.add(OrderYajinFragment.getInstance(bundle, this));
    this.fragmentList.add(OrderStrokeFragment.getInstance(bundle, this));
    this.tabIconList.add((ImageView)view.findViewById(R.id.info_icon_order_detail_iv));
    this.tabIconList.add((ImageView)view.findViewById(R.id.dingjin_icon_order_detail_iv));
    this.tabIconList.add((ImageView)view.findViewById(R.id.submit_icon_order_detail_iv));
    this.tabIconList.add((ImageView)view.findViewById(R.id.yajin_icon_order_detail_iv));
    this.tabIconList.add((ImageView)view.findViewById(R.id.stroke_icon_order_detail_iv));
    this.tabTitleList.add((TextView)view.findViewById(R.id.info_name_order_detail_tv));
    this.tabTitleList.add((TextView)view.findViewById(R.id.dingjin_name_order_detail_tv));
    this.tabTitleList.add((TextView)view.findViewById(R.id.submit_name_order_detail_tv));
    this.tabTitleList.add((TextView)view.findViewById(R.id.yajin_name_order_detail_tv));
    this.tabTitleList.add((TextView)view.findViewById(R.id.stroke_name_order_detail_tv));
    this.iconNoStartedList.add(Integer.valueOf(R.drawable.order_info_no_selected));
    this.iconNoStartedList.add(Integer.valueOf(R.drawable.order_dingjin_no_selected));
    this.iconNoStartedList.add(Integer.valueOf(R.drawable.order_submit_no_selected));
    this.iconNoStartedList.add(Integer.valueOf(R.drawable.order_deposit_no_selected));
    // Five icons per list, indexed by step like the five tab views.
    this.iconNoStartedList.add(Integer.valueOf(R.drawable.order_stroke_no_selected));
    this.iconOngoingList.add(Integer.valueOf(R.drawable.order_info_wait_selected));
    this.iconOngoingList.add(Integer.valueOf(R.drawable.order_dingjin_wait_selected));
    this.iconOngoingList.add(Integer.valueOf(R.drawable.order_submit_wait_selected));
    this.iconOngoingList.add(Integer.valueOf(R.drawable.order_deposit_wait_selected));
    this.iconOngoingList.add(Integer.valueOf(R.drawable.order_stroke_wait_selected));
    this.iconRefuseList.add(Integer.valueOf(R.drawable.order_info_refuse_selected));
    this.iconRefuseList.add(Integer.valueOf(R.drawable.order_dingjin_refuse_selected));
    this.iconRefuseList.add(Integer.valueOf(R.drawable.order_submit_refuse_selected));
    this.iconRefuseList.add(Integer.valueOf(R.drawable.order_deposit_refuse_selected));
    this.iconRefuseList.add(Integer.valueOf(R.drawable.order_stroke_refuse_selected));
    // Every tab icon reports to this activity's onClick, which matches it by view id.
    for (int i = 0; ; i++)
    {
      if (i >= this.tabIconList.size())
        return;
      this.tabIconList.get(i).setOnClickListener(this);
    }
  }

  public void onClick(View view)
  {
    NBSEventTraceEngine.onClickEventEnter(view, this);
    switch (view.getId())
    {
    case R.id.avatar_order_car_info_iv:
      // Without a car id from bindData, the tap does nothing.
      if (!TextUtils.isEmpty(this.carId))
      {
        Intent intent = new Intent(this, DetailCarActivity.class);
        intent.putExtra("id", this.carId);
        intent.putExtra("slngX", BJApplication.getPerferenceUtil().getNokeyString("lng", BJApplication.getMYIntance().lon + ""));
        intent.putExtra("slatY", BJApplication.getPerferenceUtil().getNokeyString("lat", BJApplication.getMYIntance().lat + ""));
        startActivity(intent);
      }
      break;
    default:
      // Any other id is compared with the five tab icons; a match switches to that step, and other
      // views do nothing.
      for (int i = 0; i < this.tabIconList.size(); i++)
      {
        if (this.tabIconList.get(i).getId() == view.getId())
          setClickTabSelection(i);
      }
      break;
    }
    NBSEventTraceEngine.onClickEventExit();
  }

  /**
   * Pull refresh reloads only the current step's fragment; isclickTab keeps the selection through
   * the callback, and onRefreshCallback ends the animation.
   */
  public void onRefresh(PullDownScrollView view)
  {
    this.isclickTab = true;
    this.fragmentList.get(this.currentIndex).doConnect();
  }

  public void onRefreshCallback()
  {
    this.refresh_rootview.finishRefresh();
  }

  public void onResultCallback(OrderStepInfoBean orderStepInfoBean)
  {
    LogUtil.i("OrderDetailActivity", "onResultCallback");
    this.orderStepInfoBean = orderStepInfoBean;
    updateStepInfoView();
    // Clickability and icons are redrawn before any reselection, so they reflect the new statuses.
    setTabClickable();
    initTabIcon();
    if (!this.isclickTab)
      setTabSelection(orderStepInfoBean.current_step - 1);
    this.isclickTab = false;
  }

  /**
   * Posts a status change for this order to Member/Change_Order with status "10301" and msg "1".
   * On success it clears the cached order keys when they belong to this order, shows the server's
   * info text and leaves via goBack.
   */
  public void postCancelOrderInfo()
  {
    String url = Constants.INTER + "Member/Change_Order?";
    RequestParams requestParams = new RequestParams();
    requestParams.put("order_id", this.orderId);
    requestParams.put("status", "10301");
    requestParams.put("msg", "1");
    this.loadDialog.show();
    BaseCallback callback = new BaseCallback()
    {
      public void onFailure(Throwable error, String content)
      {
        OrderDetailActivityChedongActivity.this.loadDialog.dismiss();
      }

      public void onSuccess(String content)
      {
        try
        {
          JSONObject jsonObject = NBSJSONObjectInstrumentation.init(content);
          // getString throws when info is absent, which skips the toast and goBack; the dialog is
          // still dismissed after the catch.
          String info = jsonObject.getString("info");
          boolean success = jsonObject.optInt("status") == 1;
          // Cached order keys are cleared only on success when this order is the one stored; the
          // default "ORDERID" stands for no stored order.
          if (success && OrderDetailActivityChedongActivity.this.orderId.equals(BJApplication.getPerferenceUtil().getPerString("ORDERID", "ORDERID")))
          {
            BJApplication.getPerferenceUtil().removePerKey("ORDERID");
            BJApplication.getPerferenceUtil().removePerKey("schedule_status");
            BJApplication.getPerferenceUtil().removePerKey("request_id");
          }
          ToastUtil.showBottomtoast(OrderDetailActivityChedongActivity.this, info);
          if (success)
            OrderDetailActivityChedongActivity.this.goBack();
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
        OrderDetailActivityChedongActivity.this.loadDialog.dismiss();
      }
    };
    this.loadDialog.setRequest(AppContext.getInstance().getRequestManager().post(this, url, ParamsUtil.getSignParams("post", requestParams), callback));
  }

  /**
   * No work happens on resume here.
   */
  public void resume(Context context)
  {
  }

  /**
   * Only defers to the superclass.
   */
  protected void onRestart()
  {
    super.onRestart();
  }
}
