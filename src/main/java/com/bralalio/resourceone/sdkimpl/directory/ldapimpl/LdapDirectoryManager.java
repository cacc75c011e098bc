/*
 * Maps the SDK's orgs, persons and data-channel nodes to entries of an LDAP directory through the
 * Novell LDAP library, and maps entries back to those beans. Each public method puts its work in a
 * Work lambda and hands it to one of two helpers. withDirectory reads the settings, opens and
 * binds a new connection, runs the work against the settings' base DN, and closes the connection.
 * withConnection runs the work on the caller's connection and leaves that connection open. Both
 * helpers turn an LDAPException into a DirectoryException. Private helpers build DNs, search
 * filters and attribute sets, and toOrg, toPerson and toNode turn entries into beans; the create
 * methods write the new uuid and DN back into the caller's object.
 */
package com.bralalio.resourceone.sdkimpl.directory.ldapimpl;

import com.bralalio.j2ee.util.UUID;
import com.bralalio.resourceone.configuration.BadConfigException;
import com.bralalio.resourceone.configuration.system.DirectoryConfig;
import com.bralalio.resourceone.configuration.system.SysConfigManager;
import com.bralalio.resourceone.directory.DirectoryException;
import com.bralalio.resourceone.sdk.directory.DirectoryManager;
import com.bralalio.resourceone.sdk.directory.DirectoryNode;
import com.bralalio.resourceone.sdk.directory.DirectoryOrg;
import com.bralalio.resourceone.sdk.directory.DirectoryPerson;
import com.bralalio.resourceone.sdk.directory.JMSNode;
import com.bralalio.resourceone.sdk.directory.MQNode;

import com.novell.ldap.LDAPAttribute;
import com.novell.ldap.LDAPAttributeSet;
import com.novell.ldap.LDAPConnection;
import com.novell.ldap.LDAPEntry;
import com.novell.ldap.LDAPException;
import com.novell.ldap.LDAPModification;
import com.novell.ldap.LDAPSearchResults;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import javax.naming.InvalidNameException;
import javax.naming.ldap.LdapName;
import javax.naming.ldap.Rdn;

/**
 * The directory on an LDAP server (Active Directory style: persons that belong to no org are kept
 * in cn=Users under the base DN). The server, the administrator's bind DN and password and the base
 * DN come from the settings (DirectoryConfig: Host, Port, UserName, Password, BindDN); each call
 * opens its own connection. The methods that take an LDAPConnection use that connection and the
 * base DN they are given, and read no settings.
 *
 * Entries (schema: src/main/ldap/schema.ldif):
 * orgs are ou=name under their parent org or the base DN (objectClass roOrg);
 * persons are cn=account under their org or the users container (objectClass roPerson, with the
 * password in userPassword); data-channel nodes are cn=uuid under cn=DataChannel (objectClass roNode).
 */
public class LdapDirectoryManager extends DirectoryManager {
    /**
     * Serves as the RDN value of the users container and also as a keyword, matched in any case,
     * that findPersonByUuid and updatePersonContainer read as "the users container".
     */
    private static final String USERS = "Users";
    /**
     * Relative to the base DN: every node add and search uses "cn=DataChannel," followed by the
     * base.
     */
    private static final String NODES = "cn=DataChannel";
    /**
     * The three class filters are wrapped with others in "(&" ... ")" to build conjunctions.
     */
    private static final String ORG_FILTER = "(objectClass=roOrg)";
    private static final String PERSON_FILTER = "(objectClass=roPerson)";
    private static final String NODE_FILTER = "(objectClass=roNode)";
    /**
     * Written only when an entry is added; updates never touch objectClass.
     */
    private static final String[] ORG_CLASSES = {"top", "organizationalUnit", "roOrg"};
    /**
     * The person class requires cn and sn, which is why addPerson always writes both.
     */
    private static final String[] PERSON_CLASSES = {"top", "person", "organizationalPerson", "inetOrgPerson",
        "roPerson"};
    private static final String[] NODE_CLASSES = {"top", "roNode"};

    /** The directory of the settings. */
    public LdapDirectoryManager() {
    }

    /**
     * A directory for the export commands ("import"): they pass the connection and base DN to each
     * call, and no settings are read for those calls.
     */
    public LdapDirectoryManager(String use) {
    }

    /** The attribute whose value (the account) names a person's entry. */
    protected String personNamingAttribute() {
        // addPerson, modifyPerson and personDN(person, container) build DNs with this attribute.
        // findPersonByUid, the account lookup in modifyUserPassword, and toPerson use cn directly.
        return "cn";
    }

    /** The container of the persons that belong to no org. */
    protected String usersContainer(String baseDN) {
        // For a base DN "o=root" this gives "cn=Users,o=root".
        return "cn=" + USERS + "," + baseDN;
    }

    // ------------------------------------------------------------------ connections

    /** Work done on a bound connection below a base DN. */
    private interface Work {
        /**
         * Returns Object so that a single helper serves every result type; callers cast the
         * result. The base is null when a caller passes null to withConnection.
         */
        Object run(LDAPConnection conn, String base) throws LDAPException, DirectoryException;
    }

    private static DirectoryConfig settings() throws DirectoryException {
        try {
            // Every withDirectory call reads the settings through here.
            return SysConfigManager.getInstance().getDirectoryConfig();
        } catch (BadConfigException e) {
            // Keeps the BadConfigException as the cause, so the caller sees a DirectoryException.
            throw new DirectoryException("The directory settings cannot be read: " + e.getMessage(), e);
        }
    }

    private static int port(DirectoryConfig config) {
        Integer port = config.getPort();
        // A port that is missing or 0 falls back to the library's default LDAP port, 389. Any
        // other value is used as it stands, so 636 stays 636.
        return port == null || port.intValue() == 0 ? LDAPConnection.DEFAULT_PORT : port.intValue();
    }

    private static LDAPConnection open(String host, int port, String bindDN, String password)
        throws DirectoryException {
        LDAPConnection conn = new LDAPConnection();
        try {
            // Binding needs a connected socket, so connect has to come first.
            conn.connect(host, port);
            // Binds with LDAP v3. The password is sent as UTF-8 bytes, and a null password is sent
            // as an empty one.
            conn.bind(LDAPConnection.LDAP_V3, bindDN, (password == null ? "" : password).getBytes("UTF-8"));
            return conn;
        } catch (LDAPException e) {
            // A failed bind can leave the socket connected, so it is closed before the exception
            // is raised.
            close(conn);
            throw new DirectoryException("The directory at " + host + ":" + port + " cannot be reached: " + e, 1);
        } catch (UnsupportedEncodingException e) {
            throw new DirectoryException(e.toString(), e);
        }
    }

    /**
     * Used in finally blocks, so it must not throw. It skips connections that are already down and
     * swallows a failing disconnect.
     */
    private static void close(LDAPConnection conn) {
        try {
            if (conn.isConnected()) {
                conn.disconnect();
            }
        } catch (LDAPException e) {
            // the connection is gone either way
        }
    }

    /** Runs the work on a connection to the directory of the settings, bound as its administrator. */
    private Object withDirectory(Work work) throws DirectoryException {
        // The settings are read afresh on each call, then the connection is opened from them.
        DirectoryConfig config = settings();
        // UserName is the DN that binds. The settings' BindDN is handed to the work as its base
        // DN; it is not used as a bind name.
        LDAPConnection conn = open(config.getHost(), port(config), config.getUserName(), config.getPassword());
        try {
            return work.run(conn, config.getBindDN());
        } catch (LDAPException e) {
            // A DirectoryException thrown by the work passes through as it is; only an
            // LDAPException is wrapped.
            throw failure(e);
        } finally {
            // Runs after success and after failure alike, so each call leaves no connection open.
            close(conn);
        }
    }

