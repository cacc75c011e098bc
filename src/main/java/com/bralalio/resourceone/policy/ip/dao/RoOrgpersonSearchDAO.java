/*
 * Lists the accounts of persons who are members of one organization. Membership rows are joined to
 * accounts by person uuid, and only rows with belong flag 1 and delete tag 0 are kept. Only
 * orguuid feeds getSearchSQL; the other properties are mapped to columns in setupFields and fire
 * property changes through their setters.
 */
package com.bralalio.resourceone.policy.ip.dao;

import com.bralalio.j2ee.dao.DAOException;
import com.bralalio.j2ee.dao.SearchDAO;

public class RoOrgpersonSearchDAO extends SearchDAO {

	private String userid;

	private String deltag;

	private String orguuid;

	private String personuuid;

	private String isbelong;

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {

		firePropertyChange("userid", this.userid, userid);
		this.userid = userid;
	}

	public String getDeltag() {
		return deltag;
	}

	public void setDeltag(String deltag) {

		firePropertyChange("deltag", this.deltag, deltag);
		this.deltag = deltag;
	}

	public String getOrguuid() {
		return orguuid;
	}

	public void setOrguuid(String orguuid) {

		firePropertyChange("orguuid", this.orguuid, orguuid);
		this.orguuid = orguuid;
	}

	public String getPersonuuid() {
		return personuuid;
	}

	public void setPersonuuid(String personuuid) {

		firePropertyChange("personuuid", this.personuuid, personuuid);
		this.personuuid = personuuid;
	}

	public String getIsbelong() {
		return isbelong;
	}

	public void setIsbelong(String isbelong) {

		firePropertyChange("isbelong", this.isbelong, isbelong);
		this.isbelong = isbelong;
	}

	/**
	 * deltag and isbelong are mapped here, but the query fixes them at '0' and '1' whatever these
	 * properties hold.
	 */
	protected void setupFields() throws DAOException {

		addField("userid", "RO_PERSONACCOUNT.USERID");

		addField("deltag", "RO_PERSONACCOUNT.DELTAG");

		addField("orguuid", "RO_ORGPERSON.ORGUUID");

		addField("personuuid", "RO_ORGPERSON.PERSONUUID");

		addField("isbelong", "RO_ORGPERSON.ISBELONG");
	}

	/**
	 * The Isbelong and orguuid columns are written without a table prefix, so each resolves to
	 * whichever of the two joined tables has that column.
	 */
	protected String getSearchSQL() {
		StringBuffer sb = new StringBuffer();
		sb.append("SELECT ");
		sb
				.append("RO_PERSONACCOUNT.USERID,RO_PERSONACCOUNT.DELTAG,RO_ORGPERSON.ORGUUID,RO_ORGPERSON.PERSONUUID,RO_ORGPERSON.ISBELONG ");
		sb.append(" FROM ");
		sb.append("RO_ORGPERSON,RO_PERSONACCOUNT ");
		sb.append(" WHERE ");
		sb.append(" RO_ORGPERSON.PERSONUUID=RO_PERSONACCOUNT.PERSONUUID ");
		sb.append(" and Isbelong='1' and orguuid='");
		// Quotes in orguuid are doubled. A null orguuid is appended by StringBuffer as the text
		// null, so the condition becomes orguuid='null'.
		sb.append(orguuid == null ? null : orguuid.replace("'", "''"));
		sb.append("' and ro_personaccount.Deltag='0'");

		return sb.toString();
	}

}
