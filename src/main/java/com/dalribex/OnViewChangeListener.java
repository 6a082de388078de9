package com.dalribex;

/**
 * MyScrollLayout 的翻页回调
 */
public interface OnViewChangeListener {
	/** 切换到第 view 页 */
	void OnViewChange(int view);

	/** 在最后一页点击或继续向左滑动 */
	void OnViewClick();
}
