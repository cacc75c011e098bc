/*
 * Copies directory-server settings from configuration parameters into static fields of
 * LdapConstants, and passes the UserDNPattern value to IBMDSManager.setCn. init and reload run the
 * same matching, so a new key has to be added to both loops. Names are matched exactly and unknown
 * names are ignored. A repeated name leaves its last value, and a key absent from the parameters
 * keeps whatever value it already held, so reload never clears a setting.
 */
package com.bralalio.resourceone.init;

import com.bralalio.j2ee.init.Initlet;
import com.bralalio.resourceone.configuration.Parameter;
import com.bralalio.resourceone.sdkimpl.directory.ldapimpl.IBMDSManager;
import com.bralalio.resourceone.sdkimpl.directory.ldapimpl.LdapConstants;

public class DirectoryInitlet extends Initlet{

	/**
	 * These are configuration parameter names looked up by both methods; ActiveDirectoryRootDomain
	 * is matched as a literal instead.
	 */
	private final static String ServerType = "ServerType";
	private final static String passwdSetSchema = "PasswdSetSchema";
	private final static String keyStore = "KeyStore";
	private final static String trustStorePasswd = "TrustStorePasswd";
	private final static String QUERY_DN_TYPE = "QueryDNType";
	private final static String user_DN_pattern = "UserDNPattern";
	
	public void init(Parameter[] params) {
		 
		// At most one branch runs per parameter, since the names tested are all different.
		for(int i=0;i<params.length;i++){
			String itemName = params[i].getName();
			if(itemName.equals("ActiveDirectoryRootDomain"))
				LdapConstants.msADrootDN = params[i].getValue();
			else if(itemName.equals(ServerType)){
				LdapConstants.SERVER_TYPE = params[i].getValue();
			}else if(itemName.equals(keyStore)){
				LdapConstants.KeyStore = params[i].getValue();
			}else if(itemName.equals(passwdSetSchema)){
				LdapConstants.PasswdSetSchema = params[i].getValue();
			}else if(itemName.equals(trustStorePasswd)){
				LdapConstants.TrustStorePasswd = params[i].getValue();
			}else if(itemName.equals(QUERY_DN_TYPE)){
				LdapConstants.QUERY_DN_TYPE = params[i].getValue();
			}else if(itemName.equals(user_DN_pattern)){
				IBMDSManager.setCn(params[i].getValue());
			}
		}
	}

	
	public void reload(Parameter[] initParams) {
		for(int i=0;i<initParams.length;i++){
			String itemName = initParams[i].getName();
			if(itemName.equals("ActiveDirectoryRootDomain"))
				LdapConstants.msADrootDN = initParams[i].getValue();
			else if(itemName.equals(ServerType)){
				LdapConstants.SERVER_TYPE = initParams[i].getValue();
			}else if(itemName.equals(keyStore)){
				LdapConstants.KeyStore = initParams[i].getValue();
			}else if(itemName.equals(passwdSetSchema)){
				LdapConstants.PasswdSetSchema = initParams[i].getValue();
			}else if(itemName.equals(trustStorePasswd)){
				LdapConstants.TrustStorePasswd = initParams[i].getValue();
			}else if(itemName.equals(QUERY_DN_TYPE)){
				LdapConstants.QUERY_DN_TYPE = initParams[i].getValue();
			}else if(itemName.equals(user_DN_pattern)){
				IBMDSManager.setCn(initParams[i].getValue());
			}			
		}
	}

}
