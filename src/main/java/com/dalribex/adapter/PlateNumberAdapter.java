/*
 * Feeds a wheel picker with the short name of each ProviceClass entry. The item count comes from
 * the min and max bounds, and getMaximumLength returns the size of the list.
 */
package com.dalribex.adapter;

import com.dalribex.model.ProviceClass;
import com.dalribex.sdk.view.wheel.WheelAdapter;

import java.util.List;

public class PlateNumberAdapter implements WheelAdapter {

    private int minValue;
    private int maxValue;
    /**
     * 数据集合
     */
    private List<ProviceClass> list;

    /**
     * @param minValue
     *            : 最小值
     * @param maxValue
     *            : 最大值
     */
    public PlateNumberAdapter(int minValue, int maxValue, List<ProviceClass> list) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.list = list;
    }

    @Override
    public String getItem(int index) {
        // The index is checked against the bounds only, not against list.size(); outside the
        // bounds the result is null.
        if (index >= 0 && index < getItemsCount()) {
            return list.get(index).getShort_name();
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        // Example: minValue 0 and maxValue 30 give 31 items.
        return maxValue - minValue + 1;
    }

    @Override
    public int getMaximumLength() {
        // This is the number of entries, not the length of the longest short name.
        return list.size();
    }

}
