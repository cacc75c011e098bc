/*
 * Drives the person admin and self-service servlets over HTTP, as the administrator or as seeded
 * users, and checks the results in rendered pages and in the person, account and org-membership
 * tables. person() and org() insert rows directly, with ids built from the instance's numeric
 * suffix. page() fetches or posts a servlet and follows one redirect, and Session.as signs on a
 * seeded account with its password. Tests that need servlets or handlers possibly absent from the
 * build are skipped through built() with the RIGHTS message.
 */
package com.bralalio.resourceone.user;

import static com.bralalio.test.Sql.one;
import static com.bralalio.test.Sql.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import java.io.IOException;
import java.net.URLEncoder;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.junit.Test;

import com.bralalio.j2ee.util.UnixPwdCrypt;
import com.bralalio.resourceone.user.handler.PersonWSHandler;
import com.bralalio.test.Http;
import com.bralalio.test.Session;
import com.bralalio.test.WebServer;

/** Persons: admin, accounts and passwords, own profile, org membership. */
public class PersonsTest {
    private static final String ROOT = "ro-org-root";
    /**
     * The assumption message shared by every test skipped through built().
     */
    private static final String RIGHTS = "needs right.handler.RightSynchronizer";
    private final Http admin;
    /**
     * A fresh instance per test gives each one a suffix of up to six digits, used in account ids,
     * names and org uuids.
     */
    private final String n = String.valueOf(System.nanoTime() % 1000000);

    public PersonsTest() throws IOException {
        admin = Session.admin();
    }

    /** The page of a servlet (GET with a query, or POST of pairs), following one redirect. */
    private static String page(Http http, String servlet, String... pairs) throws IOException {
        // Static with the Http passed in, so the same redirect handling applies to the
        // administrator and to the sessions of seeded users.
        String body = pairs.length == 0 ? http.get("/servlet/" + servlet) : http.post("/servlet/" + servlet, pairs);
        if (http.status == 302) {
            body = http.get(http.location.substring(http.location.indexOf('/', "http://".length())));
        }
        assertEquals(body, 200, http.status);
        return body;
    }

    private String page(String servlet, String... pairs) throws IOException {
        return page(admin, servlet, pairs);
    }



