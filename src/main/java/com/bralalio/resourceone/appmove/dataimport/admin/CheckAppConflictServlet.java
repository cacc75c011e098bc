/*
 * Imports the session's application list one by one, resuming at the session's "currentapp" index.
 * Any posted role-conflict choices are first applied to the current application, which is then
 * imported. Each remaining application is checked for an application conflict and then a module
 * conflict, and is imported only if both pass. The first conflict saves its index and redirects to
 * the matching conflict page; an exhausted list clears the session state and shows the success
 * page.
 */
package com.bralalio.resourceone.appmove.dataimport.admin;

import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.log.LogFactory;
import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.j2ee.util.StringUtil;
import com.bralalio.resourceone.appmove.dataexport.node.AppConfig;
import com.bralalio.resourceone.appmove.dataexport.node.AppRole;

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

public class CheckAppConflictServlet extends ServletBase {

	/* (non-Javadoc)
	 * @see com.bralalio.j2ee.servlet.ServletBase#performTask(javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
	 */
	@Override
	public void performTask(HttpServletRequest request, HttpServletResponse response) throws ServletException {
        Connection connection = null;
        DAOFactory factory = null;
        
        //存放角色冲突时各角色子级的选择情况
        Map conflict = new HashMap();
        String redirectURL = "";
        int size = 0;

        try {
            HttpSession session = request.getSession(true);

            List apps = (List) session.getAttribute("apps");
            String listIndex = (String) session.getAttribute("currentapp");
            connection = super.getConnection("java:comp/env/ResourceOne/DataSource");
            factory = new DAOFactory(connection);

            ImportApplicationHandler iah = new ImportApplicationHandler();
            String realPath = (String) session.getAttribute("realPath");

            // 角色冲突时，对角色的选择
			int isRoleConflict = 0;//是否有角色冲突发生
            // The parameter is an underscore-separated list of role uuids, and each uuid's child
            // mode comes from the parameter named uuid plus "child", so "a_b" reads "achild" and
            // "bchild".
            String roleconflictuuids = request.getParameter("roleconflictuuid");//存放冲突角色的标识字符串
			if(roleconflictuuids!=null){
				String[] uuids = StringUtil.split(roleconflictuuids,"_");//角色标示
				for(int ii = 0 ; ii < uuids.length; ii++){
					isRoleConflict = 1;//角色冲突发生
					//角色的子级
					String child = request.getParameter(uuids[ii]+"child");
					conflict.put(uuids[ii],child);
				}
			}
			//如果有角色冲突
			if(isRoleConflict ==1){
				// Only roles of the application at the saved index whose uuid was posted are
				// updated; that application is then imported and the index moves past it, so the
				// loop below starts at the next one.
				Iterator  ite = ((AppConfig)apps.get(Integer.parseInt(listIndex))).getApplicationRole().iterator();
				while(ite.hasNext()){
					AppRole appRole = (AppRole)ite.next();
					String roleId = appRole.getApproleuuid();
					if(conflict.containsKey(roleId)){
						appRole.setChildImportMode((String)conflict.get(roleId));
					}
				}
				iah.ImportToDB(apps,Integer.parseInt(listIndex),connection);
				listIndex = (Integer.parseInt(listIndex)+1)+"";
			}

            // A missing index, including the literal string "null", means the import starts from
            // the first application.
            if (listIndex == null || listIndex.equals("null") || listIndex.equals("")){
                listIndex = "0";
            }

			// With no application list the size stays 0, the loop does not run, and the flow ends
			// on the success page.
			if(apps!=null){
				size = apps.size();
			}

            boolean haveConflict = false;
            // listIndex and i advance together on every imported application, so the import call
            // below acts on application i.
            for(int i=Integer.parseInt(listIndex); i<size; i++){
            	//校验应用
                haveConflict = iah.checkApp(apps,i,factory);
                if(haveConflict){
                	
                    redirectURL = request.getContextPath()
                            + "/resourceone/appmove/import/ImportConflictApplication.jsp";
                    // The conflicting application's index is kept so that a later request resumes
                    // at it.
                    listIndex = i+"";

                    break;
                }else{
                    //校验模块
                    haveConflict = iah.checkModule(apps,i,factory);
                    if(!haveConflict){
                        iah.ImportToDB(apps, Integer.parseInt(listIndex), connection);
                        listIndex = (Integer.parseInt(listIndex)+1) + "";
                        continue;

                    }else{
                        redirectURL = request.getContextPath()
                                + "/resourceone/appmove/import/ImportConflictModule.jsp";
                        listIndex = i+"";
                        break;
                    }
                }

            }

            session.setAttribute("currentapp",listIndex);

            // With no conflict, this point is reached only after every remaining application was
            // imported, so the session list and index are dropped.
            if(!haveConflict){
                session.removeAttribute("apps");
                session.removeAttribute("currentapp");

                redirectURL = request.getContextPath()
                        + "/resourceone/appmove/import/ImportConflictApplication_ok.jsp";
            }


            response.sendRedirect(redirectURL);


        } catch (Exception e) {
            LogFactory.getFactory().getInstance("system").error(
                    "CheckAppConflictServlet performTask()|校验数据库|Exception:" + e.toString());
            this.handleError(e);
        }finally{
            try {
                // Work left uncommitted on the connection is rolled back and autocommit is
                // restored before closing, also when an exception aborted the import.
                if (connection != null && !connection.getAutoCommit()) {
                    connection.rollback();
                    connection.setAutoCommit(true);
                }
		  		if (connection != null) connection.close();
            }catch (SQLException ex) {
                this.handleError(ex);
            }
        }

	}

}
