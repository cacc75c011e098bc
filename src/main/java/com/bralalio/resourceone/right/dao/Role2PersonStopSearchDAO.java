/*
 * Reads person-role grants from RO_PERSONROLE together with the matching role's system id, name,
 * description, status, creation time and sequence number. getSearchSQL returns a fixed inner join
 * on ROLEID with no other condition. A grant whose role id has no RO_ROLE row is therefore left
 * out. Both tables supply ROLEID and CREATETIME, and setupFields maps each of these properties to
 * both columns. The setters only assign the field and fire no change events.
 */
package com.bralalio.resourceone.right.dao;

import com.bralalio.j2ee.dao.DAOException;
import com.bralalio.j2ee.dao.SearchDAO;

import java.sql.Timestamp;

/**
 * Description: 连接中间表RO_PERSONROLE与RO_ROLE查询
 */


public class Role2PersonStopSearchDAO extends SearchDAO {

  private Integer roleid ;
  private String personuuid ;
  private Timestamp     createtime ;
  private Integer sysid;
   private String cnname;
   private String roledesc;
   private String status;
   private Integer sequenceno;


  protected String getSearchSQL() {
    StringBuffer sql = new StringBuffer();
    sql.append("SELECT ");
    sql.append("RO_PERSONROLE.ROLEID,RO_PERSONROLE.PERSONUUID,RO_PERSONROLE.CREATETIME,");
    sql.append("RO_ROLE.ROLEID,RO_ROLE.SYSID,RO_ROLE.CNNAME,RO_ROLE.ROLEDESC,RO_ROLE.STATUS,RO_ROLE.CREATETIME,RO_ROLE.SEQUENCENO ");
    sql.append("FROM RO_PERSONROLE,RO_ROLE ");
    // This join is the only WHERE condition. Any filter on person, system or status has to come
    // from outside this fixed text.
    sql.append("WHERE RO_PERSONROLE.ROLEID=RO_ROLE.ROLEID");
    return sql.toString();
  }

  public Integer getRoleid() {
    return roleid;
  }

  public String getPersonuuid() {
    return personuuid;
  }

  public Timestamp  getCreatetime() {
    return createtime;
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

  public Integer getSequenceno() {
      return sequenceno;
  }


  public void setRoleid(Integer roleid) {
    this.roleid = roleid;
  }

  public void setPersonuuid(String personuuid) {
    this.personuuid = personuuid;
  }

  public void setCreatetime(Timestamp createtime) {
    this.createtime = createtime;
  }

  public void setSysid(Integer sysid) {
    this.sysid = sysid;
  }

  public void setCnname(String cnname) {
     this.cnname = cnname;
  }

  public void setRoledesc(String roledesc) {
      this.roledesc = roledesc;
  }

  public void setStatus(String status) {
      this.status = status;
  }

  public void setSequenceno(Integer sequenceno) {
      this.sequenceno = sequenceno;
  }



  protected void setupFields() throws DAOException {


    this.addField("roleid","RO_PERSONROLE.ROLEID");
    this.addField("personuuid","RO_PERSONROLE.PERSONUUID");
    this.addField("createtime","RO_PERSONROLE.CREATETIME");

    // roleid and createtime are registered a second time against the RO_ROLE columns. The
    // createtime property can therefore refer to either the grant's time or the role's time,
    // depending on how addField resolves repeated names.
    this.addField("roleid","RO_ROLE.ROLEID");
    this.addField("sysid","RO_ROLE.SYSID");
   this.addField("cnname","RO_ROLE.CNNAME");
   this.addField("roledesc","RO_ROLE.ROLEDESC");
   this.addField("status","RO_ROLE.STATUS");
   this.addField("createtime","RO_ROLE.CREATETIME");
   this.addField("sequenceno","RO_ROLE.SEQUENCENO");




    this.addKey("RO_ROLE.roleid");

  }
}
