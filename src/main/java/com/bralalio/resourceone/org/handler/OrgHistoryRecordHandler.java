/*
 * Reads organization history rows from the database by flag value (1 in findHistoryRecord, 3 in
 * findMoveHistoryRecord, 2 in findMergeHistoryRecord) and labels each row with the full ancestor
 * path of its organization. findHistoryRecord and findMoveHistoryRecord group rows of the same
 * organization into sub-lists, while findMergeHistoryRecord returns them flat. The path comes from
 * findAllPName, which builds it in the shared field orgAllName; callers must reset that field to
 * "" before each lookup. Other methods compute four-digit level codes for new child organizations
 * and rewrite level codes, levels and member lists for a whole subtree. addRecord(dao) opens and
 * closes its own JNDI connection; every other method uses the connection or DAOFactory passed in
 * and leaves it open.
 */
package com.bralalio.resourceone.org.handler;

import com.bralalio.j2ee.dao.DAOException;
import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.services.DBConnectionLocator;
import com.bralalio.j2ee.services.DBConnectionLocatorException;
import com.bralalio.j2ee.util.StringUtil;
import com.bralalio.resourceone.org.OrgConstants;
import com.bralalio.resourceone.org.dao.OrgDAO;
import com.bralalio.resourceone.org.dao.OrgHistoryDAO;
import com.bralalio.resourceone.sdk.framework.EntityException;
import com.bralalio.resourceone.sdk.framework.EntityManager;
import com.bralalio.resourceone.sdk.framework.Organization;
import com.bralalio.resourceone.user.dao.PersonDAO;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;
import java.util.Vector;

public class OrgHistoryRecordHandler {
	/**
	 * Opened lazily by getConnection and set back to null by closeConnection, so the next
	 * getConnection opens a fresh one.
	 */
	private Connection conn = null;
	public OrgHistoryRecordHandler(){		
	}
	/**
	 * Keeps an existing connection and only looks one up when conn is null; a locator failure is
	 * rethrown as SQLException carrying the locator's message.
	 */
	public void getConnection()throws SQLException{
		try {
			if(conn==null)
				conn = DBConnectionLocator.getInstance().
					getConnection("java:comp/env/ResourceOne/DataSource");
		} catch (DBConnectionLocatorException e) {
			throw new java.sql.SQLException("建立连接发生异常："+e.getMessage());
		}
	}
	public void closeConnection(){
		try{
			if(conn!=null)
				conn.close();
		}catch(SQLException e){
			System.out.println("关闭连接异常");
		}
		// Cleared even when close fails, so a closed connection is never handed out again.
		conn = null;
	}
	/**
	 * Closes the connection in finally, so it is released whether or not the insert succeeds.
	 */
	public void addRecord(OrgHistoryDAO dao) throws SQLException{
		getConnection();
		try{
			addRecord(dao,conn);
		}finally{
			closeConnection();
		}
	}
	/**
	 * Works on the caller's connection and does not close it; a DAOException becomes an
	 * SQLException with the same message.
	 */
	public void addRecord(OrgHistoryDAO dao,Connection conn) throws SQLException{
		dao.setConnection(conn);
		try{
			dao.create();
		}catch(DAOException e){
			throw new java.sql.SQLException(e.getMessage());
		}
	}
	