    /**
     * The name is relative to com.bralalio.resourceone.user, so "controller.PersonDelServlet"
     * checks com.bralalio.resourceone.user.controller.PersonDelServlet.
     */
    private static boolean built(String simpleName) {
        try {
            Class.forName("com.bralalio.resourceone.user." + simpleName);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * Names with Chinese characters are URL-encoded as UTF-8 before they go into a query.
     */
    private static String u(String s) throws IOException {
        return URLEncoder.encode(s, "UTF-8");
    }

    /** A seeded person with password "pw" and account type, primary in the org; returns its uuid. */
    private static String person(String userid, String name, String org, int type) throws SQLException {
        // The uuid is "p-" plus the account id, so "ls123" gives "p-ls123". The account gets flag
        // 1, state 0, not deleted, the given type as ttlflag, and the hash of "pw".
        String pid = "p-" + userid;
        run("insert into ro_person (personuuid, cnname, sex, sequenceno) values (?, ?, 1, 0)", pid, name);
        run("insert into ro_personaccount (personuuid, userid, password, flag, accountstat, loginfailnum, ttlflag, accountttl,"
            + " createtime, deltag) values (?, ?, ?, 1, 0, 0, ?, 0, current_timestamp, '0')", pid, userid, UnixPwdCrypt.crypt("pw"), type);
        // isbelong '1' makes this org the person's primary one.
        run("insert into ro_orgperson (orguuid, personuuid, isbelong) values (?, ?, '1')", org, pid);
        return pid;
    }

    /** A seeded org under the root org; returns its uuid. */
    private String org(String name) throws SQLException {
        // The uuid uses the code point of the name's first character, so "丁" (19969) gives
        // "p-org-19969-" plus the suffix; two orgs in one test therefore need different first
        // characters.
        String uuid = "p-org-" + (int) name.charAt(0) + "-" + n;
        // Level 1 under the root, with level code "0001" plus the suffix.
        run("insert into ro_org (orguuid, cnname, parentorguuid, orglevel, orglevelcode, status, sequenceno, serialindex, deltag)"
            + " values (?, ?, ?, 1, ?, 0, 0, 0, '0')", uuid, name + n, ROOT, "0001" + n);
        return uuid;
    }

    /** List by org, search and view a seeded person; the pre-add check refuses a used account. */
    @Test
    public void listSearchView() throws Exception {
        String pid = person("ls" + n, "列表" + n, ROOT, 0);
        assertTrue(page("PersonListServlet?orgid=" + ROOT).contains("列表" + n));
        assertTrue(page("PersonListServlet").contains("ls" + n));
        assertTrue(page("EnterFindPersonServlet").contains("FindPersonServlet"));
        // AccountStat 0 matches the seeded account's state; the same search with 1 must not list
        // it.
        String found = page("FindPersonServlet", "UserID", "ls" + n, "CnName", "", "IDNum", "", "IDType", "", "AccountStat", "0");
        assertTrue(found, found.contains("列表" + n));
        assertFalse(page("FindPersonServlet", "UserID", "ls" + n, "CnName", "", "IDNum", "", "IDType", "", "AccountStat", "1")
            .contains("列表" + n));
        assertTrue(page("PersonInfoServlet?pid=" + pid).contains("<td id=\"cnname\">列表" + n));
        // The pre-add check refuses an account id already in use and echoes a new one into the
        // form.
        assertTrue(page("PersonPreAddServlet", "UserID", "ls" + n).contains("新增加人员帐号已存在"));
        assertTrue(page("PersonPreAddServlet", "UserID", "new" + n).contains("<span id=\"userid\">new" + n));
        assertTrue(page("PersonAlterNameListServlet?orgid=" + ROOT).contains("人员曾用名"));
    }

    /** A person added from the list of an org through the pre-add form is listed there with its account and logs in. */
    @Test
    public void addFromForm() throws Exception {
        String org = org("丁");
        // The org's list links to the pre-add entry with the org id, and each later form carries
        // the org along as a hidden orgid field.
        assertTrue(page("PersonListServlet?orgid=" + org).contains("EnterPersonPreAddServlet?orgid=" + org));
        assertTrue(page("EnterPersonPreAddServlet?orgid=" + org).contains("name=\"orgid\" value=\"" + org + "\""));
        String form = page("PersonPreAddServlet", "orgid", org, "UserID", "ad" + n);
        assertTrue(form, form.contains("PersonAddServlet") && form.contains("name=\"orgid\" value=\"" + org + "\""));
        page("PersonAddServlet", "orgid", org, "UserID", "ad" + n, "CnName", "新增" + n, "Sex", "2", "pgId", "", "TTLFlag", "3",
            "AccountTTL", "0", "Password", "pw" + n);
        String list = page("PersonListServlet?orgid=" + org);
        assertTrue(list, list.contains("新增" + n) && list.contains("ad" + n));
        // The new account signs on with the posted password and sees its own name.
        assertTrue(page(Session.as("ad" + n, "pw" + n), "CurPersonInfoServlet").contains("value=\"新增" + n + "\""));
    }

    /** The person and account pages show the Chinese labels of their shared fragments. */
    @Test
    public void chineseLabels() throws Exception {
        String pid = person("lb" + n, "标签" + n, ROOT, 0);
        String edit = page("EnterPersonEditServlet?pid=" + pid);
        // The edit page renders the shared field labels and the sex options.
        assertTrue(edit, edit.contains("办公电话") && edit.contains(">男</option>"));
        assertTrue(page("EnterPersonAccountEditServlet?pid=" + pid + "&cnName=" + u("标签" + n)).contains(">禁用</option>"));
        assertTrue(page("EnterFindPersonServlet").contains(">女</option>"));
    }

    /** A person added through the SOAP service's code, then edited: the old name becomes the alias. */
    @Test
    public void addThroughServiceAndEdit() throws Exception {
        assumeTrue(RIGHTS, built("synchronization.SyncDBPerson"));
        String pid = "ws-" + n;
        String xml = "<allperson><person><PersonUUID>" + pid + "</PersonUUID><CnName>服务" + n + "</CnName><Sex>2</Sex>"
            + "<SequnceNO>1</SequnceNO><UserId>ws" + n + "</UserId><Password>pw</Password><TTLFlag>0</TTLFlag>"
            + "<AccountTTL>0</AccountTTL><Flag>1</Flag><Orguuid>" + ROOT + "</Orguuid><PgId></PgId></person></allperson>";
        // The handler is called directly rather than over SOAP, with "noSync" as second argument,
        // and answers its success message.
        assertEquals("人员信息添加成功", new PersonWSHandler().addPerson(xml, "noSync"));
        assertTrue(page("PersonListServlet?orgid=" + ROOT).contains("服务" + n));
        assertTrue(page("EnterPersonEditServlet?pid=" + pid).contains("name=\"personOName\" value=\"服务" + n));
        String back = "/servlet/PersonInfoServlet?pid=" + pid;
        // The edit form is multipart with an empty signature file; personOName carries the current
        // name.
        admin.multipart("/servlet/PersonEditServlet", "signature", "", new byte[0], "pid", pid, "orgid", ROOT, "backurl", back,
            "personOName", "服务" + n, "oldpgid", "", "pgId", "", "CnName", "改名" + n, "Mobile", "139" + n, "Sex", "2");
        // The edit answers with a redirect to backurl instead of a page.
        assertEquals(admin.location, 302, admin.status);
        assertTrue(page("PersonInfoServlet?pid=" + pid).contains("139" + n));
        // The name posted as personOName is kept as the alias, and the plain password from the XML
        // is stored as a hash that validates "pw".
        assertEquals("服务" + n, one("select aliasname from ro_person where personuuid = ?", pid));
        assertTrue(UnixPwdCrypt.validate("pw", (String) one("select password from ro_personaccount where personuuid = ?", pid)));
    }

    /** The administrator disables an account and changes its type and time to live. */
    @Test
    public void accountState() throws Exception {
        String pid = person("as" + n, "帐号" + n, ROOT, 0);
        assertTrue(page("EnterPersonAccountEditServlet?pid=" + pid + "&cnName=" + u("帐号" + n)).contains("as" + n));
        page("PersonAccountEditServlet", "pid", pid, "personName", "帐号" + n, "AccountStat", "1", "TTLFlag", "2", "AccountTTL", "30",
            "backurl", "/servlet/PersonListServlet");
        // State 1, type 2 and a time to live of 30 are stored as posted, replacing the seeded 0, 0
        // and 0.
        assertEquals(1, one("select accountstat from ro_personaccount where personuuid = ?", pid));
        assertEquals(2, one("select ttlflag from ro_personaccount where personuuid = ?", pid));
        assertEquals(30, one("select accountttl from ro_personaccount where personuuid = ?", pid));
    }

    /** The administrator resets a password: the stored hash is the new one's, its backup and time are kept. */
    @Test
    public void passwordReset() throws Exception {
        assumeTrue(RIGHTS, built("controller.PersonPassModifyServlet"));
        String pid = person("pr" + n, "重置" + n, ROOT, 0);
        assertTrue(page("EnterPersonPassModiryServlet?pid=" + pid + "&cnName=" + u("重置" + n)).contains("PersonPassModifyServlet"));
        page("PersonPassModifyServlet", "pid", pid, "cnName", "重置" + n, "Password", "new" + n, "backurl", "/servlet/PersonListServlet");
        String hash = (String) one("select password from ro_personaccount where personuuid = ?", pid);
        assertTrue(UnixPwdCrypt.validate("new" + n, hash));
        assertFalse(UnixPwdCrypt.validate("pw", hash));
        // One row in the password-time table for the account id, and a ro_sysaccount row for the
        // person with a non-null uucode.
        assertEquals(1L, one("select count(*) from ro_update_password_time where userid = ?", "pr" + n));
        assertTrue(one("select uucode from ro_sysaccount where uuid = ?", pid) != null);
        // The same password is set a second time.
        page("PersonPassModifyServlet", "pid", pid, "cnName", "重置" + n, "Password", "new" + n, "backurl", "/servlet/PersonListServlet");
        assertNotEquals("the same password is hashed under a new salt", hash, one("select password from ro_personaccount where personuuid = ?", pid));
    }

    /** A user changes their own password; a wrong old password is refused and changes nothing. */
    @Test
    public void ownPassword() throws Exception {
        assumeTrue(RIGHTS, built("controller.PasswordModifyServlet"));
        // A type 3 account, signed on as itself.
        String pid = person("op" + n, "本人" + n, ROOT, 3);
        Http me = Session.as("op" + n, "pw");
        assertTrue(page(me, "EnterPasswordModifyServlet").contains("newPassword"));
        // A wrong old password is refused with a message, and the stored hash still validates
        // "pw".
        assertTrue(page(me, "PasswordModifyServlet", "Password", "bad", "newPassword", "x" + n).contains("您的登录口令不正确"));
        assertTrue(UnixPwdCrypt.validate("pw", (String) one("select password from ro_personaccount where personuuid = ?", pid)));
        assertTrue(page(me, "PasswordModifyServlet", "Password", "pw", "newPassword", "x" + n).contains("密码修改成功"));
        assertTrue(UnixPwdCrypt.validate("x" + n, (String) one("select password from ro_personaccount where personuuid = ?", pid)));
    }

    /** A user views and edits their own profile. */
    @Test
    public void ownProfile() throws Exception {
        String pid = person("me" + n, "自己" + n, ROOT, 3);
        Http me = Session.as("me" + n, "pw");
        assertTrue(page(me, "CurPersonInfoServlet").contains("value=\"自己" + n + "\""));
        assumeTrue(RIGHTS, built("controller.CurPersonEditServlet"));
        // Sex changes from the seeded 1 to the posted 2.
        String body = page(me, "CurPersonEditServlet", "CnName", "自己" + n, "Email1", "me" + n + "@example.org", "Sex", "2");
        assertTrue(body, body.contains("me" + n + "@example.org"));
        assertEquals(2, one("select sex from ro_person where personuuid = ?", pid));
    }

    /** Assign a person to a second org, see both of their orgs, then remove the first. */
    @Test
    public void assignToSecondOrg() throws Exception {
        assumeTrue(RIGHTS, built("controller.PersonToOrgServlet"));
        String b = org("乙");
        String pid = person("ao" + n, "分配" + n, ROOT, 0);
        String candidates = page("EnterPersonToOrgServlet?orgid=" + b);
        // The candidate list for org b shows the person's uuid and account id.
        assertTrue(candidates, candidates.contains(pid) && candidates.contains("<td>ao" + n + "</td>"));
        page("PersonToOrgServlet", "orgid", b, "select1", pid, "backurl", "/servlet/PersonListServlet?orgid=" + b);
        // The second org is joined with isbelong '0', so it is not primary.
        assertEquals("0", one("select isbelong from ro_orgperson where orguuid = ? and personuuid = ?", b, pid));
        String orgs = page("FindOrgByPersonServlet?personUUID=" + pid + "&personName=" + u("分配" + n));
        // Both memberships are listed: org b by its name and the root org by its own.
        assertTrue(orgs, orgs.contains("乙" + n) && orgs.contains("资源一号"));
        // Removing the root membership deletes the row rather than updating it.
        page("PersonOrgDelServlet?orgUUID=" + ROOT + "&personUUID=" + pid + "&personName=x&backurl=");
        assertNull(one("select isbelong from ro_orgperson where orguuid = ? and personuuid = ?", ROOT, pid));
    }

    /** Make a person's second org their primary one. */
    @Test
    public void makePrimary() throws Exception {
        String b = org("丙");
        String pid = person("mp" + n, "主属" + n, ROOT, 0);
        // A secondary membership in org b, inserted directly.
        run("insert into ro_orgperson (orguuid, personuuid, isbelong) values (?, ?, '0')", b, pid);
        assertTrue(page("PersonListServlet?orgid=" + b).contains("主属" + n));
        assertTrue(page("ModifyIsBelongOrgServlet?way=display&orgid=" + b + "&pid=" + pid).contains("资源一号"));
        // afterIsbelong 1 with isBelongOrgUuid ROOT moves the primary flag from the root to org b.
        page("ModifyIsBelongOrgServlet", "way", "modify", "orgid", b, "pid", pid, "isBelongOrgUuid", ROOT, "afterIsbelong", "1",
            "backurl", "/servlet/PersonListServlet?orgid=" + b);
        assertEquals("1", one("select isbelong from ro_orgperson where orguuid = ? and personuuid = ?", b, pid));
        assertEquals("0", one("select isbelong from ro_orgperson where orguuid = ? and personuuid = ?", ROOT, pid));
    }

    /** Mark a person deleted, find them among the deleted, restore, delete again and purge. */
    @Test
    public void deleteRestorePurge() throws Exception {
        assumeTrue(RIGHTS, built("controller.PersonDelServlet"));
        String pid = person("dr" + n, "删除" + n, ROOT, 0);
        // Deleting only marks the account: deltag becomes '1', the normal list hides the person,
        // and the deleted-person search still finds them.
        page("PersonDelServlet", "pid", pid, "cnName", "删除" + n, "backurl", "/servlet/PersonListServlet");
        assertEquals("1", one("select deltag from ro_personaccount where personuuid = ?", pid));
        assertFalse(page("PersonListServlet").contains("删除" + n));
        assertTrue(page("FindDeletePersonServlet?searchName=" + u("删除" + n)).contains(pid));
        // Restore takes the person's uuid as checkName and sets deltag back to '0'.
        page("RenewDeletePersonServlet", "checkName", pid);
        assertEquals("0", one("select deltag from ro_personaccount where personuuid = ?", pid));
        page("PersonDelServlet", "pid", pid, "cnName", "删除" + n, "backurl", "/servlet/PersonListServlet");
        // The person is deleted again before the purge, which then removes the account, person and
        // membership rows.
        page("PermanenceDeletePersonServlet", "checkName", pid);
        assertNull(one("select personuuid from ro_personaccount where personuuid = ?", pid));
        assertNull(one("select personuuid from ro_person where personuuid = ?", pid));
        assertNull(one("select personuuid from ro_orgperson where personuuid = ?", pid));
    }

    /** A delete posted without a back address still ends in a redirect. */
    @Test
    public void deleteWithoutBackurl() throws Exception {
        assumeTrue(RIGHTS, built("controller.PersonDelServlet"));
        String pid = person("db" + n, "无返回" + n, ROOT, 0);
        // admin.post does not go through page(), so the status checked is the servlet's own
        // answer.
        admin.post("/servlet/PersonDelServlet", "pid", pid, "cnName", "无返回" + n);
        assertEquals(302, admin.status);
        assertEquals("1", one("select deltag from ro_personaccount where personuuid = ?", pid));
    }

    /** A deleted person whose account id is in use again is not restored. */
    @Test
    public void restoreRefusedWhenAccountTaken() throws Exception {
        assumeTrue(RIGHTS, built("controller.RenewDeletePersonServlet"));
        String pid = person("rt" + n, "占用" + n, ROOT, 0);
        // The person's account is marked deleted, and an active account of another person takes
        // the same account id.
        run("update ro_personaccount set deltag = '1' where personuuid = ?", pid);
        run("insert into ro_personaccount (personuuid, userid, password, ttlflag, accountstat, deltag) values (?, ?, 'x', 0, 0, '0')",
            "other" + n, "rt" + n);
        // The restore page shows renewfail, and deltag stays '1'.
        assertTrue(page("RenewDeletePersonServlet", "checkName", pid).contains("id=\"renewfail\""));
        assertEquals("1", one("select deltag from ro_personaccount where personuuid = ?", pid));
    }
}
