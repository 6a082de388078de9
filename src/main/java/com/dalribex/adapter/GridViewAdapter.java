/*
 * Fills a grid with items given as maps, each showing its "text" entry as a caption. When a
 * non-empty "url" entry exists, the row also shows an image loaded through the application's
 * shared image loader. A fresh row is inflated on every getView call.
 */
package com.dalribex.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalribex.R;
import com.dalribex.sdk.AppContext;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;
import java.util.Map;

public class GridViewAdapter extends BaseAdapter {
    /**
     * Static, so every instance shares it, and each constructor call rebuilds it with the same
     * settings.
     */
    private static DisplayImageOptions options;
    private Context context;
    private List<Map<String, String>> mapList;

    public GridViewAdapter(Context context, List<Map<String, String>> mapList) {
        super();
        this.context = context;
        this.mapList = mapList;
        // Images are cached in memory and on disk and decoded as RGB_565, and the same placeholder
        // drawable is shown while loading, on failure and for an empty URI.
        options = new DisplayImageOptions.Builder().cacheOnDisk(true).cacheInMemory(true)// 设置下载的图片是否缓存在内存中
                .showImageForEmptyUri(R.drawable.n_car_tianchuang).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .showImageOnFail(R.drawable.n_car_tianchuang).showImageOnLoading(R.drawable.n_car_tianchuang)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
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
    public View getView(int position, View view, ViewGroup arg2) {
        view = LayoutInflater.from(context).inflate(R.layout.car_detail_gridview_item, null);
        TextView tv_zt = (TextView) view.findViewById(R.id.car_detail_zt);
        ImageView iv = (ImageView) view.findViewById(R.id.car_detail_zt_iv);
        Map<String, String> map = mapList.get(position);
        // A null or empty url leaves the ImageView INVISIBLE rather than GONE, so it still
        // occupies its layout space.
        if (map.get("url") != null && map.get("url").length() > 0) {
            tv_zt.setText(map.get("text"));
            iv.setVisibility(View.VISIBLE);
            AppContext.getInstance().getImageLoader().displayImage(map.get("url"), iv, options);
        } else {
            iv.setVisibility(View.INVISIBLE);
        }
        tv_zt.setText(map.get("text"));
        return view;
    }

}
