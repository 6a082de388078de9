/*
 * Maps one annotated class to its table. The constructor collects the @Column fields once, makes
 * them accessible and notes the @Id field. Each operation then turns an entity into ContentValues,
 * or rebuilds one from a Cursor, using only those fields. insert leaves out a zero or null id so
 * SQLite assigns it, then writes the row id back. update matches on the id column. queryList and
 * delete take a where clause with ? placeholders plus their arguments. close closes the DBHelper
 * itself.
 */
package com.dalribex.sdk.db.orm.dao;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalribex.sdk.db.orm.DBHelper;
import com.dalribex.sdk.db.orm.annotation.Column;
import com.dalribex.sdk.db.orm.annotation.Id;

/**
 * 一个实体类的增删改查：字段与列按 @Column 对应，@Id 为主键；条件值都以参数传入。
 */
public class DBDaoImpl<T> {
	private final DBHelper dbHelper;
	private final Class<T> clazz;
	private final String tableName;
	/**
	 * The fields are in getDeclaredFields order. Only these fields are ever read from or written
	 * to the table.
	 */
	private final List<Field> columnFields = new ArrayList<Field>();
	private Field idField;

	public DBDaoImpl(DBHelper dbHelper, Class<T> clazz) {
		this.dbHelper = dbHelper;
		this.clazz = clazz;
		this.tableName = DBHelper.getTableName(clazz);
		for (Field field : clazz.getDeclaredFields()) {
			if (field.isAnnotationPresent(Column.class)) {
				// Making the field accessible lets private fields be read and set later without
				// access errors.
				field.setAccessible(true);
				columnFields.add(field);
				if (field.isAnnotationPresent(Id.class)) {
					idField = field;
				}
			}
		}
	}

	public DBHelper getDbHelper() {
		return dbHelper;
	}

	/** 插入一行，返回行号（自增主键）；自增主键写回 entity */
	public long insert(T entity) {
		ContentValues values = toValues(entity, true);
		long rowId = dbHelper.getWritableDatabase().insert(tableName, null, values);
		// A rowId of -1 means the insert failed. The id is written back only when toValues left it
		// out, e.g. an entity with id 0 stored as row 5 ends with id 5.
		if (rowId != -1 && idField != null && !values.containsKey(columnName(idField))) {
			try {
				// setFieldValue only handles int and long. A short id keeps its 0.
				setFieldValue(entity, idField, rowId);
			} catch (IllegalAccessException e) {
				// 主键不能写回时只返回行号
			}
		}
		return rowId;
	}

	/** 按主键更新，返回改动的行数 */
	public int update(T entity) {
		if (idField == null) {
			return 0;
		}
		// With forInsert false the id column is always left out, so an update never rewrites the
		// primary key.
		ContentValues values = toValues(entity, false);
		// The id value is passed as a string argument that is bound to the ? in the clause.
		String id = String.valueOf(fieldValue(entity, idField));
		return dbHelper.getWritableDatabase().update(tableName, values, columnName(idField) + " = ?",
				new String[] { id });
	}

	/** 按条件查询 */
	public List<T> queryList(String selection, String[] selectionArgs, String orderBy, String limit) {
		List<T> list = new ArrayList<T>();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// Passing null for the columns selects every column, and fromCursor finds each one by
		// name.
		Cursor cursor = db.query(tableName, null, selection, selectionArgs, null, null, orderBy, limit);
		try {
			// The list is empty when no row matches.
			while (cursor.moveToNext()) {
				list.add(fromCursor(cursor));
			}
		} finally {
			// The finally block closes the cursor even when fromCursor throws.
			cursor.close();
		}
		return list;
	}

	/** 按条件删除，返回删掉的行数 */
	public int delete(String whereClause, String[] whereArgs) {
		// A null whereClause deletes every row of the table.
		return dbHelper.getWritableDatabase().delete(tableName, whereClause, whereArgs);
	}

	public void close() {
		dbHelper.close();
	}

	private static String columnName(Field field) {
		return field.getAnnotation(Column.class).name();
	}

	/** 实体转为列值；自增主键为 0 时不写，由数据库分配 */
	private ContentValues toValues(T entity, boolean forInsert) {
		ContentValues values = new ContentValues();
		for (Field field : columnFields) {
			Object value = fieldValue(entity, field);
			if (field == idField) {
				// The id is skipped on every update. On insert it is skipped when it is null or a
				// number equal to 0, so an id of 7 is inserted as given.
				if (!forInsert || value == null || (value instanceof Number && ((Number) value).longValue() == 0)) {
					continue;
				}
			}
			String name = columnName(field);
			if (value == null) {
				values.putNull(name);
			} else if (value instanceof Integer || value instanceof Short) {
				// Short values widen to int, and the column type is INTEGER for both.
				values.put(name, ((Number) value).intValue());
			} else if (value instanceof Long) {
				values.put(name, (Long) value);
			} else if (value instanceof Float || value instanceof Double) {
				values.put(name, ((Number) value).doubleValue());
			} else if (value instanceof Boolean) {
				// Booleans are stored as 1 or 0, matching the INTEGER column from DBHelper.
				values.put(name, (Boolean) value ? 1 : 0);
			} else if (value instanceof byte[]) {
				values.put(name, (byte[]) value);
			} else {
				// Any other value is stored as its toString() text, which fromCursor reads back
				// with getString.
				values.put(name, value.toString());
			}
		}
		return values;
	}

	private T fromCursor(Cursor cursor) {
		try {
			// This needs an accessible no-argument constructor. Otherwise the failure becomes an
			// IllegalStateException.
			T entity = clazz.newInstance();
			for (Field field : columnFields) {
				int index = cursor.getColumnIndex(columnName(field));
				// Missing or NULL columns leave the field at whatever the constructor set.
				if (index < 0 || cursor.isNull(index)) {
					continue;
				}
				Class<?> type = field.getType();
				if (type == int.class || type == Integer.class) {
					field.set(entity, cursor.getInt(index));
				} else if (type == long.class || type == Long.class) {
					field.set(entity, cursor.getLong(index));
				} else if (type == short.class || type == Short.class) {
					field.set(entity, cursor.getShort(index));
				} else if (type == double.class || type == Double.class) {
					field.set(entity, cursor.getDouble(index));
				} else if (type == float.class || type == Float.class) {
					field.set(entity, cursor.getFloat(index));
				} else if (type == boolean.class || type == Boolean.class) {
					// Any nonzero stored integer reads back as true.
					field.set(entity, cursor.getInt(index) != 0);
				} else if (type == byte[].class) {
					field.set(entity, cursor.getBlob(index));
				} else {
					field.set(entity, cursor.getString(index));
				}
			}
			return entity;
		} catch (InstantiationException e) {
			throw new IllegalStateException(e);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * IllegalAccessException is rethrown unchecked. It is not expected here because the
	 * constructor made every column field accessible.
	 */
	private static Object fieldValue(Object entity, Field field) {
		try {
			return field.get(entity);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Id types other than int and long are left unchanged. The int branch narrows the long row id
	 * with a cast.
	 */
	private static void setFieldValue(Object entity, Field field, long value) throws IllegalAccessException {
		Class<?> type = field.getType();
		if (type == int.class || type == Integer.class) {
			field.set(entity, (int) value);
		} else if (type == long.class || type == Long.class) {
			field.set(entity, value);
		}
	}
}