    /** Runs the work on the caller's connection. */
    private static Object withConnection(LDAPConnection conn, String base, Work work) throws DirectoryException {
        // The caller owns the connection, and it is not closed here.
        try {
            return work.run(conn, base);
        } catch (LDAPException e) {
            throw failure(e);
        }
    }

    private static DirectoryException failure(LDAPException e) {
        return new DirectoryException("Directory operation failed: " + e.toString(), e);
    }

    // ------------------------------------------------------------------ orgs

    public String createOrg(final DirectoryOrg org) throws DirectoryException {
        // Returns the DN of the new org; addOrg also writes it into the org.
        return (String) withDirectory((conn, base) -> addOrg(conn, base, org));
    }

    public String createOrg(final DirectoryOrg org, LDAPConnection conn, String baseDN) throws DirectoryException {
        // The org is placed under its parent DN, or under baseDN when it has none.
        return (String) withConnection(conn, baseDN, (c, base) -> addOrg(c, base, org));
    }

    public void updateOrg(final DirectoryOrg org) throws DirectoryException {
        withDirectory((conn, base) -> modifyOrg(conn, base, org));
    }

    public void updateOrg(final DirectoryOrg org, LDAPConnection conn) throws DirectoryException {
        // Passes a null base, so the org is found by its own DN when it has one.
        withConnection(conn, null, (c, base) -> modifyOrg(c, base, org));
    }

    public void deleteOrg(final DirectoryOrg org) throws DirectoryException {
        withDirectory((conn, base) -> {
            // Throws a DirectoryException when the org has no DN and no uuid that matches an org
            // entry.
            String dn = orgDN(conn, base, org);
            // with anything but orgs below, the server refuses the org's own delete before any change
            if (search(conn, dn, LDAPConnection.SCOPE_SUB, "(!" + ORG_FILTER + ")").isEmpty()) {
                // LDAP deletes only leaf entries, so the child orgs are removed, deepest first,
                // before the org itself.
                deleteSubOrgs(conn, dn);
            }
            // When persons or other entries remain below, this delete fails, nothing below has
            // been removed, and the error reaches the caller as a DirectoryException.
            conn.delete(dn);
            return null;
        });
    }

    public DirectoryOrg findOrgByDN(final String dn) throws DirectoryException {
        // An empty or blank DN returns null without opening a connection.
        if (isEmpty(dn)) {
            return null;
        }
        return (DirectoryOrg) withDirectory((conn, base) -> {
            // read gives null for a missing entry, a malformed DN, or an entry that is not an
            // roOrg, so the DN of a person gives null here.
            LDAPEntry entry = read(conn, dn, "roOrg");
            return entry == null ? null : toOrg(entry);
        });
    }

    public DirectoryOrg findOrgByUuid(final String uuid) throws DirectoryException {
        if (isEmpty(uuid)) {
            return null;
        }
        // Searches the whole subtree under the base DN and takes the first match.
        return (DirectoryOrg) withDirectory((conn, base) -> orgByUuid(conn, base, uuid));
    }

    public DirectoryOrg findOrgByUuid(final String uuid, LDAPConnection conn, String baseDN)
        throws DirectoryException {
        return (DirectoryOrg) withConnection(conn, baseDN, (c, base) -> orgByUuid(c, base, uuid));
    }

    public List findOrgChildren(final DirectoryOrg org) throws DirectoryException {
        // Only the direct children (SCOPE_ONE). The org is located by its DN, or by its uuid when
        // it has no DN.
        return (List) withDirectory((conn, base) -> orgs(conn, orgDN(conn, base, org), LDAPConnection.SCOPE_ONE,
            ORG_FILTER));
    }

    public List findOrgChildren(final String dn) throws DirectoryException {
        // A DN that does not exist gives an empty list, because search ignores NO_SUCH_OBJECT.
        return (List) withDirectory((conn, base) -> orgs(conn, dn, LDAPConnection.SCOPE_ONE, ORG_FILTER));
    }

    public List findOrgs(final DirectoryOrg example) throws DirectoryException {
        // The criteria are ANDed. Name "Sales" and level 2 give
        // "(&(objectClass=roOrg)(ou=*Sales*)(roOrgLevel=2))". An empty example keeps only the
        // class filter, so it matches every org.
        StringBuffer filter = new StringBuffer("(&").append(ORG_FILTER);
        contains(filter, "ou", example.getName());
        contains(filter, "description", example.getFunction());
        contains(filter, "roContact", example.getContact());
        equal(filter, "roUuid", example.getUuid());
        equal(filter, "roOrgCode", example.getOrgCode());
        equal(filter, "roOrgLevel", example.getLevel());
        // A null enabled flag means "do not filter on it"; only a set flag adds the test.
        if (example.getEnabled() != null) {
            equal(filter, "roEnabled", bool(example.isEnabled()));
        }
        final String f = filter.append(")").toString();
        // Searches the whole subtree under the base DN.
        return (List) withDirectory((conn, base) -> orgs(conn, base, LDAPConnection.SCOPE_SUB, f));
    }

    public List findTopLevelOrgs() throws DirectoryException {
        // SCOPE_ONE: only the orgs directly under the base DN, not deeper ones.
        return (List) withDirectory((conn, base) -> orgs(conn, base, LDAPConnection.SCOPE_ONE, ORG_FILTER));
    }

    private String addOrg(LDAPConnection conn, String base, DirectoryOrg org) throws LDAPException {
        // An org without a parent DN is placed directly under the base DN.
        String parent = isEmpty(org.getParentDN()) ? base : org.getParentDN();
        if (isEmpty(org.getUuid())) {
            // The uuid is set on the bean before the entry is built, so the caller gets the
            // generated value back.
            org.setUuid(new UUID().toString());
        }
        // Rdn.escapeValue escapes DN special characters, so the name "R,D" becomes "ou=R\,D,"
        // followed by the parent.
        String dn = "ou=" + Rdn.escapeValue(org.getName()) + "," + parent;
        LDAPAttributeSet set = new LDAPAttributeSet();
        set.add(new LDAPAttribute("objectClass", ORG_CLASSES));
        // The naming value is stored unescaped, since attribute values carry no DN escaping.
        set.add(new LDAPAttribute("ou", org.getName()));
        // put skips null and empty values, so those attributes are left out of the new entry.
        put(set, "roUuid", org.getUuid());
        put(set, "description", org.getFunction());
        put(set, "roContact", org.getContact());
        put(set, "roOrgLevel", org.getLevel());
        put(set, "roOrgCode", org.getOrgCode());
        // Always written, as TRUE or FALSE, from isEnabled.
        put(set, "roEnabled", bool(org.isEnabled()));
        conn.add(new LDAPEntry(dn, set));
        // DN and parent are written back only after the server has accepted the add.
        org.setDN(dn);
        org.setParentDN(parent);
        return dn;
    }

