/*
 * Maps a row of RO_POSITION_ROLE, which grants a role id to a position code with a creation
 * Timestamp. The position code is held in the pcode property and the PCODE column. setupFields
 * declares PCODE plus ROLEID as the composite key and sets no auto-increment. Setters pass the old
 * and new values to firePropertyChange before overwriting the field.
 */
package com.bralalio.resourceone.right.dao;

import com.bralalio.j2ee.dao.DAO;
import com.bralalio.j2ee.dao.DAOException;

import java.sql.Timestamp;

/**
 * Description: 对象与DB表RO_POSITION_ROLE对应
 */


public class Role2PositionDAO extends DAO{
 private String pcode ;
 private Integer roleid ;
 private Timestamp     createtime ;
 public String getPcode() {
   return pcode;
 }
 public Integer getRoleid() {
   return roleid;
 }
 public Timestamp  getCreatetime() {
   return createtime;
 }
 public void setPcode(String pcode) {
   firePropertyChange("pcode",this.pcode,pcode);
   this.pcode = pcode;
 }
 public void setRoleid(Integer roleid) {
   firePropertyChange("roleid",this.roleid,roleid);
   this.roleid = roleid;
 }
 public void setCreatetime(Timestamp createtime) {
   firePropertyChange("createtime",this.createtime,createtime);
   this.createtime = createtime;
 }
 protected void setupFields() throws DAOException {
	  this.addField("pcode","PCODE");
	  this.addField("roleid","ROLEID");
	  this.addField("createtime","CREATETIME");
	  this.setTableName("RO_POSITION_ROLE");
	  this.addKey("PCODE");
	  this.addKey("ROLEID");
 }
}
