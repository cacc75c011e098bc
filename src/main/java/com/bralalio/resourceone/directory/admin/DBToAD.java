/*
 * Copies organizations and people from a DB2 database into an LDAP directory. doImport reads
 * importAD.properties, opens a JDBC connection and a bound LDAP connection, then runs importOrg
 * before importPerson. importOrg starts at the orgs whose parent is TopUUID and walks down the
 * tree through LoopImportChild. Each org is created or updated through importOrgtoAD, which then
 * loads the org's member people under its DN. importPerson then handles accounts with no owning
 * org, placing them under cn=users of binddn. The static fields binddn, bindDN, password and
 * rootDomain are set only by getAdConnection, so it must run before either import, and pstmt is
 * shared by importOrg and the recursion until doImport closes it.
 */
package com.bralalio.resourceone.directory.admin;

import com.bralalio.j2ee.util.StringUtil;
import com.bralalio.resourceone.directory.DirectoryException;
import com.bralalio.resourceone.sdk.directory.DirectoryOrg;
import com.bralalio.resourceone.sdk.directory.DirectoryPerson;
import com.bralalio.resourceone.sdkimpl.directory.ldapimpl.LdapConstants;
import com.bralalio.resourceone.sdkimpl.directory.ldapimpl.LdapDirectoryManager;
import com.bralalio.resourceone.sdkimpl.directory.ldapimpl.PasswordInitUtil;
import com.novell.ldap.LDAPConnection;
import com.novell.ldap.LDAPException;

import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

public class DBToAD {
	/**
	 * Holds the raw ADBINDDN value, not the admin DN. It is the search base for people and orgs
	 * and the parent of people who have no org.
	 */
	protected static String binddn="";
	/**
	 * Set from ADROOTDOMAIN by getAdConnection, which also copies it into
	 * LdapConstants.msADrootDN; importPerson passes it to updatePerson.
	 */
	protected static String rootDomain="";
	/**
	 * Selects the non-deleted (deltag '0') direct children of the org whose UUID is bound to the
	 * single parameter, so one statement serves every tree level.
	 */
	protected static String pSql1 = "select CONTACT,MEMO,ORGLEVEL,CNNAME,ORGUUID,PARENTORGUUID from ro_org " +
	"where deltag='0' and parentorguuid=?";
	/**
	 * Prepared once in importOrg and rebound by LoopImportChild for each parent; doImport's
	 * finally closes it.
	 */
	static PreparedStatement pstmt=null;
	/**
	 * Parent UUID that marks top-level orgs; importOrg trims it before binding it.
	 */
	static String TopUUID ="0000000000000000000000000000000000000000000000000000000000000000";
	  /**
	   * Opened by doImport and handed to PasswordInitUtil.initPassword whenever a person has no
	   * stored password; kept static so both person imports reach it without a parameter.
	   */
	  static PrintWriter out = null;
	public static void doImport(){
		Statement stmt = null;
		ResultSet rs = null;
		Connection conn = null;
		LDAPConnection adConnection=new LDAPConnection();
		
		try {
			// Written to the working directory and replaced on each run; the header row goes
			// first.
			out = new PrintWriter(new FileWriter("passwords.csv"));
			out.println("名称,enname,帐号,mail, 新密码");
			Properties prop = new Properties();
			// Read from the working directory; the inner finally closes the stream even when load
			// throws.
			FileInputStream propIn = new FileInputStream("importAD.properties");
			try {
				prop.load(propIn);
			} finally {
				propIn.close();
			}
			//get DB connection
			conn = getConnection(prop,conn);
			// This statement runs importPerson's main query; importPerson's own extra statements
			// keep that result set open.
			stmt = conn.createStatement();
			//get ad connection
			adConnection=DBToAD.getAdConnection(prop,adConnection);
		
			// Orgs go first so their members are placed under org DNs before importPerson handles
			// the unattached accounts.
			DBToAD.importOrg(stmt,rs,adConnection,conn);
			DBToAD.importPerson(stmt,rs,adConnection,conn);
		
		
		}catch (SQLException e) {
			e.printStackTrace();
		} catch (com.bralalio.resourceone.directory.DirectoryException e) {
			e.printStackTrace();
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			try{
				if(rs!=null)
					rs.close();
				if(stmt!=null)
					stmt.close();
				if(DBToAD.pstmt!=null)
					DBToAD.pstmt.close();
				if(conn!=null)
					conn.close();
				if(adConnection!=null)
					adConnection.disconnect();
				if(out!=null)
					out.close();
			}catch(SQLException cE){
				System.out.println("关闭数据库连接出错");
			}catch(LDAPException cE){
				System.out.println("关闭ad连接出错");
			}
		}
	}
	public static void main(String[] args) {
		doImport();
	}


