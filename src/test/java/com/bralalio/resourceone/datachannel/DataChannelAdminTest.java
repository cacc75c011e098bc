/*
 * Exercises the data channel's administration in three ways: through the servlets (adapter
 * registration, assignment to JMS nodes and local parameters), directly on the file and LDAP
 * adapter registries, and through the JMS node tree, the DC node list and the org picker pages.
 * go() is the common HTTP step: it posts when form fields are given and gets otherwise, follows
 * one redirect and requires status 200. Each created adapter, node and org name carries the stamp
 * suffix, so names from different runs differ. Tests that change a configuration file in the
 * application's config folder restore it in a finally block.
 */
package com.bralalio.resourceone.datachannel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

import com.bralalio.j2ee.util.Globals;
import com.bralalio.resourceone.directory.DirectoryException;
import com.bralalio.resourceone.jms.adapter.registry.AdapterRegManager;
import com.bralalio.resourceone.jms.adapter.registry.IAdapterRegManager;
import com.bralalio.resourceone.jms.adapter.registry.MessageAdapterEntry;
import com.bralalio.resourceone.jms.adapter.registry.Parameter;
import com.bralalio.resourceone.sdk.directory.DirectoryManager;
import com.bralalio.resourceone.sdk.directory.DirectoryNode;
import com.bralalio.resourceone.sdk.directory.DirectoryOrg;
import com.bralalio.resourceone.sdkimpl.datachannel.directory.fileimpl.ConfigFileAdapterRegManager;
import com.bralalio.resourceone.sdkimpl.datachannel.directory.fileimpl.ConfigFileDCDirectoryManager;
import com.bralalio.test.Http;
import com.bralalio.test.LdapServer;
import com.bralalio.test.WebServer;

/**
 * The data channel's adapter registry, JMS node tree and org pickers, over HTTP.
 */
public class DataChannelAdminTest {
    /**
     * JUnit creates a new instance for each test method, so each test gets its own client and its
     * own stamp.
     */
    private final Http http = new Http();
    /**
     * The current milliseconds modulo 100000000 leave at most eight digits; for example
     * 1700000012345 becomes "12345". The same stamp comes round again only after 100000 seconds,
     * about 27.8 hours.
     */
    private final String stamp = Long.toString(System.currentTimeMillis() % 100000000L);

    private String go(String path, String... form) throws Exception {
        WebServer.url();
        // A form of zero fields means a GET; any fields are posted as name and value pairs.
        String body = form.length == 0 ? http.get(path) : http.post(path, form);
        if (http.status == 302) {
            body = http.get(http.location.replaceFirst("^https?://[^/]+", ""));
        }
        // The body is the failure message, so a wrong status shows the page that came back.
        assertEquals(body, 200, http.status);
        return body;
    }

    @Test
    public void adapterRegisteredAssignedWithALocalParameterAndRemoved() throws Exception {
        String a = "Adp" + stamp;
        // The field "s" carries a parameter as name:type=value; the reply must list the new
        // adapter under the element id adapter-<name>.
        assertTrue(go("/servlet/AdapterRegManServlet", "way", "addMae", "adpName", a, "className", "test.TestAdapter",
            "adpDes", "d", "s", "dir:java.lang.String=/tmp").contains("id=\"adapter-" + a + "\""));
        assertTrue(go("/servlet/AdapterRegShowServlet?adapterName=" + a).contains("dir:java.lang.String=/tmp"));
        // The adapter is assigned to node root, and the reply must list root among the assigned
        // nodes in the cnodes fields.
        String nodes = go("/servlet/AssignAdapterServlet", "way", "assign", "adapterName", a, "nodes", "root");
        assertTrue(nodes, nodes.contains("name=\"cnodes\" value=\"root\""));
        // This adds a local value for node root that overrides the registered /tmp.
        go("/servlet/AssignAdapterServlet", "way", "addPara", "adapterName", a, "node", "root", "s",
            "dir:java.lang.String=/data");
        // The node's parameter list must mark the override with the class "local".
        assertTrue(go("/servlet/AssignAdapterServlet?way=listPara&adapterName=" + a + "&node=root")
            .contains("<li class=\"local\">dir:java.lang.String=/data</li>"));
        assertFalse(go("/servlet/AssignAdapterServlet", "way", "unassign", "adapterName", a, "cnodes", "root")
            .contains("value=\"root\""));
        // The show page gives each adapter an id as a value attribute ending in "=" plus its name;
        // the regex captures that whole value to address the delete.
        Matcher id = Pattern.compile("value=\"([^\"]*=" + a + ")\"").matcher(go("/servlet/AdapterRegShowServlet"));
        assertTrue(id.find());
        assertFalse(go("/servlet/AdapterRegManServlet", "way", "delAp", "apId", id.group(1)).contains(a));
    }

