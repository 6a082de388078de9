/*
 * Implements IJsonParser with one Gson instance made in the constructor, sending both conversions
 * through the NBSGsonInstrumentation static wrappers instead of calling Gson directly.
 */
package com.dalribex.sdk.json;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

public class GsonParser implements IJsonParser {

	private Gson gson;
	
	public GsonParser(){
		gson = new Gson();
	}
	@Override
	public <T> T fromJson(String json, Class<T> classOfT){
		return NBSGsonInstrumentation.fromJson(gson, json, classOfT);
	}
	@Override
	public String toJson(Object src) {
		return NBSGsonInstrumentation.toJson(gson, src);
	}

}
