package com.dalribex.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalribex.interf.MultiItemTypeSupport;
import com.dalribex.interf.OnItemClickListener;
import com.dalribex.interf.OnItemLongClickListener;

import java.util.List;

/**
 * A RecyclerView adapter over a list whose rows may use different layouts: the
 * {@link MultiItemTypeSupport} tells each item's type and each type's layout; subclasses bind a
 * row in {@link #bindData}. Taps and long taps on a row go to the item listeners.
 */
public abstract class MultiItemCommonAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    protected Context mContext;
    protected List<T> mDatas;
    protected MultiItemTypeSupport<T> mMultiItemTypeSupport;
    private final LayoutInflater mInflater;
    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;

    public MultiItemCommonAdapter(Context context, List<T> datas, MultiItemTypeSupport<T> multiItemTypeSupport) {
        mContext = context;
        mDatas = datas;
        mMultiItemTypeSupport = multiItemTypeSupport;
        mInflater = LayoutInflater.from(context);
    }

    /** Binds one row to its item. */
    public abstract void bindData(BaseViewHolder viewHolder, T t, int position);

    @Override
    public int getItemViewType(int position) {
        return mMultiItemTypeSupport.getItemViewType(position, mDatas.get(position));
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutId = mMultiItemTypeSupport.getLayoutId(viewType);
        View itemView = mInflater.inflate(layoutId, parent, false);
        return new BaseViewHolder(itemView, layoutId);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        bindData(holder, mDatas.get(position), position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (mOnItemClickListener != null && pos != RecyclerView.NO_POSITION) {
                    mOnItemClickListener.onItemClck((ViewGroup) v.getParent(), v, mDatas.get(pos), pos);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int pos = holder.getAdapterPosition();
                return mOnItemLongClickListener != null && pos != RecyclerView.NO_POSITION
                        && mOnItemLongClickListener.onItemLongClick((ViewGroup) v.getParent(), v, mDatas.get(pos), pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    public List<T> getDatas() {
        return mDatas;
    }

    /** Inserts an item and shows it. */
    public void addItemDataForPosition(T t, int position) {
        mDatas.add(position, t);
        notifyDataSetChanged();
    }

    /** Removes an item and the row showing it. */
    public void removeItemDataForPosition(int position) {
        mDatas.remove(position);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        mOnItemLongClickListener = onItemLongClickListener;
    }
}
