/*
 * Applies start-up settings for login and rights. It sets whether the rights cache is used from
 * the RightCacheEnable parameter and reads the default login page from system configuration. Then,
 * on one data-source connection, it builds variables; with the cache on, it also builds the rights
 * cache list and syncs the right seed when the sniffer reports a change. The connection is closed
 * in the finally block in every case.
 */
package com.bralalio.resourceone.init;

import com.bralalio.j2ee.init.Initlet;
import com.bralalio.j2ee.services.DBConnectionLocator;
import com.bralalio.j2ee.services.DBConnectionLocatorException;
import com.bralalio.j2ee.util.Globals;
import com.bralalio.resourceone.common.login.LoginConstants;
import com.bralalio.resourceone.common.login.LoginHelper;
import com.bralalio.resourceone.configuration.BadConfigException;
import com.bralalio.resourceone.configuration.Parameter;
import com.bralalio.resourceone.configuration.system.SysConfigManager;
import com.bralalio.resourceone.sdkimpl.right.RightCacheSniffer;
import com.bralalio.resourceone.variable.handler.VariableBuilder;

import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;

public class AppConfigInitlet extends Initlet {
	public AppConfigInitlet() {
	}

	public void init(Parameter[] params) {
		Connection conn = null;
		try {
			// Only the first RightCacheEnable parameter counts. Exactly "false" turns the cache
			// off and any other value turns it on, while a missing parameter leaves the current
			// setting.
			for (int i = 0; i < params.length; i++) {
				if (params[i].getName().equals("RightCacheEnable")) {
					if (params[i].getValue().equals("false"))
						LoginHelper.setCachedEnable(false);
					else
						LoginHelper.setCachedEnable(true);
					break;
				}	
			}			
			new StringBuffer().append(Globals.resourceOneHome).append(
					File.separator).append(Globals.resourceOneCoreConfigPath)
					.append(File.separator).toString();
			LoginConstants.defaultLoginPage = SysConfigManager.getInstance()
					.getLogInOutConfig().getLogInConfig().getDefaultLoginPage();
			conn = DBConnectionLocator.getInstance().getConnection("java:comp/env/ResourceOne/DataSource");
			VariableBuilder.buildVariables(conn);
			// Cache work runs only when caching is on, and it uses the same connection as the
			// variable build.
			if (LoginHelper.isCachedEnable()) {
				LoginHelper.buildRightCacheList(conn);
				RightCacheSniffer sniffer = new RightCacheSniffer();
				if (sniffer.isChangeRight(conn))
					sniffer.synchRightSeed();
			}
		} catch (BadConfigException e) {
			// InitManager logs it and lists it among the start-up errors
			throw new RuntimeException("初始化配置错误:" + e.toString(), e);
		} catch (DBConnectionLocatorException e) {
			// A connection failure is only printed, so start-up goes on without building the
			// variables or the rights cache.
			System.out.println((new StringBuffer()).append("获取数据库连接错误:").append(
					e.toString()).toString());
		} finally {
			try {
				if (conn != null && !conn.isClosed())
					conn.close();
			} catch (SQLException e1) {
				System.out.println(new StringBuffer().append(
						"Error in close connnection,msg:").append(e1.getMessage())
						.toString());
			}
		}
	}

	/**
	 * Repeats the full init, so a RightCacheEnable set back from "false" enables the cache again.
	 */
	public void reload(Parameter params[]) {
		init(params);
	}
}
