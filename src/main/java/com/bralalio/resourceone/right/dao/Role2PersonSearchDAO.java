/*
 * Builds one of three queries over RO_RIGHTSHORTCUT, each returning distinct person and role
 * pairs. Which query runs depends on the state set beforehand: accoutType, flag and sysid.
 * setupFields maps properties to columns of both RO_RIGHTSHORTCUT and RO_ROLE, so one bean can
 * hold shortcut and role data. Unlike the table DAOs, the setters here only assign and fire no
 * change events. Callers must set accoutType, flag and sysid before getSearchSQL runs.
 */
package com.bralalio.resourceone.right.dao;

import com.bralalio.j2ee.dao.DAOException;
import com.bralalio.j2ee.dao.SearchDAO;

import java.sql.Timestamp;

public class Role2PersonSearchDAO extends SearchDAO {

  private Integer rscid;
  private String personuuid;
  private Integer roleid;
  private String fromperson;
  private String fromorg;
  private String frompositiongrade;
  private String fromposition;
  private String fromusergroup;
  private String stoped;
  private Integer sysid;
  private String cnname;
  private String roledesc;
  private String status;
  private Timestamp createtime;
  private Integer sequenceno;
  private String createby;
  /**
   * Starts at -1, so the module-resource branch of getSearchSQL is taken only after
   * setAccoutType(5).
   */
  private int accoutType=-1;
  /**
   * Checked only when accoutType is not 5. When true, results are limited to roles whose SYSID
   * equals sysid.
   */
  private boolean flag;




  /**
   * Chooses the query by checking accoutType first and flag second. For example, accoutType 5 with
   * flag true still yields the module-resource join, and flag is ignored. With accoutType -1 and
   * flag false, the result is the plain distinct list of every shortcut pair. Each branch builds
   * its own StringBuffer and stores the text in tempSql, the single value returned.
   */
  protected String getSearchSQL() {
    String tempSql=null;
    if(accoutType==5){  //账号类型为5：按系统下启用且需授权的模块资源筛选
    	StringBuffer sql = new StringBuffer();
    	sql.append("select  DISTINCT RO_RIGHTSHORTCUT.PERSONUUID,RO_RIGHTSHORTCUT.ROLEID");
    	sql.append("  from RO_SYSAPP, RO_APPLICATION ,");
    	sql.append("RO_APPMODULE,RO_MODULE ,RO_MODULERES, ");
    	sql.append("RO_APP_APPADMIN ,RO_RIGHTSHORTCUT,RO_ROLERIGHT where ");
    	sql.append("RO_SYSAPP.APPUUID=RO_APPLICATION.APPUUID");
    	sql.append(" and  RO_APPMODULE.APPUUID =RO_APPLICATION.APPUUID");
    	sql.append(" and  RO_APPMODULE.MUUID =RO_MODULE.MUUID and  ");
    	sql.append("RO_MODULE.MUUID=RO_MODULERES.MUUID ");
    	// The sysid is concatenated straight into the SQL text; a null Integer becomes the literal
    	// text null.
    	sql.append("  and RO_SYSAPP.SYSID= "+sysid+ " and ");
    	sql.append("  RO_ROLERIGHT.RESUUID=RO_MODULERES.RESUUID and ");
    	// This join links a shortcut's role to the resources granted to it through
    	// RO_ROLERIGHT.RESUUID. A pair is kept only if that role holds at least one such resource
    	// under the chosen system.
    	sql.append(" RO_ROLERIGHT.ROLEID = RO_RIGHTSHORTCUT.ROLEID and ");
    	sql.append(" RO_MODULE.ENABLED=1 and RO_MODULE.NEEDRIGHT=1");
    	sql.append(" and RO_MODULERES.STATUS='1'");
    	sql.append(" and RO_APP_APPADMIN.appuuid=RO_APPLICATION.APPUUID");

    	tempSql=sql.toString();
    }else if(flag==true){  //按系统过滤角色
    	StringBuffer sql = new StringBuffer();
    	sql.append("SELECT DISTINCT ");
    	sql.append("RO_RIGHTSHORTCUT.PERSONUUID,");
    	sql.append("RO_RIGHTSHORTCUT.ROLEID,RO_ROLE.ROLEID,RO_ROLE.SYSID ");
    	sql.append("FROM RO_RIGHTSHORTCUT,RO_ROLE ");
    	sql.append("WHERE RO_ROLE.ROLEID = RO_RIGHTSHORTCUT.ROLEID AND RO_ROLE.SYSID = ");
    	sql.append(sysid);
    	tempSql=sql.toString();
    }else{
    	// The fallback ignores sysid entirely.
    	StringBuffer sql = new StringBuffer();
    	sql.append("SELECT distinct ");
    	sql.append("RO_RIGHTSHORTCUT.PERSONUUID,RO_RIGHTSHORTCUT.ROLEID ");
    	sql.append("FROM RO_RIGHTSHORTCUT");
    	tempSql=sql.toString();
    }

	return tempSql;
  }



