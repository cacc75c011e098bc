/*
 * Supplies login-time data to the web layer: HTML system selectors, post-login home pages, a
 * module's permitted entry resources in tree order, application access checks, logout, and
 * online-user lists. Permission checks share a role cache held in LoginConstants.cachedRightList.
 * getUserRoles refreshes that cache through buildRightCacheList when RightCacheSniffer reports a
 * change, then turns one person's roles into a comma-separated id list that hasAppRight and
 * getMoudleResList splice into SQL IN clauses. The static _cachedEnable flag chooses between that
 * cached list and subqueries on ro_rightshortcut. Resource lists from the database are reordered
 * by sortModuleResList, which walks resource level codes depth-first.
 */
package com.bralalio.resourceone.common.login;

import com.bralalio.j2ee.dao.DAOException;
import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.log.Log;
import com.bralalio.j2ee.log.LogFactory;
import com.bralalio.j2ee.services.DBConnectionLocator;
import com.bralalio.j2ee.services.DBConnectionLocatorException;
import com.bralalio.j2ee.util.StringUtil;
import com.bralalio.j2ee.util.SystemUtil;
import com.bralalio.resourceone.application.dao.ApplicationDAO;
import com.bralalio.resourceone.application.dao.ModuleDAO;
import com.bralalio.resourceone.appmove.dataexport.dao.ModuleResDAO;
import com.bralalio.resourceone.appmove.dataexport.model.ModuleResVO;
import com.bralalio.resourceone.common.login.dao.RightCacheSearchDAO;
import com.bralalio.resourceone.common.login.model.AppVO;
import com.bralalio.resourceone.common.login.model.RightCacheVO;
import com.bralalio.resourceone.common.login.model.SystemVO;
import com.bralalio.resourceone.common.logininfo.UserInfo;
import com.bralalio.resourceone.configuration.system.SysConfigManager;
import com.bralalio.resourceone.customize.guide.dao.SysNavurlDAO;
import com.bralalio.resourceone.customize.guide.model.SysNavurlVO;
import com.bralalio.resourceone.sdkimpl.right.RightCacheSniffer;
import com.bralalio.resourceone.variable.model.VariableVO;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * All members are static, so the only state is the cache switch below plus the shared lists and
 * maps read from LoginConstants.
 */
public class LoginHelper {
    /**
     * Used only to write the generated permission SQL at debug level in hasAppRight.
     */
    private static Log log = LogFactory.getFactory().getInstance("system");

    public static final String PLATFORM_CACHE_NAME = "RightCacheEnable";

    /**
     * Starts true, so role ids come from the in-memory cache until setCachedEnable(false) switches
     * SQL building to per-person subqueries; one value is shared by every caller in the JVM.
     */
    private static boolean _cachedEnable = true;

    /**
     * Renders one OPTION per SystemVO, with the sysid as its value, and marks the entry whose
     * sysid matches the argument as selected. For systems 1 "A" and 3 "B" with sysid 3 the result
     * is "<OPTION value=1>A</OPTION><OPTION value=3 selected>B</OPTION>". sysid must not be null;
     * an empty list gives "".
     */
    public static String getSystemList(List sysList, Integer sysid) {
        StringBuffer sysSelectStr = new StringBuffer();

        Iterator it = sysList.iterator();

        while (it.hasNext()) {
            SystemVO curSystem = (SystemVO) it.next();

            String curSysid = curSystem.getSysid().toString();
            String curSysName = curSystem.getSysname();
            sysSelectStr.append("<OPTION value=").append(curSysid);

            if (curSysid.equals(sysid.toString()))
                sysSelectStr.append(" selected");

            sysSelectStr.append(">");
            sysSelectStr.append(curSystem.getSysname()).append("</OPTION>");
        }

        return sysSelectStr.toString();
    }

