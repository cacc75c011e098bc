/*
 * Shows the roles linked to one position grade, given by "pgID". It loads that grade's role pairs
 * and a shortcut-role list with each role's system name, and it maps every role by role id. It
 * then forwards all three to a JSP. All queries share one connection through one DAOFactory, and
 * the active DAO is switched before each find.
 */
package com.bralalio.resourceone.right.admin;

import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.resourceone.right.dao.Role2PositionGradeDAO;
import com.bralalio.resourceone.right.dao.RoleDAO;
import com.bralalio.resourceone.right.dao.RoleSystemDAO;
import com.bralalio.resourceone.right.model.RightShortcutRoleRelVO;
import com.bralalio.resourceone.right.model.Role2PositionGradeVO;
import com.bralalio.resourceone.right.model.RoleSystemVO;
import com.bralalio.resourceone.right.model.RoleVO;
import com.bralalio.resourceone.util.CommonUtils;

import java.sql.Connection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class PositionGradeRoleServlet extends ServletBase
{
    public PositionGradeRoleServlet()
    {
    }

    protected void performTask(HttpServletRequest request,
        HttpServletResponse response) throws ServletException
    {
        String pgid = request.getParameter("pgID");
        
        Connection con = null;

        try
        {
            con = getConnection("java:comp/env/ResourceOne/DataSource");
            DAOFactory daofactory = new DAOFactory(con);
            
            Role2PositionGradeDAO roleposition = new Role2PositionGradeDAO();
            daofactory.setDAO(roleposition);
            // new Integer throws for a missing or non-numeric pgID, and handleError receives that
            // error.
            roleposition.setPgid(new Integer(pgid));
            List rolactual = daofactory.find(new Role2PositionGradeVO());
            
            //沿用上面设置的DAO查询快捷角色
            List rightShortcutList = daofactory.find(new RightShortcutRoleRelVO());
            
            // The shortcut query above runs while the pgid-filtered Role2PositionGradeDAO is still
            // set. Each row is {roleid, system name}: if a role maps to several systems the last
            // name stays, and if it maps to none the name stays null.
            Iterator it = rightShortcutList.iterator();
            String[][] roleSysArray = new String[rightShortcutList.size()][2];
            int i = 0;
            while(it.hasNext())  
            {
            	RightShortcutRoleRelVO roleId = (RightShortcutRoleRelVO)it.next();
            	Integer roleid = roleId.getRoleid();
            	
            	// A new RoleSystemDAO for each shortcut role adds one query per row.
            	RoleSystemDAO roleSysDAO = new RoleSystemDAO();
                daofactory.setDAO(roleSysDAO);
                roleSysDAO.setRoleid(roleid);
                Iterator rolesys = daofactory.find(new RoleSystemVO()).iterator();
                roleSysArray[i][0] = roleid.toString();
                while(rolesys.hasNext())
	            {
	            	RoleSystemVO roleSys = (RoleSystemVO)rolesys.next();
	            	String sysname = roleSys.getSysname();
	            	 
	            	roleSysArray[i][1] = sysname;
	            }	
                i++;
            }
            
            // Role ids are the keys, so the page can look up a role's details from a pair's id; a
            // repeated id keeps the later RoleVO.
            HashMap rolehashmap = new HashMap();
            RoleDAO role = new RoleDAO();
            
            daofactory.setDAO(role);
            RoleVO roleVO = new RoleVO();
            List rolelist = daofactory.find(roleVO);
			for(int k = 0;k < rolelist.size();k ++)
			{
				RoleVO tempRole = (RoleVO)rolelist.get(k);
				rolehashmap.put(tempRole.getRoleid(),tempRole);
			}
            // The connection is closed before forwarding; the finally block covers the exception
            // path.
            con.close();
		
		    request.setAttribute("showrole", rolactual);
		    request.setAttribute("hashmap", rolehashmap);
		    request.setAttribute("sysname", roleSysArray);
		    forward(request, response,"/resourceone/rightmanage/right_rolePG.jsp");
        }
        catch (Exception e)
        {
        	handleError(e);
        }
        finally
        {
            CommonUtils.closeConnection(con);
        }
    }    
}
