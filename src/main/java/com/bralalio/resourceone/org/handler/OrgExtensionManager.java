/*
 * Fans each organization or membership change out to the processor classes named in
 * OrgConstants.OrgManageExtendHandlers, one after another in list order. Each public method
 * repeats the same loop: load the class by name, create a fresh instance, run it, then log
 * completion. If a processor cannot be loaded or created, the method raises
 * OrgManageExtendException carrying the class name. An exception from a processor call propagates.
 * Either way, the processors later in the list do not run for that change. With an empty handler
 * list each method returns without doing anything.
 */
package com.bralalio.resourceone.org.handler;

import com.bralalio.j2ee.log.Log;
import com.bralalio.j2ee.log.LogFactory;
import com.bralalio.resourceone.org.OrgConstants;
import com.bralalio.resourceone.sdk.extension.HrOrg;
import com.bralalio.resourceone.sdk.extension.HrPerson;
import com.bralalio.resourceone.sdk.extension.IOrgExtendProcessor;
import com.bralalio.resourceone.sdk.extension.OrgManageExtendException;

import java.util.Iterator;
import java.util.List;

public class OrgExtensionManager {

	/**
	 * One static logger named system, shared by all methods for their completion messages.
	 */
	protected static Log logger = LogFactory.getFactory().getInstance(
			"system");

	/**
	 * Passes the same list object to every processor, so a change one processor makes to it is
	 * what the next one receives.
	 */
	public static void doAddOrgExtended(List orgList)
			throws com.bralalio.resourceone.sdk.extension.OrgManageExtendException {

		String handlerClassName;

		IOrgExtendProcessor orgExtendHandlerProcess;
		// The debug call sits in the loop's update clause, so it runs only after an iteration
		// completes without throwing, and it names the class just processed.
		for (Iterator iterator = OrgConstants.OrgManageExtendHandlers
				.iterator(); iterator.hasNext(); logger
				.debug(
						"OrgManageExtend Processor : "
								+ handlerClassName
								+ " add orgs execute over.")) {
			// Entries are read as class names; this cast is outside the try, so a non-String entry
			// fails with a ClassCastException rather than OrgManageExtendException.
			handlerClassName = (String) iterator.next();
			try {
				// forName plus newInstance needs an accessible no-argument constructor and builds
				// a new instance on every call, so no processor state carries over between calls.
				// The catch also wraps a failed cast to IOrgExtendProcessor.
				orgExtendHandlerProcess = (IOrgExtendProcessor) Class.forName(
						handlerClassName).newInstance();
			} catch (Exception e) {
				throw new OrgManageExtendException(
						"Class:"
								+ handlerClassName
								+ " 无法加载或实例化失败",
						e);
			}
			// Keep the order initialize, call, close. If the call throws, close still runs and the
			// remaining processors do not run. Nothing here undoes the work of processors that
			// already ran.
			orgExtendHandlerProcess.initialize();
			try {
				orgExtendHandlerProcess.doAddOrgExtended(orgList);
			} finally {
				orgExtendHandlerProcess.close();
			}
		}

	}

	/**
	 * Same loop as doAddOrgExtended, calling doUpdateOrgExtended on each processor with the
	 * updated orgs.
	 */
	public static void doUpdateOrgExtended(List orgList)
			throws com.bralalio.resourceone.sdk.extension.OrgManageExtendException {

		String handlerClassName;

		IOrgExtendProcessor orgExtendHandlerProcess;
		for (Iterator iterator = OrgConstants.OrgManageExtendHandlers
				.iterator(); iterator.hasNext(); logger
				.debug("OrgManageExtend Processor : "
								+ handlerClassName
								+ " update orgs execute over.")) {
			handlerClassName = (String) iterator.next();
			try {
				orgExtendHandlerProcess = (IOrgExtendProcessor) Class.forName(
						handlerClassName).newInstance();
			} catch (Exception e) {
				throw new OrgManageExtendException(
						"Class:"
								+ handlerClassName
								+ " 无法加载或实例化失败",
						e);
			}
			// initialize runs outside the try, so an exception from it skips close for that
			// processor and ends the loop.
			orgExtendHandlerProcess.initialize();
			try {
				orgExtendHandlerProcess.doUpdateOrgExtended(orgList);
			} finally {
				orgExtendHandlerProcess.close();
			}
		}

	}

