/*
 * Checks the lookups of EntityManager against rows the test writes straight into the database.
 * Before each test CLEAN removes leftovers and ROWS inserts the fixture; after each test the
 * thread's SDK connection is closed, the thread attributes are cleared, and CLEAN runs again. Each
 * em() call closes the previous thread connection and installs a new one under "sdk_conn", which
 * the manager then uses. The tests cover finds by org, group, position, grade and extended
 * attribute, whether the caller's connection stays open, and the error codes for bad arguments.
 */
package com.bralalio.resourceone.sdkimpl.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.bralalio.j2ee.util.SystemUtil;
import com.bralalio.resourceone.sdk.framework.EntityException;
import com.bralalio.resourceone.sdk.framework.EntityManager;
import com.bralalio.resourceone.sdk.framework.Organization;
import com.bralalio.resourceone.sdk.framework.Person;
import com.bralalio.resourceone.sdk.framework.PersonGroup;
import com.bralalio.resourceone.sdk.framework.Position;
import com.bralalio.resourceone.sdk.framework.PositionGrade;
import com.bralalio.test.WebServer;

/**
 * The entity SDK's lookups on an org tree the test inserts: top (p1, who holds a clerk position and
 * the high grade) above child (p2 in a person group, p3 an administrator account) and a deleted child.
 * The SDK's connection comes as the thread's SDK connection.
 */
public class DBEntityManagerTest {
    /**
     * Every id starts with "em-", so the LIKE 'em-%' deletes in CLEAN remove all of them.
     */
    static final String TOP = "em-org-top", CHILD = "em-org-child", GONE = "em-org-gone";

    /**
     * The child and the deleted org sit under the top org, and their level codes extend the top's
     * "7306". GONE has DELTAG '1'. p3's account has FLAG 3 while the others have 0. Only EMCLERK
     * has a holder (p1), p1 has grade 7301 (GRADE 5), and group 7301 holds p2. The child org is
     * linked to subsystem 1.
     */
    static final String[] ROWS = {
        "INSERT INTO RO_ORG (ORGUUID, CNNAME, ORGCODE, PARENTORGUUID, ORGLEVEL, ORGLEVELCODE, DELTAG, STATUS) VALUES"
            + " ('em-org-top', 'EmTop', 'ema', '0000000000000000000000000000000000000000000000000000000000000000', 0, '7306', '0', 0),"
            + " ('em-org-child', 'EmChild', 'emb', 'em-org-top', 1, '73060001', '0', 0),"
            + " ('em-org-gone', 'EmGone', 'emc', 'em-org-top', 1, '73060002', '1', 0)",
        "INSERT INTO RO_PERSON (PERSONUUID, CNNAME, SEQUENCENO) VALUES ('em-p1', 'EmP One', 2), ('em-p2', 'EmP Two', 1),"
            + " ('em-p3', 'EmP Three', 3)",
        "INSERT INTO RO_PERSONACCOUNT (PERSONUUID, USERID, FLAG, DELTAG) VALUES ('em-p1', 'emp1', 0, '0'),"
            + " ('em-p2', 'emp2', 0, '0'), ('em-p3', 'emp3', 3, '0')",
        "INSERT INTO RO_ORGPERSON (ORGUUID, PERSONUUID, ISBELONG) VALUES ('em-org-top', 'em-p1', '1'),"
            + " ('em-org-child', 'em-p2', '1'), ('em-org-child', 'em-p3', '1')",
        "INSERT INTO RO_POSITION (PID, PCODE, ORGUUID, PNAME) VALUES (7301, 'EmTopleader', 'em-org-top', 'Head'),"
            + " (7302, 'EMCLERK', 'em-org-top', 'Clerk')",
        "INSERT INTO RO_PERSON_POSITION (PCODE, PERSONUUID, PID) VALUES ('EMCLERK', 'em-p1', 7302)",
        "INSERT INTO RO_POSITIONGRADE (PGID, PGNAME, GRADE) VALUES (7301, 'Em grade high', 5), (7302, 'Em grade low', 1)",
        "INSERT INTO RO_PERSONPOSITIONGRADE (PGID, PERSONUUID) VALUES (7301, 'em-p1')",
        "INSERT INTO RO_USERGROUP (GRPID, SYSID, GRPNAME, GRPSTATE) VALUES (7301, 7301, 'Em group', '1')",
        "INSERT INTO RO_GRPUSER (GRPID, PERSONUUID) VALUES (7301, 'em-p2')",
        "INSERT INTO RO_SYSORGSHORTCUT (ORGUUID, SYSID) VALUES ('em-org-child', 1)"};

