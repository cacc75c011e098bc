package com.bralalio.resourceone.sdk.framework;

import com.bralalio.j2ee.util.SystemUtil;
import com.bralalio.resourceone.common.logininfo.UserInfo;
import com.bralalio.resourceone.sdk.connection.ConnectionLocator;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * 当前线程的 SDK 上下文：登录用户（线程属性 _j2ee_user，由 ServletBase 或 SSO 客户端放入）、
 * 其当前子系统，以及数据库连接。
 * <p>
 * 连接：线程属性 sdk.connection.Constants.sdkThreadconn 下放有打开的连接时就用它（它归放入者所有，
 * isAutoClose() 为 false，用完不关）；否则按 SDK 的连接方式新开一个（jdbc 方式用 JDBC 配置，
 * 其余用 sdkDataSourceJndi 指定的数据源，未指定时用 ResourceOne 的数据源），由使用者关闭。
 */
public class Context {
	private static final String DEFAULT_JNDI = "java:comp/env/ResourceOne/DataSource";

	private static final Context instance = new Context();

	private Context() {
	}

	public static Context getInstance() {
		return instance;
	}

	/** 当前线程没有自带连接时为 true：拿到的连接由使用者用完即关。 */
	public static boolean isAutoClose() {
		return threadConnection() == null;
	}

	/** 当前登录用户，未登录时为 null。 */
	public UserInfo getCurrentLoginInfo() {
		return (UserInfo) SystemUtil.getCurThreadAttribute("_j2ee_user");
	}

	/** 当前登录用户所在的子系统，未登录时为 null。 */
	public Integer getCurrentSubsystemId() throws EntityException {
		UserInfo user = getCurrentLoginInfo();
		return user == null ? null : user.getSysId();
	}

	public Connection getDbConnection() throws EntityException {
		Connection conn = threadConnection();
		if (conn != null) {
			return conn;
		}
		try {
			if ("jdbc".equals(com.bralalio.resourceone.sdk.connection.Constants.sdkConnType)) {
				return ConnectionLocator.getInstance().getJdbcConnection();
			}
			String jndi = com.bralalio.resourceone.sdk.connection.Constants.sdkDataSourceJndi;
			if (jndi == null || jndi.equals("")) {
				jndi = DEFAULT_JNDI;
			}
			return ConnectionLocator.getInstance().getConnection(jndi);
		} catch (Exception e) {
			throw new EntityException(e.getMessage(), EntityException.EC_DAO);
		}
	}

	/** The open connection the current thread carries under the SDK's thread key, or null. */
	private static Connection threadConnection() {
		String key = com.bralalio.resourceone.sdk.connection.Constants.sdkThreadconn;
		if (key == null) {
			return null;
		}
		Connection conn = (Connection) SystemUtil.getCurThreadAttribute(key);
		try {
			return conn == null || conn.isClosed() ? null : conn;
		} catch (SQLException e) {
			return null;
		}
	}
}
