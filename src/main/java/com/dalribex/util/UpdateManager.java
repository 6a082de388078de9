/*
 * Checks for, downloads and installs a newer build of the app, with one instance carrying the
 * whole flow. checkUpdate goes through UpdateHelper, whose reply reaches doUpdate as a string map.
 * doUpdate chooses by update_type and posts a message to mHandler, which shows the optional or
 * forced notice dialog, deletes an old package, starts a service, or installs. The optional path
 * either reuses a stored package whose file name equals the version or runs downloadApkThread,
 * which reports progress and completion through mHandler. installApk installs only an existing
 * file signed like the running app, then stores its path under "apkPath".
 */
package com.dalribex.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalribex.BJApplication;
import com.dalribex.R;
import com.dalribex.sdk.util.StringUtil;
import com.dalribex.service.NoticeUpdateService;
import com.dalribex.service.UpdateApkService;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.zip.GZIPInputStream;

public class UpdateManager {
    /* 下载中 */
    private static final int DOWNLOAD = 1;
    /* 下载结束 */
    private static final int DOWNLOAD_FINISH = 2;
    /* 无链接 */
    private static final int CONNECTEXCPTION = 3;
    /* 删除本地文件 */
    private static final int SHOWTOAST = 4;
    /* 保存更新信息 */
    HashMap<String, String> mHashMap;
    /* 下载保存路径 */
    private String mSavePath;
    /* 记录进度条数量 */
    private int progress;
    /* 是否取消更新 */
    private boolean cancelUpdate = false;
    /* 进度条 */
    private ProgressBar mProgress;
    /**
     * progress_title and mProgress are bound only in showDownloadDialog; DOWNLOAD messages rely on
     * that dialog having been built.
     */
    private TextView progress_title;
    /**
     * Stays null on paths that install a reused package without the download dialog, which is why
     * DOWNLOAD_FINISH checks it.
     */
    private Dialog mDownloadDialog;
    /**
     * SHOWDIALOG1 opens the notice dialog as optional (type 1), SHOWMUSTDIALOG as forced (type 2).
     */
    private static final int SHOWDIALOG1 = 5;
    private static final int SHOWMUSTDIALOG = 6;
    /**
     * Null after the no-argument constructor until doUpdate assigns it, so checkUpdate needs an
     * instance built with a Context.
     */
    private Context mContext;
    Thread updateThread;
    boolean isshow = true;
    private static final int STARTSERVICE = 7;
    private static final int STARTSERVICE2 = 8;


    /**
     * Built with the no-argument constructor, the handler runs on the looper of the thread that
     * creates this object. The download thread only posts messages here and leaves view updates
     * and installation to this side.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWNLOAD:
                    // progress is written by the download thread just before it posts DOWNLOAD, so
                    // each message shows the latest percentage; at 100 the title switches to the
                    // finished text.
                    mProgress.setProgress(progress);
                    if (progress < 100) {
                        progress_title.setText("正在下载(" + progress + "%)");
                    } else {
                        progress_title.setText("下载完成");
                    }
                    break;
                case DOWNLOAD_FINISH:
                    if (mDownloadDialog != null) {//如果下载框不为空，则进行隐藏操作。
                        mDownloadDialog.dismiss();
                    }
                    // mSavePath is the directory and the version string is the file name, matching
                    // how downloadApkThread and the reuse checks name the package.
                    installApk(mSavePath, mHashMap.get("version"), mContext);
                    break;
                case SHOWTOAST:
                    // Reached when doUpdate sees update_type 0: the package recorded by an earlier
                    // installApk is removed because the running build is already current.
                    String apkPath = BJApplication.getPerferenceUtil().getNokeyString("apkPath", "");
                    File apkFile = new File(apkPath);
                    if (apkFile.exists()) {
                        apkFile.delete();
                    }
                    break;
                case SHOWDIALOG1:
                    showNoticeDialog1(1);
                    break;
                case SHOWMUSTDIALOG:
                    showNoticeDialog1(2);
                    break;
                case STARTSERVICE:
                    Intent updateIntent = new Intent(mContext, UpdateApkService.class);
                    updateIntent.putExtra("version", mHashMap.get("version"));
                    updateIntent.putExtra("url", mHashMap.get("url"));
                    mContext.startService(updateIntent);
                    break;
                // Forced updates with no reusable package pass the app name, download url and
                // version to NoticeUpdateService instead of running downloadApkThread.
                case STARTSERVICE2:
                    Intent intentnew = new Intent(mContext, NoticeUpdateService.class);
                    intentnew.putExtra("app_name", mContext.getString(R.string.app_name));
                    intentnew.putExtra("down_url", mHashMap.get("url"));
                    intentnew.putExtra("version", mHashMap.get("version"));
                    mContext.startService(intentnew);
                    break;
            }
        }

        ;
    };

    public UpdateManager() {
    }

    public UpdateManager(Context context) {
        mContext = context;
    }

    /**
     * Asks the server for the latest version; isToast also tells the user when there is none.
     */
    public void checkUpdate(boolean isToast) {
        // mContext must already be set. The server reply then builds a separate UpdateManager
        // through doUpdate, so this instance's dialogs and fields are not used.
        UpdateHelper.updateApk(mContext, isToast ? "1" : "0");
    }

