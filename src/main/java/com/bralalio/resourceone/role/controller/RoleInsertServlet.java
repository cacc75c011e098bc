/*
 * Handles the form that adds a role, or sets the module and action rights of a role, and then
 * redirects to the role list servlet for the same sysId. The request parameters are read and the
 * multi-valued module and action selections are de-duplicated. A role whose name or code is
 * already taken is rejected before anything is written. The remaining writes share one connection
 * with auto-commit off, so they commit together or roll back together in the catch block. An audit
 * record is written only after the commit.
 */
package com.bralalio.resourceone.role.controller;

import com.bralalio.j2ee.audit.Audit;
import com.bralalio.j2ee.audit.AuditConfigurationException;
import com.bralalio.j2ee.audit.AuditFactory;
import com.bralalio.j2ee.audit.core.Parameters;
import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.log.Log;
import com.bralalio.j2ee.log.LogFactory;
import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.resourceone.common.logininfo.UserInfo;
import com.bralalio.resourceone.role.dao.RoleDAO;
import com.bralalio.resourceone.role.dao.RoleModulesActSearchDAO;
import com.bralalio.resourceone.role.dao.RoleRightDAO;
import com.bralalio.resourceone.role.dao.RoleRightMatrixDAO;
import com.bralalio.resourceone.role.model.RoleModulesActSearchVO;
import com.bralalio.resourceone.sdk.framework.Context;

