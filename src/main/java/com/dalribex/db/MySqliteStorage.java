package com.dalribex.db;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dalribex.sdk.db.orm.dao.DBDaoImpl;
import com.dalribex.sdk.db.storage.DBStatus;
import com.dalribex.sdk.db.storage.SqliteStorageListener;
import com.dalribex.sdk.db.storage.StorageQuery;

/**
 * 本地 SQLite 存取：在一个后台线程里执行，结果在主线程交给监听器（失败时 onFailure 给出
 * DBStatus 的错误码与原因）。
 */
public class MySqliteStorage {
	private static MySqliteStorage instance;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private ExecutorService executor;

	private MySqliteStorage() {
	}

	public static synchronized MySqliteStorage getInstance(Context context) {
		if (instance == null) {
			instance = new MySqliteStorage();
		}
		return instance;
	}

	public <T> void insertData(final T entity, final DBDaoImpl<T> dao,
			final SqliteStorageListener.AbDataInsertListener listener) {
		if (entity == null) {
			failInsert(listener, DBStatus.BAD_PARAMS_CODE, "插入的数据为空");
			return;
		}
		execute(new Runnable() {
			@Override
			public void run() {
				final long rowId;
				try {
					rowId = dao.insert(entity);
				} catch (final Exception e) {
					failInsert(listener, DBStatus.EXEC_ERROR_CODE, e.getMessage());
					return;
				}
				if (rowId < 0) {
					failInsert(listener, DBStatus.EXEC_ERROR_CODE, "插入数据失败");
					return;
				}
				post(new Runnable() {
					@Override
					public void run() {
						if (listener != null) {
							listener.onSuccess(rowId);
						}
					}
				});
			}
		});
	}

	public void findData(final StorageQuery query, final DBDaoImpl<?> dao,
			final SqliteStorageListener.AbDataSelectListener listener) {
		execute(new Runnable() {
			@Override
			public void run() {
				final List<?> list;
				try {
					list = dao.queryList(query.getWhereClause(), query.getWhereArgs(), query.getOrderBy(),
							query.getLimit());
				} catch (final Exception e) {
					post(new Runnable() {
						@Override
						public void run() {
							if (listener != null) {
								listener.onFailure(DBStatus.EXEC_ERROR_CODE, e.getMessage());
							}
						}
					});
					return;
				}
				post(new Runnable() {
					@Override
					public void run() {
						if (listener != null) {
							listener.onSuccess(list);
						}
					}
				});
			}
		});
	}

	public <T> void updateData(final T entity, final DBDaoImpl<T> dao,
			final SqliteStorageListener.AbDataUpdateListener listener) {
		if (entity == null) {
			post(new Runnable() {
				@Override
				public void run() {
					if (listener != null) {
						listener.onFailure(DBStatus.BAD_PARAMS_CODE, "更新的数据为空");
					}
				}
			});
			return;
		}
		execute(new Runnable() {
			@Override
			public void run() {
				int rows;
				String error = null;
				try {
					rows = dao.update(entity);
				} catch (Exception e) {
					rows = -1;
					error = e.getMessage();
				}
				final int result = rows;
				final String message = error;
				post(new Runnable() {
					@Override
					public void run() {
						if (listener == null) {
							return;
						}
						if (result >= 0) {
							listener.onSuccess(result);
						} else {
							listener.onFailure(DBStatus.EXEC_ERROR_CODE, message);
						}
					}
				});
			}
		});
	}

	public void deleteData(final StorageQuery query, final DBDaoImpl<?> dao,
			final SqliteStorageListener.AbDataDeleteListener listener) {
		execute(new Runnable() {
			@Override
			public void run() {
				int rows;
				String error = null;
				try {
					rows = dao.delete(query.getWhereClause(), query.getWhereArgs());
				} catch (Exception e) {
					rows = -1;
					error = e.getMessage();
				}
				final int result = rows;
				final String message = error;
				post(new Runnable() {
					@Override
					public void run() {
						if (listener == null) {
							return;
						}
						if (result >= 0) {
							listener.onSuccess(result);
						} else {
							listener.onFailure(DBStatus.EXEC_ERROR_CODE, message);
						}
					}
				});
			}
		});
	}

	/** 放开共用的实例：后台线程做完已排队的工作后结束，下次 getInstance 另建 */
	public void release() {
		synchronized (MySqliteStorage.class) {
			if (instance == this) {
				instance = null;
			}
		}
		synchronized (this) {
			if (executor != null) {
				executor.shutdown();
				executor = null;
			}
		}
	}

	private synchronized void execute(Runnable task) {
		if (executor == null) {
			executor = Executors.newSingleThreadExecutor();
		}
		executor.execute(task);
	}

	private void post(Runnable r) {
		mainHandler.post(r);
	}

	private void failInsert(final SqliteStorageListener.AbDataInsertListener listener, final int code,
			final String message) {
		post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onFailure(code, message);
				}
			}
		});
	}
}
