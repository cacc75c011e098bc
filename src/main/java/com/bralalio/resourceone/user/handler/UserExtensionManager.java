/*
 * Sends a person-management event to every extension processor whose class name is listed in
 * UserConstants.UserManageExtendHandlers. Each public static method walks that shared set and
 * loads each class by reflection through its no-arg constructor. It then calls initialize, then
 * one operation method, and calls close after that operation even if the operation throws. The two
 * stream-based methods first parse an input stream into a person list with PersonsInfoManager. The
 * other methods pass the caller's list or id through unchanged. A fresh processor instance is
 * created for each class on every call, and none is kept between calls.
 */
package com.bralalio.resourceone.user.handler;

import com.bralalio.j2ee.log.Log;
import com.bralalio.j2ee.log.LogFactory;
import com.bralalio.resourceone.sdk.extension.IUserExtendProcessor;
import com.bralalio.resourceone.sdk.extension.UserManageExtendException;
import com.bralalio.resourceone.user.UserConstants;
import com.bralalio.resourceone.user.synchronization.PersonsInfoManager;
import com.bralalio.resourceone.user.synchronization.SyncPersonException;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * <p>Description: 人员管理扩展</p>
 */

public class UserExtensionManager {

	/**
	 * Static logger taken from the "system" channel. In this class it only records a debug line
	 * once a processor has finished and been closed.
	 */
	protected static Log logger = LogFactory.getFactory().getInstance("system");

	/**
	 * 新增人员同步扩展处理
	 * @param fileStream InputStream
	 * @throws UserManageExtendException
	 */
	public static void addUsersExtended(InputStream fileStream) throws UserManageExtendException {
		try {

			// Starts as an empty list so that a null stream still reaches the processors. Each
			// processor is then called with zero persons rather than being skipped.
			List personsList = new ArrayList();

			if (fileStream != null) {
				// A SyncPersonException thrown while parsing is caught at the end of this method
				// and rethrown as UserManageExtendException.
				personsList = PersonsInfoManager.parsePersonInfo(fileStream);
			}

			// A shared, static set of processor class names. The processors run in the order this
			// Set iterates. If the set is empty, the method does nothing beyond parsing.
			Set userExtendProcessors = UserConstants.UserManageExtendHandlers;

			// Processors run one after another. Any exception from loading, initialize, the
			// operation or close ends the method at once, so classes later in the set are not run
			// for this call.
			for (Object userExtendProcessor : userExtendProcessors) {

				// Each entry must be a String holding a fully qualified class name. Any other
				// element type fails this cast with a ClassCastException, which is not wrapped.
				String userExtendProcessorClassName = (String) userExtendProcessor;

				IUserExtendProcessor hr = null;
				try {
					// The class needs a public no-arg constructor. The cast sits inside the try,
					// so each of these cases is wrapped into a UserManageExtendException that
					// names the class: a missing class, a constructor that throws an exception, or
					// a class that does not implement IUserExtendProcessor.
					hr = (IUserExtendProcessor) Class.forName(userExtendProcessorClassName).newInstance();
				} catch (Exception e) {
					throw new UserManageExtendException("Class:" + userExtendProcessorClassName + " 无法加载或实例化失败", e);
				}

				// initialize runs before the try, so close is paired only with a processor whose
				// initialize returned normally. The finally block then closes it whether the
				// operation succeeds or throws.
				hr.initialize();
				try {
					hr.addUserExtended(personsList);
				} finally {
					hr.close();
				}
				// Logged only after close has returned, so this line marks a processor that
				// finished without an exception.
				logger.debug("UserManageExtend Processor : " + userExtendProcessorClassName + " add persons execute over.");
			}

		} catch (SyncPersonException ex) {
			// The parser's message is appended to a fixed prefix, and the original exception is
			// kept as the cause.
			throw new UserManageExtendException("人员信息集解析出错:" + ex.getMessage(), ex);
		}
	}

