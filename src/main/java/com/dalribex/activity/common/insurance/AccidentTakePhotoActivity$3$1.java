/*
 * Click listener for one photo cell. It prepares a PickPhotoActivity request for an uncropped 600
 * by 400 image, with the style index for this cell's position. It records on the activity which
 * image view, title and position were clicked, then starts the picker with a slide-up transition.
 */
package com.dalribex.activity.common.insurance;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalribex.R;
import com.dalribex.activity.common.PickPhotoActivity;
import com.dalribex.util.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class AccidentTakePhotoActivity$3$1
  implements View.OnClickListener
{
  final AccidentTakePhotoActivity$3 parent;
  final int position;
  final ImageView tv_take_photo;
  final TextView tv_title;

  AccidentTakePhotoActivity$3$1(AccidentTakePhotoActivity$3 parent, int position, ImageView tv_take_photo, TextView tv_title)
  {
    this.parent = parent;
    this.position = position;
    this.tv_take_photo = tv_take_photo;
    this.tv_title = tv_title;
  }
  
  public void onClick(View view)
  {
    NBSEventTraceEngine.onClickEventEnter(view, this);
    Intent localIntent = new Intent(this.parent.activity, PickPhotoActivity.class);
    localIntent.putExtra("width", 600);
    localIntent.putExtra("height", 400);
    localIntent.putExtra("isCrop", false);
    localIntent.putExtra("bitmapBack", false);
    localIntent.putExtra("index", this.parent.activity.getPickPhotoStyleIndex(this.position));
    // These fields are set before the picker starts, so they describe this cell when the result
    // comes back.
    this.parent.activity.clickedImgView = this.tv_take_photo;
    this.parent.activity.clickedTextView = this.tv_title;
    this.parent.activity.clickWhich = this.position;
    // The add-other cell is recognised by the title text the adapter gives the last cell. It
    // launches with request code 100, and every other cell uses 200.
    if (this.tv_title.getText().toString().equals("+\n添加其他"))
    {
      // When columCount is 18 or more, the picker is not opened and a bottom toast is shown. The
      // exit call runs before the early return to keep the tracing calls paired.
      if (this.parent.activity.columCount > 17)
      {
        ToastUtil.showBottomtoast(this.parent.activity, "超过拍照张数");
        NBSEventTraceEngine.onClickEventExit();
        return;
      }
      this.parent.activity.startActivityForResult(localIntent, 100);
      this.parent.activity.overridePendingTransition(R.anim.in_from_bottom, R.anim.no_anim);
    }
    else
    {
      this.parent.activity.startActivityForResult(localIntent, 200);
      this.parent.activity.overridePendingTransition(R.anim.in_from_bottom, R.anim.no_anim);
    }
    NBSEventTraceEngine.onClickEventExit();
  }
}
