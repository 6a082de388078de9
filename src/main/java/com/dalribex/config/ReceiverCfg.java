package com.dalribex.config;

/**
 * 应用内广播的 action
 */
public class ReceiverCfg {
	/** 定位结果更新 */
	public static final String LocationBJ = "com.dalribex.action.LocationBJ";
	/** 刷新地图 */
	public static final String RefershMap = "com.dalribex.action.RefershMap";
	/** 刷新拼车列表 */
	public static final String RefreshCarPool = "com.dalribex.action.RefreshCarPool";
	/** 显示/关闭面板 */
	public static final String ShowPanelClick = "com.dalribex.action.ShowPanelClick";
	/** 显示搜索栏 */
	public static final String ShowSearchClick = "com.dalribex.action.ShowSearchClick";
	/** 行程设置已修改 */
	public static final String TripSetConfig2 = "com.dalribex.action.TripSetConfig2";
}
