/*
 * Turns a list of CarList items into rows of the nearby feed, each showing user name, date, a
 * colour-formatted title and an avatar, and opens DetailA for the item when its look text is
 * tapped. The list arrives only through refresh, which swaps in the caller's reference and
 * notifies the ListView. Rows are recycled through a ViewHolder stored in each view's tag.
 */
package com.dalribex.my;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalribex.sdk.util.ImageDownloader;
import com.dalribex.R;
import com.dalribex.car.DetailA;
import com.dalribex.BJApplication;
import com.dalribex.model.CarList;
import com.dalribex.util.SpannableStr;
import com.dalribex.view.RoundImageView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.List;

//附近动态
public class MessageNearD extends BaseAdapter {
    /**
     * Starts empty, so getCount is 0 before the first refresh.
     */
    private List<CarList> list;
    private Context context;
    private ImageDownloader mAbImageDownloader;

    /**
     * One ImageDownloader serves every row, set up once for 448 by 300 images of type 1 with
     * loading, error and missing-image placeholders.
     */
    public MessageNearD(Context context) {
        list = new ArrayList<CarList>();
        mAbImageDownloader = new ImageDownloader(context);
        mAbImageDownloader.setWidth(448);
        mAbImageDownloader.setHeight(300);
        mAbImageDownloader.setType(1);
        mAbImageDownloader.setLoadingImage(R.drawable.image_loading);
        mAbImageDownloader.setErrorImage(R.drawable.image_error);
        mAbImageDownloader.setNoImage(R.drawable.image_no);
        this.context = context;
    }

    /**
     * Stores the given reference rather than a copy, so later changes the caller makes to that
     * list appear once notifyDataSetChanged runs again.
     */
    public void refresh(List<CarList> list)  {
        this.list = list;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are simply the positions.
        return position;
    }

    @Override
    public View getView(int position, View converView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates and caches child views only when no recycled view is given; a recycled view
        // brings its holder back through the tag.
        if (converView == null) {
            converView = LayoutInflater.from(context).inflate(R.layout.list_message_near, null);
            holder = new ViewHolder();
            holder.text_look = (TextView) converView.findViewById(R.id.text_look);
            holder.image = (RoundImageView) converView.findViewById(R.id.image_head);
            holder.text_content = (TextView) converView.findViewById(R.id.text_content);
            holder.time_name = (TextView) converView.findViewById(R.id.time_name);
            holder.text_time = (TextView) converView.findViewById(R.id.text_time);
            converView.setTag(holder);
        } else {
            holder = (ViewHolder) converView.getTag();
        }
        // Final so the click listener below captures this row's item.
        final CarList cl = list.get(position);
        holder.time_name.setText(cl.getUser_name());
        holder.text_time.setText(cl.getDate());

        // If formatting the title throws, the exception is ignored and text_content is not updated
        // for this row.
        try {
            holder.text_content.setText(SpannableStr.colorStr1(cl.getTitle()));
        } catch (Exception e) {

        }
        // A new listener is set on every bind and replaces the one a recycled view carried, so a
        // tap opens the item now shown.
        holder.text_look.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                Intent intent = new Intent(context, DetailA.class);
                // DetailA receives the item id plus the same stored or in-memory coordinates that
                // the list request sends.
                intent.putExtra("id", cl.getId());
                intent.putExtra("slngX", BJApplication.getPerferenceUtil().getNokeyString("lng", BJApplication.getMYIntance().lon + ""));//lng
                intent.putExtra("slatY", BJApplication.getPerferenceUtil().getNokeyString("lat", BJApplication.getMYIntance().lat + ""));//lat
                context.startActivity(intent);
            }
        });
        mAbImageDownloader.display(holder.image, cl.getUser_avatar());
        return converView;
    }

    static class ViewHolder {
        private TextView text_look, time_name, text_time, text_content;
        private RoundImageView image;
    }
}
