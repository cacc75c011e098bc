/*
 * Seeds two accounts, a role, a module resource and the right that links them, switches SSO on in
 * the runtime SystemConfig.xml, and adds a reporting servlet with client filters to the already
 * running web context. The tests can then drive the SSO server and its clients through HTTP
 * redirects alone. Each test asks the server for a token at /servlet/SSOServer, follows or
 * inspects the 302 it answers, and hands the token to a filtered page whose body names the session
 * user. The class setup must run before any test and the restore after them all, since the restore
 * writes back the login handler the setup saved and deletes the seeded rows.
 */
package com.bralalio.resourceone.sso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Statement;
import java.util.EnumSet;
import java.util.Scanner;

import javax.servlet.DispatcherType;
import javax.servlet.Filter;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.FilterHolder;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.bralalio.j2ee.util.Base64;
import com.bralalio.j2ee.util.Globals;
import com.bralalio.j2ee.util.UnixPwdCrypt;
import com.bralalio.resourceone.common.logininfo.UserInfo;
import com.bralalio.resourceone.configuration.system.SysConfigManager;
import com.bralalio.resourceone.sdk.framework.Constants;
import com.bralalio.resourceone.sdk.right.RightFilter;
import com.bralalio.resourceone.sdk.directory.DirectoryManager;
import com.bralalio.resourceone.sdk.directory.DirectoryPerson;
import com.bralalio.resourceone.sso.client.SSOClient;
import com.bralalio.resourceone.sso.client.SmartSSOClient;
import com.bralalio.resourceone.sso.server.ldap.LDAPSSOManager;
import com.bralalio.test.Http;
import com.bralalio.test.LdapServer;
import com.bralalio.test.Session;
import com.bralalio.test.Sql;
import com.bralalio.test.WebServer;

/**
 * The SSO server of this application, and the client filters (SSOClient, SmartSSOClient, RightFilter)
 * as a client application runs them: in a test-only context (/test/sso/*, /test/smart/*,
 * /servlet/RightFilteredServlet) behind the SDK start's licence check, with SSO on and the SDK's sign-on as
 * the client's login handler.
 */
public class SSOTest {
    /**
     * Run in this order by the setup. 7316 is reused as the id of the role, of its system, of the
     * shortcut and of the role right, so a token asked with sysid 7316 and the CLEAN deletes all
     * refer to these rows. Only sso-p1 gets the shortcut to the role holding the right on the
     * resource, whose URL is the filtered page with op=view. sso-p2 has an account with the same
     * password and no right.
     */
    private static final String[] ROWS = {
        "INSERT INTO RO_PERSON (PERSONUUID, CNNAME) VALUES ('sso-p1', 'SSO One'), ('sso-p2', 'SSO Two')",
        "INSERT INTO RO_PERSONACCOUNT (PERSONUUID, USERID, PASSWORD, FLAG, ACCOUNTSTAT, TTLFLAG, DELTAG) VALUES"
            + " ('sso-p1', 'ssoone', '" + UnixPwdCrypt.crypt("pw") + "', 0, 0, 0, '0'),"
            + " ('sso-p2', 'ssotwo', '" + UnixPwdCrypt.crypt("pw") + "', 0, 0, 0, '0')",
        "INSERT INTO RO_ROLE (ROLEID, SYSID, CNNAME, ROLECODE) VALUES (7316, 7316, 'SSO role', 'SSOROLE')",
        "INSERT INTO RO_RIGHTSHORTCUT (RSCID, PERSONUUID, ROLEID, STOPED) VALUES (7316, 'sso-p1', 7316, '0')",
        "INSERT INTO RO_MODULE (MUUID, CNNAME, NEEDRIGHT) VALUES ('sso-m1', 'SSO module', 1)",
        "INSERT INTO RO_MODULERES (RESUUID, MUUID, RESOURCECODE, RESURL) VALUES ('sso-res1', 'sso-m1', 'SSORES', '/servlet/RightFilteredServlet?op=view')",
        "INSERT INTO RO_ROLERIGHT (ID, ROLEID, RESUUID) VALUES (7316, 7316, 'sso-res1')"};
    /**
     * Matches every row ROWS inserts by the same ids. It runs before seeding as well as in the
     * restore, so rows left by an interrupted run do not make the inserts fail on a duplicate key.
     */
    private static final String[] CLEAN = {
        "DELETE FROM RO_PERSON WHERE PERSONUUID LIKE 'sso-%'", "DELETE FROM RO_PERSONACCOUNT WHERE PERSONUUID LIKE 'sso-%'",
        "DELETE FROM RO_ROLE WHERE ROLEID = 7316", "DELETE FROM RO_RIGHTSHORTCUT WHERE RSCID = 7316",
        "DELETE FROM RO_MODULE WHERE MUUID = 'sso-m1'", "DELETE FROM RO_MODULERES WHERE RESUUID = 'sso-res1'",
        "DELETE FROM RO_ROLERIGHT WHERE ID = 7316"};
    private static final String SERVER = "/servlet/SSOServer";
    /**
     * The SystemConfig.xml under the home and core config path, set in the setup and rewritten by
     * sso().
     */
    private static File settings;
    /**
     * The login handler class name read from the file before the setup changes it, which the
     * restore writes back.
     */
    private static String handler;
    /**
     * Static, so the servlets and filters are added to the shared running context only once per
     * loaded class, even if the setup runs again in the same JVM.
     */
    private static boolean contextReady;

