/*
 * Fills a grid with one comments_gridview_item per Startdata, showing its name and a RatingBar.
 * The value is halved, rounded half-up to one decimal place and then reduced to a whole or half
 * star. A fractional digit of 0 keeps the whole number, and any other digit becomes .5.
 */
package com.dalribex.adapter;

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

/***
 * @Description: 评论星级标题
 * @ClassName: CommentsGridViewAdapter
 */
public class CommentsGridViewAdapter extends BaseAdapter {

    Context context;
    List<Startdata> mapList;


    public CommentsGridViewAdapter(Context context, List<Startdata> mapList) {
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
    public View getView(int position, View view, ViewGroup parent) {
        // The recycled view argument is ignored; a fresh item is inflated on every call.
        View view1 = LayoutInflater.from(context).inflate(R.layout.comments_gridview_item, null);
        TextView tv_zt = (TextView) view1.findViewById(R.id.cd_assess_title);
        RatingBar rar = (RatingBar) view1.findViewById(R.id.cd_assess_title_rat);
        Startdata map = mapList.get(position);
        double starIndex = SystemUtils.parseDouble(map.getValue() + "") / 2;
        BigDecimal df = new BigDecimal(starIndex);
        // Examples: a value of 8 gives 4.0, digit 0, rating 4.0. A value of 7 gives 3.5, rating
        // 3.5. A value of 6.4 gives 3.2, digit 2, rating 3.5.
        String star = "" + df.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
        String starShu = (star + "").substring(0, (star + "").indexOf(".") + 1);
        String starting = (star + "").substring((star + "").indexOf(".") + 1, (star + "").length());
        float sure;
        if (starting.equals("0")) {
            sure = Float.valueOf(starShu + starting);
        } else {
            sure = Float.valueOf(starShu + "5");
        }
        tv_zt.setText(map.getName());
        rar.setRating(sure);
        return view1;
    }
}
