/*
 * Stages of host-side resource binding: set up, bind, report a failed binding, and refresh.
 */
package com.dalribex.sdk.plugin.host;

/**
 * 绑定宿主资源接口.所有需要绑定插件资源的宿主都需要实现该接口
 */
public interface IResourceBinder {
	void init();
	void bindResource();
	void bindResourceFailure();
	void updateResource();
}
