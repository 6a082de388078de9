/*
 * Binds each property certificate to a grid cell: a thumbnail loaded from a signed URL, plus a
 * status icon and label. HouseAuthActivity creates it with its list and calls setList after each
 * load, which swaps the list and redraws the grid. The signed URL is built from the query in the
 * item's file_path. Once the thumbnail view holds a drawable, the URL is cached on the item so
 * later binds reuse it instead of signing again.
 */
package com.dalribex.my;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.volley.RequestParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalribex.sdk.util.ImageDownloader;
import com.dalribex.sdk.util.StringUtil;
import com.dalribex.R;
import com.dalribex.config.Constants;
import com.dalribex.model.HouseAuthM;
import com.dalribex.util.AuthImageHandleUtil;
import com.dalribex.util.ParamsUtil;

import java.util.List;

public class HouseD extends BaseAdapter{

	List<HouseAuthM> list;
	Context context;
	/**
	 * A single holder field shared by every call; getView reassigns it before each use, so it only
	 * ever refers to the cell being bound.
	 */
	ViewHolder holder;
	
	private ImageDownloader mAbImageDownloader = null;
	/**
	 * Holds the URL of the most recently bound cell and is rewritten on every getView call.
	 */
	private String mImagePath = "";
	
	public HouseD(Context context,List<HouseAuthM> list) {
		super();
		this.context = context;
		this.list = list;
		mAbImageDownloader = new ImageDownloader(context);
		mAbImageDownloader.setWidth(300);
		mAbImageDownloader.setHeight(200);
		mAbImageDownloader.setType(1);
		mAbImageDownloader.setLoadingImage(R.drawable.image_loading);
		mAbImageDownloader.setErrorImage(R.drawable.image_error);
		mAbImageDownloader.setNoImage(R.drawable.image_no);
	}
	public List<HouseAuthM> getList() {
		return list;
	}
	public void setList(List<HouseAuthM> list) {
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
		return position;
	}

	@Override
	public View getView(int position, View converView, ViewGroup parent) {
		if(converView==null){
			converView = LayoutInflater.from(context).inflate(R.layout.house_auth_item, null);
			holder = new ViewHolder();
			holder.auth_iv_photo=(ImageView) converView.findViewById(R.id.auth_iv_photo);
			holder.auth_photo_status=(ImageView) converView.findViewById(R.id.auth_photo_status);
			holder.auth_reason=(TextView) converView.findViewById(R.id.auth_reason);
			converView.setTag(holder);
		}else{
			holder = (ViewHolder) converView.getTag();
		}
		final HouseAuthM houseAuthItem=list.get(position);
		RequestParams params = new RequestParams();
		// cid is everything after the first "=" in file_path, and with no "=" indexOf gives -1, so
		// the whole path is used. Example: "Img/Get?cid=77" gives "77". The query pairs parsed
		// below are then added to the same params.
		params.put("cid", list.get(position).getFile_path().substring(list.get(position).getFile_path().indexOf("=")+1, list.get(position).getFile_path().length()));
		// 已缓存图片地址时直接使用，否则生成带签名的地址
		if(StringUtil.isEmpty(list.get(position).getmImagePath())){
			 // A path with no "?" is kept whole and "?" is added before the signed query.
			 String filePath = list.get(position).getFile_path();
			 String pathPrefix = filePath.indexOf("?")!=-1 ? filePath.substring(0, filePath.indexOf("?")+1) : filePath+"?";
			 mImagePath = Constants.INTER+pathPrefix+ParamsUtil.getSignParams("get",getRequestParamsByUrl(filePath, params)).toString();
		}else{
			 mImagePath = list.get(position).getmImagePath();
		}
		mAbImageDownloader.display(holder.auth_iv_photo, mImagePath);
		// The URL is cached only when the view already has a drawable right after display;
		// otherwise the next bind of this item signs the URL again.
		if(holder.auth_iv_photo.getDrawable()!=null){
			list.get(position).setmImagePath(mImagePath);
		}
    	setInit(holder.auth_photo_status, holder.auth_reason, houseAuthItem.getVerify_status());
		return converView;
	}
	
	class ViewHolder{
		ImageView auth_iv_photo;
		ImageView auth_photo_status;
		TextView auth_reason;
	}
	
	private void setInit(ImageView image,TextView tv,int isCheck){
		
		// Only 0, 1 and 2 are handled; any other status leaves a recycled cell with the icon and
		// text it had before.
		switch (isCheck) {
		case 0:
			image.setImageBitmap(AuthImageHandleUtil.scaleImage(context, R.drawable.add_new_shangchuangshibai));
			tv.setText("未过审核，请重传");
			tv.setTextColor(context.getResources().getColorStateList(R.color.upimg_red));
			break;
		case 1:
			image.setImageBitmap(AuthImageHandleUtil.scaleImage(context, R.drawable.add_new_dengdaishenhe));
			tv.setText("等待审核");
			tv.setTextColor(context.getResources().getColorStateList(R.color.upimg_black));
			break;
		case 2:
			image.setImageBitmap(AuthImageHandleUtil.scaleImage(context, R.drawable.add_new_shangchuangchenggong));
			tv.setText("审核通过");
			tv.setTextColor(context.getResources().getColorStateList(R.color.upimg_green));
			break;
		}
	}
	
	/**
	 * Same parsing as HouseAuthActivity.getRequestParamsByUrl; a pair like "a=" gives an empty
	 * value.
	 */
	public RequestParams getRequestParamsByUrl(String url,RequestParams params){
		 if(url.indexOf("?")!=-1){
			 String parString  = url.substring(url.indexOf("?")+1, url.length());
			 String [] parString1 = parString.split("&");
			 int size = parString1.length;
			 if(size > 0){
				 for(int i=0;i<size;i++){
					 if(parString1[i].indexOf("=")!=-1){
						 String[] parms = parString1[i].split("=", -1);
						 params.put(parms[0], parms[1]);
					 }
				 }
			 }
		 }
		return params;
	}
}
