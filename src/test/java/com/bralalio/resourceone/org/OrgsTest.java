/*
 * Tests the org pages over HTTP as the admin, plus the level-code command-line tool. Rows are
 * either added through the pages or inserted directly with org, and results are read back from
 * ro_org and related tables with Sql.one. Names and ids carry the suffix n so repeated runs
 * against the same database do not collide. Level codes here are the parent's code followed by a
 * four-digit child number, as 9801 gives 98010001. Tests that need a class missing from the build
 * are skipped through assumeTrue.
 */
package com.bralalio.resourceone.org;

import static com.bralalio.test.Sql.one;
import static com.bralalio.test.Sql.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import java.io.File;
import java.io.FileWriter;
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

/** Orgs: tree admin, move, merge and rename history, the tree pickers, the level code command line. */
public class OrgsTest {
    /**
     * Parent uuid used for orgs at the top level.
     */
    private static final String TOP = "0000000000000000000000000000000000000000000000000000000000000000";
    private final Http admin;
    /**
     * Up to five digits from the clock: a nanoTime ending in 123456789 gives 56789.
     */
    private final String n = String.valueOf(System.nanoTime() % 100000);

    public OrgsTest() throws IOException {
        // Each test instance logs in once and shares that session across its pages.
        admin = Session.admin();
    }

    /** The page of a servlet (GET with a query, or POST of pairs), following one redirect. */
    private String page(String servlet, String... pairs) throws IOException {
        // A call without pairs is fetched with GET, so any query goes in the servlet string.
        String body = pairs.length == 0 ? admin.get("/servlet/" + servlet) : admin.post("/servlet/" + servlet, pairs);
        if (admin.status == 302) {
            body = admin.get(admin.location.substring(admin.location.indexOf('/', "http://".length())));
        }
        assertEquals(body, 200, admin.status);
        return body;
    }



    /** A seeded org row. */
    private static void org(String uuid, String name, String parent, int level, String code) throws SQLException {
        // The row is live (deltag '0') with status, sequence and serial index 0; the level and
        // level code come from the caller.
        run("insert into ro_org (orguuid, cnname, parentorguuid, orglevel, orglevelcode, status, sequenceno, serialindex, deltag)"
            + " values (?, ?, ?, ?, ?, 0, 0, 0, '0')", uuid, name, parent, level, code);
    }