	/**
	 * Returns a list of lists, one per organization, with rows in updatetime order. Because rows
	 * are sorted by orguuid first, a change of orguuid ends a group: rows A,A,B give [[A,A],[B]].
	 * The path is looked up once per group and copied to the other rows. A non-empty where is
	 * joined with "and"; where must not be null.
	 */
	public List findHistoryRecord(Connection conn,String where) throws DAOException,SQLException{
		List reList = new Vector();
		String orguuid="",name="";
		List list1 = new Vector();
		OrgHistoryDAO dao = new OrgHistoryDAO();
		String whereC = " flag=1 ";
		if(!where.equals("")){
			whereC += " and "+where;
		}
		DAOFactory factory = new DAOFactory(conn);
		factory.setDAO(dao);
		dao.setWhereClause(whereC);
		dao.addOrderBy("orguuid", true);
		dao.addOrderBy("updatetime", true);
		List list = factory.find();
		if(list!=null&&list.size()!=0){
			for(int i=0;i<list.size();i++){
				OrgHistoryDAO dao0 = (OrgHistoryDAO)list.get(i);
				// Same organization as the previous row, so the path already found is reused.
				if(orguuid.equals(dao0.getOrguuid())){
					dao0.setName(name);
					list1.add(dao0);
				}else{					
					// orguuid is "" only before the first row, which stops an empty first group
					// from being added.
					if(!orguuid.equals("")){
						reList.add(list1);
						list1 = new Vector();
					}
					// findAllPName prepends to orgAllName, so it must start empty for each
					// organization.
					orgAllName = "";
					this.findAllPName(dao0.getOrguuid(), factory);
					name = orgAllName;
					dao0.setName(name);
					list1.add(dao0);					
				}
				orguuid = dao0.getOrguuid();
			}			
		}
		// The loop only stores a group when the next one starts, so the last group is added here.
		if(list1.size()!=0){
			reList.add(list1);
		}
		return reList;
	}

	/**
	 * Accumulator that findAllPName builds the path in across its recursive calls.
	 */
	public String orgAllName = "";
	/**
	 * Prepends each organization's cnname with "->" and recurses to its parent until the parent is
	 * OrgConstants.TopUUID. Example: Team under Dept under Corp, whose parent is TopUUID, gives
	 * "Team", then "Dept->Team", then "Corp->Dept->Team". An unknown uuid leaves orgAllName
	 * unchanged.
	 */
	public String findAllPName(String orguuid,DAOFactory factory)throws DAOException{
		OrgDAO dao0 = new OrgDAO();
		List list = new Vector();
		dao0.setWhereClause(" orguuid = '"+escapeSql(orguuid)+"'");
		// This replaces the factory's DAO, so a caller must set its own DAO again before reusing
		// the factory.
		factory.setDAO(dao0);
		list = factory.find();
		if(list.size()!=0){
			dao0 = (OrgDAO)list.get(0);
			if(orgAllName.equals("")){
				orgAllName = dao0.getCnname();
			}else{
				orgAllName = dao0.getCnname()+"->"+orgAllName;				
			}
			
			if(!dao0.getParentorguuid().equals(OrgConstants.TopUUID)){
				this.findAllPName(dao0.getParentorguuid(), factory);
			}
		}
		return orgAllName;
	}
	/**
	 * Returns "" when no organization has that primary key.
	 */
	public String getOrgNameByuuid(DAOFactory factory,String orguuid)throws DAOException{
		String re ="";
		OrgDAO dao = new OrgDAO();
		factory.setDAO(dao);
		dao.setOrguuid(orguuid);
		dao = (OrgDAO)factory.findByPrimaryKey();
		if(dao!=null){
			re = dao.getCnname();			
		}
		return re;
	}
	
	/**
	 * Same grouping as findHistoryRecord, but only for flag 3 and organizations whose ro_org
	 * deltag is '0'. The curcnname and oldcnname fields hold organization uuids and are replaced
	 * by those organizations' cnnames.
	 */
	public List findMoveHistoryRecord(Connection conn,String where)throws DAOException{
		List reList = new Vector();
		List orgList = null;
		OrgDAO dao1 = null;
		String orguuid="",name="";
		String whereC = " flag=3 ";
		if(!where.equals("")){
			whereC +=" and "+where;
		}
		whereC +=" and orguuid in (select orguuid from ro_org where deltag = '0') ";
		OrgHistoryDAO dao = new OrgHistoryDAO();
		DAOFactory factory = new DAOFactory(conn);
		factory.setDAO(dao);
		dao.setWhereClause(whereC);
		dao.addOrderBy("orguuid", true);
		dao.addOrderBy("updatetime", true);
		List list = factory.find();
		List list1 = new Vector();
		if(list!=null&&list.size()!=0){
			for(int i=0;i<list.size();i++){
				OrgHistoryDAO dao0 = (OrgHistoryDAO)list.get(i);
				String ouuid = dao0.getOrguuid();
				String curcnname = dao0.getCurcnname();
				String oldcnname = dao0.getOldcnname();
				// Done for every row before grouping, so each row gets its own current and old
				// names.
				dao0.setCurcnname(this.getOrgNameByuuid(factory, curcnname));
				dao0.setOldcnname(this.getOrgNameByuuid(factory, oldcnname));
				if(orguuid.equals(ouuid)){
					dao0.setName(name);
					list1.add(dao0);
				}else{					
					if(!orguuid.equals("")){
						reList.add(list1);
						list1 = new Vector(); 
					}
					orgAllName = "";
					this.findAllPName(ouuid, factory);
					name = orgAllName;
					dao0.setName(name);
					list1.add(dao0);					
				}
				orguuid = ouuid;
			}			
		}
		if(list1.size()!=0)
			reList.add(list1);
		return reList;
	}
	
