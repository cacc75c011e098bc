/*
 * Checks that, with the directory setting IsUpdateFromLocal turned on, org and person writes reach
 * both the in-memory LDAP directory and the database. Writes go through admin servlets and the org
 * and person web-service handlers; results are checked by reading directory entries and running
 * SQL. Each test starts in on(), which opens an admin session and turns the setting on, and off()
 * turns it back to false afterwards. Names, codes, accounts and DNs all carry the suffix n so that
 * tests and runs sharing one directory and database do not meet each other's rows.
 */
package com.bralalio.resourceone.directory;

import static com.bralalio.test.Sql.one;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.servlet.http.HttpServletRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.bralalio.resourceone.common.login.RoLoginHandler;
import com.bralalio.resourceone.configuration.system.SysConfigManager;
import com.bralalio.resourceone.org.handler.OrgWSHandler;
import com.bralalio.resourceone.user.handler.PersonWSHandler;
import com.bralalio.test.Http;
import com.bralalio.test.LdapServer;
import com.bralalio.test.Session;
import com.bralalio.test.WebServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.sdk.LDAPConnection;
import com.unboundid.ldap.sdk.SearchResultEntry;

/** Org and person writes with the directory on (IsUpdateFromLocal): directory first, then the database. */
public class DirectorySyncTest {
    private static final String TOP = "0000000000000000000000000000000000000000000000000000000000000000";
    /**
     * The remainder of nanoTime by a million, up to six digits (e.g. 123456789 ns gives "456789");
     * JUnit builds a new instance per test, so each test gets its own suffix.
     */
    private final String n = String.valueOf(System.nanoTime() % 1000000);
    private Http admin;

    @Before
    public void on() throws IOException {
        // The returned port is discarded here; ldapLogin and orgAndPerson call it again when they
        // need the listening port for a bind.
        LdapServer.port();
        admin = Session.admin();
        // Stays on for the whole test; off() resets it even when the test fails, so later tests
        // see the database-only mode.
        LdapServer.setting("IsUpdateFromLocal", "true");
    }

    @After
    public void off() {
        LdapServer.setting("IsUpdateFromLocal", "false");
    }

    private String page(String servlet, String... pairs) throws IOException {
        String body = admin.post("/servlet/" + servlet, pairs);
        if (admin.status == 302) {
            body = admin.get(admin.location.substring(admin.location.indexOf('/', "http://".length())));
        }
        return body;
    }


    /**
     * InMemoryDirectoryServer.getEntry answers null for a DN with no entry, which the tests use
     * with assertNull to prove a removal.
     */
    private static SearchResultEntry entry(String dn) throws Exception {
        return LdapServer.server().getEntry(dn);
    }

    /**
     * Adds a top-level org under TOP with an empty level code and code "D" plus the suffix, and
     * answers the page reached after any redirect.
     */
    private String addOrg(String name) throws IOException {
        return page("OrgAddServlet", "ParentOrgID", TOP, "OrgLevelCode", "", "CunrentCnName", name, "OrgCode", "D" + n,
            "SequenceNO", "0", "SerialIndex", "0");
    }