    /** The page behind the filters: the session user. */
    public static class Page extends HttpServlet {
        protected void service(HttpServletRequest request, HttpServletResponse response) throws IOException {
            // Reads the user the filters store under _j2ee_user, creating a session if there is
            // none.
            UserInfo user = (UserInfo) request.getSession(true).getAttribute("_j2ee_user");
            // Prints "page " with the user id, or "-" when nobody is signed on; the tests compare
            // response bodies against this text.
            response.getWriter().print("page " + (user == null ? "-" : user.getUserID()));
        }
    }

    @BeforeClass
    public static void clientContext() throws Exception {
        WebServer.url();
        run(CLEAN);
        run(ROWS);
        settings = new File(new File(Globals.resourceOneHome, Globals.resourceOneCoreConfigPath), "SystemConfig.xml");
        // ISO-8859-1 maps each byte to one char and back, so the file is written back byte for
        // byte whatever encoding it declares.
        String xml = new String(Files.readAllBytes(settings.toPath()), StandardCharsets.ISO_8859_1);
        // With (?s) the dots span line breaks, so a match swallows the whole file and leaves only
        // the captured element text: for "<a><LoginHandlerClassName>X</LoginHandlerClassName></a>"
        // the result is "X".
        handler = xml.replaceAll("(?s).*<LoginHandlerClassName>([^<]*)<.*", "$1");
        // SSO goes on, with the SDK's sign-on class as login handler, before the filters below are
        // initialised.
        sso("true", "com.bralalio.resourceone.sdk.SdkSignOn");
        // what the SDK start (InitR1ClientServlet) sets after its licence check
        Constants.sysCfgManager = SysConfigManager.getInstance();
        if (!contextReady) {
            // WebServer keeps its Jetty server in a private static field; reflection reaches it so
            // servlets and filters can be added to its WebAppContext while it runs.
            Field field = WebServer.class.getDeclaredField("server");
            field.setAccessible(true);
            WebAppContext app = (WebAppContext) ((Server) field.get(null)).getHandler();
            app.addServlet(Page.class, "/test/sso/page");
            app.addServlet(Page.class, "/servlet/RightFilteredServlet");
            app.addServlet(Page.class, "/test/smart/page");
            String server = WebServer.url() + SERVER;
            // The SSO client is mapped to the right-filtered servlet before RightFilter, and Jetty
            // applies the filters of one path in mapping order. A token on the request therefore
            // becomes the session user before the right check runs.
            filter(app, new SSOClient(), "/test/sso/*", server);
            filter(app, new SSOClient(), "/servlet/RightFilteredServlet", server);
            filter(app, new RightFilter(), "/servlet/RightFilteredServlet", server);
            // as the README registers it: no init parameters, the sign-on server of SSOConfig
            filter(app, new SmartSSOClient(), "/test/smart/*", null);
            contextReady = true;
        }
    }

    @AfterClass
    public static void restore() throws Exception {
        // Turns SSO off with the saved handler, clears the static manager the setup set, then
        // deletes the seeded rows.
        sso("false", handler);
        Constants.sysCfgManager = null;
        run(CLEAN);
    }

