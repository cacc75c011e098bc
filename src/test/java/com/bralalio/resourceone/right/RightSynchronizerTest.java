/*
 * Exercises the RightSynchronizer hooks directly against the application database, with one test
 * for each grant source: org, position grade, user group, direct person grant and position, plus
 * the final catch-up pass. Each test instance takes a fresh numeric id from a shared counter and
 * derives its role, person and org keys from it, so rows from other tests or earlier runs do not
 * collide. Setup inserts the role and a live person. A test writes grant and membership rows with
 * plain SQL, calls the matching hook, then counts the RO_RIGHTSHORTCUT snapshot rows and their
 * RO_RSC_* link rows. Teardown runs the role-deletion hook to clear what the test left for that
 * role, then deletes the role.
 */
package com.bralalio.resourceone.right;

import static org.junit.Assert.assertEquals;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.bralalio.resourceone.right.handler.RightSynchronizer;
import com.bralalio.test.WebServer;

/** The rules of RightSynchronizer: one test per family, on the application's database. */
public class RightSynchronizerTest {
    /**
     * Seeded from the clock so that runs differ: with nanoTime % 100000 = 12345 the seed is 123450
     * + 900000000, and the first role after the increment is 900123451. The modulo comes before
     * the int cast, so the seed stays below 901000000 and fits an int.
     */
    private static int next = (int) (System.nanoTime() % 100000) * 10 + 900000000;
    private Connection c;
    /**
     * JUnit builds a new instance for each test method, so each test takes the next id; p and org
     * carry it as a suffix.
     */
    private final int role = ++next;
    private final String p = "rs-p" + role;
    private final String org = "rs-o" + role;

    @Before
    public void open() throws SQLException {
        // One connection per test, used both by the SQL helpers and by the synchronizer hooks, so
        // each sees the other's writes.
        c = WebServer.db();
        run("INSERT INTO RO_ROLE (ROLEID, SYSID, CNNAME, STATUS) VALUES (?, 1, ?, '0')", role, "rs" + role);
        person(p, "0");
    }

    @After
    public void close() throws Exception {
        // Clears the role's grants, snapshots and suspensions, as the role-deletion test checks;
        // the role row is deleted after that.
        RightSynchronizer.beforeDeleteRole(c, role);
        run("DELETE FROM RO_ROLE WHERE ROLEID = ?", role);
        c.close();
    }

    /**
     * Binds the arguments to the ? markers in order (setObject is 1-based) and runs an update.
     */
    private void run(String sql, Object... args) throws SQLException {
        PreparedStatement ps = c.prepareStatement(sql);
        for (int i = 0; i < args.length; i++) {
            ps.setObject(i + 1, args[i]);
        }
        ps.executeUpdate();
        ps.close();
    }

    private int count(String sql, Object... args) throws SQLException {
        PreparedStatement ps = c.prepareStatement(sql);
        for (int i = 0; i < args.length; i++) {
            ps.setObject(i + 1, args[i]);
        }
        ResultSet rs = ps.executeQuery();
        // Reads the first column of the first row, so the query must return a row; every caller
        // runs a COUNT(*), which always returns one.
        rs.next();
        int n = rs.getInt(1);
        ps.close();
        return n;
    }

    /**
     * Inserts the person and an account whose userid equals the uuid; deltag "1" marks the account
     * deleted, and final work gives such a person no snapshot.
     */
    private void person(String uuid, String deltag) throws SQLException {
        run("INSERT INTO RO_PERSON (PERSONUUID, CNNAME) VALUES (?, ?)", uuid, uuid);
        run("INSERT INTO RO_PERSONACCOUNT (PERSONUUID, USERID, ACCOUNTSTAT, TTLFLAG, DELTAG) VALUES (?, ?, 0, 0, ?)", uuid, uuid, deltag);
    }

    /** The person's snapshot rows of this role flagged by the column and linked through the RO_RSC_* table. */
    private int shortcuts(String person, String flag, String rel, String key, Object value) throws SQLException {
        // Table and column names are spliced into the SQL, and only the tests' constants reach
        // them; the values are bound. For example, shortcuts(p, "FROMORG", "RO_RSC_ORG",
        // "ORGUUID", org) counts p's snapshots of this role that are flagged as coming from an org
        // and linked to that org.
        return count("SELECT COUNT(*) FROM RO_RIGHTSHORTCUT S, " + rel + " L WHERE L.RSCID = S.RSCID AND S." + flag
            + " = '1' AND S.PERSONUUID = ? AND S.ROLEID = ? AND L." + key + " = ?", person, role, value);
    }

