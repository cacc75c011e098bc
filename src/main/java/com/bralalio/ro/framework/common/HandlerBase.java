package com.bralalio.ro.framework.common;

import com.bralalio.j2ee.dao.DAO;
import com.bralalio.j2ee.dao.DAOException;
import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.log.Log;
import com.bralalio.j2ee.vo.ValueObject;

import java.sql.Connection;
import java.util.List;

/**
 * Base of the framework's handlers: the generic DAO operations, each taking a fresh DAO and a value
 * object whose non-null properties become the DAO's values or criteria, run on this handler's
 * connection.
 */
public abstract class HandlerBase {
	protected Connection conn;
	protected DAOFactory factory;
	protected Log log;
	protected String module;

	public HandlerBase(Connection conn) {
		this.conn = conn;
		this.factory = new DAOFactory(conn);
	}

	protected void create(DAO dao, ValueObject vo) throws DAOException {
		dao.setValueObject(vo);
		dao.setConnection(conn);
		dao.create();
	}

	protected void update(DAO dao, ValueObject vo, boolean updateByPrimaryKey) throws DAOException {
		dao.setValueObject(vo);
		dao.setConnection(conn);
		dao.update(updateByPrimaryKey);
	}

	protected void delete(DAO dao, ValueObject vo) throws DAOException {
		dao.setValueObject(vo);
		dao.setConnection(conn);
		dao.delete();
	}

	/** Rows matching the value object's properties and the where clause (when not null). */
	protected List find(DAO dao, ValueObject vo, String whereClause) throws DAOException {
		dao.setValueObject(vo);
		if (whereClause != null) {
			dao.setWhereClause(whereClause);
		}
		factory = new DAOFactory(conn);
		factory.setDAO(dao);
		return factory.find(vo);
	}

	/** As find, ordered by the column's property. */
	protected List sort(DAO dao, ValueObject vo, String whereClause, String columnName, boolean isASC)
			throws DAOException {
		dao.addOrderBy(columnName, isASC);
		return find(dao, vo, whereClause);
	}

	/** The row of the value object's key, or null. */
	protected ValueObject findByPrimaryKey(DAO dao, ValueObject vo) throws DAOException {
		dao.setValueObject(vo);
		factory = new DAOFactory(conn);
		factory.setDAO(dao);
		return factory.findByPrimaryKey(vo);
	}

	/** Deletes the rows matching the value object's properties (vo may be null) and the where clause. */
	protected void batchDelete(DAO dao, ValueObject vo, String whereClause) throws DAOException {
		if (vo != null) {
			dao.setValueObject(vo);
		}
		if (whereClause != null) {
			dao.setWhereClause(whereClause);
		}
		factory = new DAOFactory(conn);
		factory.setDAO(dao);
		factory.batchDelete();
	}
}
