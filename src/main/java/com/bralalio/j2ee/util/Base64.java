package com.bralalio.j2ee.util;

/**
 * Base64 of byte arrays; decoding skips line breaks and other characters outside the alphabet.
 */
public class Base64 {
    public static byte[] encode(byte[] data) {
        return java.util.Base64.getEncoder().encode(data);
    }

    public static byte[] decode(byte[] data) {
        return java.util.Base64.getMimeDecoder().decode(data);
    }
}
