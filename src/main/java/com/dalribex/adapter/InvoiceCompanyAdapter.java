/*
 * Shows invoice titles in a multi-type list. An item whose id is "-1" uses the add layout, and
 * every other item uses the title row with a radio button. A single selection is tracked by index
 * in mSelectedPosition and mirrored as the item in mSelectedItem, which getSelectedItem returns. A
 * radio tap toggles the selection and redraws, while insertions and setSelectedPosition re-read
 * the item at the stored index.
 */
package com.dalribex.adapter;

import android.content.Context;
import android.view.View;

import com.dalribex.R;
import com.dalribex.adapter.base.BaseViewHolder;
import com.dalribex.adapter.base.MultiItemCommonAdapter;
import com.dalribex.interf.MultiItemTypeSupport;
import com.dalribex.model.Company;

import java.util.List;

/**
 * 发票抬头--adapter
 */

public class InvoiceCompanyAdapter extends MultiItemCommonAdapter<Company> {
    /**
     * -1 means nothing is selected.
     */
    private int mSelectedPosition = -1;
    private Company mSelectedItem;

    public InvoiceCompanyAdapter(Context context, List<Company> datas) {
        super(context, datas, new MultiItemTypeSupport<Company>() {
            @Override
            public int getLayoutId(int itemType) {
                return itemType == 2 ? R.layout.item_invoice_company_add : R.layout.item_invoice_company;
            }

            @Override
            public int getItemViewType(int position, Company invoiceCompany) {
                if (invoiceCompany.getId() != null && invoiceCompany.getId().equals("-1")) {
                    return 2;
                } else {
                    return 1;
                }
            }
        });
        // Preselects the first item only when there are at least two items, so a one-item list
        // starts with no selection.
        if (datas.size() > 1) {
            mSelectedPosition = 0;
            mSelectedItem = mDatas.get(mSelectedPosition);
        }
    }

    @Override
    public void addItemDataForPosition(Company invoiceCompany, int position) {
        // The index is kept as it was, so after an insert at or before it the item refreshed below
        // is whatever now sits at that index.
        super.addItemDataForPosition(invoiceCompany, position);
        //数据改变，重新获取mSelectedPosition对象
        mSelectedItem = mSelectedPosition >= 0 ? mDatas.get(mSelectedPosition) : null;
    }

    public Company getSelectedItem() {
        return mSelectedItem;
    }

    @Override
    public void bindData(BaseViewHolder viewHolder, final Company invoiceCompany, final int position) {
        // Only the title layout is bound; the add row gets no text or listener here.
        switch (viewHolder.getLayoutId()) {
            case R.layout.item_invoice_company:
                viewHolder.setText(R.id.name_item_invoice_company_tv, invoiceCompany.getTitle());
                viewHolder.setChecked(R.id.state_item_invoice_company_rb,mSelectedPosition == position);
                // Tapping the checked row clears the selection, tapping another row moves it
                // there, and the redraw unchecks the old row.
                viewHolder.setOnClickListener(R.id.state_item_invoice_company_rb, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //如果已经选择，就取消
                        if (mSelectedPosition == position) {
                            mSelectedPosition = -1;
                            mSelectedItem = null;
                        } else {
                            mSelectedPosition = position;
                            mSelectedItem = mDatas.get(mSelectedPosition);
                        }
                        notifyDataSetChanged();
                    }
                });
                break;
        }
    }

    /**
     * Updates the index and the item that getSelectedItem returns.
     */
    public void setSelectedPosition(int position){
        // position must be -1 or a valid index, since any non-negative value is read from mDatas;
        // no redraw is triggered, so checked states change on the next refresh.
        mSelectedPosition = position;
        mSelectedItem = mSelectedPosition >= 0 ? mDatas.get(mSelectedPosition) : null;
    }
}