    @Test
    public void orgMembersGetAndLoseTheOrgsRoles() throws Exception {
        run("INSERT INTO RO_ORGROLE (ROLEID, ORGUUID) VALUES (?, ?)", role, org);
        run("INSERT INTO RO_ORGPERSON (ORGUUID, PERSONUUID, ISBELONG) VALUES (?, ?, '1')", org, p);
        RightSynchronizer.afterAddPersonToOrg(c, p, org);
        // A second call must still leave a single snapshot, so a repeated notification does not
        // duplicate rows.
        RightSynchronizer.afterAddPersonToOrg(c, p, org);
        assertEquals(1, shortcuts(p, "FROMORG", "RO_RSC_ORG", "ORGUUID", org));

        // The membership row goes first, matching the after-removal hook. The hook then drops both
        // the snapshot and the org's link rows.
        run("DELETE FROM RO_ORGPERSON WHERE ORGUUID = ?", org);
        RightSynchronizer.afterRemovePersonFromOrg(c, p, org);
        assertEquals(0, count("SELECT COUNT(*) FROM RO_RIGHTSHORTCUT WHERE PERSONUUID = ?", p));
        assertEquals(0, count("SELECT COUNT(*) FROM RO_RSC_ORG WHERE ORGUUID = ?", org));
    }

    @Test
    public void gradeMembersFollowTheGrade() throws Exception {
        // The grade id reuses the role number; it lives in a separate table, so the values cannot
        // clash.
        int pg = role;
        run("INSERT INTO RO_ROLEORGPOSITION (PGID, ROLEID) VALUES (?, ?)", pg, role);
        run("INSERT INTO RO_PERSONPOSITIONGRADE (PGID, PERSONUUID) VALUES (?, ?)", pg, p);
        RightSynchronizer.afterAddPersonToPositionGrade(c, p, pg);
        assertEquals(1, shortcuts(p, "FROMPOSITIONGRADE", "RO_RSC_POSTIONGRADE", "PGID", pg));

        // This hook takes the grade id as a string, unlike the add hook.
        RightSynchronizer.beforeRemovePersonFromPositionGrade(c, p, String.valueOf(pg));
        assertEquals(0, shortcuts(p, "FROMPOSITIONGRADE", "RO_RSC_POSTIONGRADE", "PGID", pg));

        RightSynchronizer.afterAddPersonToPositionGrade(c, p, pg);
        // Deleting the grade removes the members' snapshots and also the grade's role grants in
        // RO_ROLEORGPOSITION.
        RightSynchronizer.beforeDeletePositionGrade(c, pg);
        assertEquals(0, shortcuts(p, "FROMPOSITIONGRADE", "RO_RSC_POSTIONGRADE", "PGID", pg));
        assertEquals(0, count("SELECT COUNT(*) FROM RO_ROLEORGPOSITION WHERE PGID = ?", pg));
    }

    @Test
    public void userGroupMembersComeFromTheFormula() throws Exception {
        int grp = role;
        // The formula "|person|=|<uuid>|" selects this person as the group's member, as the
        // RO_GRPUSER check below confirms.
        run("INSERT INTO RO_USERGROUP (GRPID, SYSID, GRPNAME, GRPFORMULA, GRPSTATE) VALUES (?, 1, 'g', ?, '1')", grp, "|person|=|" + p + "|");
        run("INSERT INTO RO_GRPROLE (ROLEID, GRPID) VALUES (?, ?)", role, grp);
        // Fills RO_GRPUSER from the formula and builds the snapshot through the group's role
        // grant.
        RightSynchronizer.afterGrantByUserGroup(c, grp);
        assertEquals(1, count("SELECT COUNT(*) FROM RO_GRPUSER WHERE GRPID = ? AND PERSONUUID = ?", grp, p));
        assertEquals(1, shortcuts(p, "FROMUSERGROUP", "RO_RSC_USERGROUP", "GRPID", grp));

        // Deleting the group clears its computed members and their snapshots but leaves the role
        // grant in RO_GRPROLE.
        RightSynchronizer.beforeDeleteUserGroup(c, grp);
        assertEquals(0, count("SELECT COUNT(*) FROM RO_GRPUSER WHERE GRPID = ?", grp));
        assertEquals(0, shortcuts(p, "FROMUSERGROUP", "RO_RSC_USERGROUP", "GRPID", grp));
        assertEquals(1, count("SELECT COUNT(*) FROM RO_GRPROLE WHERE GRPID = ?", grp));

        // Updating the group recomputes the members from the formula and, through the kept grant,
        // restores the snapshot.
        RightSynchronizer.afterUpdateUserGroup(c, grp);
        assertEquals(1, shortcuts(p, "FROMUSERGROUP", "RO_RSC_USERGROUP", "GRPID", grp));
    }