    /**
     * Picks the page to open after login or after switching application. For "login" the user's
     * loginmode decides and for "switch" the switchmode: "1" uses the homepage of the application
     * with appUUID, "0" uses the user's last URL, and any other mode leaves the page empty. An
     * empty or null page becomes LoginConstants.defaultLoginPage, and the result then has its
     * ${name} variables expanded by getParsedUrl.
     */
    public static String getAppHomePage(String whichPage, String appUUID) {
        Connection pcon = null;

        String homepage = "";
        try {
            pcon = DBConnectionLocator.getInstance().getConnection(
                    "java:comp/env/ResourceOne/DataSource");

            // A UserInfo must be bound to the current thread under "_j2ee_user"; if it is missing,
            // the mode lookup below throws a NullPointerException that none of the catch blocks
            // handle.
            UserInfo _userInfo = (UserInfo) SystemUtil
                    .getCurThreadAttribute("_j2ee_user");

            if (whichPage.equals("login")) {
                String loginMode = _userInfo.getLoginmode();
                if (loginMode.equals("1")) {
                    ApplicationDAO appDao = new ApplicationDAO();

                    DAOFactory daof = new DAOFactory(pcon);

                    appDao.setAppuuid(appUUID);
                    daof.setDAO(appDao);

                    // The DAO finds the row by the appuuid set above and yields null when no
                    // application has that id, which leaves the page empty and sends it to the
                    // default below.
                    AppVO appvo = (AppVO) daof
                            .findByPrimaryKey(new AppVO());

                    if (appvo != null) {
                        homepage = appvo.getHomepage();
                    }
                } else if (loginMode.equals("0")) {
                    homepage = _userInfo.getLasturl();
                }

            } else if (whichPage.equals("switch")) {
                String switchMode = _userInfo.getSwitchmode();

                if (switchMode.equals("1")) {
                    ApplicationDAO appDao = new ApplicationDAO();

                    DAOFactory daof = new DAOFactory(pcon);

                    appDao.setAppuuid(appUUID);
                    daof.setDAO(appDao);

                    AppVO appvo = (AppVO) daof
                            .findByPrimaryKey(new AppVO());

                    if (appvo != null) {
                        homepage = appvo.getHomepage();
                    }
                } else if (switchMode.equals("0")) {
                    homepage = _userInfo.getLasturl();
                }
            }

            if (homepage == null || homepage.equals(""))
                homepage = LoginConstants.defaultLoginPage;

            // Closed here on success; the finally block checks isClosed first, so it does not
            // close the connection a second time.
            pcon.close();
        } catch (DAOException ex) {
            try {
                if (pcon != null && !pcon.isClosed())
                    pcon.close();

                System.out.println(ex.getMessage());
            } catch (java.sql.SQLException ex1) {
                System.out.println(ex1.toString());
            }

        } catch (java.sql.SQLException ex) {
            ex.fillInStackTrace();

        } catch (DBConnectionLocatorException ex) {
            System.out.println(ex.toString());
        }finally {
            try {
                if (pcon != null && !pcon.isClosed()) {
                    pcon.close();
                }
            } catch (Exception e) {
                System.out.println("conn close error");
            }
        }

        // If a database error occurs before the default is applied, homepage is still "" and "" is
        // returned.
        return getParsedUrl(homepage);
    }

    /**
     * Loads the navigation URL rows for one system, ordered by the sequence column. The list is
     * null, not empty, when getting the connection or running the query fails.
     */
    public static List getSysNavList(Integer sysid) {
        List list = null;

        Connection pcon = null;

        try {
            pcon = DBConnectionLocator.getInstance().getConnection(
                    "java:comp/env/ResourceOne/DataSource");

            SysNavurlDAO navDao = new SysNavurlDAO();

            DAOFactory daof = new DAOFactory(pcon);

            navDao.setSysId(sysid);
            navDao.addOrderBy("sequence", true);

            daof.setDAO(navDao);

            list = daof.find(new SysNavurlVO());

            pcon.close();
        } catch (DAOException ex) {
            try {
                if (pcon != null && !pcon.isClosed())
                    pcon.close();

                System.out.println(ex.getMessage());
            } catch (java.sql.SQLException ex1) {
                System.out.println(ex1.toString());
            }

        } catch (java.sql.SQLException ex) {
            ex.fillInStackTrace();

        } catch (DBConnectionLocatorException ex) {
            System.out.println(ex.toString());
        }finally {
            try {
                if (pcon != null && !pcon.isClosed()) {
                    pcon.close();
                }
            } catch (Exception e) {
                System.out.println("conn close error");
            }
        }
        return list;
    }

    /**
     * Finds the first resource in resList whose muuid matches and returns its URL with that
     * resource's id appended as resUUID. "/app/a.do" becomes "/app/a.do?resUUID=R1", while
     * "/app/a.do?x=1" becomes "/app/a.do?x=1&resUUID=R1", because the separator depends on whether
     * a query string is already present. With no match the result is "".
     */
    public static String getModuleEntry(String muuid, List resList) {
        String resUrl = "";
        String resUUID = "";

        try {
            Iterator it = resList.iterator();

            while (it.hasNext()) {
                ModuleResVO res = (ModuleResVO) it.next();

                if (muuid.equals(res.getMuuid())) {
                    resUrl = res.getResurl();
                    resUUID = res.getResuuid();
                    break;
                }
            }

            // A matching resource with an empty or null URL is returned unchanged, without a
            // resUUID parameter.
            if (resUrl != null && !resUrl.equals("")) {
                int index = resUrl.indexOf("?");

                if (index == -1)
                    resUrl = resUrl.trim() + "?resUUID=" + resUUID;
                else
                    resUrl = resUrl.trim() + "&resUUID=" + resUUID;
            }
        } catch (Exception ex) {
            System.out.println(ex.toString());
        }

        return resUrl;
    }

