package com.bralalio.resourceone.sdk.framework;

import java.io.Serializable;

/**
 * 实体标记接口：SDK 交给调用方的人员、机构、职务、职级、人员组和模块资源都实现它。
 */
public interface Entity extends Serializable {
}
