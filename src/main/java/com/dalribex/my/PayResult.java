package com.dalribex.my;

/**
 * The result text of an app payment, "resultStatus={9000};memo={...};result={...}", split into
 * its fields. A field that is missing reads as null.
 */
public class PayResult {
	private String resultStatus;
	private String result;
	private String memo;

	/**
	 * A null input leaves all three fields null.
	 */
	public PayResult(String rawResult) {
		if (rawResult == null) {
			return;
		}
		for (String part : rawResult.split(";")) {
			// resultStatus is tested before result because "resultStatus" also starts with
			// "result"; swapped, the status would be read as result.
			if (part.startsWith("resultStatus")) {
				resultStatus = value(part, "resultStatus");
			} else if (part.startsWith("result")) {
				result = value(part, "result");
			} else if (part.startsWith("memo")) {
				memo = value(part, "memo");
			}
		}
	}

	private static String value(String part, String key) {
		String prefix = key + "={";
		// A part not shaped key={...} gives null. Example: "memo={ok}" gives "ok".
		if (!part.startsWith(prefix) || !part.endsWith("}")) {
			return null;
		}
		return part.substring(prefix.length(), part.length() - 1);
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}

	public String getMemo() {
		return memo;
	}
}
