/*
 * Maps each character in the CJK Unified Ideographs range to an uppercase letter by encoding it in
 * GB2312 and finding which SEC_POS_VALUE interval its two-byte code falls in.
 */
package com.dalribex.util;

/**
 * 取汉字的拼音首字母（GB2312 一级汉字按拼音排序，用其区位码区间判断），例如 "北京" → "BJ"。
 * 非汉字原样保留。
 */
public class FirstCharacterUtil {

	/**
	 * Ascending lower bounds with one more entry than FIRST_LETTER, so entry i + 1 closes the
	 * interval for letter i.
	 */
	private static final int[] SEC_POS_VALUE = { 1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594,
			2787, 3106, 3212, 3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249,
			5590 };
	private static final char[] FIRST_LETTER = { 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'J', 'K',
			'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'W', 'X', 'Y', 'Z' };

	public static String getSpells(String characters) {
		StringBuilder buffer = new StringBuilder();
		for (int i = 0; i < characters.length(); i++) {
			char ch = characters.charAt(i);
			if (ch >= 0x4e00 && ch <= 0x9fa5) {
				buffer.append(getFirstLetter(ch));
			} else {
				buffer.append(ch);
			}
		}
		return buffer.toString();
	}

	private static char getFirstLetter(char ch) {
		try {
			byte[] bytes = String.valueOf(ch).getBytes("GB2312");
			if (bytes.length < 2) {
				return ch;
			}
			// Subtracts 160 from each byte, then takes the first times 100 plus the second.
			// Example: bytes 0xB0 0xA1 give 16 × 100 + 1 = 1601, the first interval, so 'A'.
			int code = ((bytes[0] & 0xff) - 160) * 100 + ((bytes[1] & 0xff) - 160);
			for (int i = 0; i < FIRST_LETTER.length; i++) {
				if (code >= SEC_POS_VALUE[i] && code < SEC_POS_VALUE[i + 1]) {
					return FIRST_LETTER[i];
				}
			}
		} catch (Exception e) {
		}
		// Codes below the first bound or at or above the last, and encoding failures, keep the
		// original character.
		return ch;
	}
}