    /**
     * Returns the enabled entry resources of one module that the person may open, in tree order.
     * adminFlag 3 skips every rights check. Otherwise the module row decides: needright 0 allows
     * all of its entry resources, and any other value keeps only resources granted to one of the
     * person's roles. An unknown module or any database error gives an empty list.
     */
    public static List getMoudleResList(String muuid, String personUUID,
            int adminFlag, Integer sysid) {
        List list = new ArrayList();

        Connection pcon = null;

        try {
            pcon = DBConnectionLocator.getInstance().getConnection(
                    "java:comp/env/ResourceOne/DataSource");

            ModuleResDAO muduleResDao = new ModuleResDAO();

            DAOFactory daof = new DAOFactory(pcon);

            if (adminFlag == 3) {
                muduleResDao.setFentryflag("1");
                muduleResDao.setMuuid(muuid);
                muduleResDao.setStatus("1");

            } else {
                ModuleDAO moduledao = new ModuleDAO();
                moduledao.setMuuid(muuid);
                daof.setDAO(moduledao);
                // A muuid with no module row has no module to check: the list stays empty.
                ModuleDAO md = (ModuleDAO) daof.findByPrimaryKey();

                // This return is inside the try, so the finally block still closes the connection.
                if (md == null)
                    return list;

                if (md.getNeedright().intValue() == 0) {
                    StringBuffer clauseSQL = new StringBuffer();

                    // escapeSql doubles quotes before the value goes between the literal's quotes,
                    // so a muuid of a'b becomes muuid = 'a''b'.
                    clauseSQL.append(" muuid = '").append(escapeSql(muuid)).append(
                            "' and fentryflag ='1' and status ='1'");

                    muduleResDao.setWhereClause(clauseSQL.toString());

                } else {
                    StringBuffer clauseSQL = new StringBuffer();

                    clauseSQL
                            .append(" muuid = '")
                            .append(escapeSql(muuid))
                            .append(
                                    "' and fentryflag ='1' and status ='1' and resuuid in(");
                    // The cached role list always starts with -1,-2, so the IN list is never
                    // empty; a person holding roles 7 and 9 yields roleid in(-1,-2,7,9).
                    if (isCachedEnable()) {
                        clauseSQL
                                .append(
                                        "select resuuid from ro_roleright where roleid in(")
                                .append(
                                        getUserRoles(personUUID, sysid, pcon))
                                .append("))");
                    } else {
                        // Without the cache, the role ids come from a subquery on the person's
                        // ro_rightshortcut rows, with the person's uuid quoted by escapeSql.
                        clauseSQL
                                .append(
                                        "select resuuid from ro_roleright where roleid in(select roleid from ro_rightshortcut where personuuid = '")
                                .append(escapeSql(personUUID)).append("'))");
                    }
                    muduleResDao.setWhereClause(clauseSQL.toString());
                }

            }

            // sortModuleResList adds each depth's map the first time it meets that depth, so
            // shallower level codes must come before deeper ones in the list it receives.
            muduleResDao.addOrderBy("resourcelevelcode", true);

            muduleResDao.setUseScrollableResultSet(false);

            daof.setDAO(muduleResDao);

            list = daof.find(new ModuleResVO());

            pcon.close();
        } catch (DAOException ex) {
            try {
                if (pcon != null && !pcon.isClosed())
                    pcon.close();

                System.out.println(ex.getMessage());
            } catch (java.sql.SQLException ex1) {
                System.out.println(ex1.toString());
            }

        } catch (java.sql.SQLException ex) {
            ex.fillInStackTrace();

        } catch (DBConnectionLocatorException ex) {
            System.out.println(ex.toString());
        }finally {
            try {
                if (pcon != null && !pcon.isClosed()) {
                    pcon.close();
                }
            } catch (Exception e) {
                System.out.println("conn close error");
            }
        }

        // The tree sort reads the top-level bucket directly, so it runs only on a non-empty list.
        if (list.size() > 0) {
            return sortModuleResList(list);
        }

        return list;
    }

    /**
     * Ends the login by invalidating the session and asking the browser to drop the ROLTPAToken
     * cookie. Any exception is printed and not rethrown, so logout never fails toward the caller.
     */
    public static void performLogout(HttpServletRequest request,
            HttpServletResponse response) {
        UserInfo _userInfo = (UserInfo) request.getSession().getAttribute(
                "_j2ee_user");

        if (_userInfo != null) {
        }

        try {
            // getSession(true) creates a session if none exists, so invalidate always has a
            // session to work on.
            request.getSession(true).invalidate();
            
            //remove cookie
            Cookie cSite = new Cookie("ROLTPAToken", null);
            // A max age of 0 tells the browser to delete the cookie, and the path "/" must match
            // the path the cookie was set with for the deletion to apply.
            cSite.setMaxAge(0);
            cSite.setPath("/");

            response.addCookie(cSite);
        } catch (Exception ex) {
            System.out
                    .println("LoginHelper perform logout ex=" + ex.toString());
        }
    }

    /**
     * True when at least one application both belongs to system sysid and is linked to group cgid.
     * For sysid 2 and cgid 5 the clause reads "APPUUID IN(select APPUUID from RO_SYSAPP where
     * RO_SYSAPP.SYSID = 2) and APPUUID IN(select APPUUID from RO_APPGRPRES where ID=5 )". Errors
     * are printed and give false.
     */
    public static boolean hasAccess(Short cgid, Integer sysid) {
        boolean hasRight = false;

        Connection pcon = null;

        try {
            pcon = DBConnectionLocator.getInstance().getConnection(
                    "java:comp/env/ResourceOne/DataSource");
            ApplicationDAO appDao = new ApplicationDAO();

            StringBuffer clauseSql = new StringBuffer();

            clauseSql
                    .append("APPUUID IN(select APPUUID from RO_SYSAPP where RO_SYSAPP.SYSID = ")
                    .append(sysid.toString())
                    .append(
                            ") and APPUUID IN(select APPUUID from RO_APPGRPRES where ID=")
                    .append(cgid.toString()).append(" )");

            appDao.setWhereClause(clauseSql.toString());

            DAOFactory daof = new DAOFactory(pcon);

            daof.setDAO(appDao);

            if ((daof.find()).size() > 0) {
                hasRight = true;
            } else {
                hasRight = false;
            }

            pcon.close();
        } catch (DAOException ex) {
            try {
                if (pcon != null && !pcon.isClosed())
                    pcon.close();

                System.out.println(ex.getMessage());
            } catch (java.sql.SQLException ex1) {
                System.out.println(ex1.toString());
            }

        } catch (java.sql.SQLException ex) {
            ex.fillInStackTrace();

        } catch (DBConnectionLocatorException ex) {
            System.out.println(ex.toString());
        }

        return hasRight;
    }

