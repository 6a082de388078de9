package com.dalribex.sdk.plugin.basepage;

/**
 * 插件UI是否被使用了 接口
 *
 */
public interface PluginViewUsedListener {

	/**
	 * 插件view是否正在被使用
	 */
	public boolean isUsedPluginView();
}
