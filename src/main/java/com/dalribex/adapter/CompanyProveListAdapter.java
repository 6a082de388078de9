/*
 * Lists company verification records, one company_prove_list_item row per CompanyProveListBean,
 * with status, company, work period, job, email and phone. The holder and the start and end times
 * live in adapter fields that each getView call overwrites, so they hold only the values of the
 * row bound last. The heading picks one of two fixed texts from work_type, and the bottom divider
 * is hidden only on the final row.
 */
package com.dalribex.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalribex.R;
import com.dalribex.model.CompanyProveListBean;
import com.dalribex.sdk.util.StringUtil;
import com.dalribex.util.SystemUtils;

import java.util.List;

/**
 * @Description:认证的公司list展示
 * @ClassName: CompanyProveListAdapter
 */
public class CompanyProveListAdapter extends BaseAdapter {

    private Activity mContext;
    /**
     * Reassigned on every getView call to the holder of the row being bound; it is not one holder
     * shared by all rows.
     */
    private ViewHolder mViewHolder;
    private List<CompanyProveListBean> mCompanyProveListBeans;
    /**
     * Scratch values for the row being bound, read only within the same getView call.
     */
    private String mStartTime;
    private String mEndTime;

    public CompanyProveListAdapter(Activity context,
                                   List<CompanyProveListBean> list) {
        this.mContext = context;
        this.mCompanyProveListBeans = list;
    }

    @Override
    public int getCount() {
        return mCompanyProveListBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return mCompanyProveListBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Views are looked up only when a new row is inflated. Text and visibility are set for
        // every position, including a recycled convertView.
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.company_prove_list_item, null);
            mViewHolder.mCompanyTv = (TextView) convertView
                    .findViewById(R.id.company_item_title);

            // 认证的进度状态
            mViewHolder.mStateTv = (TextView) convertView
                    .findViewById(R.id.company_item_state);

            // 所在的公司信息
            mViewHolder.mNameTv = (TextView) convertView.findViewById(R.id.company_item_name);

            // 在职开始或结束时间
            mViewHolder.mTimeTv = (TextView) convertView
                    .findViewById(R.id.company_item_time);

            // 在职岗位
            mViewHolder.mJobTv = (TextView) convertView
                    .findViewById(R.id.company_item_job);

            // 认证的邮箱
            mViewHolder.mEmailTv = (TextView) convertView
                    .findViewById(R.id.company_item_email);

            // 认证的手机号码
            mViewHolder.mPhoneTv = (TextView) convertView
                    .findViewById(R.id.company_item_phone);

            // item线
            mViewHolder.mDivder = convertView
                    .findViewById(R.id.company_item_divider_bottom);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        mViewHolder.mStateTv.setText(mCompanyProveListBeans.get(position)
                .getVerify_status_desc());
        mViewHolder.mNameTv.setText(mCompanyProveListBeans.get(position).getCompany());

        mStartTime = mCompanyProveListBeans.get(position).getWork_start_time();
        mEndTime = mCompanyProveListBeans.get(position).getWork_end_time();
        // Both times must be non-empty. Each is converted by SystemUtils.longToString and the two
        // are joined with ~; otherwise the whole time line is hidden rather than showing half a
        // range.
        if (!StringUtil.isEmpty(mStartTime)
                && !StringUtil.isEmpty(mEndTime)) {
            mViewHolder.mTimeTv.setText(SystemUtils.longToString(mStartTime)
                    + "~" + SystemUtils.longToString(mEndTime));
            mViewHolder.mTimeTv.setVisibility(View.VISIBLE);
        } else {
            mViewHolder.mTimeTv.setVisibility(View.GONE);
        }

        mViewHolder.mJobTv.setText(mCompanyProveListBeans.get(position)
                .getJob_position());
        mViewHolder.mEmailTv.setText(mCompanyProveListBeans.get(position)
                .getCompany_email());
        mViewHolder.mPhoneTv.setText(mCompanyProveListBeans.get(position)
                .getMobile());
        // 工作类型
        String work_type = mCompanyProveListBeans.get(position)
                .getWork_type();
        // equals is called on work_type itself, so every bean must supply a non-null value. The
        // value "1" selects the first heading, and any other value selects the second.
        if (work_type.equals("1")) {
            mViewHolder.mCompanyTv.setText("当前工作单位");
        } else {
            mViewHolder.mCompanyTv.setText("曾经工作单位");
        }

        // The divider is hidden only at the last position, so no line trails the final row; a
        // one-row list shows none.
        if (position == mCompanyProveListBeans.size() - 1) {
            mViewHolder.mDivder.setVisibility(View.GONE);
        } else {
            mViewHolder.mDivder.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * An inner, non-static class, so each holder keeps a reference to the adapter. The adapter
     * still reads its private fields directly.
     */
    class ViewHolder {
        private View mDivder;
        private TextView mCompanyTv;
        private TextView mNameTv;
        private TextView mStateTv;
        private TextView mTimeTv;
        private TextView mJobTv;
        private TextView mEmailTv;
        private TextView mPhoneTv;

    }
}