    /**
     * Decides whether the person can reach at least one enabled module of the application under
     * admin mode adminFlag. The mode adds its own filter to a join of module, module group and
     * relation. Modes 0, 1 and 5 first try a cheaper check on standalone groups. The caller owns
     * pcon, and it stays open. Passing userRoles as "" makes the method compute the roles; callers
     * checking several applications can pass one precomputed list. SQL errors are printed and give
     * false.
     */
    public static boolean hasAppRight(Connection pcon, String personUUID,
            String appUUID, int adminFlag, Integer sysid, String userRoles) {
        PreparedStatement sm = null;
        ResultSet rc = null;

        boolean result = false;

        String sqlm = "";

        List<String> sqlParams = new ArrayList<String>();
        
        // userRoles must not be null; "" triggers a role lookup, which may also rebuild the role
        // cache.
        if (userRoles.equals("")) {
            userRoles = getUserRoles(personUUID, sysid, pcon);
        }

        // Matches an enabled, non-admin group of this application that has its own URL (not '' or
        // '#') and belongs to no enabled relation; such a group makes the application reachable
        // without any module check.
        String allFlagSqlMGCheck = "SELECT 1 " + "FROM RO_MODULEGROUP "
                + "WHERE MGID NOT IN(" + "SELECT MGID FROM RO_MODULERELATION "
                + "WHERE ENABLED = 1" + ") " + "AND APPUUID = ? "
                + "AND ENABLED =1 " + "AND ADMINFLAG = 0 "
                + "AND FUNCURL NOT IN('','#')";

        String fromSql = "SELECT 1 "
                + "FROM RO_MODULE,RO_MODULEGROUP,RO_MODULERELATION";

        // Base condition for every mode: the group, the relation and the module must all be
        // enabled and linked through MGID and MUUID.
        String whereSql = "RO_MODULEGROUP.MGID = RO_MODULERELATION.MGID AND "
                + "RO_MODULERELATION.MUUID = RO_MODULE.MUUID AND "
                + "RO_MODULEGROUP.ENABLED = 1 AND "
                + "RO_MODULERELATION.ENABLED  = 1 AND " + "RO_MODULE.ENABLED = 1 ";

        // Modes 0 and 1 allow modules that need no right, or non-admin modules needing a right
        // that have an entry resource granted to one of the person's roles, and they keep only
        // groups whose ADMINFLAG is 0.
        if (adminFlag == 0
                || adminFlag == 1) {
            if (isCachedEnable()) {
                // Role ids are written into the SQL as literals from getUserRoles, so this branch
                // adds no bind parameter.
                whereSql += " "
                        + "AND ((RO_MODULE.NEEDRIGHT = 0) "
                        + "OR (RO_MODULE.ADMINFLAG = 0 "
                        + " AND RO_MODULE.NEEDRIGHT = 1 AND "
                        + "RO_MODULE.MUUID IN(" + "SELECT RO_MODULERES.MUUID "
                        + "FROM RO_MODULERES " + "WHERE RO_MODULERES.ENTRYFLAG ='1'" + " " + "AND RESUUID IN("
                        + "SELECT DISTINCT RO_ROLERIGHT.RESUUID "
                        + "FROM RO_ROLERIGHT "
                        + "WHERE RO_ROLERIGHT.ROLEID IN(" + userRoles + ")" + ")" + ")" + ") ) ";
                whereSql = whereSql + "AND RO_MODULEGROUP.ADMINFLAG = 0";

            } else {

                // The person is bound through a ? placeholder and the system id is written inline,
                // so roles from other systems are excluded.
                whereSql += " "
                        + "AND ( "
                        + "(RO_MODULE.NEEDRIGHT = 0) "
                        + "OR (RO_MODULE.ADMINFLAG = 0"
                        + " "
                        + " AND RO_MODULE.NEEDRIGHT = 1 AND "
                        + "RO_MODULE.MUUID IN("
                        + "SELECT RO_MODULERES.MUUID "
                        + "FROM RO_MODULERES "
                        + "WHERE RO_MODULERES.ENTRYFLAG ='1'"
                        + " "
                        + "AND RESUUID IN("
                        + "SELECT DISTINCT RO_ROLERIGHT.RESUUID "
                        + "FROM RO_ROLERIGHT "
                        + "WHERE RO_ROLERIGHT.ROLEID IN("
                        + "SELECT DISTINCT RO_RIGHTSHORTCUT.ROLEID "
                        + "FROM RO_RIGHTSHORTCUT,RO_ROLE "
                        + "WHERE RO_RIGHTSHORTCUT.PERSONUUID = ? "
                        + "AND RO_RIGHTSHORTCUT.ROLEID = RO_ROLE.ROLEID "
                        + "AND RO_ROLE.SYSID = " + sysid.toString() + ")" + ")" + ")" + ") ) ";
                // Parameters are bound by position, so each value is added in the order its ?
                // appears in the final SQL; the person's ? precedes the APPUUID ? added at the
                // end.
                sqlParams.add(personUUID);
                whereSql = whereSql + "AND RO_MODULEGROUP.ADMINFLAG = 0";

            }
        } else if (adminFlag == 2) {
            // Mode 2 reverses the module check (ADMINFLAG <> 0) and keeps only groups whose
            // ADMINFLAG is 2.
            if (isCachedEnable()) {
                whereSql += " "
                        + "AND ("
                        + "(RO_MODULE.NEEDRIGHT = 0)"
                        + "OR (RO_MODULE.ADMINFLAG <> 0"
                        + "  "
                        + "AND RO_MODULE.NEEDRIGHT = 1 AND "
                        + "RO_MODULE.MUUID IN("
                        + "SELECT RO_MODULERES.MUUID "
                        + "FROM RO_MODULERES "
                        + "WHERE RO_MODULERES.ENTRYFLAG ='1'"
                        + " "
                        + "AND RESUUID IN("
                        + "SELECT DISTINCT RO_ROLERIGHT.RESUUID "
                        + "FROM RO_ROLERIGHT "
                        + "WHERE RO_ROLERIGHT.ROLEID IN(" + userRoles + ")" + ")" + ")" + ") ) ";
                whereSql = whereSql + "AND RO_MODULEGROUP.ADMINFLAG = 2";

            } else {

                whereSql = whereSql
                        + " "
                        + "AND ( "
                        + "(RO_MODULE.NEEDRIGHT = 0)"
                        + "OR(RO_MODULE.ADMINFLAG <> 0"
                        + "  "
                        + "AND RO_MODULE.NEEDRIGHT = 1 AND "
                        + "RO_MODULE.MUUID IN("
                        + "SELECT RO_MODULERES.MUUID "
                        + "FROM RO_MODULERES "
                        + "WHERE RO_MODULERES.ENTRYFLAG ='1'"
                        + " "
                        + "AND RESUUID IN("
                        + "SELECT DISTINCT RO_ROLERIGHT.RESUUID "
                        + "FROM RO_ROLERIGHT "
                        + "WHERE RO_ROLERIGHT.ROLEID IN("
                        + "SELECT DISTINCT RO_RIGHTSHORTCUT.ROLEID "
                        + "FROM RO_RIGHTSHORTCUT,RO_ROLE "
                        + "WHERE RO_RIGHTSHORTCUT.PERSONUUID = ? "
                        + "AND RO_RIGHTSHORTCUT.ROLEID = RO_ROLE.ROLEID "
                        + "AND RO_ROLE.SYSID = " + sysid.toString() + ")" + ")" + ")" + ") ) ";
                sqlParams.add(personUUID);
                whereSql = whereSql + "AND RO_MODULEGROUP.ADMINFLAG = 2";

            }
        } else if (adminFlag == 5) {

            // Mode 5 checks only needright and roles and puts no restriction on module or group
            // admin flags.
            if (isCachedEnable()) {
                whereSql = whereSql
                        + " "
                        + "AND ((RO_MODULE.NEEDRIGHT = 0) "
                        + "OR (RO_MODULE.NEEDRIGHT = 1 AND "
                        + "RO_MODULE.MUUID IN("
                        + "SELECT RO_MODULERES.MUUID "
                        + "FROM RO_MODULERES "
                        + "WHERE RO_MODULERES.ENTRYFLAG ='1' "
                        + "AND RESUUID IN("
                        + "SELECT DISTINCT RO_ROLERIGHT.RESUUID "
                        + "FROM RO_ROLERIGHT "
                        + "WHERE RO_ROLERIGHT.ROLEID IN(" + userRoles + ")" + ")" + ")" + ") )";

            } else {

                whereSql = whereSql
                        + " "
                        + "AND ( (RO_MODULE.NEEDRIGHT = 0) "
                        + "OR (RO_MODULE.NEEDRIGHT = 1 AND "
                        + "RO_MODULE.MUUID IN("
                        + "SELECT RO_MODULERES.MUUID "
                        + "FROM RO_MODULERES "
                        + "WHERE RO_MODULERES.ENTRYFLAG ='1' "
                        + "AND RESUUID IN("
                        + "SELECT DISTINCT RO_ROLERIGHT.RESUUID "
                        + "FROM RO_ROLERIGHT "
                        + "WHERE RO_ROLERIGHT.ROLEID IN("
                        + "SELECT DISTINCT RO_RIGHTSHORTCUT.ROLEID "
                        + "FROM RO_RIGHTSHORTCUT,RO_ROLE "
                        + "WHERE RO_RIGHTSHORTCUT.PERSONUUID = ? "
                        + "AND RO_RIGHTSHORTCUT.ROLEID = RO_ROLE.ROLEID "
                        + "AND RO_ROLE.SYSID = " + sysid.toString() + ")" + ")" + ")" + ") )";
                sqlParams.add(personUUID);
            }
        } else if (adminFlag == 3) {
            // Mode 3 grants without roles: modules needing a right in groups with ADMINFLAG 1, or
            // any module that needs no right.
            whereSql = whereSql
                    + " " + "AND (("
                    + "RO_MODULEGROUP.ADMINFLAG = 1 AND "
                    + "RO_MODULE.NEEDRIGHT =1" + ")"
                    + "OR(RO_MODULE.NEEDRIGHT = 0)) ";

        } else if (adminFlag == 4) {
            // Mode 4 also grants without roles, but only for admin modules needing a right in
            // groups with ADMINFLAG 3; any other adminFlag value keeps just the base join.
            whereSql = whereSql
                    + " " + "AND RO_MODULE.ADMINFLAG <> 0  "
                    + "AND RO_MODULE.NEEDRIGHT = 1 AND "
                    + "RO_MODULEGROUP.ADMINFLAG = 3";
        }
        // This placeholder is always last, so the parameters end with appUUID: [personUUID,
        // appUUID] for an uncached mode 2 call, and [appUUID] for a cached one.
        whereSql += " " + "AND RO_MODULEGROUP.APPUUID = ?";
        sqlParams.add(appUUID);

        sqlm = fromSql + " WHERE " + whereSql;

        try {
            // The two-step path runs only for modes 0, 1 and 5; a hit on the standalone-group
            // query returns true without the permission join.
            if (adminFlag == 0
                    || adminFlag == 1
                    || adminFlag == 5) {
                log.debug("sqlmg=" + allFlagSqlMGCheck);
                sm = pcon.prepareStatement(allFlagSqlMGCheck);
                sm.setString(1, appUUID);
                rc = sm.executeQuery();

                if (rc.next()) {
                    result = true;
                } else {
                    log.debug("sqlm=" + sqlm);

                    // The first statement and its result set are closed before the variables are
                    // reused, so the finally block only has the second pair left to close.
                    rc.close();
                    sm.close();
                    sm = pcon.prepareStatement(sqlm);
                    for (int i = 0; i < sqlParams.size(); i++) {
                        sm.setString(i + 1, sqlParams.get(i));
                    }
                    rc = sm.executeQuery();
                    if (rc.next())
                        result = true;
                }
            } else {
                sm = pcon.prepareStatement(sqlm);
                for (int i = 0; i < sqlParams.size(); i++) {
                    sm.setString(i + 1, sqlParams.get(i));
                }
                rc = sm.executeQuery();

                if (rc.next())
                    result = true;
            }

        } catch (java.sql.SQLException ex) {
            ex.fillInStackTrace();
            System.out.println("jdbc sql error in loginhelper:" + ex.toString()
                    + whereSql);
        } finally {
            // Only the statement and the result set are closed; the connection goes back to the
            // caller still open.
            try {
                if (sm != null)
                    sm.close();
                if (rc != null)
                    rc.close();
            } catch (java.sql.SQLException ex1) {
                System.out.println("finally error:" + ex1.toString());
            }
        }

        return result;
    }

