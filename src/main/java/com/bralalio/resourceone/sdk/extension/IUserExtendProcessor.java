/*
 * Declares the hooks that a person-extension handler implements. Each hook reports failure through
 * the checked UserManageExtendException. Most operations take a raw List of persons;
 * deleteUserExtended alone takes a single String. An implementation has to handle initialize
 * before its operation and close after it.
 */
package com.bralalio.resourceone.sdk.extension;

import java.util.List;

/**
 * 人员管理扩展处理器：UserExtensionManager 按 UserConstants.UserManageExtendHandlers 中的类名
 * 逐个创建，依次调用 initialize、一个操作、close。列表元素为 HrPerson。
 */
public interface IUserExtendProcessor {
	void initialize() throws UserManageExtendException;

	void addUserExtended(List persons) throws UserManageExtendException;

	void updateUserExtended(List persons) throws UserManageExtendException;

	void deleteUserExtended(String user) throws UserManageExtendException;

	void doAddUserExtended(List persons) throws UserManageExtendException;

	void doUpdateUserExtended(List persons) throws UserManageExtendException;

	void doMarkDeleteUserExtended(List persons) throws UserManageExtendException;

	void doDeleteUserPermanentExtended(List persons) throws UserManageExtendException;

	void doResumeMarkedUserExtended(List persons) throws UserManageExtendException;

	void doUpdateUserPassword(List persons) throws UserManageExtendException;

	void close() throws UserManageExtendException;
}
