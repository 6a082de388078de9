/*
 * Serves a list of ProviceClass records to a wheel widget, showing each record's short name as an
 * item. The maximum display length is the value passed to the constructor, or, when that is left
 * at -1, the largest StringUtil.strLength over all short names.
 */
package com.dalribex.view.wheel;

import com.dalribex.model.ProviceClass;
import com.dalribex.sdk.util.StringUtil;
import com.dalribex.sdk.view.wheel.WheelAdapter;

import java.util.List;

public class AbStringWheelMinaAdapter implements WheelAdapter {
	

	/**
	 * 数据对象列表
	 */
	private List<ProviceClass> items;
	
	public static final int DEFAULT_LENGTH = -1;
	
	private int length = DEFAULT_LENGTH;

	public AbStringWheelMinaAdapter(List<ProviceClass> items, int length) {
		super();
		this.items = items;
		this.length = length;
	}

	public AbStringWheelMinaAdapter(List<ProviceClass> items) {
		this(items, DEFAULT_LENGTH);
	}

	@Override
	public String getItem(int index) {
		// An index outside the list gives null rather than an exception.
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
		int maxLength = 0;
		// A fixed length skips the scan, so the list is not read here.
		if(length != DEFAULT_LENGTH) {
			maxLength = length;
		} else {
			for (int i = 0; i < items.size(); i++) {
				String cur = items.get(i).getShort_name();
				int l = StringUtil.strLength(cur);
				if(maxLength < l) {
					maxLength = l;
				}
			}
		}
		
		return maxLength;
	}
}
