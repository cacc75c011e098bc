/*
 * Drives the directory administration servlets over HTTP with an admin session, and checks each
 * result both in the HTML answered and by querying DirectoryManager against the test LDAP server.
 * It covers org and person create, tree, info, update and delete, refusals for a non-empty org
 * delete and for mismatched password confirmations, and data-channel node add, find, update and
 * delete. Form fields are flat name/value arrays, so tests change a value by its array index and
 * add fields with concat. Names such as "Sales", "wang" and "node-a" are fixed, not suffixed.
 */
package com.bralalio.resourceone.directory.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.net.URLEncoder;
import java.text.DateFormat;
import java.util.Date;

import org.junit.Test;

import com.bralalio.resourceone.sdk.directory.DirectoryManager;
import com.bralalio.resourceone.sdk.directory.DirectoryNode;
import com.bralalio.resourceone.sdk.directory.DirectoryOrg;
import com.bralalio.resourceone.sdk.directory.DirectoryPerson;
import com.bralalio.test.Http;
import com.bralalio.test.LdapServer;
import com.bralalio.test.Session;

/** The directory browser over HTTP: an org, a person in it, the tree, edit and delete; data-channel nodes. */
public class DirectoryBrowserTest {

    /**
     * Follows a 302 by requesting the part of Location from "/servlet/" on; any other answer is
     * passed back unchanged. A Location without "/servlet/" gives index -1 and substring throws.
     */
    private static String follow(Http http, String body) throws Exception {
        return http.status == 302 ? http.get(http.location.substring(http.location.indexOf("/servlet/"))) : body;
    }

    @Test
    public void orgAndPerson() throws Exception {
        LdapServer.port();
        DirectoryManager dm = DirectoryManager.getInstance();
        Http admin = Session.admin();
        // An empty ParentDN and level 0 make this a top-level org; the form shown after the
        // redirect must echo the name.
        String page = follow(admin, admin.post("/servlet/DirOrgHandleServlet", "way", "add", "orgName", "Sales",
            "orgFunction", "selling", "orgTel", "5550", "isEnabled", "0", "ParentDN", "", "ParentCnName", "",
            "ParentOrgLevel", "0"));
        assertTrue(page, page.contains("value=\"Sales\""));
        DirectoryOrg example = new DirectoryOrg();
        example.setName("Sales");
        // The first org whose name matches the example is taken; its uuid places the person and
        // its DN is the expected parent.
        DirectoryOrg sales = (DirectoryOrg) dm.findOrgs(example).get(0);

        // Alternating names and values: index 3 is the Password value, 5 RePassword, 7 CnName.
        // Expiretime is today's date in the default locale's date format.
        String[] person = {"Account", "wang", "Password", "pw-w", "RePassword", "pw-w", "CnName", "王五", "EnName",
            "Wang", "Sex", "0", "Position", "clerk", "OfficeTel", "5551", "Email", "wang@example.cn", "TTLFlag", "0",
            "Expiretime", DateFormat.getDateInstance().format(new Date()), "orgUuid", sales.getUuid()};
        page = admin.post("/servlet/DirPersonAddServlet", person);
        assertTrue(page, page.contains("王五"));
        DirectoryPerson wang = dm.findPersonByUid("wang");
        assertEquals("cn=wang," + sales.getDN(), wang.getDN());
        assertTrue(admin.get("/servlet/DirOrgListTreeServlet").contains(">Sales</a>"));
        assertTrue(admin.get("/servlet/DirPersonHandleServlet?way=info&PersonUuid=" + wang.getUuid()).contains("王五"));

        // Renames the person and blanks only Password (RePassword keeps "pw-w"); the stored
        // password must stay "pw-w", so an empty password means keep the old one.
        person[7] = "王五二";
        person[3] = "";
        page = admin.post("/servlet/DirPersonUpdateServlet", concat(person, "DN", wang.getDN()));
        assertTrue(page, page.contains("王五二"));
        assertEquals("pw-w", dm.findPersonByUid("wang").getPassword());

        // Delete is a GET carrying the URL-encoded DN; it answers a redirect, and afterwards the
        // uid is no longer found.
        admin.get("/servlet/DirPersonHandleServlet?way=delete&NamePerson=wang&PersonHandleDN="
            + URLEncoder.encode(wang.getDN(), "UTF-8"));
        assertEquals(302, admin.status);
        assertNull(dm.findPersonByUid("wang"));
    }

