/*
 * Lists each distinct person and role pair found in RO_RIGHTSHORTCUT. getSearchSQL returns a fixed
 * SELECT DISTINCT with no WHERE clause. setupFields maps personuuid and roleid to the same
 * table-qualified columns that the SELECT lists. As a result, a person holding one role through
 * several shortcut rows comes back once.
 */
package com.bralalio.resourceone.right.dao;

import com.bralalio.j2ee.dao.DAOException;
import com.bralalio.j2ee.dao.SearchDAO;

public class RoRightshortcutSearchDAO extends SearchDAO{
   private String personuuid;
   private Integer roleid;
   public String getPersonuuid() {
     return personuuid;
   }
   public void setPersonuuid(String personuuid) {
     firePropertyChange("personuuid",this.personuuid,personuuid);
     this.personuuid = personuuid;
   }
   public Integer getRoleid() {
     return roleid;
   }
   public void setRoleid(Integer roleid) {
     firePropertyChange("roleid",this.roleid,roleid);
     this.roleid = roleid;
   }
   protected void setupFields() throws DAOException {
 	  addField("personuuid","RO_RIGHTSHORTCUT.PERSONUUID");
 	  addField("roleid","RO_RIGHTSHORTCUT.ROLEID");
   }
   protected String getSearchSQL() {
 	  StringBuffer sql = new StringBuffer();
 	  sql.append("SELECT DISTINCT ");
 	  sql.append("RO_RIGHTSHORTCUT.PERSONUUID,RO_RIGHTSHORTCUT.ROLEID ");
 	  sql.append(" FROM ");
 	  sql.append("RO_RIGHTSHORTCUT ");
 	  return sql.toString();
}
}