    public void doUpdate(final Context context, final HashMap<String, String> mHashMap) {
        mContext = context;
        this.mHashMap = mHashMap;
        // update_type 0 takes the up-to-date path, 1 the optional dialog, 2 the forced one, and
        // any other number does nothing. Non-numeric text makes parseInt throw
        // NumberFormatException.
        int update_type = Integer.parseInt(mHashMap.get("update_type"));
        switch (update_type) {
            case 0:
                if ("1".equals(mHashMap.get("flag"))) {
                    ToastUtil.showBottomtoast(mContext, "已经是最新版本");
                }
                // The handler does the deletion, so it runs on the handler's thread after doUpdate
                // returns.
                mHandler.sendEmptyMessage(SHOWTOAST);
                break;
            case 1: //非强制更新
                mHandler.sendEmptyMessage(SHOWDIALOG1);
                break;
            case 2:
                mHandler.sendEmptyMessage(SHOWMUSTDIALOG); //强制更新
                break;
            default:
                break;
        }
    }

    public static final String UPDATE_URL = "http://www.carshare.example/download/android_version.xml";

    /**
     * Type 1 shows a dismiss link and opens the download dialog on update. Type 2 hides the link,
     * and since the dialog is not cancelable, the update button is then the only way out.
     */
    private void showNoticeDialog1(final int type) {
        final Dialog dialog = new Dialog(mContext, R.style.dialog_transparent_notitle);
        dialog.setContentView(R.layout.update_dialog);
        dialog.setCancelable(false);
        dialog.show();
        TextView tipTitle = (TextView) dialog.findViewById(R.id.update_title);
        TextView current_version = (TextView) dialog.findViewById(R.id.current_version);
        try {
            // If the package lookup fails, the label keeps its layout text and the stack trace is
            // printed.
            String currentVer = "当前版本号 : " + getVersionName();
            current_version.setText(currentVer);
        } catch (Exception e) {
            e.printStackTrace();
        }
        tipTitle.setText(String.valueOf(mHashMap.get("title")));
        TextView tipTextView = (TextView) dialog.findViewById(R.id.tv_description);
        tipTextView.setText(String.valueOf(mHashMap.get("description")));
        Button btn_update = (Button) dialog.findViewById(R.id.btn_update_1);
        btn_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                dialog.dismiss();
                // Forced path: a stored package named after the new version is installed directly;
                // otherwise STARTSERVICE2 hands the download to the service.
                if (type == 2) {
                    String apkPath = BJApplication.getPerferenceUtil().getNokeyString("apkPath", "");
                    File file = new File(apkPath);
                    if (file.exists() && file.getName().equals(mHashMap.get("version"))) {
                        int nPos = apkPath.lastIndexOf('/');
                        // Cuts at the last '/' to get the directory, e.g. "/files/apk/3.2" gives
                        // "/files/apk", which installApk joins with the version again.
                        mSavePath = apkPath.substring(0, nPos);
                        mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
                    } else {
                        mHandler.sendEmptyMessage(STARTSERVICE2);
                    }

                } else {
                    showDownloadDialog(1);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        TextView btn_miss = (TextView) dialog.findViewById(R.id.btn_miss);
        if (type == 2) {
            btn_miss.setVisibility(View.GONE);
        } else {
            btn_miss.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    dialog.dismiss();
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
    }

    // 获取当前版本号
    // 获取程序版本号
    private String getVersionName() throws Exception {
        // 获取packagemanager的实例
        PackageManager packageManager = mContext.getPackageManager();
        // getPackageName()是当前应用的包名，0代表是获取版本信息
        PackageInfo packInfo = packageManager.getPackageInfo(mContext.getPackageName(), 0);
        return packInfo.versionName;
    }

    /**
     * 显示软件下载对话框
     *
     * @param type 1:不重要更新 2，需要必须更新
     */
    private void showDownloadDialog(final int type) {
        // 构造软件下载对话框
        mDownloadDialog = new Dialog(mContext, R.style.dialog_transparent_notitle);
        // Not cancelable, like the notice dialog; the views bound here are what the DOWNLOAD
        // handler case updates.
        mDownloadDialog.setContentView(R.layout.wenxin_prompt);
        mDownloadDialog.setCancelable(false);
        mDownloadDialog.show();
        progress_title = (TextView) mDownloadDialog.findViewById(R.id.progress_title);
        mProgress = (ProgressBar) mDownloadDialog.findViewById(R.id.update_progress);
        Button cancelbtn = (Button) mDownloadDialog.findViewById(R.id.promptBtn);
        View promptBtn_libe = mDownloadDialog.findViewById(R.id.promptBtn_libe);
        // Type 2 hides the cancel button so a forced download cannot be stopped; showNoticeDialog1
        // calls this only with 1.
        if (type == 2) {
            promptBtn_libe.setVisibility(View.INVISIBLE);
            cancelbtn.setVisibility(View.GONE);
        } else {
            cancelbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    mDownloadDialog.dismiss();
                    // 设置取消状态
                    cancelUpdate = true;
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }

        // 下载文件
        downloadApk();
    }

    /**
     * 下载apk文件
     */
    private void downloadApk() {
        // Only a stored file whose name equals the new version counts as already downloaded, so a
        // package from another version triggers a fresh download.
        String apkPath = BJApplication.getPerferenceUtil().getNokeyString("apkPath", "");
        File file = new File(apkPath);
        // 已下载则直接安装，否则启动新线程下载软件
        if (file.exists() && file.getName().equals(mHashMap.get("version"))) {
            int nPos = apkPath.lastIndexOf('/');
            mSavePath = apkPath.substring(0, nPos);
            mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
        } else {
            new downloadApkThread().start();
        }
    }

    /**
     * 下载文件线程
     */
    private class downloadApkThread extends Thread {
        /**
         * The file is saved as mSavePath/version, with mSavePath set to external storage when
         * mounted and to the app's files directory otherwise. openFileOutput writes into that same
         * directory, so installApk finds the file either way.
         */
        @Override
        public void run() {
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                String sdpath;
                boolean existSDcard = false;
                // 获得存储卡的路径
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    sdpath = Environment.getExternalStorageDirectory().getAbsolutePath();
                    existSDcard = true;
                } else {
                    sdpath = mContext.getFilesDir().getAbsolutePath();
                }
                if (!StringUtil.isEmpty(sdpath)) {
                    mSavePath = sdpath;
                    // 保存目录不存在则创建
                    File dir = new File(mSavePath);
                    if (!dir.exists()) {
                        dir.mkdir();
                    }
                    File apkFile = new File(mSavePath, mHashMap.get("version"));
                    if (existSDcard) {
                        fos = new FileOutputStream(apkFile);
                    } else {
                        fos = mContext.openFileOutput(apkFile.getName(), Context.MODE_WORLD_READABLE);
                    }
                    URL url = new URL(mHashMap.get("url"));
                    HttpURLConnection conn = (HttpURLConnection) NBSInstrumentation.openConnection(url.openConnection());
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    conn.setDoInput(true);
                    conn.setRequestMethod("GET");
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    // Because gzip is requested explicitly, the body may arrive compressed; a gzip
                    // Content-Encoding is unwrapped below before bytes are counted and written.
                    conn.setRequestProperty("Accept-Encoding", "gzip,deflate");
                    conn.setRequestProperty("Connection", "Keep-Alive");
                    conn.setRequestProperty("User-Agent", "Mozilla/4.0(compatible;MSIE6.0;Windows NT 5.0) ");
                    conn.connect();
                    String gzip = conn.getContentEncoding();
                    is = conn.getInputStream();
                    if (!StringUtil.isEmpty(gzip) && gzip.equalsIgnoreCase("gzip")) {
                        is = new GZIPInputStream(is);// gzip解压
                    }
                    // progress is count * 100 / length, e.g. 500,000 of 2,000,000 bytes gives 25.
                    // Each read posts the percentage before the end-of-stream check.
                    int length = conn.getContentLength();
                    int count = 0;
                    byte[] buf = new byte[16384];
                    while (true) {
                        int numread = is.read(buf);
                        count += numread;
                        // 计算进度条位置
                        progress = (int) (((float) count / length) * 100);
                        // 更新进度
                        mHandler.sendEmptyMessage(DOWNLOAD);
                        // read returns -1 at end of stream, and only then is DOWNLOAD_FINISH sent,
                        // so a cancelled or failed download never reaches installApk.
                        if (numread < 0) {
                            // 下载完成
                            mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
                            break;
                        }
                        fos.write(buf, 0, numread);
                        // 取消下载
                        if (cancelUpdate) {
                            // cancelUpdate is checked after each 16 KB chunk is written, so
                            // cancelling stops within one chunk and leaves a partial file without
                            // a finish message.
                            break;
                        }
                    }
                }

            } catch (Exception e) {
                // Any exception, including a 10-second connect or read timeout, ends the thread
                // here without a finish message.
                LogPushUtil.commitCrashLog(mContext, e);
            } finally {
                try {
                    if (is != null) {
                        is.close();
                    }
                } catch (Exception ex) {
                }
                // Each stream is closed in its own try, so a failure closing one does not skip the
                // other.
                try {
                    if (fos != null) {
                        fos.close();
                    }
                } catch (Exception ex) {
                }
            }
        }
    }// downloadApkThread结束

