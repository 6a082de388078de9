/*
 * Shows a full-screen popup of five fixed sort options below an anchor view, with the current
 * choice drawn in c_blue and the rest in c_555. The constructor's index picks the starting
 * highlight. A row tap first reports its index and label to OnViewClicked. It then moves the
 * highlight, redraws the list and posts a delayed message whose handler dismisses the popup.
 * Tapping the base view dismisses the popup at once.
 */
package com.dalribex.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalribex.R;

import java.util.ArrayList;
import java.util.List;

public class ListSortPop extends PopupWindow implements AdapterView.OnItemClickListener {

    /**
     * Created when the object is built, so construction must happen on a thread with a Looper,
     * normally the UI thread. Every message, whatever its what value, closes the popup.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            closePopupWindow();
            return false;
        }
    });

    private OnViewClicked onViewClicked;
    private SortAdapter mAdapter;
    private LinearLayout mBaseView;
    private Activity mContext;
    private View mContentView;
    private ListView mListView;
    private View mViewDropDown;
    /**
     * Indices 0 to 4 here are the index passed to onViewClicked and matched against mSeletedView.
     */
    private String[] mStrings = {"综合排序", "离我最近", "价格最低", "价格最贵", "接单率高"};
    private List<String> mList = new ArrayList<String>();
    /**
     * Index of the highlighted row; a value outside 0 to 4 highlights nothing.
     */
    private int mSeletedView;

    public ListSortPop(Context context) {
        super(context);
    }

    public ListSortPop(View view, Activity context, int indext) {
        super(context);
        this.mViewDropDown = view;
        mContext = context;
        mSeletedView = indext;
        initView();
        setContentView(mContentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        ColorDrawable dw = new ColorDrawable(mContext.getResources().getColor(R.color.gray_transparent1));
        setBackgroundDrawable(dw);
        setAnimationStyle(R.style.c_anim_move_bt);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * Must be set before a row is tapped, since onItemClick calls it without a null check.
     */
    public void setOnViewClicked(OnViewClicked onViewClicked) {
        this.onViewClicked = onViewClicked;
    }

    private void initView() {
        mContentView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pop_list_sort, null);
        mListView = (ListView) mContentView.findViewById(R.id.sortList);
        mListView.setOnItemClickListener(this);
        mBaseView = (LinearLayout) mContentView.findViewById(R.id.baseView);
        mBaseView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                closePopupWindow();
            }
        });
        for (int i = 0; i < mStrings.length; i++) {
            mList.add(mStrings[i]);
        }

        mAdapter = new SortAdapter(mList);
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The listener hears of the choice before the highlight moves and before the close is
        // scheduled.
        onViewClicked.onViewClicked(position, mList.get(position));
        getSeletedView(position);
    }

    public void showAsDropDown() {

        // Any exception from showing is ignored, leaving the popup hidden.
        try {
            this.showAsDropDown(mViewDropDown);
        } catch (Exception ignored) {
        }
    }

    @SuppressWarnings("deprecation")
    private void closePopupWindow() {
        // The guard makes repeated close messages harmless: two quick taps queue two messages, and
        // the second finds the popup already dismissed.
        if (this.isShowing()) {
            this.dismiss();
        }
    }

    private class SortAdapter extends BaseAdapter {
        private List<String> mLists;
        private ViewHolder mViewHolder;

        public SortAdapter(List<String> mList) {
            this.mLists = mList;
        }

        @Override
        public int getCount() {
            return mLists.size();
        }

        @Override
        public Object getItem(int position) {
            return mLists.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Title text and divider are set only when a row is first inflated. The color is set
            // on every call, so the highlight follows mSeletedView after notifyDataSetChanged.
            if (convertView == null) {
                mViewHolder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.sort_list_item, null);
                mViewHolder.mTitle = (TextView) convertView.findViewById(R.id.sortListItemTitle);
                mViewHolder.mTitle.setText(mLists.get(position));
                mViewHolder.mDivder = convertView.findViewById(R.id.sortListItemDivder);

                // The final row, position 4, gets no divider.
                if (position == mLists.size() - 1) {
                    mViewHolder.mDivder.setVisibility(View.GONE);
                }

                convertView.setTag(mViewHolder);

            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }
            if (mSeletedView == position) {
                mViewHolder.mTitle.setTextColor(mContext.getResources().getColor(R.color.c_blue));
            } else {
                mViewHolder.mTitle.setTextColor(mContext.getResources().getColor(R.color.c_555));
            }

            return convertView;
        }

        private class ViewHolder {
            private TextView mTitle;
            private View mDivder;
        }
    }

    // Highlights the chosen entry, then closes the popup shortly after
    private void getSeletedView(int indext) {
        mSeletedView = indext;
        mAdapter.notifyDataSetChanged();
        // The 200 ms delay lets the redrawn blue highlight show before the popup closes.
        mHandler.sendEmptyMessageDelayed(0, 200);
    }

    public interface OnViewClicked {
        public void onViewClicked(int index, String name);
    }
}
