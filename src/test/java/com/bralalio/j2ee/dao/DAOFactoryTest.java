/*
 * Exercises DAOFactory and the DAO base classes against the running application's database. Each
 * test works on one connection with auto-commit off; open empties the city, role and position-role
 * tables, and close rolls everything back, so no row outlives a test. Single DAOs act on their own
 * once given the connection, while the factory is pointed at a DAO with setDAO and then finds,
 * loads or deletes by that DAO's set properties, where clause and order. The paging test also
 * leaves an attribute on the thread, which close removes.
 */
package com.bralalio.j2ee.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.Connection;
import java.sql.Statement;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.bralalio.j2ee.util.SystemUtil;
import com.bralalio.resourceone.application.dao.RoApproleDAO;
import com.bralalio.resourceone.maintain.city.dao.CityCodeDAO;
import com.bralalio.resourceone.maintain.city.model.CityCodeVO;
import com.bralalio.resourceone.application.dao.ApplicationDAO;
import com.bralalio.resourceone.policy.ip.dao.FindInstanceSearchDAO;
import com.bralalio.resourceone.policy.ip.dao.RoIpPolicyRuleDAO;
import com.bralalio.resourceone.policy.ip.vo.FindInstanceSearchVO;
import com.bralalio.resourceone.right.dao.Role2PositionSearchDAO;
import com.bralalio.resourceone.right.dao.RoleDAO;
import com.bralalio.resourceone.right.model.Role2PositionVO;
import com.bralalio.resourceone.right.model.RoleVO;
import com.bralalio.resourceone.role.dao.RoleRightDAO;
import com.bralalio.resourceone.user.dao.PersonOrgSearchDAO;
import com.bralalio.resourceone.user.dao.PersonRoleDAO;
import com.bralalio.resourceone.user.model.PersonOrgSearchVO;
import com.bralalio.resourceone.windows.dao.RoWinsCellTemplateSearchDAO;
import com.bralalio.resourceone.windows.model.WindowsTemplate;
import com.bralalio.test.WebServer;

/** The DAO layer's rules, through the project's own DAOs on the application's schema. */
public class DAOFactoryTest {
    private Connection conn;
    private DAOFactory factory;

    @Before
    public void open() throws Exception {
        conn = WebServer.db();
        // Without this, the inserts and deletes below would commit at once and the rollback in
        // close would undo nothing.
        conn.setAutoCommit(false);
        factory = new DAOFactory(conn);
        Statement st = conn.createStatement();
        // These tables are emptied inside the transaction so counts start from zero. The rollback
        // in close restores the deleted rows.
        st.executeUpdate("DELETE FROM RO_CODE_CITY");
        st.executeUpdate("DELETE FROM RO_ROLE");
        st.executeUpdate("DELETE FROM RO_POSITION_ROLE");
        st.close();
    }

    @After
    public void close() throws Exception {
        conn.rollback();
        conn.close();
        // Clears the page-scroll parameters the paging test sets on this thread. Left in place, a
        // later find on the same thread would still be paged.
        SystemUtil.removeCurThreadAllAttribute();
    }

    /**
     * Inserts one RO_CODE_CITY row through its own DAO on the shared connection, so the row is
     * part of the test's transaction.
     */
    private void city(String id, String province, String name) throws DAOException {
        CityCodeDAO dao = new CityCodeDAO();
        dao.setConnection(conn);
        dao.setCityId(id);
        dao.setProvinceId(province);
        dao.setCName(name);
        dao.create();
    }

    @Test
    public void findUsesOnlyTheSetPropertiesAndFillsNewValueObjects() throws Exception {
        city("1", "P1", "A");
        city("2", "P1", "B");
        city("3", "P2", "C");
        CityCodeDAO dao = new CityCodeDAO();
        factory.setDAO(dao);
        // No property is set on the DAO, so there is no condition and all three cities come back.
        assertEquals(3, factory.find(new CityCodeVO()).size());
        dao.setProvinceId("P1");
        // false gives descending order here: of A and B in province P1, B comes first.
        dao.addOrderBy("cName", false);
        List rows = factory.find(new CityCodeVO());
        assertEquals(2, rows.size());
        assertEquals("B", ((CityCodeVO) rows.get(0)).getCName());
    }

