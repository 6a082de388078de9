/*
 * Shows a list of uploaded house-verification photos, each with a status badge and a line of text.
 * For every row, getView either builds a signed image URL from the item's file_path or reuses one
 * cached on the item. It then loads the image through the shared image loader with the display
 * options built in the constructor. setInit maps verify_status 0, 1 or 2 to the rejected, pending
 * or approved badge, text and colour.
 */
package com.dalribex.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.volley.RequestParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalribex.R;
import com.dalribex.config.Constants;
import com.dalribex.model.HouseAuthM;
import com.dalribex.sdk.AppContext;
import com.dalribex.util.ImageUtil;
import com.dalribex.util.ParamsUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class HouseAdapter extends BaseAdapter {
    /**
     * Static, so each construction rebuilds the options used by every instance.
     */
    private static DisplayImageOptions options;
    private Context context;
    private List<HouseAuthM> list;
    private ViewHolder holder;
    /**
     * Scratch value holding the URL of the row being bound; each getView overwrites it.
     */
    private String mImagePath = "";
    class ViewHolder{
        ImageView auth_iv_photo;
        ImageView auth_photo_status;
        TextView auth_reason;
    }
    
    public HouseAdapter(Context context,List<HouseAuthM> list){
        super();
        this.context = context;
        this.list = list;
        options = new DisplayImageOptions.Builder()
        .cacheOnDisk(true).cacheInMemory(true)//开启缓存功能
        .showImageForEmptyUri(R.drawable.image_no)//url为空时显示
        .imageScaleType(ImageScaleType.IN_SAMPLE_INT)//图像将以最适合的尺寸显示
        .showImageOnFail(R.drawable.image_error)//加载失败显示
        .showImageOnLoading(R.drawable.image_loading)//加载时显示的图片
        .bitmapConfig(Bitmap.Config.RGB_565)//优化内存，没有透明度要求，改成RGB_565 
        .build();


    }

    public List<HouseAuthM> getList(){
        return list;
    }
    public void setList(List<HouseAuthM> list){
        this.list = list;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        // Reads list.size() directly, so a null list must never be passed to the constructor or
        // setList.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View converView, ViewGroup parent) {
        if(converView == null){
            converView = LayoutInflater.from(context).inflate(R.layout.house_auth_item, null);
            holder = new ViewHolder();
            holder.auth_iv_photo = (ImageView)converView.findViewById(R.id.auth_iv_photo);
            holder.auth_photo_status = (ImageView)converView.findViewById(R.id.auth_photo_status);
            holder.auth_reason = (TextView)converView.findViewById(R.id.auth_reason);
            converView.setTag(holder);
        }else{
            holder = (ViewHolder) converView.getTag();
        }
        HouseAuthM houseAuthItem = list.get(position);
        RequestParams params = new RequestParams();
        // cid is everything after the first "=" in file_path; for "img/a?cid=7" it is "7", and
        // with no "=" indexOf gives -1, so the whole path is used.
        params.put("cid", list.get(position).getFile_path().substring(list.get(position).getFile_path().indexOf("=")+1, list.get(position).getFile_path().length()));
        
        // The signed URL is built only when the item has no cached path; otherwise the stored one
        // is reused.
        if(TextUtils.isEmpty(list.get(position).getmImagePath())){
           // The URL keeps file_path up to and including "?", then appends the signed query from
           // its own parameters plus cid. For "img/a?cid=7" the prefix is INTER + "img/a?"; a path
           // with no "?" is kept whole and "?" is added.
           String filePath = list.get(position).getFile_path();
           String pathPrefix = filePath.indexOf("?")!=-1 ? filePath.substring(0, filePath.indexOf("?")+1) : filePath+"?";
           // The file_path query pairs and cid are signed together, and the signed params are
           // rendered with toString after the prefix.
           mImagePath = Constants.INTER+pathPrefix+ParamsUtil.getSignParams("get", getRequestParamsByUrl(filePath,params)).toString();
        }else{
            mImagePath = list.get(position).getmImagePath();
        }
        
        AppContext.getInstance().getImageLoader().displayImage(mImagePath, holder.auth_iv_photo, options);
        // The URL is stored on the item only if the ImageView holds a drawable right after
        // displayImage, so later binds of that item skip rebuilding and re-signing it.
        if(holder.auth_iv_photo.getDrawable()!=null) {
            list.get(position).setmImagePath(mImagePath);
        }
        // verify_status must be numeric text; Integer.valueOf throws NumberFormatException
        // otherwise.
        setInit(holder.auth_photo_status, holder.auth_reason, Integer.valueOf(houseAuthItem.getVerify_status()));
        return converView;
    }
    /**
     * Any status other than 0, 1 or 2 changes nothing, so a recycled row keeps the badge and text
     * of the item it showed before.
     */
    private void setInit(ImageView image,TextView tv,int status) {
        switch (status) {
        case 0://未通过审核
            image.setImageBitmap(ImageUtil.scaleImage(context, R.drawable.add_new_shangchuangshibai));
            tv.setText("未过审核，请重传");
            tv.setTextColor(context.getResources().getColorStateList(
                            R.color.upimg_red));
            break;
        case 1://等待审核
            image.setImageBitmap(ImageUtil.scaleImage(context, R.drawable.add_new_dengdaishenhe));
            tv.setText("等待审核");
            tv.setTextColor(context.getResources().getColorStateList(R.color.c_555));
            break;
        case 2://审核通过
            image.setImageBitmap(ImageUtil.scaleImage(context, R.drawable.add_new_shangchuangchenggong));
            tv.setText("审核通过");
            tv.setTextColor(context.getResources().getColorStateList(R.color.upimg_green));
            break;
        default:
            break;
        }
    }
    /* 
     * 解析地址栏传递的参数
     */
    public RequestParams getRequestParamsByUrl(String url,RequestParams params){
        // Splits the query on "&" and then "=". A pair like "a=" gives an empty value.
        // Any text after a second "=" is dropped, and a pair without "=" is skipped.
        if(url.indexOf("?")!=-1){
            // Only the text after the first "?" is parsed; for "img/a?cid=7&t=1" the pairs are
            // "cid=7" and "t=1", each put into params after the cid that getView already added.
            String [] parString = url.substring(url.indexOf("?")+1, url.length()).split("&");
            int size = parString.length;
            if(size>0){
                for( int i =0 ;i <size;i++){
                    if(parString[i].indexOf("=")!=-1){
                        String [] parms = parString[i].split("=", -1);
                        params.put(parms[0], parms[1]);
                    }
                }
            }
        }
        return params;
    }
    
}
