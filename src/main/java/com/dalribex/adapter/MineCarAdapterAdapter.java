/*
 * Feeds a list of car-setup rows, one per entry in values, each with an icon, a label, a hint text
 * and either a detail value or a status marker. The constructor that takes a MoreSeting fills
 * xiangqing, so getView binds names_, iconIds1 and the detail strings. The other constructor
 * leaves xiangqing empty, so getView binds names and iconIds and calls toCheck to show a status
 * image or a red dot from tagStatus. isFromShijia selects the three-row names and iconIds arrays,
 * and in the second constructor the three default hints.
 */
package com.dalribex.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalribex.R;
import com.dalribex.model.MineCartagStatus;
import com.dalribex.model.MoreSeting;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的车辆Adapter
 */
public class MineCarAdapterAdapter extends BaseAdapter {

    private Context context;
    /**
     * names_ holds the labels for detail mode and names the labels for status mode; both are
     * indexed by row position, so each must be at least as long as values.
     */
    private String[] names,names_;
    /**
     * iconIds pairs with names and iconIds1 with names_, again indexed by row position.
     */
    private int[] iconIds,iconIds1;
    /**
     * Hint text per row; its size is the row count reported by getCount.
     */
    private List<String> values;
    /**
     * Section flags read by toCheck, only in status mode, where "1" or "0" per section picks the
     * marker.
     */
    private MineCartagStatus tagStatus;
    private Drawable img_off;
    /**
     * Detail values for detail mode; only the MoreSeting constructor fills it, and its being
     * non-empty is what switches getView into that mode.
     */
    public List<String> xiangqing = new ArrayList<String>();
    private boolean isFromShijia;//是否来自试驾
    /**
     * Holder of the row being bound; getView overwrites it on every call, so it only has meaning
     * within one call.
     */
    ViewHolder vh;

    /**
     * Builds a detail-mode adapter: xiangqing takes getPlate_no, getAddress, getDay_price,
     * getPicture_count and getVerify_status in row order, plus an empty string for the sixth row.
     */
    public MineCarAdapterAdapter(Context context, MoreSeting xiangqings, List<String> values, MineCartagStatus tagStatus, boolean isFromShijia) {
        this.context = context;
        this.isFromShijia = isFromShijia;
        if (isFromShijia) {
            names_ = new String[]{"车辆资料", "交车位置", "出租价格", "座驾图片", "座驾认证", "配置描述"};
            names = new String[]{"座驾资料", "交车位置", "座驾认证"};
            iconIds = new int[]{R.drawable.cheliangziliao, R.drawable.jiaocheweizhi, R.drawable.zuojiarenzheng};
            iconIds1 = new int[]{R.drawable.cheliangziliao, R.drawable.jiaocheweizhi, R.drawable.chuzujiage, R.drawable.zuojiatupian, R.drawable.zuojiarenzheng, R.drawable.kezurqi};
        } else {
            names_ = new String[]{"车辆资料", "交车位置", "出租价格", "座驾图片", "座驾认证", "配置描述"};
            names = new String[]{"座驾资料", "交车位置", "出租价格", "座驾认证", "配置描述", "座驾监控"};
            iconIds = new int[]{R.drawable.cheliangziliao, R.drawable.jiaocheweizhi, R.drawable.chuzujiage, R.drawable.zuojiatupian, R.drawable.zuojiarenzheng, R.drawable.kezurqi, R.drawable.peizhimiaoshu};

            iconIds1 = new int[]{R.drawable.cheliangziliao, R.drawable.jiaocheweizhi, R.drawable.chuzujiage, R.drawable.zuojiatupian, R.drawable.zuojiarenzheng, R.drawable.kezurqi};
        }
        // With no values given, six default hints are used, matching the six-entry names_ and
        // iconIds1 read in detail mode.
        if (values == null) {
            values = new ArrayList<String>();
            values.add("请填写真实的车辆信息");
            values.add("准确的位置能提高成功率");
            values.add("优惠的价格能提高出租率");
            values.add("至少上传一张主图");
            values.add("车辆证件是认证的必要资料");
            values.add("让驾客更了解您的爱车");
        }

        xiangqing.add(xiangqings.getPlate_no());
        xiangqing.add(xiangqings.getAddress());
        xiangqing.add(xiangqings.getDay_price());
        xiangqing.add(xiangqings.getPicture_count());
        xiangqing.add(xiangqings.getVerify_status());
        // The sixth row has no matching getter, so an empty string keeps xiangqing at six entries
        // and index 5 valid.
        xiangqing.add("");
        this.values = values;
        this.tagStatus = tagStatus;

        // setCompoundDrawables draws a drawable within its own bounds, so the red dot gets its
        // minimum size here once and is reused for every row that needs it.
        img_off = context.getResources().getDrawable(R.drawable.my_hongdian);
        img_off.setBounds(0, 0, img_off.getMinimumWidth(), img_off.getMinimumHeight());
    }