    /** Sets Enable and LoginHandlerClassName of the runtime SSOConfig (the file's bytes kept as they are). */
    private static void sso(String enable, String loginHandler) throws IOException {
        // Both replacements keep everything outside the matched text. The Enable pattern replaces
        // only a lowercase word directly after <SSOConfig><Enable>, so "true" and "false" swap in
        // place.
        long before = settings.lastModified();
        String xml = new String(Files.readAllBytes(settings.toPath()), StandardCharsets.ISO_8859_1)
            .replaceFirst("(<SSOConfig>\\s*<Enable>)[a-z]*", "$1" + enable)
            .replaceFirst("<LoginHandlerClassName>[^<]*<", "<LoginHandlerClassName>" + loginHandler + "<");
        Files.write(settings.toPath(), xml.getBytes(StandardCharsets.ISO_8859_1));
        // Moves the modification time at least one second past the old value, so two writes within
        // the same second still show a changed timestamp. With before at 10000 ms and now at 10400
        // ms, it becomes 11000.
        settings.setLastModified(Math.max(before + 1000, System.currentTimeMillis()));
    }

    private static void filter(WebAppContext app, Filter filter, String path, String server) throws Exception {
        FilterHolder holder = new FilterHolder(filter);
        // The server address goes in as the _server_site_url init parameter only when one is
        // given; the smart client gets none.
        if (server != null) {
            holder.setInitParameter("_server_site_url", server);
        }
        app.getServletHandler().addFilterWithMapping(holder, path, EnumSet.of(DispatcherType.REQUEST));
        // The context is already started, so the holder is started and initialised here by hand;
        // without this the filter would be mapped but its init, which reads the parameter, would
        // not have run.
        holder.start();
        holder.initialize();
    }

    private static void run(String[] sqls) throws Exception {
        // One statement runs all SQL in array order on a connection from WebServer.db(), which is
        // closed once every statement has succeeded.
        java.sql.Connection conn = WebServer.db();
        Statement st = conn.createStatement();
        for (String sql : sqls) {
            st.executeUpdate(sql);
        }
        conn.close();
    }

    /** The path and query under the application of a redirect. */
    private static String path(String location) {
        assertTrue(location, location.startsWith(WebServer.url()));
        return location.substring(WebServer.url().length());
    }

    private static String callback(String path) throws Exception {
        // The callback the server expects: the absolute URL of the path, Base64-encoded from the
        // platform charset's bytes, then URL-encoded because Base64 may contain '+', '/' and '='.
        return URLEncoder.encode(new String(Base64.encode((WebServer.url() + path).getBytes())), "UTF-8");
    }

    /** The URL token the SSO server answers for the account, or null when it refuses. */
    private static String token(String userid, String password, String sysid) throws Exception {
        // Both a token and a refusal come back as a 302 to the callback. Only a location starting
        // with result=login carries the token, which is URL-decoded before it is returned.
        Http http = new Http();
        http.get(SERVER + "?task=doauthenticate&userid=" + userid + "&password=" + password + "&sysid=" + sysid
            + "&callbackUrl=" + callback("/test/sso/page"));
        assertEquals(302, http.status);
        String prefix = WebServer.url() + "/test/sso/page?result=login&LTPAToken=";
        return http.location.startsWith(prefix) ? URLDecoder.decode(http.location.substring(prefix.length()), "UTF-8") : null;
    }

