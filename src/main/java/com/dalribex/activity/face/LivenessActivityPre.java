package com.dalribex.activity.face;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalribex.R;
import com.dalribex.activity.AbstractBaseActivity;
import com.dalribex.sdk.autoviewbind.Finder;
import com.dalribex.sdk.autoviewbind.ViewBindContoller;
import com.dalribex.sdk.view.activity.ActivityManager;

import org.json.JSONObject;

/**
 * Stand-in for the screen before the face (liveness) check. The check itself needs the camera and
 * the face-recognition service, which are a device and an outside service and are not part of
 * this app; this frame only shows the server's reason and, when the user goes on or leaves,
 * answers FaceVerifyResponseIntercepter that the check was not passed, so the intercepted request
 * fails as it would without a verified face.
 */
public class LivenessActivityPre extends AbstractBaseActivity {

    /** The broadcast FaceVerifyResponseIntercepter listens for. */
    public static final String ACTION_FACE_VERIFY_RESULT = "com.dalribex.broadcast.open.faceverfiy";

    TextView tvTip1;
    TextView tvTip2;
    private int reqCode;
    /**
     * Guards against a second broadcast: goBack, the start button and destroy can all run for the
     * same screen.
     */
    private boolean answered;

    @Override
    public boolean isLogin() {
        return false;
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_liveness_pre;
    }

    @Override
    public void initView(View view) {
        initTitle();
        my_title.setText("人脸识别");
        ViewBindContoller.bind(this, this, Finder.ACTIVITY);
        // The value is -1 when the extra is missing; it is echoed unchanged in the broadcast.
        reqCode = getIntent().getIntExtra("reqcode", -1);
        String msg = getIntent().getStringExtra("msg");
        String info = msg;
        try {
            // JSON with "info" shows that field, and JSON without it shows the whole text. A null
            // msg also ends in the catch.
            info = new JSONObject(msg).optString("info", msg);
        } catch (Exception e) {
            // not JSON: the text is shown as it came
        }
        tvTip1.setText(info);
        tvTip2.setText("本设备不支持人脸识别");
        Button start = (Button) view.findViewById(R.id.btn_liveness_start);
        start.setOnClickListener(new StartClickListener());
    }

    /** Tells the waiting request that the face check was not passed. */
    private void answerNotVerified() {
        if (answered) {
            return;
        }
        // Set before sending, so every later call returns at once.
        answered = true;
        Intent intent = new Intent(ACTION_FACE_VERIFY_RESULT);
        intent.putExtra("reqcode", reqCode);
        // Status 0 means the check was not passed; msg carries the tvTip2 text.
        intent.putExtra("status", 0);
        intent.putExtra("msg", tvTip2.getText().toString());
        sendBroadcast(intent);
    }

    @Override
    public void goBack() {
        answerNotVerified();
        // The answer goes out before super.goBack closes the screen.
        super.goBack();
    }

    private class StartClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            answerNotVerified();
            ActivityManager.finishCurrent();
        }
    }

    @Override
    public void doBusiness(Context mContext) {
    }

    @Override
    public void resume(Context mContext) {
    }

    @Override
    public void destroy(Context mContext) {
        // Covers any way of leaving that did not pass through goBack or the button; answered keeps
        // it to one broadcast.
        answerNotVerified();
    }

    @Override
    public void doConnect(Context mContext) {
    }
}
