/*
 * Builds the person search for a position in one of two modes chosen by condiWay, and maps the
 * PERSONUUID and CNNAME result columns back to properties. getSearchSQL reads condiWay and pCode,
 * so both must be set before the search runs; the position code is quote-escaped before it is
 * placed in the SQL.
 */
package com.bralalio.resourceone.position.dao;

import com.bralalio.j2ee.dao.DAOException;
import com.bralalio.j2ee.dao.SearchDAO;

public class PositionPersonSearchDAO extends SearchDAO
{
	private String condiWay = "";
	private String pCode;
	private String personUuid;
	private String cnname;

	/**
	 * "personInPosition" lists people linked to the position; "personOutPosition" lists people in
	 * the position's organisation who hold no position at all. Both branches then get the same
	 * account join and filter appended.
	 */
	protected String getSearchSQL()
	{

		String strSQL = "";
		if (this.getCondiWay().equals("personInPosition"))
		{
			strSQL = new StringBuffer().append(
					"SELECT RO_PERSON.PERSONUUID,RO_PERSON.CNNAME FROM "
							+ "RO_PERSON_POSITION,RO_PERSON,RO_PERSONACCOUNT  WHERE RO_PERSON_POSITION.PERSONUUID = RO_PERSON.PERSONUUID AND  " + "RO_PERSON_POSITION.PCODE = '").append(
					escapeSql(this.getPCode())).append("'").toString();

		} else if (this.getCondiWay().equals("personOutPosition"))
		{
			strSQL = new StringBuffer().append(
					"SELECT RO_PERSON.PERSONUUID,RO_PERSON.CNNAME  FROM RO_PERSON,RO_PERSONACCOUNT WHERE  " + "RO_PERSON.PERSONUUID not in(select PERSONUUID from RO_PERSON_POSITION) AND  "
							+ "RO_PERSON.PERSONUUID IN (SELECT PERSONUUID FROM RO_ORGPERSON WHERE ORGUUID IN (SELECT ORGUUID FROM RO_POSITION WHERE PCODE = '").append(
					escapeSql(this.getPCode())).append("'))").toString();
		}
		// Shared tail: joins each person to RO_PERSONACCOUNT, keeps only accounts whose DELTAG is
		// '0', and sorts by CNNAME.
		strSQL = strSQL
				+ " AND RO_PERSON.PERSONUUID = RO_PERSONACCOUNT.PERSONUUID AND "
				+ " RO_PERSONACCOUNT.DELTAG='0' order by RO_PERSON.CNNAME ";

		return strSQL;
	}

	// doubles single quotes so the value cannot end the SQL string literal
	private static String escapeSql(String value)
	{
		return value == null ? null : value.replace("'", "''");
	}

	public String getCondiWay()
	{
		return condiWay;
	}

	public void setCondiWay(String condiWay)
	{
		this.condiWay = condiWay;
	}

	public String getPCode()
	{
		return pCode;
	}

	public void setPCode(String pCode)
	{
		this.firePropertyChange("pCode", this.pCode, pCode);
		this.pCode = pCode;
	}

	public String getPersonUuid()
	{
		return personUuid;
	}

	public String getCnname()
	{
		return cnname;
	}

	public void setPersonUuid(String personUuid)
	{
		this.personUuid = personUuid;
	}

	public void setCnname(String cnname)
	{
		this.cnname = cnname;
	}

	protected void setupFields() throws DAOException
	{
		this.addField("personUuid", "RO_PERSON.PERSONUUID");
		this.addField("cnname", "RO_PERSON.CNNAME");
	}
}
