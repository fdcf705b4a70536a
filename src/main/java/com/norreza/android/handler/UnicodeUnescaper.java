/*
 * Scans the string once, copies plain characters and rewrites each backslash escape as the
 * character it stands for. HttpHelper passes POST and upload responses through it. Four hex digits
 * after backslash-u fold into one UTF-16 char. Any other escaped character, such as a quote or a
 * backslash, is kept as itself without its escaping backslash.
 */
package com.norreza.android.handler;

/**
 * Turns \\uXXXX escapes and the escapes \\t, \\r, \\n, \\f back into their characters.
 */
public class UnicodeUnescaper {

    public static String unescape(String str) {


        int i = 0, len = str.length();
        char c;
        StringBuffer buf = new StringBuffer(len);

        while (i < len) {
            c = str.charAt(i++);
            if (c == '\\') {

                // A backslash at the very end of the string, or fewer than four characters after
                // backslash-u, makes charAt throw StringIndexOutOfBoundsException.
                c = str.charAt(i++);
                if (c == 'u') {

                    // Each digit shifts the total left by four bits, so the digits 0, 0, 4, 1 give
                    // 0x41 = 65, appended as 'A'. Upper- and lower-case hex digits are both
                    // accepted.
                    int value = 0;
                    for (int j = 0; j < 4; j++) {
                        c = str.charAt(i++);
                        switch (c) {
                            case '0':
                            case '1':
                            case '2':
                            case '3':
                            case '4':
                            case '5':
                            case '6':
                            case '7':
                            case '8':
                            case '9':
                                value = (value << 4) + c - '0';
                                break;
                            case 'a':
                            case 'b':
                            case 'c':
                            case 'd':
                            case 'e':
                            case 'f':
                                value = (value << 4) + 10 + c - 'a';
                                break;
                            case 'A':
                            case 'B':
                            case 'C':
                            case 'D':
                            case 'E':
                            case 'F':
                                value = (value << 4) + 10 + c - 'A';
                                break;
                            default:
                                // One bad digit fails the whole string, and HttpHelper's catch
                                // turns this into status -1.
                                throw new IllegalArgumentException(
                                        "Malformed   \\uxxxx   encoding.");
                        }

                    }
                    // Four hex digits give at most 0xFFFF, so the cast loses nothing. A character
                    // beyond that range arrives as two escapes, one per surrogate, which are
                    // appended separately.
                    buf.append((char)value);

                } else {
                    if (c == 't') c = '\t';
                    else if (c == 'r') c = '\r';
                    else if (c == 'n') c = '\n';
                    else if (c == 'f') c = '\f';
                    buf.append(c);
                }
            } else buf.append(c);
        }
        return buf.toString();
    }

}