    @Test
    public void serverAnswersATokenForTheRightPasswordOnly() throws Exception {
        // LTPAToken.getInstance parses the string token() returns; the admin account answers with
        // its person uuid and node local.
        LTPAToken token = LTPAToken.getInstance(token("admin", "admin", "1"));
        assertEquals("admin", token.getUserID());
        assertEquals("ro-person-admin", token.getPersonUUID());
        assertEquals("1", token.getSysID());
        assertEquals("local", token.getNode());

        // the portal's choice (its R1Portal cookie) for the same user goes along to the client
        HttpURLConnection c = (HttpURLConnection) new URL(WebServer.url() + SERVER
            + "?task=doauthenticate&userid=admin&password=admin&sysid=1&callbackUrl=" + callback("/test/sso/page")).openConnection();
        // Redirects are not followed, so the Location and Set-Cookie headers of the server's own
        // answer can be read.
        c.setInstanceFollowRedirects(false);
        c.setRequestProperty("Cookie", "R1Portal=" + SSOCookie.encryptToken(
            "<R1Portal><userid>admin</userid><sysid>1</sysid><APPUUID>ro-app-admin</APPUUID></R1Portal>"));
        assertTrue(c.getHeaderField("Location"), c.getHeaderField("Location").endsWith("&sysId=1&curAppuuid=ro-app-admin"));
        // the server's own ROLTPAToken cookie signs the browser on at a client of the same host
        String cookie = c.getHeaderField("Set-Cookie");
        assertTrue(cookie, cookie.startsWith("ROLTPAToken=") && cookie.contains("Path=/"));
        c = (HttpURLConnection) new URL(WebServer.url() + "/test/sso/page").openConnection();
        // Only the name=value part before the first ';' is sent back, as a browser would send it.
        c.setRequestProperty("Cookie", cookie.substring(0, cookie.indexOf(';')));
        // The \A delimiter makes the Scanner return the whole body as one token.
        assertEquals("page admin", new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next());

        Http http = new Http();
        http.get(SERVER + "?task=doauthenticate&userid=admin&password=wrong&sysid=1&callbackUrl=" + callback("/test/sso/page"));
        // A wrong password redirects to the callback with result=fail and no token.
        assertEquals(WebServer.url() + "/test/sso/page?result=fail", http.location);
        // a user signed on at the server is answered without credentials; anyone else is not
        Http admin = Session.admin();
        admin.get(SERVER + "?task=doauthenticate&callbackUrl=" + callback("/test/sso/page"));
        assertTrue(admin.location, admin.location.contains("?result=login&LTPAToken="));
        http.get(SERVER + "?task=doauthenticate&callbackUrl=" + callback("/test/sso/page"));
        assertTrue(http.location, http.location.endsWith("?result=fail"));
    }

    @Test
    public void tokensGoOnlyToThisServerOrTheSiteOfAnApplication() throws Exception {
        // The callback points at a host other than this server.
        String ask = SERVER + "?task=doauthenticate&userid=admin&password=admin&sysid=1&callbackUrl="
            + URLEncoder.encode(new String(Base64.encode("http://client.example:8080/app/page".getBytes())), "UTF-8");
        Http http = new Http();
        http.get(ask);
        // While no application is registered for that site, the server answers 400 instead of a
        // redirect.
        assertEquals(400, http.status);
        // An application whose homepage is on the callback's host and port under /app makes the
        // same request answer with a token at that host. The finally removes the row even when the
        // assertion fails.
        Sql.run("INSERT INTO RO_APPLICATION (APPUUID, APPNAME, HOMEPAGE) VALUES (?, ?, ?)", "sso-client", "客户端",
            "http://client.example:8080/app/index.jsp");
        try {
            http.get(ask);
            assertTrue(http.location, http.location.startsWith("http://client.example:8080/app/page?result=login&LTPAToken="));
        } finally {
            Sql.run("DELETE FROM RO_APPLICATION WHERE APPUUID = ?", "sso-client");
        }
    }

    @Test
    public void clientSendsToTheServerAndSignsOnWithItsToken() throws Exception {
        Http browser = new Http();
        browser.get("/test/sso/page");
        assertEquals(302, browser.status);
        // An anonymous request is sent to the server with falseflag=ClientNotLogin. The callback
        // in this location is Base64 without URL encoding.
        assertTrue(browser.location, path(browser.location).startsWith(SERVER + "?falseflag=ClientNotLogin&task=doauthenticate&"));
        assertTrue(browser.location, browser.location.endsWith("&callbackUrl=" + new String(Base64.encode((WebServer.url() + "/test/sso/page").getBytes()))));

        // the client's sign-on form posts to a page behind the filter, which asks the server
        browser.get("/test/sso/page?userid=admin&password=admin&sysId=1");
        // Credentials sent to a filtered page are passed on to the server with
        // falseflag=ChangeUser.
        assertTrue(browser.location, path(browser.location).startsWith(SERVER + "?falseflag=ChangeUser&sysid=1&userid=admin&password=admin&task="));
        browser.get(path(browser.location));
        assertTrue(browser.location, browser.location.contains("result=login&LTPAToken="));
        // The server's redirect back carries the token and the filter turns it into the session
        // user. The next request, without a token, is still served to admin.
        assertEquals("page admin", browser.get(path(browser.location)));
        assertEquals("page admin", browser.get("/test/sso/page"));

        // a token the server did not vouch for signs nobody on
        Http other = new Http();
        other.get("/test/sso/page?result=fail");
        // result=fail with no token ends at the sign-on servlet, with the page as target.
        assertTrue(other.status == 302 && other.location.contains("/servlet/SignOnServlet?target="));
    }

