/*
 * Maps between the SDK's entity objects and the framework's DAOs, value objects and the RO_PERSON
 * table. The fill methods add criteria only for non-null properties, so a null property means "any
 * value"; identifiers and codes must match exactly, and some texts only need to be contained. The
 * set methods copy every column, nulls included, so they overwrite whatever the entity held
 * before. The two extended-attribute methods build SQL from the column map in
 * UserConstants.exFields: one reads a person's values, the other finds the uuids whose values all
 * match.
 */
package com.bralalio.resourceone.sdkimpl.framework;

import com.bralalio.resourceone.sdk.extension.ExtendedAttributeList;
import com.bralalio.resourceone.sdk.framework.Organization;
import com.bralalio.resourceone.sdk.framework.Person;
import com.bralalio.resourceone.sdk.framework.PersonGroup;
import com.bralalio.resourceone.sdk.framework.Position;
import com.bralalio.resourceone.sdk.framework.PositionGrade;
import com.bralalio.resourceone.user.UserConstants;
import com.bralalio.ro.framework.org.org.dao.RoOrgDAO;
import com.bralalio.ro.framework.org.org.model.RoOrgVO;
import com.bralalio.ro.framework.org.person.dao.SdkPersonSearchDAO;
import com.bralalio.ro.framework.org.person.model.SdkPersonSearchVO;
import com.bralalio.ro.framework.org.position.model.PositionVO;
import com.bralalio.ro.framework.org.positiongrade.dao.PositiongradeDAO;
import com.bralalio.ro.framework.org.positiongrade.model.PositiongradeVO;
import com.bralalio.ro.framework.usergroup.dao.UsergroupDAO;
import com.bralalio.ro.framework.usergroup.model.UsergroupVO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Converts between the SDK entities and the framework's DAOs and value objects for DBEntityManager.
 * fill* methods turn the set properties of a condition entity into DAO criteria; set*ByVO methods
 * copy a result row into an entity. Extended attributes (type 1 persons, type 2 organizations) are
 * the extra RO_PERSON columns configured in UserConstants.exFields (attribute name to column);
 * organizations have none.
 */
public class FrameUtil {
	/**
	 * The only entity type with a column map; any other type value, including 2 for organizations,
	 * finds no extended columns.
	 */
	static final int PERSON = 1;

	/**
	 * Copies each column unconditionally, so a null in the row clears the entity's property. The
	 * login name comes from userid and the full name from cnname.
	 */
	public static void setPersonByVO(Person person, SdkPersonSearchVO vo) throws EntityDBException {
		person.setUuid(vo.getPersonuuid());
		person.setFullName(vo.getCnname());
		person.setEnName(vo.getEnname());
		person.setFirstName(vo.getFirstname());
		person.setLastName(vo.getLastname());
		person.setLoginName(vo.getUserid());
		person.setIdnum(vo.getIdnum());
		person.setSex(vo.getSex());
		person.setHometel(vo.getHometel());
		person.setOfficetel(vo.getOfficetel());
		person.setHomefax(vo.getHomefax());
		person.setOfficefax(vo.getOfficefax());
		person.setMobile(vo.getMobile());
		person.setPager(vo.getPager());
		person.setEmail1(vo.getEmail1());
		person.setEmail2(vo.getEmail2());
		person.setCountry(vo.getCountry());
		person.setConnectaddr(vo.getConnectaddr());
		person.setZip(vo.getZip());
		person.setOtherinfo(vo.getOtherinfo());
		person.setCardcode(vo.getCardcode());
		person.setMarrycode(vo.getMarrycode());
		person.setPcode(vo.getPcode());
		person.setProvinceid(vo.getProvinceid());
		person.setCityid(vo.getCityid());
		person.setEducode(vo.getEducode());
		person.setDegreecode(vo.getDegreecode());
		person.setSequenceno(vo.getSequenceno());
		person.setJob(vo.getJob());
		person.setPersoncode(vo.getPersoncode());
		person.setAliasname(vo.getAliasname());
	}

