package com.bralalio.j2ee.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The framework's settings, read from j2ee.properties on the class path. Paths are taken under
 * the runtime home (the licence under its core settings folder) when relative.
 */
public class ConfigurationUtil {
    private static ConfigurationUtil instance;
    private final Properties props = new Properties();

    private ConfigurationUtil() {
        InputStream in = ConfigurationUtil.class.getResourceAsStream("/j2ee.properties");
        try {
            if (in != null) {
                props.load(in);
                in.close();
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read j2ee.properties: " + e);
        }
    }

    public static synchronized void init() {
        instance = new ConfigurationUtil();
    }

    public static synchronized ConfigurationUtil getInstance() {
        if (instance == null) {
            init();
        }
        return instance;
    }

    public String getProperty(String key) {
        return props.getProperty(key);
    }

    private String homePath(String key, String folder) {
        String path = props.getProperty(key);
        if (path == null || new File(path).isAbsolute() || Globals.resourceOneHome == null) {
            return path;
        }
        return new File(new File(Globals.resourceOneHome, folder == null ? "" : folder), path).getPath();
    }

    public String getLicensePath() {
        return homePath("License.path", Globals.resourceOneCoreConfigPath);
    }

    public String getUploadTempPath() {
        return homePath("Upload.TempPath", null);
    }

    public String getUploadEncode() {
        return props.getProperty("Upload.Encode");
    }

    public String getCommonPage() {
        return props.getProperty("CommonPage");
    }
}
