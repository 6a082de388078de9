/*
 * Holds the bundled default skin version that init compares with the stored one.
 */
package com.dalribex.sdk.plugin;

public class PluginConfig {

    //默认皮肤版本号,用来判断是否更新默认包
    public static final int DefaultResVersion = 0;

}