    @Test
    public void smartClientSendsTheAnonymousToTheServerAndShowsTheFailurePage() throws Exception {
        Http browser = new Http();
        browser.get("/test/smart/page");
        assertEquals(302, browser.status);
        // The smart client has no _server_site_url, so its redirect goes to the fixed address the
        // assertion expects from SSOConfig rather than to WebServer.url().
        assertTrue(browser.location, browser.location.startsWith("http://127.0.0.1:9080" + SERVER + "?task=doauthenticate&"));
        assertTrue(browser.location, browser.location.endsWith("&callbackUrl=" + new String(Base64.encode((WebServer.url() + "/test/smart/page").getBytes()))));
        // the server's refusal ends on the sign-on failure page of SSOConfig
        browser.get("/test/smart/page?result=fail");
        assertEquals(302, browser.status);
        assertTrue(browser.location, browser.location.endsWith("/servlet/SignOnServlet?target=/test/smart/page"));
    }

    @Test
    public void rightFilterLetsOnlyHoldersOfTheModuleRightThrough() throws Exception {
        // The token rides on the first request as result=login&LTPAToken, the form the server's
        // redirect uses. Sysid 7316 matches the seeded role's system.
        String page = "/servlet/RightFilteredServlet?op=view&result=login&LTPAToken=";
        Http one = new Http();
        // ssoone reaches the page through the role's right on the op=view resource; ssotwo, signed
        // on the same way, gets the filter's page instead.
        assertEquals("page ssoone", one.get(page + URLEncoder.encode(token("ssoone", "pw", "7316"), "UTF-8")));
        Http two = new Http();
        String denied = two.get(page + URLEncoder.encode(token("ssotwo", "pw", "7316"), "UTF-8"));
        // the filter's own "no right" page (written in GB18030)
        assertTrue(denied, denied.contains("history.back()") && !denied.contains("page ssotwo"));
        // later requests of the signed-on users: the session's user
        assertEquals("page ssoone", one.get("/servlet/RightFilteredServlet?op=view"));
        denied = two.get("/servlet/RightFilteredServlet?op=view");
        assertTrue(denied, denied.contains("history.back()") && !denied.contains("page ssotwo"));
        // a form post and a later page are checked the same way
        assertEquals("page ssoone", one.post("/servlet/RightFilteredServlet", "op", "view"));
        denied = two.post("/servlet/RightFilteredServlet", "op", "view");
        assertTrue(denied, denied.contains("history.back()") && !denied.contains("page ssotwo"));
        // An extra _page_num parameter does not let ssotwo past the check for op=view.
        denied = two.get("/servlet/RightFilteredServlet?op=view&_page_num=2");
        assertTrue(denied, denied.contains("history.back()") && !denied.contains("page ssotwo"));
    }

    @Test
    public void ldapModeBindsThePersonsEntry() throws Exception {
        LdapServer.port();
        DirectoryPerson person = new DirectoryPerson();
        person.setSysAccount("ssoldap");
        person.setName("SSO LDAP");
        person.setPassword("ldap-pw");
        // createPerson with an empty second argument returns the new entry's DN, which
        // findPersonByDN resolves to the uuid checkUser is expected to return.
        String dn = DirectoryManager.getInstance().createPerson(person, "");
        String uuid = DirectoryManager.getInstance().findPersonByDN(dn).getUuid();
        try {
            LDAPSSOManager ldap = new LDAPSSOManager();
            // checkUser accepts either the DN or the account id with the entry's password, and
            // answers null for a wrong password or an unknown account.
            assertEquals(uuid, ldap.checkUser(dn, "ldap-pw"));
            assertEquals(uuid, ldap.checkUser("ssoldap", "ldap-pw"));
            // The token formed for an LDAP user does not contain the password in clear.
            assertFalse(ldap.formLTPAToken("ssoldap", "ldap-pw", "1", uuid).contains("ldap-pw"));
            assertEquals(null, ldap.checkUser("ssoldap", "wrong"));
            assertEquals(null, ldap.checkUser("nobody", "ldap-pw"));
        } finally {
            // Deletes the directory entry, found again by DN, even when an assertion failed.
            DirectoryManager.getInstance().deletePerson(DirectoryManager.getInstance().findPersonByDN(dn));
        }
    }
}
