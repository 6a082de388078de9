/*
 * A single no-argument callback the caller invokes to notify the implementer.
 */
package com.dalribex.interf;

/**
 * 分享成功回调
 */
public interface DoShareCallBack {
	public void doCallBack();
}