	/**
	 * 修改人员同步扩展处理
	 * @param fileStream InputStream
	 * @throws UserManageExtendException
	 */
	public static void updateUsersExtended(InputStream fileStream) throws UserManageExtendException {
		try {

			List personsList = new ArrayList();

			if (fileStream != null) {
				// Same null-stream and parsing rules as addUsersExtended: a null stream gives
				// every processor an empty list.
				personsList = PersonsInfoManager.parsePersonInfo(fileStream);
			}
			Set userExtendProcessors = UserConstants.UserManageExtendHandlers;

			for (Object userExtendProcessor : userExtendProcessors) {

				String userExtendProcessorClassName = (String) userExtendProcessor;

				IUserExtendProcessor hr = null;
				try {
					hr = (IUserExtendProcessor) Class.forName(userExtendProcessorClassName).newInstance();
				} catch (Exception e) {
					throw new UserManageExtendException("Class:" + userExtendProcessorClassName + " 无法加载或实例化失败", e);
				}

				hr.initialize();
				try {
					// Calls updateUserExtended on the parsed list. The load, initialize and close
					// sequence around it matches addUsersExtended.
					hr.updateUserExtended(personsList);
				} finally {
					hr.close();
				}
				logger.debug("UserManageExtend Processor : " + userExtendProcessorClassName + " update persons execute over.");
			}

		} catch (SyncPersonException ex) {
			throw new UserManageExtendException("人员信息集解析出错:" + ex.getMessage(), ex);
		}
	}

	/**
	 * 删除人员同步扩展处理
	 * @param personuuid String 人员id
	 * @throws UserManageExtendException
	 */
	public static void deleteUsersExtended(String personuuid) throws UserManageExtendException {
		// There is no parsing step here, so there is no SyncPersonException to translate.
		// personuuid reaches each processor exactly as passed, null included.
		Set userExtendProcessors = UserConstants.UserManageExtendHandlers;

		for (Object userExtendProcessor : userExtendProcessors) {

			String userExtendProcessorClassName = (String) userExtendProcessor;

			IUserExtendProcessor hr = null;
			try {
				hr = (IUserExtendProcessor) Class.forName(userExtendProcessorClassName).newInstance();
			} catch (Exception e) {
				throw new UserManageExtendException("Class:" + userExtendProcessorClassName + " 无法加载或实例化失败", e);
			}

			hr.initialize();
			try {
				hr.deleteUserExtended(personuuid);
			} finally {
				hr.close();
			}
			logger.debug("UserManageExtend Processor : " + userExtendProcessorClassName + " delete person execute over.");
		}

	}
	
	/**
	 * 员工新增扩展
	 * @param personsList List 员工列表
	 * @throws UserManageExtendException
	 */

	public static void doAddUsersExtended(List personsList) throws UserManageExtendException {
		// The list is handed to each processor as given. Unlike in the stream-based methods, a
		// null list is not replaced by an empty one.
		Set userExtendProcessors = UserConstants.UserManageExtendHandlers;

		for (Object userExtendProcessor : userExtendProcessors) {

			String userExtendProcessorClassName = (String) userExtendProcessor;

			IUserExtendProcessor hr = null;
			try {
				hr = (IUserExtendProcessor) Class.forName(userExtendProcessorClassName).newInstance();
			} catch (Exception e) {
				throw new UserManageExtendException("Class:" + userExtendProcessorClassName + " 无法加载或实例化失败", e);
			}

			hr.initialize();
			try {
				// Every processor receives the same list reference, so a change one processor
				// makes to the list is seen by the processors after it.
				hr.doAddUserExtended(personsList);
			} finally {
				hr.close();
			}
			logger.debug("UserManageExtend Processor : " + userExtendProcessorClassName + " add persons execute over.");
		}
	}

	/**
	 * 员工修改扩展
	 * @param personsList List
	 * @throws UserManageExtendException
	 */

	public static void doUpdateUserExtended(List personsList) throws UserManageExtendException {
		// Same dispatch as doAddUsersExtended, calling doUpdateUserExtended with the caller's
		// list.
		Set userExtendProcessors = UserConstants.UserManageExtendHandlers;

		for (Object userExtendProcessor : userExtendProcessors) {

			String userExtendProcessorClassName = (String) userExtendProcessor;

			IUserExtendProcessor hr = null;
			try {
				hr = (IUserExtendProcessor) Class.forName(userExtendProcessorClassName).newInstance();
			} catch (Exception e) {
				throw new UserManageExtendException("Class:" + userExtendProcessorClassName + " 无法加载或实例化失败", e);
			}

			hr.initialize();
			try {
				hr.doUpdateUserExtended(personsList);
			} finally {
				hr.close();
			}
			logger.debug("UserManageExtend Processor : " + userExtendProcessorClassName + " add persons execute over.");
		}
	}

