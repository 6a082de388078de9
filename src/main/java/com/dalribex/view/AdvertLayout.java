/*
 * A RelativeLayout that inflates an advert banner holding a sliding pager and a close button,
 * fetches the adverts for a given source from the server and fills the pager with one image page
 * per returned item. Every constructor runs initView, after which getAdInfo can be called. Its
 * success callback sets isLoadAdvert, decides isShowAdvert from the response and shows or hides
 * the whole layout. Tapping a page passes that item's app_channel and url to AdSkipperUtils.skip.
 * Tapping close hides the layout and notifies the registered listener.
 */
package com.dalribex.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.volley.RequestParams;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.dalribex.BJApplication;
import com.dalribex.R;
import com.dalribex.config.Constants;
import com.dalribex.model.TopImage;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.sdk.util.StringUtil;
import com.dalribex.sdk.view.sliding.SlidingPlayView;
import com.dalribex.util.AdSkipperUtils;
import com.dalribex.util.ParamsUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AdvertLayout extends RelativeLayout
{
    private Context context;

    private View rootView;

    private SlidingPlayView abSlidingPlayView;

    private List<TopImage> imgList = new ArrayList<>();

    /**
     * Static, so one options object is shared by all instances and rebuilt by every getAdInfo
     * call.
     */
    private static DisplayImageOptions options;

    private ImageView imageView;

    /** 从消息跳转的广告 */
    public static final int FROM_MESSAGE = 5;

    /** 从首页跳转的广告 */
    public static final int FROM_MAIN = 1;

    /** 从我的跳转的广告 */
    public static final int FROM_MY = 2;

    /** 从详情进入的广告 */
    public static final int FROM_DETAIL = 3;

    /** 从列表详情进入的广告 */
    public static final int FROM_LIST = 11;

    /**
     * Page views and their image views are stored by page index, and each response overwrites the
     * slots starting from index 0.
     */
    private View[] mPlayView = new View[50];

    private ImageView[] mPlayImage = new ImageView[50];

    private boolean isLoadAdvert;

    /**
     * Holds the server's is_show string, where "1" means show; it is null until set by a response
     * or by setShowAdvert.
     */
    private String isShowAdvert;

    private OnCloseImageClickListener onCloseImageClickListener;

    public void setOnCloseImageClickListener(OnCloseImageClickListener onCloseImageClickListener)
    {
        this.onCloseImageClickListener = onCloseImageClickListener;
    }

    public interface OnCloseImageClickListener
    {
        void onCloseImageClick();
    }

    public AdvertLayout(Context context)
    {
        super(context);
        this.context = context;
        initView();
    }

    public AdvertLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public AdvertLayout(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    private void initView()
    {
        // Passing this as the root attaches item_advert's views directly to this layout, so the
        // ids below are looked up inside it.
        rootView = LayoutInflater.from(context).inflate(R.layout.item_advert, this);
        abSlidingPlayView = (SlidingPlayView)rootView.findViewById(R.id.mAbSlidingPlayView_list);
        imageView = (ImageView)rootView.findViewById(R.id.iv_close);
        imageView.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View view)
            {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                // 关闭判断
                setVisibility(GONE);
                onCloseImageClickListener.onCloseImageClick();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    public void setParentListView(ListView listView)
    {
        abSlidingPlayView.setParentListView(listView);
    }

    public void setNavHorizontalGravityForABSPView(int position)
    {
        abSlidingPlayView.setNavHorizontalGravity(position);
    }

    public void addViewForABSPView(View view)
    {
        abSlidingPlayView.addView(view);
    }

    private void setOnItemClickListenerForAbSPView(final List<TopImage> list, final int recordFrom)
    {

        abSlidingPlayView.setOnItemClickListener(new SlidingPlayView.AbOnItemClickListener()
        {

            @Override
            public void onClick(int position)
            {
                // position indexes the list given when this listener was set, which is the imgList
                // reference parsed from that response.
                TopImage topImage = list.get(position);
                AdSkipperUtils.skip(topImage.getApp_channel(), topImage.getUrl(), context);
            }
        });
    }

    public void getAdInfo(final int recordfrom)
    {
        // Images are cached in memory and on disk and decoded as RGB_565, and image_error is shown
        // while loading, on failure and for an empty uri.
        options = new DisplayImageOptions.Builder().cacheOnDisk(true).cacheInMemory(true)
            .showImageForEmptyUri(R.drawable.image_error).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .showImageOnFail(R.drawable.image_error).showImageOnLoading(R.drawable.image_error)
            .bitmapConfig(Bitmap.Config.RGB_565).build();

        RequestParams requestParams = new RequestParams();
        boolean isCarOwner = BJApplication.getPerferenceUtil().getNokeyBoolean("Identity", false);
        requestParams.put("from", recordfrom);
        // isCarOwner is sent as 1 or 0, taken from the stored Identity preference, for every
        // source except 4.
        if (recordfrom != 4)
        {
            if (isCarOwner)
            {
                requestParams.put("isCarOwner", 1);
            }
            else
            {
                requestParams.put("isCarOwner", 0);
            }
        }
        AppContext.getInstance().getRequestManager().get(context,
            Constants.INTER + "List/GetAd?", ParamsUtil.getParams(requestParams), new BaseCallback()
            {
                @Override
                public void onSuccess(String content)
                {
                    // Set on any successful callback, even when the body is empty or fails to
                    // parse.
                    isLoadAdvert = true;
                    // With an empty body nothing below runs, so visibility and imgList keep their
                    // earlier state.
                    if (!StringUtil.isEmpty(content))
                    {
                        try
                        {
                            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(content);
                            isShowAdvert = jsonObject.getString("is_show");
                            // If is_show is "1" but data is missing, isShowAdvert stays "1" and
                            // the previous imgList is reused; an empty data array turns it into
                            // "0".
                            if ("1".equals(isShowAdvert))
                            {
                                if (jsonObject.has("data"))
                                {
                                    if (jsonObject.getJSONArray("data").length() != 0)
                                    {
                                        imgList = JSON.parseArray(
                                            NBSJSONArrayInstrumentation.toString(jsonObject.getJSONArray("data")),
                                            TopImage.class);
                                        isShowAdvert = "1";
                                    }
                                    else
                                    {
                                        isShowAdvert = "0";
                                    }
                                }
                            }
                        }
                        catch (Exception e)
                        {
                        }

                        // A parse error is swallowed, so the decision below uses whatever
                        // isShowAdvert held when the error was thrown, possibly the value from an
                        // earlier call.
                        if ("1".equals(isShowAdvert))
                        {

                            setVisibility(VISIBLE);
                            setOnItemClickListenerForAbSPView(imgList, recordfrom);
                            setNavHorizontalGravityForABSPView(Gravity.LEFT);
                            // Earlier views are cleared before this response's pages are added, so
                            // repeated calls do not stack them.
                            abSlidingPlayView.removeAllViews();
                            abSlidingPlayView.startPlay();
                            for (int i = 0; i < imgList.size(); i++)
                            {
                                mPlayView[i] = LayoutInflater.from(context).inflate(R.layout.play_view_item, null);
                                mPlayImage[i] = (ImageView)mPlayView[i].findViewById(R.id.my_imageIv);
                                mPlayImage[i].setBackgroundResource(R.drawable.new_c_lod_bg);
                                addViewForABSPView(mPlayView[i]);
                                // A page with an empty img keeps only the new_c_lod_bg background;
                                // otherwise the image loader fills it using the shared options.
                                if (!StringUtil.isEmpty(imgList.get(i).getImg()))
                                {
                                    AppContext.getInstance().getImageLoader()
                                        .displayImage(imgList.get(i).getImg(), mPlayImage[i], options);
                                }
                            }
                        }
                        else
                        {
                            setVisibility(GONE);
                        }
                    }
                }

                // A failed request leaves isLoadAdvert, isShowAdvert and visibility unchanged.
                @Override
                public void onFailure(Throwable error, String content)
                {
                }
            });
    }

    public boolean isLoadAdvert()
    {
        return isLoadAdvert;
    }

    public void setLoadAdvert(boolean isLoadAdvert)
    {
        this.isLoadAdvert = isLoadAdvert;
    }

    public String isShowAdvert()
    {
        return isShowAdvert;
    }

    public void setShowAdvert(String isShowAdvert)
    {
        this.isShowAdvert = isShowAdvert;
    }

}
