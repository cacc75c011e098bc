/*
 * Builds one of three person-account search queries for the SearchDAO base class, picked by flags
 * that must be set before the search runs. justSingle is checked before inOrg. With neither flag
 * set, the query lists every account with DELTAG '0'. That query can also drop a '/'-separated
 * list of person uuids and append a caller-supplied organisation condition. setupFields maps
 * property names to the selected columns and declares the person uuid keys of both joined tables.
 */
package com.bralalio.resourceone.user.dao;

import com.bralalio.j2ee.dao.DAOException;
import com.bralalio.j2ee.dao.SearchDAO;
import com.bralalio.j2ee.util.StringUtil;

public class PersonOrgSearchDAO extends SearchDAO
{
  private String personuuid;
  private String cnname;
  private String orguuid;
  private String userid;
  private boolean inOrg;
  private boolean justSingle = false;
  private String orgCondition = "";
  private String inOrgpUuid = "";
  protected String getSearchSQL()
  {
    String sql = "";
    // Because this test comes first, setting both justSingle and inOrg never builds the inOrg
    // query; this branch returns only accounts whose person has no row at all in RO_ORGPERSON.
    if (justSingle)
     sql = "SELECT "
		+ " RO_PERSON.PERSONUUID,RO_PERSON.CNNAME,RO_PERSONACCOUNT.USERID "
		+ "FROM RO_PERSONACCOUNT,RO_PERSON "
		+ "WHERE RO_PERSONACCOUNT.PERSONUUID=RO_PERSON.PERSONUUID AND RO_PERSONACCOUNT.DELTAG='0' " +
		  "AND RO_PERSONACCOUNT.PERSONUUID NOT IN ( SELECT PERSONUUID FROM RO_ORGPERSON) ORDER BY RO_PERSON.CNNAME";
    else if (isInOrg())
    {
		// Quotes in orguuid are doubled before it is embedded; a null orguuid comes back null and
		// StringBuffer appends it as the text null.
		sql = new StringBuffer()
		.append("SELECT ")
                .append(" RO_PERSON.PERSONUUID,RO_PERSON.CNNAME,RO_PERSONACCOUNT.USERID,RO_ORGPERSON.ORGUUID ")
		.append("FROM RO_PERSONACCOUNT,RO_PERSON,RO_ORGPERSON ")
		.append("WHERE RO_PERSON.PERSONUUID = RO_ORGPERSON.PERSONUUID ")
                .append("AND RO_ORGPERSON.ORGUUID='")
		.append(escapeLiteral(orguuid)).append("' ")
                .append("AND RO_PERSONACCOUNT.PERSONUUID=RO_PERSON.PERSONUUID AND RO_PERSONACCOUNT.DELTAG='0' ORDER BY ")
                .append("RO_PERSON.CNNAME").toString();
    }
    else
    {
      // The literal 0 fills a fourth column so this query returns as many columns as the inOrg
      // query with its ORGUUID.
      sql = "SELECT "
		   + " RO_PERSON.PERSONUUID,RO_PERSON.CNNAME,RO_PERSONACCOUNT.USERID,0 "
		   + "FROM RO_PERSONACCOUNT,RO_PERSON "
		   + "WHERE RO_PERSON.PERSONUUID=RO_PERSONACCOUNT.PERSONUUID AND RO_PERSONACCOUNT.DELTAG='0'";

		if (!inOrgpUuid.equals("")) {
			sql =   sql +  " AND RO_PERSON.PERSONUUID not in (";

            // inOrgpUuid is a '/'-separated list of person uuids to exclude
            String uuids[] = StringUtil.split(inOrgpUuid, "/");
            String puuid = "";
            // Joins the escaped uuids with commas, quoting each one; for example, if the split
            // yields a and b, the clause ends not in ('a','b').
            for (int i = 0; i < uuids.length; i++)
            {
               if (i == 0)
                  puuid = puuid + "'" + escapeLiteral(uuids[i]) + "'";
               else
                  puuid = puuid + ",'" + escapeLiteral(uuids[i]) + "'";
            }
            sql = sql + puuid + ")";

		}

		// orgCondition is appended as given right after "ORGUUID ", so it must supply the
		// comparison and close the two parentheses this fragment opens.
		if (!orgCondition.equals(""))
		{
           sql = sql
             + " AND ((RO_PERSON.PERSONUUID in (select personuuid from  RO_ORGPERSON where ORGUUID  " + orgCondition;

		}
       sql = sql + "  ORDER BY RO_PERSON.CNNAME";
    }
    return sql;
  }

  /**
   * Doubles every single quote so the value can sit inside a quoted SQL literal, for example a'b
   * becomes a''b; null passes through unchanged.
   */
  private static String escapeLiteral(String value)
  {
    return value == null ? null : value.replaceAll("'", "''");
  }

  public String getPersonuuid()
  {
    return personuuid;
  }

  public String getCnname()
  {
    return cnname;
  }

  public String getOrguuid()
  {
    return orguuid;
  }

  public String getUserid()
  {
    return userid;
  }

  public void setPersonuuid(String personuuid)
  {
    this.personuuid = personuuid;
  }

  public void setCnname(String cnname)
  {
    this.cnname = cnname;
  }

  public void setOrguuid(String orguuid)
  {
    this.orguuid = orguuid;
  }

  public void setUserid(String userid)
  {
    this.userid = userid;
  }

  /**
   * orguuid maps to RO_ORGPERSON.ORGUUID, a column only the inOrg query selects; the two keys are
   * the person uuid on each side of the join.
   */
  protected void setupFields() throws DAOException
  {
    addField("personuuid", "RO_PERSON.PERSONUUID");
    addField("cnname", "RO_PERSON.CNNAME");
    addField("orguuid", "RO_ORGPERSON.ORGUUID");
    addField("userid", "RO_PERSONACCOUNT.USERID");
    addKey("RO_PERSON.personuuid");
    addKey("RO_PERSONACCOUNT.personuuid");
  }

  public boolean isInOrg()
  {
    return inOrg;
  }

  public void setInOrg(boolean inOrg)
  {
    this.inOrg = inOrg;
  }

  public void setOrgCondition(String orgCondition)
  {
     this.orgCondition = orgCondition;
  }

  public String getOrgCondition()
  {
    return orgCondition;
  }

  public void setInOrgpUuid(String inOrgpUuid) {
		this.inOrgpUuid = inOrgpUuid;
    }

	public String getInOrgpUuid() {
		return inOrgpUuid;
	}

  public boolean isJustSingle()
  {
    return justSingle;
  }

  public void setJustSingle(boolean justSingle)
  {
    this.justSingle = justSingle;
  }
}
