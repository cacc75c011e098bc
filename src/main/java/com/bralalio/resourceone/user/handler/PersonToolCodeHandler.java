/*
 * Gives each person a 64-character code stored in ro_person.personext1. The code is the level code
 * of the person's belonging organisation (found through RO_ORGPERSON with isbelong='1'), padded
 * with zeros to 60 characters, then a 4-digit sequence number. The sequence is one more than the
 * largest numeric suffix (characters 60 to 63) in any person's code of sufficient length.
 * updateFieldOperate works on a connection the caller supplies and may keep an existing suffix;
 * doAddUserExtended and doUpdateUserExtended open their own data source connection and handle a
 * list of HrPerson. The remaining interface methods do nothing.
 */
package com.bralalio.resourceone.user.handler;

import com.bralalio.j2ee.dao.DAO;
import com.bralalio.j2ee.dao.DAOException;
import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.services.DBConnectionLocator;
import com.bralalio.j2ee.services.DBConnectionLocatorException;
import com.bralalio.resourceone.org.dao.OrgDAO;
import com.bralalio.resourceone.org.model.OrgVO;
import com.bralalio.resourceone.sdk.extension.HrPerson;
import com.bralalio.resourceone.sdk.extension.IUserExtendProcessor;
import com.bralalio.resourceone.sdk.extension.UserManageExtendException;
import com.bralalio.resourceone.sdk.framework.EntityException;
import com.bralalio.resourceone.user.dao.PersonDAO;
import com.bralalio.resourceone.user.exception.UserExtendException;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;

public class PersonToolCodeHandler implements IUserExtendProcessor {

