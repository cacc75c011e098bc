/*
 * Prepares the page that lists people with their roles, either inside one organization or across
 * the administrator's whole range. It loads person-to-role pairs scoped by account type and runs
 * the person search, then loads role right details, disabled roles and disabled rights. Next it
 * loads the roles the account may see, chosen by account type, the global-control switch and the
 * sysId parameter. For account type 5 with a sysId, roles are further narrowed to those whose
 * applications fall within the administrator's own applications. All systems are loaded,
 * everything is placed on the request, and the page forwards to right_byuser.jsp or
 * right_stop.jsp. One connection serves every query.
 */
package com.bralalio.resourceone.right.admin;

import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.resourceone.application.dao.RoAppAppadminDAO;
import com.bralalio.resourceone.application.model.RoAppAppadminVO;
import com.bralalio.resourceone.common.logininfo.UserInfo;
import com.bralalio.resourceone.configuration.system.SysConfigManager;
import com.bralalio.resourceone.right.dao.AppAdmin2RoleSearchDAO;
import com.bralalio.resourceone.right.dao.RightDisableDAO;
import com.bralalio.resourceone.right.dao.RightShortcutDAO;
import com.bralalio.resourceone.right.dao.Role2PersonSearchDAO;
import com.bralalio.resourceone.right.dao.RoleDisableDAO;
import com.bralalio.resourceone.right.dao.RoleRightDetailSearchDAO;
import com.bralalio.resourceone.right.model.RightDisableVO;
import com.bralalio.resourceone.right.model.Role2PersonVO;
import com.bralalio.resourceone.right.model.RoleDisableVO;
import com.bralalio.resourceone.right.model.RoleRightDetailVO;
import com.bralalio.resourceone.right.vo.RightShortcutVO;
import com.bralalio.resourceone.role.dao.RoleDAO;
import com.bralalio.resourceone.role.dao.RoleSystemDAO;
import com.bralalio.resourceone.right.model.RoleSystemVO;
import com.bralalio.resourceone.role.model.RoleVO;
import com.bralalio.resourceone.sdk.framework.Context;
import com.bralalio.resourceone.sdk.framework.EntityManager;
import com.bralalio.resourceone.sdk.framework.Person;
import com.bralalio.resourceone.sdkimpl.right.dao.AppRoleDAO;
import com.bralalio.resourceone.util.CommonUtils;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * @功能描述:   显示人员及相应用户的角色. <br>
					  1.如果searchType为searchorg,此时查询该机构下的人员<br>  
					  2.如果searchType为searchall,此时查询该管理员能管理范围内的人员<br> 
                      如果stop不为null,转向right_stop.jsp,否则转向right_byuser.jsp.
 * 
 */

public class PersonSearchManageServlet extends ServletBase
{