    private Object modifyOrg(LDAPConnection conn, String base, DirectoryOrg org)
        throws LDAPException, DirectoryException {
        // Throws a DirectoryException when the org cannot be found by DN or uuid.
        String dn = orgDN(conn, base, org);
        // The comparison is exact, so a change only in letter case also renames the entry.
        if (!isEmpty(org.getName()) && !org.getName().equals(rdnValue(dn))) {
            String rdn = "ou=" + Rdn.escapeValue(org.getName());
            // Passing true makes the server drop the old ou value, so the entry keeps only the new
            // name.
            conn.rename(dn, rdn, true);
            // The new DN is rebuilt locally from the new RDN and the old parent, because the later
            // modify must target the renamed entry.
            dn = rdn + "," + parentOf(dn);
            org.setDN(dn);
        }
        // With replace, a null property leaves the attribute untouched and an empty string removes
        // it. A function of "" clears description, while null keeps it.
        List mods = new ArrayList();
        replace(mods, "description", org.getFunction());
        replace(mods, "roContact", org.getContact());
        replace(mods, "roOrgLevel", org.getLevel());
        replace(mods, "roOrgCode", org.getOrgCode());
        // An empty uuid is skipped so that the stored roUuid is never cleared.
        if (!isEmpty(org.getUuid())) {
            replace(mods, "roUuid", org.getUuid());
        }
        // A null enabled flag leaves roEnabled as it is.
        if (org.getEnabled() != null) {
            replace(mods, "roEnabled", bool(org.isEnabled()));
        }
        // Sends nothing when there are no changes.
        modify(conn, dn, mods);
        return null;
    }

    /** The DN of the org, looked up by its uuid when it has none. */
    private static String orgDN(LDAPConnection conn, String base, DirectoryOrg org)
        throws LDAPException, DirectoryException {
        // A DN that is present is trusted without checking that the entry exists; the later LDAP
        // call fails if it does not.
        if (!isEmpty(org.getDN())) {
            return org.getDN();
        }
        DirectoryOrg found = isEmpty(org.getUuid()) ? null : orgByUuid(conn, base, org.getUuid());
        if (found == null) {
            // When the uuid is empty as well, the message reads "No org null".
            throw new DirectoryException("No org " + org.getUuid() + " in the directory");
        }
        return found.getDN();
    }

    private static DirectoryOrg orgByUuid(LDAPConnection conn, String base, String uuid)
        throws LDAPException, DirectoryException {
        // The uuid is filter-escaped. When several orgs share the uuid, the first in the server's
        // order is used.
        List found = orgs(conn, base, LDAPConnection.SCOPE_SUB, "(&" + ORG_FILTER + "(roUuid=" + escape(uuid) + "))");
        return found.isEmpty() ? null : (DirectoryOrg) found.get(0);
    }

    /**
     * Recurses depth-first, so each child's children are deleted before the child. Each level
     * costs one search.
     */
    private static void deleteSubOrgs(LDAPConnection conn, String dn) throws LDAPException {
        Iterator children = search(conn, dn, LDAPConnection.SCOPE_ONE, ORG_FILTER).iterator();
        while (children.hasNext()) {
            String child = ((LDAPEntry) children.next()).getDN();
            deleteSubOrgs(conn, child);
            conn.delete(child);
        }
    }

    /**
     * Converts every entry found; an empty list when none match or the base does not exist.
     */
    private static List orgs(LDAPConnection conn, String base, int scope, String filter)
        throws LDAPException, DirectoryException {
        List list = new ArrayList();
        Iterator entries = search(conn, base, scope, filter).iterator();
        while (entries.hasNext()) {
            list.add(toOrg((LDAPEntry) entries.next()));
        }
        return list;
    }

    private static DirectoryOrg toOrg(LDAPEntry entry) throws DirectoryException {
        DirectoryOrg org = new DirectoryOrg();
        org.setDN(entry.getDN());
        // The parent is derived from the DN, not read from an attribute.
        org.setParentDN(parentOf(entry.getDN()));
        org.setName(value(entry, "ou"));
        org.setUuid(value(entry, "roUuid"));
        org.setFunction(value(entry, "description"));
        org.setContact(value(entry, "roContact"));
        org.setOrgCode(value(entry, "roOrgCode"));
        String level = value(entry, "roOrgLevel");
        if (level != null) {
            // roOrgLevel must hold a decimal integer; otherwise Integer.valueOf throws a
            // NumberFormatException.
            org.setLevel(Integer.valueOf(level));
        }
        // Anything except FALSE, in any case, reads as enabled, and that includes a missing
        // attribute.
        org.setEnabled(!"FALSE".equalsIgnoreCase(value(entry, "roEnabled")));
        return org;
    }

    // ------------------------------------------------------------------ persons

    public String createPerson(final DirectoryPerson person, final String dn) throws DirectoryException {
        // An empty DN places the person in the users container. Account "u1" with base "o=root"
        // gives "cn=u1,cn=Users,o=root".
        return (String) withDirectory((conn, base) -> addPerson(conn,
            isEmpty(dn) ? personDN(person, usersContainer(base)) : dn, person));
    }

    public String createPerson(final DirectoryPerson person, LDAPConnection conn, String baseDN, final String orgDN,
        String rootDomain) throws DirectoryException {
        // The entry is named from the account under orgDN, or under the users container when orgDN
        // is empty. Account "u1" with orgDN "ou=Sales,o=root" gives "cn=u1,ou=Sales,o=root".
        return (String) withConnection(conn, baseDN, (c, base) -> addPerson(c,
            personDN(person, isEmpty(orgDN) ? usersContainer(base) : orgDN), person));
    }

    public void updatePerson(final DirectoryPerson person) throws DirectoryException {
        withDirectory((conn, base) -> modifyPerson(conn, base, person));
    }

    public void updatePerson(final DirectoryPerson person, LDAPConnection conn, String rootDomain)
        throws DirectoryException {
        // With a null base, personDN skips the uuid lookup, so the person must carry its DN or a
        // DirectoryException is thrown.
        withConnection(conn, null, (c, base) -> modifyPerson(c, base, person));
    }

    public void deletePerson(final DirectoryPerson person) throws DirectoryException {
        withDirectory((conn, base) -> {
            // The person is located by its DN, or else by its uuid under the base DN.
            conn.delete(personDN(conn, base, person));
            return null;
        });
    }

    public DirectoryPerson findPersonByDN(final String dn) throws DirectoryException {
        if (isEmpty(dn)) {
            return null;
        }
        return (DirectoryPerson) withDirectory((conn, base) -> {
            // read gives null unless the entry exists and has the roPerson class.
            LDAPEntry entry = read(conn, dn, "roPerson");
            return entry == null ? null : toPerson(entry);
        });
    }

    public DirectoryPerson findPersonByUuid(final String uuid) throws DirectoryException {
        // An empty uuid gives null, but a connection is still opened first.
        return (DirectoryPerson) withDirectory((conn, base) -> personByUuid(conn, base, uuid));
    }

    /** Searches below startDN ("Users": the users container) first, then the whole directory. */
    public DirectoryPerson findPersonByUuid(final String uuid, final String startDN) throws DirectoryException {
        return (DirectoryPerson) withDirectory((conn, base) -> {
            // An empty startDN means the base DN, "Users" in any case means the users container,
            // and any other value is used as a DN. With "users" and base "o=root", the first
            // search starts at "cn=Users,o=root".
            String start = isEmpty(startDN) ? base : USERS.equalsIgnoreCase(startDN) ? usersContainer(base) : startDN;
            DirectoryPerson person = personByUuid(conn, start, uuid);
            // The second search covers the whole base DN, which includes the first search's
            // subtree; null when neither search finds the uuid.
            return person != null ? person : personByUuid(conn, base, uuid);
        });
    }