	/**
	 * Forwards the list to each processor's doMarkDeleteUserExtended; the completion log describes
	 * it as marking orgs deleted.
	 */
	public static void doMarkDeleteUserExtended(List orgList)
			throws com.bralalio.resourceone.sdk.extension.OrgManageExtendException {

		String handlerClassName;

		IOrgExtendProcessor orgExtendHandlerProcess;
		for (Iterator iterator = OrgConstants.OrgManageExtendHandlers
				.iterator(); iterator.hasNext(); logger
				.debug(
						"OrgManageExtend Processor : "
								+ handlerClassName
								+ " mark delete orgs execute over.")) {
			handlerClassName = (String) iterator.next();
			try {
				orgExtendHandlerProcess = (IOrgExtendProcessor) Class.forName(
						handlerClassName).newInstance();
			} catch (Exception e) {
				throw new OrgManageExtendException(
						"Class:"
								+ handlerClassName
								+ " 无法加载或实例化失败",
						e);
			}
			orgExtendHandlerProcess.initialize();
			try {
				orgExtendHandlerProcess.doMarkDeleteUserExtended(orgList);
			} finally {
				orgExtendHandlerProcess.close();
			}
		}
	}

	/**
	 * Forwards the list of orgs to be removed for good to doDeleteOrgPermanentExtended on each
	 * processor.
	 */
	public static void doDeleteOrgPermanentExtended(List orgList)
			throws com.bralalio.resourceone.sdk.extension.OrgManageExtendException {

		String handlerClassName;

		IOrgExtendProcessor orgExtendHandlerProcess;
		for (Iterator iterator = OrgConstants.OrgManageExtendHandlers
				.iterator(); iterator.hasNext(); logger
				.debug("OrgManageExtend Processor : "
								+ handlerClassName
								+ " delete orgs execute over.")) {
			handlerClassName = (String) iterator.next();
			try {
				orgExtendHandlerProcess = (IOrgExtendProcessor) Class.forName(
						handlerClassName).newInstance();
			} catch (Exception e) {
				throw new OrgManageExtendException(
						"Class:"
								+ handlerClassName
								+ " 无法加载或实例化失败",
						e);
			}
			orgExtendHandlerProcess.initialize();
			try {
				orgExtendHandlerProcess.doDeleteOrgPermanentExtended(orgList);
			} finally {
				orgExtendHandlerProcess.close();
			}
		}
	}

	/**
	 * Unlike the list methods, logging happens in the loop body after close, inside its own try.
	 */
	public static void doMoveToOrg(HrOrg fromOrg, HrOrg toOrg)
			throws com.bralalio.resourceone.sdk.extension.OrgManageExtendException {

		String handlerClassName;
		IOrgExtendProcessor orgExtendHandlerProcess;
		for (Iterator iterator = OrgConstants.OrgManageExtendHandlers
				.iterator(); iterator.hasNext();) {
			handlerClassName = (String) iterator.next();
			try {
				orgExtendHandlerProcess = (IOrgExtendProcessor) Class.forName(
						handlerClassName).newInstance();
			} catch (Exception e) {
				throw new OrgManageExtendException(
						"Class:"
								+ handlerClassName
								+ " 无法加载或实例化失败",
						e);
			}
			// The same fromOrg and toOrg objects go to every processor, in handler-list order.
			orgExtendHandlerProcess.initialize();
			try {
				orgExtendHandlerProcess.doMoveToOrg(fromOrg, toOrg);
			} finally {
				orgExtendHandlerProcess.close();
			}

			try {
				// Building the message calls getName on both orgs; an exception from that is
				// caught and printed to standard output, so it does not stop the remaining
				// processors.
				logger
						.debug(
								"OrgManageExtend Processor : "
										+ handlerClassName
										+ " move org "
										+ fromOrg.getName() + " to "
										+ toOrg.getName() + " under execute over.");

			} catch (Exception ex) {

				System.out.println(ex.toString());
			}
		}

	}

	/**
	 * Each processor receives the whole fromOrgs list and the single target; the log names only
	 * the target.
	 */
	public static void doMergeOrg(List fromOrgs, HrOrg toOrg)
			throws com.bralalio.resourceone.sdk.extension.OrgManageExtendException {

		String handlerClassName;
		IOrgExtendProcessor orgExtendHandlerProcess;
		for (Iterator iterator = OrgConstants.OrgManageExtendHandlers
				.iterator(); iterator.hasNext();) {
			handlerClassName = (String) iterator.next();
			try {
				orgExtendHandlerProcess = (IOrgExtendProcessor) Class.forName(
						handlerClassName).newInstance();
			} catch (Exception e) {
				throw new OrgManageExtendException(
						"Class:"
								+ handlerClassName
								+ " 无法加载或实例化失败",
						e);
			}
			orgExtendHandlerProcess.initialize();
			try {
				orgExtendHandlerProcess.doMergeOrg(fromOrgs, toOrg);
			} finally {
				orgExtendHandlerProcess.close();
			}

			try {
				logger
						.debug("OrgManageExtend Processor : "
										+ handlerClassName
										+ " merge org new is "
										+ toOrg.getName() + "  execute over.");
			} catch (Exception ex) {

				System.out.println(ex.toString());
			}
		}
	}

