/*
 * Shows a list of violation records in a RecyclerView, one row per IllegalModel.DetailsBean from
 * the list handed to the constructor. onCreateViewHolder inflates the row layout, and the
 * ViewHolder looks up its five text views once. onBindViewHolder then fills those views from the
 * bean at that position. Row clicks go through a single listener set with setOnItemClickListener,
 * which may be left null.
 */
package com.dalribex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalribex.R;
import com.dalribex.model.IllegalModel;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

public class IllegalRecyclerAdapter extends RecyclerView.Adapter<IllegalRecyclerAdapter.ViewHolder> {
    /**
     * Optional; while it is null, a row click does nothing beyond the trace calls.
     */
    OnItemClickListener mOnItemClickListener;
    Context mContext;
    /**
     * Held by reference, so getItemCount and onBindViewHolder read the caller's own list, and
     * changes to it show only after a notify call on this adapter.
     */
    List<IllegalModel.DetailsBean> mList = null;


    public IllegalRecyclerAdapter(Context context, List<IllegalModel.DetailsBean> list) {
        mContext = context;
        mList = list;
    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_recycler_illegal, parent, false);
        ViewHolder itemviewHolder = new ViewHolder(itemView);
        return itemviewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        IllegalModel.DetailsBean detailsBean = mList.get(position);

        // Points and penalty are joined to a unit suffix, so a bean with 3 points shows "3分".
        holder.mScoreTv.setText(detailsBean.getPoints() + "分");
        holder.mFineTv.setText(detailsBean.getPenalty() + "元");
        holder.mTimeTv.setText(detailsBean.getIllegalTime());
        holder.mDescriptionTv.setText(detailsBean.getIllegalInfo());
        holder.mPlaceTv.setText(detailsBean.getIllegalPlace());


    }

    @Override
    public int getItemCount() {
        // The list given to the constructor must not be null, since its size is read directly.
        return mList.size();
    }

    /**
     * RecyclerView 中条目被点击的回调
     */
    public static interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }


    class ViewHolder extends RecyclerView.ViewHolder {

        TextView mScoreTv;
        TextView mFineTv;
        TextView mTimeTv;
        TextView mDescriptionTv;
        TextView mPlaceTv;

        public ViewHolder(View itemView) {
            super(itemView);
            mScoreTv = itemView
                    .findViewById(R.id.adapter_expand_illegal_score_tv);
            mFineTv = itemView
                    .findViewById(R.id.adapter_expand_illegal_fine_tv);
            mTimeTv = itemView
                    .findViewById(R.id.adapter_expand_illegal_date_tv);
            mDescriptionTv = itemView
                    .findViewById(R.id.adapter_expand_illegal_des_tv);
            mPlaceTv = itemView
                    .findViewById(R.id.adapter_expand_illegal_place_tv);

            // The listener is attached once per holder, and the position is read at click time, so
            // a recycled row reports the position it currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The trace engine calls bracket the handler, and the exit call comes after
                    // the listener so that each enter is paired with an exit.
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(v, getPosition());
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });

        }

    }
}