    /**
     * Deletes by the "em-" prefix or the fixed 7301/7302 ids. It runs before the insert as well,
     * so rows left behind by an aborted run do not clash with ROWS.
     */
    static final String[] CLEAN = {
        "DELETE FROM RO_ORG WHERE ORGUUID LIKE 'em-%'", "DELETE FROM RO_PERSON WHERE PERSONUUID LIKE 'em-%'",
        "DELETE FROM RO_PERSONACCOUNT WHERE PERSONUUID LIKE 'em-%'", "DELETE FROM RO_ORGPERSON WHERE PERSONUUID LIKE 'em-%'",
        "DELETE FROM RO_POSITION WHERE PID IN (7301, 7302)", "DELETE FROM RO_PERSON_POSITION WHERE PERSONUUID LIKE 'em-%'",
        "DELETE FROM RO_POSITIONGRADE WHERE PGID IN (7301, 7302)",
        "DELETE FROM RO_PERSONPOSITIONGRADE WHERE PERSONUUID LIKE 'em-%'",
        "DELETE FROM RO_USERGROUP WHERE GRPID = 7301", "DELETE FROM RO_GRPUSER WHERE GRPID = 7301",
        "DELETE FROM RO_SYSORGSHORTCUT WHERE ORGUUID LIKE 'em-%'"};

    /**
     * Runs the statements in order on one new connection. The first one that fails throws, and the
     * rest are not run.
     */
    static void run(String[] sqls) throws Exception {
        Connection conn = WebServer.db();
        Statement st = conn.createStatement();
        for (int i = 0; i < sqls.length; i++) {
            st.executeUpdate(sqls[i]);
        }
        conn.close();
    }

    /** The entity manager, with a fresh connection as the thread's SDK connection. */
    static EntityManager em() throws Exception {
        // The SDK finds its connection under this thread attribute name, so the same key is used
        // below.
        com.bralalio.resourceone.sdk.connection.Constants.sdkThreadconn = "sdk_conn";
        Connection old = (Connection) SystemUtil.getCurThreadAttribute("sdk_conn");
        // Closes the connection installed by an earlier em() call, since each call replaces it.
        if (old != null) {
            old.close();
        }
        SystemUtil.setCurThreadAttribute("sdk_conn", WebServer.db());
        return EntityManager.getInstance();
    }

    /**
     * Sorts the uuids so the asserts do not depend on the order the SDK returns. The result prints
     * as, for example, "[em-p1, em-p2]".
     */
    static List uuids(List persons) {
        List result = new ArrayList();
        for (Iterator it = persons.iterator(); it.hasNext();) {
            result.add(((Person) it.next()).getUuid());
        }
        java.util.Collections.sort(result);
        return result;
    }

    @Before
    public void insert() throws Exception {
        run(CLEAN);
        run(ROWS);
    }

    @After
    public void clean() throws Exception {
        // Closes whatever connection the last em() call installed before all thread attributes are
        // dropped.
        Connection conn = (Connection) SystemUtil.getCurThreadAttribute("sdk_conn");
        if (conn != null) {
            conn.close();
        }
        SystemUtil.removeCurThreadAllAttribute();
        run(CLEAN);
    }

    @Test
    public void looksUpPersonsOrgsPositionsGradesAndGroups() throws Exception {
        // Only direct members count, so the top org gives p1 alone. The recursive find on the next
        // line adds p2 and p3 from the child org.
        assertEquals("[em-p1]", uuids(em().findPersonsByOrgUuid(TOP)).toString());
        assertEquals("[em-p1, em-p2, em-p3]", uuids(em().findPersonsRecursivelyByOrgUuid(TOP)).toString());
        Person cond = new Person();
        cond.setFullName("EmP T");
        // With type 1 and the child org, the name filter "EmP T" keeps "EmP Two" and "EmP Three"
        // and leaves out "EmP One".
        assertEquals("[em-p2, em-p3]", uuids(em().findPersonsAssembled(CHILD, 1, cond)).toString());
        // Type 6 with the position code EMCLERK gives its only holder, p1. Type 2 with "7301" on
        // the next line gives the group member, p2.
        assertEquals("[em-p1]", uuids(em().findPersonsAssembled("EMCLERK", 6, null)).toString());
        assertEquals("[em-p2]", uuids(em().findPersonsAssembled("7301", 2, null)).toString());
        assertEquals("emp1", em().findPersonByUuid("em-p1").getLoginName());

        // The top org has two positions, but only EMCLERK comes back. EmTopleader has no row in
        // RO_PERSON_POSITION.
        List positions = em().findPositionsByOrgUuid(TOP);
        assertEquals(1, positions.size());
        assertEquals("EMCLERK", ((Position) positions.get(0)).getCode());

        PositionGrade grade = new PositionGrade();
        grade.setName("Em grade");
        // The name "Em grade" matches both fixture grades. The high one (GRADE 5) comes first,
        // ahead of the low one (GRADE 1).
        List grades = em().findPositionGrades(grade, 1);
        assertEquals(2, grades.size());
        assertEquals("Em grade high", ((PositionGrade) grades.get(0)).getName());

        PersonGroup group = new PersonGroup();
        group.setName("Em gr");
        List groups = em().findPersonGroups(group, new Integer(7301));
        assertEquals(1, groups.size());
        assertEquals(new Integer(7301), ((PersonGroup) groups.get(0)).getId());
        // p2's subsystem 1 and the -1 of every person both read the shared RO_USERGROUP
        groups = em().findPersonGroupByPersonUuid("em-p2");
        assertEquals(1, groups.size());
        assertEquals(new Integer(7301), ((PersonGroup) groups.get(0)).getId());

        // The deleted child, which has DELTAG '1', is left out, so only EmChild remains.
        List children = em().findAllChildOrgs(TOP);
        assertEquals(1, children.size());
        assertEquals("EmChild", ((Organization) children.get(0)).getName());
    }

