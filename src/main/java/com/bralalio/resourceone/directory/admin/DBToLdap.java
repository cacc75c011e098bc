/*
 * Copies the organization tree and people from the DB2 tables ro_org, ro_person, ro_personaccount,
 * ro_orgperson and ro_sysaccount into an LDAP directory through DirectoryManager. main reads
 * importAD.properties and, for server type IBMDS, runs doImport, which opens a JDBC and an LDAP
 * connection and then imports organizations before the people who have no main organization.
 * Organizations are walked from the top level down: each one is created or updated, its DN is
 * handed to its children as their parent DN, and the people whose main organization it is are
 * imported right after it. The static fields binddn, pstmt, out and directoryManager are shared
 * state that main and doImport set up before any import method runs.
 */
package com.bralalio.resourceone.directory.admin;

import com.bralalio.j2ee.util.StringUtil;
import com.bralalio.resourceone.directory.DirectoryException;
import com.bralalio.resourceone.sdk.directory.DirectoryManager;
import com.bralalio.resourceone.sdk.directory.DirectoryOrg;
import com.bralalio.resourceone.sdk.directory.DirectoryPerson;
import com.bralalio.resourceone.sdkimpl.directory.ldapimpl.PasswordInitUtil;
import com.novell.ldap.LDAPConnection;
import com.novell.ldap.LDAPException;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

public class DBToLdap {

    //参数
    protected static String binddn = "";  
    /**
     * Passed unchanged to every createPerson and updatePerson call; nothing in this class assigns
     * it another value.
     */
    protected static String rootDomain = ""; 

    //查询组织的sql
    protected static String pSql1 = "select CONTACT,MEMO,ORGLEVEL,CNNAME,ORGUUID,PARENTORGUUID from ro_org where deltag='0' and parentorguuid=?";
    /**
     * Prepared once in importOrg and reused by every recursive LoopImportChild call; doImport
     * closes it in its finally block.
     */
    static PreparedStatement pstmt = null;

    /**
     * Parent uuid that importOrg binds to select the first-level organizations.
     */
    static String TopUUID = "0000000000000000000000000000000000000000000000000000000000000000";

    /**
     * Set in main before either import path runs, and every LDAP find, create and update in this
     * class goes through it, so calling doImport without main leaves it null.
     */
    private static DirectoryManager directoryManager;
    /**
     * Writer on passwords.csv, opened by doImport and passed to PasswordInitUtil.initPassword
     * whenever a person has no stored password.
     */
    static PrintWriter out = null;
    