import java.sql.Connection;
import java.sql.Date;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Servlet implementation class RoleInsertServlet
 * 保存新增加的角色信息
 */
   public class RoleInsertServlet extends ServletBase {

	Log log = LogFactory.getFactory().getInstance("system");
  
    /**
     * The "-1" defaults for roleId and sysId apply only when those parameters are absent. A
     * non-numeric value makes a later new Long or new Integer throw, and the outer catch then
     * rolls back.
     */
    public void performTask(HttpServletRequest request, HttpServletResponse response)
    throws ServletException {
		
		Connection conn = null;
		try
		{
			Context context = Context.getInstance();
			UserInfo user=(UserInfo)getUser(request);
			Integer createby=user.getIdType();
			conn = getConnection("java:comp/env/ResourceOne/DataSource");
			DAOFactory daoFactory=new DAOFactory(conn);
			
      String AllRoleModuls=getParameter(request,"AllRoleModuls",true,false,false,"");     			
			String AllRoleAct=getParameter(request,"AllRoleAct",true,false,false,"");  			
			//AddRole flag
			String flagAdd=getParameter(request,"FlagAdd",true,false,false,"");			
			// role id			
			String cnname, roledesc, roleId, rolecode, sequenceNo, sysId;
			roleId = getParameter(request, "roleId", true, false, false, "-1");			
			// sys id
			sysId = getParameter(request, "sysId", true, false, false, "-1");
			
			// role simplied name	CNNAME 
			cnname = getParameter(request, "CNNAME", true, false, false, "");
			roledesc = getParameter(request, "ROLEDESC", true, false, false, "");			
			rolecode = getParameter(request, "ROLECODE", true, false, false, "");			
			sequenceNo=getParameter(request, "SEQUENCENO", true, false, false, "");									
			
			
			
			
			String RLMatrx[];
			String RoleModuls[];
			RLMatrx = new String[0];
			RoleModuls = new String[0];
			// Removes duplicates while keeping the order in which the values first appear. For
			// example, RoleModulsAct values ["3","5","3"] give RLMatrx = ["3","5"]. The check is a
			// linear scan of prem, so the cost grows with the square of the number of values. If
			// AllRoleAct is empty, RLMatrx stays a zero-length array.
			if (!AllRoleAct.equals("")) {
				String tmp[] = request.getParameterValues("RoleModulsAct");
				ArrayList prem = new ArrayList();
				boolean add = true;
				for (int i = 0; i < tmp.length; i++) {
					String a = tmp[i];
					if (i != 0) {
						add = true;
						for (int j = 0; j < prem.size(); j++) {
							String b = (String) prem.get(j);
							if (a.equals(b)) {
								add = false;
								break;
							}
						}
						if (add != false) {
							prem.add(a);
						}
					} else {
						prem.add(a);
					}
				}
				RLMatrx = new String[prem.size()];
				prem.toArray(RLMatrx);
			}
      // Same de-duplication as above, applied to the RoleModuls values. If AllRoleModuls is empty,
      // RoleModuls stays empty and the role is created without any rights.
      if (!AllRoleModuls.equals("")) {
				String tmp[] = request.getParameterValues("RoleModuls");
				ArrayList prem = new ArrayList();
				boolean add = true;
				for (int i = 0; i < tmp.length; i++) {
					String a = tmp[i];
					if (i != 0) {
						add = true;
						for (int j = 0; j < prem.size(); j++) {
							String b = (String) prem.get(j);
							if (a.equals(b)) {
								add = false;
								break;
							}
						}
						if (add != false) {
							prem.add(a);
						}
					} else {
						prem.add(a);
					}
				}
				RoleModuls = new String[prem.size()];
				prem.toArray(RoleModuls);
			}
			// Loads the actions known for sysId. This collection is used later to map each
			// selected action id to its resuuid.
			RoleModulesActSearchDAO roleRightMatrixSearch=new RoleModulesActSearchDAO();
			roleRightMatrixSearch.setCondition(sysId);
			daoFactory.setDAO(roleRightMatrixSearch);
			Collection roleRightMatrixSearchCol=(Collection)daoFactory.find(new RoleModulesActSearchVO());
			Collection tsearch=null;
			RoleDAO roleSearch=new RoleDAO();
			roleSearch.setConnection(conn);
			roleSearch.setCnname(cnname);
			daoFactory.setDAO(roleSearch);
			tsearch = daoFactory.find();
			HttpSession session = request.getSession();
			// Any existing role with the same cnname aborts the request. The error text is passed
			// through the session because a redirect does not carry request attributes.
			if (tsearch != null && tsearch.size() > 0) {
				session.setAttribute("errorMsg",
					"添加角色失败：已存在相同名称的角色！");
				conn.close();
				response.sendRedirect(
					request.getContextPath()+"/servlet/RoleLimitedListServlet?sysId="+sysId);
				return;

			}
			// A new RoleDAO is needed so that the cnname condition from the previous search does
			// not narrow this search by rolecode.
			roleSearch=new RoleDAO();
			roleSearch.setConnection(conn);
			roleSearch.setRolecode(rolecode);
				daoFactory.setDAO(roleSearch);
				tsearch = daoFactory.find();
				if (tsearch != null && tsearch.size() > 0) {
				session.setAttribute("errorMsg",
					"添加角色失败：已存在相同代码的角色！");
				conn.close();
				response.sendRedirect(
					request.getContextPath()+"/servlet/RoleLimitedListServlet?sysId="+sysId);
				return;

			}        
      
			
		    // The duplicate checks above run before this call. Only the writes below belong to the
		    // transaction that is committed at the end or rolled back in the catch.
		    conn.setAutoCommit(false);
			if (!AllRoleModuls.equals("")) {
			// When FlagAdd is "1", the role row is created first, and the id that create gives it
			// replaces roleId. Otherwise, roleId from the request names an existing role whose
			// rights are rewritten.
			if(flagAdd.equals("1"))
			{
				RoleDAO roleDao = new RoleDAO();				
				roleDao.setConnection(conn);
				// role simplied name			
				roleDao.setCnname(cnname);
				roleDao.setRolecode(rolecode);
				roleDao.setStatus("0");
				roleDao.setCreatetime(new java.sql.Timestamp(
					System.currentTimeMillis()));
				if(!roledesc.equals(""))
				roleDao.setRoledesc(roledesc);
				if(!sequenceNo.equals(""))
				roleDao.setSequenceno(new Integer(sequenceNo));
				if(!sysId.equals(""))
				roleDao.setSysid(new Integer(sysId));
				roleDao.setCreateby(createby.toString());
				roleDao.create();
				// the id that create gave the role just created
				roleId=roleDao.getRoleid()+"";
				
			}
           
			//删除
			RoleRightDAO roleRightDao = new RoleRightDAO();
			// All existing right rows for the role are deleted before the current selection is
			// inserted. Because of this, a resubmitted form replaces the rights instead of adding
			// to them.
			roleRightDao.setConnection(conn);
			// role  id
			roleRightDao.setRoleid(new Long(roleId));
			daoFactory.setDAO(roleRightDao);
			daoFactory.batchDelete();
			//角色权限表插入
			for(int i=0;i<RoleModuls.length;i++){
        // The one DAO instance is refilled on every pass. Each create writes one row per module,
        // with rightid 0 and today's date.
        roleRightDao.setConnection(conn);
				// role  id			
				roleRightDao.setRoleid(new Long(roleId));
				roleRightDao.setResuuid(new String(RoleModuls[i]));
				roleRightDao.setRightid(new Long(0));
				roleRightDao.setCreatetime(new java.sql.Date(
					System.currentTimeMillis()));
				
				roleRightDao.create();
          }
			if (!AllRoleAct.equals("")) {
				// Existing action rows are removed only when actions were posted at all. If none
				// were posted, the role's old action matrix is kept.
				RoleRightMatrixDAO roleRightMatrixDao_1 = new RoleRightMatrixDAO();
				roleRightMatrixDao_1.setConnection(conn);
				roleRightMatrixDao_1.setRoleid(new Long(roleId));
				daoFactory.setDAO(roleRightMatrixDao_1);
				daoFactory.batchDelete();
				RoleRightMatrixDAO roleRightMatrixDao = new RoleRightMatrixDAO();
				for(int i=0;i<RLMatrx.length;i++){
					String strAct= new String(RLMatrx[i]);
					// Each selected action id is matched to the first search result with the same
					// actid, and that result supplies the resuuid. An id that appears in no result
					// for this sysId is skipped without being inserted.
					for(Iterator rrmsIter=roleRightMatrixSearchCol.iterator();rrmsIter.hasNext();){
						RoleModulesActSearchVO roleModulesActSearchVO_1 =(RoleModulesActSearchVO)rrmsIter.next();
						if(strAct.equals(roleModulesActSearchVO_1.getActid().toString())){
							roleRightMatrixDao.setConnection(conn);
							roleRightMatrixDao.setRoleid(new Long(roleId));
							roleRightMatrixDao.setResuuid(roleModulesActSearchVO_1.getResuuid());
							roleRightMatrixDao.setActid(new Long(strAct));
							roleRightMatrixDao.setCreatetime(new java.sql.Date(
								System.currentTimeMillis()));							
							roleRightMatrixDao.create();
							break;
						}
					}
			
            }
				
			}  	
			}
			else
			{				
				// This branch runs when no modules were posted. It creates only the role row,
				// whatever FlagAdd holds. Unlike the branch above, it sets roledesc and sysid
				// unconditionally, so an empty sysId makes new Integer throw.
				RoleDAO createRole = new RoleDAO();		
				createRole.setConnection(conn);
				// role simplied name			
				createRole.setCnname(cnname);
				createRole.setRoledesc(roledesc);
				createRole.setRolecode(rolecode);
				if(!sequenceNo.equals(""))
				createRole.setSequenceno(new Integer(sequenceNo));				
				createRole.setStatus("0");				
				createRole.setCreatetime(new java.sql.Timestamp(
					System.currentTimeMillis()));				
				createRole.setSysid(new Integer(sysId));
				createRole.setCreateby(createby.toString());
				createRole.create();			
				
				
			}
			// The connection is closed before auditing. This means a failure in the audit or the
			// redirect cannot undo the committed rows.
			conn.commit();
			conn.close();
			try 
			{
						Audit audit =
							AuditFactory.getFactory().getInstance("system");
						// The actor is taken from the "_j2ee_user" session attribute, not from the
						// user read through getUser.
						UserInfo use=(UserInfo)request.getSession(true).getAttribute("_j2ee_user");
						Parameters parm =new Parameters();
						parm.setParameter("ACTOR",request.getRemoteAddr()+":"+use.getUserID());
						parm.setParameter("OBJECT", "角色管理");
						parm.setParameter("ACTION", "添加角色");
						parm.setParameter("MESSAGE", "成功的添加了一个角色"+cnname);

						audit.record(parm);
			}
			catch (AuditConfigurationException ace) 
			{
					// The exception is rethrown with its message only. The outer catch then passes
					// it to handleError.
					throw new AuditConfigurationException(
					ace.getMessage());
			}
			
			response.sendRedirect(
				request.getContextPath()+"/servlet/RoleLimitedListServlet?sysId="+sysId);			
		}
		catch(Exception e)
		{
			// A rollback or close that fails is only printed, so handleError still receives the
			// original exception. When conn was never obtained, only handleError runs.
			try {
				if (conn != null) {
					conn.rollback();
					conn.close();
				}
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			handleError(e);
		}           
      
    } 	
}
