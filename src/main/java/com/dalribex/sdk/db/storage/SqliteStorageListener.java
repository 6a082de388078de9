package com.dalribex.sdk.db.storage;

import java.util.List;

/**
 * 数据库操作反馈接口
 * 
 */
public class SqliteStorageListener {

	/**
	* 异步插入数据表单条信息是的回调
	*/
	public interface AbDataInsertListener {
	/**
	* 异步模式, 插入完成后调用
	*
	* @param index 插入的行ID
	*/
	public void onSuccess(long index);

	/**
	* 异步模式, 插入数据失败后调用
	*
	* @param errorCode 错误代码
	* @param errorMessage 错误信息
	*/
	public void onFailure(int errorCode, String errorMessage);
	}

	/**
	 * 异步插入数据表多条信息是的回调
	 */
	public interface AbDataInsertListListener {
	/**
	* 异步模式, 插入完成后调用
	*
	* @param indexArray 插入的行ID
	*/
	public void onSuccess(long[] indexArray);

	/**
	* 异步模式, 插入数据失败后调用
	*
	* @param errorCode 错误代码
	* @param errorMessage 错误信息
	*/
	public void onFailure(int errorCode, String errorMessage);
	}

	/**
	 * 异步从数据表中查询多条信息是的回调
	 */
	public interface AbDataSelectListener {
	/**
	 * 异步模式, 查询完成后调用
	 *
	 * @param arrayList 查询出来的数据
	 */
	public void onSuccess(List<?> arrayList);

	/**
	* 异步模式, 查询数据失败后调用
	*
	* @param errorCode 错误代码
	* @param errorMessage 错误信息
	*/
	public void onFailure(int errorCode, String errorMessage);
	}

	/**
	 * 异步更新数据表中信息是的回调
	 */
	public interface AbDataUpdateListener {
	/**
	* 异步模式, 更新完成后调用
	*
	* @param indexArray 更新结果
	*/
	public void onSuccess(int indexArray);

	/**
	* 异步模式, 更新数据失败后调用
	*
	* @param errorCode 错误代码
	* @param errorMessage 错误信息
	*/
	public void onFailure(int errorCode, String errorMessage);
	}

	/**
	 * 异步删除数据表中多条信息是的回调
	 */
	public interface AbDataDeleteListener {
	/**
	* 异步模式, 删除完成后调用
	*
	* @param indexArray 删除结果
	*/
	public void onSuccess(int indexArray);

	/**
	* 异步模式, 删除数据失败后调用
	*
	* @param errorCode 错误代码
	* @param errorMessage 错误信息
	*/
	public void onFailure(int errorCode, String errorMessage);
	}
}
