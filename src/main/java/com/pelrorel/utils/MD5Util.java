/*
 * Hashes a string with MD5 and writes the digest bytes as hex through a lookup table; any failure
 * is logged and gives an empty string.
 */
package com.pelrorel.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * MD5工具
 */
public class MD5Util {
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /**
     * @return the MD5 of the UTF-8 bytes of s, as 32 lower-case hex digits
     */
    public static String string2MD5(String s) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] bytes = md5.digest(s.getBytes(Charset.forName("UTF-8")));
            StringBuilder stringBuilder = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                // The shift takes the high nibble and the mask drops the sign bits of a negative
                // byte: byte 0xAB gives HEX[10] 'a', then HEX[11] 'b'.
                stringBuilder.append(HEX[(b >> 4) & 0xf]);
                stringBuilder.append(HEX[b & 0xf]);
            }
            return stringBuilder.toString();
        } catch (Exception e) {
            Logger.e(e);
            return "";
        }
    }
}
