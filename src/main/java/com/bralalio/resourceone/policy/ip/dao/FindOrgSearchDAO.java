/*
 * Lists IP policy rules together with the cnname of the organization whose uuid equals the rule's
 * assigned id. Only cnname influences getSearchSQL; the other seven properties are carried as row
 * values and mapped to rule columns in setupFields. Each setter fires a property change with the
 * old and new values before storing the new value.
 */
package com.bralalio.resourceone.policy.ip.dao;

import com.bralalio.j2ee.dao.DAOException;
import com.bralalio.j2ee.dao.SearchDAO;

import java.sql.Timestamp;

/**
 * ro_ip_policy_rule的与之对应的查询类
 */
      
public class FindOrgSearchDAO extends SearchDAO {
	private String cnname;//组织名
	private String name;//流水号
	private String type;//循环类型，次or天or周or月
	private String assignedtype;//策略类别
	private String assignedid;//组id
	private Timestamp time;//时间
	private String ip;
	private Integer id ;//顺序号    
	/**
	 * The inner join on ORGUUID=ASSIGNEDID drops any rule whose assigned id matches no
	 * organization, so those rules never appear, whatever the filters.
	 */
	protected String getSearchSQL() {
		String sql = new StringBuffer()
			.append("SELECT RO_ORG.CNNAME,RO_IP_POLICY_RULE.TYPE,RO_IP_POLICY_RULE.ID,RO_IP_POLICY_RULE.ASSIGNEDID,RO_IP_POLICY_RULE.ASSIGNEDTYPE,")
			.append(" RO_IP_POLICY_RULE.TIME,RO_IP_POLICY_RULE.IP,RO_IP_POLICY_RULE.NAME")
			.toString();

		sql = new StringBuffer()
			.append(sql)
			.append(" from RO_ORG,RO_IP_POLICY_RULE WHERE")
			.toString();

		sql = new StringBuffer()
			.append(sql)
			.append(" RO_ORG.ORGUUID=RO_IP_POLICY_RULE.ASSIGNEDID ")
			.toString();
		
		// The ORDER BY is added only together with the name filter, so without cnname the rows
		// come back in whatever order the database chooses. It has to follow the LIKE condition
		// because it closes the WHERE clause.
		if(cnname!=null){    
			// Quotes are doubled and the name is matched as a substring; for example A'B becomes
			// LIKE '%A''B%'.
			sql = new StringBuffer().append(sql).append(" AND RO_ORG.CNNAME LIKE '%").append(cnname.replace("'", "''")).append("%' ").toString();
            sql = new StringBuffer().append(sql).append("  ORDER BY RO_ORG.CNNAME,RO_IP_POLICY_RULE.TIME").toString();

        }  
        
		return sql; 
	}      
    
	public String getCnname() {
		return cnname;
	}      
	public void setCnname(String cnname) {
		firePropertyChange("cnname", this.cnname,cnname);
		this.cnname = cnname;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		firePropertyChange("name", this.name,name);
		this.name = name;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		firePropertyChange("type", this.type,type); 
		this.type = type;
	}
	
	public String getAssignedtype() {
		return assignedtype;
	}
	public void setAssignedtype(String assignedtype) {
		firePropertyChange("assignedtype", this.assignedtype,assignedtype);
		this.assignedtype = assignedtype;
	}  
	public String getAssignedid() {   
		return assignedid;
	}   
	public void setAssignedid(String assignedid) {
		firePropertyChange("assignedid",this.assignedid,assignedid);
		this.assignedid = assignedid;
	}                
	public Timestamp getTime() {
		return time;
	}
	public void setTime(Timestamp time) {
		firePropertyChange("time", this.time,time);   
		this.time = time;
	} 
	public String getIp() {
		return ip;
	}          
	public void setIp(String ip) {
		firePropertyChange("ip", this.ip,ip);
		this.ip = ip;
	}
	public Integer getId() {
		return id;
	}         
	public void setId(Integer id) {
		firePropertyChange("id",this.id,id);
		this.id = id;
	}       

	/**
	 * name, type, id and the other rule properties read RO_IP_POLICY_RULE; only cnname reads
	 * RO_ORG.
	 */
	protected void setupFields() throws DAOException {
		addField("cnname", "RO_ORG.CNNAME");
		addField("name", "RO_IP_POLICY_RULE.NAME");
		addField("type","RO_IP_POLICY_RULE.TYPE");
		addField("assignedtype","RO_IP_POLICY_RULE.ASSIGNEDTYPE");
		addField("assignedid","RO_IP_POLICY_RULE.ASSIGNEDID");
		addField("time","RO_IP_POLICY_RULE.TIME");
		addField("ip","RO_IP_POLICY_RULE.IP");  
		addField("id","RO_IP_POLICY_RULE.ID");
	}
}
