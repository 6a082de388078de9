/*
 * Displays the text passed in the Intent under "result" on a page titled 识别结果, and does no loading
 * of its own.
 */
package com.dalribex.activity.face;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dalribex.R;
import com.dalribex.activity.AbstractBaseActivity;

/**
 * 人脸识别结果: shows the text the liveness page returned under "result".
 */
public class ResultActivity extends AbstractBaseActivity {

    /**
     * Starts the page through the given context, with the text as the "result" extra that initView
     * reads back.
     */
    public static void startActivity(Context context, String result) {
        Intent intent = new Intent(context, ResultActivity.class);
        intent.putExtra("result", result);
        context.startActivity(intent);
    }

    @Override
    public boolean isLogin() {
        return false;
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_face_result;
    }

    /**
     * A missing extra gives null, which TextView shows as empty text.
     */
    @Override
    public void initView(View view) {
        initTitle();
        my_title.setText("识别结果");
        ((TextView) view.findViewById(R.id.face_result_tv)).setText(getIntent().getStringExtra("result"));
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
