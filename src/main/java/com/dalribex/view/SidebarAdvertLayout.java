/*
 * Advert banner that fetches an ad list for a given source page and shows it as swipeable images.
 * getAdInfo sets up an image downloader and sends a GET with the source flag and owner status. Its
 * success callback parses the reply into imgList, fills the sliding view and attaches a click
 * handler that opens a page per redirect type. The layout turns visible when an image finishes
 * downloading and is hidden when the reply says there are no ads. isLoadAdvert and isShowAdvert
 * record the outcome for callers, who may also reset them.
 */
package com.dalribex.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.volley.RequestParams;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dalribex.sdk.util.ImageDownloadListener;
import com.dalribex.sdk.util.ImageDownloader;
import com.dalribex.sdk.util.StringUtil;
import com.dalribex.sdk.view.sliding.SlidingPlayView;
import com.alibaba.fastjson.JSON;
import com.dalribex.R;
import com.dalribex.car.SpecialOfferActivity;
import com.dalribex.car.UrlIntentDefault;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.model.TopImage;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.LogUtil;
import com.dalribex.util.ParamsUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 控制广告页面
 * 
 * 
 */
public class SidebarAdvertLayout extends RelativeLayout {
	/** 来源 1首页，2我的订单，3车辆详情, 5消息列表, 11车辆检索 */
	public static final int FROM_MAIN = 1;
	public static final int FROM_MY = 2;
	public static final int FROM_DETAIL = 3;
	public static final int FROM_MESSAGE = 5;
	public static final int FROM_LIST = 11;

	private View rootView;
	private SlidingPlayView abSlidingPlayView;
	private List<TopImage> imgList = new ArrayList<TopImage>();
	/**
	 * Slots for the inflated item views and their images, filled by index in the success callback
	 * in the same order as imgList.
	 */
	private View[] mPlayView = new View[50];
	private ImageView[] mPlayImage = new ImageView[50];
	private ImageDownloader mTopImageDownloader = null;// 顶部图片
	private Context context;
	/** 是否完成过广告接口的请求 */
	private boolean isLoadAdvert;
	/** 是否显示广告 0 1 */
	private String isShowAdvert;

	public SidebarAdvertLayout(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public SidebarAdvertLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public SidebarAdvertLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}

	private void initView() {
		rootView = LayoutInflater.from(context).inflate(R.layout.item_sidebar_advert, this);
		abSlidingPlayView = (SlidingPlayView) rootView.findViewById(R.id.mAbSlidingPlayView_list);
	}

	public void setParentListView(ListView listView) {
		abSlidingPlayView.setParentListView(listView);
	}

	public void setNavHorizontalGravityForABSPView(int navigationBarGravity) {
		abSlidingPlayView.setNavHorizontalGravity(navigationBarGravity);
	}

	public void addViewForABSPView(View view) {
		abSlidingPlayView.addView(view);
	}

