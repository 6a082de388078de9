/*
 * Shows a grid of accident photo slots, lets the user pick a photo for any slot, and uploads each
 * picked photo as Base64 inside a JSON request. onCreate builds a map from grid position to
 * PictureList: titled slots from a string array chosen by single or multi-car accident, extra
 * cells for photos passed in the intent, and a final cell that acts as an add-other button. A tap
 * records the slot and its views, then opens the picker; onActivityResult uses that state to
 * update the slot and, for request code 100, append a new add cell. Uploads run on a background
 * looper through worHandler, whose reply goes to the main-thread handler for a toast and closing
 * the loading dialog.
 */
package com.dalribex.insurance;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalribex.sdk.util.ImageDownloader;
import com.dalribex.sdk.util.FileUtil;
import com.dalribex.sdk.util.ImageUtil;
import com.dalribex.sdk.util.ViewUtil;
import com.dalribex.BaseActivity;
import com.dalribex.R;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.insurance.AccidentDetailBean.PictureList;
import com.dalribex.util.Base64;
import com.dalribex.util.LogUtil;
import com.dalribex.util.PickPhotoUtil;
import com.dalribex.util.ScaleImgFile;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.MyGridView;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class AccidentTakePhotoActivity extends BaseActivity {

    private MyGridView gridView;
    /**
     * Keyed by grid position from 0 to firstIndex - 1; the adapter reads it and onActivityResult
     * writes to it.
     */
    private HashMap<Integer, PictureList> map;  //照片列表
    private ArrayList<PictureList> pictureList; //照片列表
    /**
     * The cell at firstIndex - 1 is the add-other button, and the count grows by one for each
     * photo added through that cell.
     */
    private int firstIndex = -1; //格子数量，最后一个为添加其他
    /**
     * Compared against 17 before another photo may be added through the add cell.
     */
    private int columCount = 0; //拍照张数
    /**
     * Set on each tap and read in onActivityResult, so it must still name the tapped slot when the
     * picker returns.
     */
    private int clickWhich = -1; //点击的位置
    private String[] photoTitle;   //标题
    private int width; //图片边长
    private Handler worHandler; //后台上传
    private BaseAdapter baseAdapter;
    private String picPath; //图片路径
    private String accidentNo = null;  //事故号
    private Gson gson = new Gson(); //解析返回数据
    private int requestCode;
    private int accidentType;  //事故类型：1单车，2多车
    private boolean isMoreCarAccident; //是否是多车的
    /**
     * Created on the activity's thread, so replies are handled on the main thread. A null reply
     * only closes the loading dialog; for what 0 the reply is parsed, a toast appears only for
     * status 0 with msg success, and the dialog closes either way.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            String source = (String) msg.obj;
            if (source == null) {
                if (loadDialog.isShowing()) { //数据为null时
                    loadDialog.dismiss();
                }
            } else {
                switch (msg.what) {
                    case 0: //上传结果
                        AccidentTypeBean bean = gson.fromJson(source, AccidentTypeBean.class);
                        if (bean != null && bean.status == 0 && "success".equals(bean.msg)) {
                            ToastUtil.showBottomtoast(AccidentTakePhotoActivity.this, "上传成功");
                        }
                        if (loadDialog.isShowing()) {
                            loadDialog.dismiss();
                        }
                        break;
                }
            }
        }
    };
    private ImageView clickedImgView; //点击的那个图片，事故某一个
    private TextView clickedTextView;  //点击的那个文字
    private ImageDownloader mAbImageDownloader = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.accident_take_photo_view);
        initTitle();
        // Three squares per row. Example: on a 1080-pixel-wide screen where 10dp is 30 px, each
        // square is 1080 / 3 - 30 = 330 px.
        width = (int) (BJApplication.getMYIntance().widthPixels / 3 - ViewUtil.dip2px(this, 10)); //图片的边框长度

        my_title.setText("事故照片"); //标题
        mAbImageDownloader = new ImageDownloader(context);
        // Remote images are requested at 300 by 200.
        mAbImageDownloader.setWidth(300);
        mAbImageDownloader.setHeight(200);
        mAbImageDownloader.setType(1);

        accidentNo = getIntent().getStringExtra("accidentNo");  //事故号
        pictureList = getIntent().getParcelableArrayListExtra("pictureList");  //照片列表
        isMoreCarAccident = getIntent().getBooleanExtra("isMoreCarAccident",false); //是否是多车
        accidentType = isMoreCarAccident ? 2 : 1; //多车为2，单车为1

        map = new HashMap<Integer, PictureList>();  //全部照片显示的地方

        if (isMoreCarAccident) {
            photoTitle = getResources().getStringArray(R.array.accident_take_photo_type_two_car); //多车事故文字
        } else {
            photoTitle = getResources().getStringArray(R.array.accident_take_photo_type_one_car); //单车事故文字
        }

        // Grid size is the title count plus one add cell, widened so a saved photo at or past the
        // title count still has its own cell with an add cell after it. Example: 7 titles and a
        // saved photo at picLocalNum 9 give max(8, 11) = 11 cells, positions 0 to 10, with 10 as
        // the add cell.
        if (pictureList != null) {  //存在不为null的时候
            firstIndex = photoTitle.length + 1;
            for (int i = 0; i < pictureList.size(); i++) {
                PictureList lastPic = pictureList.get(i); //获取一个
                if (lastPic.picLocalNum >= photoTitle.length) {
                    firstIndex = Math.max(firstIndex, lastPic.picLocalNum + 2);
                }
            }
        } else {
            firstIndex = photoTitle.length + 1;
        }
        // Every position below firstIndex gets an object first, so map.get finds one for every
        // grid cell; only the first photoTitle.length cells get titles.
        for (int i = 0; i < firstIndex; i++) {
            PictureList picObject = new PictureList();
            if (i < photoTitle.length) {
                picObject.picTitle = photoTitle[i];
            }
            map.put(i, picObject); //全部获取
        }

        // Saved photos then replace the empty object at their picLocalNum, with the title cleared
        // so the image shows without text.
        if (pictureList != null) {
            for (int i = 0; i < pictureList.size(); i++) {
                PictureList pic = pictureList.get(i); //获取一个
                pic.picTitle = "";
                map.put(pic.picLocalNum, pic); //全部获取
            }
        }

        // Runs on the application's shared looper, keeping the blocking HTTP post off the main
        // thread; the reply is forwarded to handler as a new message with what 0.
        worHandler = new Handler(BJApplication.getLooperIntance(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                switch (message.what) {
                    case 0:
                        String source = HttpAccessJava.postServerreceive(Constants.INSURE_URL + "insure/app/add", (JSONObject) message.obj, AccidentTakePhotoActivity.this);
                        LogUtil.e("b", source);
                        Message msg = new Message();
                        msg.what = 0;
                        msg.obj = source;
                        handler.sendMessage(msg); //交给主线程处理
                        break;
                }
                return false;
            }
        });

        gridView = (MyGridView) findViewById(R.id.gridView); //图片

        baseAdapter = new BaseAdapter() { //适配器
            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                // Each call inflates a new cell, so images are decoded again on every redraw.
                View view = LayoutInflater.from(context).inflate(R.layout.acccident_gridview_item, null);  //加载子项布局
                final PictureList pic = map.get(position);
                final ImageView tv_take_photo = (ImageView) view.findViewById(R.id.tv_take_photo);
                final TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
                // The last cell shows the add label instead of a title, and the click listener
                // later recognises the add cell by matching this exact text.
                if (position + 1 == firstIndex) {
                    tv_title.setText("+\n添加其他"); //最后一项
                } else {
                    tv_title.setText(pic.picTitle); //文字
                }
                // Image sources in order: a local path, decoded through FileUtil and then
                // ImageUtil if that fails; a remote url with the user's uid and login flag
                // appended as query parameters; otherwise a plain background colour.
                if (pic != null && pic.path != null) {
                    File file = new File(pic.path); //文件
                    Bitmap bitmapFromSD = FileUtil.getBitmapFromSD(file);
                    if (bitmapFromSD != null) {
                        tv_take_photo.setImageBitmap(bitmapFromSD);
                    } else {
                        Bitmap bitmap = ImageUtil.getBitmap(file);
                        if (bitmap != null) {
                            tv_take_photo.setImageBitmap(bitmap);
                        }
                    }
                } else if (pic != null && pic.url != null) {
                    mAbImageDownloader.display(tv_take_photo, pic.url + "?uid=" + BJApplication.getInstance().mUser.getUid()
                            + "&iflogin=" + BJApplication.getInstance().mUser.getIfLogin()); //图片
                } else {
                    tv_take_photo.setBackgroundResource(R.color.c_f3f3f3); //无图片时显示底色
                }
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.width = width; //长宽一样
                params.height = width; //长宽一样
                tv_take_photo.setLayoutParams(params);
                // A tap saves the tapped views and position for onActivityResult, then opens the
                // picker with a 600 by 400 target and no cropping.
                tv_take_photo.setOnClickListener(new View.OnClickListener() { //点击
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(AccidentTakePhotoActivity.this, PickPhotoUtil.class);  //选择照片
                        intent.putExtra("width", 600); //600
                        intent.putExtra("height", 400);//400
                        intent.putExtra("isCrop", false); //是否裁剪
                        intent.putExtra("bitmapBack", false);
                        // Positions without a mapping pass -1 to the picker.
                        int index = getPickPhotoStyleIndex(position);
                        intent.putExtra("index", index);
                        clickedImgView = tv_take_photo;
                        clickedTextView = tv_title;
                        clickWhich = position; //位置
                        // The add cell uses request code 100 so the result appends a new cell; any
                        // other cell uses 200 and is replaced in place. The add path is refused
                        // once columCount exceeds 17.
                        if (tv_title.getText().toString().equals("+\n添加其他")) { //添加其他
                            if (columCount > 17) {
                                ToastUtil.showBottomtoast(AccidentTakePhotoActivity.this, "超过拍照张数");
                            } else {
                                startActivityForResult(intent, 100);
                                overridePendingTransition(R.anim.in_from_bottom, R.anim.no_anim);
                            }
                        } else {
                            startActivityForResult(intent, 200);
                            overridePendingTransition(R.anim.in_from_bottom, R.anim.no_anim);
                        }
                    }
                });
                return view;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public int getCount() {
                return firstIndex;
            }
        };
        gridView.setAdapter(baseAdapter);
    }

    /**
     * Chooses the sample-image index the picker shows for a grid position. Positions outside the
     * tables, including 0 and every added cell, get -1. The multi-car table covers positions 1 to
     * 4 and the single-car table covers 1 to 7.
     */
    private int getPickPhotoStyleIndex(int position) { //根据格子位置返回拍照示例样式
        int index = -1;
        if (isMoreCarAccident) {
            switch (position) {
                case 1:
                    index = 0;
                    break;
                case 2:
                    index = 9;
                    break;
                case 3:
                    index = 3;
                    break;
                case 4:
                    index = 2;
                    break;
            }
        } else {
            switch (position) {
                case 1:
                    index = 7;
                    break;
                case 2:
                    index = 5;
                    break;
                case 3:
                    index = 6;
                    break;
                case 4:
                    index = 4;
                    break;
                case 5:
                    index = 1;
                    break;
                case 6:
                    index = 3;
                    break;
                case 7:
                    index = 8;
                    break;
            }
        }
        return index;
    }

    @SuppressLint("NewApi")
    @Override
    protected void onActivityResult(int requesCode, int resultCode, Intent data) {
        super.onActivityResult(requesCode, resultCode, data);
        if (resultCode == RESULT_OK) { //有选择数据
            // Results are handled only when the picker reports RESULT_OK; the picker returns the
            // chosen file's path under the PATH extra.
            requestCode = requesCode;
            picPath = data.getStringExtra("PATH"); //获取数据
            File file = new File(picPath); //文件
            file.length();
            if (file != null && file.exists()) { //文件存在时
                // A scaled copy is decoded to check the file and to show it, then rotated by the
                // angle readPictureDegree reports when that angle is not zero.
                Bitmap bitmap = scalePicture(picPath, 800, 480); //缩放图片
                int degree = readPictureDegree(picPath); //角度
                if (degree != 0) {
                    bitmap = rotateBitmap(bitmap, degree); //旋转
                }
                if (bitmap != null) {  //解析成功
                    // The path is stored on the tapped slot first, so any later redraw shows the
                    // local file.
                    map.get(clickWhich).path = picPath; //文件位置
                    // For the add cell, the tapped cell becomes a photo cell and a new empty cell
                    // is put at firstIndex as the next add cell before the redraw. Example: with 8
                    // cells, tapping position 7 fills it and creates cell 8, giving 9 cells.
                    if (requesCode == 100) { //添加其他
                        PictureList pic = new PictureList();
                        pic.picTitle = "";
                        map.put(firstIndex, pic);
                        firstIndex++;
                        baseAdapter.notifyDataSetChanged(); // 图片区域
                    } else {//替换当前图片
                        clickedTextView.setText("");
                        map.get(clickWhich).picTitle = "";
                        clickedImgView.setImageBitmap(bitmap);
                    }
                } else { //缩放失败时直接读取
                    // The fallback decode updates the slot the same two ways if ImageUtil can read
                    // the file.
                    bitmap = ImageUtil.getBitmap(file); //图片
                    if (bitmap != null) { //新的图片
                        map.get(clickWhich).path = picPath; //图片位置
                        if (requesCode == 100) { //多张照片
                            PictureList pic = new PictureList();
                            pic.picTitle = "";
                            map.put(firstIndex, pic);
                            firstIndex++;
                            baseAdapter.notifyDataSetChanged();
                        } else {
                            clickedTextView.setText("");
                            map.get(clickWhich).picTitle = "";
                            clickedImgView.setImageBitmap(bitmap);
                        }
                    } else { //数据有误
                        ToastUtil.showBottomtoast(this, "无法解析生成新图片");
                    }
                }

                // The upload reads the file at the path ScaleImgFile.getFile returns for 1920 by
                // 1920. It runs whether or not either decode above succeeded.
                File scaleImgFile = new File(ScaleImgFile.getFile(picPath, 1920, 1920));
                long length = scaleImgFile.length();
                try {
                    InputStream in = new FileInputStream(scaleImgFile);
                    byte[] byt = new byte[in.available()];
                    in.read(byt);
                    // Request shape: the top level holds accidentNo, accidentType and a one-entry
                    // pictureInfo array. That entry holds accidentNo, pictureType, an optional id
                    // and slot number, and a file object with the extension, byte length and
                    // Base64 data.
                    JSONArray array = new JSONArray();
                    JSONObject object = new JSONObject(); //第一部分
                    JSONObject obj = new JSONObject();  //图片信息
                    JSONObject file_obj = new JSONObject(); //文件数据
                    object.put("accidentNo", accidentNo); //事故号
                    object.put("accidentType", accidentType); //事故类型
                    PictureList picInfo = map.get(clickWhich);
                    // An id is sent only when the slot's stored picLocalNum equals the tapped
                    // position and its id is not -1, so retaking a saved photo sends its id with
                    // it.
                    if (clickWhich == picInfo.picLocalNum && picInfo.id != -1) { //已有照片时带上id
                        obj.put("id", picInfo.id);
                    }
                    obj.put("accidentNo", accidentNo);
                    // Slot 0 is sent as pictureType 1 with no slot number; every other slot is
                    // pictureType 2 with its position as picLocalNum.
                    if (clickWhich == 0) {
                        obj.put("pictureType", 1);
                    } else {
                        obj.put("pictureType", 2);
                        obj.put("picLocalNum", clickWhich);
                    }
                    file_obj.put("mine", "jpg");
                    file_obj.put("length", byt.length);
                    file_obj.put("raw", Base64.encode(byt));
                    obj.put("file", file_obj);
                    array.put(0, obj);
                    object.put("pictureInfo", array);
                    Message msg = new Message();
                    msg.what = 0;
                    msg.obj = object;
                    // The dialog is shown just before queuing and closed by handler once the reply
                    // arrives.
                    loadDialog.show();
                    worHandler.sendMessage(msg);
                } catch (Exception e) {
                }
            }
        }
    }

    @Override
    public void goBack() {
        // Reports RESULT_OK to the calling screen whenever the user goes back, whether or not any
        // upload happened.
        setResult(RESULT_OK);
        super.goBack();
    }
}
