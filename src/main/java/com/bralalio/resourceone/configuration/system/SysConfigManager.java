/*
 * Parses SystemConfig.xml, at a path built from Globals, into a JDOM tree and hands out section
 * objects that read their values from that tree when asked. getInstance checks the file on each
 * call and rebuilds the shared instance when the path or modification time differs, so edits take
 * effect on the next call. Each load also resets the static SSO encryption flag and sets it from
 * the file's SSOConfig, when one is present. A missing file, a parse failure or a missing section
 * each raises BadConfigException.
 */
package com.bralalio.resourceone.configuration.system;

import com.bralalio.j2ee.util.Globals;
import com.bralalio.resourceone.configuration.BadConfigException;

import java.io.File;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * The platform settings of SystemConfig.xml in the core settings folder of the runtime home
 * (Globals). The file is read again when it has changed since it was last read.
 */
public class SysConfigManager {
    public static final String CONFIG_FILE = "SystemConfig.xml";

    private static SysConfigManager instance;

    private final String path;
    private final long modified;
    private final Element root;

    private SysConfigManager(File file) throws BadConfigException {
        path = file.getPath();
        modified = file.lastModified();
        try {
            // SAXBuilder(false) parses without DTD validation.
            Document doc = new SAXBuilder(false).build(file);
            root = doc.getRootElement();
        } catch (Exception e) {
            throw new BadConfigException("Cannot read " + path + ": " + e.getMessage(), e);
        }
        // The flag is reset first so that a reloaded file without SSOConfig does not keep the
        // earlier file's value; the SSOConfig built below exists only to set it.
        SSOConfig.setEncrypt(false);
        Element auth = root.getChild("AuthenticateConfig");
        if (auth != null && auth.getChild("SSOConfig") != null) {
            new SSOConfig(auth.getChild("SSOConfig"));
        }
    }

    /**
     * Synchronized so that concurrent callers neither parse the file twice nor race on the shared
     * instance.
     */
    public static synchronized SysConfigManager getInstance() throws BadConfigException {
        File file = new File(Globals.resourceOneHome + File.separator + Globals.resourceOneCoreConfigPath
            + File.separator + CONFIG_FILE);
        if (!file.isFile()) {
            throw new BadConfigException("No settings file " + file.getPath());
        }
        // A rebuild replaces the instance, but section objects already handed out keep reading the
        // old tree.
        if (instance == null || !instance.path.equals(file.getPath()) || instance.modified != file.lastModified()) {
            instance = new SysConfigManager(file);
        }
        return instance;
    }

    /**
     * Unlike text, which yields null for an absent child, a missing section is an error naming
     * both the section and the file.
     */
    private Element section(Element parent, String name) throws BadConfigException {
        Element e = parent.getChild(name);
        if (e == null) {
            throw new BadConfigException("No " + name + " in " + path);
        }
        return e;
    }

    public SecurityConfig getSecurityConfig() throws BadConfigException {
        Element auth = section(root, "AuthenticateConfig");
        // Building a new SSOConfig here sets the static encryption flag again from this tree.
        return new SecurityConfig(new SSOConfig(section(auth, "SSOConfig")), new RightConfig(section(auth, "RightConfig")));
    }

    public DirectoryConfig getDirectoryConfig() throws BadConfigException {
        return new DirectoryConfig(section(root, "DirectoryConfig"));
    }

    public LogInOutConfig getLogInOutConfig() throws BadConfigException {
        return new LogInOutConfig(new LogInConfig(section(section(root, "LogInOutConfig"), "LogInConfig")));
    }

    public R1ClientConfig getR1ClientConfig() throws BadConfigException {
        return new R1ClientConfig(section(root, "R1ClientConfig"));
    }

    public InitConfig getInitConfig() throws BadConfigException {
        return new InitConfig(section(root, "InitConfig"));
    }

    public DataChannelConfig getDataChannelConfig() throws BadConfigException {
        return new DataChannelConfig(section(root, "DataChannelConfig"));
    }

    public DeployConfig getDeployConfig() throws BadConfigException {
        Element deploy = section(root, "DeployConfig");
        return new DeployConfig(new LocalConfig(section(deploy, "LocalConfig")));
    }

    /** The trimmed text of a child element, or null when there is none. */
    static String text(Element e, String name) {
        return e.getChildTextTrim(name);
    }

    static boolean bool(Element e, String name) {
        return "true".equalsIgnoreCase(text(e, name));
    }

    static Integer integer(Element e, String name) {
        String s = text(e, name);
        // Example: an absent child or "" gives 0, " 12 " gives 12 because text trims, and "abc"
        // throws NumberFormatException.
        return s == null || s.length() == 0 ? new Integer(0) : Integer.valueOf(s);
    }
}
