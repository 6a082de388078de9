/*
 * Turns text into Base64 of its UTF-8 bytes and back. Decode returns its input unchanged whenever
 * it cannot confirm that the input came from Encode.
 */
package com.dalribex.util;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;

/**
 * 登录、注册等字段以及本地保存的会话值的编码（请求里用 encrypt=1 标明）。
 * 编码为 UTF-8 文本的 Base64，可逆。
 */
public class CodeUtil {

	public static String Encode(String str) {
		if (str == null) {
			return null;
		}
		try {
			return Base64.encode(str.getBytes("UTF-8"));
		} catch (Exception e) {
			// On failure the input comes back as it is, so non-null input always yields a string.
			return str;
		}
	}

	/** 解码；不是 Encode 得出的文本（非 Base64，或解出的不是 UTF-8 文本）时原样返回 */
	public static String Decode(String str) {
		if (str == null) {
			return null;
		}
		try {
			byte[] data = Base64.decode(str);
			// The strict decoder throws on bytes that are not valid UTF-8 instead of substituting
			// replacement characters.
			String text = Charset.forName("UTF-8").newDecoder()
					.onMalformedInput(CodingErrorAction.REPORT)
					.onUnmappableCharacter(CodingErrorAction.REPORT)
					.decode(ByteBuffer.wrap(data)).toString();
			// Round-trip check: the decoded text is used only if encoding it again reproduces the
			// input exactly.
			return str.equals(Encode(text)) ? text : str;
		} catch (Exception e) {
			return str;
		}
	}
}
