package com.dalribex.sdk.json;

/**
 * 
 * JSON处理抽象接口
 */
public interface IJsonParser {
/**
 * 
 * @param json 源JSON字符串
 * @param classOfT 类型
 * @return 转换后的类对象
 */
 public  <T> T fromJson(String json, Class<T> classOfT); 
   
 /**
  * Serializes src to a JSON string, the reverse of fromJson.
  */
 public String toJson(Object src);
}
