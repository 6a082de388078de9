/*
 * Converts JSON text into Maps, lists of Maps, reflected objects or Gson-built objects, using
 * org.json and a bundled Gson. Every method catches its own exceptions. The single-value methods
 * return null on failure, and the list methods return the elements added before the failure.
 */
package com.dalribex.util;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.com.google.gson.Gson;
import com.networkbench.com.google.gson.stream.JsonReader;

import java.io.StringReader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class Json2Util {

    /**
     * Returns the value under key. It returns null when the text cannot be parsed, is not a JSON
     * object or lacks the key, since JSONObject.get throws for a missing key.
     */
    public static Object fromToJsonMap(String jsonData, String key) {
        // 获取map对象的值
        JSONTokener jsonParser = new JSONTokener(jsonData);
        // 此时还未读取任何json文本，直接读取就是一个JSONObject对象。
        // 如果此时的读取的结果是JSONObject对象，则强制类型转换为JSONObject
        Object res = null;
        try {
            JSONObject jsonObject = (JSONObject) jsonParser.nextValue();
            res = jsonObject.get(key);
        } catch (Exception e) {

        }
        return res;
    }


    public static Map<String, Object> fromToJsonMapObject(String jsonData) {
        // 读JSON单个Map对象,返回对象为Map  将JSON格式转换为map  
        String key;
        Map<String, Object> res = null;
        JSONTokener jsonParser = new JSONTokener(jsonData);
        try {
            JSONObject jsonObject = (JSONObject) jsonParser.nextValue();
            Iterator<String> iter = jsonObject.keys();
            while (iter.hasNext()) {
                // The map is created on the first key, so an empty object such as {} yields null
                // rather than an empty map.
                if (res == null) {
                    res = new HashMap<String, Object>();
                }
                key = iter.next();
                res.put(key, jsonObject.get(key));
            }
        } catch (Exception e) {

        }

        return res;

    }

    /**
     * //字符串为JSon的List结构
     *
     * @param str
     * @return
     */
    public static List<Map<String, Object>> fromJosnListMap(String str) {
        List<Map<String, Object>> res = new ArrayList<Map<String, Object>>();
        Map<String, Object> map = null;
        Object oj;
        JSONTokener jsonParser = new JSONTokener(str);

        try {
            JSONArray array = new JSONArray(jsonParser);

            for (int i = 0; i < array.length(); i++) {
                oj = array.opt(i);
                // A non-object element fails this cast and ends the loop, leaving the list with
                // the earlier elements.
                oj = (JSONObject) oj;
                // Each object is turned back into text and reparsed by fromToJsonMapObject, so an
                // element {} adds a null entry.
                map = fromToJsonMapObject(oj instanceof JSONObject ? NBSJSONObjectInstrumentation.toString((JSONObject) oj) : oj.toString());
                res.add(map);
            }
        } catch (Exception e) {

        }
        return res;
    }

    /**
     * //读取JSONList对象，并转化成对映的对象
     *
     * @param clazz 目标对象类型
     * @param str
     * @return
     */
    public static <T> List<T> fromJsonList(String str, Class<T> clazz) {
        List<T> res = new ArrayList<T>();
        Object oj;
        T t;
        JSONObject json;
        // Only fields declared on clazz itself are looked up, not inherited ones; each field name
        // becomes a key read from every element.
        Field[] fields = clazz.getDeclaredFields();
        Map<String, Object> map = null;
        JSONTokener jsonParser = new JSONTokener(str);
        try {
            JSONArray array = new JSONArray(jsonParser);

            for (int i = 0; i < array.length(); i++) {
                oj = array.opt(i);
                json = (JSONObject) oj;
                // clazz needs an accessible no-argument constructor; if newInstance throws, the
                // loop stops and the objects built so far are returned.
                t = clazz.newInstance();
                if (fields != null) {
                    map = new HashMap<String, Object>();
                    for (Field item : fields) {
                        try {
                            // A JSON key missing for a field throws and is skipped, so the map
                            // holds only fields present in that element.
                            map.put(item.getName(), json.get(item.getName()));
                        } catch (Exception e) {
                        }
                    }
                    BeanRefUtil.setFieldValue(t, map);
                }
                res.add(t);
            }
        } catch (Exception e) {

        }
        return res;
    }

    public static Object parserJson2Object(String jsonStr, Class clazz) {
        if (jsonStr == null || jsonStr.length() < 1 || clazz == null) return null;
        Object rep = null;
        try {
            Gson gson = new Gson();
            JsonReader jreader = new JsonReader(new StringReader(jsonStr));
            // Lenient mode lets Gson accept relaxed JSON such as unquoted names or single-quoted
            // strings.
            jreader.setLenient(true);
            rep = gson.fromJson(jreader, clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rep;
    }

}
