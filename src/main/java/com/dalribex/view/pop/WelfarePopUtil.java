/*
 * Shows a full-screen, translucent offer popup filled from a JSON object given at construction.
 * Callers build it with an anchor view, an Activity and the JSON, then call showData. That call
 * copies the title, specal, illustrate and msg strings into text views, lists the content array as
 * numbered rows through the inner adapter, and drops the popup below the anchor. The close icon or
 * the base view dismisses it.
 */
package com.dalribex.view.pop;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalribex.R;
import com.dalribex.util.SpannableStr;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 优惠弹窗
 */
@SuppressLint("NewApi")
public class WelfarePopUtil extends PopupWindow {
    private Activity mContext;
    private View viewDropDown;
    private View welfareView;
    private RelativeLayout baseView;
    private TextView welfareTitle;
    private ListView welfareListView;
    private ItemAdapter mAdapter;
    private JSONObject mJsonObject;
    private TextView certificateHint,tvDiscount;
    private TextView welfareHint;   //补充说明
    private View mDivder;
    private ImageView close;

    public WelfarePopUtil(Context context) {
        super(context);
    }

    /**
     * mContext must not be null; it is used both to inflate the layout and to load the background
     * color.
     */
    public WelfarePopUtil(View viewDropDown, Activity mContext, JSONObject mJsonObject) {
        super(mContext);
        this.viewDropDown = viewDropDown;
        this.mContext = mContext;
        this.mJsonObject = mJsonObject;
        // Must run before setContentView, since it creates welfareView.
        initView();
        // 设置弹窗的View
        this.setContentView(welfareView);
        // 设置弹出窗体的宽
        this.setWidth(LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(mContext.getResources().getColor(
                R.color.gray_transparent1));
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.c_anim_move_bt);
        // 软键盘弹出时调整窗口大小
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }


    /**
     * 初始化view
     */
    private void initView() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        welfareView = inflater.inflate(R.layout.pop_welfare, null);
        baseView = (RelativeLayout) welfareView.findViewById(R.id.baseView);
        // Tapping the base view area, like the close icon below, dismisses the popup.
        baseView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                closePopupWindow();
            }
        });
        welfareTitle = (TextView) welfareView.findViewById(R.id.welfareTitle);
        welfareListView = (ListView) welfareView.findViewById(R.id.welfareListView);
        tvDiscount=(TextView)welfareView.findViewById(R.id.tvDiscount);
        welfareHint = (TextView) welfareView.findViewById(R.id.welfareHint);
        certificateHint = (TextView) welfareView.findViewById(R.id.certificateHint);
        mDivder = (View) welfareView.findViewById(R.id.welfareDivider);
        if (Build.VERSION.SDK_INT > 11) {
            mDivder.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        close = (ImageView) welfareView.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                closePopupWindow();
            }
        });
    }

    // 显示弹窗内容数据
    public void showData() {
        // optString yields an empty string for missing keys, so absent text fields show blank
        // rather than throwing.
        try {
            welfareTitle.setText(mJsonObject.optString("title"));
            tvDiscount.setText(mJsonObject.optString("specal"));
            certificateHint.setText(mJsonObject.optString("illustrate"));
            welfareHint.setText(mJsonObject.optString("msg"));
            // getJSONArray throws when content is missing; the exception is printed, the list
            // keeps no adapter, and the popup is still shown.
            JSONArray contentArray = mJsonObject.getJSONArray("content");
            List<String> mList = new ArrayList<>();
            for (int i = 0; i < contentArray.length(); i++) {
                mList.add(contentArray.getString(i));
            }
            mAdapter = new ItemAdapter(mList);
            welfareListView.setAdapter(mAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs outside the try block, so the popup opens even when parsing failed partway.
        showAsDropDown(viewDropDown, 0, 0);
    }

    /**
     * Holds the content strings in order; each row shows its one-based index and the formatted
     * text.
     */
    class ItemAdapter extends BaseAdapter {
        private List<String> mList;
        /**
         * Reassigned on each getView call, so it only ever refers to the holder of the row bound
         * most recently.
         */
        private ViewHolder mHolder;

        public ItemAdapter(List<String> mList) {
            this.mList = mList;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup arg2) {
            // A fresh row is inflated only when no view is recycled; its holder is kept in the tag
            // so that recycled rows skip findViewById.
            if (convertView == null) {
                mHolder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.welfare_item, null);
                mHolder.mImage = (TextView) convertView.findViewById(R.id.itemImage);
                mHolder.mTitle = (TextView) convertView.findViewById(R.id.itemTitle);
                convertView.setTag(mHolder);
            } else {
                mHolder = (ViewHolder) convertView.getTag();
            }
            // Rows are numbered from one: position 0 shows "1" and position 2 shows "3".
            mHolder.mImage.setText((position + 1) + "");
            try {
                // If colorStr1 throws, the exception is printed and the title keeps the text it
                // already held.
                mHolder.mTitle.setText(SpannableStr.colorStr1(mList.get(position)));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return convertView;
        }

        class ViewHolder {
            private TextView mImage;
            private TextView mTitle;
        }
    }

    // 关闭窗口
    private void closePopupWindow() {
        // The isShowing check limits dismiss to a visible popup, so a repeated tap does nothing.
        if (isShowing()) {
            dismiss();
        }
    }
}
