/*
 * Fetches the owner's photos of one order from the RenterOrder/TakeCarPicture endpoint and stacks
 * them full width in a vertical layout. doBusiness builds the signed GET request from the intent's
 * "orderId". The callback parses the reply and passes the pic_list object, or null, to showPhotos.
 * showPhotos rebuilds the layout and shows the empty text when no picture was added. The loading
 * dialog is shown before the request and dismissed in both callbacks.
 */
package com.dalribex.activity.user.my;

import android.content.Context;
import android.view.View;
import android.volley.RequestParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalribex.R;
import com.dalribex.activity.AbstractBaseActivity;
import com.dalribex.config.Constants;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.sdk.util.ImageDownloader;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.ToastUtil;

import org.json.JSONObject;

import java.util.Iterator;

/**
 * 车主照片: the photos the owner took of the car for this order (RenterOrder/TakeCarPicture with
 * ownerType 2), one under the other.
 */
public class OwnersPhotosActivity extends AbstractBaseActivity {

    private LinearLayout photosLayout;
    private TextView emptyTv;
    private ImageDownloader mImageDownloader;

    @Override
    public int bindLayout() {
        return R.layout.activity_owners_photos;
    }

    @Override
    public void initView(View view) {
        initTitle();
        my_title.setText("车主照片");
        photosLayout = (LinearLayout) view.findViewById(R.id.owners_photos_ll);
        emptyTv = (TextView) view.findViewById(R.id.owners_photos_empty_tv);
        mImageDownloader = new ImageDownloader(this);
        mImageDownloader.setType(1);
    }

    @Override
    public void doBusiness(Context mContext) {
        RequestParams params = new RequestParams();
        // The order id comes from the starting intent's "orderId" extra; ownerType 2 and
        // pictureType 1 are sent as fixed values.
        params.put("orderId", getIntent().getStringExtra("orderId"));
        params.put("ownerType", 2);
        params.put("pictureType", 1);
        loadDialog.show();
        AppContext.getInstance().getRequestManager().get(this, Constants.INTER + "RenterOrder/TakeCarPicture?",
                ParamsUtil.getSignParams("get", params), new BaseCallback() {
                    @Override
                    public void onSuccess(String content) {
                        loadDialog.dismiss();
                        try {
                            JSONObject json = new JSONObject(content);
                            // Any status other than 1 shows the server's info text and returns
                            // without touching the layout or the empty text.
                            if (json.optInt("status") != 1) {
                                ToastUtil.showBottomtoast(OwnersPhotosActivity.this, json.optString("info"));
                                return;
                            }
                            // When is_data is not 1, null is passed, so showPhotos clears the
                            // layout and shows the empty text.
                            JSONObject picList = json.optInt("is_data") == 1 ? json.optJSONObject("pic_list") : null;
                            showPhotos(picList);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        loadDialog.dismiss();
                        ToastUtil.showBottomtoast(OwnersPhotosActivity.this, "宝亲!您的网络不给力哦");
                    }
                });
    }

    private void showPhotos(JSONObject picList) {
        // Cleared first so that a repeated load replaces the old pictures instead of adding to
        // them.
        photosLayout.removeAllViews();
        int count = 0;
        if (picList != null) {
            Iterator<String> keys = picList.keys();
            while (keys.hasNext()) {
                // pic_list is a JSON object whose keys can be any names; values that are not
                // objects are skipped and not counted. For example,
                // {"a":{"file_path":...},"b":"x"} adds one image, leaves count at 1 and hides the
                // empty text.
                JSONObject pic = picList.optJSONObject(keys.next());
                if (pic == null) {
                    continue;
                }
                ImageView image = new ImageView(this);
                // With adjustViewBounds and a wrap_content height, each picture's height follows
                // its aspect ratio at full width.
                image.setAdjustViewBounds(true);
                photosLayout.addView(image, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                mImageDownloader.display(image, pic.optString("file_path"));
                count++;
            }
        }
        emptyTv.setVisibility(count == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void resume(Context mContext) {
    }

    @Override
    public void destroy(Context mContext) {
    }

    @Override
    public void doConnect(Context mContext) {
    }
}