	/**
	 * The person's set properties as criteria: uuid, login name, sex and sequence number must be
	 * equal; the other texts need only be contained (LIKE %text%).
	 */
	public static void fillDAOByPerson(SdkPersonSearchDAO dao, Person person) throws EntityDBException {
		// These four are exact-match criteria. Leaving them null adds no condition, so an empty
		// condition entity matches every person.
		if (person.getUuid() != null) dao.setPersonuuid(person.getUuid());
		if (person.getLoginName() != null) dao.setUserid(person.getLoginName());
		if (person.getSex() != null) dao.setSex(person.getSex());
		if (person.getSequenceno() != null) dao.setSequenceno(person.getSequenceno());
		// The texts from here on become LIKE conditions through like(); a full name of "Wang"
		// matches any cnname containing "Wang".
		like(dao, "cnname", person.getFullName());
		like(dao, "enname", person.getEnName());
		like(dao, "firstname", person.getFirstName());
		like(dao, "lastname", person.getLastName());
		like(dao, "idnum", person.getIdnum());
		like(dao, "hometel", person.getHometel());
		like(dao, "officetel", person.getOfficetel());
		like(dao, "homefax", person.getHomefax());
		like(dao, "officefax", person.getOfficefax());
		like(dao, "mobile", person.getMobile());
		like(dao, "pager", person.getPager());
		like(dao, "email1", person.getEmail1());
		like(dao, "email2", person.getEmail2());
		like(dao, "country", person.getCountry());
		like(dao, "connectaddr", person.getConnectaddr());
		like(dao, "zip", person.getZip());
		like(dao, "otherinfo", person.getOtherinfo());
		like(dao, "cardcode", person.getCardcode());
		like(dao, "marrycode", person.getMarrycode());
		like(dao, "pcode", person.getPcode());
		like(dao, "provinceid", person.getProvinceid());
		like(dao, "cityid", person.getCityid());
		like(dao, "educode", person.getEducode());
		like(dao, "degreecode", person.getDegreecode());
		like(dao, "job", person.getJob());
		like(dao, "personcode", person.getPersoncode());
		like(dao, "aliasname", person.getAliasname());
	}

	/**
	 * Copies each column unconditionally, nulls included. Some names differ between the two sides:
	 * serialindex becomes OrgSerial, parentorguuid becomes ParantUuid and status becomes
	 * OrgStatus.
	 */
	public static void setOrgByVO(Organization org, RoOrgVO vo) throws EntityDBException {
		org.setOrgUuid(vo.getOrguuid());
		org.setName(vo.getCnname());
		org.setEnName(vo.getEnname());
		org.setOrgcode(vo.getOrgcode());
		org.setContact(vo.getContact());
		org.setOrgGrade(vo.getOrggrade());
		org.setOrgProp(vo.getOrgprop());
		org.setOrglevel(vo.getOrglevel());
		org.setOrgSerial(vo.getSerialindex());
		org.setMemo(vo.getMemo());
		org.setParantUuid(vo.getParentorguuid());
		org.setOrgStatus(vo.getStatus());
		org.setOrgLevelCode(vo.getOrglevelcode());
		org.setSequenceno(vo.getSequenceno());
		org.setDeltag(vo.getDeltag());
	}