    private static boolean built(String name) {
        try {
            // True only when the class can be loaded from the test's class path.
            Class.forName(name);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    private static String u(String s) throws IOException {
        // Encodes query values, which carry Chinese names and ampersands.
        return URLEncoder.encode(s, "UTF-8");
    }

    /** Add two orgs under the top, edit and rename one, set a leader, delete one and then for good. */
    @Test
    public void treeAdmin() throws Exception {
        // Skipped when SyncDBOrg is not in the build.
        assumeTrue("SyncDBOrg needs right.handler.RightSynchronizer", built("com.bralalio.resourceone.org.synchronization.SyncDBOrg"));
        String[] org = {"机构甲" + n, "机构乙" + n};
        for (int i = 0; i < 2; i++) {
            // Both orgs go under the top with an empty parent level code, and each page must show
            // the new name.
            assertTrue(page("OrgAddServlet", "ParentOrgID", TOP, "OrgLevelCode", "", "CunrentCnName", org[i], "OrgCode", "C" + n + i,
                "SequenceNO", "" + i, "SerialIndex", "0").contains(org[i]));
        }
        // The server makes the uuids, so they are found by name, which n keeps unique.
        String a = (String) one("select orguuid from ro_org where cnname = ?", org[0]);
        String b = (String) one("select orguuid from ro_org where cnname = ?", org[1]);
        assertTrue(page("EnterOrgListServlet").contains(org[1]));
        String renamed = "机构丙" + n;
        // oldOrgName carries the previous name, and the rename history below must show both names.
        page("OrgUpdateServlet", "CunrentOrgID", a, "ParentOrgID", TOP, "CunrentCnName", renamed, "oldOrgName", org[0],
            "Memo", "备注" + n, "SequenceNO", "0", "SerialIndex", "0");
        assertEquals("备注" + n, one("select memo from ro_org where orguuid = ?", a));
        String history = page("OrgAlterNameListServlet?curName=" + u(renamed));
        assertTrue(history, history.contains(org[0]) && history.contains(renamed));
        assertTrue(page("OrgBlurrySearchServlet?orgcnname=" + u(renamed)).contains(renamed));

        // Puts the admin person into org b so the leader page offers it.
        run("insert into ro_orgperson (orguuid, personuuid, isbelong) values (?, 'ro-person-admin', '1')", b);
        String leader = "OrgAssignLeaderServlet?way=setleader&CunrentOrgID=" + b + "&CunrentCnName=" + u(org[1]) + "&ParentOrgID=" + TOP;
        assertTrue(page(leader).contains("ro-person-admin"));
        // Saving a leader creates a position coded as the org name plus "leader", owned by the org
        // and held by the chosen person.
        page("OrgAssignLeaderServlet", "way", "save", "CunrentOrgID", b, "CunrentCnName", org[1], "ParentOrgID", TOP,
            "orgPersonUuid", "", "personInOrgList", "ro-person-admin");
        assertEquals("ro-person-admin", one("select personuuid from ro_person_position where pcode = ?", org[1] + "leader"));
        assertEquals(b, one("select orguuid from ro_position where pcode = ?", org[1] + "leader"));
        assertTrue(page(leader).contains("现任领导："));

        // Deleting only marks the row with deltag '1'; it stays findable among deleted orgs until
        // it is removed for good.
        page("OrgDeleteServlet", "CunrentOrgID", b, "ParentOrgID", TOP, "CunrentCnName", org[1]);
        assertEquals("1", one("select deltag from ro_org where orguuid = ?", b));
        assertTrue(page("FindDeleteOrgServlet?searchName=" + u(org[1])).contains(b));
        page("PermanenceDeleteOrgServlet", "checkName", b);
        assertNull(one("select orguuid from ro_org where orguuid = ?", b));
    }

    /** The seeded root org and two orgs added under it show in the org tree and the lists. */
    @Test
    public void rootAndItsChildrenAreListed() throws Exception {
        String[] org = {"根下甲" + n, "根下乙" + n};
        for (String name : org) {
            // Children of the seeded root ro-org-root, posted with 0001 as the parent's level
            // code.
            page("OrgAddServlet", "ParentOrgID", "ro-org-root", "OrgLevel", "0", "OrgLevelCode", "0001", "CunrentCnName", name,
                "OrgCode", "", "SequenceNO", "0", "SerialIndex", "0");
        }
        String tree = page("OrgListTreeServlet");
        assertTrue(tree, tree.contains(">资源一号</a>") && tree.contains(">" + org[0] + "</a>") && tree.contains(">" + org[1] + "</a>"));
        assertTrue(page("EnterOrgListServlet").contains("name=\"CunrentCnName\" value=\"资源一号\""));
        // orgid selects the parent whose children are listed.
        String children = page("OrgListServlet?orgid=ro-org-root");
        assertTrue(children, children.contains("value=\"" + org[0] + "\"") && children.contains("value=\"" + org[1] + "\""));
    }

    /** Deleting an org removes the positions of its sub-orgs and who holds them. */
    @Test
    public void deleteRemovesSubOrgPositions() throws Exception {
        assumeTrue("SyncDBOrg needs right.handler.RightSynchronizer", built("com.bralalio.resourceone.org.synchronization.SyncDBOrg"));
        // Parent 9821 and child 98210001; the position and its holder belong to the child only.
        org("dp-p" + n, "删父" + n, TOP, 0, "9821");
        org("dp-c" + n, "删子" + n, "dp-p" + n, 1, "98210001");
        run("insert into ro_position (pcode, orguuid, pname) values (?, ?, ?)", "dp" + n, "dp-c" + n, "岗位" + n);
        run("insert into ro_person_position (pcode, personuuid) values (?, 'ro-person-admin')", "dp" + n);
        // Deleting the parent marks the child deleted too and removes the child's position and its
        // holders.
        page("OrgDeleteServlet", "CunrentOrgID", "dp-p" + n, "ParentOrgID", TOP, "CunrentCnName", "删父" + n);
        assertEquals("1", one("select deltag from ro_org where orguuid = ?", "dp-c" + n));
        assertNull(one("select pcode from ro_position where pcode = ?", "dp" + n));
        assertNull(one("select pcode from ro_person_position where pcode = ?", "dp" + n));
    }

    /** An org without a name is refused with the org code's own error. */
    @Test
    public void emptyName() throws Exception {
        assumeTrue("SyncDBOrg needs right.handler.RightSynchronizer", built("com.bralalio.resourceone.org.synchronization.SyncDBOrg"));
        // No SequenceNO or SerialIndex are posted here; the page must show the org insert error,
        // and no row may exist with the code.
        String body = page("OrgAddServlet", "ParentOrgID", TOP, "OrgLevelCode", "", "CunrentCnName", "", "OrgCode", "E" + n);
        assertTrue(body, body.contains("组织插入出错"));
        assertNull(one("select orguuid from ro_org where orgcode = ?", "E" + n));
    }

    /** An org without a parent is listed, finds its parent by name and gets it. */
    @Test
    public void assignParent() throws Exception {
        // Inserted with no parentorguuid, so the org has no parent.
        run("insert into ro_org (orguuid, cnname, orglevel, status, deltag) values (?, ?, 1, 0, '0')", "np" + n, "无上级" + n);
        assertTrue(page("FindNoParentOrgServlet").contains("无上级" + n));
        // Looking the parent up by the root's name yields ro-org-root.
        assertTrue(page("FindOrgServlet?orguuid=np" + n + "&ParentOrgName=" + u("资源一号")).contains("value=\"ro-org-root\""));
        page("UpdateOrgParentServlet", "orguuid", "np" + n, "parentorguuid", "ro-org-root");
        assertEquals("ro-org-root", one("select parentorguuid from ro_org where orguuid = ?", "np" + n));
    }

    /** Move an org under another and see the move in the history. */
    @Test
    public void move() throws Exception {
        assumeTrue("OrgMoveServlet needs the person sync (RightSynchronizer)", built("com.bralalio.resourceone.org.controller.OrgMoveServlet"));
        org("mv-p" + n, "上级" + n, TOP, 0, "9801");
        org("mv-c" + n, "下级" + n, TOP, 0, "9802");
        // Both orgs start under the top, and the child 9802 is moved under 9801.
        String moved = page("OrgMoveServlet", "MoveOrgName", "下级" + n, "MoveOrguuid", "mv-c" + n, "MoveOrgPuuid", TOP,
            "MoveOrgLevelCode", "9802", "MoveOrgLevel", "0", "MoveParentName", "上级" + n, "MoveParentuuid", "mv-p" + n,
            "MovePPuuid", TOP, "MovePOrgLevelCode", "9801", "MovePOrgLevel", "0");
        assertTrue(moved, moved.contains("上级" + n + "->下级" + n));
        // The moved org takes its new parent's code plus the first child number: 9801 followed by
        // 0001.
        assertEquals("98010001", one("select orglevelcode from ro_org where orguuid = ?", "mv-c" + n));
        assertEquals("mv-p" + n, one("select parentorguuid from ro_org where orguuid = ?", "mv-c" + n));
    }

    /** Moving an org moves its whole subtree: a grandchild keeps its own code under the moved org. */
    @Test
    public void moveKeepsGrandchildCode() throws Exception {
        assumeTrue("OrgMoveServlet needs the person sync (RightSynchronizer)", built("com.bralalio.resourceone.org.controller.OrgMoveServlet"));
        org("mk-t" + n, "新上级" + n, TOP, 0, "9811");
        org("mk-u" + n, "移动" + n, TOP, 0, "9812");
        org("mk-v" + n, "移动子" + n, "mk-u" + n, 1, "98120001");
        org("mk-w" + n, "移动孙" + n, "mk-v" + n, 2, "981200010001");
        page("OrgMoveServlet", "MoveOrgName", "移动" + n, "MoveOrguuid", "mk-u" + n, "MoveOrgPuuid", TOP,
            "MoveOrgLevelCode", "9812", "MoveOrgLevel", "0", "MoveParentName", "新上级" + n, "MoveParentuuid", "mk-t" + n,
            "MovePPuuid", TOP, "MovePOrgLevelCode", "9811", "MovePOrgLevel", "0");
        // mk-u (9812) moves under 9811 and becomes 98110001, so its child swaps the prefix 9812
        // for 98110001 and keeps 0001. The grandchild likewise becomes 98110001 followed by
        // 00010001.
        assertEquals("981100010001", one("select orglevelcode from ro_org where orguuid = ?", "mk-v" + n));
        assertEquals("9811000100010001", one("select orglevelcode from ro_org where orguuid = ?", "mk-w" + n));
    }

    /** Merge two orgs into the first and see the merge in the history. */
    @Test
    public void merge() throws Exception {
        org("mg-p" + n, "合甲" + n, TOP, 0, "9803");
        org("mg-q" + n, "合乙" + n, TOP, 0, "9804");
        org("mg-c" + n, "合丙" + n, "mg-q" + n, 1, "98040001");
        // AfterMergeUuid names mg-p, so the merge goes into the first org.
        String merged = page("OrgMergeOperationServlet", "MergeOrgName1", "合甲" + n, "MergeOrguuid1", "mg-p" + n,
            "MergeOrgLevelCode1", "9803", "MergePOrguuid1", TOP, "MergeOrgName2", "合乙" + n, "MergeOrguuid2", "mg-q" + n,
            "MergeOrgLevelCode2", "9804", "MergePOrguuid2", TOP, "AfterMergeName", "合并" + n, "AfterMergeUuid", "mg-p" + n,
            "AfterMergePOrguuid", TOP, "AfterMergePLevelCode", "");
        assertTrue(merged, merged.contains("合甲" + n + "/合乙" + n));
        // The second org is marked deleted and the first stays live. The second org's child
        // 98040001 moves under the first and becomes 98030001.
        assertEquals("1", one("select deltag from ro_org where orguuid = ?", "mg-q" + n));
        assertEquals("0", one("select deltag from ro_org where orguuid = ?", "mg-p" + n));
        assertEquals("98030001", one("select orglevelcode from ro_org where orguuid = ?", "mg-c" + n));
    }

    /** Merging two orgs into a new one gives it a code that no live org has. */
    @Test
    public void mergeIntoNewOrg() throws Exception {
        org("mn-p" + n, "新合父" + n, TOP, 0, "9601");
        for (int i = 1; i <= 3; i++) {
            // Children 96010001 to 96010003 under parent 9601.
            org("mn-" + i + "-" + n, "新合" + i + n, "mn-p" + n, 1, "9601000" + i);
        }
        // An empty AfterMergeUuid makes a new org under mn-p; 96010001 is still live, so reusing
        // that code would give a count of 2.
        page("OrgMergeOperationServlet", "MergeOrgName1", "新合2" + n, "MergeOrguuid1", "mn-2-" + n, "MergeOrgLevelCode1", "96010002",
            "MergePOrguuid1", "mn-p" + n, "MergeOrgName2", "新合3" + n, "MergeOrguuid2", "mn-3-" + n, "MergeOrgLevelCode2", "96010003",
            "MergePOrguuid2", "mn-p" + n, "AfterMergeName", "合成" + n, "AfterMergeUuid", "", "AfterMergePOrguuid", "mn-p" + n,
            "AfterMergePLevelCode", "9601");
        String code = (String) one("select orglevelcode from ro_org where cnname = ?", "合成" + n);
        // count(*) comes back as a Long, hence 1L.
        assertEquals(code, 1L, one("select count(*) from ro_org where orglevelcode = ? and deltag = '0'", code));
    }

    /** A new org takes the code of a deleted sibling; purging the deleted one leaves the new one. */
    @Test
    public void purgeLeavesLiveOrg() throws Exception {
        org("pl-p" + n, "清父" + n, TOP, 0, "9602");
        String[] uuid = new String[2];
        // The first org is deleted before the second is added, so the second can take the first's
        // code.
        for (int i = 0; i < 2; i++) {
            page("OrgAddServlet", "ParentOrgID", "pl-p" + n, "OrgLevelCode", "9602", "CunrentCnName", "清" + i + n, "OrgCode", "Q" + n + i);
            uuid[i] = (String) one("select orguuid from ro_org where cnname = ?", "清" + i + n);
            if (i == 0) {
                page("OrgDeleteServlet", "CunrentOrgID", uuid[0], "ParentOrgID", "pl-p" + n, "CunrentCnName", "清0" + n);
            }
        }
        // Both orgs hold the same level code, one deleted and one live.
        assertEquals(one("select orglevelcode from ro_org where orguuid = ?", uuid[0]),
            one("select orglevelcode from ro_org where orguuid = ?", uuid[1]));
        // Purging the deleted org must not touch the live one that has the same code.
        page("PermanenceDeleteOrgServlet", "checkName", uuid[0]);
        assertNull(one("select orguuid from ro_org where orguuid = ?", uuid[0]));
        assertEquals("0", one("select deltag from ro_org where orguuid = ?", uuid[1]));
    }

    /** The org trees of the admin, the move and merge picker, the person picker and the rights pages. */
    @Test
    public void pickers() throws Exception {
        org("tr-a" + n, "树甲" + n, TOP, 0, "9701");
        org("tr-b" + n, "树乙" + n, "tr-a" + n, 1, "97010001");
        // Rebuilds the org tree so the two inserted orgs appear in the XML trees below.
        page("OrgBatchCreateServlet?flag=buildxml");
        String tree = page("OrgXmlTreeServlet?nodeUrl=" + u("/servlet/OrgListServlet"));
        // Node links are the nodeUrl plus ParentOrgID and orgid, with & escaped as &amp;.
        assertTrue(tree, tree.contains("/servlet/OrgListServlet?ParentOrgID=tr-a" + n + "&amp;orgid=tr-b" + n));
        // In move-or-merge mode the nodes link to FindMoveOrgServlet for the picked org.
        String pick = page("OrgXmlTreeServlet?AlterOrgFlag=moveormerge&flag=Move");
        assertTrue(pick, pick.contains("/servlet/FindMoveOrgServlet?MoveOrguuid=tr-b" + n));
        // In person-assign mode the orgs appear as form values.
        assertTrue(page("OrgXmlTreeServlet?AlterOrgFlag=personassign&orgid=x").contains("value=\"tr-b" + n + "\""));
        assertTrue(page("OrgTreeServlet?nodeUrl=" + u("/servlet/RightPersonListServlet")).contains("树乙" + n));
        assertTrue(page("SubSystemOrgTreeServlet?nodeUrl=" + u("/servlet/OrgListServlet")).contains("树乙" + n));
        // With ParentOrgID, the left tree lists the children and links the parent by orgid, with
        // its name as the title.
        String left = page("OrgListTreeServlet?ParentOrgID=tr-a" + n);
        assertTrue(left, left.contains("树乙" + n) && left.contains("?orgid=tr-a" + n + "\" title=\"树甲" + n + "\">树甲" + n + "</a>"));
    }

    /** A name with an ampersand keeps the built tree readable. */
    @Test
    public void treeWithAmpersandInName() throws Exception {
        org("amp" + n, "研发&测试" + n, TOP, 0, "9901");
        // The tree is rebuilt so the org with & in its name is in it.
        page("OrgBatchCreateServlet?flag=buildxml");
        String tree = page("OrgXmlTreeServlet?nodeUrl=" + u("/servlet/OrgListServlet"));
        assertTrue(tree, tree.contains("研发&amp;测试" + n));
    }

    /** The command line rebuilds the level codes of a database named in connInfo.properties. */
    @Test
    public void createOrgLevelCode() throws Exception {
        // A separate H2 file database under target, built from schema.sql on connection.
        File dir = new File("target/orglevelcode");
        dir.mkdirs();
        String url = "jdbc:h2:" + new File(dir, "db").getAbsolutePath() + ";MODE=Oracle;INIT=RUNSCRIPT FROM 'classpath:schema.sql'";
        FileWriter w = new FileWriter(new File(dir, "connInfo.properties"));
        // The tool is started in this folder and reads this file; backslashes in the path are
        // doubled for the properties format.
        w.write("DATABASEDRIVER=org.h2.Driver\nJDBCURL=" + url.replace("\\", "\\\\") + "\nDATABASEUSERNAME=ro\nDATABASEPASSWORD=ro\n");
        w.close();
        Connection c = java.sql.DriverManager.getConnection(url, "ro", "ro");
        // The file database outlives runs, so earlier rows are cleared first.
        c.createStatement().execute("delete from ro_org");
        // a and b sit under the top with sequence 1 and 2, and c sits under b; none has a level
        // code yet.
        c.createStatement().execute("insert into ro_org (orguuid, cnname, parentorguuid, sequenceno, deltag) values"
            + " ('a', 'A', '" + TOP + "', 1, '0'), ('b', 'B', '" + TOP + "', 2, '0'), ('c', 'C', 'b', 1, '0')");
        // Closed before the child starts, since an embedded H2 file database is open in one
        // process at a time.
        c.close();
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
            "com.bralalio.resourceone.org.controller.CreateOrgLevelCode").directory(dir).inheritIO().start();
        assertEquals(0, p.waitFor());
        c = java.sql.DriverManager.getConnection(url, "ro", "ro");
        // Ordered by uuid so the joined string comes out the same on every run.
        ResultSet rs = c.createStatement().executeQuery("select orguuid, orglevelcode, orglevel from ro_org order by orguuid");
        StringBuffer codes = new StringBuffer();
        while (rs.next()) {
            codes.append(rs.getString(1)).append(':').append(rs.getString(2)).append(':').append(rs.getInt(3)).append(' ');
        }
        c.close();
        // Top-level orgs get 0001 and 0002 in sequence order at level 0, and c gets b's 0002 plus
        // 0001 at level 1.
        assertEquals("a:0001:0 b:0002:0 c:00020001:1 ", codes.toString());
    }
}
