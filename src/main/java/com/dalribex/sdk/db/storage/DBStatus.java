/*
 * Integer result codes for storage operations: one success value and two errors.
 */
package com.dalribex.sdk.db.storage;

/**
 *数据库状态返回码
 * 
 */
public class DBStatus {

	public static final int SUCCESS_CODE=200;
	public static final int BAD_PARAMS_CODE=-100;
	public static final int EXEC_ERROR_CODE=-101;
}
