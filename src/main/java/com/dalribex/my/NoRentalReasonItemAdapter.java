package com.dalribex.my;

import com.dalribex.sdk.view.wheel.WheelAdapter;

import org.json.JSONArray;

/**
 * Wheel adapter that shows the "name" field of each JSON array entry.
 */
public class NoRentalReasonItemAdapter implements WheelAdapter {

	private int minValue = 0;
	private int maxValue = 0;
	private JSONArray jsonArray;
	
	/**
	 * 构造函数
	 * @param minValue  开始值的大小
	 * @param maxValue  结束值的大小
	 * @param jsonArray 各项数据，显示其 name 字段
	 */
	public NoRentalReasonItemAdapter(int minValue, int maxValue,JSONArray jsonArray) {
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.jsonArray = jsonArray;
	}

	@Override
	public String getItem(int index) {
		if (index >= 0 && index < getItemsCount()) {
			return jsonArray.optJSONObject(index).optString("name");
		}
		return null;
	}

	@Override
	public int getItemsCount() {
		// The count comes from the value range, not from the array. For example, minValue 0 and
		// maxValue 4 give 5 items.
		return maxValue - minValue + 1;
	}

	@Override
	public int getMaximumLength() {
		// Reports the length of the longest "name" among the array entries.
		int maxLength = 0;
		for (int i = 0; i < jsonArray.length(); i++) {
			org.json.JSONObject item = jsonArray.optJSONObject(i);
			if (item != null) {
				maxLength = Math.max(maxLength, item.optString("name").length());
			}
		}
		return maxLength;
	}

}
