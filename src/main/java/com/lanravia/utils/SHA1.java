package com.lanravia.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * SHA-1 digest as lower-case hex.
 */
public class SHA1 {
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /**
     * SHA-1 of the UTF-8 bytes of text, as 40 lower-case hex digits. encode("abc") gives
     * "a9993e364706816aba3e25717850c26c9cd0d89d".
     */
    public static String encode(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            byte[] bytes = digest.digest(text.getBytes(Charset.forName("UTF-8")));
            char[] out = new char[bytes.length * 2];
            for (int i = 0; i < bytes.length; i++) {
                out[i * 2] = HEX[(bytes[i] >> 4) & 0x0f];
                out[i * 2 + 1] = HEX[bytes[i] & 0x0f];
            }
            return new String(out);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
