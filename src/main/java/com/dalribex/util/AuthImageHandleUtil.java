/*
 * Produces scaled copies of bitmaps and recycles the source once a distinct copy exists. All three
 * scale methods write their result to the shared static resizeBmp, so each call replaces the
 * previous one, and recycleBitmap frees whichever was made last.
 */
package com.dalribex.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.dalribex.BJApplication;

import java.io.InputStream;

public class AuthImageHandleUtil {
    private static Bitmap resizeBmp;

    public static Bitmap scaleImage(Context context, int id) {

        InputStream is = context.getResources().openRawResource(id);
        Bitmap bmp = BitmapFactory.decodeStream(is);

        try {

            int bmpW = bmp.getWidth();
            int bmpH = bmp.getHeight();
            Matrix matrix = new Matrix();

            // Screens of at least 720x1280 get 90%, others 70%. A 400x200 resource becomes about
            // 360x180 or 280x140.
            if (BJApplication.getMYIntance().widthPixels >= 720
                    && BJApplication.getMYIntance().heightPixels >= 1280) {
                matrix.postScale(0.9f, 0.9f);
            } else {
                matrix.postScale(0.7f, 0.7f);
            }
            // The result is a scaled copy, so the finally block recycles the decoded bitmap unless they are the same.
            resizeBmp = Bitmap.createBitmap(bmp, 0, 0, bmpW, bmpH, matrix, true);
        } catch (Exception ignored) {

        } finally {
            // If createBitmap throws, resizeBmp still holds an earlier call's result (or null),
            // and that value is returned.
            if (resizeBmp != bmp) {
                bmp.recycle();
            }
        }
        return resizeBmp;

    }

    public static Bitmap scaleImage(Context context, Bitmap bmp) {

        try {
            int bmpW = bmp.getWidth();
            int bmpH = bmp.getHeight();
            Matrix matrix = new Matrix();
            // Keeps the width and squashes the height to 70%, so 300x200 becomes 300x140.
            matrix.postScale(1f, 0.7f);
            resizeBmp = Bitmap.createBitmap(bmp, 0, 0, bmpW, bmpH, matrix, true);
        } catch (Exception ignored) {

        } finally {
            if (resizeBmp != bmp) {
                bmp.recycle();
            }
        }
        return resizeBmp;

    }

    public static Bitmap scaleBitmap(Context context, Bitmap bmp) {

        try {
            int bmpW = bmp.getWidth();
            int bmpH = bmp.getHeight();
            Matrix matrix = new Matrix();
            matrix.postScale(1f, 1f);
            resizeBmp = Bitmap.createBitmap(bmp, 0, 0, bmpW, bmpH, matrix, true);
        } catch (Exception ignored) {

        } finally {
            // With the identity scale above, createBitmap may return the source bitmap itself, and
            // this check keeps it from being recycled.
            if (resizeBmp != bmp) {
                bmp.recycle();
            }
        }
        return resizeBmp;

    }

    public static void recycleBitmap() {
        // Callers still holding the last returned bitmap must not draw it after this.
        if (resizeBmp != null) {
            resizeBmp.recycle();
            resizeBmp = null;
        }
    }

}
