/*
 * Drives the rights administration servlets over HTTP as the admin and checks the database
 * afterwards. It covers roles and their resource-action matrix, grants to persons, orgs, user
 * groups and position grades, suspensions, and grades with their members. Test data is written
 * with plain SQL and named with a per-instance suffix from the clock, so runs and tests do not
 * share rows. page() posts to or gets a servlet, follows one redirect and requires a 200, so a
 * failing form shows its page in the assertion. Most tests create a role through addRole, exercise
 * the pages around it, count the RO_RIGHTSHORTCUT snapshot rows the grants produce, and delete the
 * role again through its page.
 */
package com.bralalio.resourceone.right;

import static com.bralalio.test.Sql.one;
import static com.bralalio.test.Sql.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

import com.bralalio.j2ee.util.UnixPwdCrypt;
import com.bralalio.test.Http;
import com.bralalio.test.Session;
import com.bralalio.test.WebServer;

/** Rights over HTTP, behind the licence check: roles and their matrix, grants, suspensions, grades. */
public class RightsTest {
    /**
     * A fresh admin session for each test, since JUnit builds one instance per test method.
     */
    private final Http admin;
    /**
     * A suffix of up to six digits for names, codes and ids: nanoTime ending in 123456 gives
     * "123456". It also feeds the group id below, so it must stay numeric.
     */
    private final String n = String.valueOf(System.nanoTime() % 1000000);

    public RightsTest() throws IOException {
        admin = Session.admin();
    }

    /** The page of a servlet (GET with a query, or POST of pairs), following one redirect. */
    private String page(String servlet, String... pairs) throws IOException {
        // Any pairs make the request a POST; with none, the servlet path, query included, is
        // fetched by GET.
        String body = pairs.length == 0 ? admin.get("/servlet/" + servlet) : admin.post("/servlet/" + servlet, pairs);
        if (admin.status == 302) {
            body = admin.get(admin.location.substring(admin.location.indexOf('/', "http://".length())));
        }
        // The body is the assertion message, so a failed status shows the page that produced it.
        assertEquals(body, 200, admin.status);
        return body;
    }


    private static int count(String sql, Object... args) throws SQLException {
        // The value Sql.one returns is cast to Number, so this helper serves counts as well as
        // numeric ids such as ROLEID and PGID.
        return ((Number) one(sql, args)).intValue();
    }


    /** A person with an account, in the org. */
    private static void person(String uuid, String name, String org) throws SQLException {
        // A live account (FLAG 1, DELTAG '0') whose userid equals the uuid, plus a membership row
        // in the given org.
        run("INSERT INTO RO_PERSON (PERSONUUID, CNNAME, SEQUENCENO) VALUES (?, ?, 1)", uuid, name);
        run("INSERT INTO RO_PERSONACCOUNT (PERSONUUID, USERID, ACCOUNTSTAT, TTLFLAG, FLAG, DELTAG) VALUES (?, ?, 0, 0, 1, '0')", uuid, uuid);
        run("INSERT INTO RO_ORGPERSON (ORGUUID, PERSONUUID, ISBELONG) VALUES (?, ?, '1')", org, uuid);
    }

    /** Adds a role of subsystem 1 with one resource and one action of the matrix (the module joined to
     * the administration app); its id. */
    private int addRole(String name) throws Exception {
        // MERGE by key lets every test and every run repeat this setup without duplicate rows;
        // action 9101 belongs to resource ro-res-org.
        run("MERGE INTO RO_APPMODULE (APPUUID, MUUID) KEY (APPUUID, MUUID) VALUES ('ro-app-admin', 'ro-mod-org')");
        run("MERGE INTO RO_RESACT (ACTID, RESUUID, ACTNAME, ACTCODE) KEY (ACTID) VALUES (9101, 'ro-res-org', '查看', 'view')");
        // The role code is derived from the name, so both stay unique per test through the suffix
        // n.
        page("RoleInsertServlet", "FlagAdd", "1", "sysId", "1", "CNNAME", name, "ROLECODE", "code" + name, "ROLEDESC", "d",
            "SEQUENCENO", "1", "AllRoleModuls", "ro-res-org", "RoleModuls", "ro-res-org", "AllRoleAct", "9101", "RoleModulsAct", "9101");
        // The role is found by its unique name, and its numeric ROLEID comes back through count.
        return count("SELECT ROLEID FROM RO_ROLE WHERE CNNAME = ?", name);
    }