    /**
     * Builds a status-mode adapter: xiangqing stays empty, so every row is bound from names and
     * iconIds and marked by toCheck.
     */
    public MineCarAdapterAdapter(Context context, List<String> values, MineCartagStatus tagStatus, boolean isFromShijia) {
        this.context = context;
        this.isFromShijia = isFromShijia;
        if(isFromShijia){
            names_ = new String[]{"车辆资料", "交车位置", "出租价格", "座驾图片", "座驾认证", "配置描述"};
            names = new String[]{"座驾资料", "交车位置", "座驾认证"};
            iconIds = new int[]{R.drawable.cheliangziliao, R.drawable.jiaocheweizhi, R.drawable.zuojiarenzheng};
            iconIds1 = new int[]{R.drawable.cheliangziliao, R.drawable.jiaocheweizhi, R.drawable.chuzujiage, R.drawable.zuojiatupian, R.drawable.zuojiarenzheng, R.drawable.kezurqi};
        }else{
            names_ = new String[]{"车辆资料", "交车位置", "出租价格", "座驾图片", "座驾认证", "配置描述"};
            names = new String[]{"座驾资料", "交车位置", "出租价格", "座驾认证", "配置描述","座驾监控"};

            iconIds = new int[]{R.drawable.cheliangziliao, R.drawable.jiaocheweizhi,  R.drawable.chuzujiage,  R.drawable.zuojiarenzheng,R.drawable.kezurqi,R.drawable.peizhimiaoshu};

            iconIds1 = new int[]{R.drawable.cheliangziliao, R.drawable.jiaocheweizhi,R.drawable.chuzujiage,R.drawable.zuojiatupian,  R.drawable.zuojiarenzheng,R.drawable.kezurqi};
        }
        // Default hints follow the row order of names: three for the test-drive case, six
        // otherwise, so getCount matches the label arrays.
        if (values == null) {
            values = new ArrayList<String>();
            if(isFromShijia){
                values.add("请填写真实的车辆信息");
                values.add("准确的交车的位置便于租客寻找");
                values.add("车辆证件是认证的必要资料");
            }else {
                values.add("请填写真实的车辆信息");
                values.add("准确的交车的位置便于租客寻找");
                values.add("优惠的价格能提升出租率");
                values.add("车辆证件是认证的必要资料");
                values.add("让驾客更了解您的爱车");
                values.add("安装宝驾盒子保障爱车安全");
            }
        }
        this.values = values;
        this.tagStatus = tagStatus;

        // Same bounds setup as the other constructor; without it the red dot placed by toCheck
        // would have empty bounds.
        img_off = context.getResources().getDrawable(R.drawable.my_hongdian);
        img_off.setBounds(0, 0, img_off.getMinimumWidth(), img_off.getMinimumHeight());
    }

    @Override
    public int getCount() {
        // The row count comes from values alone; the label and icon arrays read in getView must
        // cover every index below it.
        return values.size();
    }

