/*
 * Computes MD5 digests and renders each one as 32 lowercase hex digits, returning null if encoding
 * or hashing fails.
 */
package com.dalribex.util;

import java.security.MessageDigest;

/**
 * MD5 摘要，结果为小写十六进制
 */
public class MD5 {

	public static String digest(String str) {
		try {
			// Text is hashed as UTF-8 bytes, so the result does not depend on the device charset.
			return getMessageDigest(str.getBytes("UTF-8"));
		} catch (java.io.UnsupportedEncodingException e) {
			return null;
		}
	}

	public static String getMessageDigest(byte[] buffer) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] d = md.digest(buffer);
			StringBuilder sb = new StringBuilder(d.length * 2);
			for (byte b : d) {
				// The high nibble is written first, then the low one. The mask handles negative
				// bytes, so byte -1 (0xff) gives "ff".
				sb.append(Character.forDigit((b >> 4) & 0xf, 16));
				sb.append(Character.forDigit(b & 0xf, 16));
			}
			return sb.toString();
		} catch (Exception e) {
			return null;
		}
	}
}
