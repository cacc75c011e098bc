/*
 * Builds a person search query in two halves. getSearchSQL writes a SELECT DISTINCT over COLUMNS,
 * then the tables and joins of the chosen search way, then the optional suit clause. setupFields
 * maps each property to a column so the SearchDAO base can apply the set properties as criteria.
 * Mapped setters announce their change through firePropertyChange. setSearchway, setSuitClause and
 * setPGGrade only store a value that is read when the SQL is built, while setLevelcode registers
 * its condition at once. A criterion only works with a way whose FROM list holds its table.
 */
package com.bralalio.ro.framework.org.person.dao;

import com.bralalio.j2ee.dao.SearchDAO;
import com.bralalio.j2ee.dao.DAOException;

/**
 * Persons (RO_PERSON with the account's userid) for the entity manager. The search way chooses
 * whose persons are listed, by the criterion set with its setter (all values are bound parameters):
 * 0 (default) any person; 1 linked to organization orguuid (RO_ORGPERSON); 2 members of person group
 * personGroupId (RO_GRPUSER); 3 holding position grade positionGradeId; 4 linked to an organization
 * of subsystem systemId (RO_SYSORGSHORTCUT); 5 linked to an undeleted organization whose level code
 * starts with levelcode; 6 holding a position coded positionCode; 7 holding the leader position of
 * organization orguuid named orgName; 8 holding a grade whose GRADE satisfies the pGGrade comparison;
 * 9 as 5, ordinary accounts (FLAG 0) only. Set person properties add equality criteria.
 */
public class SdkPersonSearchDAO extends SearchDAO {
	/**
	 * The person properties from personuuid to aliasname, plus userid, match COLUMNS one for one;
	 * each is both selected and usable as an equality criterion.
	 */
	private String personuuid;
	private String cnname;
	private String enname;
	private String idnum;
	private Integer sex;
	private String hometel;
	private String officetel;
	private String homefax;
	private String officefax;
	private String mobile;
	private String pager;
	private String email1;
	private String email2;
	private String country;
	private String connectaddr;
	private String zip;
	private String otherinfo;
	private String firstname;
	private String lastname;
	private String cardcode;
	private String marrycode;
	private String pcode;
	private String provinceid;
	private String cityid;
	private String educode;
	private String degreecode;
	private Integer sequenceno;
	private String job;
	private String personcode;
	private String aliasname;
	private String userid;
	/**
	 * Stays 0 unless setSearchway is called; a value outside 1 to 9 adds no table and no join, so
	 * it behaves like way 0.
	 */
	private int searchway;
	/**
	 * Criterion on RO_ORGPERSON.ORGUUID, a table that only ways 1, 4, 5, 7 and 9 put in FROM.
	 */
	private String orguuid;
	/**
	 * Stored but not read by getSearchSQL; its LIKE condition is registered by the setter.
	 */
	private String levelcode;
	/**
	 * Criterion on RO_GRPUSER.GRPID, a table that only way 2 joins.
	 */
	private Integer personGroupId;
	/**
	 * Criterion on RO_POSITION.PCODE, a table joined by ways 6 and 7.
	 */
	private String positionCode;
	/**
	 * Criterion on RO_PERSONPOSITIONGRADE.PGID, joined by ways 3 and 8.
	 */
	private Integer positionGradeId;
	/**
	 * Criterion on RO_SYSORGSHORTCUT.SYSID, joined only by way 4.
	 */
	private Integer systemId;
	/**
	 * Derived by setOrgName rather than set directly; it maps to the same RO_POSITION.PCODE column
	 * as positionCode, so both constrain that one column.
	 */
	private String leaderCode;
	/**
	 * The caller's buffer is held by reference, so changes made to it before the query is built
	 * still count.
	 */
	private StringBuffer suitClause;
	/**
	 * Operator and operand text, inserted as given into the way-8 subquery.
	 */
	private String pGGrade;

	public String getPersonuuid() {
		return personuuid;
	}

	public void setPersonuuid(String personuuid) {
		// The change is announced with the previous value before the field is replaced; every
		// mapped setter below follows this pattern.
		firePropertyChange("personuuid", this.personuuid, personuuid);
		this.personuuid = personuuid;
	}

	public String getCnname() {
		return cnname;
	}

