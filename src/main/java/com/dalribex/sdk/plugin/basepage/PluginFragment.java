/*
 * Abstract support-library Fragment that carries a LayoutInflater supplied from outside.
 */
package com.dalribex.sdk.plugin.basepage;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 插件Fragment
 *
 */
@NBSInstrumented
public abstract class PluginFragment extends Fragment {
	/**
	 * Returns whatever setPluginLayoutInflater last stored, or null if it was never called.
	 */
	LayoutInflater minflater;

	/**
	 * 获取插件LayoutInflater
	 */
	public LayoutInflater getPluginLayoutInflater() {
		return minflater;
	}

	/**
	 * 设置插件LayoutInflater
	 */
	public void setPluginLayoutInflater(LayoutInflater inflater) {
		minflater = inflater;
	}
}
