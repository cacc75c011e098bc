/*
 * Handles requests that assign roles to an organization, and requests that show the page for doing
 * so. A non-empty type parameter saves: it merges checked and hidden role ids, calls
 * RightHandler.assignRole2Org and RightSynchronizer.doFinalRightWork, forwards to a success page,
 * then records an audit entry. Otherwise it loads the organization's current role links, the
 * candidate roles filtered by the user's identity type and subsystem, and the subsystem list, then
 * forwards them to the management page. One connection and one DAOFactory serve every step, and
 * setDAO switches the factory's target before each lookup.
 */
package com.bralalio.resourceone.right.admin;

import com.bralalio.j2ee.audit.Audit;
import com.bralalio.j2ee.audit.AuditFactory;
import com.bralalio.j2ee.audit.core.Parameters;
import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.j2ee.util.StringUtil;
import com.bralalio.resourceone.application.dao.RoAppAppadminDAO;
import com.bralalio.resourceone.application.model.RoAppAppadminVO;
import com.bralalio.resourceone.common.logininfo.UserInfo;
import com.bralalio.resourceone.configuration.system.SysConfigManager;
import com.bralalio.resourceone.right.dao.AppAdmin2RoleSearchDAO;
import com.bralalio.resourceone.right.dao.OrgDAO;
import com.bralalio.resourceone.right.dao.Role2OrgDAO;
import com.bralalio.resourceone.right.handler.RightHandler;
import com.bralalio.resourceone.right.handler.RightSynchronizer;
import com.bralalio.resourceone.right.model.Role2OrgVO;
import com.bralalio.resourceone.role.dao.RoleDAO;
import com.bralalio.resourceone.role.dao.RoleSystemDAO;
import com.bralalio.resourceone.right.model.RoleSystemVO;
import com.bralalio.resourceone.role.model.RoleVO;
import com.bralalio.resourceone.sdk.framework.Context;
import com.bralalio.resourceone.sdkimpl.right.dao.AppRoleDAO;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * <p>Description: this servlet is use to assign roles to organition</p>
 */

public class AssignRole2OrgServlet extends ServletBase {

