/*
 * Parses a semicolon-separated result string. The part starting with resultStatus keeps the text
 * between "={" and its last "}", so "resultStatus={42};memo={}" gives "42". Null input leaves the
 * field null.
 */
package com.norreza.android.util;

/**
 * 支付结果
 */
public class PayResult {
	String resultStatus;

	public PayResult(String rawResult) {
		if (rawResult == null) {
			return;
		}
		// 取出 resultStatus={...} 中的值
		for (String part : rawResult.split(";")) {
			if (part.startsWith("resultStatus")) {
				int start = part.indexOf("={");
				int end = part.lastIndexOf("}");
				if (start != -1 && end > start) {
					resultStatus = part.substring(start + 2, end);
				}
			}
		}
	}
}
