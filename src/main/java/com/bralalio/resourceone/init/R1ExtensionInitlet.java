/*
 * Reads extension and action-record settings. Handler class names for user and organization
 * management go into static lists on UserConstants and OrgConstants, and the record switch,
 * implementation classes and cache size go to RecordConf. Implementation class names are gathered
 * in a local list in parameter order and handed to RecordConf once, after the loop, even when the
 * list is empty. reload does the same work after clearing both handler lists, which init does not
 * do.
 */
package com.bralalio.resourceone.init;

import com.bralalio.j2ee.init.Initlet;
import com.bralalio.resourceone.actionrecord.conf.RecordConf;
import com.bralalio.resourceone.configuration.Parameter;
import com.bralalio.resourceone.org.OrgConstants;
import com.bralalio.resourceone.user.UserConstants;

import java.util.ArrayList;
import java.util.List;

public class R1ExtensionInitlet extends Initlet {
	private static final String USER_MANAGE_EXTEND_CLASSNAME = "UserManageClassName";	
	private static final String ORG_MANAGE_EXTEND_CLASSNAME="OrgManageClassName";
    private static final String RECORD_ENABLED="ActionRecordEnable";
    private static final String RECORD_IMPLCLASS="RecordImplClass";
    private static final String RECORD_CACHE_SIZE="RecordCacheSize";
    
	/**
	 * 首次部署服务器的时候自动调用它的init方法
	 * @param initParams Parameter类型的数组,它包含所有的配置参数的名字和它对应的值
	 * @see Initlet 
	 */

	public void init(Parameter[] initParams) 
	{
         List implClasses = new ArrayList();
		
		// The five name checks are separate ifs, but since the names differ a parameter matches at
		// most one. Several parameters with the same name each take effect, in order.
		for (int i = 0; i < initParams.length; i++) 
		{

			if(initParams[i].getName().equals(USER_MANAGE_EXTEND_CLASSNAME))
				
			   UserConstants.UserManageExtendHandlers.add(initParams[i].getValue());
			

			if(initParams[i].getName().equals(ORG_MANAGE_EXTEND_CLASSNAME))
				
				   OrgConstants.OrgManageExtendHandlers.add(initParams[i].getValue());
			
			if(initParams[i].getName().equals(RECORD_ENABLED))
			{
                 RecordConf.setIsEnabled( initParams[i].getValue());
			}

			if(initParams[i].getName().equals(RECORD_IMPLCLASS))
			{
				 implClasses.add(initParams[i].getValue());
			}
			
			if(initParams[i].getName().equals(RECORD_CACHE_SIZE))
			{
				 // The value must be a decimal integer, so "200" gives 200. Anything else throws
				 // NumberFormatException out of the method before setImplClasses is called.
				 RecordConf.setCacheSize(Integer.parseInt(initParams[i].getValue()));
			}



		}
		RecordConf.setImplClasses(implClasses);
	}

	/**
	 * 由（Admin）重启服务器时被调用
	 * @param initParams Parameter类型的数组,它包含所有的配置参数的名字和它对应的值
	 * @see Initlet
	 */
	public void reload(Parameter[] initParams) 
	{
		// Clearing first keeps handler names from the previous load out of the lists.
		UserConstants.UserManageExtendHandlers.clear();
		OrgConstants.OrgManageExtendHandlers.clear();
		List implClasses = new ArrayList();
		
		for (int i = 0; i < initParams.length; i++) 
		{

			if(initParams[i].getName().equals(USER_MANAGE_EXTEND_CLASSNAME))
				
			   UserConstants.UserManageExtendHandlers.add(initParams[i].getValue());
			

			if(initParams[i].getName().equals(ORG_MANAGE_EXTEND_CLASSNAME))
				
				   OrgConstants.OrgManageExtendHandlers.add(initParams[i].getValue());
			
			if(initParams[i].getName().equals(RECORD_ENABLED))
			{
                 RecordConf.setIsEnabled( initParams[i].getValue());
			}

			if(initParams[i].getName().equals(RECORD_IMPLCLASS))
			{
				 implClasses.add(initParams[i].getValue());
			}
			
			if(initParams[i].getName().equals(RECORD_CACHE_SIZE))
			{
				 RecordConf.setCacheSize(Integer.parseInt(initParams[i].getValue()));
			}



		}
		
		RecordConf.setImplClasses(implClasses);
		
	}

	public static void main(String[] args) {

	}

}
