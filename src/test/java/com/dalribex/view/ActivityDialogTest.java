package com.dalribex.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.widget.TextView;

import com.dalribex.R;
import com.dalribex.util.Loading;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** While a licence photo uploads, its loading dialog tells how far the upload has come. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ActivityDialogTest {

    @Test
    public void uploadDialogShowsThePercentageDone() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // as auth/IdentityA opens it before an upload
        ActivityDialog dialog = Loading.transparentLoadingDialog(activity, "正在上传...");
        TextView text = (TextView) dialog.findViewById(R.id.dialog_text);

        dialog.onProgress(25, 200);
        assertEquals("正在上传... 12%", text.getText().toString());
        dialog.onProgress(200, 200);
        assertEquals("正在上传... 100%", text.getText().toString());
    }
}
