/*
 * Re-encodes an image file as a JPEG at quality 85 into a new file named by the current time in
 * milliseconds. It returns that file's path, or the input path if anything fails.
 */
package com.dalribex.util;

import android.graphics.Bitmap;

import com.dalribex.sdk.util.FileUtil;
import com.dalribex.sdk.util.LogUtil;
import com.dalribex.sdk.util.StringUtil;
import com.dalribex.BJApplication;

import java.io.File;
import java.io.FileOutputStream;

public class ScaleImgFile {

	public static String getFile(String pathname,int width,int height){
		Bitmap bitmap = null;	
		FileOutputStream fos = null;
		File FILE_LOCAL = null;
		String mFileName = System.currentTimeMillis() + ".jpg";//以时间戳命名
		// Writes into the app's image download directory. When that is empty, it writes into the
		// source's own directory, so /sdcard/DCIM/a.png gives /sdcard/DCIM; in that case pathname
		// must contain a separator.
		if(StringUtil.isEmpty(FileUtil.getImageDownloadDir(BJApplication.getInstance().getApplicationContext()))){
			FILE_LOCAL = new File(pathname.substring(0, pathname
					.lastIndexOf(File.separator)));
			if (!FILE_LOCAL.exists()) {
				FILE_LOCAL.mkdirs();
			}
		}else{		
			FILE_LOCAL = new File(FileUtil.getImageDownloadDir(BJApplication.getInstance().getApplicationContext()));
			if (!FILE_LOCAL.exists()) {
				FILE_LOCAL.mkdirs();
			}
		}
		String filePath = FILE_LOCAL + File.separator +mFileName;
		try {
			bitmap = FileUtil.getBitmapFromSD(new File(pathname), 1,width, height);
			fos = new FileOutputStream(filePath);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 85, fos);
			LogUtil.i("图片尺寸", "宽：" + bitmap.getWidth() + " 高：" + bitmap.getHeight());
			bitmap.recycle();
		} catch (Exception e) {			
			// Any failure in decoding or writing falls back to the original, unscaled file path.
			filePath = pathname;//设置默认路径			
		} finally {
			if (fos != null) {
				try {
					fos.flush();
					fos.close();
				} catch (Exception e2) {			
				}
			}
		}
		return filePath;
	}
}