    @Test
    public void anAdapterThatCannotBeSavedFailsTheRegistration() throws Exception {
        ConfigFileAdapterRegManager registry = new ConfigFileAdapterRegManager();
        MessageAdapterEntry e = new MessageAdapterEntry();
        e.setName("Unsaved" + stamp);
        e.setClassName("test.TestAdapter");
        e.setParameterList(new ArrayList());
        // The global registry file sits in the application config folder under the home directory.
        File global = new File(Globals.resourceOneHome + File.separator + Globals.resourceOneAppConfigPath,
            ConfigFileDCDirectoryManager.GLOBAL_FILE_NAME);
        File kept = new File(global.getPath() + ".kept");
        // a folder where the file should be written
        assertTrue(global.renameTo(kept) && global.mkdir());
        try {
            registry.addAdapter(e);
            // fail throws an AssertionError, which the DirectoryException catch does not swallow,
            // so a save that succeeds still fails the test.
            fail("saved");
        } catch (DirectoryException expected) {
        } finally {
            // File.delete removes a directory only when it is empty, so addAdapter must also have
            // left nothing inside it.
            assertTrue(global.delete() && kept.renameTo(global));
        }
    }

    @Test
    public void ldapStoreKeepsAdaptersAssignmentsAndLocalParameters() throws Exception {
        LdapServer.port();
        // The "ldap" instance stores adapters, node assignments and local parameters in the
        // directory.
        IAdapterRegManager registry = AdapterRegManager.getInstance("ldap");
        MessageAdapterEntry adapter = new MessageAdapterEntry();
        adapter.setName("L" + stamp);
        adapter.setClassName("test.TestAdapter");
        adapter.setParameterList(Arrays.asList(new Parameter("dir:java.lang.String=/tmp")));
        registry.addAdapter(adapter);
        try {
            // Adding the same adapter a second time must throw a DirectoryException.
            registry.addAdapter(adapter);
            fail("a second adapter of one name");
        } catch (DirectoryException e) {
            // refused, as by the file store
        }
        DirectoryNode node = new DirectoryNode();
        node.setJmsNodename("n" + stamp);
        registry.addAdapterToNode(adapter, node);
        registry.addLocalParameters(adapter, Arrays.asList(new Parameter("dir:java.lang.String=/data")), node);
        // The check relies on the list's toString showing the parameter as the same
        // name:type=value string it was built from.
        assertEquals("[dir:java.lang.String=/data]", registry.findLocalParameters(adapter, node).toString());
        assertEquals("n" + stamp, ((DirectoryNode) registry.findNodesByAdapter(adapter).get(0)).getJmsNodename());
        assertEquals("test.TestAdapter", registry.findAdapterByName("L" + stamp).getClassName());
        registry.delAdapterFromNode(adapter, node);
        assertTrue(registry.findAdaptersByNode(node).isEmpty());
        // Deleting the adapter must also make a lookup by its name return null.
        registry.deleteAdapter(adapter);
        assertNull(registry.findAdapterByName("L" + stamp));
    }

    @Test
    public void registryOverSeveralStoresFindsTheAdaptersOfANode() throws Exception {
        LdapServer.port();
        // A registry built over a list of stores, here holding only the LDAP store, must pass the
        // add, the assignment, the lookup by node and the delete through to it.
        IAdapterRegManager registry = new AdapterRegManager(Arrays.asList(AdapterRegManager.getInstance("ldap")));
        MessageAdapterEntry adapter = new MessageAdapterEntry();
        adapter.setName("C" + stamp);
        adapter.setClassName("test.TestAdapter");
        registry.addAdapter(adapter);
        DirectoryNode node = new DirectoryNode();
        node.setJmsNodename("c" + stamp);
        registry.addAdapterToNode(adapter, node);
        assertEquals("C" + stamp, ((MessageAdapterEntry) registry.findAdaptersByNode(node).get(0)).getName());
        registry.deleteAdapter(adapter);
    }

