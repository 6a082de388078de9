/*
 * Records a Throwable's stack trace in the error log and appends it, with a time and the caller's
 * class name, to one crash file per day in the application's log directory. File errors are
 * ignored, so logging a crash never throws.
 */
package com.dalribex.util;

import android.content.Context;

import com.dalribex.BJApplication;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 记录异常日志：写入错误日志，并追加到日志目录下当天的 crash 文件
 */
public class LogPushUtil {

	public static void commitCrashLog(Context context, Throwable ex) {
		if (ex == null) {
			return;
		}
		StringWriter sw = new StringWriter();
		// Renders the full stack trace, including causes, into a string.
		ex.printStackTrace(new PrintWriter(sw));
		String trace = sw.toString();
		LogUtil.e("LogPushUtil", trace);
		FileWriter writer = null;
		try {
			File dir = new File(BJApplication.getInstance().getSdLogDir());
			if (!dir.exists()) {
				dir.mkdirs();
			}
			// One Date serves both the file name and the entry header, so they always agree on the
			// day.
			Date now = new Date();
			String day = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(now);
			// Opened in append mode (true), so every crash on the same day goes into the same
			// file.
			writer = new FileWriter(new File(dir, "crash_" + day + ".log"), true);
			writer.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(now)
					+ (context != null ? " " + context.getClass().getName() : "") + "\n" + trace + "\n");
		} catch (Exception e) {
		} finally {
			try {
				if (writer != null)
					writer.close();
			} catch (Exception e) {
			}
		}
	}
}
