/*
 * Loads, for the person group named by the pgID request parameter, its role assignments, a
 * role-to-subsystem-name table for shortcut relations and a map of roles, and forwards all three
 * to a JSP as request attributes. One connection backs a single DAOFactory whose current DAO is
 * swapped before each find, so each setDAO and its filter setter must come before the find they
 * configure. Any exception goes to handleError, and finally closes the connection on every path.
 */
package com.bralalio.resourceone.right.admin;

import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.resourceone.right.dao.Role2UserGroupDAO;
import com.bralalio.resourceone.right.dao.RoleDAO;
import com.bralalio.resourceone.right.dao.RoleSystemDAO;
import com.bralalio.resourceone.right.model.RightShortcutRoleRelVO;
import com.bralalio.resourceone.right.model.Role2UserGroupVO;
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

/**
 * Shows the roles assigned to one person group. It also gives role details keyed by id and a
 * role-to-subsystem-name table for shortcut roles.
 */
public class UserGroupRoleServlet extends ServletBase {
    protected void performTask(HttpServletRequest request,
                               HttpServletResponse response) throws ServletException {
        String pgID = request.getParameter("pgID");
        HashMap role_name = null;
        Connection conn = null;
        try {
            conn = getConnection("java:comp/env/ResourceOne/DataSource");
            DAOFactory factory = new DAOFactory(conn);
            Role2UserGroupDAO dao = new Role2UserGroupDAO();
            // find runs against whichever DAO was set most recently, so the group filter below
            // applies only to the next find.
            factory.setDAO(dao);
            // pgID must be present and numeric. Otherwise new Integer throws and handleError runs.
            dao.setGrpid(new Integer(pgID));
            List showRole2User = factory.find(new Role2UserGroupVO());
            // get shortcutrole sysid,personuuid
            List shortcutDAO = factory.find(new RightShortcutRoleRelVO());
            Iterator it = shortcutDAO.iterator();
            int num = shortcutDAO.size();
            // One row per shortcut relation: {role id, subsystem name}.
            String[][] sysName = new String[num][2];
            int i = 0;
            while (it.hasNext()) {
                RightShortcutRoleRelVO temp = (RightShortcutRoleRelVO) it.next();
                Integer roleID = temp.getRoleid();
                // A fresh RoleSystemDAO per relation keeps each lookup filtered by that relation's
                // role id alone, giving one query per shortcut row.
                RoleSystemDAO systemDao = new RoleSystemDAO();
                factory.setDAO(systemDao);
                systemDao.setRoleid(roleID);
                List sysList = factory.find(new RoleSystemVO());
                Iterator it1 = sysList.iterator();
                // A null role id would throw here and send the request to handleError.
                sysName[i][0] = roleID.toString();
                // If several subsystems match, the last one read wins. If none match, the name
                // stays null.
                while (it1.hasNext()) {
                    RoleSystemVO ins = (RoleSystemVO) it1.next();
                    String sysname = ins.getSysname();
                    sysName[i][1] = sysname;
                }
                i++;
            }
            // get role name
            role_name = new HashMap();
            // Swapping in a new RoleDAO with no filter set replaces the RoleSystemDAO left from
            // the loop above.
            factory.setDAO(new RoleDAO());
            List allrole = factory.find(new RoleVO());
            Iterator it2 = allrole.iterator();
            while (it2.hasNext()) {
                RoleVO show = (RoleVO) it2.next();
                Integer roleID = show.getRoleid();
                // Keyed by the Integer role id, so a later row with the same id replaces the
                // earlier one.
                role_name.put(roleID, show);
            }
            // Closed before forwarding, so the JSP renders without the connection held open.
            conn.close();
            request.setAttribute("showrole", showRole2User);
            request.setAttribute("hashmap", role_name);
            request.setAttribute("sysname", sysName);
            this.forward(request, response, "/resourceone/rightmanage/right_roleusergroup.jsp");
        } catch (Exception e) {
            this.handleError(e);
        } finally {
            CommonUtils.closeConnection(conn);
        }
    }
}
