/*
 * Installs and switches skin resource packages. On init it either extracts a bundled raw-resource
 * archive as the default skin on a background thread, or loads the skin recorded as current, and
 * hands the chosen file path to DynamicResourceLoader. Downloaded archives arrive through
 * complete(), which unpacks them, files the package under a directory named after its package name
 * and saves a FileInfo keyed by URL. changeSkin later reads that record, makes it current and
 * restarts the app. Directory fields are filled by createPublicDir and createFileDir, and
 * extraction and unpacking rely on them, while ResourceInfoStorge holds the persisted skin state
 * that every step shares.
 */
package com.dalribex.sdk.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.dalribex.sdk.BaseApplication;
import com.dalribex.sdk.plugin.download.FileInfo;
import com.dalribex.sdk.plugin.download.ResourcePkgDownloader;
import com.dalribex.sdk.plugin.download.SharedPreferencesHelper;
import com.dalribex.sdk.util.FileUtil;
import com.dalribex.sdk.util.IOUtil;
import com.dalribex.sdk.util.SdUtil;
import com.dalribex.sdk.util.ZipUtil;

import java.io.File;
import java.io.InputStream;

public class DynamicResourceManager implements ResourcePkgDownloader.DownloadCompleteListener {

    /**
     * Private "dex" directory from Context.getDir; dexRoot always sits under it, and so do tempDir
     * and apkRoot when there is no SD card.
     */
    private String dynamicRootPath = "";
    /**
     * Directory for the skin's dex output; createFileDir leaves a trailing separator, which
     * callers strip with substring(0, length - 1).
     */
    public String optfileDir = "";
    private String resourceApkName;
    /**
     * Full path of the extracted default skin file, set by createFileDir.
     */
    private String newApkPath = "";

    /**
     * Both flags are written by init and by the loading thread; isIniting keeps a second init from
     * starting while an extraction runs.
     */
    private boolean isInitFinished = false;
    private boolean isIniting = false;
    String curUrl = "";
    private Context ctx;
    Context curCtx = null;
    private ResourceInfoStorge storage;
    /**
     * Raw resource id of the bundled default archive; saveToPath opens it, so setDefaultResource
     * must be called before any init that needs extraction.
     */
    private int defaultPluginResource = 0;
    private String tempDir = "";
    private String dexRoot = "";
    private String apkRoot = "";
    private String changeSkinUrl = "";
    private ResourcePkgDownloader resourcePkgDownloader;

    private static DynamicResourceManager dynamicResourceManager;

    private DynamicResourceManager() {
        ctx = BaseApplication.getApplicationInstance();

    }

    public synchronized static DynamicResourceManager getInstance() {
        if (dynamicResourceManager == null) {
            dynamicResourceManager = new DynamicResourceManager();
        }
        return dynamicResourceManager;
    }

    public void setDefaultResource(int defres) {
        defaultPluginResource = defres;
    }

    /**
     * Three cases: nothing stored extracts the default and makes it current; a current default
     * whose stored version is below PluginConfig.DefaultResVersion is re-extracted with only its
     * version updated; otherwise the stored current path is loaded at once.
     */
    public synchronized void init() {
        if (!isIniting) {//如果正在初始化中,跳过了
            isInitFinished = false;
            isIniting = true;
            storage = ResourceInfoStorge.getInstance(ctx);
            createPublicDir();
            if (!storage.isResInfoExists()) {
                Log.d("SkinLoader", "1");
                resourceApkName = PluginConstant.DefaultResourceFileName;
                // true makes the extracted default the current skin; isInitFinished becomes true
                // only when the background thread ends.
                startDefaultLoadTask(true);
            } else if (storage.getCurSkinPkgInfo().skinName.equals(PluginConstant.DefaultSkinName)
                    && storage.getVersionCode(PluginConstant.DefaultSkinName) < PluginConfig.DefaultResVersion) {
                // Example: with DefaultResVersion 0, a stored default at version 0 fails 0 < 0 and
                // takes the last branch; raising the constant to 1 brings it here.
                resourceApkName = PluginConstant.DefaultResourceFileName;
                startDefaultLoadTask(false);
                Log.d("SkinLoader", "this.defaultResVersion > getVersionCode(\"default\")");
            } else {
                Log.d("SkinLoader", "2-CurrentSkin-" + storage.getCurSkinPkgInfo().resFilePath);
                // Loading is synchronous in this branch, so init returns with the skin already
                // loaded.
                initResLoader(storage.getCurSkinPkgInfo().resFilePath);
                isIniting = false;
                isInitFinished = true;
            }
        }
    }

