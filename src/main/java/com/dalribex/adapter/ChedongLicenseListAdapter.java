/*
 * Lists the user's car licences as rows with a plate number and a radio button, checking the row
 * whose id equals the carId given at construction. Tapping a row marks it and returns its plate
 * number and id to ChedongLicenseListActivity as result code 100. It then closes the current
 * activity through ActivityManager. The context passed in must be that activity, since the click
 * handler casts it.
 */
package com.dalribex.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.R;
import com.dalribex.activity.user.my.ChedongLicenseListActivity;
import com.dalribex.model.CarLisenceList;
import com.dalribex.util.Loading;
import com.dalribex.view.ActivityDialog;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

public class ChedongLicenseListAdapter extends BaseAdapter {

    private Context context;
    private List<CarLisenceList> list;
    /**
     * Id of the licence shown as chosen; compared with each row's id in getView.
     */
    private String carId;
    /**
     * Transparent loading dialog built from the context at construction; it is public and is not
     * shown by this adapter.
     */
    public ActivityDialog loadDialog;

    public ChedongLicenseListAdapter(Context context, List<CarLisenceList> list, String carId) {
        this.context = context;
        this.list = list;
        this.carId = carId;
        loadDialog = Loading.transparentLoadingDialog(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_listview_chedong_lisence, null);
            holder = new ViewHolder();
            holder.item_chedong_lisence = (TextView) convertView.findViewById(R.id.item_chedong_lisence);
            holder.rdBtn_car_choose = (RadioButton) convertView.findViewById(R.id.rdBtn_car_choose);
            holder.rl_carLisence_selected = (RelativeLayout) convertView.findViewById(R.id.rl_carLisence_selected);
            // Saves the radio button's background as inflated, so unchecked rows can be restored
            // to it later.
            holder.defaultBackground = holder.rdBtn_car_choose.getBackground();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final CarLisenceList lisence = list.get(position);
        // carId must be non-null here. An unchecked row gets back the background it was inflated
        // with, so a recycled row does not keep the yichuzu background.
        if (carId.equals(lisence.getId())) {
            holder.rdBtn_car_choose.setBackgroundResource(R.drawable.yichuzu);
            holder.rdBtn_car_choose.setChecked(true);
        } else {
            holder.rdBtn_car_choose.setChecked(false);
            holder.rdBtn_car_choose.setBackgroundDrawable(holder.defaultBackground);
        }
        // Final copy of the holder so the click listener can reach this row's views.
        final ViewHolder holder1 = holder;
        holder.rl_carLisence_selected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Marks the tapped row at once and asks for a redraw before the result is sent.
                holder1.item_chedong_lisence.setText(lisence.getPlate_no());
                holder1.rdBtn_car_choose.setBackgroundResource(R.drawable.yichuzu);
                ChedongLicenseListAdapter.this.notifyDataSetChanged();
                // The plate_no and carId extras with result code 100 are what the calling screen
                // receives; finishCurrent then closes the list.
                Intent it = new Intent();
                it.putExtra("plate_no", lisence.getPlate_no());
                it.putExtra("carId", lisence.getId());
                ((ChedongLicenseListActivity) context).setResult(100, it);
                ActivityManager.finishCurrent();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        // Set on every bind so a recycled row shows the plate of its current item.
        holder.item_chedong_lisence.setText(lisence.getPlate_no());
        return convertView;
    }

    /**
     * Static, so it holds no reference to the adapter; defaultBackground lives here because each
     * row inflates its own button background.
     */
    public static class ViewHolder {
        TextView item_chedong_lisence;
        RadioButton rdBtn_car_choose;
        RelativeLayout rl_carLisence_selected;
        Drawable defaultBackground;
    }


}
