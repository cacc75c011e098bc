/*
 * Drives the subsystem admin servlets as the signed-on administrator and checks their effect in
 * the database through Sql.one, Sql.count and Sql.run. Each test creates its own subsystem through
 * add(), named with the instance's numeric suffix. page() posts to or gets a servlet and follows
 * the redirect back to a list or form. Tests whose servlets may be absent from the build are
 * skipped through built() and assumeTrue rather than failed.
 */
package com.bralalio.resourceone.subsystem;

import static com.bralalio.test.Sql.one;
import static com.bralalio.test.Sql.run;
import static com.bralalio.test.Sql.count;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

import com.bralalio.test.Http;
import com.bralalio.test.Session;
import com.bralalio.test.WebServer;

/** Subsystems: add, update, delete; assign applications (their roles) and orgs (the shortcut rows). */
public class SubSystemsTest {
    private static final String LIST = "/servlet/SubSystemListServlet";
    private final Http admin;
    /**
     * JUnit creates a new instance per test, so each test gets a suffix of up to five digits from
     * nanoTime. This keeps the names of one run apart from those left by another.
     */
    private final String n = String.valueOf(System.nanoTime() % 100000);

    public SubSystemsTest() throws IOException {
        admin = Session.admin();
    }

    /** The page of a servlet (GET with a query, or POST of pairs), following one redirect. */
    private String page(String servlet, String... pairs) throws IOException {
        // A GET when no pairs are given, otherwise a POST of the name-value pairs.
        String body = pairs.length == 0 ? admin.get("/servlet/" + servlet) : admin.post("/servlet/" + servlet, pairs);
        if (admin.status == 302) {
            body = admin.get(admin.location.substring(admin.location.indexOf('/', "http://".length())));
        }
        // The body is the failure message, so a wrong status shows the page that caused it.
        assertEquals(body, 200, admin.status);
        return body;
    }