    public boolean isInitFinished() {
        return isInitFinished;
    }

    /**
     * Points the loader singleton at the skin file and the shared storage before its init.
     */
    private void initResLoader(String path) {
        DynamicResourceLoader loader = DynamicResourceLoader.getInstance(ctx);
        loader.setApkPath(path);
        loader.setResourceInfoStorge(storage);
        loader.init();

    }

    /**
     * 切换皮肤
     *
     * @param url
     */
    public void changeSkin(String url, Activity activity) {
        // Expects complete() to have saved a FileInfo under this url; the url becomes the skin
        // name and is stored as current with versionCode 0.
        SharedPreferencesHelper<FileInfo> sharedPreferencesHelper = new SharedPreferencesHelper<FileInfo>(ctx);
        FileInfo fi = sharedPreferencesHelper.readObject(url);
        storage.storeCurSkin(url, fi.getApkPath(), 0, fi.getPkgName(), true, fi.getDexPath());
        // Removes the download record now that its paths are kept in ResourceInfoStorge.
        sharedPreferencesHelper.deleteObject(url);//删除该文件信息
        // With a non-default skin now current, init takes its last branch and loads the new path,
        // unless an extraction is still running.
        init();
        // 重启显示切换后的皮肤
        Intent i = activity.getBaseContext().getPackageManager()
                .getLaunchIntentForPackage(activity.getBaseContext().getPackageName());
        // Relaunches the app's launch activity with CLEAR_TOP so screens are shown with the
        // switched skin.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(i);
    }

    /**
     * Runs extraction off the calling thread; isChangeCurSkin decides whether the default becomes
     * current or only its stored version is refreshed.
     */
    private void startDefaultLoadTask(final boolean isChangeCurSkin) {
        Thread th = new Thread() {
            public void run() {
                // Fills optfileDir and newApkPath from resourceApkName, which init set before
                // starting this thread.
                createFileDir();

                File fff = new File(newApkPath);
                if (fff.exists()) {
                    Log.d("SkinLoader", "fff.delete();");
                    // Removes an earlier extracted file so unzipping writes a fresh copy.
                    fff.delete();
                }

                // Example: dexRoot ".../resourceApk" and "default.apk" give optfileDir
                // ".../resourceApk/default.apk/", trimmed to ".../resourceApk/default.apk".
                File dexDir = new File(optfileDir.substring(0, optfileDir.length() - 1));
                if (dexDir.exists()) {
                    dexDir.delete();
                    Log.d("SkinLoader", "dexDir.delete();--" + optfileDir.substring(0, optfileDir.length() - 1));
                }
                dexDir = new File(optfileDir.substring(0, optfileDir.length() - 1));
                dexDir.mkdir();

                try {
                    saveToPath(newApkPath);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                    // isInitFinished stays false and isIniting is cleared, so a later init can try
                    // again.
                    isIniting = false;
                    return;
                }

                // Stores DefaultResVersion so the check in init passes next time; when nothing was
                // stored before, ResourceInfoStorge records 0 instead.
                storage.storeCurSkin(PluginConstant.DefaultSkinName, newApkPath, PluginConfig.DefaultResVersion, resourceApkName, isChangeCurSkin, optfileDir.substring(0, optfileDir.length() - 1));
                if (isChangeCurSkin) {
                    initResLoader(newApkPath);
                } else {
                    // A version-only update leaves the current skin unchanged, so its stored path
                    // is loaded rather than the fresh default.
                    initResLoader(storage.getCurSkinPkgInfo().resFilePath);
                }
                isIniting = false;
                isInitFinished = true;
            }
        };
        th.setPriority(Thread.MAX_PRIORITY);
        th.start();
    }


