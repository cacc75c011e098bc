/*
 * Finds the RO_ROLE rows of one system whose role code is linked to a given appuuid in RO_APPROLE.
 * setupFields binds the eight role properties to table-qualified columns, and getSearchSQL builds
 * the query from the appuuid and sysid fields, so both must be set before the search runs.
 */
package com.bralalio.resourceone.subsystem.dao;

import com.bralalio.j2ee.dao.DAOException;
import com.bralalio.j2ee.dao.SearchDAO;

import java.sql.Timestamp;

/**
 * @description 查询角色
 */
public class RoleSearchDAO extends SearchDAO {
  private Integer roleid;
  private Integer sysid;
  private String cnname;
  private String status;
  private Timestamp createtime;
  private Integer sequenceno;
  private String createby;
  private String rolecode;
  /**
   * Only feeds the WHERE clause of getSearchSQL; setupFields does not bind it to a column.
   */
  private String appuuid;

  public RoleSearchDAO() {
  }

  public Integer getRoleid() {
    return roleid;
  }

  public void setRoleid(Integer roleid) {
    this.firePropertyChange("roleid", this.roleid, roleid);
    this.roleid = roleid;
  }

  public Integer getSysid() {
    return sysid;
  }

  public void setSysid(Integer sysid) {
    this.firePropertyChange("sysid", this.sysid, sysid);
    this.sysid = sysid;
  }

  public String getCnname() {
    return cnname;
  }

  public void setCnname(String cnname) {
    this.firePropertyChange("cnname", this.cnname, cnname);
    this.cnname = cnname;
  }

  public String getStatus() {
    return status;
  }

  public void setStatus(String status) {
    this.firePropertyChange("status", this.status, status);
    this.status = status;
  }

  public Timestamp getCreatetime() {
    return createtime;
  }

  public void setCreatetime(Timestamp createtime) {
    this.firePropertyChange("createtime", this.createtime, createtime);
    this.createtime = createtime;
  }

  public Integer getSequenceno() {
    return sequenceno;
  }

  public void setSequenceno(Integer sequenceno) {
    this.firePropertyChange("sequenceno", this.sequenceno, sequenceno);
    this.sequenceno = sequenceno;
  }

  public String getCreateby() {
    return createby;
  }

  public void setCreateby(String createby) {
    this.firePropertyChange("createby", this.createby, createby);
    this.createby = createby;
  }

  public String getRolecode() {
    return rolecode;
  }

  public void setRolecode(String rolecode) {
    this.firePropertyChange("rolecode", this.rolecode, rolecode);
    this.rolecode = rolecode;
  }

  /**
   * Each column keeps the RO_ROLE. prefix to match the SELECT list; no table name or key is set
   * here.
   */
  protected void setupFields() throws DAOException {
    addField("roleid", "RO_ROLE.ROLEID");
    addField("sysid", "RO_ROLE.SYSID");
    addField("cnname", "RO_ROLE.CNNAME");
    addField("status", "RO_ROLE.STATUS");
    addField("createtime", "RO_ROLE.CREATETIME");
    addField("sequenceno", "RO_ROLE.SEQUENCENO");
    addField("createby", "RO_ROLE.CREATEBY");
    addField("rolecode", "RO_ROLE.ROLECODE");
  }

  /**
   * Roles of the application in the subsystem.
   *
   * @return SearchSQL
   */
  protected String getSearchSQL() {
    // Builds a single SELECT over RO_ROLE whose role codes come from a subquery on RO_APPROLE,
    // with the values written into the text rather than bound as parameters.
    StringBuffer lsb = new StringBuffer();
    lsb.append("SELECT ");
    // Selects the same eight columns, in the same order, that setupFields registers.
    lsb.append(
        "RO_ROLE.ROLEID,RO_ROLE.SYSID,RO_ROLE.CNNAME,RO_ROLE.STATUS,RO_ROLE.CREATETIME,RO_ROLE.SEQUENCENO,RO_ROLE.CREATEBY,"
            +
            "RO_ROLE.ROLECODE ");
    lsb.append("FROM ");
    lsb.append("RO_ROLE ");
    // quotes doubled to keep the value inside the SQL literal
    lsb.append(
        "WHERE RO_ROLE.ROLECODE IN(SELECT ROLECODE FROM RO_APPROLE WHERE APPUUID ='").
        append(appuuid == null ? null : appuuid.replace("'", "''")).append("') ");
    // sysid is appended as a bare number and must not be null, or toString throws
    // NullPointerException; with appuuid O'Brien and sysid 3 the tail reads APPUUID ='O''Brien')
    // AND RO_ROLE.SYSID = 3.
    lsb.append("AND RO_ROLE.SYSID = ").append(sysid.toString());
    return lsb.toString();
  }

  public String getAppuuid() {
    return appuuid;
  }

  public void setAppuuid(String appuuid) {
    this.appuuid = appuuid;
  }
}
