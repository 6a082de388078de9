/*
 * Shows the photo slots for one order, loads any photos already on the server and uploads each new
 * one as soon as it is picked. A renter gets four slots and an owner (isChedong) two; each slot is
 * tied to a server location code, and code % 10 - 1 is its index in both imageList and
 * isInitImageList. doBusiness fetches existing photos and tips. A slot tap records its code in
 * indexImageUpdating and asks getPapersPhoto for a picture, then PhotoPicked shows the picture and
 * calls postPicture. PhotoReturnActivity reuses the screen for return photos through the protected
 * hooks, and goBack asks before leaving while any slot is not uploaded.
 */
package com.dalribex.activity.common.order;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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
import com.dalribex.util.MyTools;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.ScaleImgFile;
import com.dalribex.util.ToastUtil;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 拍摄取车照片: the renter photographs the
 * car's four corners, the owner his ID card and a photo with the car; each picked photo is
 * uploaded at once to RenterOrder/TakeCarPicture. Beside the photos: a guide page, the owner's
 * photos of the car, and, once the car is taken (take_car_status 102 and up), the return photos
 * (PhotoReturnActivity).
 */
public class PhotoTakeActivity extends AbstractBaseActivity implements View.OnClickListener {

    /** 图片位置类型:车东传21,22 租客传11,12,13,14 */
    private static final int CHEDONG_CARD = 21;
    private static final int CHEDONG_GROUP_PHOTO = 22;
    private static final int JIAKE_LEFT_FRONT = 11;
    private static final int JIAKE_RIGHT_FRONT = 12;
    private static final int JIAKE_LEFT_BACK = 13;
    private static final int JIAKE_RIGHT_BACK = 14;
    /** take_car_status from which the car is in the renter's hands */
    private static final int STATUS_CAR_TAKEN = 102;

    public String orderId;
    public boolean isChedong;
    public int takeCarStatus;

    private ImageView front_left_iv, front_right_iv, back_left_iv, back_right_iv;
    private TextView descTop_tv, descBottom_tv;
    /**
     * Slot views in location order; the two back views are added only for renters.
     */
    private final List<ImageView> imageList = new ArrayList<ImageView>();
    /** 记录每个位置的图片是否已上传 */
    private final List<Boolean> isInitImageList = new ArrayList<Boolean>();
    /**
     * Location code of the slot tapped last; it is read again when the picked photo arrives and
     * when postPicture builds its request.
     */
    private int indexImageUpdating;
    private ImageDownloader mImageDownloader;
    private Dialog alertDialog;

