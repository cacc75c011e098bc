package com.bralalio.ro.framework.org.org.handler;

import com.bralalio.j2ee.dao.DAOException;
import com.bralalio.j2ee.log.LogFactory;
import com.bralalio.ro.framework.common.HandlerBase;
import com.bralalio.ro.framework.org.org.dao.RoOrgDAO;
import com.bralalio.ro.framework.org.org.model.RoOrgVO;

import java.sql.Connection;
import java.util.List;

/**
 * Reads organizations (RO_ORG) on one connection.
 */
public class OrgHandler extends HandlerBase {

	public OrgHandler(Connection conn) {
		super(conn);
		log = LogFactory.getFactory().getInstance(OrgHandler.class);
		module = "OrgHandler";
	}

	/** Organizations matching the value object's non-null properties. */
	public List find(RoOrgVO orgVO) throws DAOException {
		return find(new RoOrgDAO(), orgVO, null);
	}

	/** The organization of the value object's orguuid, or null. */
	public RoOrgVO findByPrimaryKey(RoOrgVO orgVO) throws DAOException {
		return (RoOrgVO) findByPrimaryKey(new RoOrgDAO(), orgVO);
	}
}
