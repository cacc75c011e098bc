/*
 * Defines the hooks that an organization-extension handler implements. initialize comes first,
 * then one org or membership operation on HrOrg and HrPerson values, then close. Each hook reports
 * failure by throwing the checked OrgManageExtendException. The raw list parameters carry the
 * affected orgs, or users for doMarkDeleteUserExtended, and this interface does not fix their
 * element types.
 */
package com.bralalio.resourceone.sdk.extension;

import java.util.List;

/**
 * 组织管理扩展处理器：OrgExtensionManager 按 OrgConstants.OrgManageExtendHandlers 中的类名
 * 逐个创建，依次调用 initialize、一个操作、close。
 */
public interface IOrgExtendProcessor {
	void initialize() throws OrgManageExtendException;

	void doAddOrgExtended(List orgList) throws OrgManageExtendException;

	void doUpdateOrgExtended(List orgList) throws OrgManageExtendException;

	void doMarkDeleteUserExtended(List userList) throws OrgManageExtendException;

	void doDeleteOrgPermanentExtended(List orgList) throws OrgManageExtendException;

	void doMoveToOrg(HrOrg org, HrOrg toOrg) throws OrgManageExtendException;

	void doMergeOrg(List fromOrgList, HrOrg toOrg) throws OrgManageExtendException;

	void doAddUserToOrg(HrPerson user, HrOrg org) throws OrgManageExtendException;

	void doRemoveUserFromOrg(HrPerson user, HrOrg org) throws OrgManageExtendException;

	void doChangePersonIsBelongToOrg(HrPerson user, HrOrg org, boolean isPersonBelongToOrg)
			throws OrgManageExtendException;

	void close() throws OrgManageExtendException;
}
