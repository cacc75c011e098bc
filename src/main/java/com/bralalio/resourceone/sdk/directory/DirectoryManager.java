package com.bralalio.resourceone.sdk.directory;

import com.bralalio.resourceone.directory.DirectoryException;
import com.bralalio.resourceone.sdkimpl.directory.ldapimpl.LdapConstants;

import com.novell.ldap.LDAPConnection;

import java.util.List;

/**
 * The org, person and data-channel node directory. getInstance() gives the directory named by the
 * settings (an LDAP server); the methods that take an LDAPConnection work on a connection the
 * caller opened and bound (the export commands).
 */
public abstract class DirectoryManager {
    public static final String IBMDS = "IBMDS";

    private static final String LDAP_CLASS =
        "com.bralalio.resourceone.sdkimpl.directory.ldapimpl.LdapDirectoryManager";
    private static final String LOCAL_SETTINGS_CLASS = "com.bralalio.resourceone.jms.util.ConfigureFileUitl";
    private static final String IBMDS_CLASS =
        "com.bralalio.resourceone.sdkimpl.directory.ldapimpl.IBMDSManager";

    /** The directory of the kind the settings name (ServerType). */
    public static DirectoryManager getInstance() throws DirectoryException {
        return getInstance(LdapConstants.SERVER_TYPE);
    }

    /** The directory of the given kind: "IBMDS" for an IBM Directory Server, otherwise LDAP. */
    public static DirectoryManager getInstance(String type) throws DirectoryException {
        String className = IBMDS.equals(type) ? IBMDS_CLASS : LDAP_CLASS;
        try {
            return (DirectoryManager) Class.forName(className).newInstance();
        } catch (Exception e) {
            throw new DirectoryException("No directory manager " + className + ": " + e, e);
        }
    }

    /** The directory that holds the data-channel nodes. */
    public static DirectoryManager getDcInstance() throws DirectoryException {
        return getInstance();
    }

    /**
     * The node this program runs as (the JMS node name of the local node settings read by
     * jms.util.ConfigureFileUitl.getNodeInfo()), with its JMS child links (name and inbox JNDI) as
     * its child nodes, the routes jms.route.Router takes; null when the directory has no such node.
     */
    public static DirectoryNode getCurrentNode() throws Exception {
        // called by name so that this class does not need the data channel's settings code to build
        DirectoryNode local = (DirectoryNode) Class.forName(LOCAL_SETTINGS_CLASS).getMethod("getNodeInfo")
            .invoke(null);
        JMSNode jmsNode = new JMSNode();
        jmsNode.setName(local.getJmsNodename());
        DirectoryNode node = getDcInstance().findNode(jmsNode);
        if (node != null) {
            node.setChildNodes(node.getJmsChildnode());
        }
        return node;
    }

    // orgs

    /** Creates the org under its parent DN (the base DN when none) and returns its DN. */
    public abstract String createOrg(DirectoryOrg org) throws DirectoryException;

    public abstract String createOrg(DirectoryOrg org, LDAPConnection conn, String baseDN) throws DirectoryException;

    public abstract void updateOrg(DirectoryOrg org) throws DirectoryException;

    public abstract void updateOrg(DirectoryOrg org, LDAPConnection conn) throws DirectoryException;

    /** Deletes the org and the orgs under it; persons under it must have been moved out. */
    public abstract void deleteOrg(DirectoryOrg org) throws DirectoryException;

    public abstract DirectoryOrg findOrgByDN(String dn) throws DirectoryException;

    public abstract DirectoryOrg findOrgByUuid(String uuid) throws DirectoryException;

    public abstract DirectoryOrg findOrgByUuid(String uuid, LDAPConnection conn, String baseDN) throws DirectoryException;

    public abstract List findOrgChildren(DirectoryOrg org) throws DirectoryException;

    public abstract List findOrgChildren(String dn) throws DirectoryException;

    public abstract List findOrgs(DirectoryOrg example) throws DirectoryException;

    public abstract List findTopLevelOrgs() throws DirectoryException;

    // persons

    /** Creates the person at the DN given (in the users container when it is empty) and returns the DN. */
    public abstract String createPerson(DirectoryPerson person, String dn) throws DirectoryException;

    public abstract String createPerson(DirectoryPerson person, LDAPConnection conn, String baseDN, String orgDN,
        String rootDomain) throws DirectoryException;

    public abstract void updatePerson(DirectoryPerson person) throws DirectoryException;

    public abstract void updatePerson(DirectoryPerson person, LDAPConnection conn, String rootDomain)
        throws DirectoryException;

    public abstract void deletePerson(DirectoryPerson person) throws DirectoryException;

    public abstract DirectoryPerson findPersonByDN(String dn) throws DirectoryException;

    public abstract DirectoryPerson findPersonByUuid(String uuid) throws DirectoryException;

    public abstract DirectoryPerson findPersonByUuid(String uuid, String startDN) throws DirectoryException;

    public abstract DirectoryPerson findPersonByUuid(String uuid, LDAPConnection conn, String baseDN, String orgDN)
        throws DirectoryException;

    /** The person of the given account. */
    public abstract DirectoryPerson findPersonByUid(String account) throws DirectoryException;

    public abstract List findPersons(DirectoryPerson example) throws DirectoryException;

    public abstract List findPersonsInOrg(DirectoryOrg org) throws DirectoryException;

    public abstract List findAllPersons() throws DirectoryException;

    /** Moves the person to the container newDN ("Users": the users container), out of oldDN. */
    public abstract void updatePersonContainer(String personUuid, String newDN, String oldDN) throws DirectoryException;

    /**
     * Sets the person's password (getPassword()) on the entry of its DN. With a bind DN given, the
     * change is made bound as that DN with its password. False when there is no such person.
     */
    public abstract boolean modifyUserPassword(DirectoryPerson person, String bindDN, String bindPassword)
        throws DirectoryException;

    // data-channel nodes

    public abstract void createNode(DirectoryNode node) throws DirectoryException;

    public abstract void updateNode(DirectoryNode node) throws DirectoryException;

    public abstract void deleteNode(DirectoryNode node) throws DirectoryException;

    public abstract DirectoryNode findNodeByDN(String dn) throws DirectoryException;

    public abstract DirectoryNode findNodeByUuid(String uuid) throws DirectoryException;

    public abstract List findNodes(DirectoryNode example) throws DirectoryException;

    public abstract List findAllNode() throws DirectoryException;

    /** The node of the JMS node name. */
    public abstract DirectoryNode findNode(JMSNode jmsNode) throws DirectoryException;

    /** The node of the MQ host, port, queue manager and queue. */
    public abstract DirectoryNode findNode(MQNode mqNode) throws DirectoryException;

    /** The nodes that have the node as a JMS child. */
    public abstract List findParentNode(DirectoryNode node) throws DirectoryException;

    /** The nodes that have the node's host as an MQ child. */
    public abstract List findParentNodeByMq(DirectoryNode node) throws DirectoryException;
}
