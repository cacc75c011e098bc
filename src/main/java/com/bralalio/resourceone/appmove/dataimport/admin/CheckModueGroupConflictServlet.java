/*
 * Applies the user's child import mode choices for conflicting resources to the current
 * application held in the session, then checks the database for module group and application role
 * conflicts. The session attribute "apps" holds AppConfig objects, and "currentapp" holds the
 * index of the one being imported as a decimal string. The changes are made on those session
 * objects, so the checks and the import see them. A conflict sends the browser to the matching
 * conflict page; with none, the application is imported and the index is advanced before handing
 * back to CheckAppConflictServlet.
 */
package com.bralalio.resourceone.appmove.dataimport.admin;

import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.log.LogFactory;
import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.j2ee.util.StringUtil;
import com.bralalio.resourceone.appmove.dataexport.node.AppConfig;
import com.bralalio.resourceone.appmove.dataexport.node.ModuleConfig;
import com.bralalio.resourceone.appmove.dataexport.node.ResourceReg;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * @see 校验数据库中是否存在相同的模块组UUID
 */

public class CheckModueGroupConflictServlet extends ServletBase {
	public void performTask(HttpServletRequest req, HttpServletResponse resp)
			throws ServletException {
		Connection con = null;
		List moduleGConflictDocs = null;
		List resConflictDocs = null;
		// Maps each listed resource UUID to its chosen child import mode; for example
		// rconflictuuid "a_b" reads parameters "achild" and "bchild" under keys "a" and "b".
		Map map = new HashMap();
		
		boolean isResConflict = false;

		try {
			// 获取Session
			HttpSession session = req.getSession(true);
			List apps = (List) session.getAttribute("apps");
			String currentapp = (String) session.getAttribute("currentapp");
			
			//取得所有用户选择标识		资源
		    String allConflictuuID = req.getParameter("rconflictuuid");
		    String[] ConflictAUUIDArray = StringUtil.split(allConflictuuID,"_");
		   
		    for(int i=0;i<ConflictAUUIDArray.length;i++){
		    	isResConflict = true;
		    	String uuID = ConflictAUUIDArray[i];
				// A missing parameter stores null, which is then set on the matching resource as
				// its mode.
				String importmodechild = req.getParameter(uuID+"child");
				map.put(uuID,importmodechild);
		    }
		    // isResConflict becomes true only when the split gave at least one UUID. Otherwise the app's
		    // modules are not walked at all.
		    if(isResConflict){
				// A non-numeric currentapp throws here and is handled by the catch block, so
				// nothing is checked or imported.
				AppConfig app = (AppConfig)apps.get(Integer.parseInt(currentapp));
				Iterator itmc = app.getModuleConfig().iterator();
				while(itmc.hasNext()){
					ModuleConfig moduleConfig = (ModuleConfig)itmc.next();
					Iterator itres = moduleConfig.getResourceReg().iterator();
					while(itres.hasNext()){
					    ResourceReg resources = (ResourceReg)itres.next();
					    String resuuid = resources.getResUUID();
						// Resources whose UUID was not listed keep their existing child import
						// mode.
						if(map.containsKey(resuuid)){
							String importModeChild = (String)map.get(resuuid);
							resources.setChildImportMode(importModeChild);
						}
					}
				}
			}

			// 解析并校验数据库中是否存在相同的模块组UUID
			ImportApplicationHandler importApp = new ImportApplicationHandler();
			con = getConnection("java:comp/env/ResourceOne/DataSource");

			// 得到数据库连接类
			DAOFactory queryFactory = new DAOFactory(con);
			// Module groups are checked before application roles, and the import runs only when
			// neither check reports a conflict.
			if (importApp.checkMGroup(apps, Integer.parseInt(currentapp),
					queryFactory)) {
				resp.sendRedirect(req.getContextPath()
						+ "/resourceone/appmove/import/ImportConflictModuleGroup.jsp");
			} else if (importApp.checkAppRole(apps,
					Integer.parseInt(currentapp), queryFactory)) {
				// 解析并校验数据库中是否存在相同的应用角色UUID
				resp.sendRedirect(req.getContextPath()
						+ "/resourceone/appmove/import/ImportConflictAppRole.jsp");
			} else {
				// 把应用导入数据库
				importApp.ImportToDB(apps, Integer.parseInt(currentapp), con);
				// 跳到下一个要导入的配置文件
				int cpro = Integer.parseInt(currentapp);
				// For example "2" becomes "3", and CheckAppConflictServlet then works on the next
				// application in the list.
				cpro++;
				session.setAttribute("currentapp", cpro + "");
				resp.sendRedirect(req.getContextPath()
						+ "/servlet/CheckAppConflictServlet");
			}

		} catch (Exception e) {

			LogFactory.getFactory().getInstance("system").error(
					"CheckModueGroupConflictServlet performTask()|校验数据库|Exception:"
							+ e.toString());
			this.handleError(e);

		} finally {
			try {
				if (con != null) {
					// Work left uncommitted with auto-commit off is rolled back and auto-commit
					// restored before the connection is closed.
					if (!con.getAutoCommit()) {
						con.rollback();
						con.setAutoCommit(true);
					}
					con.close();
				}
			} catch (SQLException sqle) {
				this.handleError(sqle);
			}
		}
	}
}
