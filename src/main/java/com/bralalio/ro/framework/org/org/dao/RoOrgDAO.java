package com.bralalio.ro.framework.org.org.dao;

import com.bralalio.resourceone.org.dao.OrgDAO;

/**
 * RO_ORG as the framework names it: the same mapping as the application's OrgDAO.
 */
public class RoOrgDAO extends OrgDAO {
	private static final long serialVersionUID = 1L;
}
