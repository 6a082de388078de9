/*
 * Shows the single picture named by the BROWSEIMAGEPATH extra through the app's image loader, and
 * closes when the picture is tapped.
 */
package com.dalribex.activity.user.my;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.dalribex.R;
import com.dalribex.activity.AbstractBaseActivity;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.view.activity.ActivityManager;

/**
 * 查看单张图片: one picture, a local file or a web address (under BROWSEIMAGEPATH), over the whole
 * screen; a tap closes it.
 */
public class ImageSingleBrowseActivity extends AbstractBaseActivity {

    /**
     * Extra key for the local path or web address of the picture.
     */
    public static final String BROWSEIMAGEPATH = "browseImagePath";

    @Override
    public int bindLayout() {
        return R.layout.activity_image_single_browse;
    }

    @Override
    public void initView(View view) {
        ImageView image = (ImageView) view.findViewById(R.id.image_single_browse_iv);
        String path = getIntent().getStringExtra(BROWSEIMAGEPATH);
        if (path != null && path.startsWith("/")) {
            path = "file://" + path;
        }
        AppContext.getInstance().getImageLoader().displayImageWithDefaultOption(path, image);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityManager.finishCurrent();
            }
        });
    }

    @Override
    public void doBusiness(Context mContext) {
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
