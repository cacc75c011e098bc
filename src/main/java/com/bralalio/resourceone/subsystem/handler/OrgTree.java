/*
 * Builds a flat list of tree nodes for the active organisations below parentId, in depth-first
 * order, so each org is followed by its whole subtree. getNodes opens a connection, lists the
 * first level and calls createThread for each org. createThread recurses through the same
 * connection and the shared id counter and appends to the shared Vector v, and the connection is
 * closed only after the whole walk ends. With showTop on, an extra level-0 node for the top org,
 * or orgTopName at the root, comes first and every other level moves down by one.
 */
package com.bralalio.resourceone.subsystem.handler;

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
import java.util.Vector;

/**
 * 树型导航
 */

public class OrgTree extends Tree {

    /**
     * Node list that getNodes fills and returns as it is; each call to getNodes clears and refills
     * this same Vector.
     */
    private Vector v;
    /**
     * Link target of each node: a page address gets orgUuid as a query parameter, while a value
     * containing "javascript:" gets the uuid as a quoted call argument.
     */
    private String url = "/resourceone/rightmanage/TEMP.jsp";
    private String orgTopName;
    private String parentId;
    /**
     * Node id counter; each node takes ++id, and nothing resets it between getNodes calls, so ids
     * keep rising on the same instance.
     */
    private int id;
    /**
     * Shared with createThread, which queries through it during the recursive walk; getNodes
     * replaces it with a new connection on every call.
     */
    Connection conn;
    private boolean showTop;
    /**
     * Parent id used when parentId is blank; it is also the case in which showTop labels the top
     * node with orgTopName instead of an org loaded from the database.
     */
    private String parentorgid = "0000000000000000000000000000000000000000000000000000000000000000";
    public OrgTree() {
        v = new Vector();
        this.orgTopName = "全体组织结构";
        parentId = parentorgid;
        id = 1;
        conn = null;
        this.showTop = false;
    }

