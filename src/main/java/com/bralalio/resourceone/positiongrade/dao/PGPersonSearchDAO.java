/*
 * Builds the person list query for position grades, with the variant picked by condiWay.
 * "personInPG" selects persons linked to grade pgId, and "personOutPG" selects persons linked to
 * no grade at all. Both variants get the same suffix, which joins RO_PERSONACCOUNT, keeps rows
 * whose DELTAG is '0' and sorts by CNNAME. setupFields binds the two selected columns to the
 * personUuid and cnname properties.
 */
package com.bralalio.resourceone.positiongrade.dao;

import com.bralalio.j2ee.dao.DAOException;
import com.bralalio.j2ee.dao.SearchDAO;

public class PGPersonSearchDAO extends SearchDAO {
	/**
	 * Picks the query variant by exact, case-sensitive comparison against the two literals in
	 * getSearchSQL.
	 */
	private String condiWay="";
	private Integer pgId;
	private String personUuid;
	private String cnname;
	
	protected String getSearchSQL(){
		String sql="";
		if(this.getCondiWay().equals("personInPG")){
			// pgId is concatenated straight into the text, so setPgId must be called before a
			// personInPG search.
			sql="SELECT RO_PERSON.PERSONUUID,RO_PERSON.CNNAME FROM RO_PERSONPOSITIONGRADE,RO_PERSON,RO_PERSONACCOUNT " 
				+" WHERE RO_PERSONPOSITIONGRADE.PERSONUUID = RO_PERSON.PERSONUUID AND " 
				+" RO_PERSONPOSITIONGRADE.PGID = "+this.getPgId();
		}else if(this.getCondiWay().equals("personOutPG")){
			sql="SELECT RO_PERSON.PERSONUUID,RO_PERSON.CNNAME  FROM RO_PERSON,RO_PERSONACCOUNT  " 
				+"  WHERE RO_PERSON.PERSONUUID not in(select PERSONUUID from RO_PERSONPOSITIONGRADE) ";
		}
		// The suffix begins with AND, so it relies on each branch already ending inside a WHERE
		// clause.
		return sql+" AND RO_PERSON.PERSONUUID = RO_PERSONACCOUNT.PERSONUUID AND "
					+" RO_PERSONACCOUNT.DELTAG='0' order by RO_PERSON.CNNAME ";
	}
	public String getCondiWay() {
		return condiWay;
	}
	public void setCondiWay(String condiWay) {
		this.condiWay = condiWay;
	}


	public Integer getPgId() {
		return pgId;
	}


	public String getPersonUuid() {
		return personUuid;
	}


	public String getCnname() {
		return cnname;
	}


	public void setPgId(Integer pgId) {
		this.pgId = pgId;
	}


	public void setPersonUuid(String personUuid) {
		this.personUuid = personUuid;
	}


	public void setCnname(String cnname) {
		this.cnname = cnname;
	}

	protected void setupFields() throws DAOException {
        addField("personUuid", "RO_PERSON.PERSONUUID");
        addField("cnname", "RO_PERSON.CNNAME");
    }

}
