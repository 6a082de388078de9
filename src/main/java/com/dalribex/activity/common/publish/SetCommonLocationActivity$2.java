/*
 * Handles a tap on a row of the POI result list. It takes the chosen PoiItem, stores its longitude
 * and latitude on the activity, builds an address string joined with dashes, and passes it to one
 * or more of the activity's send methods according to its mode flags.
 */
package com.dalribex.activity.common.publish;

import android.view.View;
import android.widget.AdapterView;

import com.amap.api.services.core.PoiItem;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.umeng.analytics.MobclickAgent;

class SetCommonLocationActivity$2
        implements AdapterView.OnItemClickListener {
    final SetCommonLocationActivity activity;

    SetCommonLocationActivity$2(SetCommonLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        // A null or empty list leaves nothing to pick, so the tap only closes the trace.
        if ((this.activity.poiItems == null) || (this.activity.poiItems.size() == 0)) {
            NBSEventTraceEngine.onItemClickExit();
            return;
        }
        PoiItem poiItem = (PoiItem) this.activity.poiItems.get(position);
        this.activity.geoLng = poiItem.getLatLonPoint().getLongitude();
        this.activity.geoLat = poiItem.getLatLonPoint().getLatitude();
        // Dashes are stripped from the title, so the title adds no separators of its own to the
        // address.
        String title = poiItem.getTitle().replace("-", "");
        String sendAddress;
        // When province and city match, the province is left out: with both equal to X the address
        // is X-district-title rather than X-X-district-title.
        if (poiItem.getProvinceName().equals(poiItem.getCityName())) {
            sendAddress = poiItem.getCityName() + "-" + poiItem.getAdName() + "-" + title;
        } else {
            sendAddress = poiItem.getProvinceName() + "-" + poiItem.getCityName() + "-" + poiItem.getAdName() + "-" + title;
        }
        // Not exclusive with the branches below: with isFromOrderBox also set, isAccident or
        // isFromUpdate still runs its own send as well.
        if (this.activity.isFromOrderBox) {
            this.activity.sendDataByBox(sendAddress);
        }
        if (this.activity.isAccident) {
            this.activity.sendDataByAccident("" + String.valueOf(this.activity.geoLng), "" + String.valueOf(this.activity.geoLat),
                    sendAddress, poiItem.getCityName());
        } else if (this.activity.isFromUpdate) {
            this.activity.httpLink(sendAddress, poiItem);
        } else if (!this.activity.isFromOrderBox) {
            MobclickAgent.onEvent(this.activity, "Mine_Publishcar_Location_SelectCell");
            this.activity.sendData("" + String.valueOf(this.activity.geoLng), "" + String.valueOf(this.activity.geoLat), sendAddress,
                    poiItem.getPostcode(), poiItem.getCityName());
        }
        NBSEventTraceEngine.onItemClickExit();
    }
}