    @Test
    public void rolesWithTheirRightsMatrix() throws Exception {
        String name = "子系统角色" + n;
        int role = addRole(name);
        // Insertion writes both the resource right and the matrix row for action 9101.
        assertEquals(1, count("SELECT COUNT(*) FROM RO_ROLERIGHT WHERE ROLEID = ? AND RESUUID = 'ro-res-org'", role));
        assertEquals(1, count("SELECT COUNT(*) FROM RO_ROLERIGHTMATRIX WHERE ROLEID = ? AND ACTID = 9101", role));
        assertTrue(page("RoleLimitedListServlet?sysId=1&FlagView=0").contains(name));
        assertTrue(page("RoleSystemServlet", "CNNAME", name, "sysId", "1").contains(name));

        // Deleting the role through its page takes the role's rights with it.
        page("RoleDeleteServlet?sysId=1&roleId=" + role);
        assertEquals(0, count("SELECT COUNT(*) FROM RO_ROLE WHERE ROLEID = ?", role));
        assertEquals(0, count("SELECT COUNT(*) FROM RO_ROLERIGHT WHERE ROLEID = ?", role));
    }

    @Test
    public void aRoleWithThreeResourcesOfAMatrixThatNamesEachResource() throws Exception {
        String m = "rt-m" + n, name = "三资源角色" + n;
        run("INSERT INTO RO_MODULE (MUUID, CNNAME, ENABLED, NEEDRIGHT) VALUES (?, ?, 1, 1)", m, "模块" + n);
        run("INSERT INTO RO_APPMODULE (APPUUID, MUUID) VALUES ('ro-app-admin', ?)", m);
        // The loop below fills the six empty slots at indices 10 to 15: i = 1 writes 10 and 11, i
        // = 2 writes 12 and 13, i = 3 writes 14 and 15. That gives three RoleModuls pairs, one per
        // resource.
        String[] pairs = {"FlagAdd", "1", "sysId", "1", "CNNAME", name, "ROLECODE", "c3" + n, "AllRoleModuls", "x", "", "", "", "", "", ""};
        for (int i = 1; i <= 3; i++) {
            run("INSERT INTO RO_MODULERES (RESUUID, MUUID, CNNAME, STATUS) VALUES (?, ?, ?, '1')", m + i, m, "资源" + i + n);
            pairs[8 + 2 * i] = "RoleModuls";
            pairs[9 + 2 * i] = m + i;
        }
        String matrix = page("RoleLimitedListServlet?sysId=1&FlagView=0");
        // The matrix page must label each resource with its own name, here the second one.
        assertTrue(matrix, matrix.contains("value=\"" + m + "2\">资源2" + n + "</label>"));
        page("RoleInsertServlet", pairs);
        // All three chosen resources are stored as rights of the new role.
        assertEquals(3, count("SELECT COUNT(*) FROM RO_ROLERIGHT WHERE ROLEID = (SELECT ROLEID FROM RO_ROLE WHERE CNNAME = ?)", name));
    }

    /** A role without resources and with the sequence number left blank is added, and changed with it still blank. */
    @Test
    public void roleWithoutResourcesAndBlankSequenceNumberIsAddedAndChanged() throws Exception {
        String name = "无序号角色" + n;
        // SEQUENCENO is sent empty on both insert and modify, and neither save may fail because of
        // it.
        page("RoleInsertServlet", "FlagAdd", "1", "sysId", "1", "CNNAME", name, "ROLECODE", "ns" + n, "ROLEDESC", "d", "SEQUENCENO", "");
        assertEquals(1, count("SELECT COUNT(*) FROM RO_ROLE WHERE CNNAME = ?", name));
        // The ROLEID looked up by name, as the string that the modify form takes.
        String role = String.valueOf(count("SELECT ROLEID FROM RO_ROLE WHERE CNNAME = ?", name));
        page("RoleModifyServlet", "sysId", "1", "roleId", role, "CNNAME", name, "ROLECODE", "ns" + n, "ROLEDESC", "改", "SEQUENCENO", "");
        assertEquals(1, count("SELECT COUNT(*) FROM RO_ROLE WHERE CNNAME = ? AND ROLEDESC = '改'", name));
    }

