/*
 * Runs every configured extension handler when a field of RO_PERSON is added, changed or deleted.
 * Handler class names are the values of UserConstants.UserExtendHandler, and each one is loaded
 * and instantiated anew on every call. A class that cannot be created stops the loop with
 * UserExtendException, while handlers that already ran keep their effects.
 */
package com.bralalio.resourceone.user.handler;

import com.bralalio.j2ee.dao.DAO;
import com.bralalio.resourceone.user.UserConstants;
import com.bralalio.resourceone.user.dao.PersonDAO;
import com.bralalio.resourceone.user.exception.UserExtendException;

import java.sql.Connection;
import java.util.Collection;

public class UserExtendHandler {

	/** 在 RO_PERSON表添加或者修改字段时对扩展字段的处理 */
	public static void updateFieldHandler( DAO userDao, String fieldName,
			String[] fieldValue, Connection internalConn )
			throws UserExtendException {
		if( UserConstants.UserExtendHandler != null ){
			for( String exHandlerName : (Collection<String>)UserConstants.UserExtendHandler.values() ){
				IUserExtendHandler userExtendHandler;
				try{
					userExtendHandler = (IUserExtendHandler)Class
							.forName( exHandlerName ).newInstance();
				}catch( Exception e ){
					throw new UserExtendException( "未找到扩展字段处理类,或者实例化失败", e );
				}
				// The class is matched by its exact name string, so only that sdkimpl PersonDAO is
				// swapped, and a subclass is not. The swap is a new user.dao PersonDAO carrying
				// just the personuuid; any other DAO is passed through as given.
				if( userDao.getClass().toString().equals(
						"class com.bralalio.resourceone.sdkimpl.extension.dao.PersonDAO" ) ){
					//获得DAO的属性值
					PersonDAO clone = new PersonDAO();
					clone
							.setPersonuuid( ( (com.bralalio.resourceone.sdkimpl.extension.dao.PersonDAO)(Object)userDao )
									.getPersonuuid() );
					userExtendHandler.updateFieldOperate( clone, fieldName,
							fieldValue, internalConn );
				}else{
					userExtendHandler.updateFieldOperate( userDao, fieldName,
							fieldValue, internalConn );
				}
			}
		}
	}

	/*
	 * 
	 * 
	 * 在 RO_PERSON表删除字段时的处理
	 * 
	 */
	public static void deleteFildHandler( DAO userDao, String fieldName,
			String[] fieldValue, Connection internalConn )
			throws UserExtendException {
		// Does nothing when UserConstants.UserExtendHandler is null, as updateFieldHandler
		// does.
		if( UserConstants.UserExtendHandler == null ){ return; }
		// Dispatches the same way as updateFieldHandler, but calls deleteFieldOperate on each
		// handler.
		for( String exHandlerName : (Collection<String>)UserConstants.UserExtendHandler.values() ){
			IUserExtendHandler userExtendHandler;
			try{
				userExtendHandler = (IUserExtendHandler)Class.forName(
						exHandlerName ).newInstance();
			}catch( Exception e ){
				throw new UserExtendException( "未找到扩展字段处理类,或者实例化失败", e );
			}
			if( userDao.getClass().toString().equals(
					"class com.bralalio.resourceone.sdkimpl.extension.dao.PersonDAO" ) ){
				//获得DAO的属性值
				PersonDAO clone = new PersonDAO();
				clone
						.setPersonuuid( ( (com.bralalio.resourceone.sdkimpl.extension.dao.PersonDAO)(Object)userDao )
								.getPersonuuid() );
				userExtendHandler.deleteFieldOperate( clone, fieldName,
						fieldValue, internalConn );
			}else{
				userExtendHandler.deleteFieldOperate( userDao, fieldName,
						fieldValue, internalConn );
			}
		}
	}

}
