/*
 * Reads five grant flags for rights into RightConstans. Each flag is cleared only when its
 * parameter (grant_to_org, grant_to_position, grant_to_positiongrade, grant_to_user or
 * grant_to_usergroup) has the value "false" in any letter case. No branch sets a flag to true.
 */
package com.bralalio.resourceone.init;

import com.bralalio.j2ee.init.Initlet;
import com.bralalio.resourceone.configuration.Parameter;
import com.bralalio.resourceone.right.RightConstans;

public class RightInitlet extends Initlet{

	public RightInitlet() {
	}

	public void init(Parameter[] initParams) {
		String itemName ;
		for(int i=0;i<initParams.length;i++){
			itemName = initParams[i].getName();
			// Names must match exactly while the value is compared ignoring case, so "FALSE"
			// clears the flag but a name written "Grant_To_Org" is ignored. A missing parameter or
			// any other value leaves the flag as it was.
			if(itemName.equals("grant_to_org")&& initParams[i].getValue().equalsIgnoreCase("false")){
				RightConstans.grantToOrgFlag = false;
			}
			if(itemName.equals("grant_to_position") && initParams[i].getValue().equalsIgnoreCase("false")){
				RightConstans.grantToPositionFlag = false;
			}
			if(itemName.equals("grant_to_positiongrade") && initParams[i].getValue().equalsIgnoreCase("false")){
				RightConstans.grantToPositionGrdFlag = false;
			}
			if(itemName.equals("grant_to_user") && initParams[i].getValue().equalsIgnoreCase("false")){
				RightConstans.grantToUserFlag = false;
			}
			if(itemName.equals("grant_to_usergroup") && initParams[i].getValue().equalsIgnoreCase("false")){
				RightConstans.grantToUserGrpFlag = false;
			}
		}
	}

	/**
	 * Runs the same steps as init, so a flag already cleared stays cleared even if reload supplies
	 * "true".
	 */
	public void reload(Parameter[] initParams) {
		String itemName ;
		for(int i=0;i<initParams.length;i++){
			itemName = initParams[i].getName();
			if(itemName.equals("grant_to_org")&& initParams[i].getValue().equalsIgnoreCase("false")){
				RightConstans.grantToOrgFlag = false;
			}
			if(itemName.equals("grant_to_position") && initParams[i].getValue().equalsIgnoreCase("false")){
				RightConstans.grantToPositionFlag = false;
			}
			if(itemName.equals("grant_to_positiongrade") && initParams[i].getValue().equalsIgnoreCase("false")){
				RightConstans.grantToPositionGrdFlag = false;
			}
			if(itemName.equals("grant_to_user") && initParams[i].getValue().equalsIgnoreCase("false")){
				RightConstans.grantToUserFlag = false;
			}
			if(itemName.equals("grant_to_usergroup") && initParams[i].getValue().equalsIgnoreCase("false")){
				RightConstans.grantToUserGrpFlag = false;
			}
		}
	}

}