    /** Add an org and a person in it, edit the person, change the password, delete and restore the person. */
    @Test
    public void orgAndPerson() throws Exception {
        String orgName = "目录机构" + n;
        addOrg(orgName);
        // A top-level org is expected as an ou entry directly under the base DN, carrying the
        // database orguuid as roUuid.
        String orgDN = "ou=" + orgName + "," + LdapServer.BASE_DN;
        String org = (String) one("select orguuid from ro_org where cnname = ?", orgName);
        assertNotNull(org);
        assertEquals(org, entry(orgDN).getAttributeValue("roUuid"));

        String pid = "ds-" + n;
        String account = "ds" + n;
        String xml = "<allperson><person><PersonUUID>" + pid + "</PersonUUID><CnName>目录人" + n + "</CnName><Sex>1</Sex>"
            + "<SequnceNO>1</SequnceNO><UserId>" + account + "</UserId><Password>pw</Password><TTLFlag>0</TTLFlag>"
            + "<AccountTTL>0</AccountTTL><Flag>1</Flag><Deltag>0</Deltag><Orguuid>" + org + "</Orguuid><PgId></PgId></person></allperson>";
        // The "Sync" call answers a message string; only this exact success text counts as
        // success.
        assertEquals("人员信息添加成功", new PersonWSHandler().addPerson(xml, "Sync"));
        // The person's entry is cn=<account> under the org's ou, not under their display name.
        String dn = "cn=" + account + "," + orgDN;
        assertEquals(pid, entry(dn).getAttributeValue("roUuid"));
        assertEquals(org, one("select orguuid from ro_orgperson where personuuid = ?", pid));

        String back = "/servlet/PersonInfoServlet?pid=" + pid;
        // Multipart because the edit form carries a signature file; an empty one is sent. A 302
        // means the save succeeded, and the location is shown if it did not.
        admin.multipart("/servlet/PersonEditServlet", "signature", "", new byte[0], "pid", pid, "orgid", org, "backurl", back,
            "personOName", "目录人" + n, "oldpgid", "", "pgId", "", "CnName", "改名人" + n, "OfficeTel", "010" + n, "Sex", "1");
        assertEquals(admin.location, 302, admin.status);
        assertEquals("改名人" + n, one("select cnname from ro_person where personuuid = ?", pid));
        assertEquals("改名人" + n, entry(dn).getAttributeValue("displayName"));

        page("PersonPassModifyServlet", "pid", pid, "cnName", "改名人" + n, "Password", "new" + n, "backurl", back);
        // The constructor binds and throws LDAPException on bad credentials, so getting here
        // proves the directory holds the new password.
        LDAPConnection bind = new LDAPConnection("127.0.0.1", LdapServer.port(), dn, "new" + n);
        bind.close();

        // Deletion is a flag in the database (deltag 1) but a real removal in the directory;
        // restoring must rebuild the entry at the same DN.
        page("PersonDelServlet", "pid", pid, "cnName", "改名人" + n, "backurl", "/servlet/PersonListServlet");
        assertEquals("1", one("select deltag from ro_personaccount where personuuid = ?", pid));
        assertNull(entry(dn));
        page("RenewDeletePersonServlet", "checkName", pid);
        assertEquals("0", one("select deltag from ro_personaccount where personuuid = ?", pid));
        assertEquals(pid, entry(dn).getAttributeValue("roUuid"));
    }

    /** Two persons restored together: the second, who has no org, goes back to the users container, not the first one's org. */
    @Test
    public void restoreTwo() throws Exception {
        String orgName = "恢复机构" + n;
        addOrg(orgName);
        String org = (String) one("select orguuid from ro_org where cnname = ?", orgName);
        // The first person is placed in the new org, the second with an empty Orguuid; each
        // account is its uuid without the hyphen, e.g. "rw-456789" becomes "rw456789".
        String[] pids = {"rw-" + n, "rv-" + n};
        String[] orgs = {org, ""};
        for (int i = 0; i < 2; i++) {
            String xml = "<allperson><person><PersonUUID>" + pids[i] + "</PersonUUID><CnName>恢复" + i + n + "</CnName><Sex>1</Sex>"
                + "<SequnceNO>1</SequnceNO><UserId>" + pids[i].replace("-", "") + "</UserId><Password>pw</Password><TTLFlag>0</TTLFlag>"
                + "<AccountTTL>0</AccountTTL><Flag>1</Flag><Deltag>0</Deltag><Orguuid>" + orgs[i] + "</Orguuid><PgId></PgId></person></allperson>";
            assertEquals("人员信息添加成功", new PersonWSHandler().addPerson(xml, "Sync"));
            page("PersonDelServlet", "pid", pids[i], "cnName", "恢复" + i + n, "backurl", "/servlet/PersonListServlet");
        }
        // One request restores both, so the org chosen for the first person must not carry over to
        // the second.
        page("RenewDeletePersonServlet", "checkName", pids[0], "checkName", pids[1]);
        assertEquals(pids[0], entry("cn=rw" + n + ",ou=" + orgName + "," + LdapServer.BASE_DN).getAttributeValue("roUuid"));
        assertNull(entry("cn=rv" + n + ",ou=" + orgName + "," + LdapServer.BASE_DN));
        assertEquals(pids[1], entry("cn=rv" + n + ",cn=Users," + LdapServer.BASE_DN).getAttributeValue("roUuid"));
    }

