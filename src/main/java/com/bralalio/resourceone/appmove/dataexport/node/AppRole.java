/*
 * Mutable holder for one application role: identifiers, names, a role code, creation data, an
 * order number, a description, an untyped list and three import-control strings. Every method is a
 * getter or setter that reads or overwrites a single field with no checks, so the object keeps no
 * invariants of its own and any field may be null.
 */
package com.bralalio.resourceone.appmove.dataexport.node;

import java.sql.Timestamp;
import java.util.List;

public class AppRole {
    /**
     * These fields have no access modifier, so other classes in this package can read and assign
     * them directly without going through the setters below.
     */
    String approleuuid;
    String appuuid;
    String appname;
    String rolename;
    String rolecode;
    Timestamp createtime;
    /**
     * Boxed Integer, null until set; unboxing it without a null check throws NullPointerException.
     */
    Integer sequenceno;
    String createby;
    String roledesc;

    /**
     * Raw List, so the compiler does not check element types, and the setter stores the caller's
     * reference as is, so later changes to that list show through getRoleresrelation.
     */
    List roleresrelation;

    /**
     * Unlike the fields above these are private; none is checked against a fixed set of values
     * here, so any string, including null, is accepted.
     */
    private String _ConflictType;  //出现冲突时的处理方式
    private String _ChildImportMode; //下级导入方式
    private String _SelfImportMode; //本级导入方式

    /**
     * @return the ConflictType
     */
    public String getConflictType() {
        return _ConflictType;
    }

    /**
     * @param strConflictType: the ConflictType
     */
    public void setConflictType(String strConflictType) {
        this._ConflictType = strConflictType;
    }

    /**
     * @return the ChildImportMode
     */
    public String getChildImportMode() {
        return _ChildImportMode;
    }

    /**
     * @param strChildImportMode: the ChildImportMode
     */
    public void setChildImportMode(String strChildImportMode) {
        this._ChildImportMode = strChildImportMode;
    }

    /**
     * @return the SelfImportMode
     */
    public String getSelfImportMode() {
        return _SelfImportMode;
    }

    /**
     * @param strSelfImportMode: the SelfImportMode
     */
    public void setSelfImportMode(String strSelfImportMode) {
        this._SelfImportMode = strSelfImportMode;
    }

    public String getApproleuuid() {
        return approleuuid;
    }

    public void setApproleuuid(String approleuuid) {
        this.approleuuid = approleuuid;
    }

    public String getAppuuid() {
        return appuuid;
    }

    public void setAppuuid(String appuuid) {
        this.appuuid = appuuid;
    }

    public String getAppname() {
        return appname;
    }

    public void setAppname(String appname) {
        this.appname = appname;
    }

    public String getRolename() {
        return rolename;
    }

    public void setRolename(String rolename) {
        this.rolename = rolename;
    }

    public String getRolecode() {
        return rolecode;
    }

    public void setRolecode(String rolecode) {
        this.rolecode = rolecode;
    }

    public Timestamp getCreatetime() {
        return createtime;
    }

    public void setCreatetime(Timestamp createtime) {
        this.createtime = createtime;
    }

    public Integer getSequenceno() {
        return sequenceno;
    }

    public void setSequenceno(Integer sequenceno) {
        this.sequenceno = sequenceno;
    }

    public String getCreateby() {
        return createby;
    }

    public void setCreateby(String createby) {
        this.createby = createby;
    }

    public String getRoledesc() {
        return roledesc;
    }

    public void setRoledesc(String roledesc) {
        this.roledesc = roledesc;
    }

    public List getRoleresrelation() {
        return roleresrelation;
    }

    public void setRoleresrelation(List roleresrelation) {
        this.roleresrelation = roleresrelation;
    }
}
