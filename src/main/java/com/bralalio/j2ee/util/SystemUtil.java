package com.bralalio.j2ee.util;

import java.util.HashMap;
import java.util.Map;

import com.bralalio.j2ee.lic.LicenseException;
import com.bralalio.j2ee.lic.LicenseManager;

/**
 * Per-thread attributes and the framework's licence check.
 */
public class SystemUtil {
    private static final ThreadLocal attributes = new ThreadLocal() {
        protected Object initialValue() {
            return new HashMap();
        }
    };

    public static Object getCurThreadAttribute(String name) {
        return ((Map) attributes.get()).get(name);
    }

    public static void setCurThreadAttribute(String name, Object value) {
        ((Map) attributes.get()).put(name, value);
    }

    public static void removeCurThreadAttribute(String name) {
        ((Map) attributes.get()).remove(name);
    }

    public static void removeCurThreadAllAttribute() {
        ((Map) attributes.get()).clear();
    }

    /** Loads the licence of the framework product; throws when it is not valid. */
    public static void validateLicense() throws LicenseException {
        LicenseManager.loadLicense(ConfigurationUtil.getInstance().getLicensePath(), "R1 Framework");
    }
}
