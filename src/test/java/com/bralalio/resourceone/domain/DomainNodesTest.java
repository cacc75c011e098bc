/*
 * Drives the trusted-node admin servlet over HTTP as the admin session and checks the results in
 * the returned pages and through RoDomainManager. Both nodes point at this same web server, so the
 * enable-node probe talks to this application itself. The steps depend on their order: two adds, a
 * refused duplicate, a probe, an update that turns the probe off, and two deletes.
 */
package com.bralalio.resourceone.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.URI;
import java.util.Iterator;

import org.junit.Test;

import com.bralalio.resourceone.domain.manager.RoDomainManager;
import com.bralalio.resourceone.domain.model.RoNode;
import com.bralalio.test.Http;
import com.bralalio.test.Session;
import com.bralalio.test.WebServer;

/** Trusted domain nodes (RoNode.xml): add, list, probe, update, delete. */
public class DomainNodesTest {

    /**
     * Looks a node up by display name by scanning all nodes; returns null when none matches.
     */
    private static String uuid(String name) {
        for (Iterator it = RoDomainManager.getInstance().findAllNodes().iterator(); it.hasNext();) {
            RoNode node = (RoNode) it.next();
            if (name.equals(node.getName())) {
                return node.getUuid();
            }
        }
        return null;
    }

    private static String save(Http admin, String type, String name, String nodeName, String port, String flag)
        throws Exception {
        // An add of a new name sends an empty tuuid, while update and del find the node's uuid by
        // its display name.
        String uuid = uuid(name);
        return admin.post("/servlet/DomainNodeMaintainServlet", "type", type, "tuuid", uuid == null ? "" : uuid,
            "displayname", name, "nodeName", nodeName, "protocol", "http", "host", "127.0.0.1", "port", port, "flag", flag);
    }

    @Test
    public void nodesAreAddedListedProbedUpdatedAndDeleted() throws Exception {
        Http admin = Session.admin();
        // Only the port of the running server is taken; the host is always posted as 127.0.0.1.
        String port = String.valueOf(new URI(WebServer.url()).getPort());
        // this application is node "local" (DeployConfig); it also answers as node "peer"
        save(admin, "add", "本节点", "local", port, "1");
        String page = save(admin, "add", "对端节点", "peer", port, "1");
        assertTrue(page, page.contains("value=\"本节点\"") && page.contains("value=\"对端节点\""));
        // A second node that reuses a display name is refused with an error on the page, even with
        // another node name.
        assertTrue(save(admin, "add", "对端节点", "other", port, "1").contains("节点名重复"));

        // the probe keeps the other nodes that trust this one
        page = admin.get("/servlet/ListEnableNodeServlet");
        assertTrue(page, page.contains("对端节点 (peer) http://127.0.0.1:" + port + "/servlet"));
        // The list holds the peer with its servlet URL but not this node itself.
        assertFalse(page, page.contains("(local)"));

        // once this node is no longer trusted, the peer (this application) refuses it
        page = save(admin, "update", "本节点", "local", port, "2");
        // Flag 2 is stored as the node's status.
        assertEquals(2, RoDomainManager.getInstance().findByNode("local").getStatus());
        assertFalse(admin.get("/servlet/ListEnableNodeServlet").contains("对端节点"));

        save(admin, "del", "本节点", "local", port, "2");
        page = save(admin, "del", "对端节点", "peer", port, "1");
        // The page after the last delete lists neither node.
        assertFalse(page, page.contains("本节点") || page.contains("对端节点"));
        assertEquals(null, RoDomainManager.getInstance().findByNode("peer"));
    }
}
