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
 * The right SDK on roles and rights the test inserts: person t6-r1, logged in to subsystem 7301,
 * holds role T6ROLE, which grants resource T6RES (/servlet/T6Servlet?op=view) and its action
 * "edit"; role T6OTHER and resource T6RES2 are not his. The SDK starts behind its licence check.
 */
public class DBRightManagerTest {
    public static final String[] ROWS = {
        "INSERT INTO RO_PERSON (PERSONUUID, CNNAME) VALUES ('t6-r1', 'T6R One'), ('t6-r2', 'T6R Two')",
        "INSERT INTO RO_PERSONACCOUNT (PERSONUUID, USERID, FLAG, DELTAG) VALUES ('t6-r1', 't6r1', 0, '0'),"
            + " ('t6-r2', 't6r2', 0, '0')",
        "INSERT INTO RO_ROLE (ROLEID, SYSID, CNNAME, ROLECODE) VALUES (7301, 7301, 'T6 role', 'T6ROLE'),"
            + " (7302, 7301, 'T6 other', 'T6OTHER')",
        "INSERT INTO RO_RIGHTSHORTCUT (RSCID, PERSONUUID, ROLEID, STOPED) VALUES (7301, 't6-r1', 7301, '0')",
        "INSERT INTO RO_APPROLE (APPROLEUUID, ROLECODE, ROLENAME) VALUES ('t6-ar1', 'T6ROLE', 'T6 app role')",
        "INSERT INTO RO_MODULE (MUUID, CNNAME, NEEDRIGHT) VALUES ('t6-m1', 'T6 module', 1)",
        "INSERT INTO RO_MODULERES (RESUUID, MUUID, RESOURCECODE, RESURL) VALUES"
            + " ('t6-res1', 't6-m1', 'T6RES', '/servlet/T6Servlet?op=view'), ('t6-res2', 't6-m1', 'T6RES2', '/servlet/T6Other')",
        "INSERT INTO RO_ROLERIGHT (ID, ROLEID, RESUUID) VALUES (7301, 7301, 't6-res1')",
        "INSERT INTO RO_RESACT (ACTID, RESUUID, ACTCODE) VALUES (7301, 't6-res1', 'edit'), (7302, 't6-res1', 'delete')",
        "INSERT INTO RO_ROLERIGHTMATRIX (ROLEID, RESUUID, ACTID) VALUES (7301, 't6-res1', 7301)"};

    public static final String[] CLEAN = {
        "DELETE FROM RO_PERSON WHERE PERSONUUID LIKE 't6-%'", "DELETE FROM RO_PERSONACCOUNT WHERE PERSONUUID LIKE 't6-%'",
        "DELETE FROM RO_ROLE WHERE SYSID = 7301", "DELETE FROM RO_RSC_PERSON WHERE PERSONUUID LIKE 't6-%'",
        "DELETE FROM RO_RIGHTSHORTCUT WHERE PERSONUUID LIKE 't6-%'", "DELETE FROM RO_PERSONROLE WHERE PERSONUUID LIKE 't6-%'",
        "DELETE FROM RO_APPROLE WHERE APPROLEUUID = 't6-ar1'", "DELETE FROM RO_MODULE WHERE MUUID = 't6-m1'",
        "DELETE FROM RO_MODULERES WHERE MUUID = 't6-m1'", "DELETE FROM RO_ROLERIGHT WHERE RESUUID LIKE 't6-%'",
        "DELETE FROM RO_RESACT WHERE RESUUID LIKE 't6-%'", "DELETE FROM RO_ROLERIGHTMATRIX WHERE RESUUID LIKE 't6-%'",
        "DELETE FROM RO_ROLEDISABLE WHERE PERSONUUID LIKE 't6-%'"};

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
        InitConstants.isInitialized = true;
        com.bralalio.resourceone.sdk.connection.Constants.sdkThreadconn = "sdk_conn";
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
        user.setPersonUuid("t6-r1");
        user.setSysId(new Integer(7301));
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
        assertTrue(rm().hasRight("t6-res1", sys, "t6-r1"));
        assertFalse(rm().hasRight("t6-res2", sys, "t6-r1"));
        assertTrue(rm().hasRight("T6RES"));
        assertFalse(rm().hasRight("T6RES2"));
        assertTrue(rm().hasRight("T6Servlet", "t6-r1"));
        assertTrue(rm().hasAppRight("T6ROLE", DBRightManager.EXACT, "t6-r1", sys));
        assertTrue(rm().hasAppRight("T6", 1, "t6-r1"));
        assertFalse(rm().hasAppRight("T6OTHER", DBRightManager.EXACT, "t6-r1", sys));
        assertTrue(rm().hasActRight("/servlet/T6Servlet?op=view", "edit"));
        assertFalse(rm().hasActRight("/servlet/T6Servlet?op=view", "delete"));
        assertEquals("[edit]", rm().getActRightsByResource("/servlet/T6Servlet?op=view").toString());

