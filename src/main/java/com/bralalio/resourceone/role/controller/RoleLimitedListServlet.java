/*
 * Builds the role list page for one subsystem, chosen by the sysId request parameter, and forwards
 * to RoleList.jsp. performTask opens a connection from the JNDI data source, wraps it in a
 * DAOFactory and runs doChangeSystem, which puts every result on the request as attributes.
 * doChangeSystem chooses the subsystem list by the user's account type, builds the role list and
 * the role-to-resource map with hand-written SQL for account type 5 and through DAOs for other
 * types, and then loads applications, modules and module resources for every type. One DAOFactory
 * is reused throughout: each query first installs its own DAO with setDAO and then calls find.
 * doChangeRole builds a single-role view from fresh rights plus lists copied from session
 * attributes.
 */
package com.bralalio.resourceone.role.controller;

import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.log.Log;
import com.bralalio.j2ee.log.LogFactory;
import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.resourceone.common.logininfo.UserInfo;
import com.bralalio.resourceone.role.dao.RoleApplicationModuleSearchDAO;
import com.bralalio.resourceone.role.dao.RoleApplicationSearchDAO;
import com.bralalio.resourceone.role.dao.RoleModuleModulesSearchDAO;
import com.bralalio.resourceone.role.dao.RoleModulesActSearchDAO;
import com.bralalio.resourceone.role.dao.RoleRightMatrixSearchDAO;
import com.bralalio.resourceone.role.dao.RoleRightModulesSearchDAO;
import com.bralalio.resourceone.role.dao.RoleSystemDAO;
import com.bralalio.resourceone.role.dao.RoleSystemSearchDAO;
import com.bralalio.resourceone.role.model.RoleApplicationModuleSearchVO;
import com.bralalio.resourceone.role.model.RoleApplicationSearchVO;
import com.bralalio.resourceone.role.model.RoleModuleModulesSearchVO;
import com.bralalio.resourceone.role.model.RoleModulesActSearchVO;
import com.bralalio.resourceone.role.model.RoleRightMatrixSearchVO;
import com.bralalio.resourceone.role.model.RoleRightModulesVO;
import com.bralalio.resourceone.role.model.RoleSystemSearchVO;
import com.bralalio.resourceone.right.model.RoleSystemVO;
import com.bralalio.resourceone.sdk.framework.Context;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * <p>
 * Description: Role list page display
 * </p>
 */
public class RoleLimitedListServlet extends ServletBase {

	/**
	 * execute page flow
	 * 
	 */
	public void performTask(HttpServletRequest request,
			HttpServletResponse response) throws ServletException {
		// Declared outside the try so that the finally block can reach the same connection.
		Connection conn = null;
		HttpSession session = request.getSession(true);
		Log log = LogFactory.getFactory().getInstance("system");
		try {
			// The data source is looked up under this JNDI name through the base class.
			conn = this.getConnection("java:comp/env/ResourceOne/DataSource");

			// This one factory serves every DAO query in doChangeSystem; the raw SQL for contract
			// accounts uses conn directly.
			DAOFactory factory = new DAOFactory(conn);
			this.doChangeSystem(request, response, session, factory, conn);
			// All data is already in request attributes at this point, so the connection is closed
			// before the JSP renders.
			conn.close();
			this.forward(request, response, "/resourceone/role/RoleList.jsp");
		} catch (Exception e) {
			// Failures from loading or forwarding are passed to the base class handler and not
			// rethrown.
			handleError(e);
		} finally {
			try {
				// If the connection is still open, it is rolled back when it is in manual-commit
				// mode and set back to auto-commit before closing, so uncommitted work is
				// discarded.
				if (!conn.isClosed()) {
					if (conn.getAutoCommit() == false) {
						conn.rollback();
						conn.setAutoCommit(true);
						log.error("gdf|Error while closing connection.");
					}
					conn.close();
				}
			} catch (Exception e) {
				handleError(e);
			}
		}
	}

