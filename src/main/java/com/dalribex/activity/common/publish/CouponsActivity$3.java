/*
 * Handles a tap on a coupon row and decides whether to return the coupon to the caller, show its
 * remark, or apply it to an order. Without an orderId, only coupons whose is_can_use equals "1"
 * can be returned. With an orderId, tapping the coupon already selected returns an empty result,
 * and otherwise the host's isFrom value picks the action.
 */
package com.dalribex.activity.common.publish;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.model.Coupons;
import com.dalribex.sdk.util.StringUtil;
import com.dalribex.util.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.io.Serializable;

class CouponsActivity$3
  implements AdapterView.OnItemClickListener
{
  final CouponsActivity this$0;
  
  CouponsActivity$3(CouponsActivity activity)
  {
    this.this$0 = activity;
  }
  
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    NBSEventTraceEngine.onItemClickEnter(view, position, this);
    // With no order context, the tap only selects a coupon locally and passes it back in the
    // "coupons" extra of the result intent.
    if (StringUtil.isEmpty(this.this$0.orderId))
    {
      if (((Coupons)this.this$0.list.get(position)).getIs_can_use().equals("1"))
      {
        Intent intent = new Intent();
        if (this.this$0.mCouponsSeletced != null)
        {
          if (((Coupons)this.this$0.list.get(position)).getId().equals(this.this$0.mCouponsSeletced.getId())) {
            // tapping the already selected coupon clears the selection
            intent.putExtra("coupons", (Serializable)null);
          } else {
            intent.putExtra("coupons", (Serializable)this.this$0.list.get(position));
          }
        }
        else
        {
          intent.putExtra("coupons", (Serializable)this.this$0.list.get(position));
        }
        this.this$0.setResult(-1, intent);
        ActivityManager.finishCurrent();
      }
      else
      {
        // An unusable coupon keeps the screen open and shows the server-supplied remark as a
        // bottom toast.
        ToastUtil.showBottomtoast(this.this$0, ((Coupons)this.this$0.list.get(position)).getRemark());
      }
    }
    else if ((this.this$0.mCouponsSeletced != null) && (this.this$0.mCouponsSeletced.getId_encrypt().equals(((Coupons)this.this$0.list.get(position)).getId_encrypt())))
    {
      // This runs when the tapped coupon matches the current selection by encrypted id. It returns
      // RESULT_OK with an intent that carries no "coupons" extra.
      Intent intent = new Intent();
      this.this$0.setResult(-1, intent);
      ActivityManager.finishCurrent();
    }
    else
    {
      // isFrom 0, and any value other than 1 or 2, post the coupon through
      // postOrderCouponsFromJiesuan; 1 uses postOrderCoupons. Mode 2 returns the tapped coupon
      // whether or not it matches the current selection, and it is returned only when is_can_use
      // is "1".
      switch (this.this$0.isFrom)
      {
      case 0: 
        this.this$0.postOrderCouponsFromJiesuan((Coupons)this.this$0.list.get(position));
        break;
      case 1: 
        this.this$0.postOrderCoupons((Coupons)this.this$0.list.get(position));
        break;
      case 2: 
        if (((Coupons)this.this$0.list.get(position)).getIs_can_use().equals("1"))
        {
          Intent intent = new Intent();
          if (this.this$0.mCouponsSeletced != null)
          {
            if (((Coupons)this.this$0.list.get(position)).getId().equals(this.this$0.mCouponsSeletced.getId())) {
              intent.putExtra("coupons", (Serializable)this.this$0.list.get(position));
            } else {
              intent.putExtra("coupons", (Serializable)this.this$0.list.get(position));
            }
          }
          else
          {
            intent.putExtra("coupons", (Serializable)this.this$0.list.get(position));
          }
          this.this$0.setResult(-1, intent);
          ActivityManager.finishCurrent();
          break;
        }
        // Reached only when the mode-2 coupon is not usable, because the usable path breaks out of
        // the switch first.
        ToastUtil.showBottomtoast(this.this$0, ((Coupons)this.this$0.list.get(position)).getRemark());
        break;
      default: 
        this.this$0.postOrderCouponsFromJiesuan((Coupons)this.this$0.list.get(position));
        break;
      }
    }
    NBSEventTraceEngine.onItemClickExit();
  }
}
