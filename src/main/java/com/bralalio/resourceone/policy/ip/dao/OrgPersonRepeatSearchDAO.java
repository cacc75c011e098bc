/*
 * Finds the distinct persons, by cnname and account user id, who have at least one row in the IP
 * policy shortcut table. The shortcut is linked to the account by user id, the account to the
 * person, and the account to an organization membership by person uuid. getSearchSQL adds equality
 * filters for organization, delete tag and belong flag only when each is set, and setupFields maps
 * the five properties to their columns.
 */
package com.bralalio.resourceone.policy.ip.dao;

import com.bralalio.j2ee.dao.DAOException;
import com.bralalio.j2ee.dao.SearchDAO;

/**
 * 出问题的人
 */
public class OrgPersonRepeatSearchDAO extends SearchDAO {
    private String cnname; //用户名称
    private String userid; //人员id

    private String deltag; //删除标记
    private String orguuid; //人员所属的组织
    private String isbelong; //归属标记
    protected String getSearchSQL() {
    
    	// DISTINCT collapses the repeats that the joins produce; for example, a user with two
    	// shortcut rows and one membership would otherwise appear twice.
    	String sql = new StringBuffer()
        .append("SELECT DISTINCT RO_PERSON.CNNAME,RO_PERSONACCOUNT.USERID")
        .append(" from RO_PERSON,RO_PERSONACCOUNT,RO_ORGPERSON,RO_IP_POLICY_SHORTCUT WHERE")
        .toString();
    	
    	sql = new StringBuffer()
        .append(sql)
        .append(" RO_ORGPERSON.PERSONUUID=RO_PERSONACCOUNT.PERSONUUID AND RO_PERSONACCOUNT.USERID=RO_IP_POLICY_SHORTCUT.USERID ")
        .toString();
    	
    	sql = new StringBuffer()
        .append(sql)
        .append(" AND RO_PERSONACCOUNT.PERSONUUID=RO_PERSON.PERSONUUID ")
        .toString();

        // The organization is matched exactly rather than with LIKE, with quotes doubled inside
        // the literal.
        if (orguuid != null) {
            sql = new StringBuffer().append(sql).append(" AND RO_ORGPERSON.ORGUUID = '").append(orguuid.replace("'", "''")).append("'").toString();
        }
        // When deltag is unset, accounts are returned whatever their delete tag.
        if (deltag != null) {
            sql = new StringBuffer().append(sql).append(" AND RO_PERSONACCOUNT.DELTAG = '").append(deltag.replace("'", "''")).append("'").toString();
        }
        // When isbelong is unset, memberships of any belong flag count.
        if (isbelong != null) {
            sql = new StringBuffer().append(sql).append(" AND RO_ORGPERSON.ISBELONG = '").append(isbelong.replace("'", "''")).append("'").toString();
        }

        return sql;
    }
    public String getCnname() {
        return cnname;
    }
    public void setCnname(String cnname) {
        firePropertyChange("cnname",this.cnname,cnname);
        this.cnname = cnname;
    }
    public String getUserid() {
        return userid;
    }
    public void setUserid(String userid) {
        firePropertyChange("userid",this.userid,userid);
        this.userid = userid;
    }
    public String getDeltag() {
        return deltag;
    }
    public void setDeltag(String deltag) {
        firePropertyChange("deltag",this.deltag,deltag);
        this.deltag = deltag;
    }
    public String getOrguuid() {
        return orguuid;
    }
    public void setOrguuid(String orguuid) {
        firePropertyChange("orguuid",this.orguuid,orguuid);
        this.orguuid = orguuid;
    }
    public String getIsbelong() {
        return isbelong;
    }
    public void setIsbelong(String isbelong) {
        firePropertyChange("isbelong",this.isbelong,isbelong);
        this.isbelong = isbelong;
    }               
    /**
     * cnname and userid are output columns only; getSearchSQL never filters on them.
     */
    protected void setupFields() throws DAOException {       
        addField("cnname","RO_PERSON.CNNAME");
        addField("userid","RO_PERSONACCOUNT.USERID");
        addField("deltag","RO_PERSONACCOUNT.DELTAG");
        addField("orguuid","RO_ORGPERSON.ORGUUID");
        addField("isbelong","RO_ORGPERSON.ISBELONG");    
    	}
    }
