/*
 * Feeds a wheel picker from a list of MineCarClass, where a mode field picks the label: mode 0
 * shows an optional status plus the first space-separated part of the plate, and mode 1 shows the
 * model name. The item count comes from the min and max values, not from the list.
 */
package com.dalribex.adapter;

import com.dalribex.model.MineCarClass;
import com.dalribex.sdk.view.wheel.WheelAdapter;

import java.util.List;

public class MainCarItemAdapter implements WheelAdapter {
    private int minValue;
    private int maxValue;
    /**
     * Display mode, 0 by default; other values make getItem return null.
     */
    private int index = 0;
    private List<MineCarClass> list;

    public MainCarItemAdapter(int minValue, int maxValue, List<MineCarClass> mLists) {
        super();
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.list = mLists;
    }

    public MainCarItemAdapter(int minValue, int maxValue, List<MineCarClass> mLists, int flag) {
        super();
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.list = mLists;
        this.index = flag;
    }

    @Override
    public String getItem(int index) {
        if (index >= 0 && index < getItemsCount()) {
            if (this.index == 0) {
                // Example: plate "P Q" with no status gives "P"; with status "S" it gives "S P".
                return list.get(index).getStatus() == null ? list.get(index).getPlate_no().split(" ")[0]
                        : list.get(index).getStatus() + " " + list.get(index).getPlate_no().split(" ")[0];
            } else if (this.index == 1) {
                return list.get(index).getCar_model_name();
            }

        }
        return null;
    }

    @Override
    public int getItemsCount() {
        // Example: min 0 and max 4 give 5 items.
        return maxValue - minValue + 1;
    }

    public List<MineCarClass> getList() {
        return list;
    }

    @Override
    public int getMaximumLength() {
        // Returns the list size rather than a text length.
        return this.list.size();
    }
}