    /**
     * Creates the IBMDS DirectoryManager first, then lets the SERVERTYPE property choose the
     * import; any other value, including a missing property, goes to DBToAD.doImport.
     */
    public static void main(String[] args) {
    	
	    LDAPConnection ldapConn = new LDAPConnection(); 
	
        try {
        	directoryManager = DirectoryManager.getInstance("IBMDS");
        	Properties p = new Properties();
        	FileInputStream fis = new FileInputStream("importAD.properties");
        	try {
        		p.load(fis);
        	} finally {
        		fis.close();
        	}
        	String serverType = p.getProperty("SERVERTYPE");
        	if(null != serverType&&serverType.equals("IBMDS")){
        		doImport();
        		
        	}else{
        		DBToAD.doImport();
        	}
        	
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch(Exception e){
        	e.printStackTrace();
        }
    	
    	
    }
    
    
    /**
     * Runs the IBMDS import: opens passwords.csv with its header row, reloads importAD.properties,
     * connects to DB2 and LDAP, then runs importOrg before importPerson. An exception from either
     * step is printed and ends the run. In the finally block an SQLException while closing the
     * JDBC objects jumps to its catch, so the LDAP disconnect and the writer close after it are
     * then skipped.
     */
    public static void doImport(){
    	Connection conn = null;  
    	
	    LDAPConnection ldapConn = new LDAPConnection(); 
    	
    	Statement stmt = null;  
	    ResultSet rs = null;  
    	
        try {
            // FileWriter without append mode creates or truncates passwords.csv in the working
            // directory on each run.
            out = new PrintWriter( new FileWriter("passwords.csv")); 
            out.println("名称,enname,帐号,mail, 新密码");
			
			Properties p = new Properties();
			FileInputStream fis = new FileInputStream("importAD.properties");
			try {
				p.load(fis);
			} finally {
				fis.close();
			}
			
			//建立数据库连接
			conn = DBToLdap.getConnection(p,conn);
	        stmt = conn.createStatement();
	        //建立ldap连接
	        ldapConn = DBToLdap.getConnection(p, ldapConn);
			
		    // Organizations go first so that each organization's people can be created under an
		    // existing org DN; importPerson then covers only people with no main organization.
		    importOrg(stmt,rs, ldapConn, conn);
		    importPerson(stmt,rs, ldapConn, conn);
		    System.out.println("密码被重置的用户信息保存到passwords.csv中。");
        } catch (SQLException sqle) {
            sqle.printStackTrace();
        } catch (DirectoryException de) {
            de.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
	        try {	            
	        	if ( rs != null ) rs.close();
	            if ( stmt != null ) stmt.close();
	            if ( pstmt != null ) pstmt.close();
	            if ( conn != null ) conn.close();
	            if ( ldapConn != null ) ldapConn.disconnect();
	            if ( out != null) out.close();	    	        
	        } catch (SQLException sqle) {
	            System.out.println("关闭数据库连接出错");
	        } catch (LDAPException le) {
	            System.out.println("关闭ldap连接出错");	            
	        }  
        }
    }
    
    
    
    
    
    /**
     * Imports people with an account row whose deltag is '0' and who have no ro_orgperson row with
     * isbelong '1'. Each row fills a DirectoryPerson, the password comes from ro_sysaccount or a
     * reset, and the uuid is looked up under binddn with an empty org DN: a miss creates the
     * entry, a hit updates it in place. Every failure is rethrown as SQLException carrying only
     * the message.
     */
    private static void importPerson(Statement stmt,ResultSet rs, LDAPConnection ldapConn, Connection conn) throws SQLException, DirectoryException {
        //查出没有主归属组织(isbelong为'1')的人员
	    StringBuffer sql = new StringBuffer();
	    sql.append("select * from ro_personaccount as a,ro_person as b where ");	   
        sql.append(" a.PERSONUUID=b.PERSONUUID and a.deltag='0' and a.personuuid not in (select personuuid from ro_orgperson where isbelong='1')");
        ResultSet rsForOrg = null;
        ResultSet rsSysAccount = null;
        Statement stmtForOrg = null;
        Statement stmtForSysAccount = null;
        try {                
            rs = stmt.executeQuery(sql.toString());
            // Separate statements are needed because executing another query on stmt would close
            // rs, which is still being iterated.
            stmtForOrg = conn.createStatement();
            stmtForSysAccount = conn.createStatement();
            DirectoryPerson directoryPerson = null;               
            while(rs.next()){ 
            	directoryPerson = new DirectoryPerson();
            	directoryPerson = new DirectoryPerson();
            	directoryPerson.setEnabled(true);
            	directoryPerson.setEname(rs.getString("ENNAME"));
            	
            	// A null CREATETIME falls back to the current time, so the expiry time is never
            	// null.
            	if(rs.getDate("CREATETIME")==null)
            		directoryPerson.setExpiretime(new Timestamp(System.currentTimeMillis()));
            	else
            		directoryPerson.setExpiretime(rs.getDate("CREATETIME"));
	            directoryPerson.setMailaddress(rs.getString("EMAIL1"));
	            directoryPerson.setName(rs.getString("CNNAME"));
	            directoryPerson.setSex(rs.getString("SEX"));
	            directoryPerson.setSysAccount(rs.getString("USERID"));
	            directoryPerson.setTelephone(rs.getString("OFFICETEL"));
	            directoryPerson.setUid(rs.getString("USERID"));
	            directoryPerson.setUidnumber(new Integer(1));
	            directoryPerson.setUuid(rs.getString("PERSONUUID"));
            	//取主归属组织            		
        		StringBuffer sql1 = new StringBuffer();
        		sql1.append("select orguuid from ro_orgperson where ");
        		sql1.append(" personuuid = '").append(directoryPerson.getUuid()).append("'");
        		sql1.append(" and isbelong = '1'");
        		rsForOrg = stmtForOrg.executeQuery(sql1.toString());
        		// With no main-organization row the org uuid becomes an empty string rather than
        		// null.
        		if(rsForOrg.next()){
        			directoryPerson.setOrgUuid(rsForOrg.getString("ORGUUID").trim());
        		}else{
        			directoryPerson.setOrgUuid("");
        		}
        		
        		//从ro_sysaccount表取密码，没有备份时重置密码
        		rsSysAccount = stmtForSysAccount.executeQuery("select uucode from ro_sysaccount where uuid='"+ rs.getString("PERSONUUID")+"'");
        		// uucode holds the Base64-encoded password; a missing row or a null uucode
        		// triggers a reset through PasswordInitUtil, and if that returns null the person
        		// is imported with no password set.
        		if(rsSysAccount.next() && null!= rsSysAccount.getString("uucode")){
        				directoryPerson.setPassword(StringUtil.decodeBase64(rsSysAccount.getString("uucode").trim()));
        		}else{
        			String strResetPassword = "";
    				strResetPassword = PasswordInitUtil.initPassword(directoryPerson, conn, out);
    				if(null != strResetPassword){
    					System.out.println("密码备份数据为空,设置帐号:" + rs.getString("USERID") + " 密码被重置");
    					directoryPerson.setPassword(strResetPassword);
    				}else{
    					System.out.println("密码备份数据为空,设置帐号:" + rs.getString("USERID") + " 密码重置失败");
    				}
        		}
        		
        		System.out.println("[向ldap导入人员数据]导入人员[" + directoryPerson.getName() + "]");
        		DirectoryPerson oldPerson = directoryManager.findPersonByUuid(directoryPerson.getUuid().trim(), ldapConn, binddn, "");
        		// An entry found without a DN counts as absent and is created.
        		if(oldPerson == null || oldPerson.getDN() == null){
        			directoryManager.createPerson(directoryPerson, ldapConn, binddn, "",rootDomain);
        		}else{
        			// Copying the existing DN makes updatePerson change that entry instead of
        			// adding a new one.
        			directoryPerson.setDN(oldPerson.getDN());
        			directoryManager.updatePerson(directoryPerson, ldapConn, rootDomain);
        		}
            }
        } catch (SQLException sqle) {
            System.out.println("[向ldap导入人员数据]检索人员出错："+sqle.toString());
            throw new SQLException(sqle.getMessage());
        } catch (DirectoryException de) {
        	de.printStackTrace();
            System.out.println("[向ldap导入人员数据]ldap操作出错："+de.toString());
            throw new SQLException(de.getMessage());
        } catch (Exception e) {
            System.out.println("[向ldap导入人员数据]实例化DirectoryManager出错："+e.toString());
            throw new SQLException(e.getMessage());
        } finally {
        	if ( stmtForOrg != null ) stmtForOrg.close();
        	if ( stmtForSysAccount != null ) stmtForSysAccount.close();
        	if ( rsForOrg != null ) rsForOrg.close();
        	if ( rsSysAccount != null ) rsSysAccount.close();
        }
        
    }
    
    /**
     * Imports the first-level organizations, those whose parent is TopUUID, with no parent DN set,
     * collects them with their DNs, and then hands the list to LoopImportChild for all deeper
     * levels. SQL and other exceptions are printed and rethrown as SQLException with only the
     * message.
     */
    private static void importOrg(Statement stmt,ResultSet rs, LDAPConnection ldapConn,Connection conn) throws SQLException, DirectoryException{
        pstmt = conn.prepareStatement(pSql1);
        
        pstmt.setString(1,TopUUID.trim());
        
        rs = pstmt.executeQuery();
        try {
        	//存放一个层次下的所有组织org信息
            List list1 = new ArrayList();
            //第一层
            while(rs.next()){
	            DirectoryOrg dorg = new DirectoryOrg();
	            
	            String uuid = rs.getString("ORGUUID");
	            dorg.setContact(rs.getString("CONTACT"));
	            dorg.setEnabled(true);
	            dorg.setFunction(rs.getString("MEMO"));
	            dorg.setLevel(new Integer(rs.getInt("ORGLEVEL")));
	            dorg.setName(rs.getString("CNNAME"));
	            dorg.setUuid(uuid.trim());
	           	                
	            String orgDn = DBToLdap.importOrgtoLdap( dorg, ldapConn, conn );
	            dorg.setDN(orgDn);
	            list1.add(dorg);
            }
            
            //处理二层以后的组织
            DBToLdap.LoopImportChild( pstmt, list1, rs, ldapConn, conn );
            
        } catch (SQLException sqle) {
        	sqle.printStackTrace();
            System.out.println("[向ldap导入组织数据]检索组织出错："+sqle.toString());
            throw new SQLException(sqle.getMessage());
        } catch (Exception e) {
        	e.printStackTrace();
            System.out.println("[向ldap导入组织数据]实例化DirectoryManager出错："+e.toString());
            throw new SQLException(e.getMessage());
        }
    }
    
    /**
     * Walks the tree depth-first: for each organization in list it re-runs pstmt with that
     * organization's uuid, imports every child under the parent's DN, and recurses into the child
     * list only after those rows are fully read. Example: top organizations A and B, where A has
     * A1 and A1 has A11, are imported in the order A, B, A1, A11, then B's children. An
     * organization with no children yields an empty list that ends the recursion; a null list does
     * nothing.
     */
    public static void LoopImportChild( PreparedStatement pstmt, List list, ResultSet rs, LDAPConnection ldapConn, Connection conn )throws Exception{
    	if ( list != null ){
    		for ( int i=0; i < list.size(); i ++ ){
    			DirectoryOrg dorg = (DirectoryOrg)list.get(i);    			
    			List childList = new Vector();
    			pstmt.setString(1,dorg.getUuid().trim());
    			rs = pstmt.executeQuery();	    
    	        while(rs.next()){
    	            DirectoryOrg childDorg = new DirectoryOrg();
    	            
    	            String uuid = rs.getString("ORGUUID");
    	            childDorg.setContact(rs.getString("CONTACT"));
    	            childDorg.setEnabled(true);
    	            childDorg.setFunction(rs.getString("MEMO"));
    	            childDorg.setLevel(new Integer(rs.getInt("ORGLEVEL")));
    	            childDorg.setName(rs.getString("CNNAME"));
    	            childDorg.setUuid(uuid.trim());
    	            // The parent's DN, set when the parent was imported, tells createOrg where to
    	            // place the child.
    	            childDorg.setParentDN( dorg.getDN() );
    	            
    	            String orgDn = DBToLdap.importOrgtoLdap( childDorg, ldapConn, conn );
    	            childDorg.setDN(orgDn);
    	            childList.add(childDorg);
    	        }
    			
    			// Re-executing pstmt inside this call does not disturb the rows above, because
    			// this level's rs has already been read to the end.
    			LoopImportChild( pstmt, childList, rs, ldapConn, conn );
    		}
    	}	    
    }
    
    /**
     * Looks the organization up by uuid under binddn; a miss creates it and takes the DN createOrg
     * returns, a hit keeps the existing DN and updates the entry. The DN is set on dorg before
     * importPersonInOrg runs, since that method searches and creates people under it. Any
     * exception, including one from the people import, is rethrown as SQLException with only the
     * message.
     */
    public static String importOrgtoLdap( DirectoryOrg dorg, LDAPConnection ldapConn,Connection conn) throws Exception{
    	DirectoryOrg oldOrg = new DirectoryOrg();
    	String orgDn;
    	try {
			
	    	System.out.println("[向ldap导入组织数据]导入组织["+dorg.getName()+"]");
			oldOrg = directoryManager.findOrgByUuid(dorg.getUuid().trim(),ldapConn, binddn);
			if(oldOrg == null){
				orgDn = directoryManager.createOrg(dorg, ldapConn, binddn);
				dorg.setDN(orgDn);
			}else{
				dorg.setDN(oldOrg.getDN());
				directoryManager.updateOrg(dorg,ldapConn);
				orgDn = oldOrg.getDN();
			}
	
	        //将本组织下所有人员导入ldap(无主人员由importPerson导入)
	        DBToLdap.importPersonInOrg(dorg,ldapConn, conn);
	        return orgDn;
		} catch (Exception e) {
			e.printStackTrace();
            System.out.println("[向ldap导入组织数据]ldap操作出错："+e.toString());
            throw new SQLException(e.getMessage());
		}
        
    }
    
    /**
     * Imports every person whose main organization (isbelong '1') is directoryOrg, with the same
     * field mapping and password rule as importPerson, but with the org uuid set directly from
     * directoryOrg and the lookup and creation given the org's DN. Unlike importPerson's query,
     * this one does not filter on deltag.
     */
    public static void importPersonInOrg( DirectoryOrg directoryOrg,LDAPConnection ldapConn, Connection conn) throws SQLException{

    	Statement stmtForOrg = null;
        Statement stmtForSysAccount =null;
        ResultSet rsForOrg = null;
        ResultSet rsSysAccount = null;
        StringBuffer sql = new StringBuffer();
        sql.append("select * from ro_person as a,ro_personaccount as b where ");
        sql.append("a.personuuid=b.personuuid and ");
        sql.append("a.personuuid in (select personuuid from ro_orgperson where orguuid='");
        sql.append(directoryOrg.getUuid()).append("' and  isbelong = '1')");
        
        try {
        	stmtForOrg = conn.createStatement();
        	stmtForSysAccount = conn.createStatement();
        	rsForOrg = stmtForOrg.executeQuery(sql.toString());

            DirectoryPerson directoryPerson = null;
            int ii =0;
            System.out.println("导入directoryOrg="+directoryOrg.getName()+"的人员");
            while(rsForOrg.next()){
            	directoryPerson = new DirectoryPerson();
            	directoryPerson.setEnabled(true);
            	System.out.println("[向LDAP导入人员数据]导入人员["+ii+"]");            	
            	directoryPerson.setEname(rsForOrg.getString("ENNAME"));
            	
            	if(rsForOrg.getDate("CREATETIME")==null)
            		directoryPerson.setExpiretime( new Timestamp(System.currentTimeMillis()));
            	else
            		directoryPerson.setExpiretime(rsForOrg.getDate("CREATETIME"));
            	
	            directoryPerson.setMailaddress(rsForOrg.getString("EMAIL1"));
	            directoryPerson.setName(rsForOrg.getString("CNNAME"));
	            directoryPerson.setSex(rsForOrg.getString("SEX"));
	            directoryPerson.setSysAccount(rsForOrg.getString("USERID"));
	            directoryPerson.setTelephone(rsForOrg.getString("OFFICETEL"));
	            directoryPerson.setUid(rsForOrg.getString("USERID"));
	            directoryPerson.setUidnumber(new Integer(1));
	            directoryPerson.setUuid(rsForOrg.getString("PERSONUUID"));
	            directoryPerson.setOrgUuid(directoryOrg.getUuid().trim());   
	            
	            rsSysAccount = stmtForSysAccount.executeQuery("select uucode from ro_sysaccount where uuid='"+ rsForOrg.getString("PERSONUUID")+"'");
        		if(rsSysAccount.next() && null!= rsSysAccount.getString("uucode")){
        				directoryPerson.setPassword(StringUtil.decodeBase64(rsSysAccount.getString("uucode").trim()));
        		}else{
        			String strResetPassword = "";
    				strResetPassword = PasswordInitUtil.initPassword(directoryPerson, conn, out);
    				if(null != strResetPassword){
    					System.out.println("密码备份数据为空,设置帐号:" + rsForOrg.getString("USERID") + " 密码被重置");
    					directoryPerson.setPassword(strResetPassword);
    				}else{
    					System.out.println("密码备份数据为空,设置帐号:" + rsForOrg.getString("USERID") + " 密码重置失败");
    				}
        		}
        		
        		System.out.println("[向ldap导入人员数据]导入人员[" + directoryPerson.getName() + "]");
        		// The lookup passes an empty bind DN and the org DN, whereas importPerson passes
        		// binddn and an empty org DN.
        		DirectoryPerson oldPerson = directoryManager.findPersonByUuid(directoryPerson.getUuid().trim(), ldapConn, "", directoryOrg.getDN());
        		if(oldPerson == null || oldPerson.getDN() == null){
        			directoryManager.createPerson(directoryPerson, ldapConn, binddn, directoryOrg.getDN(), rootDomain);
        		}else{
        			directoryPerson.setDN(oldPerson.getDN());
        			directoryManager.updatePerson(directoryPerson, ldapConn, rootDomain);
        		}
            }
        } catch (SQLException sqle) {
        	sqle.printStackTrace();
        	System.out.println("occur exception1 ="+sqle.toString());
            throw new SQLException(sqle.getMessage());
        } catch (DirectoryException de) {
        	de.printStackTrace();
        	System.out.println("occur exception2 ="+de.toString());
            throw new SQLException(de.getMessage());
        }
        finally {
        	if ( stmtForOrg != null ) stmtForOrg.close();
        	if ( stmtForSysAccount != null ) stmtForSysAccount.close();
        	if ( rsForOrg != null ) rsForOrg.close();
        	if ( rsSysAccount != null ) rsSysAccount.close();        	
        }    	
    }
    
    /**
     * Builds a DB2 app-driver URL from DATABASENAME alone, so DATABASENAME=SAMPLE gives
     * jdbc:db2:SAMPLE, and connects with DATABASEUSERNAME and DATABASEPASSWORD; the conn argument
     * is replaced, not used. Driver-loading and connection failures are rethrown as SQLException
     * with the message.
     */
    public static Connection getConnection(Properties p, Connection conn) throws SQLException  {  
    	String databasename = "";  
        String databaseaddress = "";  
        String databaseusername = "";  
        String databasepassword = ""; 
    	
	    try {  
	    	databasename = p.getProperty("DATABASENAME");
	    	databaseusername = p.getProperty("DATABASEUSERNAME");
	    	databasepassword = p.getProperty("DATABASEPASSWORD");
	        
	        String connString = "jdbc:db2:" + databasename;  
	        Class.forName("COM.ibm.db2.jdbc.app.DB2Driver").newInstance();  
	        conn = DriverManager.getConnection(connString,databaseusername, databasepassword);   
	        System.out.println("建立数据库"+databasename+"连接成功");
	    } catch (SQLException sqle) {   
	    	System.out.println("建立数据库"+databasename+"连接失败:"+sqle.toString());
	        throw new SQLException(sqle.getMessage());
	    } catch (Exception e) {   
	        System.out.println("建立连接失败:"+e.toString());
	    	 throw new SQLException(e.getMessage());
	    }   
	    return conn;
    }
    
/**
 * Connects to HOST and PORT and binds with LDAP v3 as CN= followed by USER, using PASSWORD; for
 * example USER=admin binds as CN=admin. BINDDN plays no part in the bind and is only stored in the
 * static binddn as the import base. A missing or non-numeric PORT throws NumberFormatException,
 * which is not caught here, while LDAP failures become a DirectoryException with code 1.
 */
public static LDAPConnection getConnection(Properties p, LDAPConnection conn) throws DirectoryException  {
    	
    	String host = "";  
    	String user = "";
    	String pwd = "";
    	String strBinddn = "";

    	Integer port = new Integer(0);

	    try {
	    	host = p.getProperty("HOST");
	    	user = p.getProperty("USER");
	    	pwd = p.getProperty("PASSWORD");
	    	strBinddn = p.getProperty("BINDDN");
	    	port = new Integer(p.getProperty("PORT"));
	    	
	    	binddn = strBinddn;
	    	strBinddn = "CN=" + user;
	    	
	    	conn.connect(host, port);
	    	// getBytes uses the platform default charset, so the bytes sent for non-ASCII
	    	// passwords depend on the JVM's encoding.
	    	conn.bind(LDAPConnection.LDAP_V3, strBinddn, pwd.getBytes());     
	        System.out.println("建立LDAP连接成功");
	    } catch (LDAPException le) {       
	    	le.printStackTrace();
	        throw new DirectoryException("建立LDAP连接出错" + le.toString(), 1);
	    }   
	    return conn;
    }


	  
    
}