    public static String getParsedUrl(String originalUrl) {
        if (originalUrl == null)
            return "";

        String resultUrl = originalUrl;

        String pattern = "";
        String pvalue = "";

        Iterator it = LoginConstants.globalVariables.iterator();

        while (it.hasNext()) {
            VariableVO var = (VariableVO) it.next();
            pattern = new StringBuffer().append("${").append(var.getVname())
                    .append("}").toString();
            pvalue = var.getVvalue();

            resultUrl = StringUtil.replace(resultUrl, pattern, pvalue);
        }

        return resultUrl;
    }

    /**
     * Builds the role id list for one person in one system from the cached rights. The cache is
     * rebuilt first when the sniffer reports changed rights. The scan stops at the first
     * non-matching entry after a match, so it relies on each person's entries for a system forming
     * one contiguous run. For entries (1,P,4), (1,P,7), (1,Q,2) and person P in system 1, the scan
     * stops at Q and returns -1,-2 followed by 4 and 7.
     */
    public static String getUserRoles(String personUUID, Integer sysid,
            Connection connection) {
        Set<String> roles = new HashSet<String>();
        // The fixed prefix means the text is never empty, so an IN(...) built from it stays valid
        // for a person with no roles.
        StringBuffer userRoles = new StringBuffer("-1,-2");

        String curRoleId = "";

        String curPersonUUID = "";

        String curSysId = "";

        String sid = sysid.toString();

        boolean getFlag = false;
        boolean exitFlag = false;

        RightCacheSniffer rcSniffer = new RightCacheSniffer();

        // The list is rebuilt before the seed is synchronized, so the seed records the change only
        // after the new list is in place.
        if (rcSniffer.isChangeRight(connection)) {
            buildRightCacheList(connection);
            rcSniffer.synchRightSeed();
        }

        Iterator it = LoginConstants.cachedRightList.iterator();

        while (it.hasNext()) {
            RightCacheVO rightCache = (RightCacheVO) it.next();
            curSysId = rightCache.getSysid().toString();
            // Person ids are compared after trimming both sides, so padded database values still
            // match.
            curPersonUUID = rightCache.getPersonuuid().trim();
            curRoleId = rightCache.getRoleid().toString();

            if (curSysId.equals(sid)) {
                if (curPersonUUID.equals(personUUID.trim())) {
                    // The HashSet drops duplicate role ids, and it does not keep the order of the
                    // cache.
                    roles.add(curRoleId);
                    getFlag = true;
                } else {
                    if (getFlag)
                        exitFlag = true;
                }
            } else {
                if (getFlag)
                    exitFlag = true;
            }

            if (exitFlag) // 提前跳出循环
                break;
        }

        Iterator cursor = roles.iterator();

        while (cursor.hasNext()) {
            userRoles.append(",").append(String.valueOf(cursor.next()));
        }

        cursor = null;

        return userRoles.toString();
    }

