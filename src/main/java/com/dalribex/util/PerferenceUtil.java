/*
 * Wraps one private SharedPreferences file in typed get, put and remove helpers that use two key
 * schemes: the Nokey methods use the caller's key as given, while the Per methods append the value
 * currently stored under FIX_KEY, so one logical key maps to a different stored entry for each fix
 * key. Every write goes through the single shared editor and commits at once, while reads go
 * straight to sharePre without synchronization. The object helpers flatten a bean into per-field
 * Per strings and rebuild it by reflection, and the list helpers store a size entry plus one
 * indexed string per element.
 */
package com.dalribex.util;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public  class PerferenceUtil{
	/**
	 * Every instance opens this same file, so all instances see each other's data.
	 */
	private final String perName = "DALRIBEX";
	public SharedPreferences sharePre;
	public SharedPreferences.Editor editor;
	// 每个key对应的固定值
	private final String FIX_KEY = "FIX_KEY";

	/**
	 * The editor is created once and shared by every write; synchronized writers keep one commit
	 * from flushing another caller's half-made edits.
	 */
	public PerferenceUtil(Application app) {
		sharePre = app.getSharedPreferences(perName, Activity.MODE_PRIVATE);
		editor = sharePre.edit();
	}

	// 设置FIX_KEY值
	public synchronized void setFixKey(String key) {
		editor.putString(FIX_KEY, key);
		editor.commit();
	}

	//no key
	public synchronized void putNokeyString(String key, String value) {
		editor.putString(key, value);
		editor.commit();
	}
	public String getNokeyString(String key,String value) {
		return sharePre.getString(key, value);
	}
	public synchronized void putNokeyInt(String key, int value) {
		editor.putInt(key, value);
		editor.commit();
	}
	public int getNokeyInt(String key, int value) {
		return sharePre.getInt(key, value);
	}
	/**
	 * The Boolean is unboxed for putBoolean, so passing null throws NullPointerException before
	 * anything is written; putNokeyLong behaves the same with a null Long.
	 */
	public synchronized void putNokeyBoolean(String key, Boolean value) {
		editor.putBoolean(key, value);
		editor.commit();
	}
	public synchronized void putNokeyLong(String key, Long value) {
		editor.putLong(key, value);
		editor.commit();
	}
	public Boolean getNokeyBoolean(String key, Boolean value) {
		return sharePre.getBoolean(key, value);
	}
	public Long getNokeyLong(String key, long value) {
		return sharePre.getLong(key, value);
	}
	
	// 获取FIX_KEY的值
	private String getFixKey() {
		// With no fix key stored, the empty default makes every Per key equal to the raw key.
		return sharePre.getString(FIX_KEY, "");
	}

	// 删除FIX_KEY
	public synchronized void removeFixKey() {
		editor.remove(FIX_KEY);
		editor.commit();
	}

	// 判断是否存在key
	public boolean containKey(String key) {
		// The suffix is appended with no separator; for example, fix key "u1" and key "age" give
		// the stored key "ageu1".
		return sharePre.contains(key + getFixKey());
	}

	// 获取值
	public String getPerString(String key, String value) {
		return sharePre.getString(key + getFixKey(), value);
	}

	public Boolean getPerBoolean(String key, boolean value) {
		return sharePre.getBoolean(key + getFixKey(), value);
	}

	public float getPerFloat(String key, float value) {
		return sharePre.getFloat(key + getFixKey(), value);
	}

	public int getPerInt(String key, int value) {
		return sharePre.getInt(key + getFixKey(), value);
	}

	public long getPerLong(String key, long value) {
		return sharePre.getLong(key + getFixKey(), value);
	}

	// 保存boolean值
	public synchronized void putPerBoolean(String key, boolean value) {
		editor.putBoolean(key + getFixKey(), value);
		editor.commit();
	}

	// 删除
	public synchronized void removePerKey(String key) {
		editor.remove(key + getFixKey());
		editor.commit();
	}
	public synchronized void removeNokey(String key) {
		editor.remove(key);
		editor.commit();
	}

	// 保存float值
	public synchronized void putPerBoolean(String key, float value) {
		editor.putFloat(key + getFixKey(), value);
		editor.commit();
	}

	public synchronized void putPerInt(String key, int value) {
		editor.putInt(key + getFixKey(), value);
		editor.commit();
	}

	public synchronized void putPerLong(String key, long value) {
		editor.putLong(key + getFixKey(), value);
		editor.commit();
	}

	public synchronized void putPerString(String key, String value) {
		editor.putString(key + getFixKey(), value);
		editor.commit();
	}
	
	
	// /////////////////////////////////////
	// 对象与List操作
	// ////////////////////////////////////

	// 保存实体
	public synchronized void putPerObject(String key, Object obj) {
		Map<String, ?> mp = BeanRefUtil.getFieldValueMap(obj);
		Set<String> keySet = mp.keySet();
		Iterator<String> iter = keySet.iterator();
		while (iter.hasNext()) {
			String item = iter.next();
			// Null field values are skipped, so any value stored earlier for that field stays in
			// place; each stored field commits on its own because putPerString commits.
			if (mp.get(item) != null) {
				putPerString(key + "_" + item, mp.get(item).toString());
			}
		}
	}

	// 保存List
	public synchronized void putList(String key, List<String> go) {
		// For example, key "tags" and list ["a","b"] store tags_size=2, tags0="a" and tags1="b" in
		// one commit with no fix key. A shorter list written later leaves the old higher-index
		// entries in the file, and getList stops reading at the new size.
		editor.putInt(key + "_size", go.size());
		for (int i = 0; i < go.size(); i++) {
			editor.putString(key + i, go.get(i));
		}
		editor.commit();
	}

	// 获取List
	public synchronized List<String> getList(String key) {
		List<String> list = new ArrayList<String>();
		// A missing size entry reads as 0 and gives an empty list, and a missing element reads as
		// "".
		int size = sharePre.getInt(key + "_size", 0);
		for (int i = 0; i < size; i++) {
			list.add(sharePre.getString(key + i, ""));
		}
		return list;
	}

	// 删除对象
	public synchronized void removeObject(String key, Class<?> cls) {
		// Only declared fields, not inherited ones, that have a setter according to
		// BeanRefUtil.checkSetMet are cleared. Each field's exception is swallowed, so the
		// remaining fields are still removed.
		Method[] methods = cls.getDeclaredMethods();
		Field[] fields = cls.getDeclaredFields();
		for (Field field : fields) {
			try {
				String fieldSetName = BeanRefUtil.parSetName(field.getName());
				if (!BeanRefUtil.checkSetMet(methods, fieldSetName)) {
					// cls 中没有对应的set方法
					continue;
				}
				String fieldKeyName = BeanRefUtil.parKeyName(field.getName());
				removePerKey(key + "_" + fieldKeyName);
			} catch (Exception e) {
			}
		}
	}

	// 取值，没有任何已保存字段时返回null
	@SuppressWarnings("unchecked")
	public <T> T getPerObject(String key, T ct) {
		Class<?> cls = ct.getClass();
		Method[] methods = cls.getDeclaredMethods();
		Field[] fields = cls.getDeclaredFields();
		// Becomes true as soon as any field has a non-empty stored string, even if converting that
		// string later fails.
		boolean isHaveDate = false;
		for (Field field : fields) {
			try {
				String fieldSetName = BeanRefUtil.parSetName(field.getName());
				if (!BeanRefUtil.checkSetMet(methods, fieldSetName)) {
					// cls 中没有对应的set方法
					continue;
				}
				// getMethod finds only a public setter whose parameter type is exactly the field's
				// type; NoSuchMethodException lands in the catch and that field is skipped.
				Method fieldSetMet = cls.getMethod(fieldSetName, field.getType());
				String fieldKeyName = BeanRefUtil.parKeyName(field.getName());
				String value = getPerString(key + "_" + fieldKeyName, "");
				if (null == value || "".equals(value)) {
					continue;
				} else {
					isHaveDate = true;
				}
				// Dispatches on the simple type name. equalsIgnoreCase lets the primitives long,
				// double and boolean match as well, and fields of any other type are left unset.
				String fieldType = field.getType().getSimpleName();
				if ("String".equals(fieldType)) {
					fieldSetMet.invoke(ct, value);
				} else if ("Date".equals(fieldType)) {
					fieldSetMet.invoke(ct, BeanRefUtil.parseDate(value));
				} else if ("Integer".equals(fieldType) || "int".equals(fieldType)) {
					fieldSetMet.invoke(ct, SystemUtils.parseInt(value));
				} else if ("Long".equalsIgnoreCase(fieldType)) {
					// For example, a stored "abc" makes Long.parseLong throw
					// NumberFormatException. The catch swallows it and the field keeps its old
					// value, but ct is still returned because isHaveDate is already true.
					fieldSetMet.invoke(ct, Long.parseLong(value));
				} else if ("Double".equalsIgnoreCase(fieldType)) {
					fieldSetMet.invoke(ct, SystemUtils.parseDouble(value));
				} else if ("Boolean".equalsIgnoreCase(fieldType)) {
					fieldSetMet.invoke(ct, Boolean.parseBoolean(value));
				}

			} catch (Exception e) {
			}
		}
		if (!isHaveDate) {
			return null;
		} else {
			return ct;
		}
	}
}
