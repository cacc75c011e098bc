/*
 * Builds a search over the IP policy shortcut table, joined through person accounts to persons, so
 * that each row pairs a user id, IP, rule id, type and time with the person's cnname. getSearchSQL
 * assembles the SELECT, join and filter clauses from whichever of userid, ruleid and ip are set,
 * and setupFields maps each bean property to the column it reads. Because getSearchSQL reads the
 * fields directly, the filter properties must be set before the query text is requested.
 */
package com.bralalio.resourceone.policy.ip.dao;

import com.bralalio.j2ee.dao.DAOException;
import com.bralalio.j2ee.dao.SearchDAO;

import java.sql.Timestamp;

/**
 * 查ip变更信息，所用到的搜索类是和合并后的ro_ip_policy_shortcut表对应的
 */
public class FindInstanceSearchDAO extends SearchDAO {

    private String userid; //用户id
    private String ip; //账户ip
    private Integer ruleid; //合并的ruleid
    /**
     * Only userid, ruleid and ip shape the query; type, time and cnname only hold row values.
     */
    private String type; //策略类型
    private Timestamp time; //时间
    private String cnname; //人名

    /**
     * Accounts are always limited to DELTAG='0'. The user id and IP filters are substring matches,
     * while the rule id filter is an exact match.
     */
    protected String getSearchSQL() {
        String sql = new StringBuffer()
			.append("SELECT RO_IP_POLICY_SHORTCUT.USERID,RO_IP_POLICY_SHORTCUT.IP,RO_IP_POLICY_SHORTCUT.RULEID,")
			.append(" RO_IP_POLICY_SHORTCUT.TYPE,RO_IP_POLICY_SHORTCUT.TIME,RO_PERSON.CNNAME ")
			.toString();
        
        sql = new StringBuffer()
			.append(sql)
			.append(" from RO_IP_POLICY_SHORTCUT,RO_PERSON,RO_PERSONACCOUNT WHERE")
			.toString();
        
        sql = new StringBuffer()
			.append(sql)
			.append(" RO_IP_POLICY_SHORTCUT.USERID=RO_PERSONACCOUNT.USERID")
			.append(" AND RO_PERSONACCOUNT.PERSONUUID=RO_PERSON.PERSONUUID")
			.toString();
        
        sql = new StringBuffer().append(sql).append(" AND RO_PERSONACCOUNT.DELTAG='0' ").toString();
        // Single quotes in the user id are doubled so the value stays inside the literal; for
        // example o'neil becomes LIKE '%o''neil%'.
        if (userid != null) {
            sql = new StringBuffer().append(sql).append(" AND RO_IP_POLICY_SHORTCUT.USERID LIKE '%").append(userid.replace("'", "''")).append(
                    "%' ").toString();
        }
        // ruleid is an Integer, so it is appended unquoted as a number, for example RULEID = 12.
        if (ruleid != null) {
            sql = new StringBuffer().append(sql).append(" AND RO_IP_POLICY_SHORTCUT.RULEID = ").append(ruleid).toString();
        }
        if (ip != null) {
            sql = new StringBuffer().append(sql).append(" AND RO_IP_POLICY_SHORTCUT.IP LIKE '%").append(ip.replace("'", "''")).append("%' ").toString();
        }
        // The ordering depends on the filters. A user id filter sorts by user and then time;
        // otherwise an IP filter sorts by IP and then time. With neither filter set, no ORDER BY
        // is added. When both are set, the user id ordering is chosen.
        if (userid != null) {
            sql = new StringBuffer().append(sql).append("  ORDER BY RO_IP_POLICY_SHORTCUT.USERID,RO_IP_POLICY_SHORTCUT.TIME").toString();
        } else if (ip != null) {
            sql = new StringBuffer().append(sql).append("  ORDER BY RO_IP_POLICY_SHORTCUT.IP,RO_IP_POLICY_SHORTCUT.TIME").toString();
        }
        return sql;
    }

    public String getUserid() {
        return userid;
    }

    /**
     * The field is assigned only after firePropertyChange, so the event receives the previous
     * value as the old value; reversing the two lines would report the new value twice.
     */
    public void setUserid(String userid) {
        firePropertyChange("userid", this.userid, userid);
        this.userid = userid;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        firePropertyChange("ip", this.ip, ip);
        this.ip = ip;
    }

    public Integer getRuleid() {
        return ruleid;
    }

    public void setRuleid(Integer ruleid) {
        firePropertyChange("ruleid", this.ruleid, ruleid);
        this.ruleid = ruleid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        firePropertyChange("type", this.type, type);
        this.type = type;
    }

    public Timestamp getTime() {
        return time;
    }

    public void setTime(Timestamp time) {
        firePropertyChange("time", this.time, time);
        this.time = time;
    }

    public String getCnname() {
        return cnname;
    }

    public void setCnname(String cnname) {
        firePropertyChange("cnname", this.cnname, cnname);
        this.cnname = cnname;
    }

    /**
     * type and time are mapped to columns here but are never used as filters in getSearchSQL.
     */
    protected void setupFields() throws DAOException {
        addField("userid", "RO_IP_POLICY_SHORTCUT.USERID");
        addField("ip", "RO_IP_POLICY_SHORTCUT.IP");
        addField("ruleid", "RO_IP_POLICY_SHORTCUT.RULEID");
        addField("type", "RO_IP_POLICY_SHORTCUT.TYPE");
        addField("time", "RO_IP_POLICY_SHORTCUT.TIME");
        addField("cnname", "RO_PERSON.CNNAME");
    }
}
