/*
 * Checks whether another point lies within BjAppConfig.pointsRegion of the user's point, using the
 * straight-line distance in metres from AMapUtils; a distance exactly equal to the limit still
 * counts as inside.
 */
package com.dalribex.util;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.dalribex.config.BjAppConfig;

/**
 * 地图辅助类
 */
public class MapHelper {

	/**
	 * 判断两个点是否可在地图上显示
	 * 
	 * 依据可配置的范围
	 */
	public static boolean isNeedShowInMap(LatLng me, LatLng other) {

		float distiance = getPointsDistiance(me, other);

		if (distiance <= BjAppConfig.pointsRegion) {
			return true;
		}

		return false;
	}

	/**
	 * 获取两点间的距离（单位为米）
	 */
	public static float getPointsDistiance(LatLng me, LatLng other) {

		return AMapUtils.calculateLineDistance(me, other);
	}
}