    /**
     * Loads every right-cache row and replaces LoginConstants.cachedRightList with a synchronized
     * wrapper of it. The swap is a single reference assignment, so a reader already iterating the
     * previous list keeps that list. On a DAOException the old list stays in place. The caller's
     * connection is not closed.
     */
    public static void buildRightCacheList(Connection pcon) {
        
        try {
            DAOFactory daof = new DAOFactory(pcon);

            daof.setDAO(new RightCacheSearchDAO());

            List rList = daof.find(new RightCacheVO());

            LoginConstants.cachedRightList = Collections
                    .synchronizedList(rList);

            System.out.println("创建权限缓冲成功！");
        } catch (DAOException ex) {
            System.out.println("创建权限缓冲出错,exception:" + ex.toString());
        }
    }
    
    public static boolean isCachedEnable() {
        return _cachedEnable;
    }
    
    /**
     * Affects only SQL built after the call; lists and checks already produced are unchanged.
     */
    public static void setCachedEnable(boolean enabled) {
        _cachedEnable = enabled;
    }

    // doubles single quotes so the value can be placed inside a SQL string literal
    private static String escapeSql(String value) {
        // O'Neil becomes O''Neil, and null stays null.
        return value == null ? null : value.replace("'", "''");
    }
    
    /**
     * Reorders resources into depth-first tree order. Each level takes four characters of the
     * level code: depth = length / 4 - 1, and the parent key is the code minus its last four
     * characters, or "0" at the top. For example, "0001" has depth 0 and parent "0", while
     * "00010003" has depth 1 and parent "0001". Resources are bucketed per depth by parent, then
     * emitted by blankSortedList.
     */
    private static List sortModuleResList(List resList) {
        if (resList == null || resList.size() == 0)
            return resList;

        // one map per tree level: parent level code -> resources on that level
        List resListCup = new ArrayList();

        for (Iterator it = resList.iterator(); it.hasNext();) {
            ModuleResVO tmpMR = (ModuleResVO) it.next();
            String levelCode = tmpMR.getResourcelevelcode();
            int cupLevel = levelCode.length() / 4 - 1;
            String tmpF;
            if (cupLevel == 0) {
                tmpF = "0";
            } else {
                tmpF = levelCode.substring(0, levelCode.length() - 4);
            }

            // Otherwise cupLevel is at least the current size, and List.add at that index works
            // only when it equals the size, so each depth must first appear after the one above
            // it.
            if (resListCup.size() > cupLevel) {
                addSortCup(tmpMR, cupLevel, resListCup, tmpF);
            } else {
                Map mapTmp = new HashMap();
                List rlTmp = new ArrayList();
                rlTmp.add(tmpMR);
                mapTmp.put(tmpF, rlTmp);
                resListCup.add(cupLevel, mapTmp);
            }
        }

        return blankSortedList(resListCup, resList.size());
    }

