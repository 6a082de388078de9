/*
 * Collects equality conditions, sort terms and paging, then renders them as the pieces
 * SQLiteDatabase.query takes: a where clause with ? placeholders, its argument array, an order-by
 * string and a limit string. Conditions and their values are kept in two parallel lists. A null
 * value renders as IS NULL and adds no argument, so placeholders and arguments stay in step.
 */
package com.dalribex.sdk.db.storage;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询条件：列等于某值（以参数传入）、排序、分页。
 */
public class StorageQuery {

	public enum SortOrder {
		ASC, DESC
	}

	private final List<String> whereColumns = new ArrayList<String>();
	private final List<String> whereArgs = new ArrayList<String>();
	private final List<String> sorts = new ArrayList<String>();
	/**
	 * A value of -1 means not set. getLimit ignores the offset while the limit is unset.
	 */
	private int limit = -1;
	private int offset = -1;

	/** 条件 column = value，多个条件以 AND 连接 */
	public StorageQuery equals(String column, Object value) {
		whereColumns.add(column);
		// Values are stored as text, e.g. the number 5 becomes "5", and null is kept as null.
		whereArgs.add(value == null ? null : String.valueOf(value));
		return this;
	}

	public StorageQuery addSort(String column, SortOrder order) {
		// The column name is inserted into the SQL as written, unlike values, which go in as
		// arguments.
		sorts.add(column + " " + order.name());
		return this;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	/** where 子句（不含 WHERE），无条件时为 null */
	public String getWhereClause() {
		if (whereColumns.isEmpty()) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < whereColumns.size(); i++) {
			if (i > 0) {
				sb.append(" AND ");
			}
			// Example: equals("a", 1).equals("b", null) gives "a = ? AND b IS NULL", with the
			// arguments ["1"].
			sb.append(whereColumns.get(i)).append(whereArgs.get(i) == null ? " IS NULL" : " = ?");
		}
		return sb.toString();
	}

	/** where 子句的参数 */
	public String[] getWhereArgs() {
		List<String> args = new ArrayList<String>();
		for (String arg : whereArgs) {
			if (arg != null) {
				args.add(arg);
			}
		}
		// The method returns null rather than an empty array when there are no arguments.
		return args.isEmpty() ? null : args.toArray(new String[args.size()]);
	}

	/** order by 子句（不含 ORDER BY），无排序时为 null */
	public String getOrderBy() {
		if (sorts.isEmpty()) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < sorts.size(); i++) {
			if (i > 0) {
				sb.append(", ");
			}
			sb.append(sorts.get(i));
		}
		return sb.toString();
	}

	/** limit 子句（"offset,limit"），未设条数时为 null */
	public String getLimit() {
		if (limit < 0) {
			return null;
		}
		// A limit of 10 with an offset of 20 gives "20,10". An offset of 0 or one never set gives
		// just "10".
		return offset > 0 ? offset + "," + limit : String.valueOf(limit);
	}
}
