package com.bralalio.resourceone.sdkimpl.right.dao;

import com.bralalio.resourceone.application.dao.RoApproleDAO;

/**
 * The application roles (RO_APPROLE) as the right SDK names them: the same mapping as RoApproleDAO.
 */
public class AppRoleDAO extends RoApproleDAO {
	private static final long serialVersionUID = 1L;
}