    /** 跳转到当前Activity */
    public static Intent getInstance(Context context, String orderId, int takeCarStatus, boolean isChedong) {
        // Always targets PhotoTakeActivity, not a subclass; the extra keys match the ones initView
        // reads.
        Intent intent = new Intent(context, PhotoTakeActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("takeCarStatus", takeCarStatus);
        intent.putExtra("isChedong", isChedong);
        return intent;
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_photo_take;
    }

    /** 1: 取车照片, 2: 还车照片 */
    protected int pictureType() {
        // Sent as pictureType on the fetch and on every upload.
        return 1;
    }

    protected String titleText() {
        return "拍摄照片";
    }

    protected View.OnClickListener guideListener() {
        return new PhotoTakeGuideClickListener(this);
    }

    protected View.OnClickListener ownersPhotosListener() {
        return new PhotoTakeOwnersPhotosClickListener(this);
    }

    /** The return-photos step; null where there is none. */
    protected View.OnClickListener returnListener() {
        // The return button is shown only once the car is taken; see initView.
        return new PhotoTakeReturnClickListener(this);
    }

    @Override
    public void initView(View view) {
        initTitle();
        my_title.setText(titleText());
        orderId = getIntent().getStringExtra("orderId");
        isChedong = getIntent().getBooleanExtra("isChedong", false);
        takeCarStatus = getIntent().getIntExtra("takeCarStatus", 0);
        LinearLayout secondLine_ll = (LinearLayout) view.findViewById(R.id.second_line_take_photo_ll);
        front_left_iv = (ImageView) view.findViewById(R.id.photo_front_left_take_photo_iv);
        front_right_iv = (ImageView) view.findViewById(R.id.photo_front_right_take_photo_iv);
        back_left_iv = (ImageView) view.findViewById(R.id.photo_back_left_take_photo_iv);
        back_right_iv = (ImageView) view.findViewById(R.id.photo_back_right_take_photo_iv);
        descTop_tv = (TextView) view.findViewById(R.id.desc1_take_photo_tv);
        descBottom_tv = (TextView) view.findViewById(R.id.desc2_take_photo_tv);
        imageList.add(front_left_iv);
        imageList.add(front_right_iv);
        // For an owner, front-left is the ID card (21) and front-right the photo with the car
        // (22); the back row is hidden and gets no listener.
        if (isChedong) {
            // the owner sends two photos only
            secondLine_ll.setVisibility(View.GONE);
        } else {
            imageList.add(back_left_iv);
            imageList.add(back_right_iv);
        }
        for (int i = 0; i < imageList.size(); i++) {
            // One false flag per slot, in the same order as imageList, so flags and views share an
            // index.
            isInitImageList.add(false);
            imageList.get(i).setOnClickListener(this);
        }
        view.findViewById(R.id.guide_take_photo_tv).setOnClickListener(guideListener());
        View owners = view.findViewById(R.id.owners_photos_take_photo_tv);
        owners.setOnClickListener(ownersPhotosListener());
        // Owners do not see the link to the owner's photos.
        owners.setVisibility(isChedong ? View.GONE : View.VISIBLE);
        View returnBtn = view.findViewById(R.id.return_photo_take_photo_btn);
        View.OnClickListener onReturn = returnListener();
        // The button needs both a hook and a taken car: status 101 hides it, 102 or higher shows
        // it. PhotoReturnActivity's null hook hides it at any status.
        if (onReturn != null && takeCarStatus >= STATUS_CAR_TAKEN) {
            returnBtn.setOnClickListener(onReturn);
            returnBtn.setVisibility(View.VISIBLE);
        } else {
            returnBtn.setVisibility(View.GONE);
        }
        mImageDownloader = new ImageDownloader(this);
        mImageDownloader.setWidth(300);
        mImageDownloader.setHeight(200);
        mImageDownloader.setType(1);
    }

    @Override
    public void doBusiness(Context mContext) {
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        // ownerType is 2 for an owner and 1 for a renter; the same value goes with each upload.
        params.put("ownerType", isChedong ? 2 : 1);
        params.put("pictureType", pictureType());
        loadDialog.show();
        AppContext.getInstance().getRequestManager().get(this, Constants.INTER + "RenterOrder/TakeCarPicture?",
                ParamsUtil.getSignParams("get", params), new BaseCallback() {
                    @Override
                    public void onSuccess(String content) {
                        loadDialog.dismiss();
                        // When this check returns true, the reply is not parsed further.
                        if (ParamsUtil.isLoginByOtherActivityFinish(content, PhotoTakeActivity.this)) {
                            return;
                        }
                        try {
                            JSONObject json = new JSONObject(content);
                            if (json.optInt("status") == 1) {
                                bindData(json);
                            } else {
                                ToastUtil.showBottomtoast(PhotoTakeActivity.this, json.optString("info"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        // A failed fetch only closes the dialog: slots stay empty and every flag
                        // stays false, so goBack will ask before leaving.
                        loadDialog.dismiss();
                    }
                });
    }

    /** 绑定已上传的图片和提示 */
    private void bindData(JSONObject json) {
        // Photos are bound only when is_data is 1; pic_list is keyed by the location code as a
        // string, such as "11" or "21".
        if (json.optInt("is_data") == 1) {
            JSONObject pic_list = json.optJSONObject("pic_list");
            if (isChedong) {
                bindImageUrl(front_left_iv, pic_list, CHEDONG_CARD);
                bindImageUrl(front_right_iv, pic_list, CHEDONG_GROUP_PHOTO);
            } else {
                bindImageUrl(front_left_iv, pic_list, JIAKE_LEFT_FRONT);
                bindImageUrl(front_right_iv, pic_list, JIAKE_RIGHT_FRONT);
                bindImageUrl(back_left_iv, pic_list, JIAKE_LEFT_BACK);
                bindImageUrl(back_right_iv, pic_list, JIAKE_RIGHT_BACK);
            }
        }
        if (json.optJSONArray("text_tip") != null) {
            // optString gives an empty string for a missing entry, so a tip array with one item
            // clears the second line.
            descTop_tv.setText(json.optJSONArray("text_tip").optString(0));
            descBottom_tv.setText(json.optJSONArray("text_tip").optString(1));
        }
    }

    private void bindImageUrl(ImageView view, JSONObject json, int index) {
        if (json != null && json.optJSONObject(String.valueOf(index)) != null) {
            // A photo held on the server marks its slot done: code 13 gives 13 % 10 - 1 = 2, the
            // back-left slot, and code 22 gives 1.
            isInitImageList.set(index % 10 - 1, true);
            mImageDownloader.display(view, json.optJSONObject(String.valueOf(index)).optString("file_path"));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.photo_front_left_take_photo_iv) {
            // The same front views stand for different codes: front-left is 21 for an owner and 11
            // for a renter.
            indexImageUpdating = isChedong ? CHEDONG_CARD : JIAKE_LEFT_FRONT;
        } else if (id == R.id.photo_front_right_take_photo_iv) {
            indexImageUpdating = isChedong ? CHEDONG_GROUP_PHOTO : JIAKE_RIGHT_FRONT;
        } else if (id == R.id.photo_back_left_take_photo_iv) {
            indexImageUpdating = JIAKE_LEFT_BACK;
        } else if (id == R.id.photo_back_right_take_photo_iv) {
            indexImageUpdating = JIAKE_RIGHT_BACK;
        } else {
            // Other views start no picker.
            return;
        }
        getPapersPhoto(new PhotoPicked());
    }

    /** 选中图片后显示并上传 */
    private class PhotoPicked implements setImageInfo {
        private Bitmap bitmap;

        @Override
        public void setImageBitmap(Bitmap bitmap) {
            // The bitmap is only stored here; the view is updated once the path arrives, so this
            // must be called before setImagePath.
            this.bitmap = bitmap;
        }

        @Override
        public void setImagePath(String path) {
            // Uses the slot tapped last: indexImageUpdating 12 gives index 1, the front-right
            // view. The picture is shown before its upload succeeds.
            imageList.get(indexImageUpdating % 10 - 1).setImageBitmap(bitmap);
            postPicture(path);
        }
    }

    /** 上传图片 */
    void postPicture(String imagePath) {
        // The slot is computed now and kept final, so the reply updates the slot this upload was
        // for, even if another slot is tapped meanwhile.
        final int slot = indexImageUpdating % 10 - 1;
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        params.put("ownerType", isChedong ? 2 : 1);
        params.put("pictureType", pictureType());
        params.put("locationType", indexImageUpdating);
        // The image file goes through ScaleImgFile.getFile with 1920 by 1920 bounds before it is
        // sent.
        params.put("picture", ScaleImgFile.getFile(imagePath, 1920, 1920));
        loadDialog.show();
        AppContext.getInstance().getRequestManager().put(this, Constants.INTER + "RenterOrder/TakeCarPicture?",
                ParamsUtil.getSignParams("post", params), new BaseCallback() {
                    @Override
                    public void onSuccess(String content) {
                        loadDialog.dismiss();
                        if (ParamsUtil.isLoginByOtherActivityFinish(content, PhotoTakeActivity.this)) {
                            return;
                        }
                        try {
                            JSONObject json = new JSONObject(content);
                            // Success marks the slot done; a rejected re-upload turns a done slot
                            // back to false.
                            isInitImageList.set(slot, json.optInt("status") == 1);
                            ToastUtil.showBottomtoast(PhotoTakeActivity.this,
                                    json.optInt("status") == 1 ? "图片上传成功" : json.optString("info"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        loadDialog.dismiss();
                        // A network failure leaves the slot's flag as it was, while the new
                        // picture stays on screen.
                        ToastUtil.showBottomtoast(PhotoTakeActivity.this, "图片上传失败");
                    }
                });
    }

    /** 有图片未上传时先确认再离开 */
    @Override
    public void goBack() {
        // Any slot still false, whether never uploaded or rejected, makes goBack ask before
        // leaving.
        if (isInitImageList.contains(false)) {
            alertDialog = MyTools.showDialogue(this, "您尚未完成上传照片,确定要离开吗?", "继续上传", "离开", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // "继续上传" only closes the dialog and stays on the screen.
                    alertDialog.dismiss();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                    // The qualified super call reaches the base goBack; a plain goBack() here
                    // would run this override and show the dialog again.
                    PhotoTakeActivity.super.goBack();
                }
            }, null, 0, true, true, false);
        } else {
            super.goBack();
        }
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