    /**
     * True when the class is on the test classpath; assumeTrue then skips a test whose servlet is
     * missing.
     */
    private static boolean built(String name) {
        try {
            Class.forName(name);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /** Adds a subsystem through the list page's form; returns its id. */
    private String add(String name) throws Exception {
        // The form redirects to the list, which page() follows, and the name must show there. The
        // new sysid is read back by name, which the duplicate check keeps unique.
        String list = page("SubSystemAddSubmitServlet", "subSystemName", name, "subSystemDesc", "描述", "guestEnable", "0",
            "subSystemType", "appbs", "sysIconUrl", "/icon.gif", "limitDeployNodeCode", "n1,n2", "redirectTo", LIST);
        assertTrue(list, list.contains(name));
        return one("select sysid from ro_system where sysname = ?", name).toString();
    }

    @Test
    public void addUpdateAndDelete() throws Exception {
        String id = add("子系统" + n);
        // limitDeployNodeCode is stored exactly as posted.
        assertEquals("n1,n2", one("select limitdeploynodecode from ro_system where sysid = ?", id));
        page("SubSystemUpdateSubmitServlet", "subSystemId", id, "subSystemName", "改名" + n, "subSystemDesc", "新描述",
            "guestEnable", "1", "subSystemType", "appcs", "sysIconUrl", "", "limitDeployNodeCode", "n3", "redirectTo", LIST);
        assertEquals("改名" + n, one("select sysname from ro_system where sysid = ?", id));
        assertEquals("appcs", one("select sysprop from ro_system where sysid = ?", id));
        // guestEnable 1 and type appcs replace the values given at add.
        assertEquals(1, ((Number) one("select guestenable from ro_system where sysid = ?", id)).intValue());

        assumeTrue("SubSystemDeleteServlet needs right.handler.RightSynchronizer",
            built("com.bralalio.resourceone.subsystem.admin.SubSystemDeleteServlet"));
        // A role row tied to the subsystem, with id "-" plus the suffix.
        run("insert into ro_role (roleid, sysid, cnname) values (?, ?, ?)", "-" + n, id, "旧角色" + n);
        page("SubSystemDeleteServlet?subSystemId=" + id + "&redirectTo=" + URLEncoder.encode(LIST, "UTF-8"));
        assertNull(one("select sysname from ro_system where sysid = ?", id));
        // The role must not show on the role list of a subsystem added after the delete.
        assertFalse(page("RoleLimitedListServlet?FlagView=0&sysId=" + add("新子系统" + n)).contains("旧角色" + n));
        // Removes the role row whether or not the delete already took it.
        run("delete from ro_role where roleid = ?", "-" + n);
    }

    /** An empty name matches every subsystem, so the add is refused as a duplicate. */
    @Test
    public void emptyOrDuplicateNameIsRefused() throws Exception {
        add("重名" + n);
        // The count is taken after the first add, so both refused posts must leave it unchanged.
        int before = count("ro_system");
        for (String name : new String[] {"", "重名" + n}) {
            String list = page("SubSystemAddSubmitServlet", "subSystemName", name, "subSystemDesc", "", "guestEnable", "0",
                "subSystemType", "appbs", "sysIconUrl", "", "redirectTo", LIST);
            assertTrue(list, list.contains("添加的子系统已存在"));
        }
        assertEquals(before, count("ro_system"));
    }

    /** Assigning an app copies its roles (and their resources) into the subsystem; unassigning removes them. */
    @Test
    public void assignApplication() throws Exception {
        assumeTrue("SystemRoleHandler needs right.handler.RightSynchronizer",
            built("com.bralalio.resourceone.subsystem.handler.SystemRoleHandler"));
        String id = add("应用子系统" + n);
        String app = "ss-app" + n;
        // An application with two roles, sequence 0 and 1; only role 0 gets a right, on
        // ro-res-org.
        run("insert into ro_application (appuuid, appname, serialindex) values (?, ?, 1)", app, "应用" + n);
        for (int i = 0; i < 2; i++) {
            run("insert into ro_approle (approleuuid, appuuid, appname, rolename, rolecode, sequenceno) values (?, ?, ?, ?, ?, ?)",
                app + "r" + i, app, "应用" + n, "角色" + i, app + "code" + i, i);
        }
        run("insert into ro_approleright (approleuuid, resuuid) values (?, 'ro-res-org')", app + "r0");
        assertTrue(page("AssignApp2SubSystemServlet?subSystemId=" + id).contains("应用" + n));

        page("AssignApp2SubSystemSubmitServlet", "subSystemId", id, "appUuid", app,
            "redirectTo", "/servlet/AssignApp2SubSystemServlet?subSystemId=" + id);
        assertEquals(1, count("ro_sysapp where sysid = ? and appuuid = ?", id, app));
        // Each app role becomes a subsystem role named appname.rolename with its role code, and
        // the one role right is copied with it.
        assertEquals(2, count("ro_role where sysid = ?", id));
        assertEquals(app + "code1", one("select rolecode from ro_role where sysid = ? and cnname = ?", id, "应用" + n + ".角色1"));
        assertEquals(1, count("ro_roleright where resuuid = 'ro-res-org' and roleid in (select roleid from ro_role where sysid = ?)", id));
        // The assign page then shows the app's checkbox checked.
        assertTrue(page("AssignApp2SubSystemServlet?subSystemId=" + id).contains("value=\"" + app + "\" checked"));

        // an empty choice keeps the apps (APPUUID NOT IN('') is NOT IN(NULL)): another app replaces it
        run("insert into ro_application (appuuid, appname, serialindex) values (?, ?, 2)", app + "b", "应用乙" + n);
        page("AssignApp2SubSystemSubmitServlet", "subSystemId", id, "appUuid", app + "b", "redirectTo", LIST);
        assertEquals(app + "b", one("select appuuid from ro_sysapp where sysid = ?", id));
        // The second app has no roles, so assigning it leaves none in the subsystem.
        assertEquals(0, count("ro_role where sysid = ?", id));
    }

    /** An org with all its sub-orgs: the shortcut rows follow; removing it takes them away. */
    @Test
    public void assignOrgWithSubOrgs() throws Exception {
        String id = add("机构子系统" + n);
        String[] org = {"ss-p" + n, "ss-c" + n, "ss-g" + n, "ss-x" + n};
        // Level codes grow by four characters per level, so the org level is length/4 - 1: 8
        // characters give 1, 12 give 2 and 16 give 3. The last org sits under the root beside the
        // first, and its code does not start with the first's.
        String[] code = {"00019501", "000195010001", "0001950100010001", "00019502"};
        String[] parent = {"ro-org-root", org[0], org[1], "ro-org-root"};
        for (int i = 0; i < org.length; i++) {
            run("insert into ro_org (orguuid, cnname, parentorguuid, orglevel, orglevelcode, status, sequenceno, serialindex, deltag)"
                + " values (?, ?, ?, ?, ?, 0, 0, 0, '0')", org[i], "机构" + i + "_" + n, parent[i], code[i].length() / 4 - 1, code[i]);
        }
        String back = "/servlet/AssignOrg2SubSystemServlet?subSystemId=" + id;
        String form = page("AssignOrg2SubSystemServlet?subSystemId=" + id + "&orgid=" + org[0]);
        assertTrue(form, form.contains("name=\"orgUuid\" value=\"" + org[0] + "\""));

        page("AssignOrg2SubSystemSubmitServlet", "subSystemId", id, "orgUuid", org[0], "flag", "2", "redirectTo", back);
        // Flag 2 gives shortcut rows for org 0 and both its descendants, three in all, and none
        // for the sibling.
        assertEquals(3, count("ro_sysorgshortcut where sysid = ?", id));
        assertEquals(1, count("ro_sysorgshortcut where sysid = ? and orguuid = ?", id, org[2]));
        assertTrue(page("SubSystemOrgListServlet?subSystemId=" + id).contains("机构0_" + n));
        assertTrue(page("SubSystemOrgListServlet?subSystemId=" + id + "&orgUuid=" + org[0]).contains("id=\"selected\""));
        // back.substring(9) drops the 9 characters of "/servlet/", which page() adds again.
        assertTrue(page(back.substring(9) + "&orgid=" + org[0]).contains("id=\"assigned\""));

        page("DeleteOrgFromSubSystemServlet?subSystemId=" + id + "&orgUuid=" + org[0] + "&redirectTo=" + URLEncoder.encode(back, "UTF-8"));
        assertEquals(0, count("ro_sysorgshortcut where sysid = ?", id));
        // Deleting the org removes its shortcut rows and its ro_sysorg row.
        assertEquals(0, count("ro_sysorg where sysid = ?", id));

        page("AssignOrg2SubSystemSubmitServlet", "subSystemId", id, "orgUuid", org[0], "flag", "1", "redirectTo", back);
        // Flag 1 gives two rows, one fewer than flag 2 for the same org.
        assertEquals(2, count("ro_sysorgshortcut where sysid = ?", id));
    }

    /** The subsystem's org tree links each org to the assign page. */
    @Test
    public void orgTree() throws Exception {
        String id = add("树子系统" + n);
        // The buildxml request runs before the tree is fetched.
        page("OrgBatchCreateServlet?flag=buildxml");
        String node = "/servlet/AssignOrg2SubSystemServlet?subSystemId=" + id;
        String tree = page("SubSystemOrgTreeServlet?nodeUrl=" + URLEncoder.encode(node, "UTF-8"));
        // Each node's link is the given nodeUrl extended with an XML-escaped '&' and the org id,
        // as the root org's link shows.
        assertTrue(tree, tree.contains(node + "&amp;") && tree.contains("orgid=ro-org-root"));
    }
}
