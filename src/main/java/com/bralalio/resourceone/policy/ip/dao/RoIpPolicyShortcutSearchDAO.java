/*
 * Returns the distinct rule ids in the IP policy shortcut table, optionally narrowed to rows whose
 * user id contains the userid text. id and ruleid are mapped in setupFields but do not change the
 * query.
 */
package com.bralalio.resourceone.policy.ip.dao;

import com.bralalio.j2ee.dao.DAOException;
import com.bralalio.j2ee.dao.SearchDAO;

public class RoIpPolicyShortcutSearchDAO extends SearchDAO {
	private Integer id;
	private String userid;
	private Integer ruleid; 
	protected String getSearchSQL() {
		String sql = "SELECT DISTINCT RO_IP_POLICY_SHORTCUT.RULEID" +
				" from RO_IP_POLICY_SHORTCUT";
		// Without userid there is no WHERE, and every rule id is returned. The match is a
		// substring: ab gives LIKE '%ab%', which also matches cab1. Single quotes are doubled.
		if (userid != null) {
			sql = sql + " WHERE  RO_IP_POLICY_SHORTCUT.USERID LIKE '%" + userid.replace("'", "''") + "%' ";
		}
		return sql;
	}
	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		firePropertyChange("id",this.id,id);
		this.id = id;
	}
	public String getUserid() {
		return userid;
	}
	public void setUserid(String userid) {
		firePropertyChange("userid",this.userid,userid);
		this.userid = userid;
	}
	public Integer getRuleid() {
		return ruleid;
	}
	public void setRuleid(Integer ruleid) {
		firePropertyChange("ruleid",this.ruleid,ruleid);
		this.ruleid = ruleid;
	}
	protected void setupFields() throws DAOException {
		addField("id", "RO_IP_POLICY_SHORTCUT.ID");
		addField("userid", "RO_IP_POLICY_SHORTCUT.USERID");
		addField("ruleid","RO_IP_POLICY_SHORTCUT.RULEID");
	}
}