	public void setCnname(String cnname) {
		firePropertyChange("cnname", this.cnname, cnname);
		this.cnname = cnname;
	}

	public String getEnname() {
		return enname;
	}

	public void setEnname(String enname) {
		firePropertyChange("enname", this.enname, enname);
		this.enname = enname;
	}

	public String getIdnum() {
		return idnum;
	}

	public void setIdnum(String idnum) {
		firePropertyChange("idnum", this.idnum, idnum);
		this.idnum = idnum;
	}

	public Integer getSex() {
		return sex;
	}

	public void setSex(Integer sex) {
		firePropertyChange("sex", this.sex, sex);
		this.sex = sex;
	}

	public String getHometel() {
		return hometel;
	}

	public void setHometel(String hometel) {
		firePropertyChange("hometel", this.hometel, hometel);
		this.hometel = hometel;
	}

	public String getOfficetel() {
		return officetel;
	}

	public void setOfficetel(String officetel) {
		firePropertyChange("officetel", this.officetel, officetel);
		this.officetel = officetel;
	}

	public String getHomefax() {
		return homefax;
	}

	public void setHomefax(String homefax) {
		firePropertyChange("homefax", this.homefax, homefax);
		this.homefax = homefax;
	}

	public String getOfficefax() {
		return officefax;
	}

	public void setOfficefax(String officefax) {
		firePropertyChange("officefax", this.officefax, officefax);
		this.officefax = officefax;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		firePropertyChange("mobile", this.mobile, mobile);
		this.mobile = mobile;
	}

	public String getPager() {
		return pager;
	}

	public void setPager(String pager) {
		firePropertyChange("pager", this.pager, pager);
		this.pager = pager;
	}

	public String getEmail1() {
		return email1;
	}

	public void setEmail1(String email1) {
		firePropertyChange("email1", this.email1, email1);
		this.email1 = email1;
	}

	public String getEmail2() {
		return email2;
	}

	public void setEmail2(String email2) {
		firePropertyChange("email2", this.email2, email2);
		this.email2 = email2;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		firePropertyChange("country", this.country, country);
		this.country = country;
	}

	public String getConnectaddr() {
		return connectaddr;
	}

	public void setConnectaddr(String connectaddr) {
		firePropertyChange("connectaddr", this.connectaddr, connectaddr);
		this.connectaddr = connectaddr;
	}

	public String getZip() {
		return zip;
	}

	public void setZip(String zip) {
		firePropertyChange("zip", this.zip, zip);
		this.zip = zip;
	}

	public String getOtherinfo() {
		return otherinfo;
	}

	public void setOtherinfo(String otherinfo) {
		firePropertyChange("otherinfo", this.otherinfo, otherinfo);
		this.otherinfo = otherinfo;
	}

	public String getFirstname() {
		return firstname;
	}

	public void setFirstname(String firstname) {
		firePropertyChange("firstname", this.firstname, firstname);
		this.firstname = firstname;
	}

	public String getLastname() {
		return lastname;
	}

	public void setLastname(String lastname) {
		firePropertyChange("lastname", this.lastname, lastname);
		this.lastname = lastname;
	}

	public String getCardcode() {
		return cardcode;
	}

	public void setCardcode(String cardcode) {
		firePropertyChange("cardcode", this.cardcode, cardcode);
		this.cardcode = cardcode;
	}

	public String getMarrycode() {
		return marrycode;
	}

	public void setMarrycode(String marrycode) {
		firePropertyChange("marrycode", this.marrycode, marrycode);
		this.marrycode = marrycode;
	}

	public String getPcode() {
		return pcode;
	}

	public void setPcode(String pcode) {
		firePropertyChange("pcode", this.pcode, pcode);
		this.pcode = pcode;
	}

	public String getProvinceid() {
		return provinceid;
	}

	public void setProvinceid(String provinceid) {
		firePropertyChange("provinceid", this.provinceid, provinceid);
		this.provinceid = provinceid;
	}

	public String getCityid() {
		return cityid;
	}

	public void setCityid(String cityid) {
		firePropertyChange("cityid", this.cityid, cityid);
		this.cityid = cityid;
	}

	public String getEducode() {
		return educode;
	}

	public void setEducode(String educode) {
		firePropertyChange("educode", this.educode, educode);
		this.educode = educode;
	}

