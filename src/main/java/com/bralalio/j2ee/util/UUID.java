package com.bralalio.j2ee.util;

/**
 * A new random identifier each instance, as 32 upper-case hex digits.
 */
public class UUID {
    private final String value = java.util.UUID.randomUUID().toString().replace("-", "").toUpperCase();

    public String toString() {
        return value;
    }
}
