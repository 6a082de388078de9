/*
 * Grid adapter for the accident photo screen. It shows activity.firstIndex cells, each bound to
 * the PictureList stored in activity.map under its position. A cell shows a local file when the
 * picture has a path, otherwise a remote image by URL, otherwise a gray fill. Every image is sized
 * to a square of activity.width and gets a listener that opens the photo picker for that position.
 */
package com.dalribex.activity.common.insurance;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalribex.BJApplication;
import com.dalribex.R;
import com.dalribex.model.AccidentDetailBean;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.util.FileUtil;
import com.dalribex.sdk.util.ImageUtil;

import java.io.File;

class AccidentTakePhotoActivity$3 extends BaseAdapter {

    final AccidentTakePhotoActivity activity;

    AccidentTakePhotoActivity$3(AccidentTakePhotoActivity accidenttakephotoactivity) {
        activity = accidenttakephotoactivity;
    }

    public int getCount() {

        // The count includes the trailing add-other cell.
        return activity.firstIndex;
    }

    public Object getItem(int position)
    {
        return null;
    }

    public long getItemId(int position)
    {
        return 0L;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater
                .from(((AccidentTakePhotoActivity) activity).context)
                .inflate(R.layout.acccident_gridview_item, null);

        // map is looked up by position. The image branches below treat a null entry as an empty
        // cell.
        final AccidentDetailBean.PictureList pic = (AccidentDetailBean.PictureList) activity.map.get(position);
        final ImageView tv_take_photo = (ImageView) view.findViewById(R.id.tv_take_photo);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);

        // the last cell is the "add other" button
        if(position+1 == activity.firstIndex)
            tv_title.setText("+\n添加其他");
        else
            tv_title.setText(pic.picTitle);

        // A local path takes precedence over a URL, so a newly picked photo shows even if the
        // picture also has a remote copy.
        if (pic != null && pic.path != null) {

            File file = new File(pic.path);

            // ImageUtil is tried when FileUtil returns null. If both return null, the image view
            // is left as inflated.
            Bitmap bitmap = FileUtil.getBitmapFromSD(file);

            if (bitmap != null) {
                tv_take_photo.setImageBitmap(bitmap);
            } else {
                bitmap = ImageUtil.getBitmap(file);
                if (bitmap != null) {
                    tv_take_photo.setImageBitmap(bitmap);
                }
            }
        } else if (pic != null && pic.url != null) {
            // The current user's uid and login flag are appended to the image URL as query
            // parameters.
            AppContext.getInstance().getImageLoader().displayImageWithDefaultOption(pic.url+"?uid="+ BJApplication.getInstance().mUser.getUid()+"&iflogin="+BJApplication.getInstance().mUser.getIfLogin(), tv_take_photo);
        } else {
            tv_take_photo.setBackgroundResource(R.color.c_f3f3f3);
        }

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Width and height both take activity.width, so each photo cell is square.
        params.width = activity.width;
        params.height = activity.width;

        tv_take_photo.setLayoutParams(params);
        // Each bind creates a new listener that holds this position and these two views.
        tv_take_photo.setOnClickListener(new AccidentTakePhotoActivity$3$1(this, position, tv_take_photo, tv_title));
        return view;
    }
}