    /** An application administrator (account type 5) adds an action to a role: the new matrix row names the action and its resource. */
    @Test
    public void appAdminAddsAnActionToARole() throws Exception {
        String name = "应用管理员角色" + n, p = "rt-aa" + n;
        int role = addRole(name);
        run("MERGE INTO RO_RESACT (ACTID, RESUUID, ACTNAME, ACTCODE) KEY (ACTID) VALUES (9102, 'ro-res-org', '修改', 'edit')");
        person(p, "应用管理员" + n, "ro-org-root");
        // The password is stored crypted with UnixPwdCrypt, so the login below with "pw" can match
        // it.
        run("UPDATE RO_PERSONACCOUNT SET TTLFLAG = 5, PASSWORD = ? WHERE PERSONUUID = ?", UnixPwdCrypt.crypt("pw"), p);
        run("INSERT INTO RO_APP_APPADMIN (PERSONUUID, APPUUID) VALUES (?, 'ro-app-admin')", p);
        // The admin grants the new role to the application administrator before that person edits
        // it.
        page("AssignRole2PersonServlet", "radiobutton", p, "sysId", "1", "rolecheckbox", String.valueOf(role));
        Http appAdmin = Session.as(p, "pw");
        // Posted directly rather than through page(), so this session's response status is not
        // asserted; the matrix row below is the check.
        appAdmin.post("/servlet/RoleModifyServlet", "sysId", "1", "roleId", String.valueOf(role), "CNNAME", name, "ROLECODE", "code" + name,
            "ROLEDESC", "d", "SEQUENCENO", "1", "AllRoleModuls", "ro-res-org", "RoleModuls", "ro-res-org",
            "AllRoleAct", "9101", "RoleModulsAct", "9101", "RoleModulsAct", "9102");
        assertEquals(1, count("SELECT COUNT(*) FROM RO_ROLERIGHTMATRIX WHERE ROLEID = ? AND ACTID = 9102 AND RESUUID = 'ro-res-org'", role));
        page("RoleDeleteServlet?sysId=1&roleId=" + role);
    }

    @Test
    public void grantsToPersonAndOrgSuspensionsAndTheirRemoval() throws Exception {
        String org = "rt-org" + n, p = "rt-p" + n, name = "子系统授权" + n;
        // A child org of ro-org-root whose level code the suffix makes unique.
        run("INSERT INTO RO_ORG (ORGUUID, CNNAME, PARENTORGUUID, ORGLEVEL, ORGLEVELCODE, STATUS, SEQUENCENO, SERIALINDEX, DELTAG)"
            + " VALUES (?, ?, 'ro-org-root', 1, ?, 0, 0, 0, '0')", org, "授权组织" + n, "0001" + n);
        person(p, "授权人" + n, org);
        int role = addRole(name);
        String r = String.valueOf(role);
        String shortcuts = "SELECT COUNT(*) FROM RO_RIGHTSHORTCUT WHERE PERSONUUID = ? AND ROLEID = ? AND ";

        assertTrue(page("RightPersonListServlet?sysId=1&orguuid=" + org).contains("授权人" + n));
        // The role is granted directly to p and then to p's org, which gives one snapshot per
        // source.
        page("AssignRole2PersonServlet", "radiobutton", p, "sysId", "1", "rolecheckbox", r);
        assertTrue(page("AssignRole2OrgServlet?sysId=1&orguuid=" + org).contains(name));
        page("AssignRole2OrgServlet", "type", "assign", "orguuid", org, "sysId", "1", "rolecheckbox", r);
        assertTrue(page("PersonRoleServlet?uuid=" + p).contains(name));
        assertEquals(1, count(shortcuts + "FROMPERSON = '1'", p, role));
        assertEquals(1, count(shortcuts + "FROMORG = '1'", p, role));
        assertTrue(page("PersonsOfRoleServlet?sysid=1&roleid=" + r).contains("授权人" + n));
        assertTrue(page("PersonSearchManageServlet?type=searchorg&sysId=1&orguuid=" + org).contains("授权人" + n));
        run("INSERT INTO RO_POSITION (PCODE, ORGUUID, PNAME) VALUES (?, ?, ?)", "rt-pc" + n, org, "岗位" + n);
        assertTrue(page("PositionListServlet?sysId=1&orguuid=" + org).contains(name));
        assertTrue(page("PositionGradeListServlet?sysId=1").contains("按岗位级别授权"));
        assertTrue(page("right/admin/UserGroupListServlet?sysId=1").contains("按用户组授权"));

        // Suspends role r for p within the org for a period, with no resources given; the org's
        // suspension list must then show it with its end.
        page("StopRoleServlet", "radiobutton", p, "uuid", org, "ids", r, "resUuIds", "", "startTime", "2024-01-01", "endTime", "2099-12-31");
        String stopped = page("RightStopServlet?orgid=" + org);
        assertTrue(stopped, stopped.contains("角色 " + name) && stopped.contains("2099-12-31"));
        // Requests the buildxml step of the org batch servlet before the suspension tree is read;
        // the test then expects the new org's node in that tree.
        page("OrgBatchCreateServlet?flag=buildxml");
        // Captures the link of the new org's node in the suspension tree by matching the href just
        // before its name.
        Matcher node = Pattern.compile("href=\"([^\"]*)\">授权组织" + n + "<").matcher(page("OrgTreeServlet?stop=1"));
        assertTrue(node.find());
        // The href is HTML-escaped, so &amp; is turned back into & before the link is followed;
        // this GET bypasses page() and its redirect handling.
        stopped = admin.get(node.group(1).replace("&amp;", "&"));
        assertTrue(stopped, stopped.contains("授权人" + n) && stopped.contains("角色 " + name) && stopped.contains("2099-12-31"));

        // Posting the org's grant form with no role checked revokes the org's grants and removes
        // the org-sourced snapshot.
        page("AssignRole2OrgServlet", "type", "assign", "orguuid", org, "sysId", "1");
        assertEquals(0, count(shortcuts + "FROMORG = '1'", p, role));
        // The same for the person; with both sources gone, p has no snapshot left.
        page("AssignRole2PersonServlet", "radiobutton", p, "sysId", "1");
        assertEquals(0, count("SELECT COUNT(*) FROM RO_RIGHTSHORTCUT WHERE PERSONUUID = ?", p));
        assertTrue(!page("PersonRoleServlet?uuid=" + p).contains(name));

        page("RoleDeleteServlet?sysId=1&roleId=" + role);
        assertEquals(0, count("SELECT COUNT(*) FROM RO_ROLE WHERE ROLEID = ?", role));
    }

