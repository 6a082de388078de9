/*
 * Shows each Comments entry as an item_list_comment row with the author's avatar, name, time and
 * text, plus a grid of rating rows that CommentsGridViewAdapter builds from getRating(). Rows are
 * recycled through a ViewHolder tag. The avatar is loaded with image options that the constructor
 * builds and stores in a static field shared by all instances.
 */
package com.dalribex.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalribex.R;
import com.dalribex.model.Comments;
import com.dalribex.sdk.AppContext;
import com.dalribex.view.NoScrollGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 * @Description:展示评论
 * @ClassName: CommentsAdapter
 */
public class CommentsAdapter extends BaseAdapter {

    private Context context;
    /**
     * Static, so every CommentsAdapter shares it and each constructor call replaces it. nav_user
     * is shown for an empty URI, on failure and while loading. RGB_565 with IN_SAMPLE_INT decoding
     * uses less memory per avatar than full-colour, full-size bitmaps.
     */
    private static DisplayImageOptions options;
    private List<Comments> ratList;

    public CommentsAdapter(Context context, List<Comments> ratList) {
        this.context = context;
        this.ratList = ratList;
        options = new DisplayImageOptions.Builder().cacheOnDisk(true)
                .cacheInMemory(true).showImageForEmptyUri(R.drawable.nav_user)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)

                .showImageOnFail(R.drawable.nav_user)
                .showImageOnLoading(R.drawable.nav_user)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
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
    public View getView(int position, View converView, ViewGroup parent) {
        ViewHolder holder;
        if (converView == null) {
            // The row is inflated without a parent; child views are looked up once and kept in the
            // holder set as the tag.
            converView = LayoutInflater.from(context).inflate(
                    R.layout.item_list_comment, null);
            holder = new ViewHolder();
            holder.headImg = (ImageView) converView.findViewById(R.id.headImg);
            holder.commentName = (TextView) converView
                    .findViewById(R.id.commentName);
            holder.commentTime = (TextView) converView
                    .findViewById(R.id.commentTime);
            holder.comment_gridview = (NoScrollGridView) converView
                    .findViewById(R.id.comment_gridview);
            holder.car_assess_content = (TextView) converView
                    .findViewById(R.id.car_assess_content);
            converView.setTag(holder);
        } else {
            holder = (ViewHolder) converView.getTag();
        }

        Comments content = ratList.get(position);


        holder.car_assess_content.setText(content.getContent());
        holder.commentTime.setText(content.getCreate_time());
        holder.commentName.setText(content.getUser_name());

        // The loader is pointed at the holder's ImageView on each bind, so a recycled row gets a
        // request for the current avatar.
        AppContext.getInstance().getImageLoader().displayImage(content.getUser_avatar(), holder.headImg, options);
        // A new CommentsGridViewAdapter is made on every bind, recycled rows included, so the grid
        // always shows the ratings of the comment at this position.
        holder.comment_gridview.setAdapter(new CommentsGridViewAdapter(context, content.getRating()));
        return converView;
    }

    static class ViewHolder {
        ImageView headImg;
        TextView commentName;
        TextView commentTime;
        TextView car_assess_content;
        NoScrollGridView comment_gridview;


    }


}