	/**
	 * Reads sysId and FlagView, resolves the user's account type, and fills the request with the
	 * subsystem list, role list, role rights map, application, module and resource arrays, plus
	 * activity data when FlagView is "0".
	 */
	private void doChangeSystem(HttpServletRequest request,
			HttpServletResponse response, HttpSession session,
			DAOFactory factory, Connection conn) throws Exception {
		// A missing sysId becomes "-1", which is passed as-is to every DAO condition and parsed to
		// -1 for the contract SQL.
		String sysId = getParameter(request, "sysId", true, false, false, "-1");
		// With the default "" FlagView, both activity blocks are skipped and the FlagView
		// attribute becomes "0".
		String flagView = getParameter(request, "FlagView", true, false, false,
				"");

		getParameter(request, "CNNAME", true, false, false, "");
		getParameter(request, "ROLEDESC", true, false, false, "");
		getParameter(request, "ROLECODE", true, false, false, "");
		getParameter(request, "SEQUENCENO", true, false, false, "");

		factory.setDAO(new RoleSystemDAO());
		Context context = Context.getInstance();
		UserInfo user = (UserInfo) this.getUser(request);
		// The id type must be numeric text; a NumberFormatException propagates up to performTask's
		// handler.
		int accountType = Integer.parseInt(user.getIdType().toString());

		// Account type codes: 3 and 5 see every subsystem, 2 sees only its current subsystem, and
		// 5 also takes the SQL role path below.
		int SY_ACCOUNTTYPE_WEBMASTER = 3;
		int SY_ACCOUNTTYPE_OE_CONTRACT = 5;
		int SY_ACCOUNTTYPE_SYSADMIN = 2;
		// Stays empty for account types other than 2, 3 and 5, so the page gets an empty subsystem
		// list.
		List roleSystemList = new ArrayList();
		// Types 3 and 5 get all subsystems ordered by sysname and are labelled "webmaster" for the
		// page.
		if (accountType == SY_ACCOUNTTYPE_WEBMASTER||accountType ==SY_ACCOUNTTYPE_OE_CONTRACT) { // Super administrator
			RoleSystemDAO dao1 = new RoleSystemDAO();
			dao1.addOrderBy("sysname", true);
			factory.setDAO(dao1);
			roleSystemList = factory.find(new RoleSystemVO());
			request.setAttribute("account", "webmaster");
		} else if (accountType == SY_ACCOUNTTYPE_SYSADMIN) { // Subsystem account
			// Id of the subsystem where the administrator is currently logged in
			Integer sysid = context.getCurrentSubsystemId();
			RoleSystemDAO dao = new RoleSystemDAO();
			StringBuffer condition = new StringBuffer();
			// The subsystem id comes from the shared Context, not from the sysId parameter, so a
			// type 2 account lists only the subsystem it is logged into.
			condition.append(" SYSID = ").append(sysid);
			dao.setWhereClause(condition.toString());
			factory.setDAO(dao);
			roleSystemList = factory.find(new RoleSystemVO());
			request.setAttribute("account", "sysadmin");
		}

		List rightAppList = new ArrayList();
						
		// Applications are filtered by subsystem, account type and the current person's uuid, so
		// this is the set of applications the user may act on.
		RoleApplicationSearchDAO roledao = new RoleApplicationSearchDAO();// 查询应用
		roledao.setCondition(sysId);
		roledao.setAccoutType(accountType);
		roledao.setPersonuuid(user.getPersonUuid());// 增加过滤user
		factory.setDAO(roledao);
		Collection appVOList = factory.find(new RoleApplicationSearchVO());
		// Get application array
		int appCount = appVOList.size();
		int hh = 0;
		// One row per application, [0] the application uuid and [1] its name; the array size is
		// taken from the collection size, so every row is filled.
		String[][] ro_app_array = new String[appCount][2];
		for (Iterator iterator = appVOList.iterator(); iterator.hasNext();) {
			RoleApplicationSearchVO roleapp = (RoleApplicationSearchVO) iterator
					.next();
			Long sysid = roleapp.getSysid();
			String appuuid = roleapp.getAppuuid();
			String appname = roleapp.getAppname();
			ro_app_array[hh][0] = appuuid;
			ro_app_array[hh][1] = appname;
			hh++;
			// Trimmed so it compares equal to the trimmed APPUUID read from the result set in the
			// contract branch.
			rightAppList.add(appuuid.trim());
		}
		
		// Maps a role id string to a StringBuffer of resource uuid hash codes joined by '#'. For
		// example, role 7 with two resources whose hashes are 12 and -5 ends up as "12#-5".
		Map roleRightMap = new HashMap();
		List roleSearchList = new ArrayList();
		
		// The SQL path runs only for account type 5 with at least one application; a type 5 user
		// with no applications gets an empty role list and an empty rights map.
		if(accountType ==SY_ACCOUNTTYPE_OE_CONTRACT){
			if(rightAppList.size()>0){
		// Walks from role to the subsystem's applications, their modules, the modules' resources
		// and the role's rights, so a role appears once for each resource and application it is
		// linked to.
		String sqlSearchRole = "SELECT DISTINCT " 
			+ " RO_ROLE.ROLEID,"
			+ " ro_role.CREATEBY,"
			+ " ro_role.cnname,"
			+ " RO_ROLE.ROLEDESC,"
			+ " RO_ROLE.ROLECODE,"
			+ " RO_ROLE.STATUS," 
			+ " RO_ROLE.CREATETIME," 
			+ " RO_ROLE.SEQUENCENO,"
			+ " RO_ROLE.CREATEBY,"
			+ " RO_ROLERIGHT.RESUUID,"
			+ "RO_SYSAPP.APPUUID "
			+ " " 
			+ " FROM "
			+ " RO_ROLE," 
			+ "RO_ROLERIGHT,"
			+ "RO_SYSAPP," 
			+ "RO_APPMODULE,"
			+ "RO_MODULERES," 
			+ "RO_APP_APPADMIN"
			+ " "
			+ " WHERE "
			+ "RO_ROLE.SYSID = RO_SYSAPP.SYSID"
			+ " AND  RO_SYSAPP.APPUUID = RO_APPMODULE.APPUUID"
			+ " AND  RO_APPMODULE.MUUID = RO_MODULERES.MUUID"
			+ " AND  RO_MODULERES.RESUUID = RO_ROLERIGHT.RESUUID"
			+ " AND  RO_ROLERIGHT.ROLEID = RO_ROLE.ROLEID"
			+ " and RO_ROLE.SYSID=?";

			// Ordering by sequence number and then name sets the order in which roles are first
			// added to roleSearchList.
			sqlSearchRole += " order by RO_ROLE.SEQUENCENO, RO_ROLE.CNNAME";
			PreparedStatement ps = null;
			ResultSet rs = null;
			PreparedStatement ps2 = null;
			ResultSet rs2 = null;
			try{
				ps = conn.prepareStatement(sqlSearchRole);
				// sysId must be numeric here; anything else throws NumberFormatException, which
				// the catch below reports and rethrows.
				ps.setLong(1, Long.parseLong(sysId));
				rs = ps.executeQuery();
			
				// Role id to its index in roleSearchList, so later rows for the same role can find
				// the VO that was created for its first row.
				HashMap roleStartMap = new HashMap();
			while (rs.next()) {
				// Hash code of the resource uuid
				String resuuid = String.valueOf(rs.getString("RESUUID").trim()
						.hashCode());
				// Get RO_Role's primary key ID
				String roleId = String.valueOf(rs.getInt("roleid"));
				
				// Get application uuid
				String appuuid = rs.getString("APPUUID").trim();
				// Creator flag of the role
				String createBy = rs.getString("CREATEBY");
				
				// A VO holding only the role id serves as the probe for roleSearchList.contains;
				// it is filled and stored only if no equal entry exists yet.
				RoleSystemSearchVO rsearch = new RoleSystemSearchVO();
				rsearch.setRoleid(new Long(roleId));
				// Rows for applications the user holds add the application to the role and append
				// the resource hash to roleRightMap; this happens once per matching row.
				if (rightAppList.contains(appuuid)) {
					// If the previous loops have not yet put this role into roleSearchList 
					if (!roleSearchList.contains(rsearch)) {
						// Used to compress records with duplicated primary key, generating a single record for combined application list
						rsearch.setCnname(rs.getString("cnname"));// role's Chinese name
						rsearch.setCreateby(rs.getString("CREATEBY"));
						rsearch.setCreatetime(rs.getTimestamp("CREATETIME"));
						rsearch.setRolecode(rs.getString("ROLECODE"));
						rsearch.setRoledesc(rs.getString("ROLEDESC"));
						rsearch.setSequenceno(new Long(rs.getLong("SEQUENCENO")));
						roleSearchList.add(rsearch);
						roleStartMap.put(roleId, new Integer(roleSearchList.size() - 1));
					}
					// Add application to role
					((RoleSystemSearchVO) roleSearchList.get(((Integer) roleStartMap.get(roleId))
							.intValue())).addApp(appuuid);
					// If the current role is already present, append the resource
					// uuid; otherwise, create new
					if (roleRightMap.containsKey(roleId)) {
						((StringBuffer) roleRightMap.get(roleId))
								.append("#" + resuuid);
					} else {
						StringBuffer strBuffer = new StringBuffer();
						strBuffer.append(resuuid);
						roleRightMap.put(roleId, strBuffer);
					}
				} else {//not in rightappuuid array
					// Rows for applications outside the user's list count only for roles whose
					// CREATEBY is not "1"; such applications are recorded through addExcApp and
					// add nothing to roleRightMap.
					if(!createBy.equals("1")){
						// Record applications of the role that are not your own
						if (!roleSearchList.contains(rsearch)) {
							// Used to compress records with duplicated primary key, generating a single record for combined application list
							rsearch.setCnname(rs.getString("cnname"));// role's Chinese name
							rsearch.setCreateby(rs.getString("CREATEBY"));
							rsearch.setCreatetime(rs.getTimestamp("CREATETIME"));
							rsearch.setRolecode(rs.getString("ROLECODE"));
							rsearch.setRoledesc(rs.getString("ROLEDESC"));
							rsearch.setSequenceno(new Long(rs.getLong("SEQUENCENO")));
							roleSearchList.add(rsearch);
							roleStartMap.put(roleId, new Integer(roleSearchList.size() - 1));
						}
						((RoleSystemSearchVO) roleSearchList.get(((Integer) roleStartMap.get(roleId)).intValue())).addExcApp(appuuid);	
					}
				}
			}// end while()

			// Search roles not bound to application resources
			sqlSearchRole = "SELECT DISTINCT " 
				+ " RO_ROLE.ROLEID,"
				+ " ro_role.cnname," 
				+ " RO_ROLE.ROLEDESC,"
				+ " RO_ROLE.ROLECODE,"
				+ " RO_ROLE.STATUS,"
				+ " RO_ROLE.CREATETIME,"
				+ " RO_ROLE.SEQUENCENO," 
				+ " RO_ROLE.CREATEBY"
				+ " FROM  RO_ROLE"
				+ " WHERE"
				+ " RO_ROLE.ROLEID NOT IN("
				+ "SELECT DISTINCT ROLEID"
				+ " FROM RO_ROLERIGHT)"
				+ " and RO_ROLE.SYSID=?";
				
				sqlSearchRole += " order by RO_ROLE.SEQUENCENO, RO_ROLE.CNNAME";
				ps2 = conn.prepareStatement(sqlSearchRole);
				ps2.setLong(1, Long.parseLong(sysId));
			rs2 = ps2.executeQuery();
			// Search roles without right
			int indexs = 0;
			while (rs2.next()) {
				// Role's primary key id
				String roleId = String.valueOf(rs2.getInt("roleid"));
				// Whether the role was created by an admin user
				String createBy = rs2.getString("CREATEBY");
				String ROLECODE = rs2.getString("ROLECODE");
				String cnname = rs2.getString("cnname");
				String ROLEDESC = rs2.getString("ROLEDESC");
				long SEQUENCENO = rs2.getLong("SEQUENCENO");
				Timestamp CREATETIME = rs2.getTimestamp("CREATETIME");
				int flag = 0;
				// A role with CREATEBY "1" is kept only if at least one application role with the
				// same role code belongs to an application this person administers; the loop only
				// sets the flag, so the number of matches does not matter.
				if (createBy.equals("1")) {
					PreparedStatement ps1 = conn
							.prepareStatement("select APPROLEUUID "
									+ "from RO_APPROLE, "
									+ "RO_APP_APPADMIN, "
									+ "RO_ROLE"
									+ " WHERE RO_ROLE.ROLECODE = RO_APPROLE.ROLECODE"
									+ " AND "
									+ "RO_APPROLE.APPUUID =  "
									+ "RO_APP_APPADMIN.APPUUID "
									+ "AND "
									+ "RO_APP_APPADMIN.PERSONUUID=? "
									+ "AND ro_role.rolecode=?");
					ps1.setString(1, user.getPersonUuid());
					ps1.setString(2, ROLECODE);
					ResultSet rs1 = ps1.executeQuery();

					while (rs1.next()) {
						// If the role was created by an admin and belongs to current user, it can be assigned to currently selected module
						flag = 1;
					}
					// Closed on every row because a new statement is prepared for each role that
					// needs the check.
					rs1.close();
					ps1.close();
				} else {
					// If the role was not created by an administrator, it can be assigned to any module		
					flag = 1;
				}
				// A role is skipped if an equal entry is already in the list.
				if (flag != 0) {// Roles without right are placed in order at the front of roleSearchList
					RoleSystemSearchVO rsear = new RoleSystemSearchVO();
					rsear.setRoleid(new Long(roleId));
					if (!roleSearchList.contains(rsear)) {
						// Retrieve one qualified role and encapsulate in object
						rsear.setCnname(cnname);// role's Chinese name
						rsear.setCreateby(createBy);
						rsear.setCreatetime(CREATETIME);
						rsear.setRolecode(ROLECODE);
						rsear.setRoledesc(ROLEDESC);
						rsear.setSequenceno(new Long(SEQUENCENO));
						roleSearchList.add(indexs++, rsear);						
					}
				}
			}// end while()
			} catch (Exception e) {
				e.printStackTrace();	
				throw e;
			} finally {
				// Both statements and both result sets are closed whether the queries succeeded or
				// failed.
				if (ps != null) ps.close();
				if (rs!= null) rs.close();
				if (rs2 != null) rs2.close();
				if (ps2 != null) ps2.close();
			}
		}
		} else{		// other account types
			// 查询所有的role
			RoleSystemSearchDAO roleSearchDao = new RoleSystemSearchDAO();
			roleSearchDao.setCondition(sysId);
			factory.setDAO(roleSearchDao);
			roleSearchList = factory.find(new RoleSystemSearchVO());// 一次性加载
			
			// 查询所有的right
			RoleRightModulesSearchDAO dao = new RoleRightModulesSearchDAO();
			dao.setCondition(sysId);
			factory.setDAO(dao);
			Collection rightModulesVOList = factory
					.find(new RoleRightModulesVO());// 一次性加载
			int rightCount = rightModulesVOList.size();
			int ii = 0;
	
			for (Iterator iterator = rightModulesVOList.iterator(); iterator
					.hasNext();) {
				RoleRightModulesVO rightModules = (RoleRightModulesVO) iterator
						.next();
				// 修改resuuid为hashcode格式
				String resuuid = String.valueOf((rightModules.getResuuid())
						.hashCode());
				String roleid = rightModules.getRoleid().toString();
				// 可能会出现一个角色对应多个resuuid
				if (roleRightMap.containsKey(roleid)) {
					((StringBuffer) roleRightMap.get(roleid))
							.append("#" + resuuid);
				} else {
					StringBuffer strBuffer = new StringBuffer();
					strBuffer.append(resuuid);
					roleRightMap.put(roleid, strBuffer);
				}
			}
			// Activity data is only built when the page asks for FlagView "0".
			if (flagView.equals("0")) {
				RoleModulesActSearchDAO daoAll = new RoleModulesActSearchDAO();
				daoAll.setCondition(sysId);
				factory.setDAO(daoAll);
				Collection ro_resActAllVOList = factory
						.find(new RoleModulesActSearchVO());
				// 建立数组 存储resuuid actid...appuuid
				int resourceAllCount = ro_resActAllVOList.size();
				int ro_resAct = 0;
				// Rows hold [0] resuuid, [1] actid, [2] actname, [3] muuid and [4] appuuid; note
				// that the module uuid comes before the application uuid.
				String[][] ro_resAct_all_array = new String[resourceAllCount][5];
				for (Iterator iterator = ro_resActAllVOList.iterator(); iterator
						.hasNext();) {
					RoleModulesActSearchVO roleModulesAct = (RoleModulesActSearchVO) iterator
							.next();
					String resuuid = roleModulesAct.getResuuid();
					Long actid = roleModulesAct.getActid();
					String actname = roleModulesAct.getActname();
					String appuuid = roleModulesAct.getAppuuid();
					String muuid = roleModulesAct.getMuuid();
					ro_resAct_all_array[ro_resAct][0] = resuuid;
					ro_resAct_all_array[ro_resAct][1] = actid.toString();
					ro_resAct_all_array[ro_resAct][2] = actname;
					ro_resAct_all_array[ro_resAct][3] = muuid;
					ro_resAct_all_array[ro_resAct][4] = appuuid;
					ro_resAct++;
				}
				request.setAttribute("ro_resAct_array", ro_resAct_all_array);
				// 插入作用矩阵
				RoleRightMatrixSearchDAO daoAllMatrix = new RoleRightMatrixSearchDAO();
				daoAllMatrix.setCondition(sysId);
				factory.setDAO(daoAllMatrix);
				Collection ro_rightMatrixSearchVOList = factory
						.find(new RoleRightMatrixSearchVO());
				int MatrixCount = ro_rightMatrixSearchVOList.size();
				int ro_Matrix = 0;
				String[][] ro_Matrix_all_array = new String[MatrixCount][4];
				// Role id to its activity ids joined by '#', for example role 4 with activities 10
				// and 12 gives "10#12".
				Map roleAct = new HashMap();
				for (Iterator iterator = ro_rightMatrixSearchVOList.iterator(); iterator
						.hasNext();) {
					RoleRightMatrixSearchVO rightMatrixSearch = (RoleRightMatrixSearchVO) iterator
							.next();
	
					String resuuid = rightMatrixSearch.getResuuid();
					String actid = rightMatrixSearch.getActid().toString();
					String cnname = rightMatrixSearch.getCnname();
					String roleid = rightMatrixSearch.getRoleid().toString();
					if (roleAct.get(roleid) == null) {// 添加activity
						StringBuffer strBuffer = new StringBuffer();
						strBuffer.append(actid);
						roleAct.put(roleid, strBuffer);
					} else {
						((StringBuffer) roleAct.get(roleid)).append("#" + actid);
					}
				}
				request.setAttribute("roleAct", roleAct);
			}
		}
		// 选择所有模块
		RoleApplicationModuleSearchDAO roleAppmodulesearchDao = new RoleApplicationModuleSearchDAO();// 查询模块
		roleAppmodulesearchDao.setCondition(sysId);
		roleAppmodulesearchDao.setAccoutType(accountType);
		roleAppmodulesearchDao.setPersonuuid(user.getPersonUuid());// 增加过滤user
		factory.setDAO(roleAppmodulesearchDao);
		Collection appmoduleVOList = factory.find(new RoleApplicationModuleSearchVO());
		// Get module array
		int appmoduleCount = appmoduleVOList.size();
		// Rows hold [0] module uuid, [1] application uuid and [2] module name.
		String[][] ro_appmodule_array = new String[appmoduleCount][3];
	
		int ii = 0;
		for (Iterator iterator = appmoduleVOList.iterator(); iterator.hasNext();) {
			RoleApplicationModuleSearchVO roleappmodulesearc = (RoleApplicationModuleSearchVO) iterator
					.next();
			String appuuid = roleappmodulesearc.getAppuuid();
			String muuid = roleappmodulesearc.getMuuid();
			String cnname = roleappmodulesearc.getCnname();
	
			ro_appmodule_array[ii][0] = muuid;
			ro_appmodule_array[ii][1] = appuuid;
			ro_appmodule_array[ii][2] = cnname;
	
			ii++;
		}
	
		// Select all modules
		RoleModuleModulesSearchDAO roleModulemodulesearchDao = new RoleModuleModulesSearchDAO();// 查询模块
		roleModulemodulesearchDao.setCondition(sysId);
		roleModulemodulesearchDao.setAccoutType(accountType);
		roleModulemodulesearchDao.setPersonuuid(user.getPersonUuid());// 增加过滤user
		factory.setDAO(roleModulemodulesearchDao);
		Collection ModuleModulesVOList = factory
				.find(new RoleModuleModulesSearchVO());
		int ModuleModulesModulesCount = ModuleModulesVOList.size();
		int jj = 0;
		// Rows hold [0] muuid, [1] resuuid, [2] the resource name from getCnname1, [3] appuuid and
		// [4] resource level code.
		String[][] ro_modulerdmodules_array = new String[ModuleModulesModulesCount][5];
		for (Iterator iterator = ModuleModulesVOList.iterator(); iterator
				.hasNext();) {
			RoleModuleModulesSearchVO roleModulesmodulesearc = (RoleModuleModulesSearchVO) iterator
					.next();
			String resuuid = roleModulesmodulesearc.getResuuid();
			String muuid = roleModulesmodulesearc.getMuuid();
			String cnname = roleModulesmodulesearc.getCnname1();
			String appuuid = roleModulesmodulesearc.getAppuuid();
			String resourcelevelcode = roleModulesmodulesearc
					.getResourcelevelcode();
			ro_modulerdmodules_array[jj][0] = muuid;
			ro_modulerdmodules_array[jj][1] = resuuid;
			ro_modulerdmodules_array[jj][2] = cnname;
			ro_modulerdmodules_array[jj][3] = appuuid;
			ro_modulerdmodules_array[jj][4] = resourcelevelcode;
	
			jj++;
		}
	
		// 变化显示状态
		if (flagView.equals("0")) {
			request.setAttribute("FlagView", "1");
		} else {
			request.setAttribute("FlagView", "0");
		}
		
		// Runs for every account type when FlagView is "0"; for types other than 5 it sets
		// ro_resAct_array and roleAct again, replacing the values from the earlier block.
		if (flagView.equals("0")) {
			// 事件的相关信息
			RoleModulesActSearchDAO daoAll = new RoleModulesActSearchDAO();
			daoAll.setCondition(sysId);
			factory.setDAO(daoAll);
			Collection ro_resActAllVOList = factory
					.find(new RoleModulesActSearchVO());
			// 建立数组 存储resuuid actid...appuuid
			int resourceAllCount = ro_resActAllVOList.size();
			int ro_resAct = 0;
			String[][] ro_resAct_all_array = new String[resourceAllCount][5];
			for (Iterator iterator = ro_resActAllVOList.iterator(); iterator
					.hasNext();) {
				RoleModulesActSearchVO roleModulesAct = (RoleModulesActSearchVO) iterator
						.next();
				String resuuid = roleModulesAct.getResuuid();
				Long actid = roleModulesAct.getActid();
				String actname = roleModulesAct.getActname();
				String appuuid = roleModulesAct.getAppuuid();
				String muuid = roleModulesAct.getMuuid();
				ro_resAct_all_array[ro_resAct][0] = resuuid;
				ro_resAct_all_array[ro_resAct][1] = actid.toString();
				ro_resAct_all_array[ro_resAct][2] = actname;
				ro_resAct_all_array[ro_resAct][3] = muuid;
				ro_resAct_all_array[ro_resAct][4] = appuuid;
				ro_resAct++;
			}
			request.setAttribute("ro_resAct_array", ro_resAct_all_array);
	
			// 插入作用矩阵
			RoleRightMatrixSearchDAO daoAllMatrix = new RoleRightMatrixSearchDAO();
			daoAllMatrix.setCondition(sysId);
			factory.setDAO(daoAllMatrix);
			Collection ro_rightMatrixSearchVOList = factory
					.find(new RoleRightMatrixSearchVO());
			int MatrixCount = ro_rightMatrixSearchVOList.size();
			int ro_Matrix = 0;
			String[][] ro_Matrix_all_array = new String[MatrixCount][4];
			Map roleAct = new HashMap();
			for (Iterator iterator = ro_rightMatrixSearchVOList.iterator(); iterator
					.hasNext();) {
				RoleRightMatrixSearchVO rightMatrixSearch = (RoleRightMatrixSearchVO) iterator
						.next();
	
				String resuuid = rightMatrixSearch.getResuuid();
				String actid = rightMatrixSearch.getActid().toString();
				String cnname = rightMatrixSearch.getCnname();
				String roleid = rightMatrixSearch.getRoleid().toString();
				if (roleAct.get(roleid) == null) {// 添加activity
					StringBuffer strBuffer = new StringBuffer();
					strBuffer.append(actid);
					roleAct.put(roleid, strBuffer);
				} else {
					((StringBuffer) roleAct.get(roleid)).append("#" + actid);
				}
			}
			request.setAttribute("roleAct", roleAct);
			}
		// Results leave only through request attributes; nothing is written to the session here.
		request.setAttribute("sysId", sysId);
		request.setAttribute("roleSystemList", roleSystemList);
		request.setAttribute("roleList", roleSearchList);

		request.setAttribute("ro_app_array", ro_app_array);
		request.setAttribute("ro_appmodule_array", ro_appmodule_array);
		request.setAttribute("ro_moduleres_array", ro_modulerdmodules_array);
		request.setAttribute("roleRightMap", roleRightMap);
		
	}