	/** 广告条目点击事件 */
	private void setOnItemClickListenerForAbSPView(final List<TopImage> list, final int flag) {
		abSlidingPlayView.setOnItemClickListener(new SlidingPlayView.AbOnItemClickListener() {
			@Override
			public void onClick(int position) {
				Intent intent = new Intent();
				// position indexes the list captured when this listener was set, which is the same
				// imgList whose items were added as pages, in the same order.
				TopImage image = list.get(position);
				// Redirect types other than 0 and 1 start nothing.
				if (image.getRedirect_type() == 0) {// 0-URL地址 1-AppBanner
					intent.setClass(context, UrlIntentDefault.class);
					intent.putExtra("url", image.getUrl());
				} else if (image.getRedirect_type() == 1) {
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
	 * 获取广告信息数据
	 * 
	 * flag：来源 1首页，2我的订单，3车辆详情, 5消息列表, 11车辆检索
	 */
	public void getAdInfo(final int flag) {

		// The layout becomes visible on each finished image download, not when the ad reply
		// arrives.
		mTopImageDownloader = new ImageDownloader(context, new ImageDownloadListener() {
			@Override
			public void update(Bitmap bitmap, String imageUrl) {
				LogUtil.i("AdvertLayout", "update");
				setVisibility(View.VISIBLE);
			}
		});
		// Images are sized to the screen width held by the application object and a height of 100.
		// The type and error images are set here, before any display call uses the downloader.
		mTopImageDownloader.setWidth(BJApplication.getMYIntance().widthPixels);
		mTopImageDownloader.setHeight(100);
		mTopImageDownloader.setType(1);
		mTopImageDownloader.setErrorImage(R.drawable.image_error);
		mTopImageDownloader.setNoImage(R.drawable.image_error);

		RequestParams params = new RequestParams();
		// isCarOwner is 1 only when the stored Identity preference is true, and 0 when it is false
		// or absent.
		int isCarOwner = 0;
		if (BJApplication.getPerferenceUtil().getNokeyBoolean("Identity", false)) {
			isCarOwner = 1;
		}

		params.put("from", flag);
		params.put("isCarOwner", isCarOwner);
		BJApplication.getHttpClientProcessor().get(context, Constants.INTER + "List/GetAd?", ParamsUtil.getParams(params),
				new BaseCallback() {
					@Override
					public void onSuccess(String content) {
						// Set before parsing, so any successful reply, even an empty or malformed
						// one, marks the request done. onFailure leaves the flag untouched.
						isLoadAdvert = true;// 表示已完成
						if (!StringUtil.isEmpty(content)) {
							try {
								JSONObject jsonObject = new JSONObject(content);
								// If is_show is "1" but there is no data key, isShowAdvert stays
								// "1" and imgList keeps its contents from an earlier call
								// (initially empty), and those pages are built again. A missing
								// is_show key throws, which leaves isShowAdvert at its earlier
								// value.
								isShowAdvert = jsonObject.getString("is_show");
								if ("1".equals(isShowAdvert)) {
									if (jsonObject.has("data")) {
										if (jsonObject.getJSONArray("data").length() == 0) {// 广告集合数量为0，不显示广告
											isShowAdvert = "0";
										} else {
											imgList = JSON.parseArray(jsonObject.getJSONArray("data").toString(), TopImage.class);
											isShowAdvert = "1";
										}
									}
								}
							} catch (Exception e) {
							}

							// With is_show "1" and three ads, the click handler is set, old pages
							// are removed, and three item views are inflated, added and given
							// their downloads. An empty data array was turned into "0" above, so
							// that case hides the layout, as does any other value.
							if ("1".equals(isShowAdvert)) {
								setOnItemClickListenerForAbSPView(imgList, flag);
								setNavHorizontalGravityForABSPView(Gravity.LEFT);
								// Old pages are cleared so a repeated call does not stack new
								// banners after the earlier ones.
								abSlidingPlayView.removeAllViews();
								for (int i = 0; i < imgList.size(); i++) {
	
									mPlayView[i] = LayoutInflater.from(context).inflate(R.layout.play_view_item, null);
									mPlayImage[i] = (ImageView) mPlayView[i].findViewById(R.id.my_imageIv);
									mPlayImage[i].setBackgroundResource(R.drawable.new_c_lod_bg);
									addViewForABSPView(mPlayView[i]);
									mTopImageDownloader.display(mPlayImage[i], imgList.get(i).getImg());
								}
							} else {
								setVisibility(View.GONE);
							}
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
					}
				});

	}

	/** 是否已经加载了广告接口 */
	public boolean isLoadAdvert() {
		return isLoadAdvert;
	}

	/**
	 * The loaded and show flags are plain fields; setting them neither starts nor undoes a
	 * request.
	 */
	public void setLoadAdvert(boolean isAdvert) {
		this.isLoadAdvert = isAdvert;
	}

	public String isShowAdvert() {
		return isShowAdvert;
	}

	public void setShowAdvert(String isShowAdvert) {
		this.isShowAdvert = isShowAdvert;
	}

}
