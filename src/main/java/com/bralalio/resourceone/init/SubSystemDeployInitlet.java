/*
 * Keeps two deployment node-code collections, filled from the DeployNodeCodeSet and
 * LimitDeployNodeCode parameters. Both are replaced by new objects on each init or reload.
 */
package com.bralalio.resourceone.init;

import com.bralalio.j2ee.init.Initlet;
import com.bralalio.resourceone.configuration.Parameter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SubSystemDeployInitlet extends Initlet{

	/**
	 * This is a list, so the order and duplicates from the parameters are kept; limitDeployCodeSet
	 * drops duplicates.
	 */
	public static List deployNodeCodeSet;
	public static Set limitDeployCodeSet;
	
	private final static String DEPLOY_CODESET="DeployNodeCodeSet";
	private final static String LIMIT_DEPLOY_CODESET="LimitDeployNodeCode";
	
	public void init(Parameter[] initParams) {
		// Fresh collections are assigned rather than cleared, so code still holding the old ones
		// sees the earlier values.
		deployNodeCodeSet = new ArrayList();
		limitDeployCodeSet = new HashSet();
		for(int i=0;i<initParams.length;i++){
			if(initParams[i].getName().equals(DEPLOY_CODESET)){
				deployNodeCodeSet.add(initParams[i].getValue());
			}else if(initParams[i].getName().equals(LIMIT_DEPLOY_CODESET)){
				limitDeployCodeSet.add(initParams[i].getValue());
			}
		}
	}

	public void reload(Parameter[] initParams) {
		deployNodeCodeSet = new ArrayList();
		limitDeployCodeSet = new HashSet();
		for(int i=0;i<initParams.length;i++){
			if(initParams[i].getName().equals(DEPLOY_CODESET)){
				deployNodeCodeSet.add(initParams[i].getValue());
			}else if(initParams[i].getName().equals(LIMIT_DEPLOY_CODESET)){
				limitDeployCodeSet.add(initParams[i].getValue());
			}
		}
	}

}
