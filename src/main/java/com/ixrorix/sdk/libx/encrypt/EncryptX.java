/*
 * Wraps a MessageDigest algorithm name; md5 is the only factory, and encode returns the digest of
 * the text's UTF-8 bytes, rethrowing any failure, a null text included, as IllegalStateException.
 */
package com.ixrorix.sdk.libx.encrypt;

import java.security.MessageDigest;

/**
 * Message digests as lowercase hex text.
 */
public class EncryptX {
    private final String algorithm;

    private EncryptX(String algorithm) {
        this.algorithm = algorithm;
    }

    public static EncryptX md5() {
        return new EncryptX("MD5");
    }

    public String encode(String text) {
        try {
            byte[] digest = MessageDigest.getInstance(algorithm).digest(text.getBytes("UTF-8"));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff turns the signed byte into 0 to 255 so that -1 prints as ff, and %02x
                // pads 10 to 0a.
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
