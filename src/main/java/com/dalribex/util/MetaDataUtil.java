/*
 * Reads a value declared as application meta-data in the manifest and returns it as a string.
 */
package com.dalribex.util;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.dalribex.BJApplication;

/**
 * 读取配置的Meta-data值
 */
public class MetaDataUtil {

    private static final String TAG = MetaDataUtil.class.getName();

    public static String getAppMetaDate(String key) {
        BJApplication context = BJApplication.getInstance();
        String msg = null;
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            // Non-string values come back in their toString form. A missing key or any exception,
            // such as a null metaData bundle, yields null.
            if (appInfo.metaData.get(key) != null) {
                msg = appInfo.metaData.get(key).toString();
            } 
        } catch (Exception e) {
        }
        return msg;
    }
}
