/*
 * Holds one row of a directory tree: its DN and parent DN, display name, depth, link URL, tooltip,
 * and the organization it stands for.
 */
package com.bralalio.resourceone.datachannel.admin.directory;

import com.bralalio.resourceone.sdk.directory.DirectoryOrg;

public class DirNode {
    private int id;
    private String parentDN;
    private String DN;
    private String name;
    private int level; //深度，从上到下递增
    private int infoid;
    private String url;
    private String ToolTip; //提示
    private String treeString;
    private int index;

    /**
     * The organization this node was built from; DirOrgTree.getOrgs collects these in node order.
     */
    private DirectoryOrg org;

    public int getId() {
        return id;
    }

    public int getInfoid() {
        return infoid;
    }

    public int getLevel() {
        return level;
    }

    /**
     * Never returns null; an unset name reads as an empty string.
     */
    public String getName() {
        if(name==null)
            return "";
        else
            return name;
    }

    /**
     * A null, empty or whitespace-only URL reads as "#" (for example, "  " gives "#"), so a
     * rendered link always has a target.
     */
    public String getUrl() {
      if(url==null || url.trim().equals(""))
          return "#";
      else
          return url;

    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setInfoid(int infoid) {
        this.infoid = infoid;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTreeString() {
        return treeString;
    }

    public void setTreeString(String treeString) {
        this.treeString = treeString;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getToolTip() {
        return ToolTip;
    }

    public void setToolTip(String ToolTip) {
        this.ToolTip = ToolTip;
    }

    public void setOrg(DirectoryOrg org){
        this.org = org;
    }

    public DirectoryOrg getOrg(){
        return org;
    }

    public String getParentDN() {
        return parentDN;
    }

    /**
     * Stored as given; DirOrgTree sets "" for top-level nodes.
     */
    public void setParentDN(String ParentDN) {
        this.parentDN = ParentDN;
    }

    public String getDN() {
        return DN;
    }

    public void setDN(String DN) {
        this.DN = DN;
    }

}