	/**
	 * Builds a view of one role: its rights are read fresh, its form fields are echoed back, and
	 * the shared lists are copied from session attributes, which are null if nothing stored them.
	 */
	private void doChangeRole(HttpServletRequest request,
			HttpServletResponse response, HttpSession session, DAOFactory factory)
			throws Exception {
		String sysId = getParameter(request, "sysId", true, false, false, "-1");
		String flagView = getParameter(request, "FlagView", true, false, false,
				"");

		// roleId defaults to "-1"; Integer.valueOf throws on non-numeric text, so a bad id fails
		// before any query.
		String roleId = getParameter(request, "roleId", true, false, false, "-1");
		String CNNAME = getParameter(request, "CNNAME", true, false, false, "");
		String ROLEDESC = getParameter(request, "ROLEDESC", true, false, false,
				"");
		String ROLECODE = getParameter(request, "ROLECODE", true, false, false,
				"");
		String SEQUENCENO = getParameter(request, "SEQUENCENO", true, false,
				false, "");

		factory.setDAO(new RoleSystemDAO());
		
		UserInfo user = (UserInfo) this.getUser(request);
		int accountType = Integer.parseInt(user.getIdType().toString());

		// Only types 3 and 2 get an account attribute here; type 5 gets none in this view.
		int SY_ACCOUNTTYPE_WEBMASTER = 3;
		int SY_ACCOUNTTYPE_SYSADMIN = 2;
		if (accountType == SY_ACCOUNTTYPE_WEBMASTER) { // Super administrator
			request.setAttribute("account", "webmaster");
		} else if (accountType == SY_ACCOUNTTYPE_SYSADMIN) { // Subsystem account
			request.setAttribute("account", "sysadmin");
		}

		RoleRightModulesSearchDAO dao = new RoleRightModulesSearchDAO();
		dao.setCondition(sysId);
		dao.setRoleid(Integer.valueOf(roleId));
		factory.setDAO(dao);
		Collection rightModulesVOList = factory
				.find(new RoleRightModulesVO());
		RoleRightModulesVO vo;
		int count = rightModulesVOList.size();
		int i = 0;
		// One row per right of the role, with [0] the role id and [1] the resource uuid (not
		// hashed, unlike roleRightMap).
		String[][] ro_rightmodule_array = new String[count][2];
		for (Iterator iterator = rightModulesVOList.iterator(); iterator
				.hasNext();) {
			vo = (RoleRightModulesVO) iterator.next();
			String resuuid = vo.getResuuid();
			Integer roleid = vo.getRoleid();
			ro_rightmodule_array[i][0] = roleid.toString();
			ro_rightmodule_array[i][1] = resuuid;
			i++;
		}
		// 事件的相关信息
		if (flagView.equals("0")) {
			RoleModulesActSearchDAO daoAll = new RoleModulesActSearchDAO();
			daoAll.setCondition(sysId);
			factory.setDAO(daoAll);
			Collection ro_resActAllVOList = factory
					.find(new RoleModulesActSearchVO());
			// 建立数组 存储resuuid actid...appuuid
			int resourceAllCount = ro_resActAllVOList.size();
			int ro_resAct = 0;
			String[][] ro_resAct_all_array = new String[resourceAllCount][5];
			for (Iterator iterator = ro_resActAllVOList.iterator(); iterator
					.hasNext();) {
				RoleModulesActSearchVO roleModulesAct = (RoleModulesActSearchVO) iterator
						.next();
				String resuuid = roleModulesAct.getResuuid();
				Long actid = roleModulesAct.getActid();
				String actname = roleModulesAct.getActname();
				String appuuid = roleModulesAct.getAppuuid();
				String muuid = roleModulesAct.getMuuid();
				ro_resAct_all_array[ro_resAct][0] = resuuid;
				ro_resAct_all_array[ro_resAct][1] = actid.toString();
				ro_resAct_all_array[ro_resAct][2] = actname;
				ro_resAct_all_array[ro_resAct][3] = muuid;
				ro_resAct_all_array[ro_resAct][4] = appuuid;
				ro_resAct++;
			}
			request.setAttribute("ro_resAct_array", ro_resAct_all_array);
		}
		// 变化显示状态
		if (flagView.equals("0")) {
			request.setAttribute("FlagView", "1");
		} else {
			request.setAttribute("FlagView", "0");
		}
		request.setAttribute("sysId", sysId);
		request.setAttribute("roleId", roleId);

		request.setAttribute("CNNAME", CNNAME);
		request.setAttribute("ROLEDESC", ROLEDESC);
		request.setAttribute("ROLECODE", ROLECODE);
		request.setAttribute("SEQUENCENO", SEQUENCENO);

		// These lists are not rebuilt; each one is whatever the session holds under the same name,
		// or null if it is absent.
		request.setAttribute("roleSystemList", session
				.getAttribute("roleSystemList"));
		request.setAttribute("roleList", session.getAttribute("roleList"));

		request.setAttribute("ro_app_array", session
				.getAttribute("ro_app_array"));
		request.setAttribute("ro_appmodule_array", session
				.getAttribute("ro_appmodule_array"));
		request.setAttribute("ro_moduleres_array", session
				.getAttribute("ro_moduleres_array"));
		request.setAttribute("ro_rightmodule_array", ro_rightmodule_array);
		request.setAttribute("ro_rightmatrix_array", session
				.getAttribute("ro_rightmatrix_array"));

		request.setAttribute("roleAppRelationArray", session
				.getAttribute("roleAppRelationArray"));
	}
}