    public DirectoryPerson findPersonByUuid(final String uuid, LDAPConnection conn, String baseDN,
        final String orgDN) throws DirectoryException {
        return (DirectoryPerson) withConnection(conn, baseDN,
            (c, base) -> personByUuid(c, isEmpty(orgDN) ? base : orgDN, uuid));
    }

    public DirectoryPerson findPersonByUid(final String account) throws DirectoryException {
        return (DirectoryPerson) withDirectory((conn, base) -> {
            // Matches the account exactly against cn, not against the uid attribute. Escaping
            // makes "a*b" become "a\2ab", so the asterisk is matched literally.
            List found = persons(conn, base, LDAPConnection.SCOPE_SUB,
                "(&" + PERSON_FILTER + "(cn=" + escape(account) + "))");
            return found.isEmpty() ? null : found.get(0);
        });
    }

    public List findPersons(DirectoryPerson example) throws DirectoryException {
        StringBuffer filter = new StringBuffer("(&").append(PERSON_FILTER);
        // Text fields get substring tests and the two uuids get exact tests, all ANDed under the
        // person class.
        contains(filter, "cn", example.getSysAccount());
        contains(filter, "displayName", example.getName());
        contains(filter, "title", example.getPosition());
        contains(filter, "telephoneNumber", example.getTelephone());
        contains(filter, "mail", example.getMailaddress());
        equal(filter, "roUuid", example.getUuid());
        equal(filter, "roOrgUuid", example.getOrgUuid());
        // A null enabled flag adds no test.
        if (example.getEnabled() != null) {
            equal(filter, "roEnabled", bool(example.isEnabled()));
        }
        final String f = filter.append(")").toString();
        return (List) withDirectory((conn, base) -> persons(conn, base, LDAPConnection.SCOPE_SUB, f));
    }

    /** The persons whose entries are under the org, and those whose org uuid is the org's. */
    public List findPersonsInOrg(final DirectoryOrg org) throws DirectoryException {
        return (List) withDirectory((conn, base) -> {
            String dn = org.getDN();
            String uuid = org.getUuid();
            // When only the uuid is known, the org's DN is looked up; it stays null when no org
            // has that uuid.
            if (isEmpty(dn) && !isEmpty(uuid)) {
                DirectoryOrg found = orgByUuid(conn, base, uuid);
                dn = found == null ? null : found.getDN();
            } else if (isEmpty(uuid) && !isEmpty(dn)) {
                LDAPEntry entry = read(conn, dn, "roOrg");
                uuid = entry == null ? null : value(entry, "roUuid");
            }
            Map byDN = new LinkedHashMap();
            List found = new ArrayList();
            if (!isEmpty(dn)) {
                // Only the persons directly under the org entry, not those in its sub-orgs.
                found.addAll(persons(conn, dn, LDAPConnection.SCOPE_ONE, PERSON_FILTER));
            }
            if (!isEmpty(uuid)) {
                // Adds persons anywhere under the base DN whose roOrgUuid names this org, wherever
                // their entries sit.
                found.addAll(persons(conn, base, LDAPConnection.SCOPE_SUB,
                    "(&" + PERSON_FILTER + "(roOrgUuid=" + escape(uuid) + "))"));
            }
            for (int i = 0; i < found.size(); i++) {
                DirectoryPerson person = (DirectoryPerson) found.get(i);
                // A person found by both searches appears once. The key is the lowercased DN, and
                // LinkedHashMap keeps the position of the first occurrence.
                byDN.put(person.getDN().toLowerCase(), person);
            }
            return new ArrayList(byDN.values());
        });
    }

    public List findAllPersons() throws DirectoryException {
        // Every roPerson entry under the base DN, in the server's order.
        return (List) withDirectory((conn, base) -> persons(conn, base, LDAPConnection.SCOPE_SUB, PERSON_FILTER));
    }

    public void updatePersonContainer(final String personUuid, final String newDN, String oldDN)
        throws DirectoryException {
        withDirectory((conn, base) -> {
            // The person is found by uuid under the whole base DN; its current DN comes from the
            // entry.
            DirectoryPerson person = personByUuid(conn, base, personUuid);
            if (person == null) {
                throw new DirectoryException("No person " + personUuid + " in the directory");
            }
            // An empty newDN or "Users", in any case, means the users container.
            boolean toUsers = isEmpty(newDN) || USERS.equalsIgnoreCase(newDN);
            String target = toUsers ? usersContainer(base) : newDN;
            String dn = person.getDN();
            // sameDN compares parsed names, so the rename is skipped when the person already sits
            // in the target even if spacing or case differ.
            if (!sameDN(parentOf(dn), target)) {
                String rdn = rdnOf(dn);
                // Moves the entry under the target, keeping its RDN; true drops the old RDN value,
                // which is identical here.
                conn.rename(dn, rdn, target, true);
                dn = rdn + "," + target;
            }
            // When the target is not an roOrg entry, or does not exist, org is null, and roOrgUuid
            // becomes "0", the value toPerson uses for "in no org".
            LDAPEntry org = toUsers ? null : read(conn, target, "roOrg");
            // Moving to "Users" writes "0". If the target org has no roUuid, orgUuid is null,
            // replace adds nothing, and roOrgUuid stays as it was.
            String orgUuid = org == null ? "0" : value(org, "roUuid");
            List mods = new ArrayList();
            replace(mods, "roOrgUuid", orgUuid);
            modify(conn, dn, mods);
            return null;
        });
    }

    public boolean modifyUserPassword(final DirectoryPerson person, String bindDN, String bindPassword)
        throws DirectoryException {
        Work work = (conn, base) -> {
            String dn = person.getDN();
            // The lookup runs only when the bean has no DN and a base DN is known. With a null
            // base, the person's DN is required.
            if (isEmpty(dn) && base != null) {
                // Looks up by uuid first; only when there is no uuid does it look up cn equal to
                // the account.
                DirectoryPerson found = !isEmpty(person.getUuid()) ? personByUuid(conn, base, person.getUuid())
                    : isEmpty(person.getSysAccount()) ? null : (DirectoryPerson) firstOrNull(persons(conn, base,
                    LDAPConnection.SCOPE_SUB, "(&" + PERSON_FILTER + "(cn=" + escape(person.getSysAccount()) + "))"));
                dn = found == null ? null : found.getDN();
            }
            if (isEmpty(dn)) {
                // No DN found yields false rather than an exception.
                return Boolean.FALSE;
            }
            try {
                // Replaces every userPassword value with the bean's password, exactly as given.
                conn.modify(dn, new LDAPModification(LDAPModification.REPLACE,
                    new LDAPAttribute("userPassword", person.getPassword())));
            } catch (LDAPException e) {
                // An entry that vanished between lookup and modify gives false; every other server
                // error propagates and is wrapped as a DirectoryException.
                if (e.getResultCode() == LDAPException.NO_SUCH_OBJECT) {
                    return Boolean.FALSE;
                }
                throw e;
            }
            return Boolean.TRUE;
        };
        // Without a bind DN, the change is made on an administrator connection from the settings.
        if (isEmpty(bindDN)) {
            return ((Boolean) withDirectory(work)).booleanValue();
        }
        String host;
        int port;
        String base;
        // With a bind DN, only host, port and base DN come from the settings.
        try {
            DirectoryConfig config = settings();
            host = config.getHost();
            port = port(config);
            base = config.getBindDN();
        } catch (DirectoryException e) {
            // When the settings cannot be read, the connection goes to LdapConstants.HOST on the
            // default port with no base DN, so the person must then carry its DN.
            host = LdapConstants.HOST;
            port = LDAPConnection.DEFAULT_PORT;
            base = null;
        }
        // Binds as the given DN and password; a failed bind raises a DirectoryException before the
        // work runs.
        LDAPConnection conn = open(host, port, bindDN, bindPassword);
        try {
            return ((Boolean) withConnection(conn, base, work)).booleanValue();
        } finally {
            // This method opened the connection, so it closes it here; withConnection would leave
            // it open.
            close(conn);
        }
    }

