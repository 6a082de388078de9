/*
 * Supplies wheel-picker entries from a JSON array: the entry count comes from the inclusive
 * min–max range, each label is the "title" string of the object at that index, and the reported
 * maximum length is the array's size.
 */
package com.dalribex.adapter;

import com.dalribex.sdk.view.wheel.WheelAdapter;

import org.json.JSONArray;

public class PriceSetItemAdapter implements WheelAdapter {
    private int maxValue;
    private int minValue;
    private JSONArray jsonArray;

    public PriceSetItemAdapter(int minValue, int maxValue,JSONArray jsonArray) {
        this.minValue = minValue;
        this.maxValue = maxValue;

        this.jsonArray = jsonArray;
    }

    @Override
    public String getItem(int index) {
        if (index >= 0 && index < getItemsCount()) {
            return jsonArray.optJSONObject(index).optString("title");
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        // Inclusive range, so minValue 1 and maxValue 5 give 5 entries, numbered 0 to 4 by
        // getItem.
        return (maxValue - minValue) + 1;
    }

    @Override
    public int getMaximumLength() {
        return jsonArray.length();
    }
}
