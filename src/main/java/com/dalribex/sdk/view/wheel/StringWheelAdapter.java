/*
 * Serves a list of strings to a wheel by index, with a caller-given width hint that WheelView
 * reads when measuring.
 */
package com.dalribex.sdk.view.wheel;

import java.util.List;

/**
 * 文本列表的项。
 */
public class StringWheelAdapter implements WheelAdapter {
	/** 未给最大长度时的默认值 */
	public static final int DEFAULT_LENGTH = -1;

	private final List<String> items;
	private final int length;

	public StringWheelAdapter(List<String> items) {
		this(items, DEFAULT_LENGTH);
	}

	public StringWheelAdapter(List<String> items, int length) {
		// Keeps the caller's list itself, so later changes to it show up in getItemsCount and
		// getItem.
		this.items = items;
		this.length = length;
	}

	@Override
	public String getItem(int index) {
		if (index >= 0 && index < items.size()) {
			return items.get(index);
		}
		return null;
	}

	@Override
	public int getItemsCount() {
		return items.size();
	}

	@Override
	public int getMaximumLength() {
		// With DEFAULT_LENGTH (-1), WheelView.onMeasure falls back to its minimum of four
		// characters.
		return length;
	}
}