	protected void performTask(HttpServletRequest request, HttpServletResponse response)
		throws ServletException
	{
		//显示类型：searchorg、searchall
		String listType = request.getParameter("type");
		//机构UUID
		String uuid = request.getParameter("orguuid");
		Connection conn = null;

		String textfield = request.getParameter("textfield");
		
		// The presence of "stop" has two effects: it selects right_stop.jsp, and for searchorg it
		// takes the organization uuid from "uuid" instead of "orguuid".
		String stop = request.getParameter("stop");
		String syId = request.getParameter("sysId");
		try
		{
			//创建数据库连接
			conn = super.getConnection("java:comp/env/ResourceOne/DataSource");
			DAOFactory factory = new DAOFactory(conn);

			Context context = Context.getInstance();
			UserInfo user = (UserInfo)this.getUser(request);
			int accounttype = Integer.parseInt(user.getIdType().toString());
			Integer subSystemId = context.getCurrentSubsystemId();
			List rrslist = null;
			String webmaster = "false";
			//get all the persons in the rolerel table
			String personrolearray[][] = new String[0][0];
			// Type 3 reads every shortcut row without a filter; each row of personrolearray is
			// {personuuid, roleid}.
			if (accounttype == 3)
			{
				RightShortcutDAO roledao = new RightShortcutDAO();
				factory.setDAO(roledao);
				rrslist = factory.find(new RightShortcutVO());
				int n = 0;
				int rrsno = rrslist.size();
				personrolearray = new String[rrsno][2];
				for (Iterator iterator = rrslist.iterator(); iterator.hasNext(); n++)
				{
					RightShortcutVO vo = (RightShortcutVO)iterator.next();
					Integer roleid = vo.getRoleId();
					String personuuid = vo.getPersonUuid();
					personrolearray[n][0] = personuuid;
					personrolearray[n][1] = roleid.toString();
				}
			}
			else
			if (accounttype == 2 || accounttype == 4)
			{
				Role2PersonSearchDAO roledao = new Role2PersonSearchDAO();
				roledao.setSysid(subSystemId);
				factory.setDAO(roledao);
				rrslist = factory.find(new Role2PersonVO());
				int n = 0;
				int rrsno = rrslist.size();
				personrolearray = new String[rrsno][2];
				for (Iterator iterator = rrslist.iterator(); iterator.hasNext(); n++)
				{
					Role2PersonVO vo = (Role2PersonVO)iterator.next();
					Integer roleid = vo.getRoleid();
					String personuuid = vo.getPersonuuid();
					personrolearray[n][0] = personuuid;
					personrolearray[n][1] = roleid.toString();
				}
			}
			EntityManager em = EntityManager.getInstance();

			//存放 所有人的对象实例 的列表
			List personlist = null;

			// A missing or unrecognised type leaves personlist null, so the JSP receives no
			// persons.
			if (listType != null)
			{
				//按机构查询
				if (listType.equals("searchorg"))
				{
					//设置查询条件
					Person person = new Person();
					//设置查询姓名条件
					if (textfield != null && !textfield.equals(""))
					{
						person.setFullName(textfield);
					}
					
					if (stop != null)
					{
						uuid = request.getParameter("uuid");
					}
					
					//调用服务查询
					personlist = em.findPersonsAssembled(uuid, 1, person);
				}
				else if (listType.equals("searchall"))
				{
					//设置查询条件
					Person person = new Person();
					//设置查询姓名条件
					if (textfield != null && !textfield.equals(""))
					{
						person.setFullName(textfield);
					}
					// In searchall, types 3 and 5 search every person and type 2 is scoped by its
					// own sysId; type 4 falls through with personlist null.
					if (accounttype == 3 || accounttype == 5)
					{
						personlist = em.findPersons(person);
					}
					else if (accounttype == 2)
					{
						personlist = em.findPersonsAssembled(user.getSysId().toString(), 4, person);
					}
				}
			}
			//得到角色权限明细
			factory.setDAO(new RoleRightDetailSearchDAO());
			// The role right details and the disabled role and right lists below are read without
			// filters and passed to the JSP as they are.
			List roleRightDetailList = factory.find(new RoleRightDetailVO());

			//得到禁用角色和禁用权限
			RoleDisableDAO roleDisableDao = new RoleDisableDAO();
			factory.setDAO(roleDisableDao);
			List disabledRoleList = factory.find(new RoleDisableVO());

			RightDisableDAO rightDisableDao = new RightDisableDAO();
			factory.setDAO(rightDisableDao);
			List disabledRightList = factory.find(new RightDisableVO());

			//从配置文件中得到开关的值
			boolean globalControl = SysConfigManager.getInstance().getSecurityConfig().getRightConfig()
				.isGlobalControl();

			RoleDAO roleDAO = new RoleDAO();
			factory.setDAO(roleDAO);

			//根据用户类型和开关设置角色查询条件
			if (accounttype == 3)
			{
				if (globalControl)
				{
					//如果sysID不等于null,则显示该子系统下的权限
					if (syId != null)
					{
						roleDAO.setSysid(new Integer(syId));
						request.setAttribute("sysID", syId);
					}
					//总管理员显示所有子系统的权限
					else
					{
						roleDAO.setWhereClause(" CNNAME like '%子系统%'");
					}

				}
				else
				{
					//开关如果为false,则显示子系统权限
					roleDAO.setWhereClause(" CNNAME like '%子系统%'");
				}
			}
			else
			{
				//子系统管理员显示本系统权限
				StringBuffer buf = new StringBuffer();
				String temp = " SYSID = ";
				buf.append(temp).append(subSystemId);
				roleDAO.setWhereClause(buf.toString());
			}

			factory.setDAO(roleDAO);
			List justOnelist = factory.find(new RoleVO());

			// A role is kept only if each application linked to it under this sysId is also one of
			// the administrator's applications. For example, with admin applications {A, B}, a
			// role linked to A and C is dropped, while a role linked only to A is kept. The kept
			// role ids go to the JSP as "appadminrole".
			if (accounttype == 5)
			{
				if (syId != null)
				{
					RoleVO role = null;
					String appadminuuid = user.getPersonUuid();
					Integer sysID = new Integer(syId);

					RoAppAppadminDAO dao = new RoAppAppadminDAO();
					dao.setPersonuuid(appadminuuid);
					factory.setDAO(dao);
					List applist = factory.find(new RoAppAppadminVO());

					List showList = new ArrayList();

					for (int i = 0; i < justOnelist.size(); i++)
					{
						role = (RoleVO)justOnelist.get(i);
						Integer roleid = role.getRoleid();
						//判断所有角色下的应用是否属于该应用管理的应用范围之内
						AppAdmin2RoleSearchDAO appAdminRoledao = new AppAdmin2RoleSearchDAO();
						appAdminRoledao.setSysid(sysID);
						appAdminRoledao.setRoleid(roleid);
						factory.setDAO(appAdminRoledao);
						List appListToCompara = factory.find();

						//是不是子集，true，false
						boolean includeFlag = true;

						for (int j = 0; j < appListToCompara.size(); j++)
						{
							AppAdmin2RoleSearchDAO appRoleItem = (AppAdmin2RoleSearchDAO)appListToCompara
								.get(j);
							String tmpStr = appRoleItem.getAppuuid();
							boolean matchflag = false;
							for (int k = 0; k < applist.size(); k++)
							{
								String tmpStr2 = ((RoAppAppadminVO)applist.get(k)).getAppuuid();
								if (tmpStr2.equals(tmpStr))
								{
									matchflag = true;
								}
							}
							if (!matchflag)
							{
								includeFlag = false;
							}
						}

						if (includeFlag)
						{
							boolean appAdminManageFlag = false;
							//如果是自定义角色
							if (role.getCreateby().equals(String.valueOf("1")))
							{
								//如果自定义角色中的应用属于应用管理员 
								for (int m = 0; m < applist.size(); m++)
								{
									String appuuid = ((RoAppAppadminVO)applist.get(m)).getAppuuid();
									AppRoleDAO appRoleDAO = new AppRoleDAO();
									appRoleDAO.setAppuuid(appuuid);
									appRoleDAO.setRolecode(role.getRolecode());
									factory.setDAO(appRoleDAO);
									List ddList = factory.find();
									if (ddList.size() > 0)
									{
										appAdminManageFlag = true;
									}
								}
							}
							//或者不是自定义角色
							if (appAdminManageFlag
								|| !role.getCreateby().equals(String.valueOf("1")))
							{
								showList.add(roleid);
							}
						}
					}
					request.setAttribute("appadminrole", showList);
				}
			}

			//得到所有的系统
			RoleSystemDAO rolesystemDAO = new RoleSystemDAO();

			factory.setDAO(rolesystemDAO);
			List sysnamelist = factory.find(new RoleSystemVO());

			Iterator iterator = sysnamelist.iterator();
			// Each row is {sysname, sysid}, the reverse column order of personrolearray, in the
			// order the query returned them.
			String roleSystemList[][] = new String[sysnamelist.size()][2];
			int iterationNo = 0;

			while (iterator.hasNext())
			{
				RoleSystemVO role = (RoleSystemVO)iterator.next();
				String sysname1 = role.getSysname();
				Integer id = role.getSysid();
				roleSystemList[iterationNo][0] = sysname1;
				roleSystemList[iterationNo][1] = id.toString();
				iterationNo++;
			}

			//关闭连接
			conn.close();

			String fromwhere = "search";

			request.setAttribute("personArray", personrolearray);
			//传递 用户列表 参数
			request.setAttribute("persons", personlist);
			//传递 角色列表 参数
			request.setAttribute("roles", justOnelist);
			//传递 机构UUID 参数
			request.setAttribute("orguuid", uuid);
			//传递 显示方式 参数
			request.setAttribute("searchType", listType);

			//传递权限列表
			request.setAttribute("rightDetail", roleRightDetailList);
			// webmaster is never changed after its declaration, so the JSP always receives
			// "false".
			request.setAttribute("ifwebmaster", webmaster);
			request.setAttribute("fromwhere", fromwhere);
			request.setAttribute("roleSystemList", roleSystemList);

			//传递禁用权限及用户
			request.setAttribute("disabledRoles", disabledRoleList);
			request.setAttribute("disabledRights", disabledRightList);

			//传递查询人名的回显
			request.setAttribute("searchName", textfield);
			String path = "";

			if (stop == null)
			{
				path = "/resourceone/rightmanage/right_byuser.jsp";
			}
			else{
				path = "/resourceone/rightmanage/right_stop.jsp";
			}

			forward(request, response, path);
		}
		catch (Exception ex)
		{
			this.handleError(ex);
		}
		finally
		{
			CommonUtils.closeConnection(conn);
		}
	}



}
