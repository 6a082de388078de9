/*
 * Builds SQLite tables from model classes by reflection. onCreate runs one CREATE TABLE per listed
 * class. onUpgrade drops every listed table and runs onCreate again, so any version change
 * discards the stored rows. Column names and types come from @Column on declared fields, and the
 * @Id field becomes the primary key. DBDaoImpl uses getTableName, so both sides resolve the same
 * table name.
 */
package com.dalribex.sdk.db.orm;

import java.lang.reflect.Field;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

import com.dalribex.sdk.db.orm.annotation.Column;
import com.dalribex.sdk.db.orm.annotation.Id;
import com.dalribex.sdk.db.orm.annotation.Table;

/**
 * 数据库：按实体类的 @Table / @Column / @Id 注解建表，升级版本时重建。
 */
public class DBHelper extends SQLiteOpenHelper {
	/**
	 * These classes are the ones created on onCreate and dropped on onUpgrade.
	 */
	private final Class<?>[] modelClasses;

	public DBHelper(Context context, String name, CursorFactory factory, int version, Class<?>[] modelClasses) {
		super(context, name, factory, version);
		this.modelClasses = modelClasses;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		for (Class<?> clazz : modelClasses) {
			db.execSQL(createTableSql(clazz));
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		for (Class<?> clazz : modelClasses) {
			// Dropping before recreating makes new column layouts take effect, at the cost of all
			// existing data.
			db.execSQL("DROP TABLE IF EXISTS " + getTableName(clazz));
		}
		onCreate(db);
	}

	/** @Table 的表名，未注解时为类名 */
	public static String getTableName(Class<?> clazz) {
		Table table = clazz.getAnnotation(Table.class);
		return table != null ? table.name() : clazz.getSimpleName();
	}

	static String createTableSql(Class<?> clazz) {
		StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(getTableName(clazz)).append(" (");
		boolean first = true;
		for (Field field : clazz.getDeclaredFields()) {
			Column column = field.getAnnotation(Column.class);
			// Fields without @Column are skipped. getDeclaredFields also leaves out inherited
			// fields, so superclass fields never become columns.
			if (column == null) {
				continue;
			}
			if (!first) {
				sb.append(", ");
			}
			first = false;
			sb.append(column.name()).append(' ').append(columnType(field, column));
			if (field.isAnnotationPresent(Id.class)) {
				sb.append(" PRIMARY KEY");
				// Only int, long and short keys autoincrement. A String @Id gets a plain PRIMARY
				// KEY.
				if (isInteger(field.getType())) {
					sb.append(" AUTOINCREMENT");
				}
			}
		}
		return sb.append(')').toString();
	}

	private static String columnType(Field field, Column column) {
		// A non-empty explicit type in @Column overrides the type derived from the field.
		if (column.type().length() > 0) {
			return column.type();
		}
		Class<?> type = field.getType();
		// Booleans map to INTEGER because DBDaoImpl writes them as 1 or 0.
		if (isInteger(type) || type == boolean.class || type == Boolean.class) {
			return "INTEGER";
		}
		if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
			return "REAL";
		}
		if (type == byte[].class) {
			return "BLOB";
		}
		// Any other field type, such as String, is stored as TEXT.
		return "TEXT";
	}

	static boolean isInteger(Class<?> type) {
		return type == int.class || type == Integer.class || type == long.class || type == Long.class
				|| type == short.class || type == Short.class;
	}
}
