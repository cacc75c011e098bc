/*
 * Builds a flat, depth-first list of DirNode entries for the organization tree in the directory.
 * getNodes loads every organization once. For each top-level organization it adds that node and
 * then, recursively, the nodes of its descendants right after it, so each parent comes before its
 * subtree. Results collect in the field v, which each call clears and refills. The id counter is
 * an instance field that keeps rising across calls. getOrgs rebuilds the list and returns the
 * DirectoryOrg behind each node.
 */
package com.bralalio.resourceone.datachannel.admin.dc;

import com.bralalio.resourceone.sdk.directory.DirectoryManager;
import com.bralalio.resourceone.sdk.directory.DirectoryOrg;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Vector;

public class DirOrgTree extends DirTree {

    /**
     * getNodes returns this same Vector, so callers share it and a later call replaces its
     * contents.
     */
    private Vector v = new Vector();
    private String url = "";
    private String orgTopName = "所有组织结构";
    private String ParentDN = "";
    /**
     * getNodes never resets it, so a second call on the same tree continues numbering where the
     * first stopped.
     */
    private int id = 1; //节点编号计数器，先自增再使用，生成的节点编号从2开始
    private boolean showTop = false;

    /**
     * Calls getNodes, so the tree is rebuilt. With showTop set, the first element is the empty
     * DirectoryOrg of the top pseudo-node.
     */
    public Collection getOrgs() {
        ArrayList al = new ArrayList();
        Vector nodes = getNodes();
        for (int i = 0; i < nodes.size(); i++) {
            al.add( ( (DirNode) (nodes.get(i))).getOrg());
        }
        return al;
    }

    public Vector getNodes() {

        try {
            DirectoryManager lManager = DirectoryManager.getInstance();
            DirectoryOrg org = new DirectoryOrg();
            List allOrg = lManager.findOrgs(org);
            DirNode node = new DirNode();

            v.clear();

            // The optional top entry has an empty DN and uses the configured url and orgTopName,
            // standing for all organizations rather than a real one.
            if (showTop) {
                node.setId(++id);
                node.setDN("");
                node.setParentDN("");
                node.setLevel(0);
                System.out.println("orgTopName=" + orgTopName);
                node.setName(orgTopName);
                node.setUrl(url);
                node.setToolTip(orgTopName);
                node.setOrg(new DirectoryOrg());

                v.addElement(node);
            }

            List allTopOrg = lManager.findTopLevelOrgs();

            // On a new tree with showTop false, where top orgs are A and B and A has child A1, the
            // list is A with id 2, A1 with id 3, then B with id 4.
            for (int i = 0; i < allTopOrg.size(); i++) {
                //每个节点都是一个顶级节点 获取顶级节点DirectoryOrg对象
                org = (DirectoryOrg) allTopOrg.get(i);
                //设置节点DirNode值
                node = new DirNode();
                node.setId(++id);
                node.setParentDN("");

                // Top-level nodes always get an empty parent DN. Their level comes from the org,
                // and their url is the org's uuid, not the url field.
                node.setDN(org.getDN());
                node.setName(org.getName());
                node.setLevel(org.getLevel());
                node.setUrl(org.getUuid()); //以机构的uuid作为节点url
                node.setToolTip(org.getName());
                node.setOrg(org);
                v.addElement(node);

                //递归遍历节点下的子节点 生成机构树节点
                getChild(org, allOrg);
            }
            return v;
        }
        catch (Exception e) {
            System.out.println("archieveTree.getNodes() Error:" + e.toString());
            return new Vector(0);
        }
    }

    /**
     * Scans all organizations for those whose parent DN equals inOrg's DN. It adds each match and
     * recurses into it before continuing the scan, which gives the pre-order layout. Every call
     * scans the whole list, so work grows with organizations times tree nodes.
     */
    private void getChild(DirectoryOrg inOrg, List allOrg) {

        try {
            //1. 获取父节点的DirectoryOrg节点值
            String inOrgDN = inOrg.getDN();
            DirectoryOrg tempOrg = new DirectoryOrg();
            //2. 遍历所有的DirectoryOrg节点值 比较父节点的DN号码 确定当前节点的子节点值
            for (int j = 0; j < allOrg.size(); j++) {
                tempOrg = (DirectoryOrg) allOrg.get(j);

                //3. 如果找到父节点的子节点 则将该子节点以DirNode值加入列表Vector中
                if (tempOrg.getParentDN().equals(inOrgDN)) {
                    DirNode node = new DirNode();
                    this.id++;
                    node.setId(this.id);
                    node.setParentDN(tempOrg.getParentDN());
                    node.setDN(tempOrg.getDN());
                    node.setName(tempOrg.getName());
                    // A null level is skipped, leaving the node at level 0.
                    if (tempOrg.getLevel() != null) {
                        node.setLevel(tempOrg.getLevel());
                    }
                    node.setUrl(tempOrg.getUuid());
                    node.setToolTip(tempOrg.getName());
                    node.setOrg(tempOrg);

                    v.addElement(node);
                    //递归查找子节点
                    getChild(tempOrg, allOrg);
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

    public void setV(Vector v) {
        this.v = v;
    }

    public Vector getV() {
        return this.v;
    }

    public void setParentDN(String ParentDN) {
        this.ParentDN = ParentDN;
    }

    public String getParentDN() {
        return this.ParentDN;
    }

    public void setShowTop(boolean showTop) {
        this.showTop = showTop;
    }

    public boolean getShowTop() {
        return this.showTop;
    }
}