	public String getDegreecode() {
		return degreecode;
	}

	public void setDegreecode(String degreecode) {
		firePropertyChange("degreecode", this.degreecode, degreecode);
		this.degreecode = degreecode;
	}

	public Integer getSequenceno() {
		return sequenceno;
	}

	public void setSequenceno(Integer sequenceno) {
		firePropertyChange("sequenceno", this.sequenceno, sequenceno);
		this.sequenceno = sequenceno;
	}

	public String getJob() {
		return job;
	}

	public void setJob(String job) {
		firePropertyChange("job", this.job, job);
		this.job = job;
	}

	public String getPersoncode() {
		return personcode;
	}

	public void setPersoncode(String personcode) {
		firePropertyChange("personcode", this.personcode, personcode);
		this.personcode = personcode;
	}

	public String getAliasname() {
		return aliasname;
	}

	public void setAliasname(String aliasname) {
		firePropertyChange("aliasname", this.aliasname, aliasname);
		this.aliasname = aliasname;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		firePropertyChange("userid", this.userid, userid);
		this.userid = userid;
	}

	/** The selected columns, in the order of the fields. */
	private static final String[] COLUMNS = {
		"RO_PERSON.PERSONUUID",
		"RO_PERSON.CNNAME",
		"RO_PERSON.ENNAME",
		"RO_PERSON.IDNUM",
		"RO_PERSON.SEX",
		"RO_PERSON.HOMETEL",
		"RO_PERSON.OFFICETEL",
		"RO_PERSON.HOMEFAX",
		"RO_PERSON.OFFICEFAX",
		"RO_PERSON.MOBILE",
		"RO_PERSON.PAGER",
		"RO_PERSON.EMAIL1",
		"RO_PERSON.EMAIL2",
		"RO_PERSON.COUNTRY",
		"RO_PERSON.CONNECTADDR",
		"RO_PERSON.ZIP",
		"RO_PERSON.OTHERINFO",
		"RO_PERSON.FIRSTNAME",
		"RO_PERSON.LASTNAME",
		"RO_PERSON.CARDCODE",
		"RO_PERSON.MARRYCODE",
		"RO_PERSON.PCODE",
		"RO_PERSON.PROVINCEID",
		"RO_PERSON.CITYID",
		"RO_PERSON.EDUCODE",
		"RO_PERSON.DEGREECODE",
		"RO_PERSON.SEQUENCENO",
		"RO_PERSON.JOB",
		"RO_PERSON.PERSONCODE",
		"RO_PERSON.ALIASNAME",
		"RO_PERSONACCOUNT.USERID"
	};

	public String getOrguuid() {
		return orguuid;
	}

	public void setOrguuid(String orguuid) {
		firePropertyChange("orguuid", this.orguuid, orguuid);
		this.orguuid = orguuid;
	}

	public Integer getPersonGroupId() {
		return personGroupId;
	}

	public void setPersonGroupId(Integer personGroupId) {
		firePropertyChange("personGroupId", this.personGroupId, personGroupId);
		this.personGroupId = personGroupId;
	}

	public String getPositionCode() {
		return positionCode;
	}

	public void setPositionCode(String positionCode) {
		firePropertyChange("positionCode", this.positionCode, positionCode);
		this.positionCode = positionCode;
	}

	public Integer getPositionGradeId() {
		return positionGradeId;
	}

	public void setPositionGradeId(Integer positionGradeId) {
		firePropertyChange("positionGradeId", this.positionGradeId, positionGradeId);
		this.positionGradeId = positionGradeId;
	}

	public Integer getSystemId() {
		return systemId;
	}

	public void setSystemId(Integer systemId) {
		firePropertyChange("systemId", this.systemId, systemId);
		this.systemId = systemId;
	}

	/** Chooses the query; see the class comment. */
	public void setSearchway(int searchway) {
		// Fires no property change; only getSearchSQL reads the way, so it can be set before or
		// after the criteria.
		this.searchway = searchway;
	}

	/** The org level code of ways 5 and 9: persons of that organization and of all below it. */
	public void setLevelcode(String levelcode) {
		this.levelcode = levelcode;
		// Registered at once, whatever the way, yet RO_ORG is only joined by ways 5 and 9.
		// Example: '0102' becomes '0102%', which matches '0102' and '010203' but not '0103'.
		addCondition("RO_ORG.ORGLEVELCODE", "LIKE", levelcode + "%");
	}

