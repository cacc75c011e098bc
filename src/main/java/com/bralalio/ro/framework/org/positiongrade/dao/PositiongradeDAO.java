package com.bralalio.ro.framework.org.positiongrade.dao;

import com.bralalio.resourceone.positiongrade.dao.PositionGradeDAO;

/**
 * RO_POSITIONGRADE as the framework names it: the same mapping as the application's PositionGradeDAO.
 */
public class PositiongradeDAO extends PositionGradeDAO {
	private static final long serialVersionUID = 1L;
}
