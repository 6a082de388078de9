/*
 * Wheel adapter that shows each ProviceClass short name by position. PlateNumberA passes minValue
 * 1 and maxValue list.size(), so the count equals the list size, for example 31 for 31 entries.
 */
package com.dalribex.publish;

import com.dalribex.sdk.view.wheel.WheelAdapter;
import com.dalribex.model.ProviceClass;

import java.util.List;

public class PlateNumberD implements WheelAdapter {
	private int minValue;
	private int maxValue;

	private List<ProviceClass> list;

	public PlateNumberD(int minValue, int maxValue, List<ProviceClass> list) {
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.list = list;
	}

	@Override
	public String getItem(int index) {
		// An index outside 0 to count-1 yields null instead of an exception.
		if (index >= 0 && index < getItemsCount()) {
			return list.get(index).getShort_name() ;
		}
		return null;
	}

	@Override
	public int getItemsCount() {
		return maxValue - minValue + 1;
	}

	@Override
	public int getMaximumLength() {
		return list.size();
	}
}
