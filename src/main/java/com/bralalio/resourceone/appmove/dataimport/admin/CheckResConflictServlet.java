/*
 * Applies per-module self and child import mode choices for conflicting modules to the current
 * application in the session. It then checks the database for resource, module group and
 * application role conflicts in that order. The first conflict found redirects to its page; with
 * none, the application is imported, the session's "currentapp" index is advanced and control goes
 * back to CheckAppConflictServlet. The changes are made on the AppConfig objects held in session
 * attribute "apps", so the checks and a later import see them.
 */
package com.bralalio.resourceone.appmove.dataimport.admin;

import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.log.LogFactory;
import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.j2ee.util.StringUtil;
import com.bralalio.resourceone.appmove.dataexport.node.AppConfig;
import com.bralalio.resourceone.appmove.dataexport.node.ModuleConfig;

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

public class CheckResConflictServlet extends ServletBase {
	public void performTask(HttpServletRequest req, HttpServletResponse resp)
			throws ServletException {
		Connection con = null;
		List moduleGConflictDocs = null;
		List resConflictDocs = null;
		// Maps each conflicting module UUID to its two chosen modes packed as "child;self".
		Map map = new HashMap();
		
		boolean isModuleConflict = false;

		try {
			// 获取Session
			HttpSession session = req.getSession(true);
			List apps = (List) session.getAttribute("apps");
			String currentapp = (String) session.getAttribute("currentapp");

		    String allmoduleuuid = req.getParameter("mconflictuuid");
		    String[] moduleUUIDArray = StringUtil.split(allmoduleuuid,"_");
		    for(int i=0;i<moduleUUIDArray.length;i++){
				// For module UUID "m1" the modes come from parameters "m1self" and "m1child".
				String selfmodecomb = moduleUUIDArray[i]+"self";
		    	String childmodecomb = moduleUUIDArray[i]+"child";
		    	String uuID = moduleUUIDArray[i];
		    	isModuleConflict = true;
		    	String importmodeselfmode = req.getParameter(selfmodecomb);
		    	String importmodechildmode = req.getParameter(childmodecomb);
				// For example child "2" and self "1" give "2;1"; a missing parameter contributes
				// the text "null".
				String combinemode = importmodechildmode + ";" + importmodeselfmode;
				map.put(uuID,combinemode);
		    }
		    // Without any listed UUID the application's modules are left untouched.
		    if(isModuleConflict)
		    {
		    	AppConfig app = (AppConfig)apps.get(Integer.parseInt(currentapp));
				Iterator mdoc = app.getModuleConfig().iterator();
				while(mdoc.hasNext()){
					ModuleConfig moduleconfig = (ModuleConfig)mdoc.next();
					String uuid = moduleconfig.getMUUID();
					if(map.containsKey(uuid))
					{
						String combinmode = (String)map.get(uuid);
						// Unpacks in the order it was packed: index 0 is the child mode and index
						// 1 the self mode, so "2;1" sets child "2" and self "1".
						String arraymode[] = StringUtil.split(combinmode,";");
						String modeself = arraymode[1];
						String modechild = arraymode[0];
						moduleconfig.setChildImportMode(modechild);
						moduleconfig.setSelfImportMode(modeself);
					}
				}
			}
		    // 解析并校验数据库中是否存在相同的资源UUID
			ImportApplicationHandler importApp = new ImportApplicationHandler();
			// The connection is opened only after the in-memory modes are set; the checks below
			// run resources first, then module groups, then application roles, and the import runs
			// only when all three are clear.
			con = getConnection("java:comp/env/ResourceOne/DataSource");
	
			// 得到数据库连接类
			DAOFactory queryFactory = new DAOFactory(con);
			// 请重新检查并修改资源（Resource）配置信息
		    		if (importApp.checkRes(apps, Integer.parseInt(currentapp),
							queryFactory)) {
				resp
						.sendRedirect(req.getContextPath()
								+ "/resourceone/appmove/import/ImportConflictRes.jsp");
				return;
				} 
			 else if (importApp.checkMGroup(apps, Integer.parseInt(currentapp),
						queryFactory)) {
				resp
							.sendRedirect(req.getContextPath()
								+ "/resourceone/appmove/import/ImportConflictModuleGroup.jsp");
						return;
			} else if (importApp.checkAppRole(apps, Integer.parseInt(currentapp),
					queryFactory)) {
				// 解析并校验数据库中是否存在相同的应用角色UUID
				resp.sendRedirect(req.getContextPath()
						+ "/resourceone/appmove/import/ImportConflictAppRole.jsp");
				return;
			} else {
				// 把应用导入数据库
				importApp.ImportToDB(apps, Integer.parseInt(currentapp), con);
				// 跳到下一个要导入的配置文件
				int cpro = Integer.parseInt(currentapp);
				// Advancing the index, for example "0" to "1", selects the next application for
				// CheckAppConflictServlet.
				cpro++;
				session.setAttribute("currentapp", cpro + "");
				resp.sendRedirect(req.getContextPath()
						+ "/servlet/CheckAppConflictServlet");
				return;
			}

		} catch (Exception e) {
			LogFactory.getFactory().getInstance("system").error(
					"CheckResConflictServlet performTask()|校验数据库|Exception:"
							+ e.toString());
			this.handleError(e);
		} finally {
			try {
				if (con != null) {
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