    @Test
    public void theCallersThreadConnectionStaysOpenAfterEachFind() throws Exception {
        // em() is called once here, so every find below uses the same connection, and it is this
        // connection that is checked after each one.
        final EntityManager em = em();
        Connection conn = (Connection) SystemUtil.getCurThreadAttribute("sdk_conn");
        final Person p2 = em.findPersonByUuid("em-p2");
        final Organization top = em.findOrganizationByUuid(TOP);
        Call[] finds = {() -> em.findPersonsByPersonGroupId(new Integer(7301)), () -> em.findPersonsBySubsystemId(new Integer(1)),
            () -> em.findOrgBySubsystemId(new Integer(1)), () -> em.findPositionsByOrgUuid(TOP),
            () -> em.findPersonsByPositionCode("EMCLERK"), () -> em.findPositionGradeByPerson("em-p1"),
            () -> em.findPositionByPerson("em-p1"), () -> em.findLeadersOfPerson(p2), () -> em.findOrgLeader(top),
            () -> em.findNormalPersonsByOrgUuid(TOP)};
        for (int i = 0; i < finds.length; i++) {
            finds[i].run();
            // The message names the index of the find, so a failure shows which call closed the
            // connection.
            assertFalse("find " + i, conn.isClosed());
        }
    }

    @Test
    public void normalPersonsLeaveOutAdministratorsAndGradeRelationsCompare() throws Exception {
        // p3, whose account has FLAG 3, is left out. p1 from the top org and p2 from the child org
        // remain.
        assertEquals("[em-p1, em-p2]", uuids(em().findNormalPersonsByOrgUuid(TOP)).toString());
        PositionGrade three = new PositionGrade();
        three.setGrade(new Integer(3));
        // With grade 3, only p1 holds a grade of 5, so ">=" gives p1. No person holds the low
        // grade 1, so "<" gives an empty list.
        assertEquals("[em-p1]", uuids(em().findLeadersByPositionGrade(">=", three)).toString());
        assertEquals("[]", uuids(em().findLeadersByPositionGrade("<", three)).toString());
    }

    @Test
    public void personsAreFoundByTheirConfiguredExtendedAttributes() throws Exception {
        run(new String[] {"UPDATE RO_PERSON SET PERSONEXT1 = 'EMX' WHERE PERSONUUID = 'em-p2'"});
        // Maps the attribute name "toolcode" to the column PERSONEXT1. exFields is a shared static
        // map, so the entry is removed in the finally block.
        com.bralalio.resourceone.user.UserConstants.exFields.put("toolcode", "PERSONEXT1");
        try {
            Person cond = new Person();
            cond.setExtendedAttributes(new com.bralalio.resourceone.sdk.extension.ExtendedAttributeList());
            cond.getExtendedAttributes().put("toolcode", "EMX");
            List found = em().findPersons(cond);
            assertEquals("[em-p2]", uuids(found).toString());
            assertEquals("EMX", ((Person) found.get(0)).getExtendedAttributes().get("toolcode"));
        } finally {
            com.bralalio.resourceone.user.UserConstants.exFields.remove("toolcode");
        }
    }

    @Test
    public void missingArgumentsAndUnknownOrgsAreRefused() throws Exception {
        expect(EntityException.EC_ILLEGAL_ARGUMENT, new Call() {
            public void run() throws Exception {
                // A null org uuid is refused as an illegal argument.
                em().findPersonsByOrgUuid(null);
            }
        });
        expect(EntityException.EC_DAO, new Call() {
            public void run() throws Exception {
                // An org uuid that does not exist gives EC_DAO for both the child-org find and the
                // assembled find below.
                em().findAllChildOrgs("em-no-such-org");
            }
        });
        expect(EntityException.EC_DAO, new Call() {
            public void run() throws Exception {
                em().findPersonsAssembled("em-no-such-org", 5, null);
            }
        });
        expect(EntityException.EC_ILLEGAL_ARGUMENT, new Call() {
            public void run() throws Exception {
                // A relation string that is not a plain comparison operator is refused as an
                // illegal argument.
                em().findLeadersByPositionGrade("1=1 OR GRADE >", new PositionGrade());
            }
        });
    }

    /**
     * Unlike Runnable, this lets the lambdas and anonymous classes throw checked exceptions.
     */
    interface Call {
        void run() throws Exception;
    }

    /**
     * Fails if the call returns normally. An EntityException must carry the given code, and any
     * other exception passes through to the test.
     */
    static void expect(int code, Call call) throws Exception {
        try {
            call.run();
            fail("no EntityException");
        } catch (EntityException e) {
            assertEquals(code, e.getErrorCode());
        }
    }
}