	protected void performTask(HttpServletRequest request,
			HttpServletResponse response) throws ServletException {
		
		Connection con = null;
		RoAppAppadminVO appadminvo = null;
		// Starts as an empty array rather than null, so the assignment call and the audit loop
		// still get an array when no role is submitted.
		String[] roles = new String[0];
		// Filled only in the display branch for identity 5 with a sysId, and then exposed as the
		// "appadminrole" attribute.
		ArrayList appAdminRole = new ArrayList();
		String type=request.getParameter("type");
		String orguuid=request.getParameter("orguuid");
		String sysId=request.getParameter("sysId");
		try {
			con = this.getConnection("java:comp/env/ResourceOne/DataSource");			
			Role2OrgDAO r2odao = new Role2OrgDAO();

			// The factory and r2odao share con, and each factory.find or findByPrimaryKey runs
			// against whichever DAO was last passed to setDAO.
			DAOFactory factory = new DAOFactory(con);
			factory.setDAO(r2odao);
			r2odao.setConnection(con);
			
			if(type!=null && !type.equals("")){
				String op=request.getParameter("curRole");
				
				String[] rolesCaterOne = request.getParameterValues("rolecheckbox");
				String[] rolesCaterTwo = StringUtil.split(request.getParameter("adminhiddenrole"),";");
								
				// Checkbox values come first and hidden values after them: checkbox {"3","7"} with
				// hidden "9;12" gives {"3","7","9","12"}. If neither source has entries, roles
				// stays the empty array.
				if(rolesCaterTwo!=null&&rolesCaterTwo.length>0){
					if(rolesCaterOne!=null){
						roles = new String[rolesCaterOne.length+rolesCaterTwo.length];
						System.arraycopy(rolesCaterOne, 0, roles, 0, rolesCaterOne.length);
						System.arraycopy(rolesCaterTwo, 0, roles, rolesCaterOne.length, rolesCaterTwo.length);
					}else{
						roles = new String[rolesCaterTwo.length];
						System.arraycopy(rolesCaterTwo, 0, roles, 0, rolesCaterTwo.length);
					}						
				}else{					
					if(rolesCaterOne!=null&&rolesCaterOne.length>0){
						roles = new String[rolesCaterOne.length];
						System.arraycopy(rolesCaterOne, 0, roles, 0, rolesCaterOne.length);
					}					
				}
				// Without a sysId parameter, the current subsystem from Context is used for both
				// the assignment and the subsystem lookup in the audit.
				if(sysId==null)
					sysId=Context.getInstance().getCurrentSubsystemId().toString();
				
				RightHandler.assignRole2Org(sysId,roles, orguuid, con);			
				RightSynchronizer.doFinalRightWork(con);
				
				// The steps below run after the success page has already been forwarded.
				forward(request, response, "/resourceone/rightmanage/role2personOk.jsp");
				// Audit
				UserInfo user = (UserInfo) request.getSession(true).getAttribute("_j2ee_user");
				if (sysId == null)
					sysId = user.getSysId().toString();
				OrgDAO orgdao = new OrgDAO();
				factory.setDAO(orgdao);
				orgdao.setOrguuid(orguuid);
				String _orgname = ((OrgDAO) factory.findByPrimaryKey()).getCnname();
				RoleDAO roledao = new RoleDAO();
				// Each name is appended with a trailing comma that the substring at the message
				// strips. Roles named A and B give " A,B", and with no roles " " shrinks to "".
				String _rolename=" ";
				if(roles!=null){
					for (int iii=0;iii<roles.length; iii++) {
						String _role = roles[iii];
						// Each submitted role value must parse as an integer, or the exception
						// ends in the catch block.
						Integer roleid = new Integer(_role);
						factory.setDAO(roledao);
						roledao.setRoleid(roleid);
						// roledao is replaced by the found object, so the next iteration sets its
						// id on that returned instance.
						roledao = ((RoleDAO) factory.findByPrimaryKey());
						String name = roledao.getCnname();
						_rolename = _rolename+name+",";
					}
				}
				RoleSystemDAO rsd=new RoleSystemDAO();
				factory.setDAO(rsd);
				rsd.setSysid(new Integer(sysId));
				rsd=(RoleSystemDAO)factory.findByPrimaryKey();
				String sysName = "";
				// Falls back to the session user's subsystem name when no RoleSystemDAO row
				// matches the id.
				if(rsd!=null){
					sysName=rsd.getSysname();
				}else{
					sysName=user.getSysName();
				}
				
				Audit audit = AuditFactory.getFactory().getInstance("system");
				Parameters parameters = new Parameters();
				parameters.setParameter("ACTOR", request.getRemoteAddr() + ":" + user.getUserID());
				parameters.setParameter("OBJECT", "权限分配");
				parameters.setParameter("ACTION", "给组织分配角色");
				parameters.setParameter("MESSAGE", "成功的在子系统[" +sysName+"]下给组织[" +_orgname+"]分配了角色["+_rolename.substring(0,_rolename.length()-1) + "]");
				audit.record(parameters);
				
			}else{
				r2odao.setOrguuid(orguuid);
	            // Current role links of the organization, exposed to the page as "roled".
	            List roleddao = factory.find(new Role2OrgVO());
	            
				Context ct=Context.getInstance();
				UserInfo user = (UserInfo)getUser(request);
				// The identity type is compared against 3 (webmaster) and against 5 to choose
				// which roles are listed.
				int identity = Integer.parseInt(user.getIdType().toString());
				Integer currentSysId=ct.getCurrentSubsystemId();
				int webmaster = 3;
			    int rightadmin = 2;
			    int rightadminapp = 4;
			    final boolean flag = SysConfigManager.getInstance().getSecurityConfig().getRightConfig().isGlobalControl();
				RoleDAO rdd = new RoleDAO();
				factory.setDAO(rdd);
				String ifwebm = "false";
													
				//如果是组织系统管理员(3)登录
				if (identity == webmaster||identity == 5) {
					if (flag) {
	                    ifwebm = "true";		
	                    if (sysId!=null) {
	                        rdd.setSysid(new Integer(sysId));
	                        request.setAttribute("sysID",sysId);
	                    } else {
	                    	rdd.setWhereClause(" CNNAME like '%子系统%'");
	                    }
	                } else {
	                	rdd.setWhereClause(" CNNAME like '%子系统%'");
	                }
				} else {
					// Other identities see roles of the requested subsystem, or of the current
					// subsystem when none is given, and sysID is set either way.
					if (sysId!=null) {
			        	rdd.setSysid(new Integer(sysId));
			        	request.setAttribute("sysID",sysId);
			        } else {
			        	rdd.setWhereClause(" SYSID = "+currentSysId);
			        	request.setAttribute("sysID",currentSysId.toString());
			        }
				}
				
				
				
				rdd.addOrderBy("cnname",true);
				factory.setDAO(rdd);
				List rold = factory.find(new RoleVO());
				if(identity == 5&&sysId!=null){
					String personuuid=user.getPersonUuid();
					Integer sys=new Integer(sysId);
					RoAppAppadminDAO roappdao = new RoAppAppadminDAO();
					roappdao.setPersonuuid(personuuid);
					factory.setDAO(roappdao);
					List appList = factory.find(new RoAppAppadminVO());
					
					for(int jj=0;jj<rold.size();jj++){
						RoleVO rvo = (RoleVO)rold.get(jj);
						Integer r=rvo.getRoleid();
						
						AppAdmin2RoleSearchDAO appSearchdao = new AppAdmin2RoleSearchDAO();							
						appSearchdao.setSysid(sys);
						appSearchdao.setRoleid(r);
						factory.setDAO(appSearchdao);
						List resulList = factory.find();
						
												
						// flagnot stays true only if every application linked to this role in the
						// subsystem is one the user administers, and a role with no linked
						// applications passes.
						boolean flagnot=true;
						for(int p=0;p<resulList.size();p++){
							String uappuuid=((AppAdmin2RoleSearchDAO)resulList.get(p)).getAppuuid();
							boolean flaginnot=true;
							for(int k=0;k<appList.size();k++){
								if(((RoAppAppadminVO)appList.get(k)).getAppuuid().equals(uappuuid)){
									flaginnot=false;
								}
							}
							if(flaginnot){
								flagnot=false;
							}
						}
						if(flagnot){
							// Roles with createby "1" also need at least one administered
							// application whose AppRoleDAO rows include the role's rolecode. Roles
							// from other creators pass as soon as flagnot holds.
							boolean flagforca1=false;
							for(int o=0;o<appList.size();o++){
								if(rvo.getCreateby().equals(String.valueOf("1"))){
									String appuuid=((RoAppAppadminVO)appList.get(o)).getAppuuid();
									AppRoleDAO appRoleDao = new AppRoleDAO();
									appRoleDao.setAppuuid(appuuid);
									appRoleDao.setRolecode(rvo.getRolecode());
									factory.setDAO(appRoleDao);
									List rolresullist = factory.find();
									if(rolresullist.size()>0){
										flagforca1=true;
									}
								}
							}
							if(flagforca1||!rvo.getCreateby().equals(String.valueOf("1")))
								appAdminRole.add(r);
						}
						
					}
					request.setAttribute("appadminrole", appAdminRole);
				}
				
				RoleSystemDAO rsysdao = new RoleSystemDAO();
				rsysdao.addOrderBy("sysname", true);
				factory.setDAO(rsysdao);
				List rsysdaolist = factory.find(new RoleSystemVO());
				Iterator it = rsysdaolist.iterator();
				// One row per subsystem in sysname order, with [0] holding the name and [1] the id
				// as a string.
				String [][] rsysarray = new String [rsysdaolist.size()][2];
				int ii = 0;
				while(it.hasNext()){
					RoleSystemVO rsysvo = (RoleSystemVO)it.next();
					String sysname = rsysvo.getSysname();
					Integer sysid = rsysvo.getSysid();
					rsysarray[ii][0] = sysname;
					rsysarray[ii][1] = sysid.toString();
					ii ++;
				}
				if (sysId!=null){
					request.setAttribute("sysID",sysId);
				}
				request.setAttribute("roled", roleddao);
				request.setAttribute("roles", rold);
				request.setAttribute("orguuid",orguuid);
				request.setAttribute("ifwebmaster",ifwebm);
				request.setAttribute("roleSystemList",rsysarray);
				forward(request, response, "/resourceone/rightmanage/rightmgr_byorg.jsp");
			}
		} catch (Exception e) {
			// Failures from either branch are printed and handed to handleError, and the finally
			// block closes the connection in every case.
			e.printStackTrace();
			handleError(e);
		} finally {
			try {
				if(con != null) con.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

}