	/**
	 * Reports one person joining one org to each processor in turn.
	 */
	public static void doAddUserToOrg(HrPerson hrPerson, HrOrg org)
			throws com.bralalio.resourceone.sdk.extension.OrgManageExtendException {

		String handlerClassName;
		IOrgExtendProcessor orgExtendHandlerProcess;
		for (Iterator iterator = OrgConstants.OrgManageExtendHandlers
				.iterator(); iterator.hasNext();) {
			handlerClassName = (String) iterator.next();
			try {
				orgExtendHandlerProcess = (IOrgExtendProcessor) Class.forName(
						handlerClassName).newInstance();
			} catch (Exception e) {
				throw new OrgManageExtendException(
						"Class:"
								+ handlerClassName
								+ " 无法加载或实例化失败",
						e);
			}
			orgExtendHandlerProcess.initialize();
			try {
				orgExtendHandlerProcess.doAddUserToOrg(hrPerson, org);
			} finally {
				orgExtendHandlerProcess.close();
			}

			try {
				// The message uses hrPerson.getLoginName and org.getName; an exception here is
				// printed, not thrown.
				logger
						.debug("OrgManageExtend Processor : "
										+ handlerClassName
										+ " add user:"
										+ hrPerson.getLoginName() + " to ORG: "
										+ org.getName() + " execute over.");

			} catch (Exception ex) {

				System.out.println(ex.toString());
			}
		}
	}

	/**
	 * Mirror of doAddUserToOrg for taking a person out of an org, with the same per-processor
	 * logging.
	 */
	public static void doRemoveUserFromOrg(HrPerson hrPerson, HrOrg org)
			throws com.bralalio.resourceone.sdk.extension.OrgManageExtendException {

		String handlerClassName;
		IOrgExtendProcessor orgExtendHandlerProcess;
		for (Iterator iterator = OrgConstants.OrgManageExtendHandlers
				.iterator(); iterator.hasNext();) {
			handlerClassName = (String) iterator.next();
			try {
				orgExtendHandlerProcess = (IOrgExtendProcessor) Class.forName(
						handlerClassName).newInstance();
			} catch (Exception e) {
				throw new OrgManageExtendException(
						"Class:"
								+ handlerClassName
								+ " 无法加载或实例化失败",
						e);
			}
			orgExtendHandlerProcess.initialize();
			try {
				orgExtendHandlerProcess.doRemoveUserFromOrg(hrPerson, org);
			} finally {
				orgExtendHandlerProcess.close();
			}

			try {
				logger
						.debug("OrgManageExtend Processor : "
										+ handlerClassName
										+ " remove user:"
										+ hrPerson.getLoginName()
										+ " from ORG: " + org.getName()
										+ " execute over.");

			} catch (Exception e) {
				System.out.println(e.toString());
			}
		}

	}

	/**
	 * Passes isbelong through unchanged; the log message does not include its value.
	 */
	public static void doChangePersonIsBelongToOrg(HrPerson hrPerson,
			HrOrg org, boolean isbelong)
			throws OrgManageExtendException {

		String handlerClassName;
		IOrgExtendProcessor orgExtendHandlerProcess;
		for (Iterator iterator = OrgConstants.OrgManageExtendHandlers
				.iterator(); iterator.hasNext();) {
			handlerClassName = (String) iterator.next();
			try {
				orgExtendHandlerProcess = (IOrgExtendProcessor) Class.forName(
						handlerClassName).newInstance();
			} catch (Exception e) {
				throw new OrgManageExtendException(
						"Class:"
								+ handlerClassName
								+ " 无法加载或实例化失败",
						e);
			}
			orgExtendHandlerProcess.initialize();
			try {
				orgExtendHandlerProcess.doChangePersonIsBelongToOrg(hrPerson, org,
						isbelong);
			} finally {
				orgExtendHandlerProcess.close();
			}
			try {
				logger
						.debug("OrgManageExtend Processor : "
										+ handlerClassName
										+ " change user :"
										+ hrPerson.getLoginName()
										+ " is belong in ORG: " + org.getName()
										+ " execute over.");

			} catch (Exception ex) {

				System.out.println(ex.toString());
			}
		}

	}
	
}
