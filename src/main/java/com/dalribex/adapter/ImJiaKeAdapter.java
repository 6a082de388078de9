/*
 * Fills a ListView of verification items from a VerifyScores1 list, in one of two modes fixed by
 * the Boolean passed to the constructor. In the true mode a row shows the title and status
 * description with a check drawable and hides both images. In the false mode a row shows an icon,
 * name and description, and it marks status 2 with the check drawable instead of the right arrow.
 * Rows are recycled through a ViewHolder kept in the view's tag. The check drawable is loaded once
 * in the constructor and shared by all rows.
 */
package com.dalribex.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalribex.R;
import com.dalribex.model.VerifyScores1;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.util.StringUtil;
import com.dalribex.util.SystemUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 * 个人信息里adapter
 *
 */
public class ImJiaKeAdapter extends BaseAdapter {
    /**
     * Fallback icons indexed by row position, so the false mode expects at most four rows,
     * positions 0 to 3.
     */
    private int[] icons = {R.drawable.chedong_mobile, R.drawable.chedong_identity, R.drawable.jiazhao, R.drawable.jiake_xinyongkarenzheng};
    private Context mContext;
    private List<VerifyScores1> mData;
    /**
     * Unboxed in getView, so it must not be null.
     */
    private Boolean TYPE;
    private Drawable jiake_right;

    public ImJiaKeAdapter(Context context, List<VerifyScores1> VerifyScores, Boolean true_false) {
        mContext = context;
        mData = VerifyScores;
        TYPE = true_false;
        jiake_right = mContext.getResources().getDrawable(R.drawable.jiake_right);
        // setCompoundDrawables draws nothing unless bounds are set, so the bounds are fixed here
        // to the drawable's minimum size.
        jiake_right.setBounds(0, 0, jiake_right.getMinimumWidth(), jiake_right.getMinimumHeight());
    }

    @Override
    public int getCount() {
        // A null list counts as empty here, though getItem and getView still read mData directly.
        if (mData != null) {
            return mData.size();
        }
        return 0;
    }

    @Override
    public VerifyScores1 getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_im_jiake, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.jiake_item_name);
            viewHolder.tvValue = (TextView) convertView.findViewById(R.id.jiake_item_value);
            viewHolder.ivRight = (ImageView) convertView.findViewById(R.id.jiake_item_right);
            viewHolder.ivIcon = (ImageView) convertView.findViewById(R.id.jiake_item_icon);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        VerifyScores1 verifyScore = mData.get(position);

        if (TYPE) {
            viewHolder.tvName.setCompoundDrawables(null, null, null, null);

            viewHolder.tvName.setText(verifyScore.getTitle());

            // In this mode the check drawable goes left of the value text on every row, whatever
            // the status.
            viewHolder.tvValue.setCompoundDrawables(jiake_right, null, null, null);
            viewHolder.tvValue.setText(verifyScore.getStatus_desc());
            viewHolder.ivRight.setVisibility(View.GONE);
            viewHolder.ivIcon.setVisibility(View.GONE);


        } else {
            viewHolder.ivIcon.setVisibility(View.VISIBLE);
            // With no image URL, the position's bundled icon is set directly; otherwise the same
            // icon stands in while loading, on failure and for an empty URI.
            if (StringUtil.isEmpty(verifyScore.getImg())) {
                viewHolder.ivIcon.setBackgroundResource(icons[position]);
            } else {
                // A new options object is built on each bind, with disk and memory caching and
                // RGB_565, which uses two bytes per pixel instead of ARGB_8888's four.
                viewHolder.options = new DisplayImageOptions.Builder()
                        .cacheOnDisk(true).cacheInMemory(true)
                        .showImageForEmptyUri(icons[position]).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                        .showImageOnFail(icons[position]).showImageOnLoading(icons[position])
                        .bitmapConfig(Bitmap.Config.RGB_565).build();
                AppContext.getInstance().getImageLoader()
                        .displayImage(verifyScore.getImg(), viewHolder.ivIcon, viewHolder.options);
            }


            viewHolder.tvName.setText(verifyScore.getName());
            String s = verifyScore.getStatus();
            viewHolder.tvValue.setText(verifyScore.getDesc());
            // Only a status that is non-empty and not the literal text "null" changes the marker;
            // for example "2" shows the check and hides the arrow, while "1" clears the drawable
            // and shows the arrow.
            if (!(s == null || "".equals(s) || "null".equals(s))) {//2已认证

                if (2 == SystemUtils.parseInt(s)) {
                    viewHolder.tvValue.setCompoundDrawables(jiake_right, null, null, null);
                    viewHolder.ivRight.setVisibility(View.INVISIBLE);
                } else {
                    viewHolder.tvValue.setCompoundDrawables(null, null, null, null);
                    viewHolder.ivRight.setVisibility(View.VISIBLE);
                }
            }
        }

        return convertView;
    }


    private class ViewHolder {
        private TextView tvName;
        private TextView tvValue;
        private ImageView ivRight;
        private ImageView ivIcon;
        private DisplayImageOptions options;
    }
}
