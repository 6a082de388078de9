/*
 * Confirmation screen shown after a box booking. Its single button opens MineCar, carrying over
 * the rentId this screen was started with, and then closes the booking screens.
 */
package com.dalribex.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalribex.sdk.view.ioc.IocView;
import com.dalribex.BaseActivity;
import com.dalribex.R;
import com.dalribex.chedong.center.MineCar;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class DalribexBoxResultActivity extends BaseActivity {
    @IocView(id = R.id.desc_box_result_tv)
    private TextView descTView;
    @IocView(id = R.id.submit_box_result_btn)
    private Button submitBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_box_result);
        initTitle();
        my_title.setText("预约成功");
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTrace.onClickEvent(view);
                Intent intent = new Intent(DalribexBoxResultActivity.this, MineCar.class);
                // getStringExtra gives null when the extra is absent, so MineCar then receives a
                // null rentId.
                intent.putExtra("rentId",getIntent().getStringExtra("rentId"));
                startActivity(intent);
                // Closes both this screen and the DalribexBox screen, so the back button from
                // MineCar does not return to the apply flow.
                ActivityManager.finishCurrent();
                ActivityManager.finishByActivityName(DalribexBox.class.getName());

            }
        });
    }
}
