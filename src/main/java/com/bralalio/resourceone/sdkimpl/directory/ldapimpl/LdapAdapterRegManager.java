/*
 * Keeps a registry of message adapters as LDAP entries in a container below the configured bind
 * DN, and answers queries on it. Every public method hands a lambda to withDirectory, which reads
 * the directory settings, connects, binds, runs the work against the container DN and disconnects
 * in a finally block. Adapters are read by the DN built from their escaped name, or found by a
 * one-level search that adds extra terms to the object class filter. Node assignments and per-node
 * parameters are multi-valued attributes on the adapter's own entry, changed by ADD, DELETE and
 * REPLACE modifications. Methods that combine several calls, such as findNodesByAdapter, open a
 * separate connection for each call.
 */
package com.bralalio.resourceone.sdkimpl.directory.ldapimpl;

import com.bralalio.j2ee.util.UUID;
import com.bralalio.resourceone.configuration.BadConfigException;
import com.bralalio.resourceone.configuration.system.DirectoryConfig;
import com.bralalio.resourceone.configuration.system.SysConfigManager;
import com.bralalio.resourceone.directory.DirectoryException;
import com.bralalio.resourceone.jms.adapter.registry.IAdapterRegManager;
import com.bralalio.resourceone.jms.adapter.registry.MessageAdapterEntry;
import com.bralalio.resourceone.jms.adapter.registry.Parameter;
import com.bralalio.resourceone.sdk.directory.DirectoryManager;
import com.bralalio.resourceone.sdk.directory.DirectoryNode;
import com.bralalio.resourceone.sdk.directory.JMSNode;

import com.novell.ldap.LDAPAttribute;
import com.novell.ldap.LDAPAttributeSet;
import com.novell.ldap.LDAPConnection;
import com.novell.ldap.LDAPEntry;
import com.novell.ldap.LDAPException;
import com.novell.ldap.LDAPModification;
import com.novell.ldap.LDAPSearchResults;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import javax.naming.ldap.Rdn;

/**
 * The adapter registry in the LDAP directory of the settings (the "ldap" store of
 * AdapterRegManager). Each adapter is an entry cn=name under cn=Adapters,cn=DataChannel (objectClass
 * roAdapter, schema src/main/ldap/schema.ldif) holding its class name, description,
 * its parameters (roParameter "name:type=value"), the JMS names of the nodes it is assigned to
 * (roAdapterNode) and its per-node parameters (roLocalParameter "jmsNodeName|name:type=value").
 * The container is created with the first adapter. Each call opens its own connection.
 */
public class LdapAdapterRegManager implements IAdapterRegManager {
    /**
     * Relative DN of the adapters' container; withDirectory appends the configured bind DN to it
     * to form the base handed to every Work.
     */
    private static final String ADAPTERS = "cn=Adapters,cn=DataChannel";
    /**
     * Object class term; entries wraps it and any extra terms in one AND filter.
     */
    private static final String FILTER = "(objectClass=roAdapter)";

    /** Work done on a bound connection; base is the DN of the adapters' container. */
    private interface Work {
        /**
         * Returns the value that withDirectory passes back to its caller. An LDAPException thrown
         * here is wrapped by withDirectory, and a DirectoryException passes through unchanged.
         */
        Object run(LDAPConnection conn, String base) throws LDAPException, DirectoryException;
    }

    /**
     * Settings are read again on every call, so changed settings take effect on the next operation
     * without any shared connection to reset.
     */
    private Object withDirectory(Work work) throws DirectoryException {
        DirectoryConfig config;
        try {
            config = SysConfigManager.getInstance().getDirectoryConfig();
        } catch (BadConfigException e) {
            throw new DirectoryException("The directory settings cannot be read: " + e.getMessage(), e);
        }
        // A missing or zero port falls back to the library's default LDAP port; for example, a
        // port of 0 connects on LDAPConnection.DEFAULT_PORT.
        int port = config.getPort() == null || config.getPort().intValue() == 0 ? LDAPConnection.DEFAULT_PORT
            : config.getPort().intValue();
        LDAPConnection conn = new LDAPConnection();
        try {
            conn.connect(config.getHost(), port);
            // A null password is replaced by an empty string before it is encoded, so getBytes is
            // never called on null.
            String password = config.getPassword() == null ? "" : config.getPassword();
            conn.bind(LDAPConnection.LDAP_V3, config.getUserName(), password.getBytes("UTF-8"));
            // Base example: with a bind DN of "o=r1" the work runs against
            // "cn=Adapters,cn=DataChannel,o=r1".
            return work.run(conn, ADAPTERS + "," + config.getBindDN());
        } catch (LDAPException e) {
            // Only LDAP errors are wrapped here; a DirectoryException thrown by the work, such as
            // the duplicate-name error in addAdapter, reaches the caller as it was thrown.
            throw new DirectoryException("Directory operation failed: " + e.toString(), e);
        } catch (UnsupportedEncodingException e) {
            throw new DirectoryException(e.toString(), e);
        } finally {
            // Errors while disconnecting are swallowed, so they cannot replace the result or the
            // exception already on its way out.
            try {
                if (conn.isConnected()) {
                    conn.disconnect();
                }
            } catch (LDAPException e) {
                // the connection is gone either way
            }
        }
    }

