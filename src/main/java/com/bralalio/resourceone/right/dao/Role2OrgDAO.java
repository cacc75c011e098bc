/*
 * Maps a row of RO_ORGROLE, which grants a role id to an org UUID with a creation Timestamp.
 * setupFields declares ROLEID plus ORGUUID as a composite key and, unlike RightShortcutDAO, no
 * auto-incremented column. The role and org values together therefore identify a row. Each setter
 * hands the previous and new values to firePropertyChange before storing.
 */
package com.bralalio.resourceone.right.dao;

import com.bralalio.j2ee.dao.DAO;
import com.bralalio.j2ee.dao.DAOException;

import java.sql.Timestamp;

/**
 * Description: 对象与DB表RO_ORGROLE对应
 */


public class Role2OrgDAO extends DAO{
 private Integer roleid ;
 private String  orguuid ;
 private Timestamp  createtime ;
 public Integer getRoleid() {
   return roleid;
 }
 public String getOrguuid() {
   return orguuid;
 }
 public Timestamp  getCreatetime() {
   return createtime;
 }
 public void setRoleid(Integer roleid) {
   firePropertyChange("roleid",this.roleid,roleid);
   this.roleid = roleid;
 }
 public void setOrguuid(String orguuid) {
   firePropertyChange("orguuid",this.orguuid,orguuid);
   this.orguuid = orguuid;
 }
 public void setCreatetime(Timestamp createtime) {
   firePropertyChange("createtime",this.createtime,createtime);
   this.createtime = createtime;
 }
 protected void setupFields() throws DAOException {
	  this.addField("roleid","ROLEID");
	  this.addField("orguuid","ORGUUID");
	  this.addField("createtime","CREATETIME");
	  this.setTableName("RO_ORGROLE");
	  this.addKey("ROLEID");
	  this.addKey("ORGUUID");
 }
}
