/*
 * Value object carrying one role's data: numeric role and system ids, a name, a description, a
 * String status, a creation timestamp, a sequence number and the creator, which is held as a
 * String. Each field has a plain getter and setter with no checks, so any value, null included, is
 * stored as given. The private writeObject and readObject hooks, which Java serialization calls
 * for a serializable class, do nothing beyond the default routines.
 */
package com.bralalio.resourceone.right.model;

public class RoleVO extends com.bralalio.j2ee.vo.ValueObject {
    private Integer roleid;
    private Integer sysid;
    private String cnname;
    private String roledesc;
    private String status;
    /**
     * Held as java.sql.Timestamp, so it can keep sub-second precision that a plain date would
     * drop.
     */
    private java.sql.Timestamp createtime;
    private Integer sequenceno;
    private String createby;

    public String getCreateby() {
        return createby;
    }

    public RoleVO() {
    }

    public Integer getRoleid() {
        return roleid;
    }

    public Integer getSysid() {
        return sysid;
    }

    public String getCnname() {
        return cnname;
    }

    public String getRoledesc() {
        return roledesc;
    }

    public String getStatus() {
        return status;
    }

    public java.sql.Timestamp getCreatetime() {
        return createtime;
    }

    public Integer getSequenceno() {
        return sequenceno;
    }

    public void setRoleid(Integer value) {
        roleid = value;
    }

    public void setSysid(Integer value) {
        sysid = value;
    }

    public void setCnname(String value) {
        cnname = value;
    }

    public void setRoledesc(String value) {
        roledesc = value;
    }

    public void setStatus(String value) {
        status = value;
    }

    public void setCreatetime(java.sql.Timestamp value) {
        createtime = value;
    }

    public void setSequenceno(Integer value) {
        sequenceno = value;
    }

    public void setCreateby(String value) {
        createby = value;
    }

    private void writeObject(java.io.ObjectOutputStream out)throws java.io.IOException {
        out.defaultWriteObject();
    }

    private void readObject(java.io.ObjectInputStream in)throws java.lang.ClassNotFoundException, java.io.IOException {
        in.defaultReadObject();
    }
}