    @Test
    public void findByPrimaryKeyGivesAConnectedDaoOrNull() throws Exception {
        city("1", "P1", "A");
        CityCodeDAO key = new CityCodeDAO();
        factory.setDAO(key);
        key.setCityId("9");
        // A key with no row gives null rather than an exception.
        assertNull(factory.findByPrimaryKey());
        key.setCityId("1");
        CityCodeDAO found = (CityCodeDAO) factory.findByPrimaryKey();
        assertEquals("A", found.getCName());
        found.setCName("Z");
        // The returned DAO already holds the connection, so update works without setConnection.
        found.update(true);
        assertEquals("Z", ((CityCodeVO) factory.findByPrimaryKey(new CityCodeVO())).getCName());
        assertEquals("P1", ((CityCodeVO) factory.findByPrimaryKey(new CityCodeVO())).getProvinceId());
        CityCodeVO filled = new CityCodeVO();
        // The value object passed in is filled in place as well as returned.
        factory.findByPrimaryKey(filled);
        assertEquals("Z", filled.getCName());
        found.delete();
        assertNull(factory.findByPrimaryKey());
    }

    @Test
    public void findWithoutPrototypeGivesConnectedDaos() throws Exception {
        city("1", "P1", "A");
        factory.setDAO(new CityCodeDAO());
        // Without a prototype the rows come back as DAOs with the connection set, so delete works
        // on them directly.
        CityCodeDAO found = (CityCodeDAO) factory.find().get(0);
        found.delete();
        assertTrue(factory.find().isEmpty());
    }

    @Test
    public void createWritesBackAnIncrementedKeyAndAUuid() throws Exception {
        RoleDAO first = new RoleDAO();
        first.setConnection(conn);
        first.setCnname("r1");
        first.create();
        RoleDAO second = new RoleDAO();
        second.setConnection(conn);
        second.setCnname("r2");
        second.create();
        // Keys are handed out in steps of one: the second role gets the first one's roleid plus 1.
        assertEquals(first.getRoleid().intValue() + 1, second.getRoleid().intValue());

        RoApproleDAO approle = new RoApproleDAO();
        approle.setConnection(conn);
        approle.setRolename("x");
        approle.create();
        assertEquals(32, approle.getApproleuuid().length());
    }

    @Test
    public void aDaoCreatedAgainMakesANewKeyUnlessTheCallerSetsOne() throws Exception {
        RoleRightDAO right = new RoleRightDAO();
        right.setConnection(conn);
        right.setRoleid(new Long(1));
        right.setResuuid("a");
        right.create();
        long first = right.getId().longValue();
        right.setResuuid("b");
        // Creating the same DAO again replaces its key: id n, then n + 1.
        right.create();
        assertEquals(first + 1, right.getId().longValue());
        right.setId(new Long(first + 10));
        // A key set by the caller is kept: n + 10 is stored as given.
        right.create();
        assertEquals(first + 10, right.getId().longValue());

        RoApproleDAO approle = new RoApproleDAO();
        approle.setConnection(conn);
        approle.create();
        String uuid = approle.getApproleuuid();
        approle.create();
        // The uuid is also replaced on each create, so two creates of one DAO never share a uuid.
        assertTrue(!uuid.equals(approle.getApproleuuid()));
    }

    @Test
    public void aKeyIsNeverHandedOutTwiceNotEvenOfADeletedRow() throws Exception {
        RoleDAO role = new RoleDAO();
        role.setConnection(conn);
        role.create();
        long deleted = role.getRoleid().longValue();
        role.delete();
        RoleDAO next = new RoleDAO();
        next.setConnection(conn);
        next.create();
        // The next key is the deleted one plus 1. A MAX + 1 rule would have handed out the deleted
        // key again, since that row was the only role and so the highest.
        assertEquals(deleted + 1, next.getRoleid().longValue());
    }