    /**
     * Escaping keeps DN special characters in a name from splitting the DN; for example, the name
     * "a,b" gives "cn=a\,b," followed by the base.
     */
    private static String dn(String base, String adapterName) {
        return "cn=" + Rdn.escapeValue(adapterName) + "," + base;
    }

    /** The adapter's entry; null when there is none. */
    private static LDAPEntry entry(LDAPConnection conn, String base, String adapterName) throws LDAPException {
        // A null or empty name counts as "no such adapter", so every caller takes its not-found
        // path without contacting the server.
        if (adapterName == null || adapterName.length() == 0) {
            return null;
        }
        try {
            return conn.read(dn(base, adapterName));
        } catch (LDAPException e) {
            // NO_SUCH_OBJECT is returned both when the adapter is missing and when the container
            // itself does not exist yet, so both cases give null.
            if (e.getResultCode() == LDAPException.NO_SUCH_OBJECT) {
                return null;
            }
            throw e;
        }
    }

    /** The adapters' entries matching the filter; none when the container does not exist. */
    private static List entries(LDAPConnection conn, String base, String filter) throws LDAPException {
        List list = new ArrayList();
        try {
            // SCOPE_ONE returns only the direct children of the container. With an empty extra
            // filter the result is "(&(objectClass=roAdapter))". A null attribute list asks for
            // all attributes, and false asks for their values as well as their types.
            LDAPSearchResults results = conn.search(base, LDAPConnection.SCOPE_ONE, "(&" + FILTER + filter + ")", null,
                false);
            while (results.hasMore()) {
                // next() can throw while the loop is iterating; such an error goes to the same
                // catch as a failure of search itself.
                list.add(results.next());
            }
        } catch (LDAPException e) {
            // A missing container means no adapters have been added yet, so the method returns an
            // empty list rather than an error.
            if (e.getResultCode() != LDAPException.NO_SUCH_OBJECT) {
                throw e;
            }
        }
        return list;
    }

    private static String[] values(LDAPEntry entry, String name) {
        LDAPAttribute attribute = entry.getAttribute(name);
        // Returns an empty array rather than null, so callers can loop over the result or pass it
        // to contains directly.
        return attribute == null ? new String[0] : attribute.getStringValueArray();
    }

    private static String value(LDAPEntry entry, String name) {
        LDAPAttribute attribute = entry.getAttribute(name);
        return attribute == null ? null : attribute.getStringValue();
    }

    /**
     * Builds the adapter from cn, roUuid, roClassName, description and roParameter only. Node
     * assignments and per-node parameters are not read into it, and each roParameter text is
     * parsed by the Parameter(String) constructor.
     */
    private static MessageAdapterEntry toAdapter(LDAPEntry entry) {
        MessageAdapterEntry adapter = new MessageAdapterEntry();
        adapter.setId(value(entry, "roUuid"));
        adapter.setName(value(entry, "cn"));
        adapter.setClassName(value(entry, "roClassName"));
        adapter.setDescription(value(entry, "description"));
        List parameters = new ArrayList();
        String[] texts = values(entry, "roParameter");
        for (int i = 0; i < texts.length; i++) {
            parameters.add(new Parameter(texts[i]));
        }
        adapter.setParameterList(parameters);
        return adapter;
    }

    private static List toAdapters(List entries) {
        List list = new ArrayList();
        for (int i = 0; i < entries.size(); i++) {
            list.add(toAdapter((LDAPEntry) entries.get(i)));
        }
        return list;
    }