    /**
     * 
     * @return Collection of the OrgVO of every tree node
     */
    public Collection getOrgs(){
        ArrayList list = new ArrayList();
        
        // getNodes returns the field v on success or a new empty Vector on failure; with showTop
        // at the root, the first element carries an empty OrgVO.
        Vector v = this.getNodes();
        for(int i=0;i < v.size() ; i++){
            Node node = (Node)v.get(i);
            list.add(node.getOrgvo());
        }
        return list;
    }
      /**
       * 
       * @return Vector of tree nodes below parentId, empty on error
       */
    public Vector getNodes() {
        try {
          conn = DBConnectionLocator.getInstance().getConnection("java:comp/env/ResourceOne/DataSource");
          DAOFactory factory = new DAOFactory(conn);
          // A blank parentId falls back to parentorgid; a null one throws here and ends in the
          // empty result from the catch.
          if(parentId.trim().equals("")){
              parentId = parentorgid;
          }
          // The orgs found for this OrgDAO with status 0 form the first level of the tree.
          OrgDAO orgdao = new OrgDAO(parentId);
          orgdao.setStatus(new Integer(0));
          factory.setDAO(orgdao);
          Collection rs = factory.find(new OrgVO());
          Iterator it = rs.iterator();
          Node node = new Node();
          int parentid = id;
          OrgVO vo = null;
          // Drops the nodes of a previous call, since the same Vector is reused and returned.
          v.clear();
          if(this.showTop)
          {
              
              // The top node takes the next id with parent 0 and level 0, so it heads everything
              // that follows.
              node.setId(++id);
              node.setParentid(0);
              node.setLevel(0);
              
              System.out.println("orgTopName="+orgTopName);
              System.out.println("parentId="+parentId.toString()); 
              if (parentId.equals(parentorgid)){
                  node.setName(orgTopName);
                  // Same URL rule as every node: url "/a/TEMP.jsp" gives "/a/TEMP.jsp?orgUuid=X",
                  // "/a/list.jsp?m=1" gives "/a/list.jsp?m=1&orgUuid=X", and "javascript:pick"
                  // gives "javascript:pick('X')".
                  if(url.toString().indexOf("javascript:")<0)
                      if(url.indexOf("?")>0)
                          node.setUrl(url + "&orgUuid=" + parentorgid);
                      else
                          node.setUrl(url + "?orgUuid=" + parentorgid);
                      else
                          node.setUrl(url+"('"+parentorgid+"')");
                  node.setToolTip(orgTopName);
                  // The root node carries an empty OrgVO, which getOrgs returns as its element.
                  node.setOrgvo(new OrgVO());
              }
              else
              {
                  // For any other parentId, the top node shows that org, loaded by primary key
                  // into orgvo.
                  OrgDAO dao = new OrgDAO();
                  dao.setStatus(new Integer(0));
                  dao.setOrguuid(parentId);
                  factory.setDAO(dao);
                  OrgVO orgvo = new OrgVO();
                  factory.findByPrimaryKey(orgvo);
                  node.setName(orgvo.getCnname());
                  if(url.toString().indexOf("javascript:")<0)
                      if(url.indexOf("?")>0)
                          node.setUrl(url + "&orgUuid=" + orgvo.getOrguuid());
                      else
                          node.setUrl(url + "?orgUuid=" + orgvo.getOrguuid());
                  else
                      node.setUrl(url+"('"+orgvo.getOrguuid()+"')");
                  node.setToolTip(orgvo.getCnname());
                  node.setOrgvo(orgvo);
              }
              v.addElement(node);
          }
          // First-level orgs hang under the id now in the counter: the top node when showTop is
          // on, else the last id handed out (1 on a new tree).
          parentid = id;

          while (it.hasNext()) {
            vo = (OrgVO) it.next();
            node = new Node();
            node.setId(++id);
            node.setParentid(parentid);
            node.setName(vo.getCnname());
            if (!this.showTop) {
              node.setLevel(vo.getOrglevel().intValue());
            }
            else {
              // With the top node present, every org level moves down by one; orglevel 1 becomes
              // level 2 below the level-0 top node.
              node.setLevel(vo.getOrglevel().intValue() + 1);
            }
            if(url.toString().indexOf("javascript:")<0)
              if(url.indexOf("?")>0)
                node.setUrl(url + "&orgUuid=" + vo.getOrguuid());
              else
                node.setUrl(url + "?orgUuid=" + vo.getOrguuid());
            else
                node.setUrl(url+"('"+vo.getOrguuid()+"')");
            node.setToolTip(vo.getCnname());
            node.setOrgvo(vo);
            v.addElement(node);
            // Recurses right after adding the node so its descendants follow it in v; id has just
            // become this node's id, so it is passed on as their parent.
            this.createThread(id, vo);
          }
          return v;
        }
        catch (Exception ex) {
          // Any failure, including in the first-level query, yields an empty Vector, while the
          // field v may still hold the nodes added so far.
          System.out.println(ex);
          return new Vector(0);
        }
        finally
        {
      	  // Runs only after the recursion is complete, so createThread works on an open
      	  // connection.
      	  CommonUtils.closeConnection(conn);
      	  CommonUtils.finalHandle();
        }  
      }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setOrgTopName(String topName) {
        this.orgTopName = topName;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Appends the active children of orgvo with parent id parentid, reusing the conn that getNodes
     * opened. An exception ends only this level's loop and is printed, so the list lacks the rest
     * of that subtree while the walk goes on above it.
     */
    private void createThread(int parentid, OrgVO orgvo) {
        try {
          DAOFactory factory = new DAOFactory(conn);
          Collection rs2;
          OrgDAO orgDao = new OrgDAO(orgvo.getOrguuid());
          orgDao.setStatus(new Integer(0));
          factory.setDAO(orgDao);
          rs2 = factory.find(new OrgVO());
          Node node;
          OrgVO vo1;
          for (Iterator it = rs2.iterator(); it.hasNext(); ) {
            node = new Node();
            vo1 = (OrgVO) it.next();
            node.setId(++id);
            node.setParentid(parentid);
            node.setName(vo1.getCnname());
            if (!this.showTop) {
              node.setLevel(vo1.getOrglevel().intValue());
            }
            else {
              node.setLevel(vo1.getOrglevel().intValue() + 1);
            }
            if(url.toString().indexOf("javascript:")<0)
              if(url.indexOf("?")>0)
                node.setUrl(url + "&orgUuid=" + vo1.getOrguuid());
              else
                node.setUrl(url + "?orgUuid=" + vo1.getOrguuid());
            else
                node.setUrl(url+"('"+vo1.getOrguuid()+"')");
            node.setToolTip(vo1.getCnname());
            node.setOrgvo(vo1);
            v.addElement(node);
            // Each child's own subtree is appended before its next sibling.
            this.createThread(id, vo1);
          }
        }
        catch (Exception ex) {
          System.out.println(ex);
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
    /**
     * 设置数据库连接
     * @param conn Connection
     */
    public void setConnection(Connection conn) {
        this.conn = conn;
    }
    /**
     * 设置是否显示顶级组织结构的名称
     * @param showTop boolean
     */
    public void setShowTop(boolean showTop) {
        // Read by getNodes for node levels and the top node, so set it before calling getNodes.
        this.showTop = showTop;
    }
    /**
     * 返回是否显示顶级组织结构的名称
     * @return boolean
     */
    public boolean getShowTop() {
        return this.showTop;
    }
}
