/*
 * Bottom-sheet Activity that lets the user take a photo or pick one from the gallery. It copies
 * the image into a new file in the app's cache and returns that file's path as the PATH extra.
 * Tapping the backdrop or Cancel returns RESULT_CANCELED. For the camera, an empty MediaStore
 * entry is created first and the camera writes into it. Its Uri is kept through
 * onSaveInstanceState, because this Activity may be recreated while the camera is open.
 */
package com.dalribex.util;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 选择图片的界面：拍照或从相册选择，图片存为本地文件，路径以 PATH 返回。
 * extra：width、height（isCrop 为 true 时按此大小居中裁剪）、isCrop、bitmapBack，
 * supportPhotoAlbum、supportPhotoGraph（为 0 时不提供相册/拍照）。
 */
public class PickPhotoUtil extends Activity implements View.OnClickListener {

	private static final int REQUEST_CAMERA = 1;
	private static final int REQUEST_ALBUM = 2;

	private int width;
	private int height;
	private boolean isCrop;
	private Uri cameraUri;
	private Button btnCamera, btnAlbum, btnCancel;

	/** 打开选图界面的 Intent */
	public static Intent getInstance(Activity activity, int width, int height, boolean isCrop,
			boolean bitmapBack, int index) {
		Intent intent = new Intent(activity, PickPhotoUtil.class);
		intent.putExtra("width", width);
		intent.putExtra("height", height);
		intent.putExtra("isCrop", isCrop);
		intent.putExtra("bitmapBack", bitmapBack);
		intent.putExtra("index", index);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// If the extras are missing, the size defaults to 600×400.
		width = intent.getIntExtra("width", 600);
		height = intent.getIntExtra("height", 400);
		isCrop = intent.getBooleanExtra("isCrop", false);
		if (savedInstanceState != null) {
			// Restores the camera target after recreation. Without it, the camera result would
			// have no Uri to read.
			cameraUri = savedInstanceState.getParcelable("cameraUri");
		}

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setGravity(Gravity.BOTTOM);
		// Half-transparent black backdrop. Its click listener falls through to the cancel branch
		// in onClick.
		root.setBackgroundColor(0x80000000);
		root.setOnClickListener(this);
		btnCamera = addButton(root, "拍照");
		btnAlbum = addButton(root, "从相册选择");
		btnCancel = addButton(root, "取消");
		if (intent.getIntExtra("supportPhotoGraph", 1) == 0) {
			btnCamera.setVisibility(View.GONE);
		}
		if (intent.getIntExtra("supportPhotoAlbum", 1) == 0) {
			btnAlbum.setVisibility(View.GONE);
		}
		setContentView(root);
	}

	private Button addButton(LinearLayout root, String text) {
		Button button = new Button(this);
		button.setText(text);
		button.setTextColor(Color.BLACK);
		button.setBackgroundColor(Color.WHITE);
		button.setOnClickListener(this);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// The 1 px gap lets the backdrop show as a thin line between the buttons.
		lp.topMargin = 1;
		root.addView(button, lp);
		return button;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("cameraUri", cameraUri);
	}

	@Override
	public void onClick(View v) {
		if (v == btnCamera) {
			// The camera app saves the full-size photo into this new MediaStore row, which is read
			// back in onActivityResult.
			cameraUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
			startForResult(intent, REQUEST_CAMERA);
		} else if (v == btnAlbum) {
			Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			intent.setType("image/*");
			startForResult(intent, REQUEST_ALBUM);
		} else {
			setResult(RESULT_CANCELED);
			finish();
		}
	}

	private void startForResult(Intent intent, int requestCode) {
		try {
			// If no app can handle the Intent, the error is caught and shown as a toast instead of
			// crashing.
			startActivityForResult(intent, requestCode);
		} catch (Exception e) {
			ToastUtil.showBottomtoast(this, "无法打开相机或相册");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled camera or gallery keeps this screen open, so the user can choose again.
		if (resultCode != RESULT_OK) {
			return;
		}
		// Camera results carry no data, so the saved Uri is used. Gallery results carry the picked
		// Uri.
		Uri uri = requestCode == REQUEST_CAMERA ? cameraUri : (data != null ? data.getData() : null);
		String path = uri == null ? null : saveImage(uri);
		if (path == null) {
			ToastUtil.showBottomtoast(this, "无法解析生成新图片");
			return;
		}
		Intent result = new Intent();
		result.putExtra("PATH", path);
		setResult(RESULT_OK, result);
		finish();
	}

	/** 把选中的图片存到本应用的缓存目录，isCrop 时裁剪为 width×height */
	private String saveImage(Uri uri) {
		File file = new File(getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir(),
				"pick_" + System.currentTimeMillis() + ".jpg");
		InputStream in = null;
		OutputStream out = null;
		try {
			in = getContentResolver().openInputStream(uri);
			out = new FileOutputStream(file);
			if (isCrop) {
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inJustDecodeBounds = true;
				BitmapFactory.decodeStream(in, null, opts);
				in.close();
				in = getContentResolver().openInputStream(uri);
				opts.inSampleSize = 1;
				// The sample size keeps doubling while the halved image still covers the target.
				// For example, a 4000×3000 image with a 600×400 target reaches 4, because 4000/8 =
				// 500 < 600. That decodes about 1000×750.
				while (opts.outWidth / (opts.inSampleSize * 2) >= width
						&& opts.outHeight / (opts.inSampleSize * 2) >= height) {
					opts.inSampleSize *= 2;
				}
				opts.inJustDecodeBounds = false;
				Bitmap src = BitmapFactory.decodeStream(in, null, opts);
				if (src == null) {
					return null;
				}
				// Written as JPEG at quality 90.
				centerCrop(src, width, height).compress(Bitmap.CompressFormat.JPEG, 90, out);
			} else {
				// Without cropping, the original bytes are copied unchanged, even though the file
				// name ends in .jpg.
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
				}
			}
			return file.getAbsolutePath();
		} catch (Exception e) {
			// Any read, decode or write failure gives null, which the caller turns into a toast.
			return null;
		} finally {
			try {
				if (in != null)
					in.close();
				if (out != null)
					out.close();
			} catch (Exception e) {
			}
		}
	}

	/** 按 w:h 的比例居中裁剪并缩放到 w×h */
	private static Bitmap centerCrop(Bitmap src, int w, int h) {
		int sw = src.getWidth();
		int sh = src.getHeight();
		int cropW = sw;
		// The crop takes the full width if the height allows it. Otherwise it takes the full
		// height. With 1000×750 and 600×400, cropH = 666, so a 1000×666 region at y = 42 is scaled
		// to 600×400.
		int cropH = sw * h / w;
		if (cropH > sh) {
			cropH = sh;
			cropW = sh * w / h;
		}
		Bitmap cropped = Bitmap.createBitmap(src, (sw - cropW) / 2, (sh - cropH) / 2, cropW, cropH);
		return Bitmap.createScaledBitmap(cropped, w, h, true);
	}
}
