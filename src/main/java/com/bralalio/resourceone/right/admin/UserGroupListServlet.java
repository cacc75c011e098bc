/*
 * Builds the data for the rights-by-user-group page and forwards to rightmgr_byusergroup.jsp. It
 * loads person groups, optionally filtered by the textfield name, and role-to-group pairs. It also
 * loads a role list and a subsystem list, choosing filters by the logged-in user's id type: types
 * 3 and 5 see all pairs, type 2 only the current subsystem's. For type 5 with a sysId parameter it
 * also works out which roles lie wholly inside applications the user administers. One DAOFactory
 * on one connection is reused, and setDAO is swapped before each find, so each find runs against
 * the DAO set just before it.
 */
package com.bralalio.resourceone.right.admin;

import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.resourceone.application.dao.RoAppAppadminDAO;
import com.bralalio.resourceone.application.model.RoAppAppadminVO;
import com.bralalio.resourceone.common.logininfo.UserInfo;
import com.bralalio.resourceone.configuration.system.SysConfigManager;
import com.bralalio.resourceone.right.dao.AppAdmin2RoleSearchDAO;
import com.bralalio.resourceone.right.dao.Role2UserGroupDAO;
import com.bralalio.resourceone.right.dao.Role2UserGroupSearchDAO;
import com.bralalio.resourceone.right.model.Role2UserGroupVO;
import com.bralalio.resourceone.role.dao.RoleDAO;
import com.bralalio.resourceone.role.dao.RoleSystemDAO;
import com.bralalio.resourceone.right.model.RoleSystemVO;
import com.bralalio.resourceone.role.model.RoleVO;
import com.bralalio.resourceone.sdk.framework.Context;
import com.bralalio.resourceone.sdk.framework.EntityManager;
import com.bralalio.resourceone.sdk.framework.PersonGroup;
import com.bralalio.resourceone.sdkimpl.right.dao.AppRoleDAO;
import com.bralalio.resourceone.util.CommonUtils;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class UserGroupListServlet extends ServletBase {
    /**
     * Any exception, including a NumberFormatException from a non-numeric id type or sysId, goes
     * to handleError and the forward is skipped; the finally block calls closeConnection whether
     * or not the try finished.
     */
    protected void performTask(HttpServletRequest request,
                               HttpServletResponse response) throws ServletException {
        List uglist = null;
        Connection conn = null;
        String textfield = request.getParameter("textfield");
        String sysID = request.getParameter("sysId");
        try {
            // get user group
            EntityManager ec = EntityManager.getInstance();
            PersonGroup queryVO = new PersonGroup();
            // An empty or missing textfield leaves the query object's name unset.
            if (textfield != null && !textfield.equals("")) {
                queryVO.setName(textfield);
            }
            uglist = ec.findPersonGroups(queryVO);
            // Groups whose state is "2" are dropped through it.remove(), which edits uglist in
            // place; that same list is later set as the uglist attribute.
            Iterator it = uglist.iterator();
            while (it.hasNext()) {
                PersonGroup group = (PersonGroup) it.next();
                if (group.getGroupState().equals(String.valueOf("2"))) {
                    it.remove();
                }
            }
            // greate connection
            conn = getConnection("java:comp/env/ResourceOne/DataSource");
            DAOFactory factory = new DAOFactory(conn);
            Context context = Context.getInstance();
            UserInfo userinfo = (UserInfo) getUser(request);
            // idType is turned into text and then parsed, so a non-numeric value throws and ends
            // the request in handleError.
            int userType = Integer.parseInt(userinfo.getIdType().toString());
            Integer loginID = context.getCurrentSubsystemId();
            RoleDAO roleDAO = null;
            // Stays a zero-length array for any user type other than 2, 3 or 5, so the page then
            // gets no group-role pairs.
            String[][] ugArray = new String[0][0];
            if (userType == 3 || userType == 5) {//all role
                factory.setDAO(new Role2UserGroupDAO());
                List user = factory.find(new Role2UserGroupVO());
                int num = user.size();
                // Each row becomes [group id, role id] as strings, and i advances with the
                // iterator so row i holds the i-th pair; with 3 rows found the array is 3 by 2.
                ugArray = new String[num][2];
                int i = 0;
                for (Iterator iterator = user.iterator(); iterator.hasNext(); i++) {
                    Role2UserGroupVO show = (Role2UserGroupVO) iterator.next();
                    Integer roleID = show.getRoleid();
                    Integer groupID = show.getGrpid();
                    ugArray[i][0] = groupID.toString();
                    ugArray[i][1] = roleID.toString();
                }
            } else if (userType == 2) {
                Role2UserGroupSearchDAO searchdao = new Role2UserGroupSearchDAO();
                factory.setDAO(searchdao);
                // The search DAO is limited to the current subsystem, so a type 2 user gets only
                // its pairs; the row layout matches the branch above.
                searchdao.setSysid(loginID);
                List user = factory.find(new Role2UserGroupVO());
                int num = user.size();
                ugArray = new String[num][2];
                int i = 0;
                for (Iterator iterator = user.iterator(); iterator.hasNext(); i++) {
                    Role2UserGroupVO show = (Role2UserGroupVO) iterator.next();
                    Integer roleID = show.getRoleid();
                    Integer groupID = show.getGrpid();
                    ugArray[i][0] = groupID.toString();
                    ugArray[i][1] = roleID.toString();
                }
            }
            // with global right control the administrator may choose any subsystem
            boolean canManageAllRole = (SysConfigManager.getInstance()
                    .getSecurityConfig()).getRightConfig().isGlobalControl();
            roleDAO = new RoleDAO();
            factory.setDAO(roleDAO);
            String ifwebmaster = "false";
            // Types 3 and 5 under global control get ifwebmaster "true" and, with a sysId, only
            // that subsystem's roles. Types 3 and 5 with no sysId or no global control get roles
            // whose CNNAME contains 子系统. Every other type gets the current subsystem's roles; a
            // type 2 user in subsystem 7 gets SYSID = 7.
            if ((userType == 3) || (userType == 5)) {
                if (canManageAllRole) {
                    ifwebmaster = "true";
                    if (sysID != null) {
                        roleDAO.setSysid(new Integer(sysID));
                        // Only set on this path, so the page receives sysID only when a subsystem
                        // was chosen under global control.
                        request.setAttribute("sysID", sysID);
                    } else {
                        roleDAO.setWhereClause(" CNNAME like '%子系统%'");
                    }
                } else {
                    roleDAO.setWhereClause(" CNNAME like '%子系统%'");
                }
            } else {
                roleDAO.setWhereClause(" SYSID = " + loginID);
            }
            roleDAO.addOrderBy("cnname", true);
            factory.setDAO(roleDAO);
            List rolelist = factory.find(new RoleVO());
            // Only type 5 users with a chosen subsystem get the appadminrole attribute, and it
            // holds role ids, not RoleVO objects.
            if (userType == 5 && sysID != null) {
                String personuuid = userinfo.getPersonUuid();
                Integer tempSysId = new Integer(sysID);
                RoAppAppadminDAO dao = new RoAppAppadminDAO();
                dao.setPersonuuid(personuuid);
                factory.setDAO(dao);
                // Rows for the applications this person administers; matched by appuuid in the
                // loops below.
                List appadminApplist = factory.find(new RoAppAppadminVO());
                List outList = new ArrayList();
                for (int i = 0; i < rolelist.size(); i++) {
                    RoleVO roleColl1 = (RoleVO) rolelist.get(i);
                    Integer roleID1 = roleColl1.getRoleid();
                    AppAdmin2RoleSearchDAO appapproleDao = new AppAdmin2RoleSearchDAO();
                    appapproleDao.setSysid(tempSysId);
                    appapproleDao.setRoleid(roleID1);
                    factory.setDAO(appapproleDao);
                    // Each result comes back as an AppAdmin2RoleSearchDAO carrying one application
                    // uuid of subsystem tempSysId on which this role has rights.
                    List appList = factory.find();
                    // Stays true only when every application in appList is in the person's admin
                    // list; isAppadmin turns true for an application not found there. With appList
                    // {A, D} and admin list {A, B}, D is not found, so the role is left out; an
                    // empty appList keeps it true.
                    boolean isDeleteCurrentRole = true;
                    for (int j = 0; j < appList.size(); j++) {
                        String appid = ((AppAdmin2RoleSearchDAO) appList.get(j)).getAppuuid();
                        boolean isAppadmin = true;
                        for (int o = 0; o < appadminApplist.size(); o++) {
                            if (((RoAppAppadminVO) appadminApplist.get(o)).getAppuuid().equals(appid)) {
                                isAppadmin = false;
                            }
                        }
                        if (isAppadmin) {
                            isDeleteCurrentRole = false;
                        }
                    }
                    if (isDeleteCurrentRole) {
                        // For a role with createby "1", set true when AppRoleDAO finds a row
                        // pairing the role's rolecode with any application the person administers.
                        boolean isDeleteForAppadmin = false;
                        for (int aa = 0; aa < appadminApplist.size(); aa++) {
                            if (roleColl1.getCreateby().equals(String.valueOf("1"))) {
                                String appid = ((RoAppAppadminVO) appadminApplist.get(aa)).getAppuuid();
                                AppRoleDAO appRoleDAO = new AppRoleDAO();
                                appRoleDAO.setAppuuid(appid);
                                appRoleDAO.setRolecode(roleColl1.getRolecode());
                                factory.setDAO(appRoleDAO);
                                List LIST = factory.find();
                                if (LIST.size() > 0) {
                                    isDeleteForAppadmin = true;
                                }
                            }
                        }
                        // A createby "1" role with no such pairing is skipped, while other roles
                        // that passed the check above are kept; with an empty admin list every
                        // createby "1" role is skipped.
                        if (!isDeleteForAppadmin) {
                            if (roleColl1.getCreateby().equals(String.valueOf("1"))) {
                                continue;
                            }
                        }
                        outList.add(roleID1);
                    }
                }
                request.setAttribute("appadminrole", outList);
            }
            RoleSystemDAO systemDao = new RoleSystemDAO();
            systemDao.addOrderBy("sysname", true);
            factory.setDAO(systemDao);
            List systemlist = factory.find(new RoleSystemVO());
            Iterator allsystem = systemlist.iterator();
            int num1 = systemlist.size();
            // Each row is [sysname, sysid as string], in the sysname order given to the DAO.
            String[][] sys_name = new String[num1][2];
            int li = 0;
            while (allsystem.hasNext()) {
                RoleSystemVO sysShow = (RoleSystemVO) allsystem.next();
                String sysName1 = sysShow.getSysname();
                Integer sysID1 = sysShow.getSysid();
                sys_name[li][0] = sysName1;
                sys_name[li][1] = sysID1.toString();
                li++;
            }
            conn.close();
            request.setAttribute("uglist", uglist);
            request.setAttribute("roles", rolelist);
            request.setAttribute("ugArray", ugArray);
            request.setAttribute("ifwebmaster", ifwebmaster);
            request.setAttribute("roleSystemList", sys_name);
            // searchName echoes the raw textfield, which may be null.
            request.setAttribute("searchName", textfield);
            this.forward(request, response, "/resourceone/rightmanage/rightmgr_byusergroup.jsp");
        } catch (Exception e) {
            this.handleError(e);
        } finally {
            CommonUtils.closeConnection(conn);
        }
    }
}