	private static LDAPConnection getConnection(Properties props,
			LDAPConnection adConnection2) {
		return null;
	}


	/**
	 * 将人员从db导入到ad中
	 * @param stmt
	 * @param rs
	 * @param adConnection2
	 * @param conn
	 * @throws SQLException
	 * @throws DirectoryException
	 */
	private static void importPerson(Statement stmt, ResultSet rs,
			LDAPConnection adConnection2, Connection conn) throws SQLException, com.bralalio.resourceone.directory.DirectoryException
	{
		// Joins accounts to people and keeps non-deleted accounts that have no ro_orgperson row
		// with isbelong '1', i.e. the people importPersonInOrg never reached.
		String psql="select * from ro_personaccount as a,ro_person as b " +
		"where  a.PERSONUUID=b.PERSONUUID and a.deltag='0' " +
		"and a.personuuid not in (select personuuid from ro_orgperson where isbelong='1')";
		ResultSet res=null;
		ResultSet  ra = null;
		Statement stmt1=null;
		Statement stmt2=null;
		try 
		{
			rs = stmt.executeQuery(psql);
			// Separate statements are needed because re-executing a JDBC Statement closes its open
			// ResultSet, and rs must stay open while stmt1 and stmt2 run per-row lookups.
			stmt1=conn.createStatement();
			stmt2=conn.createStatement();
			LdapDirectoryManager manag = new LdapDirectoryManager("import");
			while (rs.next()) 
			{
				DirectoryPerson per = new DirectoryPerson();
				per = new DirectoryPerson();
				per.setEnabled(true);
				per.setEname(rs.getString("ENNAME"));
				// A null CREATETIME falls back to the current time as the expire time.
				if(rs.getDate("CREATETIME")==null)
					per.setExpiretime(new Timestamp(System.currentTimeMillis()));
				else
					per.setExpiretime(rs.getDate("CREATETIME"));
				per.setMailaddress(rs.getString("EMAIL1"));
				per.setName(rs.getString("CNNAME"));
				per.setSex(rs.getString("SEX"));
				per.setSysAccount(rs.getString("USERID"));
				per.setTelephone(rs.getString("OFFICETEL"));
				per.setUid(rs.getString("USERID"));
				// Every person gets the same uidnumber, 1.
				per.setUidnumber(new Integer(1));
				per.setUuid(rs.getString("PERSONUUID"));
				
				/*根据人员uuid获取人员的分组信息*/
				String sql2="select orguuid from ro_orgperson where  personuuid = '"+per.getUuid()+"'"
						+" and isbelong = '1'";
				res = stmt1.executeQuery(sql2);
				
				// Only the first matching row counts. Because psql already excluded people with
				// such rows, this normally takes the empty-string branch.
				if(res.next()==true)
				{
					per.setOrgUuid(res.getString("ORGUUID").trim());
				}
				else
				{
					per.setOrgUuid("");
				}
				System.out.println("[向AD导入人员数据]导入人员["+per.getName()+"]");
				// The search uses binddn as base. A null result or one without a DN leads to
				// createPerson; otherwise the found DN is kept and the entry is updated.
				DirectoryPerson person1 = manag.findPersonByUuid(per.getUuid().trim(),
						adConnection2, binddn, "");
				if (person1 == null || person1.getDN() == null) {
					manag.createPerson(per, adConnection2, binddn,
							"", binddn);
				} else {
					per.setDN(person1.getDN());
					manag.updatePerson(per, adConnection2, rootDomain);
				}

				/**
				 * 修改用户密码
				 */
				String psql2 = "select uucode from ro_sysaccount where uuid='"
						+ rs.getString("PERSONUUID") + "'";
				// Each execution closes the previous row's result set on stmt2.
				ra = stmt2.executeQuery(psql2);
				String pass = "";
				// The stored uucode is base64-decoded and used as the password. The DN becomes
				// cn=<USERID>,cn=users,<binddn>; for example, USERID "jdoe" with binddn
				// "dc=corp,dc=local" gives "cn=jdoe,cn=users,dc=corp,dc=local".
				if (ra.next() && ra.getString("uucode") != null) {
						pass = ra.getString("uucode").trim();
						pass = StringUtil.decodeBase64(pass);
						per.setPassword(pass);
						per.setDN("cn=" + per.getSysAccount() + ",cn=users,"
								+ binddn);

						// bindDN and password are the admin credentials set by getAdConnection.
						manag.modifyUserPassword(per, bindDN, password);
				} else {
						// Runs when there is no ro_sysaccount row or its uucode is null. A null
						// return means no password is set for the account and only a message is
						// printed.
						String ps=PasswordInitUtil.initPassword(per,conn,out);
						if(ps!=null){
							System.out.println("密码备份数据为空,设置帐号:"+rs.getString("USERID")+" 密码被重置");
							per.setPassword(ps);
							per.setDN("cn=" + per.getSysAccount() + ",cn=users,"
									+ binddn);

							manag.modifyUserPassword(per, bindDN, password);
						}else{
							System.out.println("密码备份数据为空,设置帐号:"+rs.getString("USERID")+" 密码重置失败");
						}
				}
			}

		}
		catch (SQLException e) 
		{
			System.out.println("[向AD导入人员数据]检索人员出错："+e.toString());
			throw new SQLException(e.getMessage());
		}
		catch(com.bralalio.resourceone.directory.DirectoryException de)
		{
			System.out.println("[向AD导入人员数据]AD操作出错："+de.toString());
			throw new SQLException(de.getMessage());
		}catch (Exception e) 
		{
			System.out.println("[向AD导入人员数据]实例化DirectoryManager出错："+e.toString());
			throw new SQLException(e.getMessage());
		}
		finally
		{
			if(stmt1!=null)
				stmt1.close();
			if(stmt2!=null)
				stmt2.close();
			if(res!=null)
				res.close();
			if(ra!=null)
				ra.close();
		}

	}

