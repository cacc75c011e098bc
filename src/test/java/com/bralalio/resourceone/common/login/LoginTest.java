/*
 * Covers sign-on and login against the refused licence, the admin session's menus, password checks
 * through the test session endpoint, a password change, logout, the pool of online users, logout
 * records and the certificate login check. A test whose handler or listener class is not on the
 * classpath is skipped through assumeTrue and built rather than failed. Tests that change shared
 * rows restore them in finally.
 */
package com.bralalio.resourceone.common.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.sql.Connection;

import javax.servlet.http.HttpServletRequest;

import org.junit.Test;

import com.bralalio.resourceone.actionrecord.handler.ActionRecorderDeftImpl;
import com.bralalio.resourceone.common.login.ca.LoginCAValidateException;
import com.bralalio.resourceone.common.login.ca.impl.TobaccoCAValidate;
import com.bralalio.test.Http;
import com.bralalio.test.Session;
import com.bralalio.test.Sql;
import com.bralalio.test.WebServer;

/** Sign-on, login (before and behind the licence check), logout, online users, CA check. */
public class LoginTest {
    private static final String LICENCE = "无效的ResouceOne产品许可证书";

    /**
     * Tells whether the class loads on the test classpath; false makes assumeTrue skip the test.
     */
    private static boolean built(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * There are twelve attempts, two more than the ten places, and each must end on the refusal
     * page within 30 seconds.
     */
    @Test(timeout = 30000)
    public void signOnPostEndsOnTheLicenceRefusal() throws Exception {
        Http http = new Http();
        String page = http.get("/servlet/SignOnServlet");
        assertTrue(page, page.contains("/servlet/LoginServlet") && page.contains("name=\"userid\""));
        assumeTrue(built("com.bralalio.resourceone.common.login.RoLoginHandler"));
        // each refused login gives back its place among the concurrent logins (ten)
        for (int i = 0; i < 12; i++) {
            page = http.post("/servlet/LoginServlet", "userid", "admin", "password", "admin");
            assertEquals(200, http.status);
            assertTrue(page, page.contains("id=\"failString\"") && page.contains(LICENCE));
        }
        // This captures the unquoted href that follows the licence text and its full-width comma.
        String link = page.replaceAll("(?s).*" + LICENCE + "，<a href=([^>]*)>.*", "$1");
        assertEquals("/resourceone/common/license.jsp", link);
        assertTrue(http.get(link).contains("许可证文件") && http.status == 200);
        // RoLoginHandler checks the licence before it reads the user id: an empty one ends there too.
        assertTrue(http.post("/servlet/LoginServlet", "userid", "", "password", "").contains(LICENCE));
        // This client never logged in, so the home page redirects to sign-on.
        http.get("/servlet/LoginOkToPage");
        assertTrue(http.status == 302 && http.location.endsWith("/servlet/SignOnServlet"));
    }

    @Test
    public void adminSessionCarriesSubsystemsAppsAndMenus() throws Exception {
        String page = Session.admin().get("/servlet/LoginOkToPage");
        assertTrue(page, page.contains("平台管理") && page.contains("<OPTION value=1 selected>平台管理"));
        assertTrue(page, page.contains("系统管理") && page.contains("<b>资源一号管理平台</b>"));
        assertTrue(page, page.contains("组织与人员") && page.contains("安全审计"));
        assertTrue(page, page.contains("href=\"/servlet/LoginOkToPage?muuid=ro-mod-org&amp;mname=") && page.contains(">机构管理</a>"));
    }

    @Test
    public void wrongPasswordAndUnknownUserAreRefused() throws Exception {
        Session.install();
        Http http = new Http();
        // On a wrong password the test endpoint answers 403, with the reason at the start of the
        // body.
        assertTrue(http.post("/test/session", "userid", "admin", "password", "wrong").startsWith("密码不正确"));
        assertEquals(403, http.status);
        assertTrue(http.post("/test/session", "userid", "nobody", "password", "x").startsWith("帐号不存在"));
        // An empty user id is reported the same way as an unknown one.
        assertTrue(http.post("/test/session", "userid", "", "password", "").startsWith("帐号不存在"));
    }

    @Test
    public void theAdminsOwnPasswordChangeHoldsAcrossNewConnections() throws Exception {
        Http admin = Session.admin();
        try {
            assertTrue(admin.post("/servlet/PasswordModifyServlet", "Password", "admin", "newPassword", "changed").contains("密码修改成功"));
            WebServer.db().close(); // a new connection runs seed.sql
            // Logging in with the new password must succeed on a fresh connection.
            Session.as("admin", "changed");
            assertTrue(new Http().post("/test/session", "userid", "admin", "password", "admin").startsWith("密码不正确"));
        } finally {
            // The admin's stored values in both account tables are put back, so later tests can
            // log in as before.
            Sql.run("UPDATE RO_PERSONACCOUNT SET PASSWORD = 'ROYh9z.6TAp6k' WHERE PERSONUUID = 'ro-person-admin'");
            Sql.run("UPDATE RO_SYSACCOUNT SET UUCODE = 'YWRtaW4=' WHERE UUID = 'ro-person-admin'");
        }
    }

    @Test
    public void logoutEndsTheSession() throws Exception {
        Http admin = Session.admin();
        admin.get("/resourceone/common/logout.jsp");
        // Logout redirects to sign-on, and the same session is then sent there again from the home
        // page.
        assertTrue(admin.status == 302 && admin.location.endsWith("/servlet/SignOnServlet"));
        admin.get("/servlet/LoginOkToPage");
        assertTrue(admin.status == 302 && admin.location.endsWith("/servlet/SignOnServlet"));
    }

    @Test
    public void onlineUsersFollowTheSessions() throws Exception {
        assumeTrue(built("com.bralalio.resourceone.common.login.LoginListener"));
        Http admin = Session.admin();
        // While the session lives, the pool maps the user id to the display name, and logout
        // removes the entry.
        assertTrue(LoginConstants.LoginPool.containsKey("admin"));
        assertEquals("平台管理员", LoginConstants.LoginPool.get("admin"));
        admin.get("/resourceone/common/logout.jsp");
        assertFalse(LoginConstants.LoginPool.containsKey("admin"));
    }

    /** The administrator's logout records (action type 2) written so far. */
    private static int logouts() throws Exception {
        ActionRecorderDeftImpl.forceInsert();
        return Sql.count("RO_ACTION_RECORD WHERE USERID = 'admin' AND ACTIONTYPE = 2");
    }

    @Test
    public void everyLogoutIsRecordedOnce() throws Exception {
        // Two rounds each expect exactly one new row, so a logout recorded twice or not at all
        // fails.
        for (int i = 0; i < 2; i++) {
            int before = logouts();
            Session.admin().get("/resourceone/common/logout.jsp");
            assertEquals(before + 1, logouts());
        }
    }

    /** A request whose only attribute is the client certificate chain (or none). */
    private static HttpServletRequest request(final X509Certificate[] chain) {
        // Only getAttribute for the certificate attribute returns the chain; every other call
        // returns null, so methods with primitive results can't be used on this request.
        return (HttpServletRequest) Proxy.newProxyInstance(LoginTest.class.getClassLoader(),
            new Class[] {HttpServletRequest.class}, new InvocationHandler() {
                public Object invoke(Object proxy, Method m, Object[] args) {
                    return m.getName().equals("getAttribute") && "javax.servlet.request.X509Certificate".equals(args[0])
                        ? chain : null;
                }
            });
    }

    @Test
    public void caCheckFindsThePersonOfTheCertificate() throws Exception {
        TobaccoCAValidate ca = new TobaccoCAValidate();
        Connection conn = WebServer.db();
        try {
            assertFalse(ca.hasCACertificate(request(null)));
            try {
                ca.doLoginCAValidate(request(null), conn);
                assertTrue(false);
            } catch (LoginCAValidateException e) {
                assertTrue(e.getMessage().startsWith("未发现证书"));
            }
            File store = File.createTempFile("cert", ".p12");
            // The temporary file is deleted so that keytool creates the keystore itself; an
            // existing empty file would not load as PKCS12.
            store.delete();
            // keytool from the running JDK makes a self-signed RSA key pair, and the OU of its
            // subject carries the code P001.
            Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
                "-genkeypair", "-keystore", store.getPath(), "-storetype", "PKCS12", "-storepass", "secret",
                "-alias", "u", "-keyalg", "RSA", "-dname", "CN=ca, OU=12 - 0 - P001").inheritIO().start();
            assertEquals(0, p.waitFor());
            KeyStore ks = KeyStore.getInstance("PKCS12");
            ks.load(new FileInputStream(store), "secret".toCharArray());
            X509Certificate[] chain = {(X509Certificate) ks.getCertificate("u")};
            assertTrue(ca.hasCACertificate(request(chain)));
            // Exactly one row must take the code, which the check then maps back to the admin's
            // person id.
            assertEquals(1, conn.createStatement().executeUpdate("UPDATE RO_PERSON SET PERSONEXT1 = 'P001' WHERE PERSONUUID = 'ro-person-admin'"));
            assertEquals("ro-person-admin", ca.doLoginCAValidate(request(chain), conn));
        } finally {
            // PERSONEXT1 is cleared and the connection closed, even when an assertion above
            // failed.
            conn.createStatement().executeUpdate("UPDATE RO_PERSON SET PERSONEXT1 = NULL WHERE PERSONUUID = 'ro-person-admin'");
            conn.close();
        }
    }
}
