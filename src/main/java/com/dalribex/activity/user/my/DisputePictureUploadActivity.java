/*
 * Lets the user view, add and delete the dispute photos attached to an order. On start it reads
 * the order id and owner flag from the intent and fetches the existing picture list from the
 * server into imageDisputes, a list the grid adapter shares. The add button or the empty-state
 * view opens a bottom popup offering the camera (after a camera permission check) or a multi-image
 * picker. onActivityResult turns the returned paths into list entries, uploads them one by one on
 * a worker thread and refreshes the grid. A long press shows a delete icon whose callback asks the
 * server to delete that picture by pid, and isDisplayGridView switches between the grid and the
 * empty-state view after each change.
 */
package com.dalribex.activity.user.my;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.volley.RequestParams;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalribex.BJApplication;
import com.dalribex.R;
import com.dalribex.activity.AbstractBaseActivity;
import com.dalribex.adapter.ImageUploadGridAdapter;
import com.dalribex.config.Constants;
import com.dalribex.interf.OnDelIconClickListener;
import com.dalribex.model.ImageDispute;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.sdk.permission.PermissionActionUtil;
import com.dalribex.sdk.util.FileUtil;
import com.dalribex.sdk.util.StringUtil;
import com.dalribex.sdk.view.ioc.IocView;
import com.dalribex.util.AppUtils;
import com.dalribex.util.Loading;
import com.dalribex.util.LogUtil;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.ActivityDialog;
import com.dalribex.view.pop.BJPhotoPopupWindow;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述: 纠纷图片上传、删除、浏览界面
 *
 */
@NBSInstrumented
public class DisputePictureUploadActivity extends AbstractBaseActivity implements View.OnClickListener, AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener, OnDelIconClickListener, TraceFieldInterface {
    public static final int MAX_COUNTS = 10; // 图片浏览器中以最大所支持显示的图片数量,超过的话提示图片以达上限
    /**
     * The request codes tell camera and gallery results apart in onActivityResult; MAX_COLUMN is
     * the grid's column count.
     */
    private static final int REQUEST_CAMERA = 1, REQUEST_GALLERY = 2, MAX_COLUMN = 4;
    public static String SELECTEDCOUNTS = "SelectedImages"; // 选择照片最大数量中的key值
    private static final String TAG = "TAG";
    /**
     * Holds the most recently launched intent (camera, picker or browser); the camera branch of
     * onActivityResult passes it again to getUriWithPermission.
     */
    private Intent intent;
    @IocView(id = R.id.uploadimge_notice)
    private TextView noticeIv;
    private ImageUploadGridAdapter mAdapter;
    /**
     * The adapter receives this same list, so the code changes it in place and then calls
     * refreshGridViewItem; server entries carry their real pid, and locally added ones carry
     * "new".
     */
    private List<ImageDispute> imageDisputes = new ArrayList<ImageDispute>();// 数据集
    /**
     * photoSavePath is set by initPhotoSavePath before any capture; cameraPhotoFile is the target
     * of the current capture and is read back in onActivityResult.
     */
    private File photoSavePath = null, cameraPhotoFile = null;
    @IocView(id = R.id.upload_addimv)
    private ImageView choseImv;
    @IocView(id = R.id.uploadimage_chooseView)
    private LinearLayout chooseView; // 选择图片
    @IocView(id = R.id.my_new_bartitle)
    private TextView titleCenterTv;
    @IocView(id = R.id.my_new_fanhui)
    private TextView titleLeftTv;
    @IocView(id = R.id.my_new_bartaction)
    private TextView titleRightTxt;
    private GridView mGridView;
    private BJPhotoPopupWindow popupWindow;
    private String orderId;
    public ActivityDialog activityDialog;
    /**
     * 2 when the isCheDong extra is true or absent, otherwise 1; sent with every server request.
     */
    private int ownerType;
    /**
     * Built when the camera option is chosen and handed again to PermissionActionUtil when the
     * permission result arrives.
     */
    private List<String[]> permission;

    @Override
    public int bindLayout() {
        return R.layout.activity_my_disputepicture_upload;
    }