	/**
	 * Rows are not grouped here. oldcnname holds "/"-separated uuids; each one is replaced by its
	 * full path, so "u1/u2" becomes, for example, "Corp->A/Corp->B".
	 */
	public List findMergeHistoryRecord(Connection conn)throws DAOException{
		List list = null;
		OrgDAO dao = null;
		String name ="";
		String orguuid="";
		OrgHistoryDAO history = new OrgHistoryDAO();
		String whereC = " flag=2 and orguuid in (select orguuid from ro_org where deltag = '0') ";
		DAOFactory factory = new DAOFactory(conn);
		factory.setDAO(history);
		history.setWhereClause(whereC);
		history.addOrderBy("orguuid", true);
		history.addOrderBy("updatetime", true);
		List list1 = factory.find();
		List reList = new Vector();
		if(list1!=null&&list1.size()!=0){
			for(int i=0;i<list1.size();i++){
				OrgHistoryDAO history0 = (OrgHistoryDAO)list1.get(i);	
				String oldcnname = history0.getOldcnname();
				orguuid = history0.getOrguuid();
				String[] uuids = StringUtil.split(oldcnname, "/");
				name = "";
				for(int j=0;j<uuids.length;j++){
					// Reset for each uuid so consecutive paths are not joined together.
					orgAllName = "";
					if(j==0)
						name = this.findAllPName(uuids[j].trim(), factory);
					else
						name += "/"+this.findAllPName(uuids[j].trim(), factory);
				}
				history0.setOldcnname(name);
				orgAllName = "";
				this.findAllPName(orguuid, factory);
				history0.setName(orgAllName);
				reList.add(history0);	
			}	
		}
		return reList;
	}
	/**
	 * Finds the largest number in the last four characters of any sibling code, adds one and
	 * appends it to the parent code. Example: siblings "00010003" and "00010007" under parent
	 * "0001" give "00010008". A null or empty list gives parent+"0001". Codes shorter than four
	 * characters are skipped, and non-digit endings throw NumberFormatException.
	 */
	public String getOrgLevelCode(List orgList,String parentlevelcode){
		String re ="";
		String levelcode="",lastcode="";
		int number = 0;
		OrgDAO dao = new OrgDAO();
		if(orgList!=null&&orgList.size()!=0){
			for(int i=0;i<orgList.size();i++){
				dao = (OrgDAO)orgList.get(i);
				lastcode = dao.getOrglevelcode();
				if(lastcode!=null&&lastcode.length()>=4){
					int level = new Integer(lastcode.substring(lastcode.length()-4));
					if(level>number)
						number = level;
				}
			}
			re = parentlevelcode+this.getCode(number+1);
		}else{
			re = parentlevelcode+this.getCode(1);
		}
		return re;
	}
	/**
	 * Left-pads to four digits, e.g. 7 becomes "0007" and 123 becomes "0123".
	 */
	private String getCode(int i){
		String code = "";
		if(i<10000&&i>=1000){
			code = String.valueOf(i);
		}else if(i>=100){
			code = "0"+String.valueOf(i);
		}else if(i>=10){
			code = "00"+String.valueOf(i);
		}else{
			code = "000"+String.valueOf(i);
		}
		return code;
	}	
	
