package com.bralalio.test;

import java.io.File;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import com.bralalio.j2ee.util.Globals;
import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;
import com.unboundid.ldap.sdk.schema.Schema;

/**
 * Test helper: the LDAP directory, UnboundID's in-memory directory server on a loopback port with
 * the standard schema, the application's schema and base entries (src/main/ldap),
 * and the administrator cn=root / secret. port() starts it once per test run and points the
 * application's directory settings (the DirectoryConfig of the runtime SystemConfig.xml) at it;
 * the settings file is put back as it was when the run ends. Run as a program it serves on port
 * 10389 (or the first argument), where the shipped settings point, until stopped.
 */
public final class LdapServer {
    public static final String BASE_DN = "dc=bralalio,dc=com";
    public static final String ADMIN_DN = "cn=root";
    public static final String ADMIN_PASSWORD = "secret";
    private static final File FILES = new File("src/main/ldap");
    private static InMemoryDirectoryServer server;
    private static long stamp;

    private LdapServer() {
    }

    /** The port of the test directory, started when needed, with the settings pointing at it. */
    public static synchronized int port() {
        if (server == null) {
            server = start(0);
            pointSettings(server.getListenPort());
        }
        return server.getListenPort();
    }

    /** The test directory (see port()). */
    public static InMemoryDirectoryServer server() {
        port();
        return server;
    }

    /** A new directory holding only the base entries, listening on the port (0: a free one). */
    public static InMemoryDirectoryServer start(int port) {
        try {
            InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig(BASE_DN);
            config.setSchema(Schema.mergeSchemas(Schema.getDefaultStandardSchema(),
                Schema.getSchema(new File(FILES, "schema.ldif"))));
            config.addAdditionalBindCredentials(ADMIN_DN, ADMIN_PASSWORD);
            config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap",
                InetAddress.getLoopbackAddress(), port, null));
            InMemoryDirectoryServer directory = new InMemoryDirectoryServer(config);
            directory.importFromLDIF(true, new File(FILES, "base.ldif"));
            directory.startListening();
            return directory;
        } catch (Exception e) {
            throw new IllegalStateException("The directory server does not start: " + e, e);
        }
    }

    /** Sets a DirectoryConfig element of the application's runtime settings. */
    public static void setting(String name, String value) {
        setting("DirectoryConfig", name, value);
    }

    /** Sets an element of a section (e.g. SSOConfig) of the application's runtime settings. */
    public static void setting(String part, String name, String value) {
        try {
            File file = settingsFile();
            byte[] bytes = Files.readAllBytes(file.toPath());
            // the settings servlets rewrite the file in the encoding its declaration names (gb2312)
            java.util.regex.Matcher declared = java.util.regex.Pattern.compile("encoding=\"([^\"]+)\"")
                .matcher(new String(bytes, StandardCharsets.ISO_8859_1));
            String charset = declared.find() ? declared.group(1) : "UTF-8";
            String xml = new String(bytes, charset);
            int start = xml.indexOf("<" + part + ">");
            int end = xml.indexOf("</" + part + ">");
            String section = xml.substring(start, end)
                .replaceAll("<" + name + ">[^<]*</" + name + ">|<" + name + "/>", "<" + name + ">" + value + "</" + name + ">");
            Files.write(file.toPath(), (xml.substring(0, start) + section + xml.substring(end)).getBytes(charset));
            stamp = Math.max(stamp + 1000, System.currentTimeMillis()); // each change is seen as new
            file.setLastModified(stamp);
        } catch (Exception e) {
            throw new IllegalStateException("The directory settings cannot be changed: " + e, e);
        }
    }

    private static File settingsFile() {
        WebServer.url(); // the runtime home and its settings exist once the application has started
        return new File(Globals.resourceOneHome + File.separator + Globals.resourceOneCoreConfigPath, "SystemConfig.xml");
    }

    private static void pointSettings(int port) {
        try {
            final File file = settingsFile();
            final byte[] original = Files.readAllBytes(file.toPath());
            Runtime.getRuntime().addShutdownHook(new Thread() {
                public void run() {
                    try {
                        Files.write(file.toPath(), original);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            throw new IllegalStateException("The directory settings cannot be read: " + e, e);
        }
        setting("Host", "127.0.0.1");
        setting("Port", String.valueOf(port));
        setting("UserName", ADMIN_DN);
        setting("Password", ADMIN_PASSWORD);
        setting("BindDN", BASE_DN);
    }

    public static void main(String[] args) throws InterruptedException {
        InMemoryDirectoryServer directory = start(args.length > 0 ? Integer.parseInt(args[0]) : 10389);
        System.out.println("Directory " + BASE_DN + " at ldap://127.0.0.1:" + directory.getListenPort()
            + " (administrator " + ADMIN_DN + ")");
        Thread.currentThread().join();
    }
}
