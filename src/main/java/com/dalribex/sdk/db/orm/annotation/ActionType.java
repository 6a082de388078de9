package com.dalribex.sdk.db.orm.annotation;

//访问类型定义，query,insert,delete,update,query_insert
public class ActionType {

	/**
	 * 查询
	 */
	public static final String query="query";
	/**
	 * 插入
	 */
	public static final String insert="insert";
	/**
	 * 删除
	 */
	public static final String delete="delete";
	/**
	 * 查询再插入
	 */
	public static final String query_insert="query_insert";
	/**
	 * 更新
	 */
	public static final String update="update";
	
	
}