    /**
     * A null list gives an empty array. Each stored text is whatever the element's toString
     * produces, which the rest of this class expects in the form "name:type=value".
     */
    private static String[] parameterTexts(List parameters) {
        List texts = new ArrayList();
        for (int i = 0; parameters != null && i < parameters.size(); i++) {
            texts.add(parameters.get(i).toString());
        }
        return (String[]) texts.toArray(new String[texts.size()]);
    }

    private static void modify(LDAPConnection conn, String dn, int op, String name, String[] values)
        throws LDAPException {
        // Sends a single modification of one attribute. Under LDAP rules, a REPLACE with no values
        // removes the attribute, and updateAdapter relies on this when a field is empty.
        conn.modify(dn, new LDAPModification(op, new LDAPAttribute(name, values)));
    }

    /**
     * Applies LDAP filter escaping: each backslash, '*', '(', ')' and NUL becomes a backslash
     * followed by two hex digits, so user text cannot change the shape of the search filter.
     */
    private static String escape(String value) {
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '\\' || c == '*' || c == '(' || c == ')' || c == '\0') {
                // OR-ing with 0x100 forces three hex digits, and the first one is then dropped.
                // For example, '(' is 0x28, which gives "128", then "28", so it is written as
                // "\28"; NUL gives "100", then "00".
                buf.append('\\').append(Integer.toHexString(0x100 | c).substring(1));
            } else {
                buf.append(c);
            }
        }
        return buf.toString();
    }

    /** "name" when the text is "name:type=value". */
    private static String parameterName(String text) {
        // Example: "timeout:int=30" gives "timeout". A text with no colon is returned whole.
        int colon = text.indexOf(':');
        return colon < 0 ? text : text.substring(0, colon);
    }

    // ------------------------------------------------------------------ adapters

    /** A name already registered is an error, as in the file store; the adapter gets a new uuid. */
    public void addAdapter(final MessageAdapterEntry adapterEntry) throws DirectoryException {
        withDirectory((conn, base) -> {
            // The same read that checks for a duplicate also tells whether the container exists; a
            // missing container also gives null here, and the add below then creates it.
            if (entry(conn, base, adapterEntry.getName()) != null) {
                throw new DirectoryException("添加的适配器已存在");
            }
            LDAPAttributeSet set = new LDAPAttributeSet();
            set.add(new LDAPAttribute("objectClass", new String[] {"top", "roAdapter"}));
            set.add(new LDAPAttribute("cn", adapterEntry.getName()));
            // A fresh uuid is always stored; any id already set on the incoming entry is ignored.
            set.add(new LDAPAttribute("roUuid", new UUID().toString()));
            // Empty class names and descriptions are left out, so no attribute is written with an
            // empty value.
            if (adapterEntry.getClassName() != null && adapterEntry.getClassName().length() > 0) {
                set.add(new LDAPAttribute("roClassName", adapterEntry.getClassName()));
            }
            if (adapterEntry.getDescription() != null && adapterEntry.getDescription().length() > 0) {
                set.add(new LDAPAttribute("description", adapterEntry.getDescription()));
            }
            String[] parameters = parameterTexts(adapterEntry.getParameterList());
            if (parameters.length > 0) {
                set.add(new LDAPAttribute("roParameter", parameters));
            }
            LDAPEntry entry = new LDAPEntry(dn(base, adapterEntry.getName()), set);
            try {
                conn.add(entry);
            } catch (LDAPException e) {
                // NO_SUCH_OBJECT on add means the parent container is missing. The container is
                // created and the add is retried once. cn=DataChannel must already exist; if it
                // does not, the container add fails and the error is wrapped by withDirectory.
                if (e.getResultCode() != LDAPException.NO_SUCH_OBJECT) {
                    throw e;
                }
                LDAPAttributeSet container = new LDAPAttributeSet();
                container.add(new LDAPAttribute("objectClass", new String[] {"top", "roContainer"}));
                container.add(new LDAPAttribute("cn", "Adapters"));
                conn.add(new LDAPEntry(base, container));
                conn.add(entry);
            }
            return null;
        });
    }

    /** Replaces the class name, description and parameters of the adapter of that name, if any. */
    public void updateAdapter(final MessageAdapterEntry adapter) throws DirectoryException {
        withDirectory((conn, base) -> {
            // An adapter that is not registered is silently skipped; nothing is created.
            if (entry(conn, base, adapter.getName()) != null) {
                String dn = dn(base, adapter.getName());
                // strings() turns a null or empty value into no values, so this REPLACE clears the
                // attribute instead of storing an empty string.
                modify(conn, dn, LDAPModification.REPLACE, "roClassName", strings(adapter.getClassName()));
                modify(conn, dn, LDAPModification.REPLACE, "description", strings(adapter.getDescription()));
                // All parameter texts are replaced as a set; the uuid, node assignments and
                // per-node parameters are left untouched.
                modify(conn, dn, LDAPModification.REPLACE, "roParameter", parameterTexts(adapter.getParameterList()));
            }
            return null;
        });
    }

    private static String[] strings(String value) {
        return value == null || value.length() == 0 ? new String[0] : new String[] {value};
    }

    /** Removes the adapter with its node assignments and per-node parameters. */
    public void deleteAdapter(final MessageAdapterEntry adapter) throws DirectoryException {
        withDirectory((conn, base) -> {
            if (entry(conn, base, adapter.getName()) != null) {
                // Node assignments and per-node parameters are attributes of this same entry, so
                // deleting it removes them as well.
                conn.delete(dn(base, adapter.getName()));
            }
            return null;
        });
    }

    /** Changes the type and value of the adapter's parameter of that name. */
    public void updateParameter(final MessageAdapterEntry adapter, final Parameter parameter) throws DirectoryException {
        withDirectory((conn, base) -> {
            LDAPEntry entry = entry(conn, base, adapter.getName());
            if (entry != null) {
                String[] texts = values(entry, "roParameter");
                for (int i = 0; i < texts.length; i++) {
                    // Every stored text with a matching name is rewritten. If none matches, the
                    // array is written back unchanged, so an unknown parameter is not added.
                    if (parameterName(texts[i]).equals(parameter.getName())) {
                        texts[i] = parameter.toString();
                    }
                }
                // The whole array is written back with REPLACE, so the stored values end up as the
                // values read above with the matched texts rewritten.
                modify(conn, entry.getDN(), LDAPModification.REPLACE, "roParameter", texts);
            }
            return null;
        });
    }

    public List findAllAdapters() throws DirectoryException {
        // An empty extra filter matches every adapter in the container.
        return (List) withDirectory((conn, base) -> toAdapters(entries(conn, base, "")));
    }

    /** null when no adapter has this name. */
    public MessageAdapterEntry findAdapterByName(final String adaptername) throws DirectoryException {
        return (MessageAdapterEntry) withDirectory((conn, base) -> {
            LDAPEntry entry = entry(conn, base, adaptername);
            return entry == null ? null : toAdapter(entry);
        });
    }

    /** The adapters whose name and class name contain the example's (an empty or null one matches all). */
    public List findAdapters(MessageAdapterEntry adapter) throws DirectoryException {
        // Both terms are substring matches joined by the outer AND; for example, name "mq" and
        // class "Jms" add "(cn=*mq*)(roClassName=*Jms*)".
        final StringBuffer filter = new StringBuffer();
        if (adapter.getName() != null && adapter.getName().length() > 0) {
            filter.append("(cn=*").append(escape(adapter.getName())).append("*)");
        }
        if (adapter.getClassName() != null && adapter.getClassName().length() > 0) {
            filter.append("(roClassName=*").append(escape(adapter.getClassName())).append("*)");
        }
        return (List) withDirectory((conn, base) -> toAdapters(entries(conn, base, filter.toString())));
    }

    /** The node's adapters whose name and class name contain the example's. */
    public List findAdapters(MessageAdapterEntry adapter, DirectoryNode node) throws DirectoryException {
        // Two separate lookups, each on its own connection, are intersected by adapter name. The
        // result follows the order of the node's adapters and uses the entries from the search by
        // example.
        List found = findAdapters(adapter);
        List ofNode = findAdaptersByNode(node);
        List list = new ArrayList();
        for (int i = 0; i < ofNode.size(); i++) {
            String name = ((MessageAdapterEntry) ofNode.get(i)).getName();
            for (int j = 0; j < found.size(); j++) {
                if (((MessageAdapterEntry) found.get(j)).getName().equals(name)) {
                    list.add(found.get(j));
                }
            }
        }
        return list;
    }

    // ------------------------------------------------------------------ nodes

    /** An adapter already assigned to the node stays assigned once. */
    public void addAdapterToNode(final MessageAdapterEntry adapter, final DirectoryNode node) throws DirectoryException {
        withDirectory((conn, base) -> {
            LDAPEntry entry = entry(conn, base, adapter.getName());
            // Adding a value that is already present would be rejected by the server, so the
            // exact-match check keeps a repeated assignment a no-op.
            if (entry != null && !contains(values(entry, "roAdapterNode"), node.getJmsNodename())) {
                modify(conn, entry.getDN(), LDAPModification.ADD, "roAdapterNode", new String[] {node.getJmsNodename()});
            }
            return null;
        });
    }

    public void delAdapterFromNode(final MessageAdapterEntry adapter, final DirectoryNode node) throws DirectoryException {
        withDirectory((conn, base) -> {
            LDAPEntry entry = entry(conn, base, adapter.getName());
            // Deleting a value that is not present would also be rejected, so an unassigned node
            // is skipped.
            if (entry != null && contains(values(entry, "roAdapterNode"), node.getJmsNodename())) {
                modify(conn, entry.getDN(), LDAPModification.DELETE, "roAdapterNode",
                    new String[] {node.getJmsNodename()});
            }
            return null;
        });
    }

    /**
     * Uses exact, case-sensitive equality; a null value never matches.
     */
    private static boolean contains(String[] values, String value) {
        for (int i = 0; i < values.length; i++) {
            if (values[i].equals(value)) {
                return true;
            }
        }
        return false;
    }

    public List findAdaptersByNode(final DirectoryNode node) throws DirectoryException {
        // A node without a JMS name cannot be matched, so the method returns an empty list without
        // opening a connection.
        if (node.getJmsNodename() == null) {
            return new ArrayList();
        }
        // Equality match on the assignment attribute, with the JMS name escaped for the filter.
        return (List) withDirectory((conn, base) -> toAdapters(entries(conn, base,
            "(roAdapterNode=" + escape(node.getJmsNodename()) + ")")));
    }

    /**
     * The directory's nodes the adapter is assigned to, each with its adapters; a node the
     * directory does not hold comes back with its JMS name only.
     */
    public List findNodesByAdapter(final MessageAdapterEntry adapter) throws DirectoryException {
        // Only the JMS names are read on this connection. Each name then costs a node lookup and a
        // further findAdaptersByNode connection, so n assigned nodes mean n + 1 connections from
        // this class.
        String[] names = (String[]) withDirectory((conn, base) -> {
            LDAPEntry entry = entry(conn, base, adapter.getName());
            return entry == null ? new String[0] : values(entry, "roAdapterNode");
        });
        List nodes = new ArrayList();
        for (int i = 0; i < names.length; i++) {
            JMSNode jmsNode = new JMSNode();
            jmsNode.setName(names[i]);
            DirectoryNode node = DirectoryManager.getDcInstance().findNode(jmsNode);
            // Fallback for a JMS name the directory has no node for; it still carries its adapters
            // below.
            if (node == null) {
                node = new DirectoryNode();
                node.setJmsNodename(names[i]);
            }
            // Each returned node gets the full list of adapters assigned to it, not only the
            // adapter that was asked about.
            node.setMessageAdapter(findAdaptersByNode(node));
            nodes.add(node);
        }
        return nodes;
    }

    // ------------------------------------------------------------------ per-node parameters

    private List localTexts(LDAPEntry entry, DirectoryNode node) {
        List texts = new ArrayList();
        // The bar ends the prefix, so node "jms1" matches "jms1|timeout:int=30" but not
        // "jms10|timeout:int=30".
        String prefix = node.getJmsNodename() + "|";
        String[] values = values(entry, "roLocalParameter");
        for (int i = 0; i < values.length; i++) {
            if (values[i].startsWith(prefix)) {
                texts.add(values[i]);
            }
        }
        return texts;
    }

    /** The node's stored value for the parameter name; null when there is none. */
    private String localText(LDAPEntry entry, DirectoryNode node, String name) {
        List texts = localTexts(entry, node);
        for (int i = 0; i < texts.size(); i++) {
            String text = (String) texts.get(i);
            // Removes the node name and the bar, then compares names; "jms1|timeout:int=30"
            // becomes "timeout:int=30", whose name is "timeout".
            if (parameterName(text.substring(node.getJmsNodename().length() + 1)).equals(name)) {
                return text;
            }
        }
        return null;
    }

    /** A parameter name the node already has for this adapter is left as it is. */
    public void addLocalParameter(final MessageAdapterEntry adapter, final Parameter parameter, final DirectoryNode node)
        throws DirectoryException {
        withDirectory((conn, base) -> {
            LDAPEntry entry = entry(conn, base, adapter.getName());
            // Parameters are matched by name, not by full text, so a second value for an existing
            // name is not added.
            if (entry != null && localText(entry, node, parameter.getName()) == null) {
                modify(conn, entry.getDN(), LDAPModification.ADD, "roLocalParameter",
                    new String[] {node.getJmsNodename() + "|" + parameter});
            }
            return null;
        });
    }

    /** Replaces every per-node parameter of the adapter on the node with the list. */
    public void addLocalParameters(final MessageAdapterEntry adapter, final List parameters, final DirectoryNode node)
        throws DirectoryException {
        withDirectory((conn, base) -> {
            LDAPEntry entry = entry(conn, base, adapter.getName());
            if (entry != null) {
                // The node's old values are removed in a modify of their own before the new ones
                // are added; the values of other nodes are kept.
                List old = localTexts(entry, node);
                if (!old.isEmpty()) {
                    modify(conn, entry.getDN(), LDAPModification.DELETE, "roLocalParameter",
                        (String[]) old.toArray(new String[old.size()]));
                }
                List texts = new ArrayList();
                for (int i = 0; parameters != null && i < parameters.size(); i++) {
                    String text = node.getJmsNodename() + "|" + parameters.get(i);
                    // Identical texts are stored once, since a single ADD that repeats a value
                    // would be rejected.
                    if (!texts.contains(text)) {
                        texts.add(text);
                    }
                }
                // An empty or null list leaves the node with no per-node parameters for this
                // adapter.
                if (!texts.isEmpty()) {
                    modify(conn, entry.getDN(), LDAPModification.ADD, "roLocalParameter",
                        (String[]) texts.toArray(new String[texts.size()]));
                }
            }
            return null;
        });
    }

    public void updateLocalParameter(final MessageAdapterEntry adapter, final Parameter parameter, final DirectoryNode node)
        throws DirectoryException {
        withDirectory((conn, base) -> {
            LDAPEntry entry = entry(conn, base, adapter.getName());
            // Nothing is changed when the adapter or the node's parameter of that name is missing.
            String old = entry == null ? null : localText(entry, node, parameter.getName());
            if (old != null) {
                // The exact stored text is deleted and the new one added, in two separate
                // modifications.
                modify(conn, entry.getDN(), LDAPModification.DELETE, "roLocalParameter", new String[] {old});
                modify(conn, entry.getDN(), LDAPModification.ADD, "roLocalParameter",
                    new String[] {node.getJmsNodename() + "|" + parameter});
            }
            return null;
        });
    }

    public void deleteLocalParameter(final MessageAdapterEntry adapter, final Parameter parameter, final DirectoryNode node)
        throws DirectoryException {
        withDirectory((conn, base) -> {
            LDAPEntry entry = entry(conn, base, adapter.getName());
            String old = entry == null ? null : localText(entry, node, parameter.getName());
            if (old != null) {
                // Deletes the exact stored text found by name, so the type and value held by the
                // given parameter do not matter.
                modify(conn, entry.getDN(), LDAPModification.DELETE, "roLocalParameter", new String[] {old});
            }
            return null;
        });
    }

    /** The adapter's parameters on the node; empty when it has none there. */
    public List findLocalParameters(final MessageAdapterEntry adapter, final DirectoryNode node) throws DirectoryException {
        return (List) withDirectory((conn, base) -> {
            List parameters = new ArrayList();
            LDAPEntry entry = entry(conn, base, adapter.getName());
            if (entry != null) {
                List texts = localTexts(entry, node);
                for (int i = 0; i < texts.size(); i++) {
                    // Each value loses its "jmsNodeName|" prefix before it is parsed as
                    // "name:type=value".
                    parameters.add(new Parameter(((String) texts.get(i)).substring(node.getJmsNodename().length() + 1)));
                }
            }
            return parameters;
        });
    }
}
