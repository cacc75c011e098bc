/*
 * Loads one UTF-8 properties table the first time the class is used and formats messages from it;
 * each getCodeMessage overload forwards to getMessage unchanged.
 */
package com.bralalio.resourceone.locade;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.MessageFormat;
import java.util.Properties;

/**
 * The texts of the SDK's messages by key or code (AgentI18n.properties beside this class). An
 * unknown key is given back as it is.
 */
public class AgentI18nUtil {
    private static final Properties messages = new Properties();

    static {
        // A missing file leaves the table empty, and a read error is only printed; in either case
        // every lookup then returns its key.
        try {
            InputStream in = AgentI18nUtil.class.getResourceAsStream("AgentI18n.properties");
            if (in != null) {
                messages.load(new InputStreamReader(in, "UTF-8"));
                in.close();
            }
        } catch (Exception e) {
            System.out.println("[AgentI18nUtil] messages cannot be read: " + e);
        }
    }

    public static String getMessage(String key) {
        return messages.getProperty(key, key);
    }

    /**
     * MessageFormat fills {0}, {1} and so on: the text "Sent {0}" with args {"a.b"} gives "Sent
     * a.b". An unknown key is itself used as the pattern.
     */
    public static String getMessage(String key, Object[] args) {
        return MessageFormat.format(getMessage(key), args);
    }

    public static String getCodeMessage(String code) {
        return getMessage(code);
    }

    public static String getCodeMessage(String code, String arg) {
        return getMessage(code, new Object[] {arg});
    }

    public static String getCodeMessage(String code, Object[] args) {
        return getMessage(code, args);
    }
}
