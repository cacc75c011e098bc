/*
 * Declares factory and lookup operations for persons, organizations, positions, position grades
 * and person groups, all reporting failure through the checked EntityException. getInstance is the
 * only way shown here to obtain one. It builds a new DBEntityManager on every call, so no instance
 * is cached or shared between callers.
 */
package com.bralalio.resourceone.sdk.framework;

import com.bralalio.resourceone.sdkimpl.framework.DBEntityManager;

import java.util.List;

/**
 * 实体管理器：人员、组织机构、职务、职级和人员组的查询。getInstance 交出数据库实现 DBEntityManager。
 */
public abstract class EntityManager {

	/**
	 * Each call constructs a new object, so a caller making several lookups can keep one instance
	 * instead of calling this repeatedly.
	 */
	public static EntityManager getInstance() {
		return new DBEntityManager();
	}

	/**
	 * Factory methods hand back empty entities that callers fill in, for example as the query
	 * object for findPersons or findOrganizations.
	 */
	public abstract Person newPersonInstance() throws EntityException;
	public abstract Organization newOrgnizationInstance() throws EntityException;
	public abstract PositionGrade newPositionGradeInstance() throws EntityException;
	public abstract PersonGroup newPersonGroupInstance() throws EntityException;
	public abstract Person findPersonByUuid(String uuid) throws EntityException;
	public abstract Person findPersonByUid(String uid) throws EntityException;
	/**
	 * The returned Lists are raw, so callers cast each element; this class does not fix the
	 * element types.
	 */
	public abstract List findPersons(Person person) throws EntityException;
	public abstract List findPersonsByOrgUuid(String uuid) throws EntityException;
	public abstract List findPersonsRecursivelyByOrgUuid(String uuid) throws EntityException;
	/**
	 * Two overloads: this one takes an explicit subsystem id, and the one below leaves the choice
	 * of subsystem to the implementation.
	 */
	public abstract List findPersonGroups(PersonGroup personGrp, Integer sysId) throws EntityException;
	public abstract List findPersonGroups(PersonGroup personGrp) throws EntityException;
	public abstract List findPersonGroupByPersonUuid(String uuid) throws EntityException;
	public abstract Organization findOrganizationByUuid(String uuid) throws EntityException;
	public abstract Organization findPrimaryOrganization(String personuuid) throws EntityException;
	public abstract List findOrgsByPersonUuid(String uuid) throws EntityException;
	public abstract List findAllChildOrgs(String orgUuid) throws EntityException;
	public abstract List findAllParentOrgs(String orgUuid) throws EntityException;
	public abstract List findOrganizations(Organization condition) throws EntityException;
	/**
	 * searchWay is a plain int whose accepted values are set by the implementation, not here.
	 */
	public abstract List findPersonsAssembled(String idStringValue, int searchWay, Person person) throws EntityException;
	public abstract List findPositionGrades(PositionGrade pg, int gradeOrder) throws EntityException;
	public abstract List findPersonsByPositionGradeId(Integer id) throws EntityException;
	public abstract List findPersonsByPersonGroupId(Integer id) throws EntityException;
	public abstract List findPersonsBySubsystemId(Integer id) throws EntityException;
	public abstract List findOrgBySubsystemId(Integer id) throws EntityException;
	public abstract List findPositionsByOrgUuid(String uuid) throws EntityException;
	public abstract List findPersonsByPositionCode(String code) throws EntityException;
	public abstract PositionGrade findPositionGradeByPerson(String personuuid) throws EntityException;
	public abstract Position findPositionByPerson(String personuuid) throws EntityException;
	public abstract List findLeadersOfPerson(Person person) throws EntityException;
	public abstract List findLeadersByPositionGrade(String relation, PositionGrade pg) throws EntityException;
	public abstract Person findOrgLeader(Organization org) throws EntityException;
	public abstract List findNormalPersonsByOrgUuid(String uuid) throws EntityException;
}
