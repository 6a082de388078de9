/*
 * Feeds a wheel picker with the "title" string of each object in a JSON array. The row count comes
 * from the min–max range, while index i reads array entry i directly, with no minValue offset.
 */
package com.dalribex.my;

import com.dalribex.sdk.view.wheel.WheelAdapter;

import org.json.JSONArray;

public class PriceSetItemAdapter implements WheelAdapter {
	// 最小值
	private int minValue;
	// 最大值
	private int maxValue;

	private JSONArray jsonArray;

	public PriceSetItemAdapter(int minValue, int maxValue, JSONArray jsonArray) {
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.jsonArray = jsonArray;
	}

	@Override
	public String getItem(int index) {
		// Indices outside 0 to count−1 give null.
		if (index >= 0 && index < getItemsCount()) {
			return jsonArray.optJSONObject(index).optString("title");
		}
		return null;
	}

	@Override
	public int getItemsCount() {
		return maxValue - minValue + 1;
	}
	@Override
	public int getMaximumLength() {
		return jsonArray.length();
	}

}