    /** With two subsystems sharing RO_USERGROUP the grant page lists a group once; of its two roles one is revoked. */
    @Test
    public void userGroupListedOnceLosesOneOfTwoRoles() throws Exception {
        // A group id above 1000000 built from the numeric suffix; the same number also serves as a
        // second subsystem id.
        int grp = 1000000 + Integer.parseInt(n);
        String g = String.valueOf(grp), name = "授权用户组" + n;
        run("INSERT INTO RO_USERGROUP (GRPID, SYSID, GRPNAME, GRPSTATE) VALUES (?, 1, ?, '1')", grp, name);
        // A second subsystem next to subsystem 1, so the grant list reads RO_USERGROUP for two
        // subsystems; the finally block removes it even when an assertion fails.
        run("INSERT INTO RO_SYSTEM (SYSID, SYSNAME) VALUES (?, ?)", grp, "共用组表" + n);
        try {
            String r1 = String.valueOf(addRole("子系统组甲" + n)), r2 = String.valueOf(addRole("子系统组乙" + n));
            page("AssignRole2UserGroupServlet", "radiobutton", g, "sysId", "1", "rolecheckbox", r1, "rolecheckbox", r2);
            String list = page("right/admin/UserGroupListServlet?sysId=1");
            // Splitting on the group name wrapped in > and < gives two pieces when the name occurs
            // exactly once; each further occurrence adds a piece.
            assertEquals(list, 2, list.split(">" + name + "<").length);
            // Dotall mode and the lazy .*? pick the first curRole hidden value after this group's
            // radio button, which is the value of the group's current roles as the page sends it
            // back.
            Matcher cur = Pattern.compile("(?s)name=\"radiobutton\" value=\"" + g + "\">.*?name=\"curRole\" value=\"([^\"]*)\"").matcher(list);
            assertTrue(list, cur.find());
            // Posting that current value with only r2 checked revokes r1 and keeps r2.
            page("AssignRole2UserGroupServlet", "radiobutton", g, "sysId", "1", "curRole", cur.group(1), "rolecheckbox", r2);
            assertEquals(1, count("SELECT COUNT(*) FROM RO_GRPROLE WHERE GRPID = ?", grp));
            assertEquals(1, count("SELECT COUNT(*) FROM RO_GRPROLE WHERE GRPID = ? AND ROLEID = ?", grp, Integer.valueOf(r2)));
        } finally {
            run("DELETE FROM RO_SYSTEM WHERE SYSID = ?", grp);
        }
    }

