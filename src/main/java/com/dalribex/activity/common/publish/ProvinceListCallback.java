/*
 * Handles the province list reply for PlateNumberActivity. It takes the list array from the JSON
 * body, converts it with fastjson into ProviceClass objects stored in activity.list, then fills
 * both wheels in order. Any exception in this path is caught and ignored, and onFailure does
 * nothing, so in either case the wheels keep their earlier contents.
 */
package com.dalribex.activity.common.publish;

import com.alibaba.fastjson.JSON;
import com.dalribex.model.ProviceClass;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONArray;

class ProvinceListCallback extends BaseCallback{
    final PlateNumberActivity activity;

    ProvinceListCallback(PlateNumberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String content) {
        try {
            JSONArray jArray = NBSJSONObjectInstrumentation.init(content).getJSONArray("list");
            activity.list = JSON
                    .parseArray(!(jArray instanceof JSONArray) ? jArray
                            .toString() : NBSJSONArrayInstrumentation.toString(jArray),
                            ProviceClass.class);
            // The wheels are filled only after list has been replaced, and only when every earlier
            // step succeeded.
            activity.initWheelData1();
            activity.initWheelData2();
        } catch (Exception e) {

        }

    }

    @Override
    public void onFailure(Throwable error, String content) {
    }
}
