package com.dalribex.pay;

import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * JSON helpers for the LianLian pay calls: the order goes to the payer as JSON text, and its
 * reply comes back as JSON text.
 */
public class LLBaseHelper {

	/**
	 * One Gson is shared, since Gson instances are thread-safe. Null fields are left out of the
	 * output by default.
	 */
	private static final Gson gson = new Gson();

	public static String toJSONString(Object obj) {
		return gson.toJson(obj);
	}

	/** An unreadable reply gives an empty object, so its fields read as "". */
	public static JSONObject string2JSON(String str) {
		// Null input also lands in the catch and gives an empty object.
		try {
			return new JSONObject(str);
		} catch (Exception e) {
			return new JSONObject();
		}
	}
}