    private String personDN(DirectoryPerson person, String container) {
        // Builds the DN from the naming attribute and the escaped account. Account "u1" in
        // "cn=Users,o=root" gives "cn=u1,cn=Users,o=root".
        return personNamingAttribute() + "=" + Rdn.escapeValue(person.getSysAccount()) + "," + container;
    }

    /** The DN of the person, looked up by its uuid when it has none. */
    private static String personDN(LDAPConnection conn, String base, DirectoryPerson person)
        throws LDAPException, DirectoryException {
        if (!isEmpty(person.getDN())) {
            return person.getDN();
        }
        // A null base skips the search, so a person without a DN is then reported as missing.
        DirectoryPerson found = isEmpty(person.getUuid()) || base == null ? null
            : personByUuid(conn, base, person.getUuid());
        if (found == null) {
            throw new DirectoryException("No person " + person.getUuid() + " in the directory");
        }
        return found.getDN();
    }

    private String addPerson(LDAPConnection conn, String dn, DirectoryPerson person) throws LDAPException {
        if (isEmpty(person.getUuid())) {
            // A generated uuid is written back before the add, so the caller sees it.
            person.setUuid(new UUID().toString());
        }
        String account = person.getSysAccount();
        LDAPAttributeSet set = new LDAPAttributeSet();
        set.add(new LDAPAttribute("objectClass", PERSON_CLASSES));
        // cn is always the account, whatever the naming attribute is.
        set.add(new LDAPAttribute("cn", account));
        // The person class requires sn, so the account is used when the name is empty.
        set.add(new LDAPAttribute("sn", isEmpty(person.getName()) ? account : person.getName()));
        // displayName is written only when a name is set; toPerson falls back to sn without it.
        put(set, "displayName", person.getName());
        put(set, "roEname", person.getEname());
        put(set, "uid", person.getUid());
        put(set, "userPassword", person.getPassword());
        put(set, "mail", person.getMailaddress());
        put(set, "telephoneNumber", person.getTelephone());
        put(set, "title", person.getPosition());
        put(set, "employeeNumber", person.getCode());
        put(set, "roUuid", person.getUuid());
        put(set, "roOrgUuid", person.getOrgUuid());
        put(set, "roSex", person.getSex());
        put(set, "roEnabled", bool(person.isEnabled()));
        // time returns null for a missing expiry, which put skips.
        put(set, "roExpireTime", time(person.getExpiretime()));
        put(set, "roUidNumber", person.getUidnumber());
        // The RDN value must be among the entry's values of the naming attribute. With cn it
        // already is, so nothing changes.
        LDAPAttribute naming = set.getAttribute(personNamingAttribute());
        if (naming == null) {
            set.add(new LDAPAttribute(personNamingAttribute(), account));
        } else if (!contains(naming.getStringValueArray(), account)) {
            // If the naming attribute were uid and uid held "x" for account "u1", uid would end up
            // with both "x" and "u1".
            naming.addValue(account);
        }
        // DN is written back only after the add succeeds.
        conn.add(new LDAPEntry(dn, set));
        person.setDN(dn);
        return dn;
    }

    private Object modifyPerson(LDAPConnection conn, String base, DirectoryPerson person)
        throws LDAPException, DirectoryException {
        String dn = personDN(conn, base, person);
        String account = person.getSysAccount();
        String naming = personNamingAttribute();
        // A different account renames the entry to the new RDN under the same parent; true drops
        // the old RDN value.
        if (!isEmpty(account) && !account.equals(rdnValue(dn))) {
            String rdn = naming + "=" + Rdn.escapeValue(account);
            conn.rename(dn, rdn, true);
            dn = rdn + "," + parentOf(dn);
            person.setDN(dn);
        }
        List mods = new ArrayList();
        if (!isEmpty(account)) {
            // An empty account leaves cn alone, so cn is never removed.
            replace(mods, "cn", account);
        }
        if (!isEmpty(person.getName())) {
            // sn is required by the person class, so it is replaced only with a non-empty name and
            // never cleared.
            replace(mods, "sn", person.getName());
        }
        // Unlike sn, an empty name removes displayName.
        replace(mods, "displayName", person.getName());
        replace(mods, "roEname", person.getEname());
        // When uid names the entry, replacing it could remove the RDN value, so it is left alone.
        if (!"uid".equalsIgnoreCase(naming)) {
            replace(mods, "uid", person.getUid());
        }
        // An empty or null password keeps the stored password.
        if (!isEmpty(person.getPassword())) {
            replace(mods, "userPassword", person.getPassword());
        }
        replace(mods, "mail", person.getMailaddress());
        replace(mods, "telephoneNumber", person.getTelephone());
        replace(mods, "title", person.getPosition());
        replace(mods, "employeeNumber", person.getCode());
        if (!isEmpty(person.getUuid())) {
            replace(mods, "roUuid", person.getUuid());
        }
        // An empty org uuid removes roOrgUuid, and toPerson then reads the person as in no org
        // ("0").
        replace(mods, "roOrgUuid", person.getOrgUuid());
        replace(mods, "roSex", person.getSex());
        if (person.getEnabled() != null) {
            replace(mods, "roEnabled", bool(person.isEnabled()));
        }
        // A null expiry produces no change, because time returns null and replace skips null; an
        // expiry can therefore not be cleared here.
        replace(mods, "roExpireTime", time(person.getExpiretime()));
        replace(mods, "roUidNumber", person.getUidnumber());
        modify(conn, dn, mods);
        return null;
    }

    private static DirectoryPerson personByUuid(LDAPConnection conn, String base, String uuid) throws LDAPException {
        // Checked first so that an empty uuid never produces the filter "(roUuid=)".
        if (isEmpty(uuid)) {
            return null;
        }
        return (DirectoryPerson) firstOrNull(persons(conn, base, LDAPConnection.SCOPE_SUB,
            "(&" + PERSON_FILTER + "(roUuid=" + escape(uuid) + "))"));
    }

    /**
     * Same walk as orgs, but toPerson throws no checked exception.
     */
    private static List persons(LDAPConnection conn, String base, int scope, String filter) throws LDAPException {
        List list = new ArrayList();
        Iterator entries = search(conn, base, scope, filter).iterator();
        while (entries.hasNext()) {
            list.add(toPerson((LDAPEntry) entries.next()));
        }
        return list;
    }

