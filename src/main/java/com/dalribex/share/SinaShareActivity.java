/*
 * Lets the user edit a prefilled message and post it to Sina Weibo through ShareSDK, then closes
 * on success. onCreate reads the share data from the intent extras, fills the edit box and keeps
 * only the image URL in sp. The commit click copies the edited text into sp and shares it, with
 * this activity as the listener. onComplete posts to a Handler, which shows a success toast and
 * finishes the screen.
 */
package com.dalribex.share;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.dalribex.sdk.view.ioc.IocView;
import com.dalribex.BaseActivity;
import com.dalribex.R;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.util.ToastUtil;

import java.util.HashMap;

public class SinaShareActivity extends BaseActivity implements PlatformActionListener {

    private Platform.ShareParams sp;
    @IocView(id = R.id.share_content)
    EditText share_content;
    @IocView(id = R.id.come_back, click = "myClick")
    Button come_back;
    @IocView(id = R.id.come_commit, click = "myClick")
    TextView come_commit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sinashare_view);
        boolean isDetailA=getIntent().getBooleanExtra("isDetailA",false);
        String msg = getIntent().getStringExtra("msg");
        String address = getIntent().getStringExtra("address");
        String title=getIntent().getStringExtra("title");
        String imgUrl= getIntent().getStringExtra("imgUrl");
        String content;
        // Detail mode puts msg between the title and the address, after a comma; otherwise only
        // the title and address follow the fixed mention.
        if(isDetailA)
        {
            content="@宝驾租车 "+title+","+msg+address;
        }
        else
            content="@宝驾租车 "+title+ address;

        share_content.setText(content);
        // Places the cursor after the last character, so typing appends to the prefilled text.
        share_content.setSelection(content.length());
        sp = new Platform.ShareParams();
        sp.setImageUrl(imgUrl);
    }

    public void myClick(View view) {
        switch (view.getId()) {
            case R.id.come_back:
                // Returns RESULT_OK to the caller with an empty intent before finishing.
                Intent it = new Intent(this, getIntent().getClass());
                setResult(RESULT_OK, it);
                ActivityManager.finishCurrent();
                break;
            case R.id.come_commit:
                // The text is read at click time, so the user's edits are what gets posted.
                sp.setText(share_content.getText().toString());
                Platform plat = ShareSDK.getPlatform(SinaWeibo.NAME);
                plat.setPlatformActionListener(this);
                plat.share(sp);

                break;
            default:
                break;
        }

    }

    @Override
    public boolean isLogin() {
        return false;
    }

    /**
     * Created while the activity is constructed, so the toast and finish run on that thread's
     * looper rather than inside the ShareSDK callback.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            ToastUtil.showBottomtoast(SinaShareActivity.this, "分享成功");
           ActivityManager.finishCurrent();
        }
    };


    /**
     * Cancel and error do nothing; the screen stays open and the user can tap commit again.
     */
    @Override
    public void onCancel(Platform platform, int i) {

    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> stringObjectHashMap) {
        handler.sendEmptyMessage(0);
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {

    }
}