	/** The organization's set properties as equality criteria. */
	public static void fillDAOByOrg(RoOrgDAO dao, Organization org) throws EntityDBException {
		if (org.getOrgUuid() != null) dao.setOrguuid(org.getOrgUuid());
		// Unlike the names of persons, groups and grades, an organization's name must match
		// exactly.
		if (org.getName() != null) dao.setCnname(org.getName());
		if (org.getEnName() != null) dao.setEnname(org.getEnName());
		if (org.getOrgcode() != null) dao.setOrgcode(org.getOrgcode());
		if (org.getContact() != null) dao.setContact(org.getContact());
		if (org.getOrgGrade() != null) dao.setOrggrade(org.getOrgGrade());
		if (org.getOrgProp() != null) dao.setOrgprop(org.getOrgProp());
		if (org.getOrglevel() != null) dao.setOrglevel(org.getOrglevel());
		if (org.getOrgSerial() != null) dao.setSerialindex(org.getOrgSerial());
		if (org.getMemo() != null) dao.setMemo(org.getMemo());
		if (org.getParantUuid() != null) dao.setParentorguuid(org.getParantUuid());
		if (org.getOrgStatus() != null) dao.setStatus(org.getOrgStatus());
		if (org.getOrgLevelCode() != null) dao.setOrglevelcode(org.getOrgLevelCode());
		if (org.getSequenceno() != null) dao.setSequenceno(org.getSequenceno());
		if (org.getDeltag() != null) dao.setDeltag(org.getDeltag());
	}

	/** The group's set properties as criteria; the name need only be contained. */
	public static void fillDAOByPersonGroup(UsergroupDAO dao, PersonGroup group) throws EntityDBException {
		// The id, system id, flag and state are exact matches; only the name goes through like().
		if (group.getId() != null) dao.setGroupId(group.getId());
		if (group.getSysId() != null) dao.setSysId(group.getSysId());
		like(dao, "name", group.getName());
		if (group.getFlag() != null) dao.setFlag(group.getFlag());
		if (group.getGroupState() != null) dao.setState(group.getGroupState());
	}

	/**
	 * Copies each column unconditionally; the VO's groupId and state become the entity's id and
	 * group state.
	 */
	public static void setPersonGroupByVO(PersonGroup group, UsergroupVO vo) throws EntityDBException {
		group.setId(vo.getGroupId());
		group.setSysId(vo.getSysId());
		group.setName(vo.getName());
		group.setDescription(vo.getDescription());
		group.setFormula(vo.getFormula());
		group.setCreateTime(vo.getCreateTime());
		group.setFlag(vo.getFlag());
		group.setGroupState(vo.getState());
	}

	/** The grade's set properties as criteria; the name need only be contained. */
	public static void fillDAOByPositonGrade(PositiongradeDAO dao, PositionGrade grade) throws EntityDBException {
		// The id, code and grade number are exact matches; only the name is a contained-text
		// criterion.
		if (grade.getId() != null) dao.setPgId(grade.getId());
		like(dao, "pgName", grade.getName());
		if (grade.getPgcode() != null) dao.setPgcode(grade.getPgcode());
		if (grade.getGrade() != null) dao.setGrade(grade.getGrade());
	}

	/**
	 * Copies each column unconditionally; pgId and pgName become the grade's id and name.
	 */
	public static void setPositionGradeByVO(PositionGrade grade, PositiongradeVO vo) throws EntityDBException {
		grade.setId(vo.getPgId());
		grade.setName(vo.getPgName());
		grade.setPgcode(vo.getPgcode());
		grade.setGrade(vo.getGrade());
		grade.setMemo(vo.getMemo());
		grade.setSequenceno(vo.getSequenceno());
	}

	/**
	 * pid becomes the id and pcode the code; the owning organization is kept only as its uuid.
	 */
	public static void setPositionByVO(Position position, PositionVO vo) throws EntityDBException {
		position.setId(vo.getPid());
		position.setCode(vo.getPcode());
		position.setOrgUuid(vo.getOrguuid());
		position.setName(vo.getPname());
		position.setRemark(vo.getRemark());
	}

