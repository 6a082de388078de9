/*
 * Backs an image picker grid. mImages holds every candidate image and mSelectedImages the chosen
 * ones, and each cell shows its image with a checkmark that reflects membership in the selected
 * list. setData replaces the candidates and empties the selection, setDefaultSelected preselects
 * by file path, and select toggles one image; each change ends in notifyDataSetChanged so the grid
 * redraws. Both lists start empty in the constructor, so getCount works before any data arrives.
 */
package com.dalribex.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dalribex.R;
import com.dalribex.model.SelectorImage;
import com.dalribex.sdk.AppContext;
import com.dalribex.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class ImageSelectorGridAdapter extends BaseAdapter {

    private Context context;

    /**
     * 所有图片
     */
    private List<SelectorImage> mImages;
    /**
     * 被选图片
     */
    private List<SelectorImage> mSelectedImages;

    @Override
    public int getCount(){
        return mImages.size();
    }

    @Override
    public SelectorImage getItem(int itemId){
        return mImages.get(itemId);
    }

    @Override
    public long getItemId(int id){
        return id;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup viewGroup){
        ViewHolder viewHolder=null;
        if(contentView == null){
            viewHolder=new ViewHolder();
            // Inflated without a parent, so the layout_ attributes on the item's root are not
            // applied.
            contentView = LayoutInflater.from(context).inflate(R.layout.item_imageselector_gridadapter, null, false);
            viewHolder.imageView = (ImageView)contentView.findViewById(R.id.selector_grid_image);
            viewHolder.indicatorImageView = (ImageView)contentView.findViewById(R.id.selector_grid_checkmark);
            contentView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder)contentView.getTag();
        }
        if(viewHolder!=null){
            viewHolder.diplayImage(getItem(position));
        }
        return contentView;
    }
    class ViewHolder{
        public ImageView imageView;
        public ImageView indicatorImageView;

        void diplayImage(SelectorImage image) {
            AppContext.getInstance().getImageLoader().displayImageWithDefaultOption(image.path, imageView);
            setSelectedStatus(image);
        }

        /**
         * Uses List.contains, so matching follows SelectorImage's equals.
         */
        void setSelectedStatus(SelectorImage image) {
            if (mSelectedImages.contains(image)) {
                indicatorImageView.setImageResource(R.drawable.imageselector_selected);
            } else {
                indicatorImageView.setImageResource(R.drawable.imageselector_unselected);
            }
        }
    }

    /**
     * Each path is looked up among the current candidates, and unknown paths are skipped; the grid
     * refreshes only when the selection is non-empty afterwards.
     */
    public void setDefaultSelected(List<String> resultList) {
        for (String path : resultList) {
            SelectorImage image = getImageByPath(path);
            if (image != null) {
                mSelectedImages.add(image);
            }
        }
        if (mSelectedImages.size() > 0) {
            notifyDataSetChanged();
        }
    }

    private SelectorImage getImageByPath(String path) {
        if (mImages != null && mImages.size() > 0) {
            for (SelectorImage image : mImages) {
                // Paths are compared ignoring case, and the first match wins.
                if (image.path.equalsIgnoreCase(path)) {
                    LogUtil.i("TAG", "path : " + path+"  === " +image.path);
                    return image;
                }
            }
        }
        return null;
    }

    /**
     * Toggles membership: an image already selected is removed, and any other image is added.
     */
    public void select(SelectorImage image) {
        if (mSelectedImages.contains(image)) {
            mSelectedImages.remove(image);
        } else {
            mSelectedImages.add(image);
        }
        notifyDataSetChanged();
    }

    public void setData(List<SelectorImage> images) {

        // The selection is reset before the candidates change, so no earlier choice survives a new
        // data set.
        mSelectedImages.clear();
        // A non-empty list is kept by reference; a null or empty one clears the current candidate
        // list in place.
        if (images != null && images.size() > 0) {
            mImages = images;
        }else{
            mImages.clear();
        }
        notifyDataSetChanged();
    }
    @SuppressLint("NewApi")
    public ImageSelectorGridAdapter(Context context) {
        mImages = new ArrayList<SelectorImage>();
        mSelectedImages = new ArrayList<SelectorImage>();
        this.context = context;
    }

}
