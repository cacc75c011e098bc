/*
 * Runs the DirectoryManager singleton against the test LDAP server. One test builds a two-level
 * org tree, then adds, finds, edits, moves and deletes a person in it. Another changes a password
 * through ModifyPasswordhandle and checks the change by binding to the server directly. A third
 * points the port setting at an unused port and expects a DirectoryException. Every test shares
 * the one static manager fetched in directory(), so a setting changed by one test must be put back
 * before the next test runs.
 */
package com.bralalio.resourceone.sdk.directory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import com.bralalio.resourceone.directory.DirectoryException;
import com.bralalio.resourceone.user.handler.ModifyPasswordhandle;
import com.bralalio.test.LdapServer;
import com.unboundid.ldap.sdk.LDAPConnection;
import com.unboundid.ldap.sdk.LDAPException;

/** The directory manager on the test LDAP server: orgs, persons, passwords, an unreachable server. */
public class DirectoryManagerTest {
    /**
     * Shared by every test. It is fetched once, so the settings that a test changes affect later
     * tests unless they are restored.
     */
    private static DirectoryManager dm;

    @BeforeClass
    public static void directory() throws DirectoryException {
        // Reaches the test LDAP server before the manager is created. The port it returns is not
        // needed here.
        LdapServer.port();
        dm = DirectoryManager.getInstance();
    }

    private static DirectoryOrg org(String name, String parentDN) throws DirectoryException {
        DirectoryOrg org = new DirectoryOrg();
        org.setName(name);
        org.setParentDN(parentDN);
        // Level 1 is used when there is no parent DN, and 2 otherwise. For example, org("总部",
        // null) gets 1 and org("财务部", top.getDN()) gets 2.
        org.setLevel(new Integer(parentDN == null ? 1 : 2));
        org.setFunction("管理");
        return org;
    }

    private static DirectoryPerson person(String account, String name, String password) {
        DirectoryPerson person = new DirectoryPerson();
        person.setSysAccount(account);
        person.setName(name);
        person.setPassword(password);
        person.setMailaddress(account + "@example.cn");
        return person;
    }

    /**
     * Joins the org names, each followed by a comma. A single child "财务部" gives "财务部,", and an
     * empty list gives "". The raw list is cast element by element to DirectoryOrg.
     */
    private static String names(List orgs) {
        StringBuilder names = new StringBuilder();
        for (Object org : orgs) {
            names.append(((DirectoryOrg) org).getName()).append(',');
        }
        return names.toString();
    }