    /**
     * 安装apk文件
     */
    public void installApk(String mSavePath, String version, Context context) {
        // Runs on the handler thread after DOWNLOAD_FINISH; mSavePath and version must name the
        // file the download or reuse path produced.
        File apkfile = new File(mSavePath, version);
        if (!apkfile.exists()) {// 判断下载完成的apk是否存在，不存在则返回
            return;
        }
        // Stops unless the package is signed with the same certificates as the running app.
        if (!hasSameSignature(context, apkfile)) {// 签名与当前应用不一致则返回
            return;
        }
        String apkPath = apkfile.getAbsoluteFile().getAbsolutePath();
        // 通过Intent安装apk文件
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri apkUri = FileProvider.getUriForFile(context, "com.dalribex.fileprovider", apkfile);
            //添加这一句表示对目标应用临时授权该Uri所代表的文件
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            i.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            i.setDataAndType(Uri.fromFile(apkfile), "application/vnd.android.package-archive");

        }
        context.startActivity(i);
        // The path is stored once the installer is launched, not after a finished install; later
        // reuse checks and the up-to-date cleanup read it back.
        BJApplication.getPerferenceUtil().putNokeyString("apkPath", apkPath);
    }

    /**
     * 校验apk文件签名与当前应用签名是否一致
     */
    private static boolean hasSameSignature(Context context, File apkFile) {
        // Signatures are compared as sets, so order does not matter. Missing or empty package
        // signatures, or any lookup error, give false.
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            PackageInfo installedInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (archiveInfo == null || installedInfo == null
                    || archiveInfo.signatures == null || installedInfo.signatures == null
                    || archiveInfo.signatures.length == 0) {
                return false;
            }
            return new HashSet<Signature>(Arrays.asList(archiveInfo.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(installedInfo.signatures)));
        } catch (Exception e) {
            return false;
        }
    }
}