    /** The DN of the node with this JMS name in the tree page. */
    private static String dn(String tree, String jms) {
        // The tree page links each node as jms.value='<jms name>';showmenu('<DN>'). The name is
        // quoted because it contains dots, so that "root" matches only itself; for example,
        // "jms.value='root';showmenu('rootjmsnode')" yields "rootjmsnode".
        Matcher m = Pattern.compile("jms.value='" + Pattern.quote(jms) + "';showmenu\\('([^']+)'\\)").matcher(tree);
        assertTrue(jms + " not in the tree: " + tree, m.find());
        return m.group(1);
    }

    @Test
    public void nodeTreeBuiltMovedDeployedAndGenerated() throws Exception {
        String tree = go("/servlet/DirJmsNodeServlet");
        assertEquals("rootjmsnode", dn(tree, "root")); // the shipped nodes
        dn(tree, "node2.root");
        String top = "root";
        String a = "a" + stamp;
        String b = "b" + stamp;
        // Both children are added under root in the same way, once for a and once for b.
        for (String child : new String[] {a, b}) {
            // The add-child form must prefill the parent's JMS name with a leading dot, ".root".
            assertTrue(go("/servlet/DirJmsNodeServlet?way=addchild&NodeDN=rootjmsnode&jms=" + top)
                .contains("value=\"." + top + "\""));
            // Posting the name with ParentJmsNodeName ".root" gives the child the JMS name child +
            // ".root", for example "a12345.root".
            tree = go("/servlet/DirJmsNodeAddChildServlet", "ParentDN", "rootjmsnode", "flag", "1", "Name", child,
                "NodeName", child, "ParentJmsNodeName", "." + top, "JmsInboxJndi", "jms/" + child, "mqLocalQueue",
                "LQ_" + child);
        }
        String aDN = dn(tree, a + "." + top);
        String bDN = dn(tree, b + "." + top);
        // The change-parent form for b must offer root as a parent.
        assertTrue(go("/servlet/DirJmsNodeServlet?way=updateparent&NodeDN=" + bDN).contains(">" + top + "<"));
        // Moving b under a renames it to b.a.root, and its DN stays the same, as the next
        // assertion requires.
        tree = go("/servlet/DirJmsNodeUpdateParentServlet", "NodeDN", bDN, "parentName", top, "nodelist", aDN);
        assertEquals(bDN, dn(tree, b + "." + a + "." + top));
        // Every gif referenced by the tree is fetched through go(), so each one must load with
        // status 200. The set removes repeated sources before they are counted.
        Matcher image = Pattern.compile("src=\"([^\"]+\\.gif)\"").matcher(tree);
        Set<String> images = new HashSet<String>();
        while (image.find()) {
            images.add(image.group(1));
            go(image.group(1));
        }
        assertEquals(3, images.size()); // dirlinet, dirlineb, dirpoint
        // The node info of a must list its new child under its full JMS name.
        assertTrue(go("/servlet/DirJmsNodeServlet?way=nodeinfo&NodeDN=" + aDN).contains(b + "." + a + "." + top));

        // The org is deployed to node a with no orgs chosen. The reply must show it as "name
        // (code)", for example "Org12345 (12345)".
        assertTrue(go("/servlet/DirJmsNodeServlet", "way", "updateOrgNode", "NodeDN", aDN, "orgs", "", "orgName",
            "Org" + stamp, "orgCode", stamp).contains("Org" + stamp + " (" + stamp + ")"));
        File local = new File(Globals.resourceOneHome + File.separator + Globals.resourceOneAppConfigPath,
            "localDcConfig.xml");
        try {
            // Generating node a writes its JMS name into localDcConfig.xml.
            go("/servlet/DirJmsNodeServlet?way=generateNode&jms=" + a + "." + top);
            assertTrue(read(local).contains("<jms-node-name>" + a + "." + top + "</jms-node-name>"));
        } finally {
            // Root is generated again even when the check above fails, so later tests find this
            // node's file back.
            go("/servlet/DirJmsNodeServlet?way=generateNode&jms=root"); // this node again
        }
        assertTrue(read(local).contains("<jms-node-name>root</jms-node-name>"));

        // After b is deleted, no JMS name starting with b's name and a dot is left in the tree.
        tree = go("/servlet/DirJmsNodeServlet", "way", "deletenode", "NodeDN", bDN);
        assertFalse(tree.contains(b + "."));
    }

