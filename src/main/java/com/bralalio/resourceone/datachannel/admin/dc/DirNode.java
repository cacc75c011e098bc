/*
 * A plain bean for one node of an organization tree, filled in by DirOrgTree with the node's place
 * in the tree, its display text and the DirectoryOrg it came from. Only getName and getUrl do more
 * than return a field: each supplies a default for a missing value.
 */
package com.bralalio.resourceone.datachannel.admin.dc;

import com.bralalio.resourceone.sdk.directory.DirectoryOrg;

/*
 *
 * 目录树节点类
 */

public class DirNode {
    /**
     * Sequence number assigned by DirOrgTree's counter, not a value read from the directory.
     */
    private int id;
    private String parentDN; //父节点的DN
    private String DN; //节点的DN号码
    private String name; //节点名
    private int level; //节点级别

    private int infoid; //节点登记表主键id 对应的相关记录id号
    private String url; //节点链接
    private String ToolTip; //节点提示
    private String treeString; //用于javascript显示树形目录 数据

    private int index; //机构树名称重复，造成节点错误，用此属性来确定是否为同一个
    private DirectoryOrg org;
    
    public int getId() {return id;}

    public int getInfoid() {
        return infoid;}

    public int getLevel() {return level;}

    /**
     * Returns "" instead of null, so callers can print or compare the name without a null check.
     */
    public String getName() {
        if (name == null)
            return "";
        else{
        return name;}}

    /**
     * A value of only spaces also counts as empty, because the check trims before comparing.
     */
    public String getUrl() {
        //如果url为空值，则返回空链接 "#"
        if (url == null ||
            url.trim().equals(""))
            return "#";
        else
            return url;}


    public void setUrl(String url) {
        this.url = url;}

    public void setName(String name) {
        this.name = name;}

    public void setLevel(int level) {
        this.level = level;}

    public void setInfoid(int infoid) {
        this.infoid = infoid;}

    public void setId(int id) {
        this.id = id;}

    public String getTreeString() {
        return treeString;}

    public void setTreeString(String treeString) {
        this.treeString = treeString;}

    public int getIndex() {
        return index;}

    public void setIndex(int index) {
        this.index = index;}

    public String getToolTip() {
        return ToolTip;}

    public void setToolTip(String ToolTip) {
        this.ToolTip = ToolTip;}

    public void setOrg(DirectoryOrg org) {
        this.org = org;}

    public DirectoryOrg getOrg() {
        return org;}

    public String getParentDN() {
        return parentDN;}

    public void setParentDN(String ParentDN) {
        this.parentDN = ParentDN;}

    public String getDN() {
        return DN;}

    public void setDN(String DN) {
        this.DN = DN;}
}
