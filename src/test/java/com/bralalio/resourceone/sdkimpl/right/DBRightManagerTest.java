/*
 * Checks DBRightManager against role and right rows the test writes straight into the database.
 * Before each test CLEAN and ROWS reset the fixture, and rm-r1 is put on the thread as the
 * logged-in user of subsystem 7301. After each test the SDK connection is closed, the thread
 * attributes are cleared, and CLEAN runs again. Each rm() call marks the SDK initialized and
 * installs a new thread connection under "sdk_conn". The tests cover right checks, role and
 * resource lookups, suspended roles, role assignment and deletion, and the missing-user error.
 */
package com.bralalio.resourceone.sdkimpl.right;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.Connection;
import java.sql.Statement;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.bralalio.j2ee.util.SystemUtil;
import com.bralalio.resourceone.common.logininfo.UserInfo;
import com.bralalio.resourceone.sdk.framework.Person;
import com.bralalio.resourceone.sdk.init.InitConstants;
import com.bralalio.resourceone.sdk.right.AppRole;
import com.bralalio.resourceone.sdk.right.ModuleResource;
import com.bralalio.resourceone.sdk.right.RightException;
import com.bralalio.resourceone.sdk.right.RightManager;
import com.bralalio.resourceone.sdk.right.Role;
import com.bralalio.test.WebServer;

/**
 * The right SDK on roles and rights the test inserts: person rm-r1, logged in to subsystem 7301,
 * holds role RMROLE, which grants resource RMRES (/servlet/RightManagerServlet?op=view) and its action
 * "edit"; role RMOTHER and resource RMRES2 are not his. The SDK starts behind its licence check.
 */
public class DBRightManagerTest {
    /**
     * rm-r1 holds role 7301 (RMROLE) through a shortcut row with STOPED '0'. Role 7301 is granted
     * only rm-res1, and the action matrix gives it "edit" (7301) but not "delete" (7302). App role
     * rm-ar1 is linked to RMROLE by its code, and rm-r2 starts with no roles.
     */
    public static final String[] ROWS = {
        "INSERT INTO RO_PERSON (PERSONUUID, CNNAME) VALUES ('rm-r1', 'RmR One'), ('rm-r2', 'RmR Two')",
        "INSERT INTO RO_PERSONACCOUNT (PERSONUUID, USERID, FLAG, DELTAG) VALUES ('rm-r1', 'rmr1', 0, '0'),"
            + " ('rm-r2', 'rmr2', 0, '0')",
        "INSERT INTO RO_ROLE (ROLEID, SYSID, CNNAME, ROLECODE) VALUES (7301, 7301, 'Rm role', 'RMROLE'),"
            + " (7302, 7301, 'Rm other', 'RMOTHER')",
        "INSERT INTO RO_RIGHTSHORTCUT (RSCID, PERSONUUID, ROLEID, STOPED) VALUES (7301, 'rm-r1', 7301, '0')",
        "INSERT INTO RO_APPROLE (APPROLEUUID, ROLECODE, ROLENAME) VALUES ('rm-ar1', 'RMROLE', 'Rm app role')",
        "INSERT INTO RO_MODULE (MUUID, CNNAME, NEEDRIGHT) VALUES ('rm-m1', 'Rm module', 1)",
        "INSERT INTO RO_MODULERES (RESUUID, MUUID, RESOURCECODE, RESURL) VALUES"
            + " ('rm-res1', 'rm-m1', 'RMRES', '/servlet/RightManagerServlet?op=view'), ('rm-res2', 'rm-m1', 'RMRES2', '/servlet/RightManagerOther')",
        "INSERT INTO RO_ROLERIGHT (ID, ROLEID, RESUUID) VALUES (7301, 7301, 'rm-res1')",
        "INSERT INTO RO_RESACT (ACTID, RESUUID, ACTCODE) VALUES (7301, 'rm-res1', 'edit'), (7302, 'rm-res1', 'delete')",
        "INSERT INTO RO_ROLERIGHTMATRIX (ROLEID, RESUUID, ACTID) VALUES (7301, 'rm-res1', 7301)"};