    @Test
    public void nodeUpdateKeepsItsMqInboxOrChangesIt() throws Exception {
        String c = "u" + stamp;
        String dn = dn(go("/servlet/DirJmsNodeAddChildServlet", "ParentDN", "rootjmsnode", "flag", "1", "Name", c,
            "NodeName", c, "ParentJmsNodeName", ".root", "JmsInboxJndi", "jms/" + c, "mqLocalQueue", "LQ_" + c), c + ".root");
        // The update form must prefill the MQ local queue given at creation.
        assertTrue(go("/servlet/DirJmsNodeServlet?way=updatenode&NodeDN=" + dn + "&jms=" + c + ".root")
            .contains("name=\"mqLocalQueue\" value=\"LQ_" + c + "\""));
        // The inbox JNDI name is posted unchanged, and only the MQ local queue changes, to
        // LQ_X<name>.
        go("/servlet/DirJmsNodeUpdateServlet", "NodeDN", dn, "Name", c, "NodeName", c, "ParentJmsNodeName", ".root",
            "JmsConnfactory", "", "JmsInboxJndi", "jms/" + c, "mqLocalQueue", "LQ_X" + c, "Remark", "");
        // The node info must show the new MQ queue beside the unchanged JMS inbox.
        assertTrue(go("/servlet/DirJmsNodeServlet?way=nodeinfo&NodeDN=" + dn).contains("MQ LQ_X" + c + " JMS jms/" + c + ";"));
        go("/servlet/DirJmsNodeServlet", "way", "deletenode", "NodeDN", dn);
    }

    @Test
    public void dcNodeListShowsModifiesFindsAndDeletesTheDcNodes() throws Exception {
        String list = go("/servlet/NodeListServlet");
        assertTrue(list, list.contains("/servlet/NodeListServlet?way=modifyNode&nodeDN=rootjmsnode\""));
        assertTrue(go("/servlet/NodeListServlet?way=nodeInfo&nodeDN=rootjmsnode").contains("<td id=\"name\">root</td>"));
        assertTrue(go("/servlet/NodeListServlet?way=modifyNode&nodeDN=rootjmsnode").contains("name=\"nodeName\" value=\"root\""));
        // The search with only a JMS node name must return node2 and not root, and the result form
        // must post back to the same find servlet.
        String found = go("/servlet/datachannel/admin/dc/DirNodeFindServlet", "nodeFName", "", "nodeFIP", "", "domainF", "",
            "jmsNodeFname", "node2.root");
        assertTrue(found, found.contains("action=\"/servlet/datachannel/admin/dc/DirNodeFindServlet\"")
            && found.contains(">node2</a>") && !found.contains(">root</a>"));
        String d = "d" + stamp;
        String dn = dn(go("/servlet/DirJmsNodeAddChildServlet", "ParentDN", "rootjmsnode", "flag", "1", "Name", d,
            "NodeName", d, "ParentJmsNodeName", ".root", "JmsInboxJndi", "jms/" + d, "mqLocalQueue", "LQ_" + d), d + ".root");
        assertTrue(go("/servlet/NodeListServlet").contains(">" + d + "</a>"));
        // The list returned after the delete must no longer link the node.
        assertFalse(go("/servlet/NodeListServlet?way=deleteNode&nodeDN=" + dn).contains(">" + d + "</a>"));
    }

    @Test
    public void dcNodeModifyOfAnUnknownDnShowsAnEmptyForm() throws Exception {
        // An unknown DN must still give a 200 page whose node name field is empty.
        String form = go("/servlet/NodeListServlet?way=modifyNode&nodeDN=gone" + stamp);
        assertTrue(form, form.contains("name=\"nodeName\" value=\"\""));
    }

    private static String read(File file) throws Exception {
        // ISO-8859-1 maps every byte to one character, so reading never fails on the file's bytes,
        // and the ASCII tags searched for still match.
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
    }

    @Test
    public void orgPickersShowTheDirectorysOrgs() throws Exception {
        LdapServer.port();
        DirectoryOrg org = new DirectoryOrg();
        org.setName("Picked" + stamp);
        org.setLevel(1);
        // The org is created in the directory at level 1 before either picker page is loaded.
        DirectoryManager.getInstance().createOrg(org);
        String url = "/servlet/DirJmsNodeServlet?way=deployOrg";
        // The dc and directory variants of the org picker must both list the new org, each given
        // the same return Url.
        assertTrue(go("/servlet/datachannel/admin/dc/DirOrgListTreeServlet?Url=" + url).contains(">Picked" + stamp + "<"));
        assertTrue(go("/servlet/datachannel/admin/directory/DirOrgListTreeServlet?Url=" + url)
            .contains(">Picked" + stamp + "<"));
    }
}
