/*
 * Declares the one hook a host page calls to start its resource binding.
 */
package com.dalribex.sdk.plugin.host;

public interface IResBinderProxy {
	void bindResProxy();
}