	/**
	 * 用户标记删除扩展
	 * @param personsList List
	 * @throws UserManageExtendException
	 */

	public static void doMarkdeleteUserExtended(List personsList) throws UserManageExtendException {
		// Dispatches doMarkDeleteUserExtended. As in the other list-based methods, the list passes
		// through without any check.
		Set userExtendProcessors = UserConstants.UserManageExtendHandlers;

		for (Object userExtendProcessor : userExtendProcessors) {

			String userExtendProcessorClassName = (String) userExtendProcessor;

			IUserExtendProcessor hr = null;
			try {
				hr = (IUserExtendProcessor) Class.forName(userExtendProcessorClassName).newInstance();
			} catch (Exception e) {
				throw new UserManageExtendException("Class:" + userExtendProcessorClassName + " 无法加载或实例化失败", e);
			}

			hr.initialize();
			try {
				hr.doMarkDeleteUserExtended(personsList);
			} finally {
				hr.close();
			}
			logger.debug("UserManageExtend Processor : " + userExtendProcessorClassName + " add persons execute over.");
		}
	}

	/**
	 * 用户删除扩展
	 * @param personsList List
	 * @throws UserManageExtendException
	 */

	public static void doDeleteUserPermanentExtended(List personsList) throws UserManageExtendException {
		// Dispatches doDeleteUserPermanentExtended with the caller's list. No parsing or null
		// check happens.
		Set userExtendProcessors = UserConstants.UserManageExtendHandlers;

		for (Object userExtendProcessor : userExtendProcessors) {

			String userExtendProcessorClassName = (String) userExtendProcessor;

			IUserExtendProcessor hr = null;
			try {
				hr = (IUserExtendProcessor) Class.forName(userExtendProcessorClassName).newInstance();
			} catch (Exception e) {
				throw new UserManageExtendException("Class:" + userExtendProcessorClassName + " 无法加载或实例化失败", e);
			}

			hr.initialize();
			try {
				hr.doDeleteUserPermanentExtended(personsList);
			} finally {
				hr.close();
			}
			logger.debug("UserManageExtend Processor : " + userExtendProcessorClassName + " add persons execute over.");
		}
	}

	/**
	 * 标记删除用户恢复扩展
	 * @param personsList List
	 * @throws UserManageExtendException
	 */
	public static void doResumeMarkedUserExtended(List personsList) throws UserManageExtendException {
		// Dispatches doResumeMarkedUserExtended to each listed processor in turn.
		Set userExtendProcessors = UserConstants.UserManageExtendHandlers;

		for (Object userExtendProcessor : userExtendProcessors) {

			String userExtendProcessorClassName = (String) userExtendProcessor;

			IUserExtendProcessor hr = null;
			try {
				hr = (IUserExtendProcessor) Class.forName(userExtendProcessorClassName).newInstance();
			} catch (Exception e) {
				throw new UserManageExtendException("Class:" + userExtendProcessorClassName + " 无法加载或实例化失败", e);
			}

			hr.initialize();
			try {
				hr.doResumeMarkedUserExtended(personsList);
			} finally {
				hr.close();
			}
			logger.debug("UserManageExtend Processor : " + userExtendProcessorClassName + " add persons execute over.");
		}
	}

	/**
	 * 用户密码修改扩展
	 * @param personsList List
	 * @throws UserManageExtendException
	 */
	public static void doUpdateUserPasswordExtended(List personsList) throws UserManageExtendException {
		// Dispatches doUpdateUserPassword. The processor method's name differs from this method's
		// and has no Extended suffix.
		Set userExtendProcessors = UserConstants.UserManageExtendHandlers;

		for (Object userExtendProcessor : userExtendProcessors) {

			String userExtendProcessorClassName = (String) userExtendProcessor;

			IUserExtendProcessor hr = null;
			try {
				hr = (IUserExtendProcessor) Class.forName(userExtendProcessorClassName).newInstance();
			} catch (Exception e) {
				throw new UserManageExtendException("Class:" + userExtendProcessorClassName + " 无法加载或实例化失败", e);
			}

			hr.initialize();
			try {
				hr.doUpdateUserPassword(personsList);
			} finally {
				hr.close();
			}
			logger.debug("UserManageExtend Processor : " + userExtendProcessorClassName + " add persons execute over.");
		}
	}
}