	//doubles single quotes so a value cannot leave its SQL string literal
	private static String escapeSql(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * The dao argument must be a PersonDAO, since it is cast without a check, and field is not
	 * read. The caller owns conn: only the Statement and ResultSet made here are closed in
	 * finally, not the connection.
	 */
	public void updateFieldOperate(DAO dao, String field, String[] ops,
			Connection conn) throws UserExtendException {
		String fieldValue = "";
		int iSeq = 0;
		Statement state = null;
		String oldtoolcode = "";
		ResultSet rs = null;
		DAOFactory factory = null;
		factory = new DAOFactory(conn);
		OrgDAO orgDAO = null;
		orgDAO = new OrgDAO();
		PersonDAO persondao = (PersonDAO)dao;
		StringBuffer sbfSeq = new StringBuffer();
		// Only the first organisation returned is used for the prefix. With no match, the prefix
		// is 60 zeros.
		sbfSeq.append(" orguuid in ");
		sbfSeq.append("(select orguuid from RO_ORGPERSON where ");
		sbfSeq.append("personuuid='");
		sbfSeq.append(escapeSql(persondao.getPersonuuid()));
		sbfSeq.append("' and isbelong='1')");
		orgDAO.setWhereClause(sbfSeq.toString());
		factory.setDAO(orgDAO);
		String orglevelcode = "";
		String resultLevelcode = "";
		try {
			//人员是否有条线机构
			List orgList = factory.find(new OrgVO());
			if(orgList!=null && orgList.size()!=0){
				orglevelcode = ((OrgVO)orgList.get(0)).getOrglevelcode();
			}
			//建立空工具号
			int j=0;
			//条线机构编码可占长度
			int emptycodecnt=60;
			if (!orglevelcode.equals("")){
				resultLevelcode = orglevelcode;
				// The prefix is filled to 60 characters so that 4 remain for the sequence.
				// Example: level code "0102" has length 4, so 64-4-4 = 56 zeros follow, giving a
				// 60-character prefix. A level code longer than 60 makes the count negative, so no
				// zeros are added and the prefix keeps its full length.
				emptycodecnt = 64 - orglevelcode.length() - 4;
			}
			for (j=0;j<emptycodecnt;j++){
				resultLevelcode = resultLevelcode + "0";
			}
			state = conn.createStatement();
			int maxSeq=0;
			factory.setDAO(new PersonDAO());
			
			boolean flagGenerateCode = true;
			// An empty ops array, "add", or any other first value generates a new number. "modify"
			// keeps the old suffix only when the person's row exists and its trimmed code has at
			// least 64 characters.
			if (ops.length!=0){
				if (ops[0].equals("add"))
					flagGenerateCode = true;
				else if (ops[0].equals("modify")){
					rs = state.executeQuery("select personext1 from ro_person where personuuid='"+escapeSql(persondao.getPersonuuid())+"'");
					String oldToolCodehandle = "";
					if(rs.next()){
						oldToolCodehandle = rs.getString("personext1");
						if (oldToolCodehandle!=null && !oldToolCodehandle.equals("") && oldToolCodehandle.trim().length()>=64){
							// The suffix is cut from the stored value, not the trimmed one, and is
							// appended to the freshly built prefix. The organisation part
							// therefore follows the person's current organisation while the
							// sequence is kept.
							resultLevelcode = resultLevelcode + oldToolCodehandle.substring(60,64);
							flagGenerateCode = false;
						}
						else
							flagGenerateCode = true;
					}
				}				
			}
			else
				flagGenerateCode = true;
			
			if (flagGenerateCode==true){
				// Every row in ro_person is scanned, and codes that are null, empty or shorter
				// than 64 after trimming are skipped. If no row qualifies, maxSeq stays 0 and the
				// new number is 1.
				rs = state.executeQuery("select personext1 from ro_person");
				oldtoolcode = "";
				while(rs.next()){
					oldtoolcode = rs.getString("personext1");
					if (oldtoolcode==null || oldtoolcode.equals("") || oldtoolcode.trim().length()<64)
						continue;
					oldtoolcode = oldtoolcode.substring(60,64);
					// The four suffix characters must parse as an integer. Otherwise a
					// NumberFormatException is thrown, and because it is not one of the caught
					// types here, it leaves the method unwrapped.
					Integer intNum = new Integer(oldtoolcode);
					iSeq = intNum.intValue();
					if (iSeq>maxSeq)
						maxSeq = iSeq;
				}
				int i=0;
				int resultCodeLen=4;
				// The new number is left-padded to four digits. Example: maxSeq 41 gives "42",
				// which has two digits, so two zeros are added to make "0042". From 10000 on no
				// padding is added and five digits are appended.
				for (i=0;i<resultCodeLen-String.valueOf(maxSeq+1).length();i++){
					resultLevelcode = resultLevelcode + "0";
				}
				resultLevelcode = resultLevelcode + String.valueOf(maxSeq+1);
			}
			
			String updatelevelcode = "";
			updatelevelcode = "update ro_person set personext1='"+escapeSql(resultLevelcode)+"' where personuuid='"+escapeSql(persondao.getPersonuuid())+"'";
			// The stored value of personext1 is overwritten for this one person only.
			state.executeUpdate(updatelevelcode);
			
		} catch (DAOException ex){
			throw new UserExtendException(ex);
		} catch (SQLException ex){
			throw new UserExtendException(ex);
		} finally {
			try {
				if(rs != null) {
					rs.close();
				}
				if(state != null) {
					state.close();
				}
			} catch(SQLException e) {
				// Failures while closing are only printed, so they never replace an exception
				// thrown from the try block.
				System.out.println("PersonToolCodehandle:关闭Statment,ResultSet时发生异常："+e.toString());
			}
		}
	}

	/**
	 * The delete hook and the lifecycle and list callbacks below have empty bodies, so nothing
	 * happens on delete, password change or close.
	 */
	public void deleteFieldOperate(DAO dao, String field, String[] ops,
			Connection conn) throws UserExtendException {
	}

	public void initialize() throws UserManageExtendException {
	}

	public void addUserExtended(List persons) throws UserManageExtendException {
	}

	public void updateUserExtended(List persons) throws UserManageExtendException {
	}

	public void deleteUserExtended(String user)
			throws UserManageExtendException {
	}

	/**
	 * One looked-up connection serves the whole list and is closed in finally. Every caught
	 * exception is only printed, so the caller sees no failure, and persons updated before the
	 * error keep their new codes.
	 */
	public void doAddUserExtended(List lstComp) throws UserManageExtendException {
		int iSeq = 0;
		Statement state = null;
		String oldtoolcode = "";
		ResultSet rs = null;
		Connection conn = null;
		try {
			conn=DBConnectionLocator.getInstance().getConnection("java:comp/env/ResourceOne/DataSource");
			DAOFactory factory = new DAOFactory(conn);
			OrgDAO orgDAO = new OrgDAO();
			
			if (lstComp!=null){
				for (int i=0;i<lstComp.size();i++){
					HrPerson hperson = (HrPerson)lstComp.get(i);
					orgDAO = new OrgDAO();
					StringBuffer sbfSeq = new StringBuffer();
					sbfSeq.append(" orguuid in ");
					sbfSeq.append("(select orguuid from RO_ORGPERSON where ");
					sbfSeq.append("personuuid='");
					sbfSeq.append(escapeSql(hperson.getUuid()));
					sbfSeq.append("' and isbelong='1')");
					orgDAO.setWhereClause(sbfSeq.toString());
					factory.setDAO(orgDAO);
					String orglevelcode = "";
					String resultLevelcode = "";
					//人员是否有条线机构
					List orgList = factory.find(new OrgVO());
					if(orgList!=null && orgList.size()!=0){
						orglevelcode = ((OrgVO)orgList.get(0)).getOrglevelcode();
					}
					//建立空工具号
					int j=0;
					//条线机构编码可占长度
					int emptycodecnt=60;
					if (!orglevelcode.equals("")){
						resultLevelcode = orglevelcode;
						emptycodecnt = 64 - orglevelcode.length() - 4;
					}
					for (j=0;j<emptycodecnt;j++){
						resultLevelcode = resultLevelcode + "0";
					}
					// A new Statement is made for each person. Closing the previous one first also
					// releases the ResultSet it produced.
					if(state != null) {
						state.close();
					}
					state = conn.createStatement();
					int maxSeq=0;
					factory.setDAO(new PersonDAO());
					// Each person's update runs before the next person's scan, so numbers rise
					// through the list. Example: if the highest stored suffix is 7, the first
					// person gets 0008 and the second gets 0009.
					rs = state.executeQuery("select personext1 from ro_person");
					oldtoolcode = "";
					while(rs.next()){
						oldtoolcode = rs.getString("personext1");
						if (oldtoolcode==null || oldtoolcode.equals("") || oldtoolcode.trim().length()<64)
							continue;
						oldtoolcode = oldtoolcode.substring(60,64);
						Integer intNum = new Integer(oldtoolcode);
						iSeq = intNum.intValue();
						if (iSeq>maxSeq)
							maxSeq = iSeq;
					}
					int k=0;
					int resultCodeLen=4;
					for (k=0;k<resultCodeLen-String.valueOf(maxSeq+1).length();k++){
						resultLevelcode = resultLevelcode + "0";
					}
					resultLevelcode = resultLevelcode + String.valueOf(maxSeq+1);
					
					String updatelevelcode = "";
					updatelevelcode = "update ro_person set personext1='"+escapeSql(resultLevelcode)+"' where personuuid='"+escapeSql(hperson.getUuid())+"'";
					state.executeUpdate(updatelevelcode);
				}
			}
		}catch(NumberFormatException ex){
			ex.printStackTrace();
		} catch (DBConnectionLocatorException ex){
			ex.printStackTrace();
		} catch (DAOException ex){
			ex.printStackTrace();
		} catch (EntityException ex){
			ex.printStackTrace();
		} catch (SQLException ex){
			ex.printStackTrace();
		} finally {
			try {
				if(rs != null) {
					rs.close();
				}
				if(state != null) {
					state.close();
				}
				if(conn != null) {
					conn.close();
				}
			} catch(SQLException e) {
				System.out.println("PersonToolCodehandle:关闭Statment,ResultSet时发生异常："+e.toString());
			}
		}
	}

	/**
	 * This method differs from doAddUserExtended in error handling: any exception is printed, then
	 * wrapped in UserManageExtendException and rethrown.
	 */
	public void doUpdateUserExtended(List lstComp) throws UserManageExtendException {
		int iSeq = 0;
		Statement state = null;
		String oldtoolcode = "";
		ResultSet rs = null;
		Connection conn = null;
		try {
			conn=DBConnectionLocator.getInstance().getConnection("java:comp/env/ResourceOne/DataSource");
			DAOFactory factory = new DAOFactory(conn);
			OrgDAO orgDAO = new OrgDAO();
			if (lstComp!=null){
				for (int i=0;i<lstComp.size();i++){
					HrPerson hperson = (HrPerson)lstComp.get(i);
					orgDAO = new OrgDAO();
					StringBuffer sbfSeq = new StringBuffer();
					sbfSeq.append(" orguuid in ");
					sbfSeq.append("(select orguuid from RO_ORGPERSON where ");
					sbfSeq.append("personuuid='");
					sbfSeq.append(escapeSql(hperson.getUuid()));
					sbfSeq.append("' and isbelong='1')");
					orgDAO.setWhereClause(sbfSeq.toString());
					factory.setDAO(orgDAO);
					String orglevelcode = "";
					String resultLevelcode = "";
					//人员是否有条线机构
					List orgList = factory.find(new OrgVO());
					if(orgList!=null && orgList.size()!=0){
						orglevelcode = ((OrgVO)orgList.get(0)).getOrglevelcode();
					}
					//建立空工具号
					int j=0;
					//条线机构编码可占长度
					int emptycodecnt=60;
					if (!orglevelcode.equals("")){
						resultLevelcode = orglevelcode;
						emptycodecnt = 64 - orglevelcode.length() - 4;
					}
					for (j=0;j<emptycodecnt;j++){
						resultLevelcode = resultLevelcode + "0";
					}
					if(state != null) {
						state.close();
					}
					state = conn.createStatement();
					int maxSeq=0;
					rs = state.executeQuery("select personext1 from ro_person where personuuid='"+escapeSql(hperson.getUuid())+"'");
					oldtoolcode = "";
					String oldToolCodehandle = "";
					boolean flagGenerateCode = false;
					if(rs.next()){
						oldToolCodehandle = rs.getString("personext1");
						// Here the trimmed code must be exactly 64 characters long, where the
						// other methods accept 64 or more.
						if (oldToolCodehandle!=null && !oldToolCodehandle.equals("") && oldToolCodehandle.trim().length()==64){
							resultLevelcode = resultLevelcode + oldToolCodehandle.trim().substring(60,64);
							//是否是已经生成了顺序号
							flagGenerateCode = true;
						}
						else
							flagGenerateCode = false;
					}
					factory.setDAO(new PersonDAO());
					//the sequence number is always generated anew
					flagGenerateCode = false;
					if (flagGenerateCode==false){
						rs = state.executeQuery("select personext1 from ro_person");
						String oldTempToolCode = "";
						while(rs.next()){
							oldTempToolCode = rs.getString("personext1");			
							// Only codes whose trimmed length is exactly 64 count toward the
							// maximum here, unlike the at-least-64 rule in the other two methods.
							if (oldTempToolCode==null || oldTempToolCode.equals("") || oldTempToolCode.trim().length()!=64)
								continue;
							oldTempToolCode = oldTempToolCode.substring(60,64);
							Integer intNum = new Integer(oldTempToolCode);
							iSeq = intNum.intValue();
							if (iSeq>maxSeq)
								maxSeq = iSeq;
						}
						
						String strLevelCode="";			
						if (resultLevelcode.trim().length()>60){
							strLevelCode = resultLevelcode.substring(0,60);
						}
						else
							strLevelCode = resultLevelcode.trim();
						for (j=0;j<4-String.valueOf(maxSeq+1).length();j++){
							strLevelCode = strLevelCode + "0";
						}
						strLevelCode = strLevelCode + String.valueOf(maxSeq+1);
						
						resultLevelcode = strLevelCode; 
					}

					String updatelevelcode = "";
					updatelevelcode = "update ro_person set personext1='"+escapeSql(resultLevelcode)+"' where personuuid='"+escapeSql(hperson.getUuid())+"'";
					// A statement reused after executeQuery, as here, closes the earlier ResultSet
					// under JDBC rules.
					state.executeUpdate(updatelevelcode);
				}
			}
		} catch (Exception ex){
			ex.printStackTrace();
			throw new UserManageExtendException(ex);			
		} finally {
			try {
				if(rs != null) {
					rs.close();
				}
				if(state != null) {
					state.close();
				}
				if(conn != null) {
					conn.close();
				}
			} catch(SQLException e) {
				System.out.println("PersonToolCodehandle:关闭Statment,ResultSet时发生异常："+e.toString());
			}
		}
	}

	public void doMarkDeleteUserExtended(List persons)
			throws UserManageExtendException {
	}

	public void doDeleteUserPermanentExtended(List persons)
			throws UserManageExtendException {
	}

	public void doResumeMarkedUserExtended(List persons)
			throws UserManageExtendException {
	}

	public void doUpdateUserPassword(List persons)
			throws UserManageExtendException {
	}

	/**
	 * No resources are held between calls, so there is nothing to release.
	 */
	public void close() throws UserManageExtendException {
	}

}
