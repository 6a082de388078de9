/*
 * Wraps android.util.Base64 with NO_WRAP, so encoded text has no line breaks. decode throws
 * IllegalArgumentException on malformed input.
 */
package com.dalribex.util;

/**
 * Base64 编码（不换行），用于上传图片等二进制数据
 */
public class Base64 {

	public static String encode(byte[] data) {
		return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
	}

	public static byte[] decode(String str) {
		return android.util.Base64.decode(str, android.util.Base64.NO_WRAP);
	}
}