	/**
	 * 导入组织结构
	 * @param stmt
	 * @param rs
	 * @param adConnection2
	 * @param conn
	 * @throws SQLException
	 * @throws com.bralalio.resourceone.directory.DirectoryException
	 */
	private static void importOrg(Statement stmt, ResultSet rs,
			LDAPConnection adConnection2, Connection conn) throws SQLException, com.bralalio.resourceone.directory.DirectoryException 
	{
		// Prepared once and kept in the static field so LoopImportChild and doImport's cleanup use
		// the same statement.
		DBToAD.pstmt=conn.prepareStatement(pSql1);
		//top组织
		DBToAD.pstmt.setString(1, DBToAD.TopUUID.trim());
		ResultSet ra = DBToAD.pstmt.executeQuery();
		try 
		{
			// Collects the root orgs with their DNs set, so their children can use getDN as
			// parentDN.
			List topLs = new Vector();
			while (ra.next()) 
			{
				//处理根下的子节点组织
				DirectoryOrg dorg = new DirectoryOrg();
				String uuid=ra.getString("ORGUUID");
				dorg.setContact(ra.getString("CONTACT"));
				dorg.setEnabled(true);
				dorg.setFunction(ra.getString("MEMO"));
				dorg.setLevel(new Integer(ra.getInt("ORGLEVEL")));
				dorg.setName(ra.getString("CNNAME"));
				dorg.setUuid(uuid.trim());
				// importOrgtoAD also imports this org's members before the next row is read.
				String orgDn=DBToAD.importOrgtoAD(dorg,adConnection2,conn);
				dorg.setDN(orgDn);
				topLs.add(dorg);
			}
			// Descends from the roots; a failure anywhere below surfaces here as an SQLException.
			DBToAD.LoopImportChild(DBToAD.pstmt,topLs,ra,adConnection2,conn);
		} catch (SQLException e) {
			System.out.println("[向ldap导入组织数据]检索组织出错："+e.toString());
			e.printStackTrace();
			throw new SQLException(e.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("[向ldap导入组织数据]实例化DirectoryManager出错："+e.toString());
			throw new SQLException(e.getMessage());
		}
	}
	/**
	 * 循环递归处理子节点
	 * @param pstmt 按父组织uuid查询子组织的语句
	 * @param topLs 父节点组织列表
	 * @param rs
	 * @param adConnection
	 * @param conn
	 * @throws SQLException
	 */
	public static void LoopImportChild(PreparedStatement pstmt,List topLs,ResultSet rs,LDAPConnection adConnection,Connection conn)throws SQLException{
		// For each parent, all its children are read and imported first, then the method recurses
		// on that child list. Recursion stops only when a level returns no rows.
		if(topLs!=null){
			for (int i = 0; i < topLs.size(); i++) {
				DirectoryOrg father=(DirectoryOrg)topLs.get(i);
				try{
					pstmt.setString(1, father.getUuid().trim());
					// Re-executing pstmt closes the previous ResultSet of the same statement. This
					// is harmless because each level's rows are copied into child before the
					// recursive call.
					ResultSet ra = pstmt.executeQuery();
					List child=new Vector();
					while(ra.next()){
						//处理当前父节点下的子组织
						DirectoryOrg dorg1 = new DirectoryOrg();
						String uuid1=ra.getString("ORGUUID");
						dorg1.setContact(ra.getString("CONTACT"));
						dorg1.setEnabled(true);
						dorg1.setFunction(ra.getString("MEMO"));
						dorg1.setLevel(new Integer(ra.getInt("ORGLEVEL")));
						dorg1.setName(ra.getString("CNNAME"));
						dorg1.setUuid(uuid1.trim());
						// The parent's DN, filled in when the parent was imported, tells createOrg
						// where to place this org.
						dorg1.setParentDN(father.getDN());
						String orgDn=DBToAD.importOrgtoAD(dorg1,adConnection,conn);
						dorg1.setDN(orgDn);
						child.add(dorg1);
					}
					DBToAD.LoopImportChild(pstmt,child,ra,adConnection,conn);
				}catch(SQLException e){
					throw new SQLException(e.getMessage());
				} catch (com.bralalio.resourceone.directory.DirectoryException e) {
					throw new SQLException(e.getMessage());
				}
			}
		}
	}
	//导入组织函数
	public static String importOrgtoAD(DirectoryOrg dorg1,LDAPConnection adConnection,Connection conn)throws SQLException{
		DirectoryOrg dorg;
		dorg = new DirectoryOrg();
		// A new manager is built for each org.
		LdapDirectoryManager manag = new LdapDirectoryManager("import");
		String orgDn="";
		try {
			System.out.println("[向AD导入组织数据]导入组织["+dorg1.getName()+"]");
			dorg = manag.findOrgByUuid(dorg1.getUuid().trim(), adConnection,  binddn);
			if(dorg == null)
			{
				orgDn=manag.createOrg(dorg1, adConnection, binddn);
				dorg1.setDN(orgDn);
			}
			else
			{
				dorg1.setDN(dorg.getDN());
				manag.updateOrg(dorg1, adConnection);
				orgDn=dorg.getDN();
			}
			DBToAD.importPersonInOrg(dorg1, adConnection,conn);
		} catch (com.bralalio.resourceone.directory.DirectoryException e1) {
			System.out.println("[向AD导入组织数据]AD操作出错："+e1.toString());
			e1.printStackTrace();
			throw new SQLException(e1.getMessage());
		}
		return orgDn;
	}
	
	//导入组织下的人员
	/**
	 *
	 * @param dirOrg
	 * @param adConnection
	 * @param conn
	 * @throws SQLException
	 */
	public static void importPersonInOrg(DirectoryOrg dirOrg,LDAPConnection adConnection,Connection conn)throws SQLException
	{
		Statement stmt=null;
		Statement stmt1=null;
		ResultSet rs = null;
		ResultSet ra = null;
		String psql1="select * " +
		"from ro_person as a,ro_personaccount as b where a.personuuid=b.personuuid " +
		"and a.personuuid in (select personuuid from ro_orgperson where orguuid='"+dirOrg.getUuid()+"' " +
		"and  isbelong = '1')";
		try 
		{
			stmt = conn.createStatement();
			stmt1=conn.createStatement();
			rs = stmt.executeQuery(psql1);
			int jj=0;
			LdapDirectoryManager manag= new LdapDirectoryManager("import");
			System.out.println("导入directoryOrg="+dirOrg.getName()+"的人员");
			while (rs.next()) 
			{
				DirectoryPerson per = new DirectoryPerson();
				per = new DirectoryPerson();
				per.setEnabled(true);
				System.out.println("[向AD导入人员数据]导入人员["+jj+"]");
				per.setEname(rs.getString("ENNAME"));
				if(rs.getDate("CREATETIME")==null)
					per.setExpiretime(new Timestamp(System.currentTimeMillis()));
				else
					per.setExpiretime(rs.getDate("CREATETIME"));
				per.setMailaddress(rs.getString("EMAIL1"));
				per.setName(rs.getString("CNNAME"));
				per.setSex(rs.getString("SEX"));
				per.setSysAccount(rs.getString("USERID"));
				per.setTelephone(rs.getString("OFFICETEL"));
				per.setUid(rs.getString("USERID"));
				per.setUidnumber(new Integer(1));
				per.setUuid(rs.getString("PERSONUUID"));

				// The org UUID comes from dirOrg itself, not from another ro_orgperson lookup.
				per.setOrgUuid(dirOrg.getUuid().trim());
				System.out.println("[向AD导入人员数据]导入人员["+per.getName()+"]");

				// Unlike importPerson, this passes an empty third argument and the org DN as the
				// fourth.
				DirectoryPerson person1=manag.findPersonByUuid(per.getUuid().trim(),adConnection,"",dirOrg.getDN());

				if(person1==null||person1.getDN()==null)
				{
					manag.createPerson(per, adConnection, binddn,dirOrg.getDN(), binddn);
				}
				else
				{
					per.setDN(person1.getDN());
					manag.updatePerson(per, adConnection, binddn);
				}
				/**
				 * 修改用户密码
				 */
				String psql2="select uucode from ro_sysaccount where uuid='"+rs.getString("PERSONUUID")+"'";
				ra=stmt1.executeQuery(psql2);
				String pass="";
				if(ra.next()&&ra.getString("uucode")!=null){
						pass=ra.getString("uucode").trim();
						pass=StringUtil.decodeBase64(pass);
						per.setPassword(pass);
						// The DN here is cn=<USERID>,<org DN>, e.g. "cn=jdoe," followed by the
						// org's DN.
						per.setDN("cn="+per.getSysAccount()+","+dirOrg.getDN());
						manag.modifyUserPassword(per, bindDN, password);
				}else{
					// Same fallback as in importPerson: a null result leaves the account without a
					// password and only prints a message.
					String ps=PasswordInitUtil.initPassword(per,conn,out);
					if(ps!=null){
						System.out.println("密码备份数据为空,设置帐号:"+rs.getString("USERID")+" 密码被重置");
						per.setPassword(ps);
						per.setDN("cn="+per.getSysAccount()+","+dirOrg.getDN());
						manag.modifyUserPassword(per, bindDN, password);
					}else{
						System.out.println("密码备份数据为空,设置帐号:"+rs.getString("USERID")+" 密码重置失败");
					}
				}
			}

		} 
		catch (SQLException e) 
		{
			System.out.println("occur exception1 ="+e.toString());
			throw new SQLException(e.getMessage());
		}
		catch (com.bralalio.resourceone.directory.DirectoryException e) 
		{
			System.out.println("occur exception2 ="+e.toString());
			throw new SQLException(e.getMessage());
		}
		finally
		{
			if(stmt!=null)
				stmt.close();
			if(stmt1!=null)
				stmt1.close();
			if(rs!=null)
				rs.close();
			if(ra!=null)
				ra.close();
		}
	}
	/**
	 * 获取数据库连接
	 * @return
	 */
	public static Connection getConnection(Properties prop,Connection conn)
	throws SQLException
	{
		String databaseName = "";
		String databaseUserName = "";
		String databasePassword = "";
		String conUrl="";
		try
		{
			databaseName = prop.getProperty("DATABASENAME");
			databaseUserName = prop.getProperty("DATABASEUSERNAME");
			databasePassword = prop.getProperty("DATABASEPASSWORD");
			conUrl = "jdbc:db2:"+databaseName;
			Class.forName("COM.ibm.db2.jdbc.app.DB2Driver").newInstance();
			conn =DriverManager.getConnection(conUrl, databaseUserName, databasePassword);
			System.out.println("建立数据库"+databaseName+"连接成功");
		} 
		catch (SQLException e1) 
		{
			System.out.println("建立数据库"+databaseName+"连接失败:"+e1.toString());
			throw new SQLException(e1.getMessage());
		}
		catch (Exception e) 
		{
			System.out.println("建立连接失败:"+e.toString());
			throw new SQLException(e.getMessage());
		}    
		return conn;
	}
	
	/**
	 * 获取ad连接
	 * @param prop Properties
	 * @param adConnection LDAPConnection
	 * @return LDAPConnection
	 * @throws DirectoryException
	 */
	public static LDAPConnection getAdConnection(
			Properties prop,LDAPConnection adConnection)
		throws  com.bralalio.resourceone.directory.DirectoryException
	{
		String ipAddress = "";
		String username = "";
		int port = 0;
		
		try
		{
			ipAddress = prop.getProperty("ADIPADDRESS");
			username = prop.getProperty("ADUSERNAME");
			password = prop.getProperty("ADPASSWORD");
			bindDN = prop.getProperty("ADBINDDN");
			// A missing or non-numeric ADPORT throws NumberFormatException here.
			port = Integer.valueOf(prop.getProperty("ADPORT")).
														intValue();
			//判断AD中的rootDomain
			rootDomain = prop.getProperty("ADROOTDOMAIN");
			LdapConstants.msADrootDN = rootDomain;
			LdapConstants.KeyStore = prop.getProperty("KeyStorePath");
			LdapConstants.TrustStorePasswd = prop.getProperty("TrustStorePasswd");
            LdapConstants.PasswdSetSchema=prop.getProperty("PasswdSetSchema");
			
			LdapConstants.HOST = ipAddress;
			
			// Must run before the next assignment, because binddn has to keep the raw base DN.
			binddn = bindDN;
			
			// Builds the admin bind DN; for example, ADUSERNAME "admin" with ADBINDDN
			// "dc=corp,dc=local" gives "CN=admin,CN=Users,dc=corp,dc=local".
			bindDN = "CN="+username+","+"CN=Users,"+bindDN;
			
			adConnection.connect( ipAddress, port );
			
			// Simple LDAPv3 bind; getBytes uses the platform default charset, and a missing
			// ADPASSWORD makes this line throw NullPointerException.
			adConnection.bind(LDAPConnection.LDAP_V3, bindDN, password.getBytes());
			
			System.out.print("建立LDAP连接成功");
		} 
		catch (LDAPException e1) 
		{
			System.out.print("建立LDAP连接出错");
			throw new com.bralalio.resourceone.directory.DirectoryException("建立LDAP连接出错"+e1.toString(),
						1);
		}
		return adConnection;
	}
	/**
	 * 静态变量用于保存AD的密码
	 */
	private static String password;
	//AD绑定DN
	private static String bindDN;
	
}
