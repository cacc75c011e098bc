package com.bralalio.resourceone.usergroup.vo;

import com.bralalio.ro.framework.usergroup.model.UsergroupVO;

/**
 * 用户组 (RO_USERGROUP): the value object of UserGroupDAO. The framework's UsergroupVO already
 * holds the same fields (groupId, sysId, name, description, formula, createTime, flag, state),
 * just as its UsergroupDAO extends UserGroupDAO.
 */
public class UserGroupVO extends UsergroupVO {
	private static final long serialVersionUID = 1L;
}