    /**
     * Appends the resource to its parent's bucket at the given depth, creating the bucket when the
     * parent has none yet.
     */
    private static void addSortCup(ModuleResVO mResVO, int cupLevel,
            List resListCup, String key) {
        Map tempMapCup = (Map) resListCup.get(cupLevel);
        List tRL;
        if ((tRL = (List) tempMapCup.get(key)) == null) {
            tRL = new ArrayList();
        }
        tRL.add(mResVO);
        tempMapCup.put(key, tRL);
    }

    /**
     * Emits the top-level resources in serialindex order, each followed by its whole subtree. With
     * 0001 (serialindex 2), 0002 (serialindex 1) and 00010001, the output is 0002, 0001, 00010001.
     * A resource is emitted only if its chain of parents up to a top-level entry is in the list.
     */
    private static List blankSortedList(List resListCup, int size) {
        List sortedList = new ArrayList(size);
        
        int level = resListCup.size();

        List firstList = (List) ((Map) resListCup.get(0)).get("0");
        // Ascending serialindex; Collections.sort is stable, so equal indexes keep their
        // level-code order.
        Collections.sort(firstList, new Comparator() {
            public int compare(Object o1, Object o2) {
                int v1 = ((ModuleResVO) o1).getSerialindex().intValue();
                int v2 = ((ModuleResVO) o2).getSerialindex().intValue();
                return v1 - v2;
            }
        });

        for (Iterator it = firstList.iterator(); it.hasNext();) {
            ModuleResVO t = (ModuleResVO) it.next();
            sortedList.add(t);
            if (level > 1)
                blankLayerList(resListCup, sortedList, t, 1);
        }

        return sortedList;
    }

    /**
     * Adds the children of mrvo, found in the bucket at layerIndex under its full level code and
     * sorted by serialindex, each followed by its own descendants. A resource with no children is
     * a null bucket and ends the branch.
     */
    private static void blankLayerList(List resListCup, List sortedList,
            ModuleResVO mrvo, int layerIndex) {
        List layerList = (List) ((Map) resListCup.get(layerIndex)).get(mrvo
                .getResourcelevelcode());
        if (layerList == null)
            return;

        Collections.sort(layerList, new Comparator() {
            public int compare(Object o1, Object o2) {
                int v1 = ((ModuleResVO) o1).getSerialindex().intValue();
                int v2 = ((ModuleResVO) o2).getSerialindex().intValue();
                return v1 - v2;
            }
        });

        // At the deepest level no grandchildren can exist, so the bucket is appended whole without
        // recursing.
        if (layerIndex == resListCup.size() - 1) {
            sortedList.addAll(layerList);
        } else {
            for (Iterator it = layerList.iterator(); it.hasNext();) {
                ModuleResVO m = (ModuleResVO) it.next();
                sortedList.add(m);
                blankLayerList(resListCup, sortedList, m, layerIndex + 1);
            }
        }
    }