    @Test
    public void aDeletedPersonLosesSnapshotsButKeepsGrants() throws Exception {
        run("INSERT INTO RO_PERSONROLE (ROLEID, PERSONUUID) VALUES (?, ?)", role, p);
        run("INSERT INTO RO_ORGROLE (ROLEID, ORGUUID) VALUES (?, ?)", role, org);
        run("INSERT INTO RO_ORGPERSON (ORGUUID, PERSONUUID, ISBELONG) VALUES (?, ?, '1')", org, p);
        RightSynchronizer.afterAddPersonToOrg(c, p, org);
        // The org hook adds only the org snapshot; final work adds the one for the direct grant,
        // which gives two rows for p.
        RightSynchronizer.doFinalRightWork(c);
        assertEquals(2, count("SELECT COUNT(*) FROM RO_RIGHTSHORTCUT WHERE PERSONUUID = ?", p));

        // The hook runs before the account is flagged deleted. Final work afterwards must remove
        // every snapshot and direct link of the person, while the direct grant row itself stays.
        RightSynchronizer.beforeDeletePerson(c, p);
        run("UPDATE RO_PERSONACCOUNT SET DELTAG = '1' WHERE PERSONUUID = ?", p);
        RightSynchronizer.doFinalRightWork(c);
        assertEquals(0, count("SELECT COUNT(*) FROM RO_RIGHTSHORTCUT WHERE PERSONUUID = ?", p));
        assertEquals(0, count("SELECT COUNT(*) FROM RO_RSC_PERSON WHERE PERSONUUID = ?", p));
        assertEquals(1, count("SELECT COUNT(*) FROM RO_PERSONROLE WHERE PERSONUUID = ?", p));
    }

    @Test
    public void aDeletedRoleTakesItsGrantsSnapshotsAndSuspensions() throws Exception {
        run("INSERT INTO RO_PERSONROLE (ROLEID, PERSONUUID) VALUES (?, ?)", role, p);
        run("INSERT INTO RO_POSITION_ROLE (PCODE, ROLEID) VALUES (?, ?)", "pc" + role, role);
        run("INSERT INTO RO_ROLEDISABLE (ROLEID, SYSID, PERSONUUID, STATUS) VALUES (?, 1, ?, 0)", role, p);
        // The role number doubles as the RO_ROLERIGHT id.
        run("INSERT INTO RO_ROLERIGHT (ID, ROLEID, RESUUID) VALUES (?, ?, 'ro-res-org')", role, role);
        RightSynchronizer.doFinalRightWork(c);
        assertEquals(1, shortcuts(p, "FROMPERSON", "RO_RSC_PERSON", "PERSONUUID", p));

        // One call must clear the role's rows from all five tables checked below, and also the
        // person link of its snapshot.
        RightSynchronizer.beforeDeleteRole(c, role);
        for (String t : new String[] {"RO_PERSONROLE", "RO_POSITION_ROLE", "RO_ROLEDISABLE", "RO_ROLERIGHT", "RO_RIGHTSHORTCUT"}) {
            assertEquals(t, 0, count("SELECT COUNT(*) FROM " + t + " WHERE ROLEID = ?", role));
        }
        assertEquals(0, count("SELECT COUNT(*) FROM RO_RSC_PERSON WHERE PERSONUUID = ?", p));
    }

