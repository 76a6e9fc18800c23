/*
 * Gives the same result as EncryptX.md5().encode: each of the 16 digest bytes becomes two hex
 * digits, 32 in all, and any failure, a null text included, is rethrown as IllegalStateException.
 */
package com.zenvono.event.utils;

import java.security.MessageDigest;

public class MD5Util {

    /**
     * The lowercase hex MD5 of the text's UTF-8 bytes.
     */
    public static String getMD5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
