/*
 * Shows a full-screen popup list of ten fixed codes (A1 to C5) below an anchor view and reports
 * the tapped code. The two-argument constructor inflates the layout, copies the codes into mList
 * and sets the window options; showAsDropDown() anchors the popup to the view given there. Tapping
 * a row passes that row's string to the OnItemSelected listener and closes the popup. Tapping the
 * surrounding base view closes it without a selection.
 */
package com.dalribex.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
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

public class ChoosePopUtil extends PopupWindow implements AdapterView.OnItemClickListener {

    private OnItemSelected onItemSelected;
    private ChooseAdapter mAdapter;
    private LinearLayout mBaseView;
    private Activity mContext;
    private View mContentView;
    private ListView mListView;
    private View mViewDropDown;
    /**
     * Row order follows this array. onItemClick looks up the selected string by position in mList,
     * which is filled from it.
     */
    private String[] mStrings = {"A1", "A2", "A3", "B1", "B2", "C1", "C2", "C3", "C4", "C5"};
    private List<String> mList = new ArrayList<String>();


    /**
     * Leaves the content, anchor and list unset; only the two-argument constructor prepares the
     * popup for showing.
     */
    public ChoosePopUtil(Context context) {
        super(context);
    }

    public ChoosePopUtil(View view, Activity context) {
        super(context);
        this.mViewDropDown = view;
        mContext = context;
        initView();
        setContentView(mContentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable with outside touch enabled, so the popup takes key input and a touch outside
        // its window dismisses it.
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        // The translucent color fills the whole window because width and height are MATCH_PARENT.
        ColorDrawable dw = new ColorDrawable(context.getResources().getColor(R.color.gray_transparent1));
        setBackgroundDrawable(dw);
        setAnimationStyle(R.style.c_anim_move_bt);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * Must be set before the user taps a row, since onItemClick calls it without a null check.
     */
    public void setOnItemSelected(OnItemSelected onItemSelected) {
        this.onItemSelected = onItemSelected;
    }

    private void initView() {
        mContentView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pop_choose_type, null);
        mListView = (ListView) mContentView.findViewById(R.id.contentListView);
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

        mAdapter = new ChooseAdapter(mList);
        mListView.setAdapter(mAdapter);
    }

    public void showAsDropDown() {
        this.showAsDropDown(mViewDropDown);
    }

    @SuppressWarnings("deprecation")
    private void closePopupWindow() {
        // Dismisses only while showing, so a call after the popup has already closed does nothing.
        if (this.isShowing()) {
            this.dismiss();
        }
    }

    private class ChooseAdapter extends BaseAdapter {
        private List<String> mLists;
        private ViewHolder mViewHolder;

        public ChooseAdapter(List<String> list) {
            this.mLists = list;
        }

        @Override
        public int getCount() {
            // Same as size(); an empty list gives 0 rows.
            return mLists.isEmpty() ? 0 : mLists.size();
        }

        @Override
        public Object getItem(int position) {
            return mLists.isEmpty() ? null : mLists.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates and tags a holder only for new rows; recycled rows reuse the holder stored
            // in their tag.
            if (convertView == null) {
                mViewHolder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.choose_type_item, null);
                mViewHolder.mTitle = (TextView) convertView.findViewById(R.id.chooseTitle);
                mViewHolder.mDivder = convertView.findViewById(R.id.chooseItemDivder);
                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }

            mViewHolder.mTitle.setText(mLists.get(position));

            // Hides the divider under the final row, which is position 9 for the ten codes.
            if (position == mLists.size() - 1) {
                mViewHolder.mDivder.setVisibility(View.GONE);
            }

            return convertView;
        }

        private class ViewHolder {
            private TextView mTitle;
            private View mDivder;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        onItemSelected.onItemSelected(mList.get(position));
        closePopupWindow();
    }

    /**
     * Receives the chosen code string, such as "B2".
     */
    public interface OnItemSelected {
        public  void onItemSelected(String type);
    }
}
