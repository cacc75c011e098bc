package com.bralalio.ro.framework.subsystem.dao;

/**
 * RO_SYSTEM as the framework names it: the same mapping as the application's SubSystemDAO.
 */
public class SubSystemDAO extends com.bralalio.resourceone.subsystem.dao.SubSystemDAO {
	private static final long serialVersionUID = 1L;
}