    @Test
    public void orgsAndPersons() throws Exception {
        DirectoryOrg top = org("总部", null);
        // A top org with a null parent DN is created as ou=<name> directly under
        // LdapServer.BASE_DN, and createOrg returns that DN.
        assertEquals("ou=总部," + LdapServer.BASE_DN, dm.createOrg(top));
        // Reads top.getDN() after createOrg, so the test depends on createOrg having filled in the
        // DN of the object it was given.
        DirectoryOrg child = org("财务部", top.getDN());
        // Sets the uuid explicitly so that the later lookups and the person's org link can use the
        // fixed value "org-finance".
        child.setUuid("org-finance");
        dm.createOrg(child);
        assertEquals(child.getDN(), dm.findOrgByUuid("org-finance").getDN());
        assertEquals("财务部,", names(dm.findOrgChildren(top)));
        // Uses contains rather than equals, so the check does not assume that this is the only
        // top-level org on the server.
        assertTrue(names(dm.findTopLevelOrgs()).contains("总部,"));
        assertEquals(top.getDN(), dm.findOrgByDN(top.getDN()).getDN());

        DirectoryPerson zhang = person("zhang", "张三", "pw-1");
        zhang.setOrgUuid("org-finance");
        String dn = dm.createPerson(zhang, "cn=zhang," + child.getDN());
        // Only the uuid is filled in, which is all that findPersonsInOrg needs to find the person
        // added under the child org.
        DirectoryOrg byUuid = new DirectoryOrg();
        byUuid.setUuid("org-finance");
        assertEquals(dn, ((DirectoryPerson) dm.findPersonsInOrg(byUuid).get(0)).getDN());

        // zhang.getUuid() is read after createPerson, so createPerson must fill in the uuid of the
        // person object.
        DirectoryPerson found = dm.findPersonByUuid(zhang.getUuid());
        found.setName("张三丰");
        found.setTelephone("010 1234");
        dm.updatePerson(found);
        assertEquals("张三丰", dm.findPersonByDN(dn).getName());
        DirectoryPerson example = new DirectoryPerson();
        example.setName("三丰");
        // The example name "三丰" is only part of the new name "张三丰". The single hit shows that
        // findPersons matches on part of the name.
        assertEquals(1, dm.findPersons(example).size());
        assertEquals(dn, dm.findPersonByUid("zhang").getDN());

        child.setName("财务处");
        child.setContact("010-2");
        dm.updateOrg(child);
        // Renaming the org changes its RDN, so its DN changes while it stays under the same
        // parent.
        assertEquals("ou=财务处,ou=总部," + LdapServer.BASE_DN, dm.findOrgByUuid("org-finance").getDN());
        assertEquals("010-2", dm.findOrgByUuid("org-finance").getContact());

        // Moving the person to the "Users" container puts the entry at cn=zhang,cn=Users under the
        // base DN and resets its org uuid to "0", as the next two asserts check.
        dm.updatePersonContainer(zhang.getUuid(), "Users", child.getDN());
        DirectoryPerson moved = dm.findPersonByUuid(zhang.getUuid());
        assertEquals("cn=zhang,cn=Users," + LdapServer.BASE_DN, moved.getDN());
        assertEquals("0", moved.getOrgUuid());
        dm.deletePerson(moved);
        assertNull(dm.findPersonByUuid(zhang.getUuid()));

        // Deleting the top org also removes its child, so neither lookup finds anything
        // afterwards.
        dm.deleteOrg(top);
        assertNull(dm.findOrgByUuid("org-finance"));
        assertNull(dm.findOrgByDN(top.getDN()));
    }

    @Test
    public void passwordChange() throws Exception {
        // An empty target DN places the person under cn=Users at the base DN, as the next line
        // asserts.
        String dn = dm.createPerson(person("li", "李四", "old-pw"), "");
        assertEquals("cn=li,cn=Users," + LdapServer.BASE_DN, dn);
        DirectoryPerson change = new DirectoryPerson();
        change.setDN(dn);
        change.setPassword("new-pw");
        assertTrue(ModifyPasswordhandle.updatePassword(null, null, null, change)); // as the password pages do

        // Binds with a separate connection so that the result is checked on the server itself and
        // not through the manager.
        LDAPConnection conn = new LDAPConnection("127.0.0.1", LdapServer.port());
        try {
            conn.bind(dn, "new-pw");
            try {
                conn.bind(dn, "old-pw");
                fail("the old password still binds");
            } catch (LDAPException expected) {
                // refused
            }
        } finally {
            conn.close();
        }
        // A DN that does not exist makes modifyUserPassword return false instead of throwing.
        change.setDN("cn=nobody,cn=Users," + LdapServer.BASE_DN);
        assertFalse(dm.modifyUserPassword(change, null, null));
    }

    @Test
    public void unreachableDirectory() throws Exception {
        // Points the port at 1, where the test expects nothing to listen. The manager was created
        // earlier, so the test relies on it reading the port when createOrg runs.
        LdapServer.setting("Port", "1");
        try {
            dm.createOrg(org("不到", null));
            fail("an org was added without a directory");
        } catch (DirectoryException e) {
            assertEquals(1, e.getCode());
        } finally {
            // Puts the real port back so that the other tests, which share dm, can reach the
            // server again.
            LdapServer.setting("Port", String.valueOf(LdapServer.port()));
        }
    }
}
