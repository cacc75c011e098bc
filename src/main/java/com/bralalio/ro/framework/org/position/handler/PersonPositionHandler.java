/*
 * Wraps PersonPositionDAO and PersonInfoOrgPSearchDAO over the single connection given at
 * construction. Each call builds a fresh DAO from the caller's value object. create and update run
 * on that DAO directly, while delete, find, sort and findByPrimaryKey hand it to a new DAOFactory
 * stored in the shared factory field. The array delete and getLastSequence are built on delete and
 * find.
 */
package com.bralalio.ro.framework.org.position.handler;

import com.bralalio.j2ee.dao.DAOException;
import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.ro.framework.org.position.dao.PersonInfoOrgPSearchDAO;
import com.bralalio.ro.framework.org.position.dao.PersonPositionDAO;
import com.bralalio.ro.framework.org.position.model.PersonInfoOrgPVO;
import com.bralalio.ro.framework.org.position.model.PersonPositionVO;

import java.sql.Connection;
import java.util.List;

public class PersonPositionHandler
{
	Connection conn=null;
	public PersonPositionHandler(Connection conn)
	{
		this.conn=conn;
	}
	
	public  void create(PersonPositionVO personPositionVO) throws DAOException
	{
		PersonPositionDAO personPositionDAO=new PersonPositionDAO();
		personPositionDAO.setValueObject(personPositionVO);
		personPositionDAO.setConnection(conn);
		personPositionDAO.create();
	}
	
	public void update(PersonPositionVO personPositionVO,boolean updateByPrimaryKey) throws DAOException
	{
		PersonPositionDAO personPositionDAO=new PersonPositionDAO();
		personPositionDAO.setValueObject(personPositionVO);
		personPositionDAO.setConnection(conn);
		personPositionDAO.update(updateByPrimaryKey);
	}
	
	/**
	 * Overwritten by every delete, find, sort and findByPrimaryKey call, so it holds the factory
	 * of the most recent one.
	 */
	DAOFactory factory=null;
	public void delete(PersonPositionVO personPositionVO)throws DAOException
	{
		PersonPositionDAO personPositionDAO=new PersonPositionDAO();
		personPositionDAO.setValueObject(personPositionVO);
		personPositionDAO.setConnection(conn);
		factory=new DAOFactory(conn);
		factory.setDAO(personPositionDAO);
		// Deletion goes through the factory's batchDelete, not through the DAO itself as create
		// and update do.
		factory.batchDelete();
	}

	public List find(PersonPositionVO personPositionVO)throws DAOException
	{
		PersonPositionDAO personPositionDAO=new PersonPositionDAO();
		personPositionDAO.setValueObject(personPositionVO);
		List result=null;
		factory=new DAOFactory(conn);
		factory.setDAO(personPositionDAO);
		// The caller's value object reaches the factory only through the DAO; the empty
		// PersonPositionVO passed here is a separate object.
		result=factory.find(new PersonPositionVO());
		return result;
	}
	
	public List sort(PersonPositionVO personPositionVO, String columnName,boolean isASC)throws DAOException{
		PersonPositionDAO personPositionDAO = new PersonPositionDAO();
		personPositionDAO.setValueObject(personPositionVO);
		// The ordering is set on the DAO before the factory receives it.
		personPositionDAO.addOrderBy(columnName,isASC);
		List result = null;
		
		factory = new DAOFactory(conn);
		factory.setDAO(personPositionDAO);
		result = factory.find(new PersonPositionVO());
		
		return result;
	}
	

	public PersonPositionVO findByPrimaryKey(PersonPositionVO personPositionVO)throws DAOException
	{
		PersonPositionDAO personPositionDAO=new PersonPositionDAO();
		personPositionDAO.setValueObject(personPositionVO);
		factory=new DAOFactory(conn);
		factory.setDAO(personPositionDAO);
		return 	(PersonPositionVO)factory.findByPrimaryKey(new PersonPositionVO());

	}
	
    public void delete(String[] uuidArray, String pid) throws DAOException {
        int len = uuidArray.length;
        // One delete per uuid, each paired with the same pid; for {"a","b"} with pid "5" this
        // deletes (a,5) and then (b,5). An empty array deletes nothing and never parses pid, while
        // a non-numeric pid throws NumberFormatException on the first element, before any delete.
        for ( int i=0; i<len; i++ ) {
            String theuuid = uuidArray[i];
            PersonPositionVO personPositionVO = new PersonPositionVO();
            personPositionVO.setPersonuuid(theuuid);
            personPositionVO.setPid(Integer.valueOf(pid));
            delete(personPositionVO);
        }
    }
	
	public int getLastSequence() throws DAOException {
		List result = null;

		result = find(new PersonPositionVO());
		// The next sequence is the row count returned for an empty value object plus one, so 3
		// rows give 4.
		return result.size()+1;
    }
	
	public List find(PersonInfoOrgPVO personInfoOrgPVO)throws DAOException
	{
		// Same factory pattern as the other finds, but with the search DAO and PersonInfoOrgPVO
		// results.
		PersonInfoOrgPSearchDAO personInfoOrgPSearchDAO= new PersonInfoOrgPSearchDAO();
		factory=new DAOFactory(conn);
		personInfoOrgPSearchDAO.setValueObject(personInfoOrgPVO);
		factory.setDAO(personInfoOrgPSearchDAO);
		return factory.find(new PersonInfoOrgPVO());
	}
}