	public String getLeaderCode() {
		return leaderCode;
	}

	/** The organization of way 7: its leader holds the position coded name + "leader". */
	public void setOrgName(String orgName) {
		// Example: 'Sales' gives 'Salesleader'; a null name sets the criterion value to null.
		String code = orgName == null ? null : orgName + "leader";
		firePropertyChange("leaderCode", this.leaderCode, code);
		this.leaderCode = code;
	}

	/** An extra condition ANDed to every way. */
	public void setSuitClause(StringBuffer suitClause) {
		this.suitClause = suitClause;
	}

	/** The grade comparison of way 8, e.g. ">=3" (operator and grade, as built by the entity manager). */
	public void setPGGrade(String pGGrade) {
		this.pGGrade = pGGrade;
	}

	protected String getSearchSQL() {
		// DISTINCT removes the duplicates that joins make: under way 1 with no orguuid, a person
		// in two organizations would otherwise give two identical rows.
		StringBuffer sql = new StringBuffer("SELECT DISTINCT ");
		for (int i = 0; i < COLUMNS.length; i++) {
			// No separator before the first column, giving 'RO_PERSON.PERSONUUID,
			// RO_PERSON.CNNAME, ...'.
			sql.append(i == 0 ? "" : ", ").append(COLUMNS[i]);
		}
		// The account join can multiply rows too: a person with two accounts gives two rows that
		// differ in USERID, and DISTINCT keeps both.
		sql.append(" FROM RO_PERSON, RO_PERSONACCOUNT");
		// The two switches must agree: each table added here is joined to RO_PERSON in the
		// matching case of the second switch.
		switch (searchway) {
		case 1:
			sql.append(", RO_ORGPERSON");
			break;
		case 2:
			sql.append(", RO_GRPUSER");
			break;
		case 3:
		// Ways 3 and 8 share the grade table; only their joins below differ.
		case 8:
			sql.append(", RO_PERSONPOSITIONGRADE");
			break;
		case 4:
			sql.append(", RO_ORGPERSON, RO_SYSORGSHORTCUT");
			break;
		case 5:
		case 9:
			sql.append(", RO_ORGPERSON, RO_ORG");
			break;
		case 6:
			sql.append(", RO_PERSON_POSITION, RO_POSITION");
			break;
		case 7:
			sql.append(", RO_PERSON_POSITION, RO_POSITION, RO_ORGPERSON");
			break;
		default:
		}
		// Each person is paired with their accounts, so a person without a RO_PERSONACCOUNT row
		// never appears.
		sql.append(" WHERE RO_PERSONACCOUNT.PERSONUUID = RO_PERSON.PERSONUUID");
		switch (searchway) {
		case 1:
			// Joins the membership table so that the orguuid criterion can pick the organization.
			sql.append(" AND RO_ORGPERSON.PERSONUUID = RO_PERSON.PERSONUUID");
			break;
		case 2:
			// Joins group membership so that personGroupId can select the group.
			sql.append(" AND RO_GRPUSER.PERSONUUID = RO_PERSON.PERSONUUID");
			break;
		case 3:
			sql.append(" AND RO_PERSONPOSITIONGRADE.PERSONUUID = RO_PERSON.PERSONUUID");
			break;
		case 8:
			// pGGrade is appended verbatim: '>=3' gives 'GRADE >=3)', so only grade ids passing
			// that comparison qualify.
			sql.append(" AND RO_PERSONPOSITIONGRADE.PERSONUUID = RO_PERSON.PERSONUUID")
				.append(" AND RO_PERSONPOSITIONGRADE.PGID IN (SELECT PGID FROM RO_POSITIONGRADE WHERE GRADE ")
				.append(pGGrade).append(")");
			break;
		case 4:
			// Ties the person's organizations to the subsystem shortcut rows so that systemId can
			// select them.
			sql.append(" AND RO_ORGPERSON.PERSONUUID = RO_PERSON.PERSONUUID AND RO_SYSORGSHORTCUT.ORGUUID = RO_ORGPERSON.ORGUUID");
			break;
		case 9:
			// Adds only the account flag test; the organization joins come from the next case.
			sql.append(" AND RO_PERSONACCOUNT.FLAG = 0");
			// and the persons of the subtree, as way 5
		case 5:
			// The RO_ORG join lets the level-code LIKE from setLevelcode reach the person's
			// organizations.
			sql.append(" AND RO_ORGPERSON.PERSONUUID = RO_PERSON.PERSONUUID AND RO_ORG.ORGUUID = RO_ORGPERSON.ORGUUID AND RO_ORG.DELTAG = '0'");
			break;
		case 7:
			// the leader is a member of the organization whose leader position he holds
			sql.append(" AND RO_ORGPERSON.PERSONUUID = RO_PERSON.PERSONUUID AND RO_ORGPERSON.ORGUUID = RO_POSITION.ORGUUID");
		// Way 7 runs on into this case and so gets the position joins as well; way 6 alone has no
		// organization membership test.
		case 6:
			// Joins the person's positions to the position table so that positionCode or
			// leaderCode can match RO_POSITION.PCODE.
			sql.append(" AND RO_PERSON_POSITION.PERSONUUID = RO_PERSON.PERSONUUID AND RO_POSITION.PID = RO_PERSON_POSITION.PID");
			break;
		default:
		}
		// A null or empty buffer adds nothing. Otherwise the text is parenthesised so an OR inside
		// it cannot widen the joins, e.g. 'A OR B' becomes ' AND (A OR B)'.
		if (suitClause != null && suitClause.length() > 0) {
			sql.append(" AND (").append(suitClause).append(")");
		}
		return sql.toString();
	}

