/*
 * Lists persons with their account user id and IP. A derived table t left-joins every account to
 * its IP policy, so accounts without a policy still appear, with a null IP. getSearchSQL picks one
 * of two FROM/WHERE shapes from orguuid: null, the text "null" or OrgConstants.TopUUID searches
 * all persons, and any other value adds ro_orgperson and restricts the search to that
 * organization. Optional cnname and ip substring filters follow, and results are always sorted by
 * cnname.
 */
package com.bralalio.resourceone.policy.ip.dao;

import com.bralalio.j2ee.dao.DAOException;
import com.bralalio.j2ee.dao.SearchDAO;
import com.bralalio.resourceone.org.OrgConstants;

public class IpPersonSearchDAO extends SearchDAO {
    private String orguuid; 	//account org uuid
    private String isbelong; 	//belong label
    private String cnname; 		//person cnname
    private String userid; 		//person userid
    private String deltag;
    private String ip; 			//account ip
		private String orgCondition = "";

    protected String getSearchSQL() { 

        // In t, column a is the account user id and b the person uuid; the outer WHERE joins t
        // back to ro_person and ro_personaccount through them.
        String sql = new StringBuffer()
        .append("select ro_person.cnname,ro_personaccount.userid,t.ip from ")
        .append("(select ro_personaccount.userid as a,ro_personaccount.personuuid")
        .append(" as b,ro_ip_policy.ip as ip from RO_PERSONACCOUNT left outer join ro_ip_policy on")
        .append(" ro_personaccount.userid=ro_ip_policy.userid) as t ,ro_person,ro_personaccount")
        .toString();

        // The deltag value is quoted once here and reused by both branches. A null deltag stays
        // null, and StringBuffer appends it as the text null, giving DELTAG='null'.
        String safeDeltag = deltag == null ? null : deltag.replace("'", "''");

        // Any of these three values means the whole tree: a null field, the literal string "null",
        // or the top organization uuid.
        if(orguuid==null || orguuid.equals(OrgConstants.TopUUID) ||orguuid.equals("null"))
           {    

            sql = new StringBuffer()
            .append(sql)
            .append(" where t.b=ro_person.personuuid and t.a=ro_personaccount.userid and ro_person.personuuid=ro_personaccount.personuuid and RO_PERSONACCOUNT.DELTAG='").append(safeDeltag).append("'")
            .toString();

        }

        else
            
           {   
            // ro_orgperson is added to FROM only in this branch. Its organization condition and
            // join to ro_person are appended further down, so both orguuid tests must stay
            // identical.
            sql = new StringBuffer()

            .append(sql)

            .append(" ,ro_orgperson where t.b=ro_person.personuuid and t.a=ro_personaccount.userid and ro_person.personuuid=ro_personaccount.personuuid and RO_PERSONACCOUNT.DELTAG='").append(safeDeltag).append("'")
            .toString();

        }

        if (cnname != null) {

            sql = new StringBuffer().append(sql).append(" AND RO_PERSON.CNNAME LIKE '%").append(cnname.replace("'", "''")).append("%' ").toString();

        }

        if (ip != null) {   
            // The filter applies to t.ip. Accounts without a policy have a null IP, which LIKE
            // never matches, so setting ip drops those accounts.
            sql = new StringBuffer().append(sql).append(" AND t.ip LIKE '%").append(ip.replace("'", "''")).append("%' ").toString();

        }
 

        // This repeats the branch test above. The empty branch leaves the all-persons query
        // without an organization condition.
        if(orguuid==null || orguuid.equals(OrgConstants.TopUUID) ||orguuid.equals("null"))

        { 

        }

        else

        {
            // This condition also ties ro_orgperson to the selected person; without it every
            // membership row would pair with every person.
            sql = new StringBuffer().append(sql).append(" AND RO_ORGPERSON.ORGUUID='").append(orguuid.replace("'", "''")).append("' AND RO_PERSON.PERSONUUID = RO_ORGPERSON.PERSONUUID ").toString();
        }

        // The ORDER BY is appended last so that it follows every WHERE condition.
        sql = new StringBuffer().append(sql).append("  ORDER BY RO_PERSON.CNNAME").toString();

        return sql;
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
    public String getIp() {   
        return ip;
    }

    public String getDeltag() {
        return deltag;
    }


    /**
     * Unlike the other setters, this one stores the value without firing a property change.
     */
    public void setDeltag(String deltag) {
        this.deltag = deltag;
    }     

    public void setIp(String ip) {               
        firePropertyChange("ip",this.ip,ip);
        this.ip = ip;     
    }        

    /**
     * ip maps to the derived table's column t.IP rather than to a base table.
     */
    protected void setupFields() throws DAOException {   
        addField("orguuid","RO_ORGPERSON.ORGUUID");
        addField("isbelong","RO_ORGPERSON.ISBELONG");
        addField("cnname","RO_PERSON.CNNAME");
        addField("userid","RO_PERSONACCOUNT.USERID");
        addField("ip","t.IP");
    }

		public void setOrgCondition(String orgCondition) {
				this.orgCondition=orgCondition;
		}
		
		public String getOrgCondition() {
				return this.orgCondition;
		}
}