        assertEquals(2, rm().getSysRoles(sys).size());
        List held = rm().getSysRolesByPerson(person("t6-r1"), sys);
        assertEquals(1, held.size());
        assertEquals("T6ROLE", ((Role) held.get(0)).getRolecode());
        List appRoles = rm().findAppRolesByPerson(person("t6-r1"));
        assertEquals(1, appRoles.size());
        assertEquals("t6-ar1", ((AppRole) appRoles.get(0)).getApproleuuid());
        List resources = rm().findModuleResources(role(7301));
        assertEquals(1, resources.size());
        assertEquals("T6RES", ((ModuleResource) resources.get(0)).getResourcecode());
        List holders = rm().findPrivilegedPersons(role(7301));
        assertEquals(1, holders.size());
        assertEquals("T6R One", ((Person) holders.get(0)).getFullName());
    }

    @Test
    public void aSuspendedRoleGrantsNothing() throws Exception {
        run(new String[] {"INSERT INTO RO_ROLEDISABLE (ROLEID, SYSID, PERSONUUID, STATUS, STARTTIME, ENDTIME)"
            + " VALUES (7301, 7301, 't6-r1', 0, DATEADD('HOUR', -1, CURRENT_TIMESTAMP), DATEADD('HOUR', 1, CURRENT_TIMESTAMP))"});
        assertFalse(rm().hasRight("T6RES"));
        assertFalse(rm().hasActRight("/servlet/T6Servlet?op=view", "edit"));
    }

    @Test
    public void assignedRolesCountUntilRemoved() throws Exception {
        Integer sys = new Integer(7301);
        rm().assignRoleToPerson(role(7302), person("t6-r2"));
        rm().assignRoleToPerson(role(7302), person("t6-r2"));
        assertTrue(rm().hasAppRight("T6OTHER", DBRightManager.EXACT, "t6-r2", sys));
        assertEquals(1, rm().findPrivilegedPersons(role(7302)).size());
        rm().removeRoleFromPerson(role(7302), person("t6-r2"));
        assertFalse(rm().hasAppRight("T6OTHER", DBRightManager.EXACT, "t6-r2", sys));

        Role made = new Role();
        made.setSysid(sys);
        made.setRolecode("T6MADE");
        Integer id = rm().createRole(made);
        rm().assignRoleToPerson(made, person("t6-r2"));
        assertEquals(id, rm().findSysRoleByKey(role(id.intValue())).getRoleid());
        rm().deleteRole(made);
        assertEquals(null, rm().findSysRoleByKey(made));
        assertEquals(0, rm().findPrivilegedPersons(made).size());
    }

    @Test
    public void checksOfTheLoggedInUserNeedOne() throws Exception {
        SystemUtil.removeCurThreadAttribute("_j2ee_user");
        try {
            rm().hasRight("T6RES");
            fail("no RightException");
        } catch (RightException e) {
            assertEquals(RightException.EC_ERROR, e.getErrorCode());
        }
    }
}
