/*
 * Collects static Android helpers: logging the top activity, starting a flip animation, limiting
 * digits in a price field, and attaching an empty-list hint. It also converts GCJ-02 to BD-09
 * coordinates, starts Baidu Maps navigation, builds file Uris for each API level and validates
 * mobile numbers. The methods share no state.
 */
package com.dalribex.util;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalribex.model.DalriBexLatLng;
import com.dalribex.view.RotateAnimation;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppUtils {
	
	/**
	 * 获得当前活动的Activity名称
	 * @param ctx
	 */
	public static void getCurrentActivityName(Context ctx){
		 // Takes the first entry of getRunningTasks(1), the task in the foreground, and logs the
		 // class name of its top activity.
		 ActivityManager.RunningTaskInfo cinfo =((ActivityManager) ctx
					.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1).get(0);
        LogUtil.e("current activity is ",cinfo.topActivity.getClassName());
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public	static void applyRotation(View view, boolean cameraFlip, RotateAnimation.InterpolatedTimeListener mAnimationInterpolatedTimeListener) {
		// The pivot is the view's current centre, so the view must already be laid out; before
		// layout both values are 0.
		final float centerX = view.getWidth() / 2.0f;
		final float centerY = view.getHeight() / 2.0f;

		final RotateAnimation rotation = new RotateAnimation(centerX, centerY, cameraFlip);

		rotation.setInterpolatedTimeListener(mAnimationInterpolatedTimeListener);//设置监听

		// fillAfter keeps the view in its rotated end state after the animation ends.
		rotation.setFillAfter(true);
		view.startAnimation(rotation);
		/**
		 * 开启硬件加速
		 */
		if (android.os.Build.VERSION.SDK_INT >= 11)
			view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
	}
	
	
	/**
	 * Trims the last typed character when the text is too long. Example with intLength 3 and
	 * decimalLength 2: typing "4" after "123" gives "1234", which has no dot and is cut back to
	 * "123"; "12.345" has decimal part "345", longer than 2, and becomes "12.34"; "12.3" is kept.
	 * A lone "." typed first is cleared. Deletions (count 0) are never trimmed.
	 */
	public static void setPricePoint(final EditText edt, final int intLength, final int decimalLength) {
        edt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (start == 0 && s.toString().equals(".") && count == 1) {
                    edt.setText("");
                } else if (s.length() >= intLength + 1 && count != 0) {
                    if (s.toString().contains(".")) {
                        String[] text = s.toString().split("\\.");
                        if (text.length >= 2 && text[1].length() > decimalLength) {
                            // setText here fires this watcher again, but the shorter text no
                            // longer meets the length checks, so the trimming stops after one
                            // pass.
                            edt.setText(s.subSequence(0, s.toString().length() - 1));
                            edt.setSelection(edt.getText().length());
                        }
                    } else {
                        edt.setText(s.subSequence(0, s.toString().length() - 1));
                        edt.setSelection(edt.getText().length());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }


        /**
         * The hint is added to the list's parent, so lv must already have a ViewGroup parent; it
         * starts GONE, and AbsListView shows it when its adapter is empty.
         */
        public static void setEmptyView(Context ctx, AbsListView lv, String info) {
        TextView emptyView = new TextView(ctx);
        emptyView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        emptyView.setText(info);
        emptyView.setTextColor(Color.parseColor("#A7A7A7"));
        emptyView.setGravity(Gravity.CENTER);
            emptyView.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
        emptyView.setVisibility(View.GONE);
        ((ViewGroup) (lv.getParent())).addView(emptyView);
        lv.setEmptyView(emptyView);
    }
	
	/**
	 * 火星坐标系 (GCJ-02) 与百度坐标系 (BD-09) 的转换算法 将 GCJ-02 坐标转换成 BD-09 坐标
	 *
	 * @param gg_lat
	 * @param gg_lon
	 */
	public static DalriBexLatLng bdEncrypt(double gg_lat, double gg_lon){
		 	// Converts to polar form (radius z, angle theta), applies small offsets to both,
		 	// converts back and adds fixed offsets to longitude and latitude.
		 	double x = gg_lon, y = gg_lat;   
		        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * 0.0);   
		        double theta = Math.atan2(y, x) + 0.00003 * Math.cos(x * 0.0);   
		        double bd_lon = z * Math.cos(theta) + 0.0065;   
		        double bd_lat = z * Math.sin(theta) + 0.006;   
		        return new DalriBexLatLng(bd_lat, bd_lon);
	}



	/**
	 * 百度导航功能
	 */
	public static void startBaiduNavi(Context context, String destinationLat, String destinationLng, String coord_type, String mode, String src) {
		Intent intent = new Intent();
		// The coordinates and other arguments are joined into the URI without encoding;
		// startActivity throws ActivityNotFoundException if no installed app handles it.
		intent.setData(Uri.parse("baidumap://map/direction?destination=" + destinationLat + "," + destinationLng + "&coord_type=" + coord_type + "&mode=" + mode + "&src=" + src + "#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end"));
		context.startActivity(intent); //启动调用
	}

	public static Uri getUri(Context context,File mFile) {
		Uri mUri;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			mUri = FileProvider.getUriForFile(context, "com.dalribex.fileprovider", mFile);
		}else {
			mUri = Uri.fromFile(mFile);
		}
		return mUri;
	}

	public static Uri getUriWithPermission(Context context, File mFile, Intent intent) {
		Uri mUri;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			// setFlags replaces any flags already on the intent with the read grant alone.
			intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//添加这一句表示对目标应用临时授权该Uri所代表的文件
			mUri = FileProvider.getUriForFile(context, "com.dalribex.fileprovider", mFile);
		}else {
			mUri = Uri.fromFile(mFile);
		}
		return mUri;
	}

	/**
	 * 判断手机号码合法性
	 *
	 * @param mobiNumber
	 * @return
	 */
	public static boolean isValidMobiNumber(String mobiNumber) {
		boolean isValid = false;
		/**
		 * 手机号码规则，只能为1开头的11位数字
		 */
		String expression = "^1\\d{10}$";
		// Null or empty input returns false. Otherwise the whole string must be "1" followed by
		// exactly ten digits, so "12345678901" passes and "22345678901" or a 10-digit string fail.
		if (!TextUtils.isEmpty(mobiNumber)) {
			Pattern pattern = Pattern.compile(expression);
			Matcher inputStr = pattern.matcher(mobiNumber);
			isValid = inputStr.matches();
		}
		return isValid;
	}
}
