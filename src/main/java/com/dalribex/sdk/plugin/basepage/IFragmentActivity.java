package com.dalribex.sdk.plugin.basepage;

/**
 * Fragment Activity接口
 *
 */
public interface IFragmentActivity extends IActivity{
	
}
