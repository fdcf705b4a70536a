/*
 * Static string helpers. They format dates, mask phone, card, e-mail and name values, and run
 * simple input checks. They also classify files by extension and read status and msg from JSON
 * responses. The three file-type checks share getFileExtension, which lower-cases the text after
 * the last dot.
 */
package com.norreza.android.util;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class StringUtils {
	@SuppressLint("SimpleDateFormat")
	public static String formatDateTime(long millis) {
		// A new formatter per call, in the default time zone; 0 ms gives "1970-01-01 08:00" at
		// UTC+8.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return format.format(new Date(millis));
	}

	public static String maskPhoneNumber(String phone) {
		// Only 11-character input is masked: "13812345678" keeps indexes 0–3 and 8–10, giving
		// "1381****678"; other lengths come back unchanged.
		return phone.length() == 11 ? phone.substring(0, 4) + "****"
				+ phone.substring(8, 11) : phone;

	}

	public static String buildColoredLabel(String foregroundText,
			String labelText, String centerText, int backgroundColor) {
		// backgroundColor is written as a decimal int, giving "<font color=C>fg</font>center<font
		// color=C>label</font>:".
		return "<font color=" + backgroundColor + ">" + foregroundText
				+ "</font>" + centerText + "<font color=" + backgroundColor
				+ ">" + labelText + "</font>" + ":";
	}

	/**
	 * Masks only input longer than 11 characters: the first 4 stay, indexes 4–10 become seven
	 * stars, and the rest stays, so "123456789012345678" becomes "1234*******2345678". value must
	 * be non-null.
	 */
	public static String maskMiddlePhone(String value) {
		if (!value.isEmpty()) {
			if (value.length() > 11) {
				value = (new StringBuilder()).append(value.substring(0, 4))
						.append("*******")
						.append(value.substring(11, value.length())).toString();
			} else {
				value = value.toString();
			}
		}
		return value;

	}

	/**
	 * For input longer than 11 characters, a space goes before every 4th original character, and
	 * count shifts the index past spaces already inserted. For example, "1234567890123" becomes
	 * "1234 5678 9012 3".
	 */
	public static String formatWithSpaces(String value) {
		if (!value.isEmpty()) {
			if (value.length() > 11) {
				StringBuilder stringBuilder = new StringBuilder(value);
				int count = 0;
				for (int i = 1; i < value.length(); i++) {
					if (i % 4 == 0) {
						stringBuilder.insert(count + i, " ");
						count++;
					}
				}
				value = stringBuilder.toString();
			} else {
				value = value.toString();
			}
		}
		return value;

	}

	/**
	 * For input longer than 9 characters, keeps the first 4 and last 3 and stars the rest:
	 * "1234567890123456" becomes "1234" plus 9 stars plus "456".
	 */
	public static String maskBankAccount(String value) {
		if (!value.isEmpty()) {
			if (value.length() > 9) {
				StringBuilder stringBuilder = new StringBuilder();
				stringBuilder.append(value.substring(0, 4));
				for (int i = 0; i < value.length() - 7; i++) {
					stringBuilder.append("*");
				}
				stringBuilder.append(value.substring((value.length() - 3),
						value.length()));
				value = stringBuilder.toString();
			} else {
				value = value.toString();
			}
		}
		return value;

	}

	public static String maskEmail(String value) {
		String temp = "";
		if (!value.isEmpty()) {
			StringBuilder stringBuilder = new StringBuilder();
			String[] email = value.split("@");

			if (!value.isEmpty()) {
				if (email[0].length() > 4) {
					stringBuilder.append(email[0].substring(0, 3));
					stringBuilder.append("***");
					stringBuilder.append("@");
					stringBuilder.append(email[1]);
				} else {
					stringBuilder.append("***");
					stringBuilder.append("@");
					stringBuilder.append(email[1]);
				}
				temp = stringBuilder.toString();
			}
		}

		return temp;
	}

	public static String maskName(String value) {
		String temp = "";
		if (value != null && value.length() > 0) {
			StringBuilder stringBuilder = new StringBuilder();
			// Longer than 2 keeps the first and last with one star per middle character ("abcd" to
			// "a**d"); 1 or 2 characters give the first plus "*"; null or empty gives "".
			if (value.length() > 2) {
				stringBuilder.append(value.substring(0, 1));
				for (int i = 0; i < value.length() - 2; i++) {
					stringBuilder.append("*");
				}
				stringBuilder.append(value.substring(value.length() - 1, value
						.length()));
			} else {
				stringBuilder.append(value.substring(0, 1));
				stringBuilder.append("*");
			}
			temp = stringBuilder.toString();
		}
		return temp;
	}

	public static boolean isEmail(String email) {
		int atIndex = email.indexOf("@", 0);
		int lastdot = email.lastIndexOf(".");
		return atIndex > 0 && (lastdot - 1 > atIndex)
				&& lastdot != email.length() - 1;
	}

	public static boolean isMobileNumber(String number) {
		boolean isMobileNumber = false;
		try {
			long num = Long.parseLong(number);
			// Parsed values strictly between 13000000000 and 20000000000 pass; non-numeric input
			// gives false.
			if (num > 13000000000l && num < 20000000000l) {
				isMobileNumber = true;
			}
		} catch (Exception e) {

		}
		return isMobileNumber;
	}

	/**
	 * Returns false when every adjacent pair is equal, every pair steps down by 1, or every pair
	 * steps up by 1, as in "1111", "4321" or "abcd". A single character gives false, empty input
	 * gives true.
	 */
	public static boolean isNotMonotonic(String prePass) {

		boolean isMonotonic = true;
		int index = 0;
		int[] pspass = new int[prePass.length()];
		int len = prePass.length();
		try {
			while (index < len) {
				pspass[index] = prePass.charAt(index);
				index++;
			}
		} catch (Exception e) {
			return true;
		}

		int n = 0;// 相邻相同的个数
		int m = 0;// 相邻递减的个数
		int k = 0;// 相邻递增的个数
		for (int i = 0; i < pspass.length - 1; i++) {
			// Differences are char codes, so letters step like digits.
			switch (pspass[i] - pspass[i + 1]) {
			case 0:
				n += 1;
				break;

			case 1:
				m += 1;
				break;

			case -1:
				k += 1;
				break;
			}
		}
		// 不能单调
		if (n == prePass.length() - 1) {
			isMonotonic = false;
		}
		if (m == prePass.length() - 1) {
			isMonotonic = false;
		}
		if (k == prePass.length() - 1) {
			isMonotonic = false;
		}

		return isMonotonic;

	}

	public static boolean isAudioFile(String fileName) {
		String suffixes = getFileExtension(fileName);
		if (suffixes.equals("3gp") || suffixes.equals("mp3"))
			return true;
		return false;
	}

	public static boolean isImageFile(String fileName) {
		String suffixes = getFileExtension(fileName);
		if (suffixes.equals(""))
			return false;
		if (suffixes.equals("jpg") || suffixes.equals("gif")
				|| suffixes.equals("png") || suffixes.equals("jpeg")
				|| suffixes.equals("bmp") || suffixes.equals("wbmp")
				|| suffixes.equals("ico") || suffixes.equals("jpe"))
			return true;
		return false;
	}

	/**
	 * Office, PDF and text files, by extension.
	 */
	public static boolean isDocument(String fileName) {
		String suffixes = getFileExtension(fileName);
		return suffixes.equals("doc") || suffixes.equals("docx")
				|| suffixes.equals("xls") || suffixes.equals("xlsx")
				|| suffixes.equals("ppt") || suffixes.equals("pptx")
				|| suffixes.equals("pdf") || suffixes.equals("txt")
				|| suffixes.equals("wps");
	}

	/**
	 * 得到文件的后缀名（小写）
	 */
	public static String getFileExtension(String fileName) {
		String ext = "";
		if (fileName == null || fileName.equals("")) {
			return ext;
		}
		int lastDot = fileName.lastIndexOf(".");
		if (lastDot != -1) {
			// "A.B.JPG" gives "jpg"; a name with no dot gives "".
			ext = fileName.substring(lastDot + 1).toLowerCase();
		}
		return ext;
	}

	/**
	 * True only when the JSON parses and status is -4004; malformed JSON or a missing status gives
	 * false.
	 */
	public static boolean isLoginExpired(String jsonStr) {
		boolean isExpired = false;
		try {
			JSONObject json = new JSONObject(jsonStr);
			int status = json.getInt("status");
			if (status == -4004) {
				isExpired = true;
			}
		} catch (Exception e) {
			isExpired = false;
		}
		return isExpired;
	}

	public static String getJsonMsg(String jsonStr) {
		String msg = "";
		try {
			JSONObject json = new JSONObject(jsonStr);
			// Gives "" when parsing fails or msg is missing.
			msg = json.getString("msg");
		} catch (JSONException e) {
		}
		return msg;
	}

}
