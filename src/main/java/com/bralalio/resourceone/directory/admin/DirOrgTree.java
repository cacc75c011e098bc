/*
 * Builds the flat, depth-first list of DirNode entries that DirTree.createTree renders as the
 * organization tree. getNodes loads every org once and optionally adds a synthetic top node. It
 * then appends each top-level org followed by its descendants through the recursive getChild,
 * which matches children by parentDN. Each node's url carries the org's DN, name, level and uuid
 * as extra query parameters. getOrgs rebuilds this list and returns the org behind each node.
 */
package com.bralalio.resourceone.directory.admin;

import com.bralalio.resourceone.sdk.directory.DirectoryManager;
import com.bralalio.resourceone.sdk.directory.DirectoryOrg;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Vector;

public class DirOrgTree extends DirTree {
  /**
   * getNodes clears and refills this same Vector on each call. A vector handed in through setV is
   * overwritten in place, and a list returned earlier changes too.
   */
  private Vector nodeList = new Vector();
  private String url = "";
  private String orgTopName = "所有组织结构";
  private String parentDN = "";
  /**
   * Incremented before use and never reset. The first node built gets 2, and later calls to
   * getNodes keep counting from where the last call stopped.
   */
  private int id = 1;
  private boolean showTop = false;
  public DirOrgTree() {
  }
  public Collection getOrgs(){
    ArrayList orgList = new ArrayList();
    Vector nodeList = this.getNodes();
    for (int i = 0 ;i < nodeList.size();i++){
      DirNode node = (DirNode)nodeList.get(i);
      orgList.add(node.getOrg());
    }
    return orgList;
  }

  public Vector getNodes() {
    try {
      DirectoryManager dir = DirectoryManager.getInstance();

      List orgList = dir.findOrgs(new DirectoryOrg());

      DirNode node = new DirNode();
      nodeList.clear();

      // The top node has DN and parentDN both "", so DirTree.getRoots takes it as a root.
      // Top-level orgs, whose parentDN is also "", then come out of getSubTree as its children.
      if (showTop == true) {
        node.setId(++id);
        node.setDN("");
        node.setParentDN("");
        node.setLevel(0);
        System.out.println("orgTopName=" + orgTopName);
        node.setName(orgTopName);
        node.setUrl(url);
        node.setToolTip(orgTopName);
        node.setOrg(new DirectoryOrg());
        nodeList.addElement(node);
      }
      List topLevelOrglList = dir.findTopLevelOrgs();
      for(int i = 0 ;i < topLevelOrglList.size();i++){
        DirectoryOrg org = (DirectoryOrg) topLevelOrglList.get(i);
        node = new DirNode();
        node.setId(++id);
        node.setParentDN("");
        node.setDN(org.getDN());
        node.setName(org.getName());
        if (org.getLevel() != null) {
          node.setLevel(org.getLevel());
        }
        // The parameters are joined with '&' only, so they extend a query that url must already
        // contain. DN and name are URL-encoded with the platform default charset; level and uuid
        // go in raw, and a null level becomes the text "null".
        node.setUrl(url + "&ParentDN=" + URLEncoder.encode(org.getDN()) +
                    "&ParentCnName=" +
                    URLEncoder.encode(org.getName()) + "&ParentOrgLevel=" +
                    org.getLevel() + "&orgUuid=" + org.getUuid());
        node.setToolTip(org.getName());
        node.setOrg(org);
        nodeList.addElement(node);

        getChild(org, orgList);
      }

      return nodeList;
    }
    catch (Exception e) {
      e.printStackTrace();
      System.out.println("archieveTree.getNodes() Error:" + e.toString());
      return new Vector(0);
    }
  }

  /**
   * Each matching child is appended before its own descendants, so a parent always precedes its
   * subtree. The whole orgList is scanned once per visited org.
   */
  private void getChild(DirectoryOrg porg, List orgList) {
    try {
      String parentdn = porg.getDN();
      DirNode node;
      DirectoryOrg org = new DirectoryOrg();
      for (int i = 0; i < orgList.size(); i++) {
        org = (DirectoryOrg) orgList.get(i);
        if (org.getParentDN() != null && org.getParentDN().equals(parentdn)) {
          node = new DirNode();
          node.setId(++id);
          node.setParentDN(org.getParentDN());
          node.setDN(org.getDN());
          node.setName(org.getName());
          if (org.getLevel() != null) {
            node.setLevel(org.getLevel());
          }

          node.setUrl(url + "&ParentDN=" + URLEncoder.encode(org.getDN()) +
                      "&ParentCnName=" +
                      URLEncoder.encode(org.getName()) + "&ParentOrgLevel=" +
                      org.getLevel() + "&orgUuid=" + org.getUuid());
          node.setToolTip(org.getName());
          node.setOrg(org);
          nodeList.addElement(node);
          getChild(org, orgList);
        }
      }
    }
    catch (Exception e) {
      System.out.println("OrgTree.createThread occur exception =" +
                         e.toString());

    }
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public void setOrgTopName(String orgTopName) {
    this.orgTopName = orgTopName;
  }

  public String getUrl() {
    return this.url;
  }

  public String getOrgTopName() {
    return this.orgTopName;
  }

  public void setV(Vector nodeList) {
    this.nodeList = nodeList;
  }

  public Vector getV() {
    return this.nodeList;
  }

  public void setParentDN(String parentDN) {
    this.parentDN = parentDN;
  }

  public String getParentDN() {
    return this.parentDN;
  }

  public void setShowTop(boolean showTop) {
    this.showTop = showTop;
  }

  public boolean getShowTop() {
    return this.showTop;
  }

}