    /** A database write that fails (the uuid is taken) removes the entry just made in the directory. */
    @Test
    public void databaseFailureUndoesTheDirectory() throws Exception {
        // ro-org-root is an existing orguuid, so the database insert fails after the directory
        // entry has been made; the directory entry must then be gone and the existing root row
        // untouched.
        String org = "<allorg><org><OrgCnName>重复机构" + n + "</OrgCnName><OrgUuid>ro-org-root</OrgUuid><ParentOrgUuid>" + TOP
            + "</ParentOrgUuid><DelFlag>0</DelFlag><OrgLevel>1</OrgLevel><OrgLevelCode>9" + n + "</OrgLevelCode></org></allorg>";
        assertFalse("组织信息添加成功".equals(new OrgWSHandler().addOrg(org, "Sync")));
        assertNull(entry("ou=重复机构" + n + "," + LdapServer.BASE_DN));
        assertEquals("资源一号", one("select cnname from ro_org where orguuid = 'ro-org-root'"));

        // Same check for persons, reusing the existing uuid ro-person-admin with an empty org, so
        // the entry would have gone to the Users container.
        String person = "<allperson><person><PersonUUID>ro-person-admin</PersonUUID><CnName>重复" + n + "</CnName><Sex>1</Sex>"
            + "<UserId>dup" + n + "</UserId><Password>pw</Password><TTLFlag>0</TTLFlag><AccountTTL>0</AccountTTL><Flag>1</Flag>"
            + "<Deltag>0</Deltag><Orguuid></Orguuid><PgId></PgId></person></allperson>";
        assertFalse("人员信息添加成功".equals(new PersonWSHandler().addPerson(person, "Sync")));
        assertNull(entry("cn=dup" + n + ",cn=Users," + LdapServer.BASE_DN));
        assertNull(one("select userid from ro_personaccount where userid = ?", "dup" + n));
    }

    /**
     * LDAP login mode (SSO validate mode LDAP): RoLoginHandler's step after the licence check binds the
     * person's directory entry and answers their uuid, or "" for a wrong password.
     */
    @Test
    public void ldapLogin() throws Exception {
        String xml = "<allperson><person><PersonUUID>dl-" + n + "</PersonUUID><CnName>登录" + n + "</CnName><Sex>1</Sex>"
            + "<UserId>dl" + n + "</UserId><Password>pw</Password><TTLFlag>3</TTLFlag><AccountTTL>0</AccountTTL><Flag>1</Flag>"
            + "<Deltag>0</Deltag><Orguuid></Orguuid><PgId></PgId></person></allperson>";
        assertEquals("人员信息添加成功", new PersonWSHandler().addPerson(xml, "Sync"));
        LdapServer.setting("SSOConfig", "ValidateMode", "LDAP");
        try {
            RoLoginHandler handler = new RoLoginHandler();
            // LdapValidateUser reads the private sysConfigManager field, which is null on a fresh
            // handler, so it is filled by reflection.
            Field config = RoLoginHandler.class.getDeclaredField("sysConfigManager");
            config.setAccessible(true);
            config.set(handler, SysConfigManager.getInstance()); // as performLogin sets it before the check
            Method validate = RoLoginHandler.class.getDeclaredMethod("LdapValidateUser", HttpServletRequest.class,
                String.class, String.class, Connection.class);
            validate.setAccessible(true);
            // Only getRemoteAddr gives a value; every other method answers null, so a call to a
            // method returning a primitive would fail on unboxing.
            HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] {HttpServletRequest.class}, (proxy, method, args) -> method.getName().equals("getRemoteAddr") ? "127.0.0.1" : null);
            // A separate database connection is passed in and closed here, whatever the asserts
            // do.
            Connection c = WebServer.db();
            try {
                assertEquals("dl-" + n, validate.invoke(handler, request, "dl" + n, "pw", c));
                // A wrong password gives the empty string rather than an exception.
                assertEquals("", validate.invoke(handler, request, "dl" + n, "wrong", c));
            } finally {
                c.close();
            }
        } finally {
            // Put back in finally, so a failed assert does not leave later logins in LDAP mode.
            LdapServer.setting("SSOConfig", "ValidateMode", "DataBase");
        }
    }

    /** With the directory stopped, an org add fails and writes no row. */
    @Test
    public void directoryDown() throws Exception {
        InMemoryDirectoryServer server = LdapServer.server();
        // shutDown(true) also closes open client connections, so the servlet's next directory call
        // fails.
        server.shutDown(true);
        try {
            String body = addOrg("断开机构" + n);
            // Success would redirect; a non-302 answer is the failure, and the body is shown if it
            // redirected anyway.
            assertFalse(body, admin.status == 302);
            assertNull(one("select orguuid from ro_org where cnname = ?", "断开机构" + n));
        } finally {
            // After restarting, the listen port may differ, so the Port setting is refreshed for
            // the tests that follow.
            server.startListening();
            LdapServer.setting("Port", String.valueOf(server.getListenPort()));
        }
        assertTrue(server.getListenPort() > 0);
    }
}