    /**
     * Also clears RO_RSC_PERSON, RO_PERSONROLE and RO_ROLEDISABLE, which the tests fill through
     * assignRoleToPerson and the suspension insert. Roles are deleted by SYSID 7301, so a role
     * created by a test is removed as well.
     */
    public static final String[] CLEAN = {
        "DELETE FROM RO_PERSON WHERE PERSONUUID LIKE 'rm-%'", "DELETE FROM RO_PERSONACCOUNT WHERE PERSONUUID LIKE 'rm-%'",
        "DELETE FROM RO_ROLE WHERE SYSID = 7301", "DELETE FROM RO_RSC_PERSON WHERE PERSONUUID LIKE 'rm-%'",
        "DELETE FROM RO_RIGHTSHORTCUT WHERE PERSONUUID LIKE 'rm-%'", "DELETE FROM RO_PERSONROLE WHERE PERSONUUID LIKE 'rm-%'",
        "DELETE FROM RO_APPROLE WHERE APPROLEUUID = 'rm-ar1'", "DELETE FROM RO_MODULE WHERE MUUID = 'rm-m1'",
        "DELETE FROM RO_MODULERES WHERE MUUID = 'rm-m1'", "DELETE FROM RO_ROLERIGHT WHERE RESUUID LIKE 'rm-%'",
        "DELETE FROM RO_RESACT WHERE RESUUID LIKE 'rm-%'", "DELETE FROM RO_ROLERIGHTMATRIX WHERE RESUUID LIKE 'rm-%'",
        "DELETE FROM RO_ROLEDISABLE WHERE PERSONUUID LIKE 'rm-%'"};

    public static void run(String[] sqls) throws Exception {
        Connection conn = WebServer.db();
        Statement st = conn.createStatement();
        for (int i = 0; i < sqls.length; i++) {
            st.executeUpdate(sqls[i]);
        }
        conn.close();
    }

    /** The right manager, with a fresh connection as the thread's SDK connection. */
    static RightManager rm() throws Exception {
        // Sets the initialized flag directly instead of running the client start-up.
        InitConstants.isInitialized = true;
        com.bralalio.resourceone.sdk.connection.Constants.sdkThreadconn = "sdk_conn";
        // Closes the connection installed by an earlier rm() call before replacing it.
        Connection old = (Connection) SystemUtil.getCurThreadAttribute("sdk_conn");
        if (old != null) {
            old.close();
        }
        SystemUtil.setCurThreadAttribute("sdk_conn", WebServer.db());
        return RightManager.getInstance();
    }

    static Person person(String uuid) {
        Person p = new Person();
        p.setUuid(uuid);
        return p;
    }

    static Role role(int id) {
        Role r = new Role();
        r.setRoleid(new Integer(id));
        return r;
    }

    @Before
    public void insert() throws Exception {
        run(CLEAN);
        run(ROWS);
        UserInfo user = new UserInfo();
        user.setPersonUuid("rm-r1");
        user.setSysId(new Integer(7301));
        // The right checks that take no person, such as hasRight("RMRES"), use this thread user.
        SystemUtil.setCurThreadAttribute("_j2ee_user", user);
    }

    @After
    public void clean() throws Exception {
        Connection conn = (Connection) SystemUtil.getCurThreadAttribute("sdk_conn");
        if (conn != null) {
            conn.close();
        }
        SystemUtil.removeCurThreadAllAttribute();
        run(CLEAN);
    }

