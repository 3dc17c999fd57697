/*
 * Turns text into a fixed-length hex key using the platform's MessageDigest.
 */
package com.evdanix.swordmodmcpedl.utils;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class MD5 {
    private MD5() {
    }

    /**
     * Lower-case hex MD5 of the string's UTF-8 bytes, always 32 characters.
     */
    public static String generate(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            // A signum of 1 reads the 16 digest bytes as a non-negative number, and %032x pads
            // with leading zeros. A digest that starts with a zero byte therefore still gives 32
            // characters.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is not expected to happen. It is
            // rethrown unchecked so callers need no try block.
            throw new IllegalStateException(e);
        }
    }
}
