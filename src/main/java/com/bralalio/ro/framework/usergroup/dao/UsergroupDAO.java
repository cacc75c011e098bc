package com.bralalio.ro.framework.usergroup.dao;

import com.bralalio.resourceone.usergroup.dao.UserGroupDAO;

/**
 * RO_USERGROUP as the framework names it: the same mapping as the application's UserGroupDAO. The
 * entity manager points it at a subsystem's table with setTableName.
 */
public class UsergroupDAO extends UserGroupDAO {
	private static final long serialVersionUID = 1L;
}