    @Override
    public Object getItem(int position) {
        return values.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated and its holder attached when nothing can be recycled.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.my_car_item, null);
            vh = new ViewHolder();
            vh.ivIcon = (ImageView) convertView.findViewById(R.id.mineCar_item_icon);
            vh.tvName = (TextView) convertView.findViewById(R.id.mineCar_item_name);
            vh.tvValue = (TextView) convertView.findViewById(R.id.mineCar_item_value);
            vh.ivRinghtImg = (ImageView) convertView.findViewById(R.id.mineCar_item_status);
            vh.xiangqing = (TextView) convertView.findViewById(R.id.xiangqing);
            convertView.setTag(vh);
        } else if (convertView.getTag() == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.my_car_item, null);
            vh = new ViewHolder();
            vh.ivIcon = (ImageView) convertView.findViewById(R.id.mineCar_item_icon);
            vh.tvName = (TextView) convertView.findViewById(R.id.mineCar_item_name);
            vh.tvValue = (TextView) convertView.findViewById(R.id.mineCar_item_value);
            vh.ivRinghtImg = (ImageView) convertView.findViewById(R.id.mineCar_item_status);
            vh.xiangqing = (TextView) convertView.findViewById(R.id.xiangqing);
            convertView.setTag(vh);

        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        vh.tvValue.setText(values.get(position));
        // A non-empty xiangqing means detail mode, which binds the icon, name and detail value.
        if (xiangqing.size() > 0) {
            vh.ivIcon.setBackgroundResource(iconIds1[position]);
            vh.xiangqing.setVisibility(View.VISIBLE);

            vh.xiangqing.setText(xiangqing.get(position));
            vh.tvName.setText(names_[position]);
        } else {
            // INVISIBLE rather than GONE keeps the detail field's space in the row.
            vh.xiangqing.setVisibility(View.INVISIBLE);
            vh.ivIcon.setBackgroundResource(iconIds[position]);
            vh.tvName.setText(names[position]);
            // Only status mode touches the status image and the name's right drawable; detail mode
            // leaves them as the layout or an earlier binding set them.
            toCheck(vh.ivRinghtImg, vh.tvName, tagStatus, position);
        }
        return convertView;
    }

    /**
     * Maps a row position to its flag in tagStatus: "1" shows the status image and clears the
     * name's drawables, "0" hides the image and puts img_off to the right of the name, and any
     * other value leaves both as last bound. Positions past 5 match no case.
     */
    private void toCheck(ImageView ivRinghtImg, TextView tvName, MineCartagStatus tagStatus, int position) {
        switch (position) {
            case 0:
                if (tagStatus.getBasic().equals("1")) {
                    ivRinghtImg.setVisibility(View.VISIBLE);
                    tvName.setCompoundDrawables(null, null, null, null);
                } else if (tagStatus.getBasic().equals("0")) {
                    ivRinghtImg.setVisibility(View.GONE);
                    tvName.setCompoundDrawables(null, null, img_off, null);
                }
                break;
            case 1:
                if (tagStatus.getAddress().equals("1")) {
                    ivRinghtImg.setVisibility(View.VISIBLE);
                    tvName.setCompoundDrawables(null, null, null, null);
                } else if (tagStatus.getAddress().equals("0")) {
                    ivRinghtImg.setVisibility(View.GONE);
                    tvName.setCompoundDrawables(null, null, img_off, null);
                }
                break;
            case 2:
                // In the test-drive set the third row is the certification row (names[2]), so it
                // reads the authentication flag instead of the price flag; for example position 2
                // with isFromShijia true and authentication "0" shows the red dot.
                if ((isFromShijia ? tagStatus.getAuthentication() : tagStatus.getPrice()).equals("1")) {
                    ivRinghtImg.setVisibility(View.VISIBLE);
                    tvName.setCompoundDrawables(null, null, null, null);
                } else if ((isFromShijia ? tagStatus.getAuthentication() : tagStatus.getPrice()).equals("0")) {
                    ivRinghtImg.setVisibility(View.GONE);
                    tvName.setCompoundDrawables(null, null, img_off, null);
                }
                break;
            case 3:
                if (tagStatus.getAuthentication().equals("1")) {
                    ivRinghtImg.setVisibility(View.VISIBLE);
                    tvName.setCompoundDrawables(null, null, null, null);
                } else if (tagStatus.getAuthentication().equals("0")) {
                    ivRinghtImg.setVisibility(View.GONE);
                    tvName.setCompoundDrawables(null, null, img_off, null);
                }
                break;
            case 4:
                if (tagStatus.getDescription().equals("1")) {
                    ivRinghtImg.setVisibility(View.VISIBLE);
                    tvName.setCompoundDrawables(null, null, null, null);
                } else if (tagStatus.getDescription().equals("0")) {
                    ivRinghtImg.setVisibility(View.GONE);
                    tvName.setCompoundDrawables(null, null, img_off, null);
                }
                break;
            // Only the six-row set reaches position 5, its last entry in names.
            case 5:
                if (tagStatus.getBox().equals("1")) {
                    ivRinghtImg.setVisibility(View.VISIBLE);
                    tvName.setCompoundDrawables(null, null, null, null);
                } else if (tagStatus.getBox().equals("0")) {
                    ivRinghtImg.setVisibility(View.GONE);
                    tvName.setCompoundDrawables(null, null, img_off, null);
                }
                break;
        }
    }

    private class ViewHolder {
        ImageView ivIcon;
        TextView tvName;
        TextView tvValue;
        ImageView ivRinghtImg;
        TextView xiangqing;
    }
}