	/**
	 * For each organization from findAllChildOrgs, the one matching orguuid gets newLevelcode, and
	 * the others keep their suffix after the old prefix. Example: old "0001", new "0002", child
	 * "00010003" becomes "00020003". Returns the persons with isbelong='1' in each of these
	 * organizations.
	 */
	public List updateOrgLevelCode(String orguuid,String oldlevelcode,String newLevelcode,Connection conn,DAOFactory factory)throws EntityException,DAOException{
		List lastList = new Vector();
		OrgDAO dao = null;
		List orgList = EntityManager.getInstance().findAllChildOrgs(orguuid);
		OrgDAO dao1 = new OrgDAO();
		dao1.setConnection(conn);
		PersonDAO pdao = new PersonDAO();
		if(orgList!=null&&orgList.size()!=0){
			for(int i=0;i<orgList.size();i++){
				Organization org = (Organization)orgList.get(i);
				dao1.setOrguuid(org.getOrgUuid());
				factory.setDAO(dao1);
				dao1 = (OrgDAO)factory.findByPrimaryKey();
				String orgLevelCode = org.getOrgLevelCode();
				if(org.getOrgUuid().equals(orguuid)){
					dao1.setOrglevelcode(newLevelcode);			
				}else{
					String str = orgLevelCode.substring(oldlevelcode.length());
					dao1.setOrglevelcode(newLevelcode+str);
				}			
				dao1.update();
				// The factory is switched to the person DAO here and back to the organization DAO
				// at the top of the next loop.
				factory.setDAO(pdao);
				pdao.setWhereClause(" personuuid in (select personuuid from ro_orgperson where orguuid='"+escapeSql(org.getOrgUuid())+"' and isbelong='1')");
				List plist = new Vector();
				plist = factory.find();
				if(plist!=null&&plist.size()!=0){
					for(int j=0;j<plist.size();j++){
						lastList.add(plist.get(j));
					}
				}
			}	
		}
		return lastList;
	}
	/**
	 * 修改机构后的顺序
	 * @param orguuid
	 * @param oldLevel
	 * @param newLevel
	 * @param conn
	 * @param factory
	 * @throws EntityException
	 * @throws DAOException
	 */
	public void updateOrgLevel(String orguuid,Integer oldLevel,Integer newLevel,Connection conn,DAOFactory factory)throws EntityException,DAOException{
		// Moves each organization by the same amount as the root: newLevel + (orgLevel -
		// oldLevel). Example: old 2, new 3 and level 4 give 5. The string round-trip is plain int
		// arithmetic, and a null level makes parseInt throw.
		List orgList = EntityManager.getInstance().findAllChildOrgs(orguuid);
		OrgDAO dao = null;
		if(orgList!=null&&orgList.size()!=0){
			for(int i=0;i<orgList.size();i++){
				Organization org = (Organization)orgList.get(i);
				String prUuid = org.getUuid();//该组织的uuid
				Integer orgLevel = org.getOrglevel();//该组织的级别
				Integer alterlevel = Integer.valueOf(Integer.parseInt(orgLevel+"")-Integer.parseInt(oldLevel+"")+"");
				Integer newOrgLevel = Integer.valueOf(Integer.parseInt(newLevel+"")+Integer.parseInt(alterlevel+"")+"");
				dao = new OrgDAO();
				dao.setOrguuid(prUuid);
				factory.setDAO(dao);
				dao = (OrgDAO)factory.findByPrimaryKey();
				// The connection is set on the DAO returned by findByPrimaryKey, because that is
				// the one being updated.
				dao.setConnection(conn);
				dao.setOrguuid(prUuid);
				dao.setOrglevel(newOrgLevel);
				dao.update();
			}
			
		}
	}
	
	// doubles single quotes so a value can be placed inside a quoted SQL literal
	private String escapeSql(String value){
		return value==null ? null : value.replace("'", "''");
	}
	
}