    @Test
    public void eachFieldReadsItsOwnColumn() throws Exception {
        Statement st = conn.createStatement();
        st.executeUpdate("INSERT INTO RO_WINDOWS_TEMPLATE (TUUID, CNNAME) VALUES ('dao-t1', 'a'), ('dao-t2', 'b')");
        // Only template dao-t1 gets a cell. Rows already in the database are skipped by the name
        // check below.
        st.executeUpdate("INSERT INTO RO_WINDOWS_CELL (CELLUUID, TUUID) VALUES ('dao-c1', 'dao-t1')");
        st.close();
        factory.setDAO(new RoWinsCellTemplateSearchDAO());
        for (Object row : factory.find(new WindowsTemplate())) {
            WindowsTemplate t = (WindowsTemplate) row;
            if ("a".equals(t.getCnname()) || "b".equals(t.getCnname())) {
                // Name a must come with dao-t1 and b with dao-t2. A column read into the wrong
                // field would swap or lose them.
                assertEquals("dao-t" + ("a".equals(t.getCnname()) ? 1 : 2), t.getTuuid());
            }
        }
        // SELECT ..., USERID, 0: the unnamed column feeds no field and moves no other
        factory.setDAO(new PersonOrgSearchDAO());
        List rows = factory.find(new PersonOrgSearchVO());
        assertTrue(rows.size() > 0);
        for (Object row : rows) {
            assertTrue(!"0".equals(((PersonOrgSearchVO) row).getUserid()));
        }
    }

    @Test
    public void deletingAnAppOrAnIpRuleDeletesTheRowsThatHangOnIt() throws Exception {
        Statement st = conn.createStatement();
        st.executeUpdate("INSERT INTO RO_APPLICATION (APPUUID) VALUES ('dao-app')");
        st.executeUpdate("INSERT INTO RO_APPMODULE (APPUUID, MUUID) VALUES ('dao-app', 'm')");
        st.executeUpdate("INSERT INTO RO_IP_POLICY_RULE (ID) VALUES (-7)");
        // Each parent gets one dependent row: a module under the application and a shortcut under
        // rule -7.
        st.executeUpdate("INSERT INTO RO_IP_POLICY_SHORTCUT (USERID, RULEID) VALUES ('*', -7)");
        st.close();
        ApplicationDAO app = new ApplicationDAO();
        app.setConnection(conn);
        app.setAppuuid("dao-app");
        app.delete();
        RoIpPolicyRuleDAO rule = new RoIpPolicyRuleDAO(conn);
        rule.setId(new Integer(-7));
        rule.delete();
        // The two counts are summed, so 0 means both dependents are gone.
        java.sql.ResultSet rs = conn.createStatement().executeQuery("SELECT (SELECT COUNT(*) FROM RO_APPMODULE WHERE APPUUID = 'dao-app')"
            + " + (SELECT COUNT(*) FROM RO_IP_POLICY_SHORTCUT WHERE RULEID = -7)");
        rs.next();
        assertEquals(0, rs.getInt(1));
    }

    @Test
    public void aLoadedRowCreatedAgainIsACopyWithANewKey() throws Exception {
        RoleDAO role = new RoleDAO();
        role.setConnection(conn);
        role.setCnname("r1");
        role.setRoledesc("d");
        role.create();
        factory.setDAO(role);
        RoleDAO loaded = (RoleDAO) factory.findByPrimaryKey();
        loaded.setCnname("copy");
        // Creating a loaded DAO again inserts a copy under a new key, role's roleid plus 1,
        // instead of overwriting the loaded row.
        loaded.create();
        assertEquals(role.getRoleid().intValue() + 1, loaded.getRoleid().intValue());
        RoleDAO filter = new RoleDAO();
        filter.setRoledesc("d");
        factory.setDAO(filter);
        // Both rows share roledesc d, so the filter finds the original and the copy.
        assertEquals(2, factory.find(new RoleVO()).size());
    }

    @Test
    public void updateWithoutKeyUsesTheWhereClauseAndBatchDeleteTheSetProperties() throws Exception {
        city("1", "P1", "A");
        city("2", "P1", "B");
        city("3", "P2", "C");
        CityCodeDAO dao = new CityCodeDAO();
        factory.setDAO(dao);
        dao.setCode("X");
        dao.setWhereClause("PROVINCEID = 'P1'");
        // With no key set, the where clause picks the rows: cities 1 and 2 of P1 get code X, and
        // city 3 keeps its code.
        dao.update(false);
        CityCodeDAO filter = new CityCodeDAO();
        factory.setDAO(filter);
        filter.setCode("X");
        assertEquals(2, factory.find(new CityCodeVO()).size());
        // Deletes the rows matching the filter's set property, code X, which are cities 1 and 2,
        // leaving city 3.
        factory.batchDelete();
        factory.setDAO(new CityCodeDAO());
        assertEquals(1, factory.find(new CityCodeVO()).size());
    }

