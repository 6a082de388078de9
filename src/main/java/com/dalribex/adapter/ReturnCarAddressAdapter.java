/*
 * Lists places where a car can be returned in a RecyclerView. Each row shows the place's name,
 * address, return fee and optional distance, plus a free-return tag when the return type is 2. One
 * row gets a check mark. That row is the one whose id matches the id given to the constructor, or
 * the first row when no id is given.
 */
package com.dalribex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalribex.R;
import com.dalribex.model.ReturnCarAddressModel;
import com.dalribex.sdk.util.StringUtil;

import java.util.List;

public class ReturnCarAddressAdapter extends RecyclerView.Adapter<ReturnCarAddressAdapter.MyViewHolder> {

    Context context;
    List<ReturnCarAddressModel> returnCarAddressModels;
    /**
     * The id of the return place to mark as chosen. A null or empty value makes the first row the
     * default choice.
     */
    String return_corporation_id = null;

    public ReturnCarAddressAdapter(Context context, List<ReturnCarAddressModel> returnCarAddressModels, String return_corporation_id) {
        this.context = context;
        this.returnCarAddressModels = returnCarAddressModels;
        this.return_corporation_id = return_corporation_id;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Passing the parent with attachToRoot false applies the parent's layout params but leaves
        // adding the view to the RecyclerView.
        return new MyViewHolder(inflater.inflate(R.layout.item_selectreturncar_location, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.nameTv.setText(returnCarAddressModels.get(position).getName());
        // Only return type 2 shows the "自由还" tag; other types hide it so recycled rows clear it.
        if ( returnCarAddressModels.get(position).getReturn_type() ==2) {
            holder.autoCarTv.setVisibility(View.VISIBLE);
            holder.autoCarTv.setText("自由还");
        }else {
            holder.autoCarTv.setVisibility(View.GONE);
        }
        holder.addressDetailTv.setText(returnCarAddressModels.get(position).getAddress());
        // The fee is shown with "元" appended, so a return fee of 30 reads "30元". getReturnCarFee
        // must not be null here.
        holder.priceTv.setText(returnCarAddressModels.get(position).getReturnCarFee().getReturnFee() + "元");
        if (!StringUtil.isEmpty(returnCarAddressModels.get(position).getJuli())){
            holder.distanceTv.setText(returnCarAddressModels.get(position).getJuli());
            holder.distanceTv.setVisibility(View.VISIBLE);
        } else {
            holder.distanceTv.setVisibility(View.GONE);
        }

        // With a chosen id, exactly the rows whose id equals it get the check. The record's id
        // must be non-null, because equals is called on it.
        if (!StringUtil.isEmpty(return_corporation_id)) {
            if (returnCarAddressModels.get(position).getId().equals(return_corporation_id)) {
                holder.checkedImv.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the check mark's space, so unchecked rows stay aligned with the
                // checked one.
                holder.checkedImv.setVisibility(View.INVISIBLE);
            }
        } else {
            // Without a chosen id, only position 0 is checked.
            if (position == 0) {
                holder.checkedImv.setVisibility(View.VISIBLE);
            } else {
                holder.checkedImv.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // The list passed to the constructor must be non-null, because its size is read directly.
        return returnCarAddressModels.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView priceTv, nameTv, addressDetailTv, distanceTv,autoCarTv;
        ImageView checkedImv;

        public MyViewHolder(View rootView) {
            super(rootView);
            nameTv = (TextView) rootView.findViewById(R.id.returncar_item_name_tv);
            autoCarTv= (TextView) rootView.findViewById(R.id.auto_return_car_tv);
            addressDetailTv = (TextView) rootView.findViewById(R.id.returncar_item_addressdetail_tv);
            priceTv = (TextView) rootView.findViewById(R.id.returncar_item_price_tv);
            distanceTv = (TextView) rootView.findViewById(R.id.returncar_item_distance_tv);
            checkedImv = (ImageView) rootView.findViewById(R.id.returncar_item_checked_imv);
        }
    }

}