    /**
     * Lists online users as UserInfo objects carrying only name and user id. In "cluster" server
     * mode (case-insensitive), they come from ro_onlineuser rows with status 1 joined to person
     * names. In any other mode they come from the in-memory LoginConstants.LoginPool, whose keys
     * are user ids and whose values are names. Any exception is printed and gives null, not an
     * empty list.
     */
    public static List getOnlineUser() {
        try {
            String srvMode = SysConfigManager.getInstance().getLogInOutConfig()
                    .getLogInConfig().getServerMode();
            if (srvMode.equalsIgnoreCase("cluster")) {
                List onLineUser = new ArrayList();
                UserInfo user = null;
                ResultSet rs = null;

                Connection conn = DBConnectionLocator.getInstance()
                        .getConnection("java:comp/env/ResourceOne/DataSource");
                Statement stmt = null;
                try {
                    stmt = conn.createStatement();
                    rs = stmt
                            .executeQuery("select cnname, ro_personaccount.userid from ro_onlineuser, ro_person, ro_personaccount where "
                                    + "ro_onlineuser.userid = ro_personaccount.userid and "
                                    + "ro_person.PERSONUUID = ro_personaccount.PERSONUUID and "
                                    + "ro_onlineuser.status=1");

                    while (rs.next()) {
                        user = new UserInfo();
                        user.setCnName(rs.getString("cnname"));
                        user.setUserID(rs.getString("userid"));
                        onLineUser.add(user);
                    }
                    // The finally block closes the result set, the statement and the connection
                    // before this value is returned.
                    return onLineUser;
                } finally {
                    if (rs != null)
                        rs.close();
                    if (stmt != null)
                        stmt.close();
                    conn.close();
                }
            }
            
            Iterator it = LoginConstants.LoginPool.entrySet().iterator();
            List list = new ArrayList();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                UserInfo user = new UserInfo();
                user.setCnName((String) entry.getValue());
                user.setUserID((String) entry.getKey());
                list.add(user);
            }
            return list;

        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Sets the user's ro_onlineuser rows to status 2 and stamps LOGINTIME with the current time.
     * Status 1 is what getOnlineUser counts in cluster mode, so the user drops out of that list.
     * Errors are printed, not thrown.
     */
    public static void updateUserDBStatus(String username) {
        PreparedStatement updatePs = null;
        Connection conn = null;
        try {
            conn = DBConnectionLocator
                    .getInstance()
                    .getConnection("java:comp/env/ResourceOne/DataSource");
            updatePs = conn
                    .prepareStatement(
                            "update ro_onlineuser set status=2 ,LOGINTIME=? where userid=?");
            // The time comes from the application server's clock, not the database's.
            updatePs.setTimestamp(1, new Timestamp(System.currentTimeMillis()));
            updatePs.setString(2, username);
            updatePs.executeUpdate();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                if (updatePs != null) {
                    updatePs.close();
                }
                if (conn != null) {
                    conn.close();
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    
    /**
     * 这是一个测试环境main方法。
     */
    public static void main(String[] args) throws Exception {
        // Standalone run of the tree sort: loads the enabled entry resources of one fixed module
        // over a direct JDBC connection, sorts them, and prints how many came back.
        List resList = new ArrayList();
        Connection con = null;
        try 
        {
            // Registers the JDBC driver by class name before DriverManager opens the connection.
            Class.forName("COM.ibm.db2.jdbc.app.DB2Driver");
            con = DriverManager.getConnection("jdbc:db2:appdb", "db2admin", "<password>");

            String muuid = "73e4b1bf-f6704aa884-e4a747c13f264d84fc8d884370cd4aac";

            ModuleResDAO muduleResDao = new ModuleResDAO();

            DAOFactory daof = new DAOFactory(con);

            muduleResDao.setFentryflag("1");
            muduleResDao.setMuuid(muuid);
            muduleResDao.setStatus("1");
            muduleResDao.addOrderBy("resourcelevelcode", true);
            muduleResDao.setUseScrollableResultSet(false);

            daof.setDAO(muduleResDao);

            List tlist = daof.find(new ModuleResVO());

            List sortedList = sortModuleResList(tlist);

            System.out.print(sortedList.size());
        }
        catch(Exception ex)
        {
            System.out.println(ex.toString());
        }
        finally
        {
            con.close();
        }
    }

    /**
     * Moves every user still at status 1 to status 2 with one timestamp, which empties the
     * cluster-mode online list in getOnlineUser. Errors are printed, not thrown.
     */
    public static void updateUserDBStatus(int status) {
        PreparedStatement updatePs = null;
        Connection conn = null;
        try {
            conn = DBConnectionLocator
                    .getInstance()
                    .getConnection("java:comp/env/ResourceOne/DataSource");
            updatePs = conn
                    .prepareStatement(
                            "update ro_onlineuser set status=2 ,LOGINTIME=? where status=1");
            updatePs.setTimestamp(1, new Timestamp(System.currentTimeMillis()));
            updatePs.executeUpdate();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                if (updatePs != null) {
                    updatePs.close();
                }
                if (conn != null) {
                    conn.close();
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }
}
