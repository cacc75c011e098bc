/*
 * Works out which organisations a user may manage and which people fall inside them. The
 * assign-org methods build a slash-joined uuid string. For access types 3 and 5 it comes from the
 * deployed top organisations, and for other types from the current subsystem's org shortcuts.
 * getTopOrginOrgs reduces such a string to a root uuid plus the ancestor uuids that link the
 * organisations into one tree, with findPuuidBylevelcode walking 4-character level-code segments.
 * getPersonByCondition and getPersons then gather people per organisation and filter a search list
 * against them, relying on curaccount set earlier on the same instance.
 */
package com.bralalio.resourceone.user.handler;

import com.bralalio.j2ee.dao.DAOException;
import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.util.StringUtil;
import com.bralalio.resourceone.common.logininfo.UserInfo;
import com.bralalio.resourceone.org.OrgConstants;
import com.bralalio.resourceone.org.dao.OrgXmlDAO;
import com.bralalio.resourceone.org.dao.RoSysorgshortcutDAO;
import com.bralalio.resourceone.org.model.RoSysorgshortcutVO;
import com.bralalio.resourceone.sdk.framework.Constants;
import com.bralalio.resourceone.sdk.framework.Context;
import com.bralalio.resourceone.sdk.framework.EntityException;
import com.bralalio.resourceone.sdk.framework.EntityManager;
import com.bralalio.resourceone.sdk.framework.Person;
import com.bralalio.resourceone.user.dao.PersonOrgSearchDAO;
import com.bralalio.resourceone.user.model.PersonListSearchVO;
import com.bralalio.resourceone.user.model.PersonOrgSearchVO;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class PersonProcessHandler {
  
  /**
   * Last access type seen by the UserInfo form of getAssignOrgsForSystem; it stays 0 until that
   * call, which makes getPersonByCondition use direct, non-recursive lookups. The JDBC form never
   * updates it.
   */
  public int curaccount	= 0;
  public PersonProcessHandler() {
  }
  
  public String getAssignOrgsForSystem(UserInfo ui, DAOFactory factory) throws DAOException, EntityException {
		Context context = Context.getInstance();
		int accesstype	= Integer.parseInt(ui.getIdType().toString());
		// Stored so that a later getPersonByCondition on this instance can choose recursive lookup
		// for types 3 and 5.
		curaccount		= accesstype;
		//==============================获取用户管理的组织uuid
		String	orguuids="";
		if(accesstype==3||accesstype==5){ //类型3、5的用户取部署的根组织
			// The result holds every deployed root uuid joined by "/", in the key order of that
			// map.
			Object[] orgarr = Constants.deployTopOrg.keySet().toArray();
			for (int i = 0; i < orgarr.length; i++) {
				if (orguuids.equals(""))
					orguuids = (String)orgarr[i];
			  else 
				  orguuids = orguuids + "/"
							+ (String)orgarr[i];
			}
		}else{
			Integer sysid=context.getCurrentSubsystemId();
			RoSysorgshortcutDAO orgshortcutDAO=new RoSysorgshortcutDAO();
			factory.setDAO(orgshortcutDAO);
			orgshortcutDAO.setSysid(sysid);
			// The DAO must be registered with the factory and given the subsystem id before find,
			// because find runs against whichever DAO was set last.
			List list=factory.find(new RoSysorgshortcutVO());
			if(list!=null&&list.size()!=0){
				for (int i = 0; i < list.size(); i++) {
					RoSysorgshortcutVO temp=(RoSysorgshortcutVO)list.get(i);
					if(orguuids.equals(""))
						orguuids=temp.getOrguuid();
					else
						orguuids=orguuids+"/"+temp.getOrguuid();
				}
			}  
		}
	  return orguuids;
	}

  /**
   * Returns three strings. Index 0 holds a single root uuid, or "" when the managed organisations
   * have no common root. Index 1 holds the input plus any ancestor uuids added to join the
   * organisations. Index 2 holds the added ancestors that were not already in the input.
   */
  public String[] getTopOrginOrgs(String orgorguuid,DAOFactory factory) throws  DAOException  {//为了实现人员控制管理组织范围
		//================查出来要控制的管理跟组织上溯到orglevelcode长度大于4
		String orguuids=orgorguuid;//用来存储变换后的结果
		String topguuids="";//该用户管理范围内
		String[] result={"",orguuids,""};//0 - 用来存储最终的跟节点;1 - 用来存储变换后的结果;2 - 用来存储补充的根组织
		if(!orgorguuid.equals("")){
			String[] tempuuid=StringUtil.split(orgorguuid,"/");
			//======================增加对根节点的判断方便下面的处理
			if(tempuuid.length==1){
				result[0]=orgorguuid;
			}else{
				String where=" orguuid in (";
				for (int i = 0; i < tempuuid.length; i++) {
					if(i==0){
						where=where+quoteLiteral(tempuuid[i]);
					}else{
						where=where+","+quoteLiteral(tempuuid[i]);
					}
				}
				where=where+")";
				OrgXmlDAO orgdao=new OrgXmlDAO();
				factory.setDAO(orgdao);
				orgdao.setWhereClause(where);
				List list=factory.find();
				if(list!=null&&list.size()!=0){
					// Shortest level code seen so far, which stands for the current candidate
					// root; each later row is compared against it by prefix.
					String temporglevecode="";
					for (int i = 0; i < list.size(); i++) {
						OrgXmlDAO temporg=(OrgXmlDAO)list.get(i);
						String temporglevel = temporg.getOrglevelcode();
						if(i==0){
							temporglevecode=temporg.getOrglevelcode();
							result[0]=temporg.getOrguuid();
						}else{
							// The row's code is shorter, so the prefix test tells whether it is an
							// ancestor of the recorded code or an unrelated branch.
							if(temporglevecode.length()>temporglevel.length()){
								if(temporglevecode.substring(0,temporglevel.length())
										.equals(temporglevel)){
									//=========================当前组织是已记录组织的上级，重新定义temporglevecode
									temporglevecode= temporglevel;
									// Once the root has been cleared to "", it stays cleared, even
									// when a higher ancestor shows up later.
									if (!result[0].equals("")) {
										result[0] = temporg.getOrguuid();
									}
								}else{
									String caselevelcode;
									// Codes longer than one 4-character segment become the new
									// reference and root. A top-level code instead means there are
									// separate top branches, so no single root exists.
									if(temporglevel.length()>4){
										caselevelcode=temporglevecode;
										temporglevecode=temporglevel;
										result[0]=temporg.getOrguuid();
									}else{
										result[0] = "";
										caselevelcode=temporglevecode;
									}
									String pouuid=findPuuidBylevelcode(factory,temporglevel.length(),caselevelcode);
									if(!pouuid.equals("")){
										orguuids=orguuids+"/"+pouuid;
										if(topguuids.equals(""))
											topguuids=pouuid;
										else
											topguuids=topguuids+"/"+pouuid;
									}
								}
							}else if(temporglevecode.length()==temporglevel.length()){
								//层级码长度相同，长度小于4时清空根节点
								if(temporglevel.length()<4){
									result[0]="";
								}
							}else{
								//===================为了防止出现例如01、0101、010102
								if(!temporglevel.substring(0,temporglevecode.length()).equals(temporglevecode)){
									//该用户管理的组织有多个跟temporglevecode不同
									String caselevelcode = "";
									if(temporglevecode.length()<4){
										caselevelcode=temporglevecode;
										result[0]="";
									}else{
										caselevelcode=temporglevecode;
									}
									String pouuid=findPuuidBylevelcode(factory,caselevelcode.length(),temporglevel);
									if(!pouuid.equals("")){
										orguuids=orguuids+"/"+pouuid;
										if(topguuids.equals(""))
											topguuids=pouuid;
										else
											topguuids=topguuids+"/"+pouuid;
									}
								}else if(temporglevel.substring(0,temporglevecode.length()).equals(temporglevecode)){
									String caselevelcode = temporglevecode;
									// For a descendant, the search stops one segment below the
									// recorded code, so only the intermediate ancestors between
									// the two are added.
									String pouuid=findPuuidBylevelcode(factory,caselevelcode.length()+4,temporglevel);
									if(!pouuid.equals("")){
										orguuids=orguuids+"/"+pouuid;
										if(topguuids.equals(""))
											topguuids=pouuid;
										else
											topguuids=topguuids+"/"+pouuid;
									}
								}
							}
						}
					}
				}
				result[1]=orguuids;
			}
		}
		
		//=============top就是菜单树的跟
		String rootuuids = "";
		//========================用户管理的组织范围内
		String[] topuuids=StringUtil.split(topguuids, "/");
		String[] aboveuuid = StringUtil.split(orgorguuid,"/");
		if(topuuids.length>0){
			for (int j = 0; j < topuuids.length; j++) {
				String temp = topuuids[j];
				for (int i = 0; i < aboveuuid.length; i++) {
					// A top uuid is added to rootuuids only when it matches none of the input
					// uuids; a match breaks out before the last index is reached.
					if(!temp.equals(aboveuuid[i])){
						if(i==aboveuuid.length-1){
							if(rootuuids.equals(""))
								rootuuids=temp;
							else
								rootuuids=rootuuids+"/"+temp;
						}
					}else{
						break;
					}
				}
			}
		}
		result[2]=rootuuids;
		return result;
	}

  /**
   * Finds uuids for the ancestors of orglevelcode, cutting 4 characters at a time down to
   * originallevelLength. Example: a 12-character code with length 4 gives n = 2 and looks up the
   * 8- and 4-character prefixes. The uuids are joined by "/" in query order.
   */
  public String findPuuidBylevelcode(DAOFactory factory,int originallevelLength,String orglevelcode) throws DAOException {
		String uuids = "";
		// When n is zero or negative, the loop does not run, where stays "", and the method
		// returns "".
		int n = (orglevelcode.length() - originallevelLength) / 4;
		String where = "";
		for (int i = 0; i < n; i++) {
			if (i == 0) {
				if (orglevelcode.length() > ((i + 1) * 4)) {
					where = quoteLiteral(orglevelcode.substring(0, orglevelcode.length()
									- ((i + 1) * 4)));
				}
			} else {
				if (orglevelcode.length() > ((i + 1) * 4)) {
					where += ","
							+ quoteLiteral(orglevelcode.substring(0, orglevelcode.length()
									- ((i + 1) * 4)));
				}
			}
			if (i == n - 1)
				where = where + ")";
		}
		OrgXmlDAO orgdao = new OrgXmlDAO();
		factory.setDAO(orgdao);
		if(where.equals("")){
			return "";
		}
		orgdao.setWhereClause(" orglevelcode in ( " + where);
		List orgList = factory.find();
		if (orgList != null && orgList.size() != 0) {
			for (int j = 0; j < orgList.size(); j++) {
				if (j == 0) {
					OrgXmlDAO temporgvo = (OrgXmlDAO) orgList.get(j);
					uuids = temporgvo.getOrguuid();
				} else {
					OrgXmlDAO temporgvo = (OrgXmlDAO) orgList.get(j);
					uuids = uuids + "/" + temporgvo.getOrguuid();
				}
			}
		}
		return uuids;
	}

  /**
   * Returns the uuid of the first row with exactly this level code, or "" when no row matches.
   */
  public String findOrgUuidByOrgLevelCode(String orglevelcode,DAOFactory factory) throws DAOException {
		String uuid = "";
		OrgXmlDAO dao = new OrgXmlDAO();
		factory.setDAO(dao);
		dao.setWhereClause(" orglevelcode =" + quoteLiteral(orglevelcode));
		List orgList = factory.find();
		if (orgList != null && orgList.size() != 0) {
			OrgXmlDAO temp = (OrgXmlDAO) orgList.get(0);
			uuid = temp.getOrguuid();
		}
		return uuid;
	}

  public List getPersonByCondition(UserInfo ui,DAOFactory factory, String tempuuids) throws EntityException, DAOException  {
  // With no uuids given, it falls back to the non-deleted organisations directly under the top
  // uuid.
  if(tempuuids.equals("")){
	  OrgXmlDAO	orgdao = new OrgXmlDAO();
	  factory.setDAO(orgdao);
	  orgdao.setWhereClause(" parentorguuid='"+OrgConstants.TopUUID+"'"+" and deltag='0'");
	  List list=factory.find();
	  if(list!=null&&list.size()!=0){
		  for (int i = 0; i < list.size(); i++) {
			  OrgXmlDAO tempdao = (OrgXmlDAO)list.get(i);
			  if(i==0)
				  tempuuids=tempdao.getOrguuid();
			  else
				  tempuuids=tempuuids+"/"+tempdao.getOrguuid();
		  }
	  }
  }
  String[] uuids=StringUtil.split(tempuuids,"/");
  EntityManager emgr = EntityManager.getInstance();
  List personlist=new ArrayList();
  List templist=new ArrayList();
  for (int i = 0; i < uuids.length; i++) {
	  if(i!=0)
		  templist=new ArrayList();
	  // Types 3 and 5 get everyone under each organisation, subtree included; others get only
	  // direct members. Overlapping subtrees can add the same person more than once.
	  if (curaccount == 3|| curaccount == 5) 
		  templist = emgr.findPersonsRecursivelyByOrgUuid(uuids[i]);
	  else
		  templist = emgr.findPersonsByOrgUuid(uuids[i]);
	  if(templist==null ||templist.size()==0)
		  continue;
	  for (int j = 0; j < templist.size(); j++) {
		  personlist.add(templist.get(j));
	  }
  }
  return personlist;
}

  /**
   * Removes from list, in place, each PersonListSearchVO whose personuuid matches no person found
   * for uuids. A null or empty list is returned as is; when no persons are found, that empty or
   * null person list is returned instead.
   */
  public List getPersons(UserInfo ui,DAOFactory factory,List list,String uuids) throws EntityException, DAOException{
  List templist=new ArrayList();
  boolean flag=false;
  if(list==null||list.size()==0) return list;
  List personlist = getPersonByCondition(ui,factory,uuids);
  if(personlist==null||personlist.size()==0) 
	  return personlist;
  for (int s = 0; s < list.size(); s++) {
	  flag=false;
	  PersonListSearchVO vo=(PersonListSearchVO)list.get(s);
	  for (int t = 0; t < personlist.size(); t++) {
		  Person p=(Person)personlist.get(t);
		  if(vo.getPersonuuid().equals(p.getUuid())){
			  flag=true;
			  break;
		  }
	  }
	  if(flag==false){
		  list.remove(s);
		  // Stepping back after remove keeps the element that shifted into index s from being
		  // skipped.
		  s--;
	  }
  }
  return list;
}

/**
* 从工作人员基本信息直接得到该用户可管理的组织uuid(通过连接)
* */
public String getAssignOrgsForSystem(Connection conn, int accesstype, Context context) throws SQLException, EntityException {
	//	--------------------------获取用户管理的组织uuid
	String orguuids = "";
	Statement stmt = null;
	ResultSet resultSet = null;
	// The statement is created outside try, so a failure here propagates with nothing to close.
	// The connection stays open and remains the caller's to close.
	stmt = conn.createStatement();
	try {
	String sql = "";
	String systemIdSql = "";
	if (accesstype==3 || accesstype==5) { // 类型3、5的用户取部署的根组织
		Object[] orgarr = Constants.deployTopOrg.keySet().toArray();
		for (int i = 0; i < orgarr.length; i++) {
			if (orguuids.equals(""))
				orguuids = (String)orgarr[i];
		  else 
			  orguuids = orguuids + "/"
						+ (String)orgarr[i];
		}
		//没有部署的根组织时，取顶级组织下的有效组织
		if (orguuids.equals("")) {
			sql = " select orguuid from ro_org where parentorguuid='"
					+ OrgConstants.TopUUID + "' and deltag='0'";
			resultSet = stmt.executeQuery(sql);
			while (resultSet.next()) {
				String temp = resultSet.getString("orguuid");
				if (orguuids.equals("")) {
					orguuids = temp.trim();
				} else {
					orguuids = orguuids + "/" + temp.trim();
				}
			}
		}
	}else{
		Integer sysid = context.getCurrentSubsystemId();
		systemIdSql = systemIdSql + sysid;
		sql = "SELECT sysid, orguuid FROM RO_SYSORGSHORTCUT WHERE sysid="
				+ systemIdSql;
		resultSet = stmt.executeQuery(sql);
		while (resultSet.next()) {
			String temp = resultSet.getString("orguuid");
			if (orguuids.equals("")) {
				orguuids = temp.trim();
			} else {
				orguuids = orguuids + "/" + temp.trim();
			}
		}
	}
	} finally {
		// resultSet is still null when deployed roots exist and no query ran.
		if (resultSet != null)
			resultSet.close();
		stmt.close();
	}
	return orguuids;
}
  
  /**
   * Runs a find with an empty search VO and the justSingle flag set on the DAO; the rows chosen
   * depend on that DAO's query.
   */
  public List getPersonsNotBelongAnyOrg(DAOFactory factory) throws DAOException{
	  PersonOrgSearchDAO dao = new PersonOrgSearchDAO();
	  dao.setJustSingle(true);
	  factory.setDAO(dao);
	  PersonOrgSearchVO vo = new PersonOrgSearchVO();
	  return factory.find(vo);
  }

  /**
   * Wraps a value as a SQL string literal by doubling embedded single quotes, so a'b becomes
   * 'a''b'; null becomes an empty literal.
   */
  private static String quoteLiteral(String value) {
	  if (value == null) {
		  return "''";
	  }
	  return "'" + value.replaceAll("'", "''") + "'";
  }
}
