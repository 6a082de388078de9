package com.dalribex.my;

import com.dalribex.sdk.view.wheel.WheelAdapter;

import java.util.List;

/**
 * Wheel adapter for the fuel-cost calculator: one text per entry (fuel grades, litres).
 */
public class YoufeiAdapter implements WheelAdapter {

	private List<String> list;

	public YoufeiAdapter(List<String> list) {
		this.list = list;
	}

	@Override
	public int getItemsCount() {
		return list.size();
	}

	/**
	 * An index outside the list gives null instead of throwing.
	 */
	@Override
	public String getItem(int index) {
		if (index >= 0 && index < list.size()) {
			return list.get(index);
		}
		return null;
	}

	/**
	 * Length of the longest entry in characters; every entry must be non-null.
	 */
	@Override
	public int getMaximumLength() {
		int max = 0;
		for (String s : list) {
			max = Math.max(max, s.length());
		}
		return max;
	}
}
