/*
 * Returns the lowercase hex MD5 digest of a string, always 32 characters, or null if hashing
 * throws.
 */
package com.norreza.android.util;

import java.security.MessageDigest;

public class Md5Util {
    public static final String md5(String s) {   
        char hexDigits[]={'0','1','2','3','4','5','6','7','8','9',   
            'a','b','c','d','e','f'};       
        try {   
            // Encodes with the platform default charset, so non-ASCII input hashes by that
            // encoding.
            byte[] btInput = s.getBytes();   
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            mdInst.update(btInput);
            byte[] md = mdInst.digest();
            
            int j = md.length;   
            char str[] = new char[j*2];   
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                // The high nibble comes first, then the low nibble; masking with 0xf drops the
                // sign extension, e.g. byte 0xAB gives "a" then "b".
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];                
            }   
            return new String(str);
        } catch (Exception e) {   
            return null;   
        }   
    }  
}
