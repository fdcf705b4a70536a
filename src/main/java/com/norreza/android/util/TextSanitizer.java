/*
 * Tests and filters text against the XML 1.0 character ranges, one UTF-16 char at a time.
 */
package com.norreza.android.util;

/**
 * 字符串处理工具类
 */
public class TextSanitizer {

    /**
     * 字符不是合法的xml字符时返回true
     */
    private static boolean isValidXmlChar(char ch) {
        // Returns true for a disallowed char. Tab, LF and CR are allowed, and so are 0x20–0xD7FF
        // and 0xE000–0xFFFD. The last test always passes for a char. Surrogate halves therefore
        // count as disallowed, so characters above 0xFFFF are treated as invalid. Examples: 'A'
        // gives false, 0x0B gives true, and 0xFFFE gives true.
        return ch != 9 &&
               ch != 10 &&
               ch != 13 &&
               (ch < 32 || ch > 55295) &&
               (ch < 57344 || ch > 65533) &&
               (ch < 65536 || ch > 1114111);
    }

    /**
     * 判断字符串序列是否包含非法字符
     */
    public static boolean containsInvalidChar(String text) {
        boolean flag = false;
        int size = text.length();
        for (int i = 0; i < size; i++) {
            final char ch = text.charAt(i);
            if (isValidXmlChar(ch)) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    /**
     * 清除字符串序列中的非法字符，如果为空字符将返回""
     */
    public static String removeInvalidChars(String text) {
        // A null text throws at length().
        String retval;
        int size = text.length();
        StringBuilder sb = null;
        for (int i = 0; i < size; i++) {
            final char ch = text.charAt(i);
            if (!isValidXmlChar(ch)) {
                if (sb == null) {
                    sb = new StringBuilder(text.length());
                }
                sb.append(ch);
            }
        }
        // Returns an empty string when every char was dropped or text was empty, and returns the
        // original string when no char was dropped.
        if (sb == null) {
            retval = "";
        } else {
            if (sb.length() == size) {
                retval = text;
            } else {
                retval = sb.toString();
            }
        }
        return retval;
    }
}