    private static DirectoryPerson toPerson(LDAPEntry entry) {
        DirectoryPerson person = new DirectoryPerson();
        person.setDN(entry.getDN());
        person.setParentDN(parentOf(entry.getDN()));
        person.setSysAccount(value(entry, "cn"));
        // displayName is preferred; sn, which addPerson fills from the account when there is no
        // name, is the fallback.
        person.setName(value(entry, "displayName") != null ? value(entry, "displayName") : value(entry, "sn"));
        person.setEname(value(entry, "roEname"));
        person.setUid(value(entry, "uid"));
        person.setPassword(value(entry, "userPassword"));
        person.setMailaddress(value(entry, "mail"));
        person.setTelephone(value(entry, "telephoneNumber"));
        person.setPosition(value(entry, "title"));
        person.setCode(value(entry, "employeeNumber"));
        person.setUuid(value(entry, "roUuid"));
        String orgUuid = value(entry, "roOrgUuid");
        person.setOrgUuid(orgUuid == null ? "0" : orgUuid); // "0": in no org
        person.setSex(value(entry, "roSex"));
        person.setEnabled(!"FALSE".equalsIgnoreCase(value(entry, "roEnabled")));
        // parseTime gives null for a missing or badly formatted value.
        person.setExpiretime(parseTime(value(entry, "roExpireTime")));
        String uidNumber = value(entry, "roUidNumber");
        if (uidNumber != null) {
            // roUidNumber must be a decimal integer, or Integer.valueOf throws
            // NumberFormatException.
            person.setUidnumber(Integer.valueOf(uidNumber));
        }
        return person;
    }

    // ------------------------------------------------------------------ data-channel nodes

    public void createNode(final DirectoryNode node) throws DirectoryException {
        withDirectory((conn, base) -> {
            // A generated uuid is written back to the node before the DN is built from it.
            if (isEmpty(node.getUuid())) {
                node.setUuid(new UUID().toString());
            }
            // The node is named by its uuid under the DataChannel container, which must already
            // exist or the server rejects the add.
            String dn = "cn=" + Rdn.escapeValue(node.getUuid()) + "," + NODES + "," + base;
            LDAPAttributeSet set = new LDAPAttributeSet();
            set.add(new LDAPAttribute("objectClass", NODE_CLASSES));
            set.add(new LDAPAttribute("cn", node.getUuid()));
            Iterator values = nodeValues(node).entrySet().iterator();
            while (values.hasNext()) {
                Map.Entry value = (Map.Entry) values.next();
                String[] strings = (String[]) value.getValue();
                // Empty arrays are skipped, since an attribute cannot be added without values.
                if (strings.length > 0) {
                    set.add(new LDAPAttribute((String) value.getKey(), strings));
                }
            }
            conn.add(new LDAPEntry(dn, set));
            // DN is set only after a successful add.
            node.setDN(dn);
            return null;
        });
    }

    /** Writes every property of the node; the ones that are empty are removed from the entry. */
    public void updateNode(final DirectoryNode node) throws DirectoryException {
        withDirectory((conn, base) -> {
            // Throws a DirectoryException when the node has no DN and its uuid matches no node.
            String dn = nodeDN(conn, base, node);
            List mods = new ArrayList();
            Iterator values = nodeValues(node).entrySet().iterator();
            while (values.hasNext()) {
                Map.Entry value = (Map.Entry) values.next();
                // Every attribute from nodeValues is replaced, so an unset property, including an
                // empty uuid, removes that attribute.
                mods.add(new LDAPModification(LDAPModification.REPLACE,
                    new LDAPAttribute((String) value.getKey(), (String[]) value.getValue())));
            }
            modify(conn, dn, mods);
            return null;
        });
    }

    public void deleteNode(final DirectoryNode node) throws DirectoryException {
        withDirectory((conn, base) -> {
            // The node is located by DN, or by uuid under the DataChannel container.
            conn.delete(nodeDN(conn, base, node));
            return null;
        });
    }

    public DirectoryNode findNodeByDN(final String dn) throws DirectoryException {
        if (isEmpty(dn)) {
            return null;
        }
        return (DirectoryNode) withDirectory((conn, base) -> {
            // Null unless the entry exists and has the roNode class.
            LDAPEntry entry = read(conn, dn, "roNode");
            return entry == null ? null : toNode(entry);
        });
    }

    public DirectoryNode findNodeByUuid(String uuid) throws DirectoryException {
        // An empty uuid gives null without connecting.
        return isEmpty(uuid) ? null : firstNode("(roUuid=" + escape(uuid) + ")");
    }

    public List findNodes(DirectoryNode example) throws DirectoryException {
        // Starts empty, with no "(&"; nodes wraps the terms together with the class filter.
        StringBuffer filter = new StringBuffer();
        equal(filter, "roNodeName", example.getName());
        equal(filter, "roIp", example.getIp());
        equal(filter, "roDomain", example.getDomain());
        equal(filter, "roJmsNodeName", example.getJmsNodename());
        if (example.getOrgs() != null && !example.getOrgs().isEmpty()) {
            // The org tests are ORed. For an org with uuid U1 the test is "(roNodeOrg=U1|*)", a
            // prefix match on the "uuid|code|name" value.
            filter.append("(|");
            for (int i = 0; i < example.getOrgs().size(); i++) {
                DirectoryOrg org = (DirectoryOrg) example.getOrgs().get(i);
                if (!isEmpty(org.getUuid())) {
                    filter.append("(roNodeOrg=").append(escape(org.getUuid())).append("|*)");
                } else if (!isEmpty(org.getOrgCode())) {
                    // An org without a uuid is matched on the middle part: code C1 gives
                    // "(roNodeOrg=*|C1|*)". An org with neither uuid nor code adds no test.
                    filter.append("(roNodeOrg=*|").append(escape(org.getOrgCode())).append("|*)");
                }
            }
            filter.append(")");
        }
        return nodes(filter.toString());
    }

    public List findAllNode() throws DirectoryException {
        // An empty filter leaves only the class test, so every node under the container matches.
        return nodes("");
    }

    public DirectoryNode findNode(JMSNode jmsNode) throws DirectoryException {
        // Matches the JMS name exactly; an empty name gives null without connecting.
        return isEmpty(jmsNode.getName()) ? null : firstNode("(roJmsNodeName=" + escape(jmsNode.getName()) + ")");
    }

    public DirectoryNode findNode(MQNode mqNode) throws DirectoryException {
        StringBuffer filter = new StringBuffer();
        equal(filter, "roIp", mqNode.getIp());
        equal(filter, "roMqPort", mqNode.getPort());
        equal(filter, "roMqQmanager", mqNode.getQmName());
        equal(filter, "roMqLocalQueue", mqNode.getQueueName());
        return filter.length() == 0 ? null : firstNode(filter.toString());
    }

    public List findParentNode(DirectoryNode node) throws DirectoryException {
        if (isEmpty(node.getJmsNodename())) {
            return new ArrayList();
        }
        // Finds the nodes that list this one as a JMS child, by the name prefix of their
        // "name|jndi" values. Name "N1" gives "(roJmsChild=N1|*)".
        return nodes("(roJmsChild=" + escape(node.getJmsNodename()) + "|*)");
    }

    public List findParentNodeByMq(DirectoryNode node) throws DirectoryException {
        if (isEmpty(node.getIp())) {
            return new ArrayList();
        }
        // Matches on the IP prefix of the "ip|port|qmanager|queue" values, so a child at that IP
        // matches whatever its port or queue.
        return nodes("(roMqChild=" + escape(node.getIp()) + "|*)");
    }

    private List nodes(String filter) throws DirectoryException {
        // The caller's terms are ANDed with the node class test.
        final String f = "(&" + NODE_FILTER + filter + ")";
        return (List) withDirectory((conn, base) -> {
            List list = new ArrayList();
            // Searches only under the DataChannel container, not the whole base DN.
            Iterator entries = search(conn, NODES + "," + base, LDAPConnection.SCOPE_SUB, f).iterator();
            while (entries.hasNext()) {
                list.add(toNode((LDAPEntry) entries.next()));
            }
            return list;
        });
    }

    private DirectoryNode firstNode(String filter) throws DirectoryException {
        // Opens a connection through nodes and keeps the first result, or null.
        return (DirectoryNode) firstOrNull(nodes(filter));
    }

