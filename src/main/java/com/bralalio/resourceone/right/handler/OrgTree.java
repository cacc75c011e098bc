/*
 * Builds a flat Vector of Node entries describing an organisation hierarchy for a tree display.
 * getNodes opens a connection, runs an OrgDAO query for parentId, optionally prepends a top node,
 * and hands each result to createThread, which recurses depth-first through further queries on the
 * same shared connection. Node ids come from the id counter, and each parentid points at the node
 * a result was found under.
 */
package com.bralalio.resourceone.right.handler;

import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.services.DBConnectionLocator;
import com.bralalio.resourceone.org.dao.OrgDAO;
import com.bralalio.resourceone.org.model.OrgVO;
import com.bralalio.resourceone.util.CommonUtils;
import com.bralalio.resourceone.util.Node;
import com.bralalio.resourceone.util.Tree;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class OrgTree extends Tree {
	private Vector v;

	private String url;

	private String orgTopName;

	private String parentId;

	/**
	 * Running counter for node ids; it is never reset, so a second getNodes call numbers nodes
	 * from where the previous one stopped.
	 */
	private int id;

	/**
	 * Shared by getNodes and createThread; getNodes replaces any value given through setConnection
	 * and closes it in its finally block, so createThread only works during getNodes.
	 */
	Connection conn;

	private boolean showTop;

	private String parentorgid;

	public OrgTree() {
		this.parentorgid = "0000000000000000000000000000000000000000000000000000000000000000";
		this.url = "";
		this.v = new Vector();
		this.orgTopName = "\u5168\u4f53\u7ec4\u7ec7\u7ed3\u6784";
		this.parentId = parentorgid;
		this.id = 1;
		this.conn = null;

		this.showTop = false;
	}

	/**
	 * Reruns the whole query through getNodes on each call; a top node shown for parentorgid
	 * contributes an empty OrgVO.
	 */
	public Collection getOrgs() {
		Collection org = new ArrayList();
		Vector vn = getNodes();

		for (int i = 0; i < vn.size(); i++) {
			org.add(((Node) vn.get(i)).getOrgvo());
		}

		return org;
	}

	public Vector getNodes() {
		try {
			conn = DBConnectionLocator.getInstance().getConnection(
					"java:comp/env/ResourceOne/DataSource");

			DAOFactory factory = new DAOFactory(conn);
			// A null parentId throws here instead, which the catch turns into an empty Vector.
			if (this.parentId.trim().equals(""))
				this.parentId = parentorgid;

			OrgDAO orgdao = new OrgDAO(this.parentId);
			orgdao.setStatus(new Integer(0));
			factory.setDAO(orgdao);
			Iterator orgfind = factory.find(new OrgVO()).iterator();
			Node node = new Node();
			int parentnode = id;
			v.clear();
			if (this.showTop) {
				node.setId(++id);
				node.setParentid(0);
				node.setLevel(0);

				System.out.println("orgTopName=" + orgTopName);
				System.out.println("parentId=" + ((this.parentId).toString()));
				// For any other parentId the top node is filled from that organisation's own
				// record, read back from org after findByPrimaryKey.
				if (this.parentId.equals(parentorgid)) {
					node.setName(this.orgTopName);
					node.setUrl("javascript:_treeManage('" + parentorgid + "')");
					node.setToolTip(this.orgTopName);
					node.setOrgvo(new OrgVO());
				} else {
					orgdao = new OrgDAO();
					orgdao.setStatus(new Integer(0));
					orgdao.setOrguuid(this.parentId);
					factory.setDAO(orgdao);
					OrgVO org = new OrgVO();
					factory.findByPrimaryKey(org);
					node.setName(org.getCnname());
					node.setUrl("javascript:_treeManage('" + org.getOrguuid()
							+ "')");
					node.setToolTip(org.getCnname());
					node.setOrgvo(org);
				}

				v.addElement(node);
			}

			// With showTop the first-level nodes hang under the top node; without it they take the
			// current counter, e.g. 1 on a fresh tree, where no node has that id.
			parentnode = id;
			while (orgfind.hasNext()) {
				OrgVO orgvo = (OrgVO) orgfind.next();
				node = new Node();
				node.setId(++id);
				node.setParentid(parentnode);
				node.setName(orgvo.getCnname());
				// Adds one to the level when a top node sits at level 0, so organisation levels
				// start below it.
				node.setLevel(this.showTop ? (orgvo.getOrglevel().intValue() + 1)
						: orgvo.getOrglevel().intValue());
				node.setUrl("javascript:_treeManage('" + orgvo.getOrguuid()
						+ "')");
				node.setToolTip(orgvo.getCnname());
				node.setOrgvo(orgvo);
				v.addElement(node);
				createThread(id, orgvo);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// v is not cleared on this path, so getV can still return the nodes added before the
			// failure.
			return new Vector(0);
		} finally {
			CommonUtils.closeConnection(conn);
			CommonUtils.finalHandle();
		}
		return v;
	}

	public void setUrl(String u) {
		this.url = u;
	}

	public void setOrgTopName(String orgTopName) {
		this.orgTopName = orgTopName;
	}

	public String getUrl() {
		return url;
	}

	/**
	 * Recursively appends the child organisations of orgvo to the node list,
	 * attached under the node with id parentnode. Errors are printed and the subtree left out.
	 */
	private void createThread(int parentnode, OrgVO orgvo) {
		DAOFactory factory;
		try {
			factory = new DAOFactory(conn);
			OrgDAO orgdao = new OrgDAO(orgvo.getOrguuid());
			orgdao.setStatus(new Integer(0));
			factory.setDAO(orgdao);
			List orgvolist = factory.find(new OrgVO());
			for (Iterator iterator = orgvolist.iterator(); iterator.hasNext();) {
				OrgVO orgvoChild = (OrgVO) iterator.next();
				Node node = new Node();
				// The id is incremented before the recursive call, so createThread below receives
				// this child's id as the parent for its own results.
				node.setId(++id);
				node.setParentid(parentnode);
				node.setName(orgvoChild.getCnname());
				node.setLevel(this.showTop ? (orgvoChild.getOrglevel()
						.intValue() + 1) : orgvoChild.getOrglevel().intValue());
				node.setUrl("javascript:_treeManage('"
						+ orgvoChild.getOrguuid() + "')");
				node.setToolTip(orgvoChild.getCnname());
				node.setOrgvo(orgvoChild);
				v.addElement(node);
				createThread(id, orgvoChild);

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public String getOrgTopName() {
		return orgTopName;
	}

	public void setV(Vector v) {
		this.v = v;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public Vector getV() {
		return v;
	}

	public String getParentId() {
		return parentId;
	}

	public void setConnection(Connection conn) {
		this.conn = conn;
	}

	public void setShowTop(boolean showTop) {
		this.showTop = showTop;
	}

	public boolean getShowTop() {
		return showTop;
	}
}