    @Test
    public void aDeletedOrgTakesItsAndItsPositionsGrants() throws Exception {
        String pcode = "pc" + role;
        // The position belongs to the org, so deleting the org must also take the position's role
        // grant. p holds the position and is an org member, which gives one snapshot from each
        // source.
        run("INSERT INTO RO_POSITION (PCODE, ORGUUID, PNAME) VALUES (?, ?, 'pos')", pcode, org);
        run("INSERT INTO RO_POSITION_ROLE (PCODE, ROLEID) VALUES (?, ?)", pcode, role);
        run("INSERT INTO RO_PERSON_POSITION (PCODE, PERSONUUID) VALUES (?, ?)", pcode, p);
        run("INSERT INTO RO_ORGROLE (ROLEID, ORGUUID) VALUES (?, ?)", role, org);
        run("INSERT INTO RO_ORGPERSON (ORGUUID, PERSONUUID, ISBELONG) VALUES (?, ?, '1')", org, p);
        RightSynchronizer.doFinalRightWork(c);
        assertEquals(1, shortcuts(p, "FROMPOSITION", "RO_RSC_POSITION", "PCODE", pcode));
        assertEquals(1, shortcuts(p, "FROMORG", "RO_RSC_ORG", "ORGUUID", org));

        // After the hook, no snapshot of p remains, and both the org's grants and its position's
        // grants are gone.
        RightSynchronizer.beforeDeleteOrg(c, org);
        assertEquals(0, count("SELECT COUNT(*) FROM RO_RIGHTSHORTCUT WHERE PERSONUUID = ?", p));
        assertEquals(0, count("SELECT COUNT(*) FROM RO_ORGROLE WHERE ORGUUID = ?", org));
        assertEquals(0, count("SELECT COUNT(*) FROM RO_POSITION_ROLE WHERE PCODE = ?", pcode));
    }

    @Test
    public void finalWorkBringsTheSnapshotInStep() throws Exception {
        String gone = "rs-g" + role;
        // A person whose account is flagged deleted but who is granted the role directly below;
        // final work must not give them a snapshot.
        person(gone, "1");
        run("INSERT INTO RO_PERSONROLE (ROLEID, PERSONUUID) VALUES (?, ?)", role, p);
        run("INSERT INTO RO_PERSONROLE (ROLEID, PERSONUUID) VALUES (?, ?)", role, gone);
        // a direct snapshot without its grant, a source row without its snapshot, and a row of
        // no source (written by other code), which stays
        run("INSERT INTO RO_RIGHTSHORTCUT (RSCID, PERSONUUID, ROLEID, FROMPERSON, STOPED) VALUES (?, 'rs-x', ?, '1', '0')", role, role);
        // Link row of the rs-x snapshot, removed together with it.
        run("INSERT INTO RO_RSC_PERSON (RSCID, PERSONUUID) VALUES (?, 'rs-x')", role);
        // A link row with no snapshot (RSCID role + 1), which final work drops.
        run("INSERT INTO RO_RSC_PERSON (RSCID, PERSONUUID) VALUES (?, 'rs-y')", role + 1);
        // No FROM* flag is set, so no grant source accounts for this row, and it must survive
        // final work.
        run("INSERT INTO RO_RIGHTSHORTCUT (RSCID, PERSONUUID, ROLEID, STOPED) VALUES (?, 'rs-z', ?, '0')", role + 2, role);
        RightSynchronizer.doFinalRightWork(c);
        // p's direct grant had no snapshot before final work and has one after.
        assertEquals(1, shortcuts(p, "FROMPERSON", "RO_RSC_PERSON", "PERSONUUID", p));
        assertEquals(0, count("SELECT COUNT(*) FROM RO_RIGHTSHORTCUT WHERE PERSONUUID IN (?, 'rs-x')", gone));
        assertEquals(0, count("SELECT COUNT(*) FROM RO_RSC_PERSON WHERE PERSONUUID IN ('rs-x', 'rs-y')"));
        assertEquals(1, count("SELECT COUNT(*) FROM RO_RIGHTSHORTCUT WHERE PERSONUUID = 'rs-z'"));
        run("DELETE FROM RO_RIGHTSHORTCUT WHERE PERSONUUID = 'rs-z'");
    }
}
