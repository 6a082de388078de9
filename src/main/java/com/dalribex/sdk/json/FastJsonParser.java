/*
 * Implements IJsonParser, but both methods ignore their input and return null.
 */
package com.dalribex.sdk.json;

public class FastJsonParser implements IJsonParser {

	@Override
	public  <T> T fromJson(String json, Class<T> classOfT) {
		
		return null;
	}

	@Override
	public String toJson(Object src) {
		return null;
	}

}