    @Override
    public void initView(View view) {
        initBitmapUtil();
        orderId = getIntent().getStringExtra("orderId");
        // The default is true, so a caller that omits the extra gets ownerType 2.
        boolean isChedong = getIntent().getBooleanExtra("isCheDong", true);
        if (isChedong) {
            ownerType = 2;
        } else {
            ownerType = 1;
        }
        titleCenterTv.setText(getString(R.string.str_DisputePictureUploadActivity_title));
        titleRightTxt.setText("查看驾客拍照");
        titleRightTxt.setVisibility(View.VISIBLE);
        titleRightTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                startActivity(new Intent(DisputePictureUploadActivity.this, OwnersPhotosActivity.class).putExtra("orderId", orderId));
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        mGridView = (GridView) findViewById(R.id.uploadimage_gridview);
        mGridView.setNumColumns(MAX_COLUMN);
        mGridView.setOnItemClickListener(this);
        mGridView.setOnItemLongClickListener(this);
        // bar设置
        titleLeftTv.setOnClickListener(this);
        chooseView.setOnClickListener(this);
        choseImv.setOnClickListener(this);
        // Passing this as the third argument routes the adapter's delete-icon taps to
        // delGridViewItem.
        mAdapter = new ImageUploadGridAdapter(this, imageDisputes, this);
        mGridView.setAdapter(mAdapter);
        // 初始化保存照片路径 业务
        initPhotoSavePath();
        requestData();
    }

    public void initBitmapUtil() {
    }

    public void requestData() {
        getPictureList();
    }

    public void isDisplayGridView() {
        // With 10 images (MAX_COUNTS) the grid shows but the add icon hides; with 3 both show;
        // with 0 only the empty-state choose view shows.
        if (imageDisputes.size() > 0) {
            mGridView.setVisibility(View.VISIBLE);
            noticeIv.setVisibility(View.VISIBLE);
            chooseView.setVisibility(View.GONE);
            if (imageDisputes.size() < MAX_COUNTS) {
                choseImv.setVisibility(View.VISIBLE);
            } else {
                choseImv.setVisibility(View.GONE);
            }
        } else {
            mGridView.setVisibility(View.GONE);
            noticeIv.setVisibility(View.GONE);
            chooseView.setVisibility(View.VISIBLE);
            choseImv.setVisibility(View.GONE);
        }
    }