    private static String nodeDN(LDAPConnection conn, String base, DirectoryNode node)
        throws LDAPException, DirectoryException {
        if (!isEmpty(node.getDN())) {
            return node.getDN();
        }
        // Without a uuid nothing is searched and the node counts as missing.
        List found = isEmpty(node.getUuid()) ? new ArrayList() : search(conn, NODES + "," + base,
            LDAPConnection.SCOPE_SUB, "(&" + NODE_FILTER + "(roUuid=" + escape(node.getUuid()) + "))");
        if (found.isEmpty()) {
            throw new DirectoryException("No node " + node.getUuid() + " in the directory");
        }
        // When several nodes share the uuid, the first in the server's order is used.
        return ((LDAPEntry) found.get(0)).getDN();
    }

    /** The node's attribute values; an empty array for a property that is not set. */
    private static Map nodeValues(DirectoryNode node) throws DirectoryException {
        // A LinkedHashMap keeps the attribute order fixed for both the add and the modify.
        Map values = new LinkedHashMap();
        values.put("roUuid", strings(node.getUuid()));
        values.put("roNodeName", strings(node.getName()));
        values.put("roDomain", strings(node.getDomain()));
        values.put("description", strings(node.getRemark()));
        values.put("roIp", strings(node.getIp()));
        values.put("roJmsNodeName", strings(node.getJmsNodename()));
        values.put("roJmsConnFactory", strings(node.getJmsConnfactory()));
        values.put("roJmsInboxJndi", strings(node.getJmsInboxJndi()));
        values.put("roJmsParent", jmsLinks(node.getJmsParentnode()));
        values.put("roJmsChild", jmsLinks(node.getJmsChildnode()));
        values.put("roMqQmanager", strings(node.getMqQmanager()));
        values.put("roMqLocalQueue", strings(node.getMqLocalQueue()));
        values.put("roMqPort", strings(node.getMqPort()));
        values.put("roMqCcsid", strings(node.getMqCcsid()));
        values.put("roMqParent", mqLinks(node.getMqParent()));
        values.put("roMqChild", mqLinks(node.getMqChild()));
        List orgs = new ArrayList();
        if (node.getOrgs() != null) {
            for (int i = 0; i < node.getOrgs().size(); i++) {
                DirectoryOrg org = (DirectoryOrg) node.getOrgs().get(i);
                // Each org becomes "uuid|code|name", with null parts written as empty. An org with
                // code C1, name Hub and no uuid gives "|C1|Hub".
                orgs.add(text(org.getUuid()) + "|" + text(org.getOrgCode()) + "|" + text(org.getName()));
            }
        }
        // An empty array when the node has no orgs; createNode then skips the attribute and
        // updateNode removes it.
        values.put("roNodeOrg", orgs.toArray(new String[orgs.size()]));
        values.put("roFlag", strings(node.getFlag()));
        return values;
    }

    private static String[] jmsLinks(List links) {
        List values = new ArrayList();
        if (links != null) {
            for (int i = 0; i < links.size(); i++) {
                Object link = links.get(i);
                // Only JMSNode items are written, as "name|jndi"; other items are dropped.
                if (link instanceof JMSNode) {
                    values.add(text(((JMSNode) link).getName()) + "|" + text(((JMSNode) link).getDestineJndi()));
                }
            }
        }
        // Holds one value per JMSNode link, in list order.
        return (String[]) values.toArray(new String[values.size()]);
    }

    private static String[] mqLinks(List links) {
        List values = new ArrayList();
        if (links != null) {
            for (int i = 0; i < links.size(); i++) {
                Object link = links.get(i);
                // Only MQNode items are written, as "ip|port|qmanager|queue".
                if (link instanceof MQNode) {
                    MQNode mq = (MQNode) link;
                    values.add(text(mq.getIp()) + "|" + text(mq.getPort()) + "|" + text(mq.getQmName()) + "|"
                        + text(mq.getQueueName()));
                }
            }
        }
        return (String[]) values.toArray(new String[values.size()]);
    }

    private static DirectoryNode toNode(LDAPEntry entry) throws DirectoryException {
        DirectoryNode node = new DirectoryNode();
        node.setDN(entry.getDN());
        node.setParentDN(parentOf(entry.getDN()));
        node.setUuid(value(entry, "roUuid"));
        node.setName(value(entry, "roNodeName"));
        node.setDomain(value(entry, "roDomain"));
        node.setRemark(value(entry, "description"));
        node.setIp(value(entry, "roIp"));
        node.setJmsNodename(value(entry, "roJmsNodeName"));
        node.setJmsConnfactory(value(entry, "roJmsConnFactory"));
        node.setJmsInboxJndi(value(entry, "roJmsInboxJndi"));
        node.setJmsParentnode(jmsNodes(values(entry, "roJmsParent")));
        node.setJmsChildnode(jmsNodes(values(entry, "roJmsChild")));
        node.setMqQmanager(value(entry, "roMqQmanager"));
        node.setMqLocalQueue(value(entry, "roMqLocalQueue"));
        // A non-numeric port or CCSID throws NumberFormatException through integer.
        node.setMqPort(integer(value(entry, "roMqPort")));
        node.setMqCcsid(integer(value(entry, "roMqCcsid")));
        node.setMqParent(mqNodes(values(entry, "roMqParent")));
        node.setMqChild(mqNodes(values(entry, "roMqChild")));
        List orgs = new ArrayList();
        String[] orgValues = values(entry, "roNodeOrg");
        for (int i = 0; i < orgValues.length; i++) {
            // The limit 3 keeps any "|" inside the name. "U1||Hub" splits into U1, an empty code
            // that part turns into null, and Hub.
            String[] parts = orgValues[i].split("\\|", 3);
            DirectoryOrg org = new DirectoryOrg();
            org.setUuid(part(parts, 0));
            org.setOrgCode(part(parts, 1));
            org.setName(part(parts, 2));
            orgs.add(org);
        }
        // Always a list, empty when the entry has no roNodeOrg values.
        node.setOrgs(orgs);
        node.setFlag(value(entry, "roFlag"));
        return node;
    }

    private static List jmsNodes(String[] links) {
        List list = new ArrayList();
        for (int i = 0; i < links.length; i++) {
            // The limit 2 keeps any "|" inside the JNDI part; a value without "|" leaves the JNDI
            // null.
            String[] parts = links[i].split("\\|", 2);
            JMSNode jms = new JMSNode();
            // The id is the value's position in the attribute, not a stored value.
            jms.setId(new Integer(i));
            jms.setName(part(parts, 0));
            jms.setDestineJndi(part(parts, 1));
            list.add(jms);
        }
        return list;
    }

    private static List mqNodes(String[] links) {
        List list = new ArrayList();
        for (int i = 0; i < links.length; i++) {
            // Parts that are missing or empty become null, including the port, because
            // integer(null) is null.
            String[] parts = links[i].split("\\|", 4);
            MQNode mq = new MQNode();
            mq.setIp(part(parts, 0));
            mq.setPort(integer(part(parts, 1)));
            mq.setQmName(part(parts, 2));
            mq.setQueueName(part(parts, 3));
            list.add(mq);
        }
        return list;
    }

    // ------------------------------------------------------------------ helpers

