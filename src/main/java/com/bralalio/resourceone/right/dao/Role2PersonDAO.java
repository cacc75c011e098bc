/*
 * Maps a row of RO_PERSONROLE, which grants a role id directly to a person UUID and records a
 * creation Timestamp. setupFields names ROLEID plus PERSONUUID as the composite key and marks no
 * column auto-incremented. A person-role pair therefore forms one keyed row here, whereas in
 * RO_RIGHTSHORTCUT each row also carries its own RSCID. Setters fire the change with the old value
 * before assigning.
 */
package com.bralalio.resourceone.right.dao;

import com.bralalio.j2ee.dao.DAO;
import com.bralalio.j2ee.dao.DAOException;

import java.sql.Timestamp;

/**
 * Description: 对象与DB表RO_PERSONROLE对应
 */


public class Role2PersonDAO extends DAO{
 private Integer roleid ;
 private String  personuuid ;
 private Timestamp createtime ;
 public Integer getRoleid() {
   return roleid;
 }
 public String getPersonuuid() {
   return personuuid;
 }
 public Timestamp  getCreatetime() {
   return createtime;
 }
 public void setRoleid(Integer roleid) {
   firePropertyChange("roleid",this.roleid,roleid);
   this.roleid = roleid;
 }
 public void setPersonuuid(String personuuid) {
   firePropertyChange("personuuid",this.personuuid,personuuid);
   this.personuuid = personuuid;
 }
 public void setCreatetime(Timestamp createtime) {
   firePropertyChange("createtime",this.createtime,createtime);
   this.createtime = createtime;
 }
 protected void setupFields() throws DAOException {
	  this.addField("roleid","ROLEID");
	  this.addField("personuuid","PERSONUUID");
	  this.addField("createtime","CREATETIME");
	  this.setTableName("RO_PERSONROLE");
     this.addKey("ROLEID");
     this.addKey("PERSONUUID");
 }
}
