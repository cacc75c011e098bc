package com.bralalio.j2ee.util;

import org.apache.commons.codec.digest.UnixCrypt;

/**
 * Traditional crypt(3) password hashes: two salt characters followed by the hash.
 */
public class UnixPwdCrypt {
    public static String crypt(String salt, String password) {
        return UnixCrypt.crypt(password, salt);
    }

    /** Whether the plain password hashes to the stored one under the stored salt. */
    public static boolean validate(String password, String hashed) {
        if (password == null || hashed == null || hashed.length() < 2) {
            return false;
        }
        return crypt(hashed.substring(0, 2), password).equals(hashed);
    }
}
