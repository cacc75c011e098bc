package com.bralalio.j2ee.lic;

import com.bralalio.j2ee.util.ExceptionBase;

/**
 * The licence is missing or not valid.
 */
public class LicenseException extends ExceptionBase {
    public LicenseException(String msg) {
        super(msg);
    }
}