	/** The entity's extended attributes (type 1 person, 2 organization), read over conn. */
	public static ExtendedAttributeList getExtendedAttributes(int type, String uuid, Connection conn)
			throws EntityDBException {
		ExtendedAttributeList list = new ExtendedAttributeList();
		// Organizations and any other type get no column map, which makes the check below return
		// an empty list without touching the database.
		Map fields = type == PERSON ? UserConstants.exFields : null;
		// An empty list rather than null is returned when nothing is configured or there is no
		// uuid, so callers can always iterate the result.
		if (fields == null || fields.isEmpty() || uuid == null) {
			return list;
		}
		// Fixing the key order once ties the i-th selected column to names.get(i) when the row is
		// read. With exFields {dept=EX_DEPT, grade=EX_GRADE}, the query becomes "SELECT EX_DEPT,
		// EX_GRADE FROM RO_PERSON WHERE PERSONUUID = ?".
		List names = new ArrayList(fields.keySet());
		StringBuffer sql = new StringBuffer("SELECT ");
		for (int i = 0; i < names.size(); i++) {
			sql.append(i == 0 ? "" : ", ").append(fields.get(names.get(i)));
		}
		sql.append(" FROM RO_PERSON WHERE PERSONUUID = ?");
		try {
			PreparedStatement ps = conn.prepareStatement(sql.toString());
			try {
				ps.setString(1, uuid);
				ResultSet rs = ps.executeQuery();
				// A uuid with no row leaves the list empty; only the first row is read.
				if (rs.next()) {
					for (int i = 0; i < names.size(); i++) {
						// JDBC columns count from 1, hence i + 1 for the i-th name.
						list.put((String) names.get(i), rs.getString(i + 1));
					}
				}
			} finally {
				ps.close();
			}
		} catch (SQLException e) {
			// A database failure reaches the caller as an EntityDBException carrying the
			// SQLException as its cause.
			throw new EntityDBException("extended attributes: " + e.getMessage(), e);
		}
		return list;
	}

	/**
	 * The uuids of the entities (type 1 persons, 2 organizations) whose extended attributes equal
	 * all the given ones; null when no attribute is given. An attribute that is not configured
	 * fails.
	 */
	public static List getuuidsByExtendedAttributes(ExtendedAttributeList exts, int type, Connection conn)
			throws EntityDBException {
		// Null means "no restriction", which the caller can tell apart from an empty list meaning
		// "no entity matched".
		if (exts == null || exts.size() == 0) {
			return null;
		}
		// With no map (any type but 1), the first given attribute fails below, so organizations
		// cannot be searched by extended attributes.
		Map fields = type == PERSON ? UserConstants.exFields : null;
		StringBuffer sql = new StringBuffer("SELECT PERSONUUID FROM RO_PERSON WHERE ");
		List values = new ArrayList();
		for (Iterator it = exts.names(); it.hasNext();) {
			String name = (String) it.next();
			Object column = fields == null ? null : fields.get(name);
			if (column == null) {
				throw new EntityDBException("no extended attribute " + name);
			}
			// Only the first condition goes without AND. Given {dept=Sales, grade=A}, the clause
			// becomes "EX_DEPT = ? AND EX_GRADE = ?" and values holds Sales, A in the same order.
			// Column names come from the map, while values are always bound as parameters.
			sql.append(values.isEmpty() ? "" : " AND ").append(column).append(" = ?");
			values.add(exts.get(name));
		}
		List uuids = new ArrayList();
		try {
			PreparedStatement ps = conn.prepareStatement(sql.toString());
			try {
				for (int i = 0; i < values.size(); i++) {
					// Parameters are bound in the order the conditions were appended, so the i-th
					// value lands on the i-th placeholder.
					ps.setString(i + 1, (String) values.get(i));
				}
				ResultSet rs = ps.executeQuery();
				while (rs.next()) {
					// One uuid per matching person; if nobody matches, the list stays empty but is
					// not null.
					uuids.add(rs.getString(1));
				}
			} finally {
				ps.close();
			}
		} catch (SQLException e) {
			throw new EntityDBException("extended attributes: " + e.getMessage(), e);
		}
		return uuids;
	}

	/** A contained-text criterion on the DAO property, when the text is set. */
	private static void like(com.bralalio.j2ee.dao.DAO dao, String property, String text) {
		// A null text adds no condition. Any other text is wrapped in % on both sides, so "Li"
		// becomes "%Li%".
		if (text != null) {
			dao.addCondition(property, "LIKE", "%" + text + "%");
		}
	}
}
