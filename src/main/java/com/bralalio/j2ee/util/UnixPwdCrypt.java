package com.bralalio.j2ee.util;

import org.apache.commons.codec.digest.Crypt;

/**
 * crypt(3) password hashes: new ones are SHA-512 crypt with a random salt ("$6$salt$hash"); the
 * traditional ones, two salt characters followed by the hash, are still read.
 */
public class UnixPwdCrypt {
    /** A SHA-512 crypt hash of the password under a new random salt. */
    public static String crypt(String password) {
        return Crypt.crypt(password);
    }

    /** Whether the plain password hashes to the stored one under the stored salt. */
    public static boolean validate(String password, String hashed) {
        if (password == null || hashed == null || hashed.length() < 2) {
            return false;
        }
        return Crypt.crypt(password, hashed).equals(hashed);
    }
}
