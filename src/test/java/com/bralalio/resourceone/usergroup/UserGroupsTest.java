/*
 * Drives the user group servlets over HTTP as the admin session, then checks each result in the
 * returned page and in the RO_ tables through the Sql helpers. Every test inserts its own rows
 * with names and ids ending in n, so runs against the same database don't collide. All requests go
 * through page(), which fails the test unless the final status is 200. Tests that need the group
 * handler class are skipped, not failed, when built() can't load it.
 */
package com.bralalio.resourceone.usergroup;

import static com.bralalio.test.Sql.one;
import static com.bralalio.test.Sql.run;
import static com.bralalio.test.Sql.count;
import static org.junit.Assert.assertEquals;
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

/** User groups: add, formula, members, edit, delete; the person, position and grade pickers. */
public class UserGroupsTest {
    private final Http admin;
    /**
     * Last five digits of the nano clock, 0 to 99999: a clock reading ending in 1234567 gives
     * "34567". It is used as a suffix for ids and names, and in pickers() as Integer.valueOf(n) +
     * 100000, a PGID between 100000 and 199999.
     */
    private final String n = String.valueOf(System.nanoTime() % 100000);

    public UserGroupsTest() throws IOException {
        admin = Session.admin();
    }

    /** The page of a servlet (GET with a query, or POST of pairs), following one redirect. */
    private String page(String servlet, String... pairs) throws IOException {
        // With no pairs the servlet string may carry its own query, as in the picker calls.
        String body = pairs.length == 0 ? admin.get("/servlet/" + servlet) : admin.post("/servlet/" + servlet, pairs);
        if (admin.status == 302) {
            body = admin.get(admin.location.substring(admin.location.indexOf('/', "http://".length())));
        }
        // The body is the assertion message, so a failing page is shown in full.
        assertEquals(body, 200, admin.status);
        return body;
    }




