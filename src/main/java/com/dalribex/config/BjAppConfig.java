package com.dalribex.config;

/**
 * 应用配置开关
 */
public class BjAppConfig {
	/** 是否启用 LeakCanary 内存泄漏检测 */
	public static boolean isOpenLeakCanary = false;

	/** 与当前位置的距离（米）不超过该值的点才在地图上显示 */
	public static double pointsRegion = 50000;
}
