/*
 * Hex MD5 digest of a string.
 */
package com.dalribex.sdk.util;

import java.security.MessageDigest;

/**
 * MD5 摘要。
 */
public class Md5 {

	/** UTF-8 文本的 MD5，32 位大写十六进制；出错返回 null */
	public static String MD5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// b & 0xff makes the byte unsigned, so -1 prints as FF instead of a negative
				// number; each byte gives exactly two digits.
				sb.append(String.format("%02X", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return null;
		}
	}
}