    /**
     * Copies the raw resource to tempDir/tmp.zip, unpacks it to path and deletes the zip; tempDir
     * must already be set by createPublicDir.
     */
    public void saveToPath(String path) throws Throwable {
        InputStream inStream = ctx.getResources().openRawResource(defaultPluginResource);
        String ziptemp = tempDir + File.separator + "tmp.zip";
        Log.d("SkinLoader", "ziptemp-" + ziptemp);
        File file = new File(ziptemp);
        IOUtil.copyFileToDespath(file, inStream);
        ZipUtil.unZipByOutputPath(ziptemp, path);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Both overloads delegate to the loader singleton, which init sets up.
     */
    public Object getActivityProxy(String clsname, Activity act) {
        return DynamicResourceLoader.getInstance(ctx).getActivityProxy(clsname, act);
    }

    public Object getActivityProxy(String clsname, FragmentActivity act) {
        return DynamicResourceLoader.getInstance(ctx).getActivityProxy(clsname, act);
    }


    public void downloadResource(String url, Context _ctx) {
        // Kept so _continueDownload can rebuild the downloader with the same URL and context.
        curUrl = url;
        curCtx = _ctx;
        // Target is tempDir/tmp.zip and this manager is passed as the DownloadCompleteListener;
        // tempDir is empty until init has run.
        resourcePkgDownloader = new ResourcePkgDownloader(curCtx, curUrl, tempDir + File.separator + PluginConstant.TempApkZipFileName, DynamicResourceManager.this);
    }


    public void pauseDownload() {
        if (resourcePkgDownloader != null) {
            resourcePkgDownloader.pause();
        }
    }

    /**
     * Does nothing unless a download was started; otherwise replaces the downloader with a new one
     * for the same URL, context and target file.
     */
    public void _continueDownload() {
        if (resourcePkgDownloader != null) {
            resourcePkgDownloader = new ResourcePkgDownloader(curCtx, curUrl, tempDir + File.separator + PluginConstant.TempApkZipFileName, DynamicResourceManager.this);
        }
    }


    public void stopDownload() {
        if (resourcePkgDownloader != null) {
            resourcePkgDownloader.stop();
        }
    }


    public void onDestory() {

    }

    /**
     * 创建公共所有的文件目录
     */
    private void createPublicDir() { //创建外部存储的目录及应用内部的各文件目录（temp及皮肤安装目录）
        dynamicRootPath = ctx.getDir("dex", Context.MODE_PRIVATE).getPath(); //dex文件的存储路径，应用内部存储
        dexRoot = dynamicRootPath + File.separator + PluginConstant.PluginFileSecondDir;
        File fd = new File(dexRoot);
        if (!fd.exists()) {
            fd.mkdir();
            Log.d("xsdsdsd", "dexRoot-" + dexRoot + " is created");
        }

        // With an SD card, apkRoot and tempDir go under its SdRootDirName folder; otherwise both
        // sit in the private directory, where apkRoot equals dexRoot.
        if (SdUtil.isHaveSdCard()) {
            String sdroot = SdUtil.getSdcardFiltRootPath();
            // apkRoot is created before tempDir because tempDir lies inside it and mkdir creates
            // only the last level.
            apkRoot = sdroot + File.separator + PluginConstant.SdRootDirName;
            File fd_ = new File(apkRoot);
            if (!fd_.exists()) {
                fd_.mkdir();
                Log.d("xsdsdsd", "apkRoot-" + apkRoot + " is created");
            }

            tempDir = sdroot + File.separator + PluginConstant.SdRootDirName + File.separator + PluginConstant.TempDir;
            fd_ = new File(tempDir);
            if (!fd_.exists()) {
                fd_.mkdir();
                Log.d("xsdsdsd", "tempDir-" + tempDir + " is created");
            }
        } else {
            tempDir = dynamicRootPath + File.separator + PluginConstant.TempDir;
            File fd_ = new File(tempDir);
            if (!fd_.exists()) {
                fd_.mkdir();
                Log.d("xsdsdsd", "tempDir-" + tempDir + " is created");
            }

            apkRoot = dynamicRootPath + File.separator + PluginConstant.PluginFileSecondDir;
            fd_ = new File(apkRoot);
            if (!fd_.exists()) {
                fd_.mkdir();
                Log.d("xsdsdsd", "apkRoot-" + apkRoot + " is created");
            }
        }

    }

    private void createFileDir() {
        // Each resource file gets its own directory named after the file, e.g.
        // dexRoot/default.apk/.
        optfileDir = dexRoot + File.separator + resourceApkName;
        File f = new File(optfileDir);
        if (!f.exists()) {
            f.mkdir();
        }
        optfileDir = optfileDir + File.separator;

        if (SdUtil.isHaveSdCard()) {
            String sdroot = SdUtil.getSdcardFiltRootPath();
            newApkPath = apkRoot + File.separator + resourceApkName;
            File fd_ = new File(newApkPath);
            if (!fd_.exists()) {
                fd_.mkdir();
            }
            // On an SD card the file sits in a same-named directory:
            // apkRoot/default.apk/default.apk.
            newApkPath = newApkPath + File.separator + resourceApkName;
        } else {
            // Without an SD card the file shares optfileDir: dexRoot/default.apk/default.apk.
            newApkPath = optfileDir + resourceApkName;
        }

    }

    /**
     * 解压缩
     * 保存文件信息
     * 发送广播
     */
    @Override
    public void complete(FileInfo ff, final Context ctx) {//压缩文件到达目标目录
        //解压下载的压缩包,再复制到apk目录
        String tempApk = tempDir + File.separator + PluginConstant.TempApkFileName;
        // The ctx parameter shadows the field here; on unzip failure a BROAD_FILTER_UNZIP_FALIURE
        // broadcast is sent and nothing is stored.
        try {
            ZipUtil.unZipByOutputPath(ff.getFilePath(), tempApk);
        } catch (Exception e) {
            e.printStackTrace();
            Intent intent = new Intent();
            intent.setAction(PluginConstant.BROAD_FILTER_UNZIP_FALIURE);
            intent.putExtra("state", "unzipFaliure");
            ctx.sendBroadcast(intent);
            return;
        }
        // Deletes the downloaded archive, the same tmp.zip name saveToPath uses.
        FileUtil.deleteFileByFilePath(tempDir + File.separator + PluginConstant.TempApkZipFileName);
        // The package name read from the unpacked file names both directories; an unreadable
        // archive yields "", giving paths ending in "/.apk".
        String pkgName = getPkgName(tempApk);

        String dexPath = dexRoot + File.separator + pkgName + ".apk";
        File f = new File(dexPath);
        if (!f.exists()) {
            f.mkdir();
        }

        String apkPath = apkRoot + File.separator + pkgName + ".apk";
        File f1 = new File(apkPath);
        if (!f1.exists()) {
            f1.mkdir();
        }
        // Example: package "a.b" gives apkRoot/a.b.apk/a.b.apk.
        apkPath = apkPath + File.separator + pkgName + ".apk";

        File apkFile = new File(tempApk);
        Log.d("SkinUnzip", "tempApk-" + tempApk);
        FileUtil.copy(tempApk, apkPath);
        apkFile.delete();

        ff.setDexPath(dexPath);
        ff.setApkPath(apkPath);
        ff.setPkgName(pkgName);

        //将文件信息保存到sp中
        SharedPreferencesHelper<FileInfo> sharedPreferencesHelper = new SharedPreferencesHelper<FileInfo>(ctx);
        // Keyed by download URL, the same key changeSkin reads it with.
        sharedPreferencesHelper.saveObject(ff, ff.getUrl());

        //发送广播
        Intent intent = new Intent();
        intent.setAction(PluginConstant.BROAD_FILTER_DOWNLOAD_UNZIP_COMPLETE);
        intent.putExtra("state", "unzipSuccess");
        // newSkinUrl is the key to pass to changeSkin.
        intent.putExtra("newSkinUrl", ff.getUrl());
        ctx.sendBroadcast(intent);
    }

    //获取包名
    private String getPkgName(String dexpath) {
        // Uses the field context and returns "" when PackageManager cannot parse the archive.
        PackageManager pm = ctx.getPackageManager();
        PackageInfo info = pm.getPackageArchiveInfo(dexpath,
                PackageManager.GET_ACTIVITIES);
        if (info != null) {
            ApplicationInfo appInfo = info.applicationInfo;
            return appInfo.packageName;
        } else {
            return "";
        }


    }

}
