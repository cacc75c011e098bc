package com.bralalio.resourceone.util;

import com.bralalio.j2ee.audit.AuditFactory;
import com.bralalio.j2ee.audit.core.Parameters;
import com.bralalio.j2ee.log.Log;
import com.bralalio.j2ee.log.LogFactory;
import com.bralalio.j2ee.util.SystemUtil;
import com.bralalio.resourceone.common.logininfo.UserInfo;

import java.sql.Connection;
import java.sql.SQLException;

import javax.servlet.ServletException;

/**
 * Shared steps of the admin servlets: closing connections, reporting errors, releasing the thread's
 * resources and writing audit records.
 */
public class CommonUtils {
	private static final Log log = LogFactory.getFactory().getInstance("system");

	/** Closes the connection when it is open; a failure to close is only logged. */
	public static void closeConnection(Connection conn) {
		try {
			if (conn != null && !conn.isClosed()) {
				conn.close();
			}
		} catch (SQLException e) {
			log.error("CommonUtils|closeConnection|" + e.getMessage());
		}
	}

	/** Logs the failure and hands it to the container as a ServletException. */
	public static void errorHandle(Exception e) throws ServletException {
		log.error("CommonUtils|errorHandle|" + e, e, "CommonUtils.errorHandle");
		throw new ServletException(e.getMessage(), e);
	}

	/** Releases what the request bound to its thread: the SDK's thread connection. */
	public static void finalHandle() {
		String key = com.bralalio.resourceone.sdk.connection.Constants.sdkThreadconn;
		if (key != null) {
			closeConnection((Connection) SystemUtil.getCurThreadAttribute(key));
			SystemUtil.removeCurThreadAttribute(key);
		}
	}

	/** An audit record ("system" audit) of the user's action on the module. */
	public static void addLog(String message, UserInfo user, String module) {
		Parameters parameters = new Parameters();
		parameters.setParameter("ACTOR", user == null ? "" : user.getUserID());
		parameters.setParameter("OBJECT", module);
		parameters.setParameter("ACTION", message);
		parameters.setParameter("MESSAGE", message);
		AuditFactory.getFactory().getInstance("system").record(parameters);
	}
}
