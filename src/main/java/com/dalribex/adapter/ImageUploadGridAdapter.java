/*
 * Shows the images attached to a dispute in a grid where at most one cell at a time shows a delete
 * icon. delPosition names that cell: setDelIconDisplay moves it, and refreshGridViewItem parks it
 * beyond the last index. Tapping the icon reports the count and the image to the listener, removes
 * the image from the shared list and resets the marker.
 */
package com.dalribex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dalribex.R;
import com.dalribex.interf.OnDelIconClickListener;
import com.dalribex.model.ImageDispute;
import com.dalribex.sdk.AppContext;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

public class ImageUploadGridAdapter extends BaseAdapter {

    private OnDelIconClickListener onDelIconClickListener;

    /**
     * 所有图片
     */
    private List<ImageDispute> imageDisputes;
    private LayoutInflater mInflater;
    /**
     * Set to the list size plus 10 when no icon should show, an index no cell can have; with three
     * images it is 13, while cells run from 0 to 2.
     */
    private int delPosition;

    public ImageUploadGridAdapter(Context context, List<ImageDispute> imageDisputes,OnDelIconClickListener onDelIconClickListener) {
        this.imageDisputes = imageDisputes;
        this.onDelIconClickListener = onDelIconClickListener;
        delPosition = imageDisputes.size() + 10;
        mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount(){
        return imageDisputes.size();
    }

    @Override
    public ImageDispute getItem(int itemId){
        return imageDisputes.get(itemId);
    }

    @Override
    public long getItemId(int id){
        return id;
    }

    @Override
    public View getView(final int position, View contentView, ViewGroup viewGroup){
        // A fresh cell is inflated on every call and contentView is not reused, so the click
        // listener always captures this call's position.
        View view = mInflater.inflate(R.layout.item_imageupload_gridadapter, viewGroup, false);

        ImageView imageView = (ImageView) view.findViewById(R.id.upload_grid_image);
        ImageView delImageView = (ImageView) view.findViewById(R.id.upload_grid_checkmark);
        if (position == delPosition) {
            delImageView.setVisibility(View.VISIBLE);
        } else {
            delImageView.setVisibility(View.GONE);
        }


        AppContext.getInstance().getImageLoader().displayImageWithDefaultOption(getItem(position).getImagePath(), imageView);

        delImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // The listener gets the size before removal, so with three images it receives 3
                // and the image being deleted.
                onDelIconClickListener.delGridViewItem(imageDisputes.size(), getItem(position));
                // Removes from the list passed to the constructor, so the caller's list shrinks as
                // well.
                imageDisputes.remove(getItem(position));
                refreshGridViewItem();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        return view;
    }

    /**
     * 刷新GridView
     */
    public void refreshGridViewItem() {
        delPosition = imageDisputes.size() + 10;
        notifyDataSetChanged();
    }

    /**
     * 给某个Item上面设置那个删除的标志
     * @param itemId
     */
    public void setDelIconDisplay(int itemId) {
        this.delPosition = itemId;
        notifyDataSetChanged();
    }
}
