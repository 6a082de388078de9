/*
 * Supplies IJsonParser instances; each call builds a new GsonParser rather than sharing one.
 */
package com.dalribex.sdk.json;

/**
 * 
 * JSON处理工厂类
 */
public final class JsonParserFactory{

	public static IJsonParser getJsonParserInstance(){
		return  new GsonParser();
	}
}
