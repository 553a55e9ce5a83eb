/*
 * Computes an MD5 digest of a string and writes it as hex. The text is encoded as UTF-8 and hashed
 * once, and each digest byte becomes two hex digits; encode is the same call under another name.
 */
package com.pelmevex.app76899.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as 32 lower-case hex characters of the UTF-8 bytes.
 */
public class Md5Utils {

    /**
     * For example md5("abc") is "900150983cd24fb0d6963f7d28e17f72".
     */
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Masking with 0xff makes a negative byte such as -112 format as "90" instead of a
                // sign-extended value, so every byte gives exactly two digits and the result is
                // always 32 characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The same digest, used to name cache files after their URL. */
    public static String encode(String text) {
        return md5(text);
    }
}