    /**
     * Reports whether the class can be loaded; callers pass the result to assumeTrue so the test
     * is skipped.
     */
    private static boolean built(String name) {
        try {
            Class.forName(name);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    private void person(String uuid, String name) throws SQLException {
        // ENNAME is filled with the uuid.
        run("insert into RO_PERSON (PERSONUUID, CNNAME, ENNAME) values (?, ?, ?)", uuid, name, uuid);
    }

    /** A group with the formula "org X or person Y": its members are X's persons and Y; edited; deleted. */
    @Test
    public void groupWithFormula() throws Exception {
        assumeTrue(built("com.bralalio.resourceone.usergroup.handler.UserGroupHandler"));
        String org = "ug-org-" + n, inOrg = "ug-in-" + n, y = "ug-y-" + n, other = "ug-other-" + n, name = "组" + n;
        // DELTAG '0' keeps the org live, and "0001" + n gives it a level code unique to the run.
        run("insert into RO_ORG (ORGUUID, CNNAME, ORGLEVELCODE, DELTAG) values (?, ?, ?, '0')", org, "部门" + n, "0001" + n);
        person(inOrg, "甲" + n);
        person(y, "乙" + n);
        person(other, "丙" + n);
        // Only inOrg belongs to the org; "other" stays outside it so the member count below can be
        // exactly two.
        run("insert into RO_ORGPERSON (ORGUUID, PERSONUUID, ISBELONG) values (?, ?, '1')", org, inOrg);

        // The group is added with select2 "2" and an empty formula; the page reached through the
        // redirect must name it.
        String list = page("UserGroupAddSubmitServlet", "cnName", name, "desc", "说明", "select2", "2", "formula", "");
        assertTrue(list, list.contains(name));
        // The group's id is found by its name, which the suffix n makes unique.
        Integer id = (Integer) one("select GRPID from RO_USERGROUP where GRPNAME = ?", name);
        String q = "rdbutton=" + id + "&cnName=" + URLEncoder.encode(name, "UTF-8");
        assertTrue(page("UserGroupEditFormulaServlet?" + q).contains(name));

        // Pipe-delimited terms joined by @@or@@: the org term and the person term. The saved page
        // must show the org's and y's names, not their uuids.
        String rule = page("UserGroupEditFormulaSubmitServlet", "task", "save", "rdbutton", id.toString(), "cnName", name,
            "fmlstr", "|org|=|" + org + "|@@or@@|person|=|" + y + "|");
        assertTrue(rule, rule.contains("部门" + n) && rule.contains("乙" + n));

        // enabling the group fills its members from the formula
        assertTrue(page("UserGroupEditSubmitServlet", "rdbutton", id.toString(), "cnName", name + "改", "desc", "d",
            "select2", "1").contains(name + "改"));
        // Exactly two members: inOrg through the org and y by name; "other" is not in the group.
        assertEquals(2, count("RO_GRPUSER where GRPID = ?", id));
        assertEquals(1, count("RO_GRPUSER where GRPID = ? and PERSONUUID = ?", id, inOrg));
        assertEquals(1, count("RO_GRPUSER where GRPID = ? and PERSONUUID = ?", id, y));

        // a form without the group's id gives its connection back
        int open = count("INFORMATION_SCHEMA.SESSIONS");
        for (int i = 0; i < 5; i++) {
            admin.post("/servlet/UserGroupEditSubmitServlet", "cnName", name, "desc", "d", "select2", "1");
        }
        assertTrue(count("INFORMATION_SCHEMA.SESSIONS") < open + 3);

        // Deleting must remove both the group row and its member rows.
        page("UserGroupDeleteServlet", "rdbutton", id.toString());
        assertEquals(0, count("RO_USERGROUP where GRPID = ?", id));
        assertEquals(0, count("RO_GRPUSER where GRPID = ?", id));
    }

    /** Unpaired brackets: the editor's own message, and the stored formula stays; nested brackets, two opening then two closing, are saved. */
    @Test
    public void malformedFormula() throws Exception {
        assumeTrue(built("com.bralalio.resourceone.usergroup.handler.UserGroupHandler"));
        String name = "坏" + n;
        page("UserGroupAddSubmitServlet", "cnName", name, "desc", "", "select2", "1", "formula", "");
        Integer id = (Integer) one("select GRPID from RO_USERGROUP where GRPNAME = ?", name);
        // A single "(" leaves the brackets unpaired. The page must carry the editor's message, and
        // GRPFORMULA stays null because no formula was saved before.
        String body = page("UserGroupEditFormulaSubmitServlet", "task", "save", "rdbutton", id.toString(), "cnName", name,
            "fmlstr", "(|person|=|ro-person-admin|");
        assertTrue(body, body.contains("表达式格式不正确"));
        assertEquals(null, one("select GRPFORMULA from RO_USERGROUP where GRPID = ?", id));
        // Two "(" then two ")" pair up, and the text is stored exactly as sent.
        String formula = "((|person|=|ro-person-admin|))";
        body = page("UserGroupEditFormulaSubmitServlet", "task", "save", "rdbutton", id.toString(), "cnName", name,
            "fmlstr", formula);
        assertTrue(body, !body.contains("表达式格式不正确"));
        assertEquals(formula, one("select GRPFORMULA from RO_USERGROUP where GRPID = ?", id));
    }

    /** The pickers list persons, an org's positions and the position grades. */
    @Test
    public void pickers() throws Exception {
        String org = "ug-porg-" + n;
        run("insert into RO_ORG (ORGUUID, CNNAME, ENNAME, DELTAG) values (?, ?, ?, '0')", org, "岗位部门" + n, "pos" + n);
        run("insert into RO_POSITION (PCODE, ORGUUID, PNAME) values (?, ?, ?)", "P" + n, org, "职位" + n);
        run("insert into RO_POSITIONGRADE (PGID, PGNAME, GRADE) values (?, ?, 1)", Integer.valueOf(n) + 100000, "等级" + n);

        // The person picker must list the admin person already in the database, not only rows this
        // test inserts.
        assertTrue(page("PersonSearchServlet?row=0").contains("ro-person-admin"));
        // searchOrg finds the org by its URL-encoded Chinese name. dispPositions then lists the
        // org's positions, each with its PCODE as an option value.
        String orgs = page("PositionSearchServlet?task=searchOrg&row=2&input=" + URLEncoder.encode("岗位部门" + n, "UTF-8"));
        assertTrue(orgs, orgs.contains("岗位部门" + n));
        String positions = page("PositionSearchServlet?task=dispPositions&row=2&orgUuid=" + org);
        assertTrue(positions, positions.contains("职位" + n) && positions.contains("value=\"P" + n + "\""));
        assertTrue(page("PositionGradeSearchServlet?row=4").contains("等级" + n));
    }
}
