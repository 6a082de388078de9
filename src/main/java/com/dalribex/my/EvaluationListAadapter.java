/*
 * Binds a list of ListClass items to rows that each show a name and a RatingBar. The stored value
 * is halved to get the star rating. The status passed in decides whether every bar is read-only or
 * editable. The single rating listener given to the constructor is attached once to each newly
 * inflated row, and it finds out which item changed through the id tag on the bar.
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
import com.dalribex.model.ListClass;
import com.dalribex.util.SystemUtils;

import java.util.List;

public class EvaluationListAadapter extends BaseAdapter {

    List<ListClass> list;
    Context context;
    RatingBar.OnRatingBarChangeListener onRatingBarChangeListener;
    /**
     * Rating bars are indicator-only (read-only) when this is 1; any other value lets the user
     * change the rating.
     */
    int status;

    public EvaluationListAadapter(Context context, List<ListClass> list,
                                  RatingBar.OnRatingBarChangeListener onRatingBarChangeListener, int status) {
        super();
        this.list = list;
        this.context = context;
        this.onRatingBarChangeListener = onRatingBarChangeListener;
        this.status = status;
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int arg0) {
        return null;
    }

    public long getItemId(int arg0) {
        return 0;
    }

    /**
     * Only swaps the reference, so getCount and getView read the new list from then on.
     */
    public void setList(List<ListClass> list) {
        this.list = list;
    }

    public View getView(int i, View convertView, ViewGroup parent) {

        MyHoder hoder = null;
        // Inflation, view lookup and listener wiring happen only for new rows, and recycled rows
        // reuse the holder stored in their tag.
        if (convertView == null) {

            convertView = LayoutInflater.from(context).inflate(R.layout.my_reservation_evaluation_new_list_item, null);

            hoder = new MyHoder();
            hoder.tv_item = (TextView) convertView.findViewById(R.id.tv_item);

            hoder.rating_star = (RatingBar) convertView.findViewById(R.id.overall_evaluation_rat);

            hoder.rating_star.setOnRatingBarChangeListener(onRatingBarChangeListener);
            convertView.setTag(hoder);
        } else {
            hoder = (MyHoder) convertView.getTag();
        }
        // the tag tells the listener which item was rated, so it follows recycled views
        hoder.rating_star.setTag(list.get(i).getId());

        hoder.tv_item.setText(list.get(i).getName() );
        // A missing value or the literal text "null" skips setting the rating.
        if(list.get(i).getValue() != null && !"null".equals(list.get(i).getValue())) {
            Float f;
            // The value is parsed as an integer and then halved, so "7" gives 3.5 stars and "10"
            // gives 5.
            f = SystemUtils.parseInt(list.get(i).getValue()) / 2.0f;
            hoder.rating_star.setRating(f);
        }
        // This is set on every bind, not only on inflation, so a recycled row always follows the
        // current status.
        if (status == 1) {
            hoder.rating_star.setIsIndicator(true);
        }
        else {
            hoder.rating_star.setIsIndicator(false);
        }
        return convertView;
    }

    class MyHoder {
        TextView tv_item; //项目
        RatingBar rating_star;//评分星
    }
}
