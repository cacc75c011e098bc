/*
 * Produces directory distinguished names for organizations and people, either from the directory
 * or by walking the ro_org table upward. The constructor reads the bind DN as the domain suffix
 * and the update-from-local setting into isSync. While isSync is false the public lookups return
 * null and updatePersonContainer does nothing. When LdapConstants.QUERY_DN_TYPE is "ldapsearch"
 * the public lookups ask DirectoryManager; otherwise they walk the database. The DN and flag
 * fields carry state across the recursive walk, so one instance serves one lookup at a time.
 */
package com.bralalio.resourceone.org.handler;

import com.bralalio.resourceone.configuration.BadConfigException;
import com.bralalio.resourceone.configuration.system.DirectoryConfig;
import com.bralalio.resourceone.configuration.system.SysConfigManager;
import com.bralalio.resourceone.directory.DirectoryException;
import com.bralalio.resourceone.org.OrgConstants;
import com.bralalio.resourceone.sdk.directory.DirectoryManager;
import com.bralalio.resourceone.sdkimpl.directory.ldapimpl.LdapConstants;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class OrgADRefHandler {

	String DN = "";
	String domain = "";
	boolean isSync = false;
	/**
	 * 1 tells findDNByOrguuidDB to clear DN before it starts; 2 marks a recursive call that must
	 * append to it.
	 */
	int flag = 1;

	public OrgADRefHandler() {

		try {
			DirectoryConfig directoryConfig = SysConfigManager.getInstance()
					.getDirectoryConfig();
			this.domain = directoryConfig.getBindDN();
			this.isSync = directoryConfig.isUpdateFromLocal();
		} catch (BadConfigException e) {
			// On a config error domain stays empty and isSync stays false, so every lookup returns
			// null.
			System.out.println("配置文件初始化异常：" + e.toString());
		}
	}

	public String findDNByOrguuid(String orgUUID, Connection con)
			throws SQLException {
	 
		if (!isSync)
			return null;
		
		//ldap方式查询ou的DN
		if(LdapConstants.QUERY_DN_TYPE.equals("ldapsearch")){
			
			try {
				return DirectoryManager.getInstance().findOrgByUuid(orgUUID).getDN();
			}catch(Exception e){
				e.printStackTrace();
				throw new RuntimeException("ldap查询组织失败："+orgUUID);
			}
		}
		
		return findDNByOrguuidDB(orgUUID, con);
	}
	
	// 逐级向上查询组织，拼装DN
	private String findDNByOrguuidDB(String orgUUID, Connection con)
			throws SQLException {
		// Appends ou=<cnname> for this org, then recurses to the parent, so names run child first.
		// Example with domain dc=x: Sales under East, whose parent id is TopUUID, gives ou=Sales,
		// then ou=Sales,ou=East, then ou=Sales,ou=East,dc=x.
		String rosql = "select cnname,parentorguuid from ro_org where orguuid =?";

		PreparedStatement st = null;
		ResultSet rs = null;
		String cnname = "";
		String paruuid = "";
		if (flag == 1) {
			DN = "";
		}
		try {
			st = con.prepareStatement(rosql);
			st.setString(1, orgUUID.trim());
			rs = st.executeQuery();
			if (rs.next()) {
				cnname = rs.getString("CNNAME");
				paruuid = rs.getString("PARENTORGUUID");
			}
			if (DN.equals("")) {

				DN = "ou=" + cnname;
			} else {

				DN = DN.trim() + ",ou=" + cnname;
			}

			// Reaching the top org ends the walk; the finally resets flag for the next lookup.
			if (paruuid.equals(OrgConstants.TopUUID)) {
				DN = DN + "," + domain;
			} else if (paruuid.equals("")) {
				// An empty parent id, which is also the result when no row matched, discards
				// everything built so far, so the caller gets an empty string.
				DN = "";
			} else {
				flag = 2;
				// The return value is ignored; the result accumulates in the DN field.
				findDNByOrguuidDB(paruuid, con);
			}
		} catch (SQLException e) {
			throw new SQLException(e.toString());
		} finally {
			flag = 1;
			if (st != null)
				st.close();
			if (rs != null)
				rs.close();
		}

		return DN;

	}

	// 根据人员查询
	public String findParentDNByPersonUuid(String personUuid, Connection con)
			throws SQLException {
		if (!isSync)
			return null;
		
		//ldap方式查询personn的DN
		if(LdapConstants.QUERY_DN_TYPE.equals("ldapsearch")){
			
			try {
				return DirectoryManager.getInstance().findPersonByUuid(personUuid).getDN();
			}catch(Exception e){
				e.printStackTrace();
				throw new RuntimeException("ldap查询人员失败："+personUuid);
			}
		}
		
		return findParentDNByPersonUuidDB(personUuid, con);
	}
	
	// 根据人员查询
	private String findParentDNByPersonUuidDB(String personUuid, Connection con)
			throws SQLException {
		// Only the membership flagged isbelong='1' counts, and only the first row is used. This
		// path always walks the database, whatever QUERY_DN_TYPE says.
		String rosql = "select orguuid from ro_orgperson where personuuid=? and isbelong='1'";
		PreparedStatement st = null;
		ResultSet rs = null;
		String orguuid = "";
		try {
			st = con.prepareStatement(rosql);
			st.setString(1, personUuid);
			rs = st.executeQuery();
			if (rs.next()) {
				orguuid = rs.getString("ORGUUID");
				findDNByOrguuidDB(orguuid, con);

			} else {
				// A person with no owning org gets the plain name Users rather than a full DN.
				DN = "Users";
			}
		} catch (SQLException e) {
			throw new SQLException(e.toString());
		} finally {
			if (st != null)
				st.close();
			if (rs != null)
				rs.close();
		}

		return DN;
	}

	// 根据人员帐号查询

	public String findParentDNBySysAccount(String SysAccount, Connection con)
			throws SQLException {
		if (!isSync)
			return null;
		//ldap方式查询user的DN
		if(LdapConstants.QUERY_DN_TYPE.equals("ldapsearch")){
			
			try {
				return DirectoryManager.getInstance().findPersonByUid(SysAccount).getDN();
			}catch(Exception e){
				e.printStackTrace();
				throw new RuntimeException("ldap查询人员失败："+SysAccount);
			}
		}
		
		return findParentDNBySysAccountDB(SysAccount, con);
	}
	
	// 根据人员帐号查询

	public String findParentDNBySysAccountDB(String SysAccount, Connection con)
			throws SQLException {
		if (!isSync)
			return null;
		String rosql = "select orguuid from ro_orgperson where isbelong='1' and personuuid in (select personuuid from ro_personaccount where userid=?) ";
		ResultSet rs = null;
		String orguuid = "";
		String dn = "";
		PreparedStatement st = con.prepareStatement(rosql);
		try {
			st.setString(1, SysAccount);
			rs = st.executeQuery();
			if (rs.next()) {
				orguuid = rs.getString("ORGUUID");
				findDNByOrguuid(orguuid, con);
				// Example: account jdoe with DN field ou=Sales,dc=x yields CN=jdoe,ou=Sales,dc=x.
				// With no owning org it yields CN=jdoe,CN=Users,<domain>, or CN=jdoe,<domain> for
				// an IBMDS server.
				dn = "CN=" + SysAccount + "," + DN;
			} else {
				DN = "Users";
				String severType = LdapConstants.SERVER_TYPE;
				if (severType != null && severType.equals("IBMDS")) {
					dn = "CN=" + SysAccount + "," + domain;
				} else
					dn = "CN=" + SysAccount + ",CN=Users," + domain;
			}
		} finally {
			st.close();
			if (rs != null)
				rs.close();
		}
		return dn;
	}
	
	/**
	 * @param oldDn 用户原有DN
	 * @param newDn 需要移动到的DN
	 * @param loginUUid 移动的用户标识
	 */
	public void updatePersonContainer(String loginUUid,String oldDn,String newDn) throws DirectoryException{
		
		if(!isSync)
			return;
		//操作同步目录相关属性，如移动容器等
		
		try {
			DirectoryManager.getInstance().updatePersonContainer(loginUUid, oldDn, newDn);	
		}catch(Exception e){
			e.printStackTrace();
			throw new RuntimeException(e.getMessage());
		}
	}
}