    public void initPhotoSavePath() {
        String photo_dir = FileUtil.getImageDownloadDir(BJApplication.getInstance().getApplicationContext());
        // When no image download directory is available, it falls back to download/cache_files
        // under the app cache dir; either way the directory is created so temp files can be made
        // in it.
        if (StringUtil.isEmpty(photo_dir)) {
            ToastUtil.showBottomtoast(this, "存储卡不存在");
            photoSavePath = new File(getCacheDir().getAbsolutePath() + File.separator + "download" + File.separator + "cache_files" + File.separator);
        } else {
            photoSavePath = new File(photo_dir);
        }
        if (!photoSavePath.exists()) {
            photoSavePath.mkdirs();
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            // 标题栏左按钮
            case R.id.my_new_fanhui:
                goBack();
                break;
            // 上传图片添加按钮
            case R.id.upload_addimv:
                popWindowUp();
                break;
            // 当没有图片时显示的view
            case R.id.uploadimage_chooseView:
                popWindowUp();
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * description : 弹出窗口事件
     */
    public void popWindowUp() {
        // A new popup is built on each call and kept in the field so PopupWindowClickListener can
        // dismiss it.
        popupWindow = new BJPhotoPopupWindow(this, new PopupWindowClickListener());
        // 设置Popupwindow显示位置（从底部弹出）
        popupWindow.showAtLocation((View) findViewById(R.id.my_disputepicutre_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    public void doBusiness(Context mContext) {
    }

    @Override
    public void doConnect(Context mContext) {
    }

    @Override
    public void resume(Context mContext) {
    }

    @Override
    public void destroy(Context mContext) {
    }

    /**
     * 处理拍照和相册选择的返回结果,相册每次返回的是list,支持多选
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent mIntent) {
        super.onActivityResult(requestCode, resultCode, mIntent);
        // 点击保存按钮
        if (Activity.RESULT_OK == resultCode) {
            // 拍照选择:
            if (REQUEST_CAMERA == requestCode) {
                Log.i(TAG, "onActivityResult REQUEST_CAMERA : " + requestCode);
                // Since EXTRA_OUTPUT was set, the photo is in cameraPhotoFile whether or not a
                // data intent comes back, so both branches add that file's path.
                if (mIntent != null) {
                    try {
                        Uri uri = AppUtils.getUriWithPermission(context, cameraPhotoFile, intent);
                        // 通知相册刷新,显示刚添加的图片
                        sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", uri));
                        List<String> resultList = new ArrayList<String>(1);
                        resultList.add(cameraPhotoFile.getAbsolutePath());
                        addToGridViewAndRefreshView(resultList);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    List<String> resultList = new ArrayList<String>(1);
                    resultList.add(cameraPhotoFile.getAbsolutePath());
                    addToGridViewAndRefreshView(resultList);
                }
            } else if (REQUEST_GALLERY == requestCode) { // 从相册选择
                Log.i(TAG, "onActivityResult REQUEST_GALLERY : " + requestCode);
                // The picker returns its chosen paths under the "images" key; a null or empty list
                // adds nothing.
                List<String> resultList = mIntent.getStringArrayListExtra("images");
                if (resultList != null && resultList.size() > 0) {
                    addToGridViewAndRefreshView(resultList);
                }
            }
        }
    }

    /**
     * 创建临时文件,用于存放调用相机得到的图片
     *
     * @return imageFile
     */
    public File createTempFile() {
        // The prefix uses the pattern yyyyMMdd_hhmmss, where hh is the 12-hour clock;
        // File.createTempFile adds random characters, so two captures in the same second still get
        // different files.
        String fileName = String.valueOf(DateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)));
        File tmpFile = null;
        try {
            // Creates an empty file on disk, which initImpl checks for with exists(); an
            // IOException leaves tmpFile null.
            tmpFile = File.createTempFile(fileName, ".jpg", photoSavePath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return tmpFile;
    }

    public void addToGridViewAndRefreshView(List<String> resultList) {
        // Entries are built before the limit check and are thrown away if the check fails.
        List<ImageDispute> imageDisputeList = new ArrayList<ImageDispute>();
        for (String path : resultList) {
            ImageDispute imageDispute = new ImageDispute();
            imageDispute.setImagePath(path);
            imageDispute.setPid("new");
            imageDisputeList.add(imageDispute);
        }
        // With 8 images shown, picking 3 gives 11 > 10, so only the limit toast appears and none
        // is added; picking 2 gives 10, so they are added and uploaded.
        if (resultList.size() + imageDisputes.size() > MAX_COUNTS) {
            Toast.makeText(DisputePictureUploadActivity.this, R.string.str_imageselector_limitcounts, Toast.LENGTH_SHORT).show();
        } else {
            imageDisputes.addAll(imageDisputeList);
            // 上传照片
            uploadPicture(resultList);
            mAdapter.refreshGridViewItem();
            isDisplayGridView();
        }
    }

    /**
     * 创建临时文件并启动相机拍照
     */
    private void initImpl() {
        // A null return or a missing file ends in the "图片错误" toast instead of starting the camera.
        cameraPhotoFile = createTempFile();
        intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (cameraPhotoFile != null && cameraPhotoFile.exists()) {
            // getUriWithPermission gives the URI that the camera app writes the photo to.
            Uri uri = AppUtils.getUriWithPermission(context, cameraPhotoFile, intent);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri); // photoUri
            startActivityForResult(intent, REQUEST_CAMERA);
        } else {
            Toast.makeText(getApplicationContext(), "图片错误", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 1 matches the code passed to executePermissionMethod in PopupWindowClickListener; a
        // grant runs initImpl, and a denial runs the empty runnable, so nothing happens.
        if (requestCode == 1) {
            PermissionActionUtil.onRequestPermissionsResult(DisputePictureUploadActivity.this, new Runnable() {
                @Override
                public void run() {
                    initImpl();
                }

            }, new Runnable() {
                @Override
                public void run() {
                }
            }, permission, permissions, grantResults);
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * 点击图片进入图片浏览器界面
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        // The path is a server file_path for loaded pictures and a local file path for ones added
        // here, and the browser receives whichever is stored.
        ImageDispute itemImageDispute = (ImageDispute) parent.getAdapter().getItem(position);
        intent = new Intent(DisputePictureUploadActivity.this, ImageSingleBrowseActivity.class);
        intent.putExtra(ImageSingleBrowseActivity.BROWSEIMAGEPATH, itemImageDispute.getImagePath());
        startActivity(intent);
        NBSEventTraceEngine.onItemClickExit();
    }

    /**
     * 长点击能删除图片
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parentAdapterView, View v, int position, long id) {
        LogUtil.i(TAG, "onItemLongClick : " + position);
        // Returning true consumes the long press, so onItemClick does not also open the browser.
        mAdapter.setDelIconDisplay(position);
        return true;
    }

    public void refreshUI() {
        isDisplayGridView();
    }

    @Override
    public void delGridViewItem(int position, ImageDispute imageDispute) {
        // The server call identifies the picture only by its pid, not by the grid position.
        delImageDisputeFromServer(imageDispute);
    }

    public void delImageDisputeFromServer(final ImageDispute imageDispute) {
        // Sends the same orderId, ownerType, pictureType 2 and locationType 30 as the list and
        // upload calls, plus the pid of the picture to delete.
        String url = Constants.INTER + "OwnerOrder/DelCarPicture?";
        loadDialog = Loading.transparentLoadingDialog(this);
        loadDialog.show();
        RequestParams requestParams = new RequestParams();
        requestParams.put("orderId", orderId);
        requestParams.put("ownerType", ownerType);
        requestParams.put("pictureType", 2);
        requestParams.put("locationType", 30);
        requestParams.put("pid", imageDispute.getPid());
        // setRequest ties the request to the loading dialog that was just shown.
        loadDialog.setRequest(AppContext.getInstance().getRequestManager().post(this, url, ParamsUtil.getSignParams("post", requestParams),
                new BaseCallback() {
                    @Override
                    public void onSuccess(String content) {
                        if (!StringUtil.isEmpty(content)) {
                            try {
                                // Reading "info" only checks that the reply is JSON with that key;
                                // a JSONException skips refreshUI, but the dialog is still
                                // dismissed below.
                                NBSJSONObjectInstrumentation.init(content).getString("info");
                                refreshUI();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        loadDialog.dismiss();
                    }

                    @Override
                    public void onFailure(Throwable t, String strMsg) {
                        LogUtil.i(TAG, "onFailure : " + strMsg);
                        loadDialog.dismiss();
                    }
                }));
    }

    /**
     * Set to true before each upload request and cleared by its success or failure callback; the
     * worker loop waits on it, and volatile makes the callback's write visible to that thread.
     */
    public volatile boolean fuckServerDeveloper = false;

    /**
     * Runs on a background thread so that waiting for each upload does not block the UI thread;
     * the shown loading dialog is dismissed by the last item's callback.
     */
    public void uploadPicture(final List<String> paths) {
        String url = Constants.INTER + "RenterOrder/TakeCarPicture?";
        activityDialog = Loading.transparentLoadingDialog(this, getString(R.string.str_DisputePictureUploadActivity_uploading));
        activityDialog.show();

        new Thread() {
            @Override
            public void run() {
                // Gives the worker thread a Looper, which Android needs for handlers or toasts
                // created on that thread.
                Looper.prepare();
                for (int i = 0; i < paths.size(); i++) {
                    // Records the index of the upload in progress; with 3 paths it reaches 2, and
                    // the callbacks compare it to paths.size() - 1 to find the last one.
                    uploadFinishFlag = i;
                    RequestParams requestParams = new RequestParams();
                    requestParams.put("orderId", orderId);
                    requestParams.put("ownerType", ownerType);
                    requestParams.put("pictureType", 2);
                    requestParams.put("locationType", 30);
                    String path = paths.get(i);
                    // The picture parameter carries the local path string of the image.
                    requestParams.put("picture", path);
                    LogUtil.i(TAG, "fuckServerDeveloper : " + fuckServerDeveloper);
                    fuckServerDeveloper = true;
                    loadDialog.setRequest(AppContext.getInstance().getRequestManager().put(getApplicationContext(), url, ParamsUtil.getSignParams("post", requestParams),
                            new BaseCallback() {
                                @Override
                                public void onSuccess(String content) {
                                    try {
                                        fuckServerDeveloper = false;
                                        // The success toast appears only for the last picture, not
                                        // for each one.
                                        if (uploadFinishFlag == paths.size() - 1) {
                                            Toast.makeText(DisputePictureUploadActivity.this, getString(R.string.str_DisputePictureUploadActivity_uploadsuccess), Toast.LENGTH_SHORT).show();
                                        }
                                        if (content != null) {
                                            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(content);
                                            LogUtil.i(TAG, "onSuccess info : " + jsonObject.getString("info"));
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    } finally {
                                        // Being in finally, the dismissal after the last picture
                                        // happens even when the reply cannot be parsed.
                                        if (uploadFinishFlag == paths.size() - 1 && activityDialog.isShowing()) {
                                            activityDialog.dismiss();
                                        }

                                    }
                                }

                                @Override
                                public void onFailure(Throwable t, String strMsg) {
                                    LogUtil.i(TAG, "onFailure : " + strMsg);
                                    // A failure on the last picture dismisses the dialog and shows
                                    // the failure toast; earlier failures are only logged.
                                    if (uploadFinishFlag == paths.size() - 1) {
                                        if (activityDialog.isShowing()) {
                                            activityDialog.dismiss();
                                        }
                                        Toast.makeText(DisputePictureUploadActivity.this, getString(R.string.str_DisputePictureUploadActivity_uploadfaild), Toast.LENGTH_SHORT).show();
                                    }
                                    fuckServerDeveloper = false;

                                }
                            }));
                    LogUtil.i(TAG, "fuckServerDeveloper : " + fuckServerDeveloper);
                    // 等待当前图片上传回调结束后再上传下一张
                    while (fuckServerDeveloper) {

                    }
                }
                fuckServerDeveloper = false;
                Looper.loop();
                goBack();
            }
        }.start();
    }

    /**
     * Index of the upload in progress, written by the worker loop and read in the upload
     * callbacks.
     */
    int uploadFinishFlag = 0;

    public void getPictureList() {
        // Fetches the list with GET at the same endpoint that uploadPicture sends to with put; the
        // dialog is dismissed in parseListJson or in onFailure.
        String url = Constants.INTER + "RenterOrder/TakeCarPicture?";
        RequestParams requestParams = new RequestParams();
        requestParams.put("orderId", orderId);
        requestParams.put("ownerType", ownerType);
        requestParams.put("pictureType", 2);
        requestParams.put("locationType", 30);
        loadDialog = Loading.transparentLoadingDialog(this);
        loadDialog.show();
        loadDialog.setRequest(AppContext.getInstance().getRequestManager().get(this, url, ParamsUtil.getSignParams("get", requestParams), new BaseCallback() {
            @Override
            public void onSuccess(String content) {
                if (!StringUtil.isEmpty(content)) {
                    parseListJson(content);
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                LogUtil.i(TAG, "onFailure : " + strMsg);
                loadDialog.dismiss();
            }
        }));
    }

    public void parseListJson(String content) {
        try {
            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(content);
            LogUtil.i(TAG, "response : " + jsonObject.toString());
            // Pictures are added only when both status and is_data are 1; otherwise the list stays
            // as it was.
            if (1 == jsonObject.getInt("status") && 1 == jsonObject.getInt("is_data")) {
                JSONArray jsonArray = jsonObject.getJSONArray("pic_list");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject picObject = jsonArray.getJSONObject(i);
                    ImageDispute imageDispute = new ImageDispute();
                    imageDispute.setPid(picObject.getString("pid"));
                    imageDispute.setImagePath(picObject.getString("file_path"));
                    // Entries are appended to the list that the adapter already holds, not put in
                    // place of it.
                    imageDisputes.add(imageDispute);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // Runs even after a JSON error, so the views are refreshed and the loading dialog
            // closed in every case.
            mAdapter.refreshGridViewItem();
            isDisplayGridView();
            loadDialog.dismiss();
        }
    }

    private class PopupWindowClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            // 销毁提示框
            popupWindow.dismiss();
            switch (v.getId()) {
                // 拍照
                case R.id.popwinow_dialog_takePhoto:
                    // The list pairs each permission with the prompt text, and the request code 1
                    // here is the one onRequestPermissionsResult checks for.
                    permission = new ArrayList<>();
                    permission.add(new String[]{Manifest.permission.CAMERA, "请授予拍照权限"});
                    PermissionActionUtil.executePermissionMethod(DisputePictureUploadActivity.this, new Runnable() {
                        @Override
                        public void run() {
                            initImpl();
                        }

                    }, permission, 1);
                    break;
                // 选择
                case R.id.popwinow_dialog_gallery:

                    // Stored in the shared intent field; the result comes back to onActivityResult
                    // under REQUEST_GALLERY.
                    intent = new Intent();
                    intent.setClass(DisputePictureUploadActivity.this, MultiImageSelectorActivity.class);
            /* 启动MultiImageSelectorActivity */
                    startActivityForResult(intent, REQUEST_GALLERY);
                    break;
            }
            NBSEventTraceEngine.onClickEventExit();
        }
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        // These lifecycle overrides report each event to the NBS monitoring agent under the
        // class's simple name before calling super.
        NBSEventTraceEngine.onPostCreateEvent(this.getClass().getSimpleName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(this.getClass().getSimpleName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getSimpleName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getSimpleName());
        super.onStop();
    }
}
