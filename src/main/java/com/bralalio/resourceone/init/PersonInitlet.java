/*
 * Loads user extension fields from the parameters into UserConstants.exFields by name. The one
 * exception is MigrateEnable, which instead drives UserConstants.MIGRATE_ENABLE.
 */
package com.bralalio.resourceone.init;

import com.bralalio.j2ee.init.Initlet;
import com.bralalio.resourceone.configuration.Parameter;
import com.bralalio.resourceone.user.UserConstants;

public class PersonInitlet  extends Initlet{
	private static final String MIGRATEENABLE = "MigrateEnable";
	private static final String USEREXTENDPROCESSOR = "UserExtendProcessor";
	/**
	 * 首次部署服务器的时候自动调用它的init方法
	 * @param initParams Parameter类型的数组,它包含所有的配置参数的名字和它对应的值
	 * @see Initlet
	 */
	public void init(Parameter[] initParams) {
		for(int i=0;i<initParams.length;i++){
			if(!initParams[i].getName().equals(MIGRATEENABLE)){
				UserConstants.exFields.put(initParams[i].getName(), initParams[i].getValue());
			}else{
				String value=initParams[i].getValue();
				// At first load only the value "false", in any case, changes the flag; anything
				// else, or null, leaves the existing value.
				if(value!=null&&value.equalsIgnoreCase("false"))
					UserConstants.MIGRATE_ENABLE = false;
				continue;
			}
		}
	}
	
	/**
	 * 由（Admin）重启服务器时被调用
	 * @param initParams Parameter类型的数组,它包含所有的配置参数的名字和它对应的值
	 * @see Initlet
	 */
	public void reload(Parameter[] initParams) {
		// Reload clears UserExtendHandler but not exFields. Names dropped from configuration
		// therefore keep their old entries, while repeated names are overwritten.
		UserConstants.UserExtendHandler.clear();
		for(int i=0;i<initParams.length;i++){
			if(!initParams[i].getName().equals(MIGRATEENABLE)){
				UserConstants.exFields.put(initParams[i].getName(), initParams[i].getValue());
			}else{
				String value=initParams[i].getValue();
				// Unlike init, reload sets the flag both ways, so any value other than "false"
				// turns migration back on.
				if(value!=null&&value.equalsIgnoreCase("false"))
					UserConstants.MIGRATE_ENABLE = false;
				else
					UserConstants.MIGRATE_ENABLE = true;
				continue;
			}
		}
	}


}
