/*
 * Turns each Comments item into a row with an avatar, name, time, text and a nested grid of rating
 * entries. Rows are recycled through a ViewHolder kept in the view's tag. One ImageDownloader, set
 * up in the constructor, loads every avatar and uses the same drawable for the loading, error and
 * no-image states. ratList is the caller's list reference, so the caller's changes appear after
 * notifyDataSetChanged.
 */
package com.dalribex.my;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalribex.sdk.util.ImageDownloader;
import com.dalribex.R;
import com.dalribex.model.Comments;
import com.dalribex.view.MyGridView;

import java.util.List;

public class CommentsD extends BaseAdapter {
    Context context;
    List<Comments> ratList;
    ImageDownloader HeadImageDownloader;
    boolean isshow;



    public CommentsD(Context context, List<Comments> ratList,boolean isShow) {
        isshow=isShow;
        this.context = context;
        this.ratList = ratList;
        HeadImageDownloader = new ImageDownloader(context);
        HeadImageDownloader.setWidth(300);
        HeadImageDownloader.setHeight(200);
        HeadImageDownloader.setType(1);
        HeadImageDownloader.setLoadingImage(R.drawable.touxiang_zhongxing);
        HeadImageDownloader.setErrorImage(R.drawable.touxiang_zhongxing);
        HeadImageDownloader.setNoImage(R.drawable.touxiang_zhongxing);
    }

    @Override
    public int getCount() {
        return ratList.size();
    }

    @Override
    public Object getItem(int position) {
        return ratList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Views are inflated and looked up only for a new row. A recycled row reuses the holder
        // from its tag, and every field is rebound below so no old data stays.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.comments_item, null);
            holder = new ViewHolder();
            holder.headImg = (ImageView) convertView.findViewById(R.id.headImg);
            holder.commentName = (TextView) convertView.findViewById(R.id.commentName);
            holder.commentTime = (TextView) convertView.findViewById(R.id.commentTime);
            holder.comment_gridview = (MyGridView) convertView.findViewById(R.id.comment_gridview);
            holder.car_assess_content = (TextView) convertView.findViewById(R.id.car_assess_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Comments content = ratList.get(position);
        holder.car_assess_content.setText(content.getContent());
        holder.commentTime.setText(content.getCreate_time());
        holder.commentName.setText(content.getUser_name());
        HeadImageDownloader.display(holder.headImg,content.getUser_avatar());
        // A new grid adapter is built on every bind from this item's rating list, because a
        // recycled row may hold another item's grid.
        holder.comment_gridview.setAdapter(new CommentsGridViewD(context,content.getRating()));
        return convertView;
    }
    static class ViewHolder {
        ImageView headImg;
        TextView commentName;
        TextView commentTime;
        MyGridView comment_gridview;
        TextView car_assess_content;
    }
}