    /** An org holding a person and a child org: its delete is refused and changes nothing. */
    @Test
    public void aRefusedOrgDeleteKeepsItsPersonAndChildOrg() throws Exception {
        LdapServer.port();
        DirectoryManager dm = DirectoryManager.getInstance();
        Http admin = Session.admin();
        DirectoryOrg parent = new DirectoryOrg();
        parent.setName("Refused");
        // createOrg answers the new DN, which is stored so the child org and the person can be
        // placed under it.
        parent.setDN(dm.createOrg(parent));
        DirectoryOrg child = new DirectoryOrg();
        child.setName("RefusedChild");
        child.setParentDN(parent.getDN());
        dm.createOrg(child);
        admin.post("/servlet/DirPersonAddServlet", "Account", "refused", "Password", "pw-r", "RePassword", "pw-r",
            "CnName", "留人", "EnName", "Kept", "Sex", "0", "Position", "", "OfficeTel", "", "Email", "", "TTLFlag", "0",
            "Expiretime", DateFormat.getDateInstance().format(new Date()), "orgUuid", parent.getUuid());
        assertEquals("cn=refused," + parent.getDN(), dm.findPersonByUid("refused").getDN());

        // The org still holds a person and a child, so the delete is refused; one child remains
        // and the person's DN is unchanged.
        admin.get("/servlet/DirOrgHandleServlet?way=delete&orgName=Refused&ParentDN=&ParentCnName=&ParentOrgLevel=0&CurrentOrgDN="
            + URLEncoder.encode(parent.getDN(), "UTF-8"));
        assertEquals(1, dm.findOrgChildren(parent).size());
        assertEquals("cn=refused," + parent.getDN(), dm.findPersonByUid("refused").getDN());
    }

    /** A password whose confirmation differs is refused on add and on edit. */
    @Test
    public void aMistypedPasswordConfirmationIsRefused() throws Exception {
        LdapServer.port();
        DirectoryManager dm = DirectoryManager.getInstance();
        Http admin = Session.admin();
        DirectoryOrg org = new DirectoryOrg();
        org.setName("Typos");
        dm.createOrg(org);
        String[] person = {"Account", "typo", "Password", "pw-t", "RePassword", "pw-x", "CnName", "错字", "EnName",
            "Typo", "Sex", "0", "Position", "", "OfficeTel", "", "Email", "", "TTLFlag", "0",
            "Expiretime", DateFormat.getDateInstance().format(new Date()), "orgUuid", org.getUuid()};
        // "pw-t" against "pw-x" must refuse the add, so no person with uid "typo" exists.
        admin.post("/servlet/DirPersonAddServlet", person);
        assertNull(dm.findPersonByUid("typo"));

        // Index 5 now matches, so this add succeeds; then only Password (index 3) changes to
        // "pw-new" while RePassword stays "pw-t", so the update is refused and the stored password
        // stays "pw-t".
        person[5] = "pw-t";
        admin.post("/servlet/DirPersonAddServlet", person);
        person[3] = "pw-new";
        admin.post("/servlet/DirPersonUpdateServlet", concat(person, "DN", dm.findPersonByUid("typo").getDN()));
        assertEquals("pw-t", dm.findPersonByUid("typo").getPassword());
    }

    @Test
    public void dataChannelNodes() throws Exception {
        LdapServer.port();
        Http admin = Session.admin();
        // Adds a node; the list page reached after the redirect must link its name.
        String page = follow(admin, admin.post("/servlet/DirNodeAddServlet", "nodeName", "node-a", "nodeIP", "127.0.0.1",
            "domain", "d1", "remark", "", "jmsNodename", "jms-a", "jmsConnfactory", "cf", "jmsInboxJndi", "inbox-a",
            "mqQmanager", "QM_A", "mqPort", "1414", "mqLocalQueue", "LQ_A"));
        assertTrue(page, page.contains(">node-a</a>"));
        page = admin.post("/servlet/DirNodeFindServlet", "nodeFName", "node-a", "nodeFIP", "", "domainF", "", "jmsNodeFname", "");
        assertTrue(page, page.contains(">node-a</a>"));
        DirectoryNode example = new DirectoryNode();
        example.setName("node-a");
        // Nodes live in the data-channel directory, so the DN is looked up through getDcInstance
        // rather than getInstance.
        String nodeDN = ((DirectoryNode) DirectoryManager.getDcInstance().findNodes(example).get(0)).getDN();
        String dn = URLEncoder.encode(nodeDN, "UTF-8");
        assertTrue(admin.get("/servlet/DirNodeListServlet?way=modifyNode&nodeDN=" + dn).contains("value=\"jms-a\""));
        // Renames to "node-b" and changes mqPort to 1415 under the same DN, so the info page must
        // show both new values.
        follow(admin, admin.post("/servlet/DirNodeUpdateServlet", "nodeDN", nodeDN, "nodeName", "node-b",
            "nodeIP", "127.0.0.1", "domain", "d1", "remark", "r", "jmsNodename", "jms-a", "ParentJmsNodeName", "",
            "jmsConnfactory", "cf", "jmsInboxJndi", "inbox-a", "mqQmanager", "QM_A", "mqPort", "1415", "mqLocalQueue", "LQ_A"));
        page = admin.get("/servlet/DirNodeListServlet?way=nodeInfo&nodeDN=" + dn);
        assertTrue(page, page.contains("node-b") && page.contains("1415"));
        // After the delete and its redirect, the node's new name must be gone from the page.
        page = follow(admin, admin.get("/servlet/DirNodeListServlet?way=deleteNode&nodeDN=" + dn));
        assertTrue(page, !page.contains("node-b"));
    }

    /**
     * Returns a new array holding a's items followed by b's; neither input is changed, so the same
     * person array can be reused after the call.
     */
    private static String[] concat(String[] a, String... b) {
        String[] all = new String[a.length + b.length];
        System.arraycopy(a, 0, all, 0, a.length);
        System.arraycopy(b, 0, all, a.length, b.length);
        return all;
    }
}