    @Test
    public void answersRightChecksRolesAndResources() throws Exception {
        Integer sys = new Integer(7301);
        // By resource uuid, subsystem and person: rm-res1 is granted through RMROLE, and rm-res2
        // has no role right.
        assertTrue(rm().hasRight("rm-res1", sys, "rm-r1"));
        assertFalse(rm().hasRight("rm-res2", sys, "rm-r1"));
        assertTrue(rm().hasRight("RMRES"));
        assertFalse(rm().hasRight("RMRES2"));
        // A part of the resource URL, "RightManagerServlet", is enough to match rm-res1 for rm-r1.
        assertTrue(rm().hasRight("RightManagerServlet", "rm-r1"));
        assertTrue(rm().hasAppRight("RMROLE", DBRightManager.EXACT, "rm-r1", sys));
        // With 1 in place of EXACT, the partial code "RM" is accepted for rm-r1.
        assertTrue(rm().hasAppRight("RM", 1, "rm-r1"));
        assertFalse(rm().hasAppRight("RMOTHER", DBRightManager.EXACT, "rm-r1", sys));
        assertTrue(rm().hasActRight("/servlet/RightManagerServlet?op=view", "edit"));
        assertFalse(rm().hasActRight("/servlet/RightManagerServlet?op=view", "delete"));
        assertEquals("[edit]", rm().getActRightsByResource("/servlet/RightManagerServlet?op=view").toString());

        // Both fixture roles belong to subsystem 7301, but rm-r1 holds only RMROLE.
        assertEquals(2, rm().getSysRoles(sys).size());
        List held = rm().getSysRolesByPerson(person("rm-r1"), sys);
        assertEquals(1, held.size());
        assertEquals("RMROLE", ((Role) held.get(0)).getRolecode());
        List appRoles = rm().findAppRolesByPerson(person("rm-r1"));
        assertEquals(1, appRoles.size());
        assertEquals("rm-ar1", ((AppRole) appRoles.get(0)).getApproleuuid());
        // Role 7301 has a single right row, so only RMRES comes back.
        List resources = rm().findModuleResources(role(7301));
        assertEquals(1, resources.size());
        assertEquals("RMRES", ((ModuleResource) resources.get(0)).getResourcecode());
        List holders = rm().findPrivilegedPersons(role(7301));
        assertEquals(1, holders.size());
        assertEquals("RmR One", ((Person) holders.get(0)).getFullName());
    }

    @Test
    public void aSuspendedRoleGrantsNothing() throws Exception {
        // A suspension of role 7301 for rm-r1 that runs from an hour before now to an hour after,
        // so it is in force while the checks run.
        run(new String[] {"INSERT INTO RO_ROLEDISABLE (ROLEID, SYSID, PERSONUUID, STATUS, STARTTIME, ENDTIME)"
            + " VALUES (7301, 7301, 'rm-r1', 0, DATEADD('HOUR', -1, CURRENT_TIMESTAMP), DATEADD('HOUR', 1, CURRENT_TIMESTAMP))"});
        assertFalse(rm().hasRight("RMRES"));
        assertFalse(rm().hasActRight("/servlet/RightManagerServlet?op=view", "edit"));
    }

    @Test
    public void assignedRolesCountUntilRemoved() throws Exception {
        Integer sys = new Integer(7301);
        rm().assignRoleToPerson(role(7302), person("rm-r2"));
        // Assigning the same role twice still leaves one holder, as the count of privileged
        // persons below shows.
        rm().assignRoleToPerson(role(7302), person("rm-r2"));
        assertTrue(rm().hasAppRight("RMOTHER", DBRightManager.EXACT, "rm-r2", sys));
        assertEquals(1, rm().findPrivilegedPersons(role(7302)).size());
        rm().removeRoleFromPerson(role(7302), person("rm-r2"));
        assertFalse(rm().hasAppRight("RMOTHER", DBRightManager.EXACT, "rm-r2", sys));

        Role made = new Role();
        made.setSysid(sys);
        made.setRolecode("RMMADE");
        // createRole returns the new role id, which findSysRoleByKey then finds again.
        Integer id = rm().createRole(made);
        rm().assignRoleToPerson(made, person("rm-r2"));
        assertEquals(id, rm().findSysRoleByKey(role(id.intValue())).getRoleid());
        rm().deleteRole(made);
        assertEquals(null, rm().findSysRoleByKey(made));
        // After deleteRole, the role is no longer found and nobody holds it.
        assertEquals(0, rm().findPrivilegedPersons(made).size());
    }

    @Test
    public void checksOfTheLoggedInUserNeedOne() throws Exception {
        // With no logged-in user on the thread, a check by resource code fails with EC_ERROR.
        SystemUtil.removeCurThreadAttribute("_j2ee_user");
        try {
            rm().hasRight("RMRES");
            fail("no RightException");
        } catch (RightException e) {
            assertEquals(RightException.EC_ERROR, e.getErrorCode());
        }
    }
}
