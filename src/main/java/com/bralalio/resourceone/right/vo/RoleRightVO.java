/*
 * Value object linking a resource, identified by the String resuuid, to a system id and two role
 * ids, roleid and roleid2. The class keeps the two role ids fully independent, and nothing here
 * fills, copies or compares one against the other.
 */
package com.bralalio.resourceone.right.vo;

public class RoleRightVO extends com.bralalio.j2ee.vo.ValueObject {
    private String resuuid;
    private Integer roleid2;
    private Integer roleid;
    private Integer sysid;

    public RoleRightVO() {
    }

    public String getResuuid() {
        return resuuid;
    }

    public void setResuuid(String resuuid) {
        this.resuuid = resuuid;
    }

    public Integer getRoleid2() {
        return roleid2;
    }

    public void setRoleid2(Integer roleid2) {
        this.roleid2 = roleid2;
    }

    public Integer getRoleid() {
        return roleid;
    }

    public void setRoleid(Integer roleid) {
        this.roleid = roleid;
    }

    public Integer getSysid() {
        return sysid;
    }

    public void setSysid(Integer sysid) {
        this.sysid = sysid;
    }

}
