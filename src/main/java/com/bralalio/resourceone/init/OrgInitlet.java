/*
 * Rebuilds Constants.deployTopOrg from the parameters on every init or reload, keyed by each
 * parameter's value with its name stored as the entry.
 */
package com.bralalio.resourceone.init;

import com.bralalio.j2ee.init.Initlet;
import com.bralalio.resourceone.configuration.Parameter;
import com.bralalio.resourceone.sdk.framework.Constants;

import java.util.HashMap;

public class OrgInitlet extends Initlet{

	public OrgInitlet() {
	}
	

	public void init(Parameter[] initParams) {
		/**
		 * 缓存配置起用组织的列表
		 */
		Constants.deployTopOrg = new HashMap();
		for(int i=0;i<initParams.length;i++){
			// Key and value are reversed from the parameter, so when two parameters share a value
			// only the later name is kept.
			Constants.deployTopOrg.put(initParams[i].getValue(), initParams[i].getName());
		}
	}
	
	public void reload(Parameter[] initParams) {
		/**
		 * 缓存配置起用组织的列表
		 */
		Constants.deployTopOrg = new HashMap();
		for(int i=0;i<initParams.length;i++){
			Constants.deployTopOrg.put(initParams[i].getValue(), initParams[i].getName());
		}
	}

}