    @Test
    public void deleteWithoutKeyOrSetPropertyDeletesNoRow() throws Exception {
        PersonRoleDAO row = new PersonRoleDAO();
        row.setConnection(conn);
        row.setRoleid(new Integer(1));
        row.setPersonuuid("dao-test-p1");
        row.create();
        PersonRoleDAO empty = new PersonRoleDAO();
        empty.setConnection(conn);
        empty.setPersonuuid("");
        try {
            // The empty personuuid is the only property set and does not count as a condition, so
            // delete refuses with IllegalStateException.
            empty.delete();
            fail("deleted without a condition");
        } catch (IllegalStateException e) {
            // refused
        }
        PersonRoleDAO filter = new PersonRoleDAO();
        filter.setPersonuuid("dao-test-p1");
        factory.setDAO(filter);
        // The row created above is still there.
        assertEquals(1, factory.find().size());
    }

    @Test
    public void searchDaoAddsTheClauseAndOrderToItsOwnSql() throws Exception {
        Statement st = conn.createStatement();
        // Roles 1 and 2 are in subsystem 5 and role 3 in 6. Position P links roles 1, 2 and 3, and
        // position Q links role 1.
        st.executeUpdate("INSERT INTO RO_ROLE (ROLEID, SYSID, CNNAME) VALUES (1, 5, 'a'), (2, 5, 'b'), (3, 6, 'c')");
        st.executeUpdate("INSERT INTO RO_POSITION_ROLE (PCODE, ROLEID) VALUES ('P', 1), ('P', 2), ('Q', 1), ('P', 3)");
        st.close();
        Role2PositionSearchDAO dao = new Role2PositionSearchDAO();
        dao.setSysid(new Integer(5));
        dao.setWhereClause("RO_POSITION_ROLE.PCODE = 'P'");
        dao.addOrderBy("cnname", false);
        factory.setDAO(dao);
        List rows = factory.find(new RoleVO());
        // sysid 5 drops role 3 and the where clause drops the Q link, leaving roles a and b.
        // Descending order by cnname puts b first.
        assertEquals(2, rows.size());
        assertEquals("b", ((RoleVO) rows.get(0)).getCnname());
        // The same DAO can fill a different value-object class.
        assertNotNull(((Role2PositionVO) factory.find(new Role2PositionVO()).get(0)).getRoleid());
    }

    @Test
    public void aSearchDaoKeepsAValueItsOwnSqlAlreadyHolds() throws Exception {
        Statement st = conn.createStatement();
        st.executeUpdate("DELETE FROM RO_IP_POLICY_SHORTCUT");
        st.executeUpdate("INSERT INTO RO_IP_POLICY_SHORTCUT (USERID, IP) VALUES ('admin', '127.0.0.1')");
        st.close();
        FindInstanceSearchDAO dao = new FindInstanceSearchDAO();
        // The only shortcut row is for admin, yet userid dmi still finds it. So this property does
        // not narrow the search to an exact USERID match.
        dao.setUserid("dmi");
        factory.setDAO(dao);
        assertEquals(1, factory.find(new FindInstanceSearchVO()).size());
    }

    @Test
    public void aRequestedPageLimitsTheRowsAndCountsAll() throws Exception {
        for (int i = 0; i < 25; i++) {
            // Cities 100 to 124 make 25 rows. The three-digit ids sort as strings in numeric
            // order.
            city(String.valueOf(100 + i), "P", "c" + i);
        }
        PageScrollParas paras = new PageScrollParas();
        paras.setPageNum(new Integer(2));
        // The factory reads paging from this thread attribute; close clears it.
        SystemUtil.setCurThreadAttribute("_j2ee_pagescroll_paras", paras);
        CityCodeDAO dao = new CityCodeDAO();
        dao.addOrderBy("cityId", true);
        factory.setDAO(dao);
        List page = factory.find(new CityCodeVO());
        assertEquals(5, page.size());
        // Page 2 starts at 120, the 21st row, so a page holds 20 rows and page 2 has the remaining
        // 5.
        assertEquals("120", ((CityCodeVO) page.get(0)).getCityId());
        // The parameters object also receives the total count of all 25 rows.
        assertEquals(25, paras.getRowCount());
        // findAll ignores the page request and returns every row.
        assertEquals(25, factory.findAll(new CityCodeVO()).size());
    }
}
