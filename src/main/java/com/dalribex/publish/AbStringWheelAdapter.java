/*
 * Supplies a wheel picker with the short names of a list of province objects. The reported display
 * width is either the fixed length given at construction or, by default, the widest short name as
 * measured by StringUtil.strLength.
 */
package com.dalribex.publish;

import com.dalribex.sdk.util.StringUtil;
import com.dalribex.sdk.view.wheel.WheelAdapter;
import com.dalribex.model.ProviceClass;

import java.util.List;

/**
 * 描 述：省份轮转适配器
 */
public class AbStringWheelAdapter implements WheelAdapter {

	// 默认的省份名长度
	public static final int DEFAULT_LENGTH = -1;

	// 省份数组
	private List<ProviceClass> items;

	// 长度
	private int length = DEFAULT_LENGTH;

	/**
	 * 构造方法
	 */
	public AbStringWheelAdapter(List<ProviceClass> items, int length) {
		this.items = items;
		this.length = length;
	}

	public AbStringWheelAdapter(List<ProviceClass> items) {
		this(items, DEFAULT_LENGTH);
	}

	@Override
	public String getItem(int index) {
		// An index outside the list gives null instead of throwing.
		if (index >= 0 && index < items.size()) {
			return items.get(index).getShort_name();
		}
		return null;
	}

	@Override
	public int getItemsCount() {
		return items.size();
	}

	@Override
	public int getMaximumLength() {
		// DEFAULT_LENGTH (-1) means no fixed width was passed, so the widest name is recomputed on
		// every call; an empty list gives 0.
		if (length != DEFAULT_LENGTH) {
			return length;
		} else {
			int maxLength = 0;
			for (int i = 0; i < items.size(); i++) {
				String item = items.get(i).getShort_name();
				int length = StringUtil.strLength(item);
				if (maxLength < length) {
					maxLength = length;
				}
			}
			return maxLength;
		}

	}

}
