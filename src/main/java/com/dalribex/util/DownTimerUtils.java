/*
 * Counts down 60 seconds on a TextView used as a send-code button. The constructor disables the
 * button and creates a Handler that, once start() posts the first message, posts itself again
 * every second. Each tick decrements tickSec and shows the remaining seconds, and when the count
 * passes zero the button is re-enabled with its original label. cancel() stops the count only,
 * while reset() also restores the counter and the button.
 */
package com.dalribex.util;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

public class DownTimerUtils {

    private TextView getVerifyCodeButton;
    private final int MSG = 1;
    private static final int SECS_IN_FUTURE = 60;
    private int tickSec = SECS_IN_FUTURE;
    private int delay = 1000;
    private Handler mHandler;

    public DownTimerUtils(TextView btn) {
        getVerifyCodeButton = btn;
        getVerifyCodeButton.setEnabled(false);
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // start() delivers at once, so the first tick shows 59; ticks run down to 0, and
                // the message after that (tickSec -1) calls onFinish, about 60 s after start.
                synchronized (DownTimerUtils.this) {
                    tickSec--;
                    if (tickSec >= 0) {
                        onTick(tickSec);
                        sendMessageDelayed(obtainMessage(MSG), delay);
                    } else {
                        onFinish();
                    }
                }
            }
        };
    }

    public DownTimerUtils start() {
        mHandler.sendMessage(mHandler.obtainMessage(MSG));
        return this;
    }


    public void onTick(int secondsRemaining) {
        // Shows the tickSec field rather than the parameter; both hold the same value when called
        // from the handler.
        getVerifyCodeButton.setText(tickSec + "秒后重新发送");
    }


    public void onFinish() {
        getVerifyCodeButton.setText("发送短信验证码");
        getVerifyCodeButton.setEnabled(true);
    }

    /**
     * Leaves the button disabled and tickSec unchanged, so a later start() resumes from where it
     * stopped.
     */
    public void cancel() {
        mHandler.removeMessages(MSG);
    }

    public void reset(){
        mHandler.removeMessages(MSG);
        tickSec = SECS_IN_FUTURE;
        // Posted to the button so its state is restored on the thread that owns the view, whatever
        // thread calls reset().
        getVerifyCodeButton.post(new Runnable() {//在按钮所在线程恢复按钮状态
            @Override
            public void run() {
                getVerifyCodeButton.setEnabled(true);
                getVerifyCodeButton.setText("发送短信验证码");
            }
        });

    }
}
