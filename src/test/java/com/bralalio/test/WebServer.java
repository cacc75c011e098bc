package com.bralalio.test;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.Configuration;
import org.eclipse.jetty.webapp.WebAppContext;

/**
 * Test helper: the real web application in an embedded Jetty on a free loopback port, started
 * once per test run, over an in-memory H2 database. Run as a program it serves on port 9080
 * (or the first argument) until stopped.
 */
public final class WebServer {
    public static final String DB_URL = "jdbc:h2:mem:rotest;DB_CLOSE_DELAY=-1";
    private static Server server;
    private static String base;

    private WebServer() {
    }

    /** The base URL (no trailing slash) of the running application, starting it when needed. */
    public static synchronized String url() {
        if (server == null) {
            start(0);
        }
        return base;
    }

    static void start(int port) {
        System.setProperty("ro.db.url", DB_URL);
        try {
            server = new Server();
            ServerConnector connector = new ServerConnector(server);
            connector.setHost("127.0.0.1");
            connector.setPort(port);
            server.addConnector(connector);
            Configuration.ClassList classes = Configuration.ClassList.setServerDefault(server);
            classes.addAfter("org.eclipse.jetty.webapp.FragmentConfiguration",
                "org.eclipse.jetty.plus.webapp.EnvConfiguration", "org.eclipse.jetty.plus.webapp.PlusConfiguration");
            classes.addBefore("org.eclipse.jetty.webapp.JettyWebXmlConfiguration",
                "org.eclipse.jetty.annotations.AnnotationConfiguration");
            WebAppContext webapp = new WebAppContext();
            webapp.setContextPath("/");
            webapp.setResourceBase(new File("src/main/webapp").getAbsolutePath());
            webapp.setParentLoaderPriority(true);
            webapp.setAttribute("org.eclipse.jetty.server.webapp.ContainerIncludeJarPattern", ".*/apache-jsp-[^/]*\\.jar$|.*/jsp-api-[^/]*\\.jar$");
            webapp.setThrowUnavailableOnStartupException(true);
            server.setHandler(webapp);
            server.start();
            base = "http://127.0.0.1:" + connector.getLocalPort();
        } catch (Exception e) {
            throw new IllegalStateException("The web application does not start: " + e, e);
        }
    }

    /** A connection to the application's database. */
    public static Connection db() throws SQLException {
        return DriverManager.getConnection(DB_URL + ";MODE=Oracle;OLD_INFORMATION_SCHEMA=TRUE;INIT=RUNSCRIPT FROM 'classpath:schema.sql'\\;RUNSCRIPT FROM 'classpath:seed.sql'", "ro", "ro");
    }

    public static void main(String[] args) throws Exception {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 9080);
        System.out.println("Serving " + base);
        server.join();
    }
}
