/*
 * Lists every image the media store returns, newest first, in a grid and lets the user tick any
 * number of them. doBusiness reads the rows into images and hands them to the adapter that
 * initView created, so initView has to run first. Each tap toggles the tapped image's path in
 * selectedPaths and then passes the same item to the adapter. The title's right button returns
 * selectedPaths under "images" with RESULT_OK and closes the screen.
 */
package com.dalribex.activity.user.my;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.dalribex.R;
import com.dalribex.activity.AbstractBaseActivity;
import com.dalribex.adapter.ImageSelectorGridAdapter;
import com.dalribex.model.SelectorImage;
import com.dalribex.sdk.view.activity.ActivityManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 从相册选择多张图片: the phone's pictures (MediaStore), newest first, in a grid; tapping one
 * ticks or unticks it, and "完成" hands the ticked files' paths back under "images".
 */
public class MultiImageSelectorActivity extends AbstractBaseActivity {

    private ImageSelectorGridAdapter mAdapter;
    private final List<SelectorImage> images = new ArrayList<SelectorImage>();
    /**
     * Paths in the order they were ticked; a path is only added when it is absent, so the list
     * never holds the same path twice.
     */
    private final ArrayList<String> selectedPaths = new ArrayList<String>();

    @Override
    public int bindLayout() {
        return R.layout.activity_multi_image_selector;
    }

    @Override
    public void initView(View view) {
        initTitle();
        my_title.setText("选择图片");
        my_title_right.setVisibility(View.VISIBLE);
        my_title_right.setText("完成");
        my_title_right.setOnClickListener(new DoneClickListener());
        GridView grid = (GridView) view.findViewById(R.id.image_selector_grid);
        mAdapter = new ImageSelectorGridAdapter(this);
        grid.setAdapter(mAdapter);
        grid.setOnItemClickListener(new ImageClickListener());
    }

    @Override
    public void doBusiness(Context mContext) {
        // Cleared first so that a second call does not append the same images again.
        images.clear();
        // The projection order fixes the column indices read below: 0 is DATA, 1 is DISPLAY_NAME
        // and 2 is DATE_ADDED.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME,
                        MediaStore.Images.Media.DATE_ADDED},
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        // A null cursor leaves images empty, so the empty text is shown. The finally block closes
        // the cursor even when reading a row throws.
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    images.add(new SelectorImage(cursor.getString(0), cursor.getString(1), cursor.getLong(2)));
                }
            } finally {
                cursor.close();
            }
        }
        mAdapter.setData(images);
        ((TextView) findViewById(R.id.image_selector_empty_tv)).setVisibility(images.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private class ImageClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            SelectorImage image = mAdapter.getItem(position);
            String path = image.path.substring("file://".length());
            // remove returns true when the path was already ticked, which unticks it; otherwise
            // the path is added, so a second tap on the same image undoes the first.
            if (!selectedPaths.remove(path)) {
                selectedPaths.add(path);
            }
            mAdapter.select(image);
        }
    }

    private class DoneClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Intent data = new Intent();
            // Sent even when nothing is ticked; the caller then gets RESULT_OK with an empty list.
            data.putStringArrayListExtra("images", selectedPaths);
            setResult(RESULT_OK, data);
            ActivityManager.finishCurrent();
        }
    }

    @Override
    public void resume(Context mContext) {
    }

    @Override
    public void destroy(Context mContext) {
    }

    @Override
    public void doConnect(Context mContext) {
    }
}
