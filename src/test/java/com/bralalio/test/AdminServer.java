package com.bralalio.test;

/**
 * Runs the test web application on a local port (9080 or the first argument) with the test-only
 * login /test/session, so the admin pages can be used by hand behind the licence check: open the
 * printed address to start a session of the seeded administrator. Run it on the test class path,
 * apache-jsp before jsp-api 2.1, e.g. after "mvn -o test-compile dependency:build-classpath
 * -Dmdep.outputFile=cp.txt": java -cp target/test-classes:target/classes:(cp.txt without
 * jsp-api-2.1.jar) com.bralalio.test.AdminServer
 */
public final class AdminServer {
    private AdminServer() {
    }

    public static void main(String[] args) throws Exception {
        WebServer.start(args.length > 0 ? Integer.parseInt(args[0]) : 9080);
        Session.install();
        System.out.println("Log in as admin: " + WebServer.url()
            + "/test/session?userid=admin&password=admin&to=/servlet/LoginOkToPage");
        Thread.currentThread().join();
    }
}
