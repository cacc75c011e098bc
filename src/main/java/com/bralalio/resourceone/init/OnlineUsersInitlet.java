/*
 * At start-up and on reload, calls LoginHelper.updateUserDBStatus(2) when the login
 * configuration's server mode is cluster, in any letter case. Other modes do nothing, and the
 * parameters are never read.
 */
package com.bralalio.resourceone.init;

import com.bralalio.j2ee.init.Initlet;
import com.bralalio.resourceone.common.login.LoginHelper;
import com.bralalio.resourceone.configuration.BadConfigException;
import com.bralalio.resourceone.configuration.Parameter;
import com.bralalio.resourceone.configuration.system.SysConfigManager;

public class OnlineUsersInitlet  extends Initlet{
	public void init(Parameter[] params) {
		try {
			if(SysConfigManager.getInstance().getLogInOutConfig().getLogInConfig().getServerMode().equalsIgnoreCase("cluster"))
				LoginHelper.updateUserDBStatus(2);
		} catch (BadConfigException e) {
			e.printStackTrace();
		}
	}

	public void reload(Parameter[] params) {
		try {
			if(SysConfigManager.getInstance().getLogInOutConfig().getLogInConfig().getServerMode().equalsIgnoreCase("cluster"))
				LoginHelper.updateUserDBStatus(2);
		} catch (BadConfigException e) {
			e.printStackTrace();
		}
	}

	public static void main(String[] args) {

	}

}