    @Test
    public void gradesWithTheirPersons() throws Exception {
        String org = "ro-org-root", p1 = "rt-g1" + n, p2 = "rt-g2" + n, grade = "职级" + n;
        person(p1, "职级人甲" + n, org);
        person(p2, "职级人乙" + n, org);
        assertTrue(page("PositionGradeInfoServlet", "way", "add", "pgName", grade, "pgCode", "pg" + n, "pgGrade", "3",
            "pgSequenceNo", "1", "pgMemo", "m").contains(grade));
        // The grade's numeric id, found by its unique name.
        int pg = count("SELECT PGID FROM RO_POSITIONGRADE WHERE PGNAME = ?", grade);
        // a sequence number that is no number fails the add, with the failure's audit record
        page("PositionGradeInfoServlet", "way", "add", "pgName", grade + "乙", "pgCode", "pgx" + n, "pgGrade", "3",
            "pgSequenceNo", "", "pgMemo", "m");
        assertEquals(1, count("SELECT COUNT(*) FROM RO_AUDIT WHERE ACT_MESSAGE = ?", "职级" + grade + "乙添加失败"));
        assertTrue(page("PositionGradeInfoServlet?way=AssignPerson&pgId=" + pg).contains("职级人乙" + n));

        // Both persons are selected (select1 twice), so both become members of the grade.
        page("AssignPersonToPGServlet", "pgId", String.valueOf(pg), "select1", p1, "select1", p2);
        assertEquals(2, count("SELECT COUNT(*) FROM RO_PERSONPOSITIONGRADE WHERE PGID = ?", pg));
        int role = addRole("子系统职级" + n);
        page("AssignRole2PositionGradeServlet", "radiobutton", String.valueOf(pg), "sysId", "1", "rolecheckbox", String.valueOf(role));
        // Granting the role to the grade gives each of the two members one snapshot sourced from
        // the grade.
        assertEquals(2, count("SELECT COUNT(*) FROM RO_RIGHTSHORTCUT WHERE ROLEID = ? AND FROMPOSITIONGRADE = '1'", role));
        assertTrue(page("PositionGradeRoleServlet?pgID=" + pg).contains("子系统职级" + n));

        // Reposting the member list with p1 only removes p2 from the grade and drops p2's
        // snapshot.
        page("AssignPersonToPGServlet", "pgId", String.valueOf(pg), "select1", p1);
        assertEquals(1, count("SELECT COUNT(*) FROM RO_PERSONPOSITIONGRADE WHERE PGID = ?", pg));
        assertEquals(0, count("SELECT COUNT(*) FROM RO_RIGHTSHORTCUT WHERE ROLEID = ? AND PERSONUUID = ?", role, p2));

        // Deleting the grade removes it and every snapshot of the role, since the grade was the
        // role's only source here.
        page("PositionGradeInfoServlet?way=delete&pgId=" + pg);
        assertEquals(0, count("SELECT COUNT(*) FROM RO_POSITIONGRADE WHERE PGID = ?", pg));
        assertEquals(0, count("SELECT COUNT(*) FROM RO_RIGHTSHORTCUT WHERE ROLEID = ?", role));
        page("RoleDeleteServlet?sysId=1&roleId=" + role);
    }

    /**
     * The org tree of the grant pages, the grant page of an org and the form for a role in several
     * subsystems give their connections back: each loads more often than the pool (50) holds.
     */
    @Test
    public void rightPagesLoadMoreOftenThanThePoolHoldsConnections() throws Exception {
        // 51 rounds, one more than the pool's 50 connections: if any of the three pages kept its
        // connection, the pool would be exhausted by the last round.
        for (int i = 0; i < 51; i++) {
            assertTrue(page("OrgTreeServlet?stop=1").contains("暂停权限：选择组织"));
            assertTrue(page("AssignRole2OrgServlet?sysId=1&orguuid=ro-org-root").contains("按组织授权"));
            assertTrue(page("RoleSystemServlet", "CNNAME", "多系统" + n, "sysId", "1").contains("多系统" + n));
        }
    }
}
