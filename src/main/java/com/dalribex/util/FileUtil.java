/*
 * Chooses a storage root and records it in static fields: external storage when it is mounted,
 * otherwise the app's internal files directory. It then points updateFile at a child of that root
 * named by the version string.
 */
package com.dalribex.util;

import android.content.Context;
import android.os.Environment;

import com.dalribex.sdk.util.StringUtil;

import java.io.File;

public class FileUtil {
    private static String mSavePath;
    public static File updateFile = null;// 下载文件
    public static boolean existSDcard = false;

    public static void createFile(String app_name,Context mContext, String version) {
        String sdpath = "";
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            // sd卡存在
            existSDcard = true;// SD卡根目录的路径 sd/
            sdpath = Environment.getExternalStorageDirectory().getAbsolutePath();

        } else {
            // sd卡不存在，使用手机内存
            existSDcard = false;
            sdpath = mContext.getFilesDir().getAbsolutePath();
        }

        if (!StringUtil.isEmpty(sdpath)) {
            mSavePath = sdpath ;
            File apkFile = new File(mSavePath);
            if (!apkFile.exists()) {
                apkFile.mkdir();
            }
            // updateFile is only a path, and no file is created here; it stays null until
            // createFile has run with a non-empty root.
            updateFile = new File(mSavePath, version);
        }
    }

}
