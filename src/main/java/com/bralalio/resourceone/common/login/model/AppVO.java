package com.bralalio.resourceone.common.login.model;

import com.bralalio.resourceone.application.model.ApplicationVO;

/**
 * A row of RO_APPLICATION, an app, as application.dao.ApplicationDAO maps it: the fields of
 * ApplicationVO.
 */
public class AppVO extends ApplicationVO {
}