    /** The entry of the DN when it has the object class; null when there is no such entry. */
    private static LDAPEntry read(LDAPConnection conn, String dn, String objectClass) throws LDAPException {
        LDAPEntry entry;
        try {
            // Reads every attribute of the one entry.
            entry = conn.read(dn);
        } catch (LDAPException e) {
            // A missing entry or a malformed DN both yield null instead of an error.
            if (e.getResultCode() == LDAPException.NO_SUCH_OBJECT
                || e.getResultCode() == LDAPException.INVALID_DN_SYNTAX) {
                return null;
            }
            throw e;
        }
        // Class names are compared case-insensitively, so "roorg" matches "roOrg".
        return entry != null && contains(values(entry, "objectClass"), objectClass) ? entry : null;
    }

    /** The entries found; none when the base does not exist. */
    private static List search(LDAPConnection conn, String base, int scope, String filter) throws LDAPException {
        List list = new ArrayList();
        try {
            // null asks for all user attributes, and false returns values as well as types.
            LDAPSearchResults results = conn.search(base, scope, filter, null, false);
            while (results.hasMore()) {
                list.add(results.next());
            }
        } catch (LDAPException e) {
            // Only a missing base is absorbed; the list then holds whatever was read before the
            // error, which is nothing when the base itself is gone.
            if (e.getResultCode() != LDAPException.NO_SUCH_OBJECT) {
                throw e;
            }
        }
        return list;
    }

    private static void modify(LDAPConnection conn, String dn, List mods) throws LDAPException {
        // With no changes, no request is sent at all.
        if (!mods.isEmpty()) {
            conn.modify(dn, (LDAPModification[]) mods.toArray(new LDAPModification[mods.size()]));
        }
    }

    /** Adds the attribute when the value is set and not empty. */
    private static void put(LDAPAttributeSet set, String name, Object value) {
        // Numbers and other objects are written through toString; empty text adds no attribute.
        if (value != null && value.toString().length() > 0) {
            set.add(new LDAPAttribute(name, value.toString()));
        }
    }

    /** Replaces the attribute's values when the value is set; an empty value removes the attribute. */
    private static void replace(List mods, String name, Object value) {
        if (value != null) {
            // strings turns "" into an empty array, which makes the REPLACE delete the attribute.
            mods.add(new LDAPModification(LDAPModification.REPLACE, new LDAPAttribute(name, strings(value))));
        }
    }

    private static String[] strings(Object value) {
        // An empty or null value gives an empty array; otherwise a single value.
        return value == null || value.toString().length() == 0 ? new String[0] : new String[] {value.toString()};
    }

    private static String value(LDAPEntry entry, String name) {
        LDAPAttribute attribute = entry.getAttribute(name);
        // Returns the attribute's first value only; use values for multi-valued ones.
        return attribute == null ? null : attribute.getStringValue();
    }

    private static String[] values(LDAPEntry entry, String name) {
        LDAPAttribute attribute = entry.getAttribute(name);
        // Never null, so callers can loop without a check.
        return attribute == null ? new String[0] : attribute.getStringValueArray();
    }

    private static boolean contains(String[] values, String value) {
        for (int i = 0; i < values.length; i++) {
            // Case-insensitive; a null value matches nothing.
            if (values[i].equalsIgnoreCase(value)) {
                return true;
            }
        }
        return false;
    }

    private static Object firstOrNull(List list) {
        return list.isEmpty() ? null : list.get(0);
    }

    private static String bool(boolean value) {
        // Always uppercase, which toOrg and toPerson read back case-insensitively.
        return value ? "TRUE" : "FALSE";
    }

    private static String text(Object value) {
        // Null becomes an empty part in the "|"-joined node values.
        return value == null ? "" : value.toString();
    }

    private static String part(String[] parts, int i) {
        // A missing index or an empty part both give null, so "a||b" yields null for the middle
        // part.
        return i < parts.length && parts[i].length() > 0 ? parts[i] : null;
    }

    private static Integer integer(String value) {
        return value == null ? null : Integer.valueOf(value);
    }

    private static boolean isEmpty(String value) {
        // Whitespace-only text counts as empty.
        return value == null || value.trim().length() == 0;
    }

    /** Appends an equality test when the value is set and not empty. */
    private static void equal(StringBuffer filter, String name, Object value) {
        if (value != null && value.toString().trim().length() > 0) {
            filter.append('(').append(name).append('=').append(escape(value.toString().trim())).append(')');
        }
    }

    /** Appends a substring test when the value is set and not empty. */
    private static void contains(StringBuffer filter, String name, String value) {
        if (!isEmpty(value)) {
            // "Sales" gives "(ou=*Sales*)"; escaping keeps the value's own asterisks literal.
            filter.append('(').append(name).append("=*").append(escape(value.trim())).append("*)");
        }
    }

    /** Escapes a value for a search filter (RFC 4515). */
    static String escape(String value) {
        // The value must not be null. "a(b)" becomes "a\28b\29", and other characters are copied
        // unchanged.
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '\\': buf.append("\\5c"); break;
                case '*': buf.append("\\2a"); break;
                case '(': buf.append("\\28"); break;
                case ')': buf.append("\\29"); break;
                case '\0': buf.append("\\00"); break;
                default: buf.append(c);
            }
        }
        return buf.toString();
    }

    private static String parentOf(String dn) {
        try {
            // LdapName indexes RDNs from the right, so getPrefix(size - 1) drops the leftmost RDN.
            // "cn=u1,ou=Sales,o=root" gives "ou=Sales,o=root".
            LdapName name = new LdapName(dn);
            return name.size() == 0 ? "" : name.getPrefix(name.size() - 1).toString();
        } catch (InvalidNameException e) {
            // For unparsable text it cuts at the first comma, with no regard for escaped commas;
            // an empty result when there is no comma.
            int comma = dn.indexOf(',');
            return comma < 0 ? "" : dn.substring(comma + 1);
        }
    }

    private static String rdnOf(String dn) throws DirectoryException {
        try {
            LdapName name = new LdapName(dn);
            // Index size - 1 is the leftmost RDN, kept in escaped string form, such as "cn=u1".
            return name.getRdn(name.size() - 1).toString();
        } catch (InvalidNameException e) {
            throw new DirectoryException("Not a DN: " + dn, e);
        }
    }

    private static String rdnValue(String dn) throws DirectoryException {
        try {
            LdapName name = new LdapName(dn);
            // Returns the unescaped value, so "ou=R\,D" gives "R,D", which can be compared with a
            // plain name.
            return name.getRdn(name.size() - 1).getValue().toString();
        } catch (InvalidNameException e) {
            throw new DirectoryException("Not a DN: " + dn, e);
        }
    }

    private static boolean sameDN(String a, String b) {
        try {
            // Compares the names RDN by RDN, which tolerates differences in letter case and
            // formatting that plain string equality would not.
            return new LdapName(a).equals(new LdapName(b));
        } catch (InvalidNameException e) {
            // When either DN cannot be parsed, it falls back to a case-insensitive string
            // comparison.
            return a.equalsIgnoreCase(b);
        }
    }

    private static String time(Date date) {
        if (date == null) {
            return null;
        }
        // A new formatter per call, since SimpleDateFormat is not safe to share between threads.
        // The pattern gives LDAP generalized time.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss'Z'");
        // UTC keeps the stored value independent of the JVM's time zone; the epoch gives
        // "19700101000000Z".
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }

    private static Date parseTime(String value) {
        if (value == null) {
            return null;
        }
        // Uses the same pattern and zone as time, so values written by time read back to the same
        // second.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss'Z'");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            // Text that does not fit the pattern gives null rather than an exception.
            return format.parse(value);
        } catch (ParseException e) {
            return null;
        }
    }
}
