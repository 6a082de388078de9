/*
 * Shared string constants for skin storage: file and directory names, preference keys, broadcast
 * actions and class names.
 */
package com.dalribex.sdk.plugin;

public class PluginConstant {

    /**
     * Skin name under which the bundled default is stored in ResourceInfoStorge.
     */
    public static final String DefaultSkinName = "default";
    public static final String DefaultResourceFileName = "default.apk"; // 默认皮肤的apk文件名字
    public static final String BROAD_FILTER_DOWNLOAD_PROGRESS = "BROAD_FILTER_DOWNLOAD_PROGRESS"; //下载回调
    public static final String BROAD_FILTER_DOWNLOAD_COMPLETE = "BROAD_FILTER_DOWNLOAD_COMPLETE"; //下载完成
    public static final String BROAD_FILTER_DOWNLOAD_COMPLETE_BUT_NOT_CHANGED = "BROAD_FILTER_DOWNLOAD_COMPLETE_BUT_NOT_CHANGED";
    public static final String BROAD_FILTER_DOWNLOAD_UNZIP_COMPLETE = "BROAD_FILTER_DOWNLOAD_UNZIP_COMPLETE"; //解压完毕


    /**
     * Sent by DynamicResourceManager.complete with extra state "unzipFaliure".
     */
    public final static String BROAD_FILTER_UNZIP_FALIURE = "BROAD_FILTER_UNZIP_FALIURE";// unzip file failure broadcast

    /**
     * Preference key holding the JSON skin list.
     */
    public static final String SPKeySkinInfo = "SkinInfo";

    /**
     * Subdirectory of the private dex directory that holds per-skin folders.
     */
    public static final String PluginFileSecondDir = "resourceApk";

    public static final String TempApkFileName = "temp.apk";
    /**
     * Same name saveToPath uses for its temporary copy of the bundled archive.
     */
    public static final String TempApkZipFileName = "tmp.zip";
    public static final String TempDir = "temp";

    public static final String SdRootDirName = "com.dalribex.cx";

    public static final String IntentKeyProxyClass = "ProxyClass";
    public static final String ProxyActivityFullName = "com.dalribex.sdk.plugin.host.proxypage.ProxyActivity";
    public static final String ProxyFragmentActivityFullName = "com.dalribex.sdk.plugin.host.proxypage.ProxyFragmentActivity";
    public static final String BROAD_FILTER_BIND_SKIN = "Broad_Filter_Bind_Skin";

}
