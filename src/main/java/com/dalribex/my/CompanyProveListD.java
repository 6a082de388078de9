/*
 * Adapter that renders each CompanyProveListBean as a card with status, company, work period, job,
 * email and mobile. It keeps the list reference it is given and reads it on every call, so changes
 * to that list appear after the next redraw. getView reuses row views through a ViewHolder stored
 * in each row's tag.
 */
package com.dalribex.my;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalribex.sdk.util.StringUtil;
import com.dalribex.R;
import com.dalribex.model.CompanyProveListBean;
import com.dalribex.util.SystemUtils;

import java.util.List;

public class CompanyProveListD extends BaseAdapter
{
    /**
     * Must be non-null, because getCount and getView use it without checks.
     */
    private List<CompanyProveListBean> mCompanyProveListBeans;
    /**
     * Scratch field that getView reassigns on every call, so it only refers to the row currently
     * being bound.
     */
    private ViewHolder                 mViewHolder;
    private Activity                   mContext;
    /**
     * Like mEndTime, this is scratch for the row being bound and is not meant to persist between
     * calls.
     */
    private String                     mStartTime;
    private String                     mEndTime;

    public CompanyProveListD(Activity mContext, List<CompanyProveListBean> mList)
    {
        this.mContext = mContext;
        this.mCompanyProveListBeans = mList;
    }

    @Override
    public int getCount()
    {
        return mCompanyProveListBeans.size();
    }

    @Override
    public Object getItem(int position)
    {
        return mCompanyProveListBeans.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The position doubles as the id, so ids shift when entries are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // Views are looked up only when a row is first inflated. Text is bound on every call, so a
        // recycled convertView shows the entry for its current position.
        if (convertView == null)
        {
            mViewHolder = new ViewHolder();
            // Inflated with no parent, so layout_ attributes on the item's root are not applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.company_prove_list_item, null);

            mViewHolder.mCompanyTv = (TextView) convertView.findViewById(R.id.company_item_title);
            mViewHolder.mStateTv = (TextView) convertView.findViewById(R.id.company_item_state);
            mViewHolder.mNameTv = (TextView) convertView.findViewById(R.id.company_item_name);
            mViewHolder.mTimeTv = (TextView) convertView.findViewById(R.id.company_item_time);
            mViewHolder.mJobTv = (TextView) convertView.findViewById(R.id.company_item_job);
            mViewHolder.mEmailTv = (TextView) convertView.findViewById(R.id.company_item_email);
            mViewHolder.mPhoneTv = (TextView) convertView.findViewById(R.id.company_item_phone);
            mViewHolder.mDivder = convertView.findViewById(R.id.company_item_divider_bottom);
            convertView.setTag(mViewHolder);
        } else
        {
            mViewHolder = (ViewHolder) convertView.getTag();

        }

        mViewHolder.mStateTv.setText(mCompanyProveListBeans.get(position).getVerify_status_desc());
        mViewHolder.mNameTv.setText(mCompanyProveListBeans.get(position).getCompany());

        mStartTime = mCompanyProveListBeans.get(position).getWork_start_time();
        mEndTime = mCompanyProveListBeans.get(position).getWork_end_time();
        // The period is shown only when both start and end are non-empty. For example, a start
        // value with an empty end hides the whole time row.
        if (!StringUtil.isEmpty(mStartTime) && !StringUtil.isEmpty(mEndTime))
        {
            // Both values go through SystemUtils.longToString and are joined with "~" into a
            // single "start~end" text.
            mViewHolder.mTimeTv.setText(SystemUtils.longToString(mStartTime) + "~" + SystemUtils.longToString(mEndTime));
            mViewHolder.mTimeTv.setVisibility(View.VISIBLE);
        } else
        {
            mViewHolder.mTimeTv.setVisibility(View.GONE);
        }

        mViewHolder.mJobTv.setText(mCompanyProveListBeans.get(position).getJob_position());
        mViewHolder.mEmailTv.setText(mCompanyProveListBeans.get(position).getCompany_email());
        mViewHolder.mPhoneTv.setText(mCompanyProveListBeans.get(position).getMobile());

        // work_type "1" labels the card as the current employer and any other value as a former
        // one. equals is called on the value itself, so a null work_type throws
        // NullPointerException.
        if (mCompanyProveListBeans.get(position).getWork_type().equals("1"))
        {
            mViewHolder.mCompanyTv.setText("当前工作单位");
        } else
        {
            mViewHolder.mCompanyTv.setText("曾经工作单位");
        }
        // The bottom divider is hidden only on the last row. Both branches set visibility because
        // a recycled row keeps its previous state.
        if (position == mCompanyProveListBeans.size() - 1)
        {
            mViewHolder.mDivder.setVisibility(View.GONE);
        } else
        {
            mViewHolder.mDivder.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Holds one row's child views, looked up once per inflated row. mDivder is a plain View and
     * the others are TextViews.
     */
    class ViewHolder
    {
        private TextView mCompanyTv;
        private TextView mStateTv;
        private TextView mNameTv;
        private TextView mTimeTv;
        private TextView mJobTv;
        private TextView mEmailTv;
        private TextView mPhoneTv;
        private View     mDivder;
    }
}
