/*
 * Shows one comment's rating entries, each as a name beside a RatingBar. getView inflates a new
 * view for every position instead of reusing convertView. Each entry's value is halved and then
 * snapped to whole or half stars.
 */
package com.dalribex.my;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dalribex.R;
import com.dalribex.model.Startdata;
import com.dalribex.util.SystemUtils;

import java.math.BigDecimal;
import java.util.List;

public class CommentsGridViewD extends BaseAdapter {
    Context context;
    List<Startdata> mapList;

    public CommentsGridViewD(Context context, List<Startdata> mapList) {
        this.context = context;
        this.mapList = mapList;
    }

    @Override
    public int getCount() {
        return mapList.size();
    }

    @Override
    public Object getItem(int position) {
        return mapList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.comments_gridview_item, null);
        TextView tv_zt = (TextView) itemView.findViewById(R.id.cd_assess_title);
        RatingBar rar = (RatingBar) itemView.findViewById(R.id.cd_assess_title_rat);
        Startdata map = mapList.get(position);

        // The value is halved and rounded to one decimal. A tenths digit of 0 keeps the whole
        // number and any other digit becomes .5. For example, 8 gives "4.0" and 4.0 stars, 7 gives
        // "3.5" and 3.5, and 7.4 gives "3.7" and also 3.5.
        double starIndex = SystemUtils.parseDouble(""+map.getValue())/2;
        BigDecimal df = new BigDecimal(starIndex);
        String star = "" + df.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
        String starShu = ("" + star).substring(0, ("" + star).indexOf(".") + 1);
        String starting = ("" + star).substring(("" + star).indexOf(".") + 1, ("" + star).length());

        // 小数部分非 0 时按半星显示
        float sure;
        if (starting.equals("0")) {
            sure = Float.valueOf(starShu + starting);
        } else {
            sure = Float.valueOf(starShu + "5");
        }

        tv_zt.setText(map.getName());
        rar.setRating(sure);
        return itemView;
    }
}