	public int getAccoutType() {
		return accoutType;
	}
	public void setAccoutType(int accoutType) {
		this.accoutType = accoutType;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

  public Integer getRscid() {
    return rscid;
  }

  public String getPersonuuid() {
    return personuuid;
  }

  public Integer getRoleid() {
    return roleid;
  }

  public String getFromperson() {
    return fromperson;
  }

  public String getFromorg() {
    return fromorg;
  }

  public String getFrompositiongrade() {
    return frompositiongrade;
  }

  public String getFromposition() {
    return fromposition;
  }

  public String getFromusergroup() {
    return fromusergroup;
  }

  public String getStoped() {
    return stoped;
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

  public Timestamp getCreatetime() {
	  return createtime;
  }

  public Integer getSequenceno() {
	  return sequenceno;
  }
  public String getCreateby() {
    return createby;
  }


  /**
   * These setters only assign the field. Unlike the DAO classes, they make no firePropertyChange
   * call.
   */
  public void setRscid(Integer rscid) {
    this.rscid = rscid;
  }

  public void setPersonuuid(String personuuid) {
    this.personuuid = personuuid;
  }

  public void setRoleid(Integer roleid) {
    this.roleid = roleid;
  }

  public void setFromperson(String fromperson) {
    this.fromperson = fromperson;
  }

  public void setFromorg(String fromorg) {
    this.fromorg = fromorg;
  }

  public void setFrompositiongrade(String frompositiongrade) {
    this.frompositiongrade = frompositiongrade;
  }

  public void setFromposition(String fromposition) {
    this.fromposition = fromposition;
  }

  public void setFromusergroup(String fromusergroup) {
    this.fromusergroup = fromusergroup;
  }

  public void setStoped(String stoped) {
    this.stoped = stoped;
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

  public void setCreatetime(Timestamp createtime) {
	  this.createtime = createtime;
  }

  public void setSequenceno(Integer sequenceno) {
	  this.sequenceno = sequenceno;
  }
  public void setCreateby(String createby) {
    this.createby = createby;
  }



  protected void setupFields() throws DAOException {
  this.addField("rscid","RO_RIGHTSHORTCUT.RSCID");
  this.addField("personuuid","RO_RIGHTSHORTCUT.PERSONUUID");
  this.addField("roleid","RO_RIGHTSHORTCUT.ROLEID");
  this.addField("fromperson","RO_RIGHTSHORTCUT.FROMPERSON");
  this.addField("fromorg","RO_RIGHTSHORTCUT.FROMORG");
  this.addField("frompositiongrade","RO_RIGHTSHORTCUT.FROMPOSITIONGRADE");
  this.addField("fromposition","RO_RIGHTSHORTCUT.FROMPOSITION");
  this.addField("fromusergroup","RO_RIGHTSHORTCUT.FROMUSERGROUP");
  this.addField("stoped","RO_RIGHTSHORTCUT.STOPED");
  // roleid is added a second time, now bound to RO_ROLE.ROLEID as well as RO_RIGHTSHORTCUT.ROLEID.
  // Whatever addField does with a repeated property name decides which column fills it.
  this.addField("roleid","RO_ROLE.ROLEID");
  this.addField("sysid","RO_ROLE.SYSID");
  this.addField("cnname","RO_ROLE.CNNAME");
  this.addField("roledesc","RO_ROLE.ROLEDESC");
  this.addField("status","RO_ROLE.STATUS");
  this.addField("createtime","RO_ROLE.CREATETIME");
  this.addField("sequenceno","RO_ROLE.SEQUENCENO");
  this.addField("createby","RO_ROLE.CREATEBY");
  // The key names are written in lower case here, while the addField calls use upper-case column
  // names.
  this.addKey("RO_RIGHTSHORTCUT.rscid");
  this.addKey("RO_ROLE.roleid");

  }
}