	protected void setupFields() throws DAOException {
		// These 31 mappings follow COLUMNS one for one, so selected columns and properties line up
		// by position.
		addField("personuuid", "RO_PERSON.PERSONUUID");
		addField("cnname", "RO_PERSON.CNNAME");
		addField("enname", "RO_PERSON.ENNAME");
		addField("idnum", "RO_PERSON.IDNUM");
		addField("sex", "RO_PERSON.SEX");
		addField("hometel", "RO_PERSON.HOMETEL");
		addField("officetel", "RO_PERSON.OFFICETEL");
		addField("homefax", "RO_PERSON.HOMEFAX");
		addField("officefax", "RO_PERSON.OFFICEFAX");
		addField("mobile", "RO_PERSON.MOBILE");
		addField("pager", "RO_PERSON.PAGER");
		addField("email1", "RO_PERSON.EMAIL1");
		addField("email2", "RO_PERSON.EMAIL2");
		addField("country", "RO_PERSON.COUNTRY");
		addField("connectaddr", "RO_PERSON.CONNECTADDR");
		addField("zip", "RO_PERSON.ZIP");
		addField("otherinfo", "RO_PERSON.OTHERINFO");
		addField("firstname", "RO_PERSON.FIRSTNAME");
		addField("lastname", "RO_PERSON.LASTNAME");
		addField("cardcode", "RO_PERSON.CARDCODE");
		addField("marrycode", "RO_PERSON.MARRYCODE");
		addField("pcode", "RO_PERSON.PCODE");
		addField("provinceid", "RO_PERSON.PROVINCEID");
		addField("cityid", "RO_PERSON.CITYID");
		addField("educode", "RO_PERSON.EDUCODE");
		addField("degreecode", "RO_PERSON.DEGREECODE");
		addField("sequenceno", "RO_PERSON.SEQUENCENO");
		addField("job", "RO_PERSON.JOB");
		addField("personcode", "RO_PERSON.PERSONCODE");
		addField("aliasname", "RO_PERSON.ALIASNAME");
		// userid comes from the account table, not from RO_PERSON.
		addField("userid", "RO_PERSONACCOUNT.USERID");
		// criteria of the search ways (not selected)
		addField("orguuid", "RO_ORGPERSON.ORGUUID");
		addField("personGroupId", "RO_GRPUSER.GRPID");
		addField("positionCode", "RO_POSITION.PCODE");
		addField("positionGradeId", "RO_PERSONPOSITIONGRADE.PGID");
		addField("systemId", "RO_SYSORGSHORTCUT.SYSID");
		// Same column as positionCode; both only apply where RO_POSITION is joined, in ways 6 and
		// 7.
		addField("leaderCode", "RO_POSITION.PCODE");
	}
}
