package com.bralalio.ro.framework.org.org.model;

import com.bralalio.resourceone.org.model.OrgVO;

/**
 * Value object of RoOrgDAO (RO_ORG): the fields of the application's OrgVO.
 */
public class RoOrgVO extends OrgVO {
	private static final long serialVersionUID = 1L;
}
