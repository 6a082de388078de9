/*
 * Copies between an object's own declared fields and a string map by calling public getters and
 * setters found by name. getFieldValueMap reads each field that has a getter into a map keyed by
 * the capitalized field name, formatting dates with DATE_FORMAT. setFieldValue goes the other way
 * and converts each map value to the field's type. Both silently skip any field whose accessor is
 * missing or whose call or conversion throws.
 */
package com.dalribex.util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 通过反射读写实体的字段（经由 getter/setter）
 */
public class BeanRefUtil {

	private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

	/**
	 * 取实体中有 getter 的字段的值，键为 parKeyName(字段名)，值转为文本；null 值保留为 null
	 */
	public static Map<String, String> getFieldValueMap(Object bean) {
		Class<?> cls = bean.getClass();
		Map<String, String> valueMap = new HashMap<String, String>();
		// Only methods declared on this class are checked, and getDeclaredFields likewise leaves
		// out inherited fields.
		Method[] methods = cls.getDeclaredMethods();
		for (Field field : cls.getDeclaredFields()) {
			try {
				String getName = parGetName(field.getName());
				if (!checkGetMet(methods, getName)) {
					continue;
				}
				// checkGetMet matches by name only. getMethod then needs a public no-argument
				// getter, or the exception skips the field.
				Object value = cls.getMethod(getName).invoke(bean);
				String result = null;
				if (value instanceof Date) {
					result = fmtDate((Date) value);
				} else if (value != null) {
					result = String.valueOf(value);
				}
				// Keys are capitalized field names, e.g. "name" gives "Name" and "_id" gives "Id".
				valueMap.put(parKeyName(field.getName()), result);
			} catch (Exception e) {
			}
		}
		return valueMap;
	}

	/**
	 * 按字段名从 valMap 取值，经 setter 写入实体；值按字段类型转换，转换失败的字段跳过
	 */
	public static void setFieldValue(Object bean, Map<String, ?> valMap) {
		Class<?> cls = bean.getClass();
		Method[] methods = cls.getDeclaredMethods();
		for (Field field : cls.getDeclaredFields()) {
			try {
				String setName = parSetName(field.getName());
				// Map keys here are the field names as declared, e.g. "name".
				if (!checkSetMet(methods, setName) || !valMap.containsKey(field.getName())) {
					continue;
				}
				Object raw = valMap.get(field.getName());
				// Skips JSON nulls so that they do not become the text "null".
				if (raw == null || raw == org.json.JSONObject.NULL) {
					continue;
				}
				String value = String.valueOf(raw);
				// The setter must take exactly the field's declared type.
				Method setMethod = cls.getMethod(setName, field.getType());
				// Dispatches by simple type name; equalsIgnoreCase lets long, double, float and
				// boolean share their wrapper types' branches. Other types stay unset. A number
				// that fails to parse, e.g. "abc" for an int, throws and skips the field.
				String type = field.getType().getSimpleName();
				if ("String".equals(type)) {
					setMethod.invoke(bean, value);
				} else if ("Date".equals(type)) {
					setMethod.invoke(bean, parseDate(value));
				} else if ("Integer".equals(type) || "int".equals(type)) {
					setMethod.invoke(bean, Integer.parseInt(value));
				} else if ("Long".equalsIgnoreCase(type)) {
					setMethod.invoke(bean, Long.parseLong(value));
				} else if ("Double".equalsIgnoreCase(type)) {
					setMethod.invoke(bean, Double.parseDouble(value));
				} else if ("Float".equalsIgnoreCase(type)) {
					setMethod.invoke(bean, Float.parseFloat(value));
				} else if ("Boolean".equalsIgnoreCase(type)) {
					setMethod.invoke(bean, Boolean.parseBoolean(value));
				}
			} catch (Exception e) {
			}
		}
	}

	/** 文本转日期：yyyy-MM-dd HH:mm:ss 或 yyyy-MM-dd，无法解析时为 null */
	public static Date parseDate(String datestr) {
		if (datestr == null || datestr.length() == 0) {
			return null;
		}
		try {
			// A colon selects the full date-time pattern, and anything else the date-only pattern.
			// Each call builds its own SimpleDateFormat, which is not thread-safe.
			String fmtstr = datestr.indexOf(':') > 0 ? DATE_FORMAT : "yyyy-MM-dd";
			return new SimpleDateFormat(fmtstr, Locale.CHINA).parse(datestr);
		} catch (Exception e) {
			return null;
		}
	}

	public static String fmtDate(Date date) {
		if (date == null) {
			return null;
		}
		return new SimpleDateFormat(DATE_FORMAT, Locale.CHINA).format(date);
	}

	/** 是否有名为 fieldSetMet 的方法 */
	public static boolean checkSetMet(Method[] methods, String fieldSetMet) {
		for (Method met : methods) {
			if (fieldSetMet.equals(met.getName())) {
				return true;
			}
		}
		return false;
	}

	public static boolean checkGetMet(Method[] methods, String fieldGetMet) {
		return checkSetMet(methods, fieldGetMet);
	}

	/** 字段名转 getter 名，例如 name → getName */
	public static String parGetName(String fieldName) {
		return "get" + capitalize(fieldName);
	}

	/** 字段名转 setter 名，例如 name → setName */
	public static String parSetName(String fieldName) {
		return "set" + capitalize(fieldName);
	}

	/** 保存时用的键名，即首字母大写的字段名，例如 name → Name */
	public static String parKeyName(String fieldName) {
		return capitalize(fieldName);
	}

	private static String capitalize(String fieldName) {
		if (fieldName == null || fieldName.length() == 0) {
			return fieldName;
		}
		// 以 "_" 开头的字段名去掉下划线
		int start = fieldName.charAt(0) == '_' ? 1 : 0;
		// Locale.US keeps the uppercasing independent of the device language.
		return fieldName.substring(start, start + 1).toUpperCase(Locale.US) + fieldName.substring(start + 1);
	}
}
