/*
 * A RelativeLayout that shows one advert banner image with a close button and fills it from the
 * server through getAdInfo. getAdInfo sends the "from" value and a car-owner flag, parses
 * "is_show" and "data" from the reply, and when the advert is to be shown it loads the image and
 * wires its click. A click on the image opens either a URL screen or the special-offer screen,
 * chosen by the first advert's redirect type. The close button hides the whole layout and sets the
 * application's AdvertForListBanner field to false. isLoadAdvert turns true on any successful
 * reply and can be read or reset by callers.
 */
package com.dalribex.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.volley.RequestParams;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.dalribex.BJApplication;
import com.dalribex.R;
import com.dalribex.car.SpecialOfferActivity;
import com.dalribex.car.UrlIntentDefault;
import com.dalribex.config.Constants;
import com.dalribex.model.TopImage;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.sdk.util.StringUtil;
import com.dalribex.util.ParamsUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 汽车列表广告
 * 
 */
public class AdvertListLayout extends RelativeLayout {
	private View rootView;

	private ImageView iv_tejia;

	private ImageView iv_close;

	private Context context;

	/**
	 * 是否显示广告 1:显示 0:隐藏
	 */
	private String isShowAdvert;

	/**
	 * 是否已经加载？
	 */
	private boolean isLoadAdvert;

	public boolean isLoadAdvert() {
		return isLoadAdvert;
	}

	public void setLoadAdvert(boolean isLoadAdvert) {
		this.isLoadAdvert = isLoadAdvert;
	}

	/**
	 * Static, so it is shared by every instance, and it is rebuilt on each getAdInfo call.
	 */
	private static DisplayImageOptions options;

	/**
	 * Replaced only when the reply holds a non-empty "data" array; otherwise it keeps its earlier
	 * contents.
	 */
	private List<TopImage> imgList = new ArrayList<TopImage>();

	public AdvertListLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public AdvertListLayout(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public AdvertListLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}

	private void initView() {
		// Inflating with this as root attaches the layout's children to this view, so rootView
		// refers to this layout itself.
		rootView = LayoutInflater.from(context).inflate(R.layout.item_advert_list, this);
		iv_tejia = (ImageView) rootView.findViewById(R.id.iv_tejia);
		iv_close = (ImageView) rootView.findViewById(R.id.iv_tejia_x);
		iv_close.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				
				// Hides the whole banner, not just the image.
				setVisibility(View.GONE);
				BJApplication.getMYIntance().AdvertForListBanner = false;
			}
		});

	}

	/**
	 * Description:设置点击事件
	 * 
	 * @param list 广告列表
	 * @param from 请求参数 from
	 */
	private void setOnItemClickListenerForAbSPView(final List<TopImage> list, final int from) {
		iv_tejia.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {

				Intent intent = new Intent();

				// Only the first advert decides where a click goes, however many the list holds.
				TopImage image = list.get(0);

				// Redirect types other than 0 and 1 start nothing.
				if (image.getRedirect_type() == 0) {// 链接地址
					intent.setClass(context, UrlIntentDefault.class);
					// The target screen reads the advert address from the "url" extra.
					intent.putExtra("url", image.getUrl());
				} else if (image.getRedirect_type() == 1) {// 特价车

					MobclickAgent.onEvent(context, "Vehicle details_Events Banner");
					intent.setClass(context, SpecialOfferActivity.class);

				} else {
					return;
				}
				context.startActivity(intent);
			}
		});
	}

	/**
	 * Description: 获取广告信息
	 * 
	 * @param from 请求参数 from
	 */
	public void getAdInfo(final int from) {

		// Caches on disk and in memory, shows placeholder drawables while loading, on failure and
		// for an empty URI, and decodes as RGB_565 (2 bytes per pixel) to save memory.
		options = new DisplayImageOptions.Builder().cacheOnDisk(true).cacheInMemory(true).showImageForEmptyUri(R.drawable.image_no)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).showImageOnFail(R.drawable.image_error).showImageOnLoading(R.drawable.image_loading)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		RequestParams param = new RequestParams();

		// 是否是车主用户
		boolean isCarOwner = BJApplication.getPerferenceUtil().getNokeyBoolean("Identity", false);
		param.put("from", from);
		param.put("isCarOwner", isCarOwner ? 1 : 0);

		AppContext.getInstance().getRequestManager().get(context, Constants.INTER + "List/GetAd?", ParamsUtil.getParams(param), new BaseCallback() {

			@Override
			public void onSuccess(String response) {

				// Set before parsing, so an empty or unparsable reply still counts as loaded.
				isLoadAdvert = true;

				if (!StringUtil.isEmpty(response)) {
					try {

						JSONObject json = new JSONObject(response);

						// If "is_show" is missing, getString throws, the catch swallows it and
						// isShowAdvert keeps its previous value.
						isShowAdvert = json.getString("is_show");
						if ("1".equals(isShowAdvert)) {
							if (json.has("data")) {
								// An empty array turns a "1" into "0", so
								// {"is_show":"1","data":[]} shows nothing; a "1" with no "data"
								// key stays "1".
								if (json.getJSONArray("data").length() != 0) {
									// fastjson maps each array element onto a TopImage.
									imgList = JSON.parseArray(json.getJSONArray("data").toString(), TopImage.class);
									isShowAdvert = "1";
								} else {
									isShowAdvert = "0";
								}
							}
						}
					} catch (Exception e) {
					}

					// Checked again after parsing because the block above may have changed "1" to
					// "0".
					if ("1".equals(isShowAdvert)) {

						setOnItemClickListenerForAbSPView(imgList, from);
						// Every item targets the same iv_tejia, so only one image stays visible.
						for (int i = 0; i < imgList.size(); i++) {

							AppContext.getInstance().getImageLoader().displayImage(imgList.get(i).getImg(), iv_tejia, options);
						}
					}
				}
			}

			// A failed request leaves the view and isLoadAdvert unchanged.
			@Override
			public void onFailure(Throwable error, String msg) {
			}
		});
	}
}
