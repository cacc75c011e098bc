package com.bralalio.j2ee.dao.id;

import com.bralalio.j2ee.util.ConfigurationUtil;

/**
 * Key/value settings of the DAO layer, from the framework's settings file.
 */
public class Configuration {
    public static String getString(String key) {
        return ConfigurationUtil.getInstance().getProperty(key);
    }
}
