/*
 * Feeds a wheel picker with the "name" field of each object in a JSON array. The number of items
 * comes from the min and max bounds and not from the array length.
 */
package com.dalribex.adapter;

import com.dalribex.sdk.view.wheel.WheelAdapter;

import org.json.JSONArray;

public class NoRentalReasonItemAdapter implements WheelAdapter {

    private int minValue;
    private int maxValue;
    /**
     * 数据集合
     */
    private JSONArray jsonArray;

    /**
     * @param minValue
     *            : 最小值
     * @param maxValue
     *            : 最大值
     */
    public NoRentalReasonItemAdapter(int minValue, int maxValue, JSONArray jsonArray) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.jsonArray = jsonArray;
    }

    @Override
    public String getItem(int index) {
        // Indexes outside 0..count-1 return null; the check uses only the bounds and never the
        // array's own length.
        if (index >= 0 && index < getItemsCount()) {
            return jsonArray.optJSONObject(index).optString("name");
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        // Example: minValue 0 and maxValue 4 give 5 items.
        return maxValue - minValue + 1;
    }

    @Override
    public int getMaximumLength() {
        // Length of the longest "name" among the array entries.
        int maxLength = 0;
        for (int i = 0; i < jsonArray.length(); i++) {
            org.json.JSONObject item = jsonArray.optJSONObject(i);
            // Entries that are not JSON objects are skipped and add nothing to the maximum.
            if (item != null) {
                maxLength = Math.max(maxLength, item.optString("name").length());
            }
        }
        return maxLength;
    }

}
